/*
 * Shows a chat message item's file transfer state and drives its upload and download. setData
 * binds a message: outgoing messages get their send state restored and, while sending, an upload
 * listener on the conversation's upload manager; received messages get a download listener and
 * their last recorded download state. Upload and download events reach progressCallback and
 * downloadCallback only after being matched to this item's file path or fileUrl. A 403 download
 * error triggers one retry with a session fetched with fromServer true. onDetachedFromWindow
 * removes the listeners that setData added.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.module_im.common.utils.NetworkToast;
import com.nd.module_im.common.utils.TransferUtils;
import com.nd.module_im.viewInterface.chat.item.FileDownloadCallback;
import com.nd.module_im.viewInterface.chat.item.FileUploadCallback;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.content.model.Dentry;

import java.io.File;

import nd.sdp.android.im.core.utils.NetworkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.IUploadListener;
import nd.sdp.android.im.sdk.fileTransmit.IUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.fileTransmit.TransmitSession;
import nd.sdp.android.im.sdk.fileTransmit.UploadInfo;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 带文件上传、下载状态的消息列表Item基类
 *
 */
public abstract class ChatListItemView extends ChatListItemViewBase {
    /**
     * Created lazily by ensureUploadManager from the bound message's conversation id, so it stays
     * null until a sending-state path needs it.
     */
    protected IUploadManager uploadManager;

    protected ImageView statusView;

    protected TextView progressView;

    /**
     * When null, refreshSendStatus and every upload listener callback skip their updates.
     */
    protected FileDownloadCallback progressCallback;
    /**
     * When null, download state restore and every download listener callback skip their updates.
     */
    protected FileUploadCallback downloadCallback;

    /**
     * Download key from getFileKey, recomputed on each setData; null when there is no file or its
     * URL is empty, and then isCurrentUrl matches no event.
     */
    protected String fileUrl;

    /**
     * The base constructor calls initViews, which runs here before this class's field
     * initializers, so the listener fields are still null then; progressView and statusView have
     * no initializers, so the values initViews sets survive.
     */
    public ChatListItemView(Context context) {
        super(context);
    }

    @Override
    public void initViews(Context context) {
        // The layout must be inflated and attached before super.initViews, which looks up its own
        // views inside it.
        StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme)
                .inflate(R.layout.im_chat_sdpmsg_item, this, true);

        progressView = (TextView) findViewById(R.id.progress_receive);
        statusView = (ImageView) findViewById(R.id.msg_status_receive);

        super.initViews(context);
    }

    @Override
    public void setData(ISDPMessage message) {
        if (null == message) {
            return;
        }

        super.setData(message);
        // Must be set before hideNameView below, which looks up download info by fileUrl.
        fileUrl = getFileKey();

        // Every status except RECEIVED counts as outgoing here, including SEND_SUCCESS and
        // SEND_FAIL.
        if (message.getStatus() != MessageStatus.RECEIVED) {
            refreshSendStatus();
            ISDPFile file = getSDPFile();
            if (file != null) {
                if (message.getStatus() == MessageStatus.SEND_SENDING) {
                    // Only a message still sending registers for upload events; the listener is
                    // removed in onDetachedFromWindow.
                    ensureUploadManager();
                    uploadManager.addUploadListener(uploadListener);
                }
            }
        } else {
            // This class's private hideNameView runs here, restoring download state; the base
            // class's setData calls its own private version.
            hideNameView();
        }

        // Both views start hidden on every bind; setMessageStatus then shows only the base class's
        // send views.
        progressView.setVisibility(GONE);
        statusView.setVisibility(GONE);

        setMessageStatus(message);

        // Tapping the receive status icon downloads the file and shows a toast if there is no
        // network.
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(true);
            }
        });

        sendStatusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so it resends whichever message is bound when
                // tapped.
                showSenderName(ChatListItemView.this.message);
            }
        });

    }

    /**
     * 根据消息的状态重置界面上上传状态
     */
    protected void refreshSendStatus() {
        // Maps the message status to one callback: SEND_SUCCESS calls onSendSuccess(null),
        // SEND_FAIL or SEND_FORBIDDEN calls onSendFail, SEND_SENDING reports stored progress.
        // Other statuses do nothing.
        if (null == progressCallback) {
            return;
        }

        ISDPMessage currentMsg = this.message;
        MessageStatus state = currentMsg.getStatus();
        if (state == MessageStatus.SEND_SUCCESS) { // 发送成功
            progressCallback.onSendSuccess(null);
        } else if (state == MessageStatus.SEND_FAIL
                || state == MessageStatus.SEND_FORBIDDEN) {// 发送失败
            progressCallback.onSendFail();
        } else if (state == MessageStatus.SEND_SENDING) {// 正在发送
            ISDPFile file = getSDPFile();
            if (null == file || TextUtils.isEmpty(file.getPath())) {
                Log.e("ChatListItemVIew", "showSendLayout file or path is null");
                return;
            }

            Log.e("ChatListItemVIew", "show sending");
            ensureUploadManager();
            // Progress is looked up by the file path, so an item bound partway through an upload,
            // such as 300 of 1000 bytes, shows that progress at once.
            UploadInfo info = uploadManager.getUploadInfo(file.getPath());
            if (null != info) {
                progressCallback.onSendProgress(info.getCurrentSize(), info.getTotalSize());
            }
        }

    }

    /**
     * Registers for download events first, then shows the stored state; with no stored record the
     * item is shown through onCancel.
     */
    private void hideNameView() {
        if (null != downloadCallback) {
            DownloadManager.INSTANCE.registerDownloadListener(getContext(), downloadListener);
            IDownloadInfo info = getDownloadInfo(fileUrl);
            if (null == info) {
                downloadCallback.onCancel(fileUrl);
            } else {
                updateDownloadState(info);
            }
        }
    }

    /**
     * Maps a stored download record to one callback; a null state is treated like a cancel.
     */
    private void updateDownloadState(@NonNull IDownloadInfo info) {
        if (null == downloadCallback) {
            return;
        }

        if (null == info.getState()) {
            downloadCallback.onCancel(info.getUrl());
            return;
        }

        switch (info.getState()) {
            case PAUSING:
                downloadCallback.onCancel(info.getUrl());
                break;
            case FINISHED:
                String path = info.getFilePath();
                // With no recorded path the FINISHED state alone counts as success.
                if (TextUtils.isEmpty(path)) {
                    downloadCallback.onSuccess(info.getUrl());
                } else {
                    File file = new File(path);
                    // Success needs an exact size match: a record with total 1024 and a 512-byte
                    // file on disk is shown as cancelled.
                    if (file.exists() && file.length() == info.getTotalSize()) {
                        downloadCallback.onSuccess(info.getUrl());
                    } else {
                        downloadCallback.onCancel(info.getUrl());
                    }
                }
                break;
            case DOWNLOADING:
                downloadCallback.onProgress(info.getUrl(), info.getCurrentSize(), info.getTotalSize());
                break;
            case CANCEL:
                downloadCallback.onCancel(info.getUrl());
                break;
            case ERROR:
                downloadCallback.onFail(info.getUrl());
                break;
            default:
                break;
        }

    }

    /**
     * uploadManager为空时初始化
     */
    protected void ensureUploadManager() {
        if (null == uploadManager) {
            // Uses message, so it must run after setData has bound one.
            uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(message.getConversationId());
        }
    }

    /**
     * 重新发送消息，无网络时提示
     *
     * @param message
     */
    protected void showSenderName(ISDPMessage message) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            NetworkToast.show(getContext(), R.string.im_chat_connect_failuer_toast);
        } else {
            // 网络正常时，调用发送接口
            IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
            if (null != conversation) {
                // Nothing happens if no conversation is found for the message's id.
                conversation.resendMessage(message);
            }
        }
    }

    /**
     * 下载文件，无网络时按需提示
     */
    protected void downloadFile(boolean notifyNetWork) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (notifyNetWork) {
                NetworkToast.show(getContext(), R.string.im_chat_connect_failuer_toast);
            }
        } else {
            // The listener is registered before starting so this item receives the new download's
            // events.
            DownloadManager.INSTANCE.registerDownloadListener(getContext(), downloadListener);
            IDownloadInfo downloadInfo = getDownloadInfo(fileUrl);
            // With no usable record the target comes from the SDP file; otherwise the download
            // resumes into the recorded path with the recorded md5.
            if (downloadInfo == null || downloadInfo.getState() == null || TextUtils.isEmpty(downloadInfo.getFilePath())) {
                downloadFromSdpFile();
            } else {
                File file = new File(downloadInfo.getFilePath());
                startDownload(file, fileUrl, downloadInfo.getMd5(), false);
            }
        }
    }

    /**
     * Downloads into the SDP file's transmit location using the file's own md5; a null file or
     * null target shows a toast and stops.
     */
    private void downloadFromSdpFile() {
        ISDPFile file = getSDPFile();
        if (file == null) {
            NetworkToast.show(getContext(), "download file but file is null");
            return;
        }

        try {
            File transmitFile = file.getTransmitFile();
            if (transmitFile == null) {
                NetworkToast.show(getContext(), "download file but file can't not create local path");
                return;
            } else {
                startDownload(transmitFile, fileUrl, file.getMd5(), false);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d("ChatListItemView", "onDetachedFromWindow");
        // The upload listener can only have been added once uploadManager exists and a file is
        // present, so both are checked before removing it.
        if (null != uploadManager) {
            ISDPFile file = getSDPFile();
            if (file != null) {
                Log.d("ChatListItemView", "onDetachedFromWindow removeUploadListener");
                uploadManager.removeUploadListener(uploadListener);
            }
        }

        // The download listener is unregistered on every detach, since setData may have registered
        // it on the receive path or through downloadFile.
        DownloadManager.INSTANCE.unregisterDownloadListener(downloadListener);

        super.onDetachedFromWindow();
    }

    /**
     * Supplies this item's file; every caller in this class handles a null result.
     */
    abstract ISDPFile getSDPFile();

    /**
     * 更新上传进度
     */
    private IUploadListener uploadListener = new IUploadListener() {

        @Override
        public void onSuccess(Dentry dentry, String path) {
            if (!isValidPath(path)) {
                return;
            }

            if (progressCallback != null) {
                progressCallback.onSendSuccess(path);
            }
        }

        @Override
        public void onProgress(String path, long now, long size) {
            if (!isValidPath(path)) {
                return;
            }

            // A zero total size is logged and no progress is reported.
            if (size == 0) {
                Log.e("ChatListItemVIew", "onUploadProgress but size is zero");
                return;
            } else {
                Log.d("ChatListItemVIew", "onUploadProgress:" + now + "/" + size);
            }

            if (progressCallback != null) {
                progressCallback.onSendProgress(now, size);
            }

        }

        @Override
        public void onFail(String path, Exception exception) {
            if (!isValidPath(path)) {
                return;
            }

            if (progressCallback != null) {
                progressCallback.onSendFail();
            }
        }
    };

    /**
     * True only when a file exists and path is non-empty and equal to that file's path; a null or
     * empty path is always false.
     */
    protected boolean isValidPath(String path) {
        ISDPFile file = getSDPFile();
        if (null == file) {
            Log.e("ChatListItemVIew", "isValidPath but file is null");
            return false;
        }

        if (TextUtils.isEmpty(path) || !path.equals(file.getPath())) {
            Log.e("ChatListItemVIew", "isValidPath but path not match:notify=" + path + ",current=" + file.getPath());
            return false;
        }

        return true;
    }

    /**
     * Download events are matched by exact URL against fileUrl; a null or empty URL never matches.
     */
    private boolean isCurrentUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.equals(fileUrl);
    }

    private DownloadObserver.OnDownloadLisener downloadListener = new DownloadObserver.OnDownloadLisener() {
        // One flag for this listener instance, shared by all URLs it sees.
        private boolean retried;

        {
            retried = false;
        }

        @Override
        public void onPause(String url) {
            if (isCurrentUrl(url)) {
                Log.d("ChatListItemView", "onDownloadPause:" + url);
                if (null != downloadCallback) {
                    downloadCallback.onCancel(url);
                }
            }
        }

        @Override
        public void onComplete(String url) {
            if (isCurrentUrl(url)) {
                Log.d("ChatListItemView", "onDownloadComplete:" + url);
                if (null != downloadCallback) {
                    downloadCallback.onSuccess(url);
                }
            }
        }

        @Override
        public void onProgress(String url, long now, long total) {
            if (isCurrentUrl(url)) {
                Log.d("ChatListItemView", "onDownloadProgress:" + url + ",now:" + now + ",total:" + total);
                if (null != downloadCallback) {
                    downloadCallback.onProgress(url, now, total);
                }
            }
        }

        @Override
        public void onCancel(String url) {
            if (isCurrentUrl(url)) {
                Log.d("ChatListItemView", "onDownloadCancel:" + url);
                if (null != downloadCallback) {
                    downloadCallback.onCancel(url);
                }
            }
        }

        @Override
        public void onError(String url, int errCode) {
            if (isCurrentUrl(url)) {
                // 403时从服务端重新获取session后重试一次
                if (errCode == 403) {
                    if (retried) {
                        retried = false;
                    } else {
                        retried = true;
                        IDownloadInfo info = getDownloadInfo(fileUrl);
                        if (info != null) {
                            new DownloadThread(info, fileUrl).start();
                            return;
                        }
                    }
                }
                Log.d("ChatListItemView", "onDownloadError:" + url);
                if (null != downloadCallback) {
                    downloadCallback.onFail(url);
                }
            }
        }
    };

    /**
     * Runs startDownload with fromServer true, which keeps that session lookup off the calling
     * thread.
     */
    private class DownloadThread extends Thread {
        private IDownloadInfo info;
        private String url;

        public DownloadThread(@NonNull IDownloadInfo info, @NonNull String url) {
            this.info = info;
            this.url = url;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(url) && info != null) {
                File file = new File(info.getFilePath());
                startDownload(file, url, info.getMd5(), true);
            }
        }
    }

    /**
     * 获取已就绪的本地文件：先校验sdp file的本地文件大小，不一致时取下载SDK中的文件
     */
    protected File getLocalFileIfReady() {
        File targetFile = null;
        ISDPFile file = getSDPFile();
        if (null == file) {
            Log.e("ChatListItemVIew", "getLocalFileIfReady but sdp file not found");
            return null;
        }

        try {
            targetFile = file.getTransmitFile();
            if (null == targetFile) {
                return getDownloadFile();
            }
            Log.d("ChatListItemVIew", "getLocalFileIfReady:file size =" + file.getFilesize() + ",local file size = " +
                    targetFile.length() + ",file path =" + file.getPath() + ",local file path = " + targetFile.getAbsolutePath());

            // A file size of 0 never counts as ready; for 2048 expected bytes, a 2048-byte file is
            // returned and a 2000-byte one falls back to getDownloadFile.
            if (targetFile.exists() && targetFile.length() == file.getFilesize() && file.getFilesize() > 0) {
                return targetFile;
            } else {
                return getDownloadFile();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        Log.d("ChatListItemVIew", "getLocalFileIfReady but local file not ready");
        return null;
    }

    /**
     * 封装获取的url
     */
    protected String getFileKey() {
        ISDPFile file = getSDPFile();
        if (null == file) {
            return null;
        }

        if (TextUtils.isEmpty(file.getUrl())) {
            return null;
        }

        return TransferUtils.getDownloadUrl(file.getUrl(), 0);
    }

    /**
     * Looks up the stored download record by URL; IllegalAccessException and
     * InstantiationException are printed and give null, the same as no record.
     */
    protected IDownloadInfo getDownloadInfo(String url) {
        IDownloadInfo info = null;
        try {
            info = DownloadManager.INSTANCE.getDownloadInfo(getContext(), BaseDownloadInfo.class, url);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Returns the recorded download file only when the record has a state and a path, and the
     * file's length equals a positive total size; otherwise null.
     */
    private File getDownloadFile() {
        File targetFile = null;
        IDownloadInfo info = getDownloadInfo(fileUrl);
        if (info != null && (info.getState() != null && !TextUtils.isEmpty(info.getFilePath()))) {
            targetFile = new File(info.getFilePath());
            if (targetFile.exists() && targetFile.length() == info.getTotalSize() && info.getTotalSize() > 0) {
                return targetFile;
            }
        }

        return null;
    }

    /**
     * Returns an empty string when the provider has no session for the conversation and content
     * type.
     */
    private String getSessionId(boolean fromServer){
        TransmitSession session = SessionProvider.instance.getSessionByConversationId(
                message.getConversationId(), fromServer, ContentType.getTypeByString(message.getContentType()));
        String sessionId = "";
        if (session != null) {
            sessionId = session.getSessionId();
        }
        return sessionId;
    }

    /**
     * The target file gives the download's file name and parent directory, and the session id is
     * sent as the session URL parameter.
     */
    private void startDownload(File file, String url, String md5, boolean fromServer) {
        String sessionId = getSessionId(fromServer);
        Log.d("ChatListItemVIew", "startDownload,url:" + url);
        // An empty session only logs an error; the download still starts with an empty session
        // parameter.
        if (TextUtils.isEmpty(sessionId) && fromServer) {
            Log.e("ChatListItemVIew", "RefreshSessionThread fail by null session");
        }
        DownloadOptions options = new DownloadOptionsBuilder().fileName(file.getName())
                .parentDirPath(file.getParent()).urlParam("session", sessionId)
                .downloadLogger(CSDownloadLogger.INSTANCE).build();
        DownloadManager.INSTANCE.start(getContext(), url, md5, options);
    }
}
