/*
 * Decides whether analysis can run on a set of inputs. It checks that each input's entity ID
 * resolves, through its project and proxy segments, to a proxy that has a workspace resource.
 */
package com.ez.workspace.model;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.model.EZProxy;
import com.ez.internal.model.EZProxyIDSg;
import com.ez.workspace.analysis.EZInputFilter;
import com.ez.workspace.model.segments.EZProjectIDSg;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.resources.IResource;

/**
 * Input resource filter
 *
 */
public class InputResourceFilter implements EZInputFilter
{
  public static final String COPYRIGHT =
    "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\ufffd\ufffd Copyright Example Vendor 2003, 2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

  /**
   * Check analysis availability for project
   * @param inputs
   * @return
   */
  @Override
  public boolean checkAnalysisAvailability(Collection inputs)
  {
    // Starts true, so an empty collection passes. The loop stops at the first input that fails,
    // leaving the result false. Each element must be an EZObjectType, or the cast throws.
    boolean ret = true;
    Iterator iIt = inputs.iterator();
    while (iIt.hasNext())
    {
      EZObjectType inputType = (EZObjectType) iIt.next();
      EZEntityID entID = inputType.getEntID();
      ret = checkID(entID);
      if (!ret)
      {
        break;
      }
    }
    return ret;
  }

  /**
   * Check availability for EZEntityID
   * @param entID
   * @return
   */
  protected boolean checkID(EZEntityID entID)
  {
    // Each step needs the one before it. A null ID, a missing project or proxy segment, a missing
    // proxy, or a proxy with no resource all give false. The project segment is only checked for
    // presence.
    boolean ret = true;
    if (entID == null)
    {
      ret = false;
    }
    else
    {
      EZProjectIDSg projSG = entID.getSegment(EZProjectIDSg.class);
      if (projSG == null)
      {
        ret = false;
      }
      else
      {
        EZProxyIDSg proxySG = entID.getSegment(EZProxyIDSg.class);
        if (proxySG == null)
        {
          ret = false;
        }
        else
        {
          EZProxy proxy = proxySG.getProxy();
          if (proxy == null)
          {
            ret = false;
          }
          else
          {
            IResource res = proxy.getResource();
            if (res == null)
            {
              ret = false;
            }
          }
        }
      }
    }
    return ret;
  }

}
