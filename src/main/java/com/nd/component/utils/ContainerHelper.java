/*
 * Maps a page URI to the activity classes that host it: only cmp protocol URIs are looked up, by
 * page name, through ContainerInfo. The static block prepares two ContainerInfo entries, one for
 * page main with MainContainerActivity and its sub container, and one for main_fragment with
 * FragmentContainerActivity and its sub container.
 */
package com.nd.component.utils;

import com.nd.component.FragmentContainerActivity;
import com.nd.component.MainContainerActivity;
import com.nd.component.SubFragmentContainerActivity;
import com.nd.component.SubMainContainerActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

public class ContainerHelper {
    ContainerInfo mContainerInfo;
    static {
        ContainerInfo containerInfo;
        containerInfo = ContainerInfo.newInstance();
        containerInfo.className = MainContainerActivity.class.getName();
        containerInfo.pageName = "main";
        containerInfo.subClassName = SubMainContainerActivity.class.getName();

        containerInfo = ContainerInfo.newInstance();
        containerInfo.className = FragmentContainerActivity.class.getName();
        containerInfo.pageName = "main_fragment";
        containerInfo.subClassName = SubFragmentContainerActivity.class.getName();
    }

    public ContainerHelper(PageUri pageUri) {
        parsePageUri(pageUri);
    }

    private void parsePageUri(PageUri pageUri) {
        // A null URI or any other protocol leaves mContainerInfo null, which makes canSupport
        // false.
        if (pageUri == null) {
            return;
        }
        if(!"cmp".equals(pageUri.getProtocol())){
            return;
        }
        mContainerInfo = ContainerInfo.getInfoByPageName(pageUri.getPageName());
    }

    public boolean canSupport() {
        return mContainerInfo != null;
    }

    public String getContainerClassName() {
        // Returns an empty string rather than null when the page is unsupported.
        return mContainerInfo != null ? mContainerInfo.className : "";
    }

    public String getSubContainerClassName() {
        return mContainerInfo != null ? mContainerInfo.subClassName : "";
    }
}
