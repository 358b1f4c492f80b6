/*
 * Serves a conversation's file list and routes uploads and file picks to IMComponent. A broadcast
 * receiver is registered in onActivityCreate and unregistered in onActivityDestroy, so create must
 * run first. Each list load fetches the contact's full file list, from local storage when offline
 * or from the network otherwise. Deletion is allowed for every file, and only uploads that pass
 * ChatFileUtil.isCnfVisibleFile reach the base class's upload handling.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;
import com.nd.module_im.chatfilelist.utils.ChatFileUtil;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.smartcan.content.model.Dentry;

import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class ChatFileListPresenter_CNF extends ChatFileListPresenter_Base {
    /**
     * Stays null until onActivityCreate runs, which lets onActivityDestroy skip unregistering.
     */
    private CommandReceiver receiver = null;

    public ChatFileListPresenter_CNF(Context context, IChatFileListPresenter.IView view) {
        super(context, view);
    }

    @Override
    public void onActivityCreate(int contactType, long contactId, String conversationId) {
        super.onActivityCreate(contactType, contactId, conversationId);
        IntentFilter filter = new IntentFilter();
        // Only broadcasts carrying exactly this action string reach CommandReceiver.
        filter.addAction("CHAT_FILE_LIST_ACTION");
        receiver = new CommandReceiver();
        mContext.registerReceiver(receiver, filter);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if(receiver != null){
            mContext.unregisterReceiver(receiver);
        }
    }

    @Override
    protected String getUploadManagerId() {
        // For example, conversation "abc" with contact 42 gives "abc_42".
        return mConversationId + "_" + mContactId;
    }

    @Override
    public IConversation getConversation(long contactId) throws Exception {
        // This variant supplies no conversation object.
        return null;
    }

    @Override
    protected boolean hasRightToDelete(FileInfo fileInfo) {
        // Every file may be deleted; owner and role are not checked.
        return true;
    }

    @Override
    protected boolean setNextFileDentries(boolean refresh, long pageOffset, List<FileDentry> fileDentries) throws Exception {

        // The list is cleared first so each call replaces the previous entries instead of
        // appending to them.
        fileDentries.clear();

        // Both branches load the whole list for the contact and ignore refresh and pageOffset.
        if (!NetWorkUtils.isNetworkAvaiable(mContext)){
            List<FileDentry> tempFileDentris = ChatFileSdk.getInstance().getFileList().getFileDentryAllListLocal(mContactType,mContactId);
            fileDentries.addAll(tempFileDentris);
        }else {
            List<FileDentry> tempFileDentris = ChatFileSdk.getInstance().getFileList().getFileDentryAllListNet(mContactType, mContactId);
            fileDentries.addAll(tempFileDentris);
        }
        // Both branches return false.
        return false;
    }


    @Override
    protected void onFileUploadSucsGetDentrySucs(Dentry dentry) {
        // Files that fail the visibility check are not passed to the base handling, but
        // IMComponent below is still notified for every upload.
        if (ChatFileUtil.isCnfVisibleFile(dentry)) {
            super.onFileUploadSucsGetDentrySucs(dentry);
        }

        IMComponent.onFileUploadSuccess(mContext, dentry.getDentryId().toString(), dentry.getName(), dentry.getINode().getMd5());
    }

    @Override
    public boolean onFileSelected(Context context, FileInfo fileInfo) {
        // Stays false when fileInfo is null, so nothing is shared.
        boolean intercepped = false;
        if (fileInfo != null) {
            Session session = null;
            // If the session lookup fails, the error is printed and session stays null, so the
            // empty-session branch below is used.
            try {
                session = ChatFileSdk.getInstance().getFileList().getSession(mContactType, mContactId, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A file with no path gets a local path built from its file name; this changes the
            // caller's FileInfo.
            if (TextUtils.isEmpty(fileInfo.getFilePath())) {
                String localPath = FileInfoUtil.getPersonChatLocalPath(fileInfo.getFileName());
                fileInfo.setFilePath(localPath);
            }

            // The contact id is passed as a decimal string (42 becomes "42"), and the session
            // string, or "" when none was found.
            if (session != null) {
                intercepped = IMComponent.onShareFileSelected(context, fileInfo.getFilePath(), fileInfo.getFileName(), fileInfo.getMd5(),
                        fileInfo.getDentryId(), mConversationId, mContactId + "", session.session, fileInfo.getSize());
            } else {
                intercepped = IMComponent.onShareFileSelected(context, fileInfo.getFilePath(), fileInfo.getFileName(), fileInfo.getMd5(),
                        fileInfo.getDentryId(), mConversationId, mContactId + "", "", fileInfo.getSize());
            }

        }

        return intercepped;
    }

    private class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with no KEY_COMMAND extra yields 0, which falls to the default case and
            // does nothing.
            int command = intent.getIntExtra("KEY_COMMAND", 0);
            switch (command) {
                case 100:
                    // Command 100 asks for the file list again through getFileInfo(false, 0).
                    getFileInfo(false,0);
                    break;
                default:
                    break;
            }
        }
    }
}
