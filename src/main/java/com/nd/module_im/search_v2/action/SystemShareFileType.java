/*
 * Shares a file path from a system share into a chat. It builds one repost Bundle and hands it to
 * one of three targets: the clicked search result's own onClick, the contact picker for a
 * sub-type, or the file-assistant chat screen. Each Bundle marks the content as a file via
 * ChatFragment.REPOST_CONTENT_TYPE_FILE.
 */
package com.nd.module_im.search_v2.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.sdp.android.common.res.StyleUtils;

public class SystemShareFileType implements ISystemShareType {

    @Override
    public void onItemClick(View view, SearchResult result, ISearchType iSearchType, String filePath) {
        Context context = view.getContext();
        Bundle bundle = createRepostBundle(context, ChatFragment.REPOST_CONTENT_TYPE_FILE, filePath, iSearchType);

        iSearchType.onClick(view, result, bundle);
    }

    @Override
    public void onSubItemClick(Context context, ISearchType type, String filePath) {
        // Unwraps a theme-wrapped context to its Activity, which
        // SelectContactActivity.startSubtype needs to launch from.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        Bundle bundle = createRepostBundle(context, ChatFragment.REPOST_CONTENT_TYPE_FILE, filePath, type);
        SelectContactActivity.startSubtype(activity, bundle, type); // 开启选择联系人后发送分享内容
    }

    @Override
    public void onFileAssistantClick(Activity activity, ISearchType type, String filePath) {
        Intent intent = ActivityUtil.getChatIntent(activity,
                                                   "281474976720003",
                                                   null, null,
                                                   ChatFragment_FileAssistant.class);
        Bundle extras = createRepostBundle(activity, ChatFragment.REPOST_CONTENT_TYPE_FILE, filePath, type);
        intent.putExtras(extras);
        activity.startActivity(intent);

        // Finishing the current activity removes it from the back stack, so leaving the chat does
        // not return to the share screen.
        activity.finish();
    }

    /**
     * The same ISearchType is stored under both search_type and sub_search_type, and repost_type
     * is always 1. The title comes from the im_chat_forward string resource.
     */
    private Bundle createRepostBundle(Context context, String type, String filePath, ISearchType iSearchType) {
        Bundle bundle = new Bundle();
        bundle.putString("repost_content_type", type);
        bundle.putString("repost_data", filePath);
        bundle.putInt("repost_type", 1);
        bundle.putSerializable("search_type", iSearchType);
        bundle.putString("title", context.getString(R.string.im_chat_forward));
        bundle.putSerializable("sub_search_type", iSearchType);
        return bundle;
    }

}
