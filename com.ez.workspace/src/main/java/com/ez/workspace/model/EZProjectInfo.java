package com.ez.workspace.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This is the abstract class that will wrap all the resources paths.
 * Each EZProject will have a version of this class to store the resources.
 */
public abstract class EZProjectInfo implements Serializable {

    /* Resource kind to HashSet of resource names */
    protected HashMap<Integer, Set<String>> allLists;

    /* equivalent to the eclipse project name. */
    public String name;

    /* external path if needed by a custom project */
    protected String linkBase = null;

    /**
     * 
     * @param path:
     *            the link to the external folder.
     * 
     *            Possibility to link the project to an external path.
     */
    public void setLinkBase(String path) {
        this.linkBase = path;
    }

    /**
     * 
     * @return : the link to the external path.
     */
    public String getLinkBase() {
        return this.linkBase;
    }

    /**
     * @param kind
     *            : The resource kind for which we want a list of all resources.
     * @return A list of resource names for a given resource kind
     */
    public Set getList(int kind) {
        // Returns null for a kind never set, so callers must check before using the set.
        return allLists.get(new Integer(kind));
    }

    /**
     * @return : the allLists hash map.
     */
    public Map getAllLists() {
        return allLists;
    }

    /**
     * 
     * @param set:
     *            the set of listed files.
     * @param kind
     */
    public void setListWithKind(Set set, Integer kind) {
        // A null set is ignored, so an existing entry for that kind is never removed here.
        if (set != null) {
            allLists.put(new Integer(kind.intValue()), set);
        }
    }

    /**
     * 
     * @param newSet:
     *            the set we must add in the allLists hashmap.
     * @param key
     *            : the kind for which we want to insert all the resources names in the list.
     */
    public void addAll(Set newSet, Integer key) {
        // Throws NullPointerException if no set exists yet for the key; the set for the kind must
        // first be created with setListWithKind.
        Set set = getList(key);
        for (Iterator iterator = newSet.iterator(); iterator.hasNext();) {
            String folder = (String) iterator.next();
            set.add(folder);
        }
    }

    /**
     * @param element
     *            : the resource path to add in the list.
     * @param key
     *            : the kind for which we want to unmarshall the resource.
     */
    public void addFolder(String element, int key) {
        // Unlike addAll, an unknown kind is ignored quietly.
        Set set = getList(key);
        if (set != null) {
            set.add(element);
        }
    }

    /**
     * @param path
     *            : the resource path to remove from the list.
     * @param kind
     *            : the kind for which we want to remove the resource.
     */
    public void removeFolder(String path, int kind) {

        Set fold = allLists.get(new Integer(kind));
        if (fold != null) {
            fold.remove(path);
        }
    }

    /**
     * @param oldPath
     *            : the resource path to unmarshall in the list.
     * @param newPath
     *            : the new path of the file.
     * @param kind
     *            : the kind for which we want to rename the resource.
     */
    public void renameFolder(String oldPath, String newPath, int kind) {
        Set foldersList = allLists.get(new Integer(kind));
        if (foldersList != null) {
            // The new path is added only when the old one was present; otherwise nothing changes.
            if (foldersList.contains(oldPath)) {
                foldersList.remove(oldPath);
                foldersList.add(newPath);
            }
        }

    }

    /**
     * @return : true if all kinds are empty, false if one of the kind is not empty.
     */
    public boolean isEmpty() {
        // True also when the map is null, empty, or holds only null or empty sets.
        if (allLists != null && !allLists.isEmpty()) {
            Set st;
            for (Iterator iter = allLists.keySet().iterator(); iter.hasNext();) {
                Integer key = (Integer) iter.next();
                st = allLists.get(key);
                if (st != null && st.size() > 0) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * @param key
     *            : the kind for which we want to clean all resources.
     */
    public void cleanForKind(int key) {
        // Throws NullPointerException for a kind with no set.
        Set set = getList(key);
        set.clear();
    }

    /**
     * Will reset all the paths for each kind.
     */
    public void clean() {
        for (Iterator iter = allLists.keySet().iterator(); iter.hasNext();) {
            Integer key = (Integer) iter.next();
            // Fresh sets replace the old ones so references held elsewhere keep their contents;
            // the keys stay, so getList never becomes null for them.
            allLists.put(key, new HashSet<String>());

        }
    }

}
