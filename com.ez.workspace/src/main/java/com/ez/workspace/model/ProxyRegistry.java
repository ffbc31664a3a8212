package com.ez.workspace.model;

import com.ez.internal.id.EZEntityID;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hold a map with a program path as key. The value is the US EZEntityID of the program proxy.
 */
public class ProxyRegistry
{

  public static final String COPYRIGHT =
    "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\ufffd\ufffd Copyright Example Vendor 2003, 2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

  private static final Logger L = LoggerFactory.getLogger(ProxyRegistry.class);

  /**
   * Once the map holds more than this many entries, the next put empties it before adding the new
   * one.
   */
  private static final int PROXIES_SIZE = 100;

  protected Map proxiesMap;

  public ProxyRegistry()
  {
    // The map is synchronized, so single get, put and remove calls can come from several threads.
    proxiesMap = Collections.synchronizedMap(new HashMap());
  }

  /**
   * put a US EZEntityID in the map identified by the file path
   * @param programPath
   * @param id - proxy US EZEntityID
   */
  public void put(IPath programPath, EZEntityID id)
  {
    // Clearing happens before the insert. With 101 entries, a put leaves only the new entry, so
    // get may return null for paths that were stored earlier.
    clear();
    proxiesMap.put(programPath, id);
  }

  /**
   * get a us id for this path
   * @param programPath
   * @return the US proxy id
   */
  public EZEntityID get(IPath programPath)
  {
    return (EZEntityID) proxiesMap.get(programPath);
  }

  public EZEntityID remove(IPath programPath)
  {
    return (EZEntityID) proxiesMap.remove(programPath);
  }

  /**
   * clear the map if size > PROXIES_SIZE
   */
  private void clear()
  {
    if (proxiesMap.size() > PROXIES_SIZE)
    {
      proxiesMap.clear();
      L.debug("clear map");
    }
  }

  @Override
  public String toString()
  {
    return proxiesMap.toString();
  }
}
