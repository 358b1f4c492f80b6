package com.nd.component.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One container of the main component: the activity that shows a page name, and the one used
 * when that page is opened from inside another container.
 */
public class ContainerInfo {

    private static final List<ContainerInfo> sInfos = new ArrayList<ContainerInfo>();

    public String className;
    public String pageName;
    public String subClassName;

    /** A new entry, kept in the list that getInfoByPageName searches. */
    public static ContainerInfo newInstance() {
        ContainerInfo info = new ContainerInfo();
        synchronized (sInfos) {
            sInfos.add(info);
        }
        return info;
    }

    public static ContainerInfo getInfoByPageName(String pageName) {
        synchronized (sInfos) {
            for (ContainerInfo info : sInfos) {
                if (info.pageName != null && info.pageName.equals(pageName)) {
                    return info;
                }
            }
        }
        return null;
    }
}
