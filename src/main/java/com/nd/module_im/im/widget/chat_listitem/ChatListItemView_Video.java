/*
 * Renders one chat row for a video message using two bubbles built once: a send bubble placed in
 * the own-message container and a receive bubble placed in the contact container. setData points
 * the current* fields at one bubble's views, depending on whether the message came from the local
 * user. It then resets that bubble's overlays, lets the base class bind common data, loads the
 * thumbnail and writes the size and duration text. The upload and download callbacks, registered
 * on the base class in the constructor, change overlay visibility and progress through those
 * current* fields, so setData has to run before any callback. Taps go to an ImageClickManager,
 * which asks this view (as ThumbHost) for thumbnail and video URLs, and the cancel icon stops the
 * original video's download.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.module_im.ModuleResources;
import com.nd.module_im.ServerConfig;
import com.nd.module_im.common.utils.DensityUtils;
import com.nd.module_im.common.utils.FileSizeFormatter;
import com.nd.module_im.common.utils.TransferUtils;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.viewInterface.chat.callback.FileDownloadCallback;
import com.nd.module_im.viewInterface.chat.callback.FileUploadCallback;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

public class ChatListItemView_Video extends ChatListItemView implements ImageClickManager.ThumbHost, FileUploadCallback, FileDownloadCallback {
    /**
     * Shared by every row: getDisplayImageOptions builds it on first use and returns the same
     * instance afterwards.
     */
    private static DisplayImageOptions imageOptions = null;

    private TextView sendDurationView;
    private NdLoading sendLoading;
    private ImageView sendCancelView;
    private RelativeLayout receiveLayout2;
    private ImageView receivePlayView;
    private ImageView receiveFailedView;
    private TextView receiveSizeView;
    private TextView receiveDurationView;
    private NdLoading receiveLoading;
    private ImageView receiveCancelView;
    /**
     * The current* fields alias either the send or the receive views and are reassigned on every
     * setData; every callback below writes only through them.
     */
    private ImageView currentFailedView;
    private ImageView currentPlayView;
    private TextView currentSizeView;
    private ImageView currentCancelView;
    private NdLoading currentLoading;
    private TextView currentDurationView;
    private LinearLayout currentContainer;

    /**
     * Both thumbnail views are kept because loadThumb and getThumbView pick one by message
     * direction at call time.
     */
    ImageView sendThumbView;
    ImageView receiveThumbView;

    private RelativeLayout sendLayout2;
    private ImageView sendPlayView;
    private ImageView sendFailedView;
    private TextView sendSizeView;

    /**
     * Loading, empty-URI and failure all show the same default video drawable, with memory and
     * disk caching enabled.
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(ModuleResources.DrawableIds.chat_video_message_default)
                    .showImageForEmptyUri(ModuleResources.DrawableIds.chat_video_message_default)
                    .showImageOnFail(ModuleResources.DrawableIds.chat_video_message_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return imageOptions;
    }

    public ChatListItemView_Video(Context context) {
        super(context);
        initViews4(context);
        // Registering this as the base class's progress and download callbacks routes transfer
        // events to the FileUploadCallback and FileDownloadCallback methods below.
        progressCallback = this;
        downloadCallback = this;
    }

    private void initViews4(Context context) {
        // Both bubbles are inflated once per row with no parent and reused across every later
        // setData; only their visibility and content change.
        receiveLayout2 = (RelativeLayout) getThemedInflater(context).inflate(ModuleResources.LayoutIds.im_chat_list_item_video_receive, null);
        receiveFailedView = (ImageView) receiveLayout2.findViewById(ModuleResources.ViewIds.iv_video_failed);
        receivePlayView = (ImageView) receiveLayout2.findViewById(ModuleResources.ViewIds.iv_video_play);
        receiveThumbView = (ImageView) receiveLayout2.findViewById(ModuleResources.ViewIds.msiv_video_bg);
        receiveSizeView = (TextView) receiveLayout2.findViewById(ModuleResources.ViewIds.tv_video_size);
        receiveDurationView = (TextView) receiveLayout2.findViewById(ModuleResources.ViewIds.tv_video_duration);
        receiveLoading = (NdLoading) receiveLayout2.findViewById(ModuleResources.ViewIds.ndl_loading_progress);
        receiveCancelView = (ImageView) receiveLayout2.findViewById(ModuleResources.ViewIds.iv_video_cancel);

        sendLayout2 = (RelativeLayout) getThemedInflater(context).inflate(ModuleResources.LayoutIds.im_chat_list_item_video_send, null);
        sendFailedView = (ImageView) sendLayout2.findViewById(ModuleResources.ViewIds.iv_video_failed);
        sendPlayView = (ImageView) sendLayout2.findViewById(ModuleResources.ViewIds.iv_video_play);
        sendThumbView = (ImageView) sendLayout2.findViewById(ModuleResources.ViewIds.msiv_video_bg);
        sendSizeView = (TextView) sendLayout2.findViewById(ModuleResources.ViewIds.tv_video_size);
        sendDurationView = (TextView) sendLayout2.findViewById(ModuleResources.ViewIds.tv_video_duration);
        sendLoading = (NdLoading) sendLayout2.findViewById(ModuleResources.ViewIds.ndl_loading_progress);
        sendCancelView = (ImageView) sendLayout2.findViewById(ModuleResources.ViewIds.iv_video_cancel);


        // Both containers become transparent so only the video bubble is drawn, and get bottom
        // padding from the margin_chat_activity dimension converted by DensityUtils.
        myLayout.setBackgroundColor(getResources().getColor(ModuleResources.ColorIds.im_chat_transparent));
        myLayout.setPadding(0, 0, 0, DensityUtils.convertDimension(getContext(),getResources().getDimension(ModuleResources.DimenIds.margin_chat_activity)));

        contactLayout.setBackgroundColor(getResources().getColor(ModuleResources.ColorIds.im_chat_transparent));
        contactLayout.setPadding(0, 0, 0, DensityUtils.convertDimension(getContext(),getResources().getDimension(ModuleResources.DimenIds.margin_chat_activity)));

        myLayout.addView(sendLayout2);
        contactLayout.addView(receiveLayout2);

        // Both loading widgets are initialised here, because either one can become currentLoading
        // depending on the message bound later.
        sendLoading.initProgress();
        receiveLoading.initProgress();
    }

    @Override
    ISDPFile getSDPFile() {
        // Assumes the bound message is an IVideoMessage; any other type throws ClassCastException
        // here, including from showUploadingLayout.
        return ((IVideoMessage) message).getVideoFile();
    }

    @Override
    public void setData(ISDPMessage message) {
        // Own messages drive the send bubble in myLayout; all others drive the receive bubble in
        // contactLayout.
        if (message.isFromSelf()) {
            currentFailedView = sendFailedView;
            currentPlayView = sendPlayView;
            currentSizeView = sendSizeView;
            currentLoading = sendLoading;
            currentCancelView = sendCancelView;
            currentDurationView = sendDurationView;
            currentContainer = myLayout;
        } else {
            currentFailedView = receiveFailedView;
            currentPlayView = receivePlayView;
            currentSizeView = receiveSizeView;
            currentLoading = receiveLoading;
            currentCancelView = receiveCancelView;
            currentDurationView = receiveDurationView;
            currentContainer = contactLayout;
        }


        String localPath = getLocalVideoPath(message);
        // getLocalVideoPath returns null or a non-empty path, so the existence check runs only on
        // a real path.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            // 如果本地有缓存，则不再显示文件大小
          currentSizeView.setVisibility(View.GONE);
        } else {
          currentSizeView.setVisibility(View.VISIBLE);
        }

        // Clears every overlay before binding so state from a previous message on this row does
        // not linger; later transfer callbacks decide which overlay appears.
        currentFailedView.setVisibility(View.GONE);
        currentCancelView.setVisibility(View.GONE);
        currentLoading.setVisibility(View.GONE);
        currentPlayView.setVisibility(View.GONE);
        currentCancelView.setOnClickListener(cancelClickListener);

        super.setData(message);
        loadThumb(message);
        // Reads the inherited message field rather than the argument, so it uses whatever
        // super.setData left there.
        updateSizeAndDuration();
    }

    private void updateSizeAndDuration() {
        // Any exception, such as a failed cast, is logged and leaves the size and duration text as
        // it was; a null video file also leaves both unchanged.
        try {
            IVideoMessage videoMessage = (IVideoMessage) message;
            IVideoFile file = videoMessage.getVideoFile();
            if (file != null) {
                String contentSize = FileSizeFormatter.format(file.getFilesize());
                // Passed to formatDuration, which divides by 1000, so the value is treated as
                // milliseconds.
                int duration = file.getDuration();

                currentSizeView.setText(contentSize);
                currentDurationView.setText(formatDuration(duration));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ChatListItemVIew_Video",
                    "makeContent error : " + e.toString());
        }
    }

    private void loadThumb(ISDPMessage message) {
        if (message == null || !(message instanceof IVideoMessage)) {
            return;
        }

        IVideoMessage videoMessage = (IVideoMessage) message;
        ImageView imageView;
        String imageUri = "";
        // Direction comes from the message field, while the thumbnail data comes from the
        // parameter.
        if (this.message.isFromSelf()) {
            imageView = sendThumbView;
            if (videoMessage.getThumb() != null) {
                String localThumbUrl = videoMessage.getThumb().getPath();
                if (!TextUtils.isEmpty(localThumbUrl) && new File(localThumbUrl).exists()) {
                    imageUri = "file://" + localThumbUrl;
                }
            }
        } else {
            imageView = receiveThumbView;
        }

        // With no thumb, returns before displayImage, so the image view keeps whatever it last
        // showed and the row's tag is not updated.
        if (videoMessage.getThumb() == null) {
            return ;
        }

        if (TextUtils.isEmpty(imageUri)) {
            if (videoMessage.getThumb() != null) {
                String thumbDentryId = videoMessage.getThumb().getUrl();
                imageUri = TransferUtils.getDownloadUrl(thumbDentryId,
                        ServerConfig.THUMB_SIZE);
            }
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageUri, imageView, getDisplayImageOptions());

        setTag(imageUri);
    }

    /**
     * 获取本地视频文件路径
     */
    private String getLocalVideoPath(ISDPMessage message) {
        // Returns null for a non-video message, a missing video file or an empty path, so callers
        // never receive an empty string.
        if (message == null || !(message instanceof IVideoMessage)) {
            return null;
        }

        IVideoMessage videoMessage = (IVideoMessage) message;
        IVideoFile file = videoMessage.getVideoFile();
        if (file == null) {
            return null;
        }

        String path = file.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        return path;
    }

    /**
     * Converts milliseconds to m:ss, flooring to whole seconds and padding seconds below 10. For
     * example, 65500 becomes 65 s and then "1:05". Minutes are not wrapped into hours, so 3725000
     * becomes "62:05".
     */
    public static String formatDuration(long time) {
        int secTotal = (int) Math.floor(time / 1000f);
        StringBuilder sb = new StringBuilder();
        sb.append(secTotal / 60);
        sb.append(":");
        if (secTotal % 60 < 10) {
            sb.append("0");
        }
        sb.append(secTotal % 60);

        return sb.toString();
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        // Both containers are tagged with this row, so a listener receiving either container as
        // its view can reach the item view.
        myLayout.setOnLongClickListener(listener);
        contactLayout.setOnLongClickListener(listener);
        myLayout.setTag(this);
        contactLayout.setTag(this);
        setOnLongClickListener(listener);
    }

    @Override
    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader) {
        super.setPhotoViewExtraDownloader(photoViewExtraDownloader);
        // A new ImageClickManager is made on each call, using the downloader the base class keeps;
        // the same click listener goes on both containers.
        ImageClickManager showImgManager = new ImageClickManager(photoDownloader, this);
        myLayout.setOnClickListener(showImgManager.getOnClickListener());
        contactLayout.setOnClickListener(showImgManager.getOnClickListener());
    }

    //region ImageClickManager.ThumbHost
    @Override
    public String getLocalMsgId() {
        return message.getLocalMsgID();
    }

    @Override
    public boolean downloadFromSdpFile() {
        // Own videos report true and received ones false; ImageClickManager reads this to choose
        // its download source.
        return message.isFromSelf();
    }

    @Override
    public String getConversationId() {
        return message.getConversationId();
    }

    @Override
    public ViewGroup getViewParent() {
        return (ViewGroup) getParent();
    }

    @Override
    public ImageView getThumbView(View view) {
        // The view argument is not used; the thumbnail is chosen only by message direction.
        return message.isFromSelf() ? sendThumbView : receiveThumbView;
    }



    @Override
    public Info getThumbAndFullInfo() {
        // Returns null when there is no thumb. The thumbnail and full-image URLs both come from
        // the thumb's url, at THUMB_SIZE and FULL_SIZE.
        IVideoMessage message = (IVideoMessage) this.message;
        IVideoFile file = message.getVideoFile();
        String dentryId = file.getUrl();

        IPictureFile thumb = message.getThumb();
        VideoInfo result = null;
        if (thumb != null) {
            String thumbDentryId = thumb.getUrl();
            String thumbPath = TransferUtils.getDownloadUrl(thumbDentryId,
                    ServerConfig.THUMB_SIZE);
            String fullPath = TransferUtils.getDownloadUrl(thumbDentryId,
                    ServerConfig.FULL_SIZE);
            // Size 0 here matches the URL that cancelClickListener builds, so a cancel targets the
            // same download key.
            String originUrl = TransferUtils.getDownloadUrl(dentryId, 0);

            result = VideoInfo.newBuilder().thumb(thumbPath).fullImage(fullPath).videoUrl(originUrl)
                    .size(file.getFilesize()).md5(file.getMd5()).build();
        }

        return result;
    }
    //endregion

    //region FileUploadCallback
    @Override
    public void showUploadingLayout(long progressCurrent, long progressTotal) {
        Log.d("ChatListItemView_Video", "showUploadingLayout");
        currentCancelView.setVisibility(View.GONE);
        currentFailedView.setVisibility(View.GONE);
        currentLoading.setVisibility(View.VISIBLE);
        currentPlayView.setVisibility(View.GONE);
        // Shows 0 of 100 until the reported total reaches the file size. For example, total 1024
        // against a 2048-byte file leaves the bar empty, and only total 2048 shows the real
        // current/total ratio.
        if (progressTotal < getSDPFile().getFilesize()) {
            currentLoading.setProgress(0L, 100L);
        } else {
            currentLoading.setProgress(progressCurrent, progressTotal);
        }
    }

    @Override
    public void hideNameView() {
        // Clears the cancel, failed and loading overlays and shows the play icon.
        Log.d("ChatListItemView_Video", "showUploadFailLayout");
        currentCancelView.setVisibility(View.GONE);
        currentFailedView.setVisibility(View.GONE);
        currentLoading.setVisibility(View.GONE);
        currentPlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void isCurrentUrl(String url) {
        Log.d("ChatListItemView_Video", "showUploadSuccessLayout");
        // Events for the thumbnail's local path are ignored, so only the video's own completion
        // switches to the play icon.
        if (!isThumbPath(url)) {
            currentCancelView.setVisibility(View.GONE);
            currentFailedView.setVisibility(View.GONE);
            currentLoading.setVisibility(View.GONE);
            currentPlayView.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region FileDownloadCallback
    @Override
    public void showDownloadFailLayout(String urlInfo) {
        currentCancelView.setVisibility(View.GONE);
        currentFailedView.setVisibility(View.VISIBLE);
        currentLoading.setVisibility(View.GONE);
        currentPlayView.setVisibility(View.GONE);
    }

    @Override
    public void showDownloadingLayout(String urlInfo, long progressCurrent, long progressTotal) {
        // During download the cancel icon and progress are shown together; clicking cancel calls
        // cancelClickListener.
        currentCancelView.setVisibility(View.VISIBLE);
        currentFailedView.setVisibility(View.GONE);
        currentLoading.setVisibility(View.VISIBLE);
        currentLoading.setProgress(progressCurrent, progressTotal);
        currentPlayView.setVisibility(View.GONE);
    }

    @Override
    public void showNormalLayout(String urlInfo) {
        currentCancelView.setVisibility(View.GONE);
        currentFailedView.setVisibility(View.GONE);
        currentLoading.setVisibility(View.GONE);
        currentPlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showIdleLayout(String cancelInfo) {
        currentCancelView.setVisibility(View.GONE);
        currentFailedView.setVisibility(View.GONE);
        currentLoading.setVisibility(View.GONE);
        currentPlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPausedLayout(String urlInfo) {
        currentCancelView.setVisibility(View.GONE);
        currentFailedView.setVisibility(View.GONE);
        // The paused state keeps the loading widget visible alongside the play icon, unlike the
        // other terminal states.
        currentLoading.setVisibility(View.VISIBLE);
        currentPlayView.setVisibility(View.VISIBLE);
    }
    //endregion

    @Override
    protected boolean isValidPath(String urlInfo) {
        // The thumbnail's local path is accepted as valid without consulting the base class; every
        // other path defers to super.isValidPath.
        return isThumbPath(urlInfo) ? true : super.isValidPath(urlInfo);
    }

    /**
     * Matches against the thumb's local path (getPath), not its remote url; an empty argument, no
     * message or no thumb all yield false.
     */
    private boolean isThumbPath(String urlInfo) {
        if (TextUtils.isEmpty(urlInfo)) {
            return false;
        }

        if (message == null) {
            return false;
        }

        if (message instanceof IVideoMessage) {
            IPictureFile pictureFile = ((IVideoMessage) message).getThumb();
            if (pictureFile != null && urlInfo.equals(pictureFile.getPath())) {
                return true;
            }
        }

        return false;
    }

    // Cancels the download of the original video when the cancel view is clicked
    private View.OnClickListener cancelClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            IVideoMessage message = (IVideoMessage) ChatListItemView_Video.this.message;
            IVideoFile file = message.getVideoFile();
            if (file != null) {
                // The URL is built the same way as the videoUrl in getThumbAndFullInfo, with size
                // 0, so cancelDownload receives the key the download was started with.
                String originUrl = TransferUtils.getDownloadUrl(file.getUrl(),
                        0);
                photoDownloader.cancelDownload(originUrl);
            }
        }
    };
}
