/*
 * Bottom-menu entry that opens LocalFileExplorerActivity for a result with request code 4100. It
 * uses the activity unwrapped from the click context.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.android.common.res.StyleUtils;

public class BottomFunction_File implements IBottomFunction {

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_file);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_folder;
    }

    @Override
    public void onClick(Context context) {
        // The event is logged before the null check, so it is counted even when a null context
        // opens nothing.
        EventAspect.triggerEvent("IM_talk_input", "发送文件");
        if (context != null) {
            openFileExplorer(context);
        }
    }

    /**
     * 拉起本地文件的app
     */
    private void openFileExplorer(Context context) {
        Intent intent = new Intent(context, LocalFileExplorerActivity.class);
        // The result returns to the unwrapped activity under code 4100.
        StyleUtils.contextThemeWrapperToActivity(context).startActivityForResult(intent, 4100);
    }

    /**
     * Every file entry equals every other one. hashCode uses the class name to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BottomFunction_File) {
            return true;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
