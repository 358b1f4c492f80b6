/*
 * Carries the work the chat file list screens share: loading pages of stored files, searching,
 * uploading and deleting. Each job runs as a RequestCommand whose callback reaches the view. The
 * view is dropped at onActivityDestroy, so every callback checks it for null. onActivityCreate
 * must set the contact type, id and conversation before any job runs, since every job reads them.
 * An upload shows its row at once, then gets a session and hands the file to the upload of its
 * contact type, whose listener calls are moved onto the main thread.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.FileGetResult;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileSearchResult;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.bean.FileType;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.interfaces.IUpload;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * The shared work of the chat file lists: pages of files newest first, uploads with their
 * progress, deletes (when the kind of chat allows it) and searches. Work runs off the main
 * thread; the view hears on the main thread.
 */
public abstract class ChatFileListPresenter_Base implements IChatFileListPresenter {

    /**
     * A page that comes back holding this many files means more may follow.
     */
    protected static final int PAGE_SIZE = 20;

    protected final Context mContext;
    protected IView mView;
    protected int mContactType;
    protected long mContactId;
    protected String mConversationId;
    /** The user's role in the group (group chats). */
    protected GroupMemberRole role;

    /**
     * Upload listener calls arrive on a worker thread; posting through this handler moves them
     * onto the main thread for the view.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** File name -> local path of the uploads under way. */
    private final java.util.Map<String, String> mUploading = new java.util.concurrent.ConcurrentHashMap<String, String>();

    public ChatFileListPresenter_Base(Context context, IView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void onActivityCreate(int contactType, long contactId, String conversationId) {
        mContactType = contactType;
        mContactId = contactId;
        mConversationId = conversationId;
    }

    @Override
    public void onActivityDestroy() {
        // Callbacks that arrive later see null and do nothing, so a closed screen gets no calls.
        mView = null;
    }

    /** Whether the user may delete the file (may tell the view why not). */
    protected abstract boolean hasRightToDelete(FileInfo fileInfo);

    /** The key the uploads of this list go under. */
    protected String getUploadManagerId() {
        // Defaults to the conversation id; a subclass can override it to key uploads otherwise.
        return mConversationId;
    }

    @Override
    public boolean hasRightToUpload() {
        // Every user may upload unless a subclass overrides this.
        return true;
    }

    /**
     * Fills the list with the next files (all of them on refresh: from the newest); true when
     * more follow.
     */
    protected boolean setNextFileDentries(boolean refresh, long pageOffset, List<FileDentry> fileDentries) throws Exception {
        // Refresh ignores pageOffset and starts from the newest, so a refresh with an offset of
        // 900 still passes 0.
        List<FileDentry> page = ChatFileSdk.getInstance().getFileList()
                .getFileDentries(mContactType, mContactId, refresh ? 0 : pageOffset, PAGE_SIZE);
        fileDentries.addAll(page);
        // A full page means more may follow, so 20 files give true and 19 give false; when exactly
        // 20 files are left, the next call returns an empty page.
        return page.size() >= PAGE_SIZE;
    }

    @Override
    public void getFileInfo(final boolean refresh, final long pageOffset) {
        new RequestCommand<FileGetResult>() {
            @Override
            public FileGetResult execute() throws Exception {
                List<FileDentry> dentries = new ArrayList<FileDentry>();
                boolean hasNext = setNextFileDentries(refresh, pageOffset, dentries);
                FileGetResult result = new FileGetResult();
                result.setHasNext(hasNext);
                // Only a later page is appended; a refresh, or an offset of 0, replaces the shown
                // list.
                result.setAppend(!refresh && pageOffset > 0);
                result.setFileInfos(FileInfoUtil.toFileInfos(dentries));
                return result;
            }
        }.post(new CommandCallback<FileGetResult>() {
            @Override
            public void onSuccess(FileGetResult result) {
                if (mView != null) {
                    mView.showFiles(result);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (mView != null) {
                    mView.onLoadFailed(e);
                }
            }
        });
    }

    @Override
    public void search(final String key) {
        // A null or empty key does nothing, and the view gets no callback.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        new RequestCommand<FileSearchResult>() {
            @Override
            public FileSearchResult execute() throws Exception {
                FileSearchResult result = new FileSearchResult();
                result.setKey(key);
                // Search results are capped at 100 rows and come in one go, with no paging.
                result.setFileInfos(FileInfoUtil.toFileInfos(ChatFileSdk.getInstance().getFileList()
                        .searchFileDentries(mContactType, mContactId, key, 100)));
                return result;
            }
        }.post(new CommandCallback<FileSearchResult>() {
            @Override
            public void onSuccess(FileSearchResult result) {
                if (mView != null) {
                    mView.showSearchResult(result);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (mView != null) {
                    mView.onLoadFailed(e);
                }
            }
        });
    }

    @Override
    public void upload(final String localPath) {
        // A denied upload gets a toast and no row.
        if (!hasRightToUpload()) {
            if (mView != null) {
                mView.toast(R.string.IMG_NOT_ADMIN_DENIED);
            }
            return;
        }
        File file = new File(localPath);
        final FileInfo row = new FileInfo();
        row.setType(FileType.UPLOAD);
        row.setState(FileState.TRANSMITTING);
        row.setFileName(file.getName());
        row.setFilePath(localPath);
        row.setSize(file.length());
        row.setTime(System.currentTimeMillis());
        row.setOwnUid(nd.sdp.android.im.core.IMSDKGlobalVariable.getCurrentUid());
        // A file that cannot be hashed still uploads, with an empty md5.
        try {
            row.setMd5(nd.sdp.android.im.core.utils.MD5ArithmeticUtils.getFileEncryptString(file));
        } catch (Exception e) {
            row.setMd5("");
        }
        // The mime comes from the name's extension; a missing or unknown extension falls back to
        // application/octet-stream.
        String ext = android.webkit.MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = ext == null ? null : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        row.setMime(mime == null ? "application/octet-stream" : mime);
        // Recorded before the view is told, so the row can be matched when the upload ends.
        mUploading.put(file.getName(), localPath);
        if (mView != null) {
            // The row appears before the session is fetched, so a later failure has to reach it
            // through onUploadFail with this same local path.
            mView.onUploadStart(row);
        }
        new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                // A cached session is tried first, and a fresh one is asked for only when that
                // gives null.
                Session session = ChatFileSdk.getInstance().getFileList().getSession(mContactType, mContactId, false);
                if (session == null) {
                    session = ChatFileSdk.getInstance().getFileList().getSession(mContactType, mContactId, true);
                }
                if (session == null) {
                    // Throwing here ends in the command's onFail, which marks the row failed and
                    // shows the message.
                    throw new IllegalStateException(mContext.getString(R.string.im_chat_chat_file_no_session));
                }
                // Failures during the transfer come through this listener; only exceptions thrown
                // by the upload call itself reach the command's onFail.
                ChatFileSdk.getInstance().getUpload(mContactType).upload(localPath, session, new IUpload.UploadListener() {
                    @Override
                    public void onProgress(final String path, final long written, final long total) {
                        mMain.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.onUploadProgress(path, written, total);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String path, final Dentry dentry) {
                        mMain.post(new Runnable() {
                            @Override
                            public void run() {
                                // Maps the stored name to the path, so findUploadPath finds the
                                // row even if the stored name differs from the local file's name.
                                mUploading.put(dentry.getName(), path);
                                onFileUploadSucsGetDentrySucs(dentry);
                            }
                        });
                    }

                    @Override
                    public void onFail(final String path, Exception e) {
                        mMain.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.onUploadFail(path);
                                }
                            }
                        });
                    }
                });
                return null;
            }
        }.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFail(Exception e) {
                if (mView != null) {
                    mView.onUploadFail(localPath);
                    mView.toast(ExceptionUtils.getDisplayMessage(mContext, e));
                }
            }
        });
    }

    /** The uploaded file is stored: the row becomes that file. */
    protected void onFileUploadSucsGetDentrySucs(Dentry dentry) {
        if (mView != null) {
            // The view is told the local path of the row, found from the stored name.
            mView.onUploadSuccess(findUploadPath(dentry), dentry);
        }
    }

    private String findUploadPath(Dentry dentry) {
        String path = mUploading.remove(dentry.getName());
        // When no upload is recorded under that name, the name itself is returned as the path.
        return path != null ? path : dentry.getName();
    }

    @Override
    public void delete(final FileInfo fileInfo) {
        // Each subclass decides; a denied delete stops here, and the view hears only what
        // hasRightToDelete told it.
        if (!hasRightToDelete(fileInfo)) {
            return;
        }
        new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                // Only the ids and contact type are set, which is enough for the delete and for
                // removing the file from the cached listing.
                FileDentry d = new FileDentry();
                d.setDentryId(fileInfo.getDentryId());
                d.setContactType(mContactType);
                d.setContactId(mContactId);
                ChatFileSdk.getInstance().getFileList().deleteFileDentry(d);
                return null;
            }
        }.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (mView != null) {
                    mView.onDeleteSuccess(fileInfo);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (mView != null) {
                    mView.toast(ExceptionUtils.getDisplayMessage(mContext, e));
                }
            }
        });
    }

    @Override
    public boolean onFileSelected(Context context, FileInfo fileInfo) {
        // Nothing takes the file here, so a subclass must override this to handle selection.
        return false;
    }
}
