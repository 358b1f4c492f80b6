package com.nd.module_im.chatfilelist.presenter;

import android.content.Context;

import com.nd.module_im.chatfilelist.bean.FileGetResult;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileSearchResult;
import com.nd.smartcan.content.model.Dentry;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/** The file list of a chat: loading pages, uploading, deleting, searching. */
public interface IChatFileListPresenter {

    /** The screen opened for the chat (contact type as FileDentry.CONTACT_TYPE_*). */
    void onActivityCreate(int contactType, long contactId, String conversationId);

    void onActivityDestroy();

    /** The chat's conversation (null or an error when there is none). */
    IConversation getConversation(long contactId) throws Exception;

    /** Loads the files: from the newest (refresh) or the page after pageOffset (a time in ms). */
    void getFileInfo(boolean refresh, long pageOffset);

    boolean hasRightToUpload();

    void upload(String localPath);

    void delete(FileInfo fileInfo);

    void search(String key);

    /** The user picked the file (e.g. to share it); true when something took it. */
    boolean onFileSelected(Context context, FileInfo fileInfo);

    interface IView {
        void toast(int stringId);

        void toast(String message);

        void finishView();

        void showFiles(FileGetResult result);

        void showSearchResult(FileSearchResult result);

        void onLoadFailed(Throwable e);

        /** An upload began; the row to show it. */
        void onUploadStart(FileInfo fileInfo);

        void onUploadProgress(String localPath, long written, long total);

        void onUploadSuccess(String localPath, Dentry dentry);

        void onUploadFail(String localPath);

        void onDeleteSuccess(FileInfo fileInfo);
    }
}
