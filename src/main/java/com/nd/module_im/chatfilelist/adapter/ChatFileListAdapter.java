/*
 * Binds a list of chat file records to rows that show file icon, name, size, time, uploader name
 * and transfer progress, with one action button per row. Download rows and upload rows are drawn
 * by separate branches of getView, and the row's FileState picks the button icon and progress
 * display. Taps on the button go through itemClickListener, which either opens the file or checks
 * network and storage before passing the download to the OnDownload listener. The notify* methods
 * find the matching record by local path (uploads) or download id (downloads), change its state in
 * place and redraw. Each row's uploader name is fetched asynchronously, and the pending lookup is
 * kept in the row's holder and in a composite so that it can be cancelled.
 */
package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nd.android.sdp.module_file_explorer.utils.AndroidFileContext;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.contentService.ContentService;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.bean.FileType;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.utils.ChatFileUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * ChatFile适配器
 */
public class ChatFileListAdapter extends BaseAdapter {
    /**
     * Null until setData or append runs; getCount reports 0 while it is null, and insert ignores
     * calls until then.
     */
    protected List<FileInfo> mFileInfoList;
    protected LayoutInflater mInflater;
    protected OnDownload mOnDownload;
    protected OnOpen mOnOpen;
    protected OnSession mOnSession;
    /**
     * Tracks every uploader-name lookup that is still pending. After clear() has unsubscribed it,
     * RxJava unsubscribes right away anything added later, so lookups started after that point
     * never deliver.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    protected Context mContext;
    /**
     * Zero means the built-in open icon is used for finished downloads; any other value is used as
     * a drawable resource id.
     */
    protected int mOpenIconResId = 0;

    public ChatFileListAdapter(Context context) {
        mContext = context;
        // Inflating through the themed wrapper makes row layouts take IM module theme attributes,
        // whatever the theme of the passed context.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mContext,R.style.im_chat_IMModuleTheme);
        mInflater = LayoutInflater.from(contextThemeWrapper);
    }

    public void setOnDownload(OnDownload pOnDownload) {
        mOnDownload = pOnDownload;
    }

    public void setOnOpen(OnOpen pOnOpen) {
        mOnOpen = pOnOpen;
    }

    public void setOnSession(OnSession onSession) {
        mOnSession = onSession;
    }

    public void setOpenICon(int openIconResIdp) {
        mOpenIconResId = openIconResIdp;
    }

    @Override
    public int getCount() {
        return mFileInfoList == null ? 0 : mFileInfoList.size();
    }

    @Override
    public FileInfo getItem(int position) {
        // Throws if called before any data is set; getCount returns 0 in that case, so the list
        // itself does not ask.
        return mFileInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * A recycled row may still be waiting on the previous file's lookup. Cancelling it first stops
     * an old name from being written over the new file's row.
     */
    protected void setCreateName(final ViewHolder viewHolder, FileInfo fileInfo) {
        if(viewHolder.subscription != null){
            viewHolder.subscription.unsubscribe();
            subscriptions.remove(viewHolder.subscription);
        }
        final String uri = "" + fileInfo.getOwnUid() ;
        // If the lookup emits and completes during subscribe, onCompleted runs before this
        // assignment, so the field ends up holding an already finished subscription, which the
        // check below keeps out of the composite.
        viewHolder.subscription = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER,uri).subscribe(new Subscriber(){

            @Override
            public void onNext(Object s) {
                setDisplayName((CharSequence) s);
            }

            @Override
            public void onCompleted() {
                // Clearing the field marks that no lookup is pending, so the next bind has nothing
                // to cancel. The entry is also dropped from the composite.
                subscriptions.remove(viewHolder.subscription);
                viewHolder.subscription = null;
            }

            @Override
            public void onError(Throwable e) {
                // On failure the name view stays hidden, because getView set it GONE before
                // starting the lookup.
                subscriptions.remove(viewHolder.subscription);
                viewHolder.subscription = null;
            }

            public void setDisplayName(CharSequence displayName) {
                // Falls back to the raw uid text; for example, an owner uid of 12345 with an empty
                // display name puts "12345" into the uploader string.
                String name = uri;
                if (!TextUtils.isEmpty(displayName)) {
                    name = displayName.toString();
                }

                String show = mContext.getString(R.string.im_chat_uploader);
                // The resource string is used as the format pattern, with the name as its one
                // argument.
                show = String.format(show, name);

                viewHolder.createNameView.setVisibility(View.VISIBLE);
                viewHolder.createNameView.setText(show);
            }
        });

        // Each pending lookup is also added to the composite so clear() can cancel them all at once.
        if (!viewHolder.subscription.isUnsubscribed()) {
            subscriptions.add(viewHolder.subscription);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing no parent means the row's root layout params from XML are not applied.
            convertView = mInflater.inflate(R.layout.im_chat_person_chat_file_list_item, null);
            ViewHolder holder = createViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        FileInfo fileInfo = getItem(position);
        // The icon's tag holds the dentry id this row last showed. A case-insensitive match means
        // the same file is being rebound, and reloading a local file icon is skipped.
        boolean isSameItem = false;
        if (viewHolder.icon.getTag() != null) {
            String denertyId = (String) viewHolder.icon.getTag();
            if (!TextUtils.isEmpty(denertyId) && denertyId.equalsIgnoreCase(fileInfo.getDentryId())) {
                isSameItem = true;
            }
        }

        if (!isSameItem) {
            viewHolder.icon.setTag(fileInfo.getDentryId());
        }

        // Download rows: a finished file shows the open icon, a running transfer shows pause, and
        // paused, failed or unstarted files show the download icon.
        if (fileInfo.getType() == FileType.DOWNLOAD) {  //下载
            if (fileInfo.getState() == FileState.TRANSMIT_SUCCESS) {  //完成
                if (0 == mOpenIconResId) {
                    viewHolder.downloadButton.setImageResource(R.drawable.chat_file_list_open);
                } else {
                    viewHolder.downloadButton.setImageResource(mOpenIconResId);
                }
            } else if (fileInfo.getState() == FileState.TRANSMIT_PAUSE) {
                viewHolder.downloadButton.setImageResource(R.drawable.chat_file_down_load);
            } else if (fileInfo.getState() == FileState.TRANSMITTING) {  //下载中
                viewHolder.downloadButton.setImageResource(R.drawable.chat_icon_pause);
            } else {
                viewHolder.downloadButton.setImageResource(R.drawable.chat_file_down_load);
            }

            // Finished downloads take their icon from the local file. Any other state loads the
            // server thumbnail for the dentry, and that load runs on every bind even for the same
            // item.
            if (fileInfo.getState() == FileState.TRANSMIT_SUCCESS) {
                if (!isSameItem) {
                    FileIconManager.INSTANCE.setFileIcon(
                            mContext,
                            true,
                            fileInfo.getFilePath(),
                            fileInfo.getFileName(),
                            viewHolder.icon,
                            null,
                            null);
                }
            } else {
                String url = ContentService.instance.getDownloadPictureUrl(fileInfo.getDentryId(), IMConst.DEFAULT_THUMB_SIZE);
                HashMap<String, String> requestHeader = null;
                FileIconManager.INSTANCE.setFileIcon(
                        mContext,
                        false,
                        url,
                        fileInfo.getFileName(),
                        viewHolder.icon,
                        null,
                        requestHeader);
            }

            viewHolder.shareButton.setVisibility(View.GONE);

            // The position stored here is what itemClickListener reads to find the record, so it
            // has to be reset on every bind of a recycled row.
            viewHolder.downloadButton.setTag(position);
            viewHolder.shareButton.setTag(position);

            if(fileInfo.getState()==FileState.TRANSMITTING){
                viewHolder.progressView.setVisibility(View.VISIBLE);
                // Percent done is transmitted bytes times 100 over size. For example, 256 of 1024
                // gives 25, and a size of 0 shows 0 instead of dividing by zero.
                double value = 0;
                if(fileInfo.getSize()>0){
                    value = fileInfo.getmTransmitSize()*100/((double)fileInfo.getSize());
                }
                viewHolder.progressView.setProgress((int)value);
                Logger.d("FileListAdapter", "file download progress:" + value);
            }else{
                viewHolder.progressView.setVisibility(View.GONE);
            }
            viewHolder.downloadButton.setVisibility(View.VISIBLE);

            viewHolder.fileNameView.setTextColor(mContext.getResources().getColor(R.color.im_chat_black));
            viewHolder.fileNameView.setText(fileInfo.getFileName());
            viewHolder.fileSizeView.setVisibility(View.VISIBLE);
            viewHolder.fileSizeView.setText(Util.getSize(fileInfo.getSize()));
            viewHolder.createTimeView.setVisibility(View.VISIBLE);
            viewHolder.createTimeView.setText(ChatFileUtil.getChatFileShowTime(fileInfo.getTime()));
            // Hidden here and shown only when the name lookup delivers, so a failed or slow lookup
            // leaves no stale name.
            viewHolder.createNameView.setVisibility(View.GONE);
            setCreateName(viewHolder, fileInfo);
        } else {
            viewHolder.fileNameView.setText(fileInfo.getFileName());
            viewHolder.fileNameView.setTextColor(mContext.getResources().getColor(R.color.im_chat_gray_normal));
            viewHolder.fileSizeView.setVisibility(View.GONE);
            viewHolder.createNameView.setVisibility(View.GONE);
            viewHolder.createTimeView.setVisibility(View.GONE);

            viewHolder.progressView.setVisibility(View.GONE);
            if (!isSameItem) {
                FileIconManager.INSTANCE.setFileIcon(mContext,
                        true,
                        fileInfo.getFilePath(),
                        fileInfo.getFileName(),
                        viewHolder.icon,
                        null,
                        null);
            }
            if (fileInfo.getState() == FileState.TRANSMIT_SUCCESS) {
                viewHolder.downloadButton.setVisibility(View.GONE);
            } else {
                viewHolder.downloadButton.setImageResource(R.drawable.chat_file_list_uploading);
                viewHolder.downloadButton.setVisibility(View.VISIBLE);
            }
            viewHolder.downloadButton.setTag(position);
            viewHolder.shareButton.setVisibility(View.GONE);
            // A known size shows percent progress as in the download branch. An unknown size (0)
            // still shows the spinner at 0.
            if (fileInfo.getSize() != 0) {
                viewHolder.downloadButton.setImageResource(R.drawable.chat_file_list_uploading);
                viewHolder.downloadButton.setImageResource(R.drawable.chat_file_list_uploading);
                viewHolder.progressView.setVisibility(View.VISIBLE);
                double value = fileInfo.getmTransmitSize() * 100 / ((double) fileInfo.getSize());
                viewHolder.progressView.setProgress((int)value);
                Logger.d("FileListAdapter", "file upload progress:" + value);
            } else {
                viewHolder.progressView.setVisibility(View.VISIBLE);
                viewHolder.progressView.setProgress(0);
            }
            // A failed upload overrides what was set above: a retry hint in the time view, the
            // upload icon on the button and no progress.
            if (fileInfo.getState() == FileState.TRANSMIT_FAIL) {
                viewHolder.fileSizeView.setVisibility(View.GONE);
                viewHolder.createTimeView.setVisibility(View.VISIBLE);
                viewHolder.createTimeView.setText(mContext.getString(R.string.im_chat_file_upload_faild_retry));
                viewHolder.downloadButton.setVisibility(View.VISIBLE);
                viewHolder.downloadButton.setImageResource(R.drawable.chat_file_list_upload);
                viewHolder.progressView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Reuses the existing list object and copies the given items into it; the argument must not be
     * null.
     */
    public void setData(List<FileInfo> fileInfoList) {
        if (mFileInfoList == null) {
            mFileInfoList = new ArrayList<FileInfo>();
        } else {
            mFileInfoList.clear();
        }
        mFileInfoList.addAll(fileInfoList);
        notifyDataSetChanged();
    }

    private ViewHolder createViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon_type);
        viewHolder.fileNameView = (TextView) convertView.findViewById(R.id.file_name);
        viewHolder.fileSizeView = (TextView) convertView.findViewById(R.id.file_size);
        viewHolder.createNameView = (TextView) convertView.findViewById(R.id.create_name);
        viewHolder.createTimeView = (TextView) convertView.findViewById(R.id.create_time);
        viewHolder.progressView = (CircularProgressView) convertView.findViewById(R.id.upload_download_progress_bar);
        viewHolder.downloadButton = (ImageView) convertView.findViewById(R.id.download);
        viewHolder.shareButton = (ImageView) convertView.findViewById(R.id.share);
        // Only the action button responds to taps, because the share button is hidden on every
        // row.
        viewHolder.downloadButton.setOnClickListener(itemClickListener);
        return viewHolder;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position written during getView, so it refers to the list as it was
            // at the last bind.
            int position = (Integer) v.getTag();
            final FileInfo item = mFileInfoList.get(position);
            if (item.getType() == FileType.DOWNLOAD) {
                if (item.getState() == FileState.TRANSMIT_SUCCESS) {
                    // A missing file, or a path that makes File throw, resets the record to
                    // unstarted and starts a new download instead of opening it.
                    boolean isExit = false;
                    try {
                        File file = new File(item.getFilePath());
                        isExit = file.exists();
                    } catch (Exception e) {
                    }
                    if (!isExit) {
                        item.setState(FileState.TRANSMIT_UNSTART);
                        checkAndStartDownload(item, position);
                    } else if (mOnOpen != null) {
                        mOnOpen.onOpen(item);
                    }
                } else {
                    // Every state other than finished, including a transfer already running, is
                    // passed again to the download listener, which decides whether that means
                    // pause or resume.
                    checkAndStartDownload(item, position);
                }
            } else {
                // Only failed uploads react to a tap, and an OnDownload listener must be set by
                // then because it is called without a check.
                if (item.getState() == FileState.TRANSMIT_FAIL) {
                    mOnDownload.onUpload(item);
                }
            }
        }
    };

    /**
     * Network is checked before free storage for the file's size. A failure of either shows a
     * toast, and no listener is called.
     */
    private void checkAndStartDownload(FileInfo item, int position) {
        if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
            ToastUtils.display(mContext, R.string.im_chat_net_not_work);
        } else {
            FileUtil fu = FileUtil.getInstance();
            if (!fu.checkStorage(new AndroidFileContext(mContext), item.getSize())) {
                ToastUtils.display(mContext,R.string.im_chat_release_spase_for_download);
            } else {
                dispatchDownload(item, position);
            }
        }
    }

    /**
     * Returns the first upload record with the same local path, so only that one of any duplicates
     * is updated.
     */
    private FileInfo findUploadItem(String uploadFilePath) {
        if (mFileInfoList == null || mFileInfoList.isEmpty()) {
            return null;
        }
        for (FileInfo fileInfo : mFileInfoList) {
            if (fileInfo.getType() == FileType.UPLOAD && uploadFilePath.equals(fileInfo.getFilePath())) {
                return fileInfo;
            }
        }
        return null;

    }

    public void notifyUploadFaild(String uploadFilePath) {
        FileInfo fileInfo = findUploadItem(uploadFilePath);
        if (fileInfo != null) {
            fileInfo.setState(FileState.TRANSMIT_FAIL);
            notifyDataSetChanged();
        }
    }

    /**
     * Turns the upload record into a download record that carries the server dentry id, MIME type
     * and update time. It stays finished only if the local file still exists; otherwise it becomes
     * unstarted, so a tap downloads it again.
     */
    public void notifyUploadSuccess(String uploadFilePath, Dentry dentry) {
        FileInfo fileInfo = findUploadItem(uploadFilePath);
        if (fileInfo != null) {
            fileInfo.setState(FileState.TRANSMIT_SUCCESS);
            fileInfo.setDentryId(dentry.getDentryId().toString());
            fileInfo.setType(FileType.DOWNLOAD);
            String mime = dentry.getINode() == null ? null : dentry.getINode().getMIME();
            if (mime != null) {
                fileInfo.setMime(mime);
            }
            fileInfo.setTime(dentry.getUpdateAt());
            File f = new File(uploadFilePath);
            if (!f.exists()) {
                fileInfo.setState(FileState.TRANSMIT_UNSTART);
            } else {
                //同一文件(md5与mime相同)的下载记录也标记为已完成
                for (FileInfo info : mFileInfoList) {
                    if (info.getType() == FileType.DOWNLOAD && android.text.TextUtils.equals(fileInfo.getMd5(), info.getMd5())
                            && android.text.TextUtils.equals(fileInfo.getMime(), info.getMime())) {
                        info.setState(FileState.TRANSMIT_SUCCESS);
                        info.setFilePath(uploadFilePath);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void notifyUploadTransmit(String uploadFilePath, long bytesWritten, long totalSize) {
        FileInfo fileInfo = findUploadItem(uploadFilePath);
        if (fileInfo != null) {
            fileInfo.setState(FileState.TRANSMITTING);
            fileInfo.setmTransmitSize(bytesWritten);
            // The size reported by the transfer fills in only a missing size, so a size already
            // known from the record is kept.
            if (fileInfo.getSize() == 0) {
                fileInfo.setSize(totalSize);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Matches records by the download id built from their dentry id. The given id must not be
     * null.
     */
    private FileInfo findDownloadItem(String downloadUrl) {
        if (mFileInfoList == null || mFileInfoList.isEmpty()) {
            return null;
        }
        for (FileInfo fileInfo : mFileInfoList) {
            String url = ChatFileUtil.makeDownloadModuleIdFromUrl(fileInfo.getDentryId());
            if (fileInfo.getType() == FileType.DOWNLOAD && downloadUrl.equals(url)) {
                return fileInfo;
            }
        }
        return null;

    }

    public void notifyDownloadPause(String downloadUrl) {
        FileInfo fileInfo = findDownloadItem(downloadUrl);
        if (fileInfo != null) {
            fileInfo.setState(FileState.TRANSMIT_PAUSE);
            notifyDataSetChanged();
        }
    }

    /**
     * Only the byte count is stored; totalSize is not used, so the percent shown depends on the
     * size already in the record.
     */
    public void notifyDownloadTransmit(String downloadUrl, long bytesWritten, long totalSize) {
        FileInfo fileInfo = findDownloadItem(downloadUrl);
        if (fileInfo != null) {
            fileInfo.setmTransmitSize(bytesWritten);
            fileInfo.setState(FileState.TRANSMITTING);
            notifyDataSetChanged();
        }
    }

    public void notifyDownloadFaild(String downloadUrl) {
        FileInfo fileInfo = findDownloadItem(downloadUrl);
        if (fileInfo != null) {
            fileInfo.setState(FileState.TRANSMIT_FAIL);
            notifyDataSetChanged();
        }
    }

    public void notifyDownloadSuccess(String downloadUrl, String filePath) {
        FileInfo fileInfo = findDownloadItem(downloadUrl);
        if (fileInfo != null) {
            fileInfo.setFilePath(filePath);
            fileInfo.setState(FileState.TRANSMIT_SUCCESS);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes by equals and redraws even when nothing was removed.
     */
    public void delete(FileInfo pFileInfo) {
        if (pFileInfo != null) {
            if (mFileInfoList != null && mFileInfoList.size() > 0) {
                mFileInfoList.remove(pFileInfo);
            }
            notifyDataSetChanged();
        }
    }

    public void append(List<FileInfo> pFileInfos) {
        if (mFileInfoList == null) {
            mFileInfoList = new ArrayList<FileInfo>();
        }
        mFileInfoList.addAll(pFileInfos);
        notifyDataSetChanged();
    }

    /**
     * Ignored when the list is unset, the index is outside 0..size, or an equal record is already
     * present. With 3 items, index 3 appends at the end and index 4 does nothing.
     */
    public void insert(int index, FileInfo fileInfo) {
        if (null == mFileInfoList || index < 0 || index > mFileInfoList.size() || mFileInfoList.contains(fileInfo)) {
            return;
        }

        mFileInfoList.add(index, fileInfo);
        notifyDataSetChanged();
    }

    public FileInfo getLastItem() {
        return mFileInfoList == null || mFileInfoList.isEmpty() ? null : mFileInfoList.get(mFileInfoList.size() - 1);
    }

    private void dispatchDownload(FileInfo item, int position) {
        if (mOnDownload != null) {
            mOnDownload.onDown(item, position);
        }
    }

    /**
     * Cached views of one row, plus the name lookup still pending for it, which the next bind
     * cancels.
     */
    protected static class ViewHolder {
        ImageView icon;
        TextView fileNameView;
        TextView fileSizeView;
        TextView createNameView;
        TextView createTimeView;
        CircularProgressView progressView;
        ImageView shareButton;
        ImageView downloadButton;
        Subscription subscription;
    }

    public interface OnDownload {
        public void onDown(FileInfo pFileInfo, int index);
        public void onUpload(FileInfo pFileInfo);
    }

    public interface OnOpen {
        public void onOpen(FileInfo pFileInfo);
    }

    public interface OnSession {
        public Session onSession();
    }

    /**
     * Cancels every pending name lookup; see the note on subscriptions for what happens to lookups
     * started afterward.
     */
    public void clear() {
        subscriptions.unsubscribe();
    }
}
