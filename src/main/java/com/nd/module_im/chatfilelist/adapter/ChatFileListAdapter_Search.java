/*
 * Search-results version of the chat file list: it lets the base adapter bind each row, then
 * replaces the file name with a copy in which the current keyword is highlighted.
 */
package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.common.utils.IMStringUtils;

public class ChatFileListAdapter_Search extends ChatFileListAdapter{

    private String keyword;

    public ChatFileListAdapter_Search(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base bind sets plain text first; the highlighted name below has to replace it after
        // that call.
        View view = super.getView(position, convertView, parent);

        FileInfo fileInfo = mFileInfoList.get(position);
        int color = ContextCompat.getColor(mContext, R.color.im_chat_history_msg_search_hightlight_text);

        // Matching ignores case, so keyword "doc" highlights "DOC" in "Report.DOC".
        CharSequence fileName = IMStringUtils.getHighlightSpannedContentCaseLess(color, fileInfo.getFileName(), keyword);

        ViewHolder viewHolder = (ViewHolder)view.getTag();
        viewHolder.fileNameView.setText(fileName);

        return view;
    }

    public void setKey(String keyword) {
        this.keyword = keyword;
    }

    public String getKey() {
        return this.keyword;
    }
}
