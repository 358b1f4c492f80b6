/*
 * Bottom-menu entry that opens the collection send page through AppFactory for a result with
 * request code 27. It uses the activity unwrapped from the click context.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

public class BottomFunction_Collection implements IBottomFunction {

    private boolean firstClick = true;
    public static final String URL_COLLECTION_SEND_PAGE = "cmp://com.nd.social.collection/collection_send_page";

    @Override
    public String getLabel(Context ctx) {
        return  ctx.getString(R.string.im_chat_collection);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_collection;
    }

    @Override
    public void onClick(final Context context) {
        if (firstClick) {
            firstClick = false;
        }
        // The click context may be a theme wrapper, so StyleUtils unwraps it to the Activity that
        // will receive the result.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        openCollectionPage(activity);
    }

    private void openCollectionPage(final Activity pActivity) {

        // The callback gives AppFactory the request code and the activity, so the result returns
        // to that activity under code 27.
        AppFactory.instance().goPageForResult(new PageUri(URL_COLLECTION_SEND_PAGE), new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return 27;
            }

            @Override
            public Activity getActivityContext() {
                return pActivity;
            }
        });
    }
}
