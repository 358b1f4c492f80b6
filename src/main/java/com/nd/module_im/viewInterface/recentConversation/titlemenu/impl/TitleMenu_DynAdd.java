/*
 * Describes a title menu entry created at run time from an icon id, a label and a uri. Clicking it
 * passes the uri to CommonUtils.handleUrlEventCMPAndHttp, and it is always placed in the overflow
 * menu rather than shown as an action.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.nd.module_im.common.utils.CommonUtils;

/**
 * Description :任务列表标题中动态的配置项
 */
public class TitleMenu_DynAdd extends TitleMenu_Base {

    private String label;
    private int iconId;
    private String uri;
    public TitleMenu_DynAdd(int iconId, @NonNull String label, @NonNull String uri){
        this.iconId = iconId;
        this.label = label;
        this.uri = uri;
    }

    @Override
    public String getLabel(Context context) {
        return label;
    }

    @Override
    public int getIcon() {
        return iconId;
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public void onClick(Context context) {
        CommonUtils.handleUrlEventCMPAndHttp(context, uri);
    }

    @Override
    public String getSortName() {
        return "";
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if( o != null && o instanceof TitleMenu_DynAdd){
            TitleMenu_DynAdd menu = (TitleMenu_DynAdd)o;
            // Two entries are equal when uri, label and icon id all match. If this entry's uri or
            // label is null it equals nothing, not even itself. DynTitleMenuFactory uses this test
            // to reject duplicates.
            if( uri != null && label != null &&
                    uri.equals(menu.uri) &&
                    label.equals(menu.label) &&
                    iconId == menu.iconId){
                equal = true;
            }
        }

        return equal;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
