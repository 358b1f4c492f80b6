/*
 * Shows a chat picture message as a thumbnail in a chat list row, filling the sender-side or
 * receiver-side image view depending on whether the message is from self. setData resolves the
 * original picture and first tries to show a GIF directly: from a local file, from an emoticon
 * asset, or as a small remote GIF. Otherwise it loads a sized thumbnail URI through the image
 * loader. The view is sized either from the file's stored dimensions or from the loaded bitmap,
 * and resizeImageView scales every image to a quarter of the screen width with a clamped height.
 * The class also supplies preview, full and origin URIs to the photo viewer through
 * ShowImageManager, and it switches the upload progress views as the file-transfer callback.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.lib.GifDisplayer;
import com.nd.module_im.ImModuleConfig;
import com.nd.module_im.ModuleResources;
import com.nd.module_im.ServerConfig;
import com.nd.module_im.common.utils.DensityUtils;
import com.nd.module_im.common.utils.TransferUtils;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.viewInterface.chat.callback.FileDownloadCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import nd.sdp.android.im.core.utils.ImLog;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 图片消息
 *
 */
public class ChatListItemView_Picture extends ChatListItemView implements ShowImageManager.Callback, FileDownloadCallback {
	// 发送图片缩略图
	MaskShapImageView sendPicView;
	// 接收图片缩略图
	MaskShapImageView receivePicView;
	/**
	 * GIF badges found in the inflated layout; setData hides both, then shows the badge for the
	 * current side only when a remote GIF is shown as a static thumbnail.
	 */
	protected ImageView receiveGifIcon;
	protected ImageView sendGifIcon;

	/**
	 * Used when the picture file has no stored width or height: the view stays FIT_START while
	 * loading or after a failure, and once a bitmap arrives it switches to CENTER_CROP and takes
	 * its size from the bitmap's own dimensions.
	 */
	private ImageLoadingListener layoutAdjustListener = new ImageLoadingListener(){
		@Override
		public void onLoadingStarted(String s, View pView) {
			if (pView != null && pView instanceof ImageView){
				((ImageView)pView).setScaleType(ImageView.ScaleType.FIT_START);
			}
		}

		@Override
		public void onLoadingFailed(String s, View pView, FailReason pFailReason) {
			if (pView != null && pView instanceof ImageView){
				((ImageView)pView).setScaleType(ImageView.ScaleType.FIT_START);
			}
		}

		@Override
		public void onLoadingComplete(String s, View pView, Bitmap pBitmap) {
			if (pBitmap != null && pView != null && pView instanceof ImageView){
				((ImageView)pView).setScaleType(ImageView.ScaleType.CENTER_CROP);
				resizeImageView((ImageView) pView,pBitmap.getWidth(),pBitmap.getHeight(),false);
			}
		}

		@Override
		public void onLoadingCancelled(String s, View pView) {

		}

		@Override
		public void onLoadingProgress(long current, long total) {

		}
	};

	/**
	 * Used when the stored dimensions are known and the view was already sized before loading, so
	 * it only swaps the scale type and never resizes.
	 */
	private ImageLoadingListener scaleTypeListener = new ImageLoadingListener(){
		@Override
		public void onLoadingStarted(String s, View pView) {
			if (pView != null && pView instanceof ImageView){
				((ImageView)pView).setScaleType(ImageView.ScaleType.FIT_START);
			}
		}

		@Override
		public void onLoadingFailed(String s, View pView, FailReason pFailReason) {
			if (pView != null && pView instanceof ImageView){
				((ImageView)pView).setScaleType(ImageView.ScaleType.FIT_START);
			}
		}

		@Override
		public void onLoadingComplete(String s, View pView, Bitmap pBitmap) {
			if (pView != null && pView instanceof ImageView){
				((ImageView)pView).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}

		@Override
		public void onLoadingCancelled(String s, View pView) {

		}

		@Override
		public void onLoadingProgress(long current, long total) {

		}
	};

	/**
	 * Listener for small remote GIFs that resizes the view to the decoded frame's size; a null
	 * view fails the instanceof test, so no separate null check is needed.
	 */
	private com.nostra13.universalimageloader.core.assist.ImageLoadingListener smallGifListener = new com.nostra13.universalimageloader.core.assist.ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String s, View view) {

		}

		@Override
		public void onLoadingFailed(String s, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			if (bitmap != null && view instanceof ImageView){
				resizeImageView((ImageView)view, bitmap.getWidth(), bitmap.getHeight(), true);
			}
		}

		@Override
		public void onLoadingCancelled(String s, View view) {

		}

		@Override
		public void onLoadingProgress(long current, long total) {

		}
	};

	/**
	 * Screen size is read once in the constructor; thumbWidth is a quarter of the width, and
	 * minHeight is 50dp converted to pixels.
	 */
	private int screenWidth;
	private int screenHeight;
	private int thumbWidth;
	private int minHeight;

	/**
	 * 构造函数，用于初始化view
	 */
	public ChatListItemView_Picture(Context context) {
		// initPictureViews adds the picture views to myLayout and contactLayout, so it must run
		// after super. The size fields are set after it, so nothing called during view creation
		// may rely on them.
		super(context);
		// 初始化子view，即初始化消息item主体
		initPictureViews();
		screenWidth =  getResources().getDisplayMetrics().widthPixels;
		screenHeight =  getResources().getDisplayMetrics().heightPixels;
		// For example, a 1080px-wide screen gives a thumbWidth of 270.
		thumbWidth = screenWidth / 4;
		minHeight = DensityUtils.dip2px(context,50.0F);
		// Points the inherited progressCallback at this instance, so transfer progress reaches
		// showUploadProgress, hideNameView and isCurrentUrl.
		progressCallback = this;
	}

	@Override
	public void initViews(Context context) {
		// 布局填充器
		getThemedInflater(context).inflate(ModuleResources.LayoutIds.im_chat_list_item_picture, this, true);
		// Badge lookups need the picture layout inflated into this view first; the base initViews
		// runs only afterwards.
		receiveGifIcon = (ImageView) findViewById(ModuleResources.ViewIds.imgGifIconReceive);
		sendGifIcon = (ImageView) findViewById(ModuleResources.ViewIds.imgGifIconSend);
		super.initViews(context);
	}

	/**
	 * 获取图片文件
	 *
	 */
	private IPictureFile getOriPicture(){
		// The cast is unconditional, so a message that is not an IPictureMessage throws
		// ClassCastException here.
		return ((IPictureMessage)message).getOriPicture();
	}


	@Override
	public ISDPMessage getData() {
		return message;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setLongClickListener(View.OnLongClickListener listener) {
		receivePicView.setOnLongClickListener(listener);
		sendPicView.setOnLongClickListener(listener);
		// Each picture view is tagged with this row, so a shared long-click listener can find the
		// row from the clicked view.
		receivePicView.setTag(this);
		sendPicView.setTag(this);
		setOnLongClickListener(listener);
	}

	@Override
	ISDPFile getSDPFile() {
		return  getOriPicture();
	}

	// 初始化子view，即初始化消息item主体的图片
	private void initPictureViews() {
		sendPicView = createPicView(true, getContext());
		receivePicView = createPicView(false, getContext());

		// Both views always exist; setData chooses which one to fill for the current message.
		myLayout.addView(sendPicView);
		contactLayout.addView(receivePicView);
	}

	@Override
	public void setData(ISDPMessage message) {
		super.setData(message);
		// Rows are reused for other messages, so both badges start hidden and the old sizes are
		// cleared before the side is chosen.
		receiveGifIcon.setVisibility(GONE);
		sendGifIcon.setVisibility(GONE);
		// 重置发送方发的图片以及接收方发的图片的布局
		resetLayoutParams();
		MaskShapImageView displayView;
		ImageView gifIcon;
		if (this.message.isFromSelf()){
			displayView = sendPicView;
			gifIcon = sendGifIcon;
		}else{
			gifIcon = receiveGifIcon;
			displayView = receivePicView;
		}

		IPictureFile ori = getOriPicture();
		if (ori == null){
			ImLog.log("chatLog", "invalid picture message:" + this.message.toString() + ",conversationId"
					+ this.message.getConversationId() + ",currentUri:" + ImModuleConfig.getCurrentUri());
			// Cancelling the pending load keeps an earlier request from filling this reused view
			// after it has been cleared.
			ImageLoader.getInstance().cancelDisplayTask(displayView);
			displayView.setImageDrawable(null);
			return;
		}
		// Re-enabled on every bind because the emoticon branch of loadGifImage turns both off, and
		// a reused view would keep that state.
		displayView.setShowMask(true);
		displayView.setShowShap(true);
		try {
			boolean isGif = ori.getMimeType()!=null && ori.getMimeType().contains("gif");
			// loadGifImage returns false when the GIF must be shown as a static thumbnail instead.
			if (isGif && loadGifImage(displayView)){
				// gif 已直接显示，不再加载缩略图
				return;
			}
			String thumbUri = getThumbUri(ori,isGif,ServerConfig.THUMB_SIZE);

			if (thumbUri != null && !thumbUri.startsWith("file://") && isGif) {
				gifIcon.setVisibility(VISIBLE);
			}
			// A zero dimension means the size is unknown until the bitmap loads; otherwise the
			// view is sized before loading, so the row has its final height early.
			if (ori.getWidth() == 0 || ori.getHeight() == 0) {
				ImageLoader.getInstance().displayImage(thumbUri, displayView,
						ImModuleConfig.imageOptions, layoutAdjustListener);
			} else {
				resizeImageView(displayView, ori.getWidth(), ori.getHeight(), false);
				ImageLoader.getInstance().displayImage(thumbUri, displayView,
						ImModuleConfig.imageOptions, scaleTypeListener);
			}

			String fileThumbUri = getFileThumbUri(ori,isGif,ServerConfig.THUMB_SIZE);
			// The row itself is tagged with the thumbnail URI built from the file's own path,
			// unlike the picture views, which are tagged with the row.
			setTag(fileThumbUri);

		} catch (IMException e) {
			// On IMException the view keeps whatever was set before the failure, and the error is
			// only logged.
			e.printStackTrace();
			ImLog.log("chatLog", "invalid picture message:" + this.message.toString() + ",conversationId"
					+ this.message.getConversationId() + ",currentUri:" + ImModuleConfig.getCurrentUri());
		}
	}

	private String getThumbUri(IPictureFile ori, boolean isGif, int width) {
        String thumbUri;
		String localPath = getTransmitFilePath();
		if (!TextUtils.isEmpty(localPath) && message.isFromSelf() && new File(localPath).exists()){
            thumbUri = "file://"  + localPath;
			Log.d("chatLog", "show thumb(local):" + thumbUri);
        }else if (TextUtils.isEmpty(ori.getUrl())) {
            thumbUri = null;
        }else{
			thumbUri = TransferUtils.getSizedUrl(ori.getUrl(), width);
			if (isGif) {
				thumbUri += "&ext=jpg";
			}
		}
		return thumbUri;
	}

	/**
	 * Same choice as getThumbUri, but the local candidate is the SDP file's path rather than the
	 * transmit file. setData calls it only after checking that the original picture is non-null.
	 */
	private String getFileThumbUri(IPictureFile ori, boolean isGif, int width) {
        String thumbUri;
		ISDPFile sdpFile = getSDPFile();
        String localPath = sdpFile.getPath();

        if (!TextUtils.isEmpty(localPath) && message.isFromSelf() && new File(localPath).exists()){
            thumbUri = "file://"  + localPath;
			Log.d("chatLog", "show thumb(local):" + thumbUri);
        }else if (TextUtils.isEmpty(ori.getUrl())) {
            thumbUri = null;
        }else{
			thumbUri = TransferUtils.getSizedUrl(ori.getUrl(), width);
			if (isGif) {
				thumbUri += "&ext=jpg";
			}
        }
		return thumbUri;
	}

	private void resetLayoutParams() {
		// Both views go back to WRAP_CONTENT; the null checks cover views whose layout params have
		// not been assigned yet.
		LinearLayout.LayoutParams lpSend = (LinearLayout.LayoutParams) sendPicView.getLayoutParams();
		if (lpSend != null) {
			lpSend.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lpSend.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			sendPicView.setLayoutParams(lpSend);
		}

		LinearLayout.LayoutParams lpReceive = (LinearLayout.LayoutParams) receivePicView.getLayoutParams();
		if (lpReceive != null) {
			lpReceive.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lpReceive.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			receivePicView.setLayoutParams(lpReceive);
		}
	}

	/**
	 * Returns true once a GIF display has been started, or false when the caller should load a
	 * static thumbnail instead.
	 */
	private boolean loadGifImage(MaskShapImageView pImageView) throws IMException {
		IPictureFile file = getOriPicture();
		String filePath = file.getPath();
		if (!TextUtils.isEmpty(filePath)) {
			// 如果本地存在该图片，则从本地读取
			filePath = getTransmitFilePath();
			if (filePath == null){
				return false;
			}
			File gifFile = new File(filePath);
			if (gifFile.exists()) {
				String uri = "file://"  + filePath;
				GifDisplayer.displayGif(pImageView, uri, ImModuleConfig.imageOptions);
				resizeImageView(pImageView, file.getWidth(), file.getHeight(), true);
				return true;
			}
		} else {
			String uri = file.getUrl();
			if (TextUtils.isEmpty(uri)){
				ImLog.log("chatLog", "show gif message error with empty path and url:"
						+ this.message.toString());
				return false;
			}
			// Emoticon GIFs are drawn without the bubble shape or mask. loadAssetGif sizes the
			// view from the decoded asset before display.
			if (uri.startsWith("smiley://")){//表情大表情消息
				pImageView.setShowShap(false);
				pImageView.setShowMask(false);
				uri = EmotionManager.getInstance().decodePic(uri);
				loadAssetGif(pImageView,uri);
				GifDisplayer.displayGif(pImageView, uri, ImModuleConfig.imageOptions);
				return true;
			}
		}
		// Files over 50 * 1024 = 51200 bytes return false, so only small GIFs animate inline.
		if (file.getFilesize() > 50 * 1024) {
			// 超过50k的gif不在此直接加载
			return false;
		}
		String gifUri = TransferUtils.getSizedUrl(file.getUrl(), ServerConfig.THUMB_SIZE);
		GifDisplayer.displayGifWithListener(pImageView, gifUri, ImModuleConfig.imageOptions, smallGifListener, null);
		// Sized first from the stored dimensions; smallGifListener resizes again once a frame is
		// decoded.
		resizeImageView(pImageView, file.getWidth(), file.getHeight(), true);
		return true;
	}

	/**
	 * Only sizes the view: the bounds-only decode reads dimensions without loading pixels, and any
	 * non-asset URI is ignored.
	 */
	private void loadAssetGif(ImageView pView,String uri){
		if (uri == null || !uri.startsWith("assets://")){
			return;
		}
		String path = uri.replace("assets://","");
		InputStream is = null;
		try
		{
			is = getContext().getAssets().open(path);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.Options options2 = options;
			BitmapFactory.decodeStream(is, null, options2);//必须先调用decodeStream，否则宽高为0
			// If the bounds can't be read, the view keeps its current size.
			if (options2.outHeight == 0 || options2.outWidth == 0){
				return;
			}
			//根据表框宽度得到缩放自后的高度
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pView.getLayoutParams();
			// For example, a 200x100 asset with thumbWidth 270 gives a height of 100 * 270 / 200 =
			// 135.
			int height = options2.outHeight * thumbWidth / options2.outWidth;
			lp.height = height;
			lp.width = thumbWidth;
			pView.setLayoutParams(lp);
		} catch (IOException e)
		{
			// On an IOException the view keeps its current size; the stream is still closed in
			// finally.
			e.printStackTrace();

		}finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				} catch (IOException e)
				{
					e.printStackTrace();

				}
			}
		}
	}

	/**
	 * 计算图片合理的大小，使得足够清晰
	 */
	private void resizeImageView(ImageView pView, int curWidth, int curHeight, boolean isSmallGif) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pView.getLayoutParams();
		if (curWidth == 0 ){
			curWidth = thumbWidth;
		}
		if (curHeight == 0){
			curHeight = minHeight;
		}
		int fixWidth = curWidth;
		int fixHeight = curHeight;
		if (curWidth != thumbWidth) {
			fixWidth = thumbWidth;
			// For example, with thumbWidth 270, a 1080x1920 image gives 270 * 1920 / 1080 = 480.
			fixHeight = thumbWidth * curHeight / curWidth;
			// A narrow tall image such as 100x2000 on a 1080px screen would reach 5400, so it is
			// capped at the screen width, 1080.
			if ((curWidth < thumbWidth)&&(fixHeight > screenWidth)) {
				fixHeight = screenWidth;
			}
		}
		// The final height always lies between minHeight and screenHeight.
		if (fixHeight < minHeight){
			fixHeight = minHeight;
		}
		if (fixHeight > screenHeight){
			fixHeight = screenHeight;
		}
		// Layout params are set only when they change, which avoids a relayout for every load
		// callback.
		if (lp.width != fixWidth || lp.height != fixHeight) {
			lp.width = fixWidth;
			lp.height = fixHeight;
			pView.setLayoutParams(lp);
			postInvalidate();
		}
	}

	/**
	 * 创建图片view
	 */
	private MaskShapImageView createPicView(boolean isSend, Context pContext) {
		// Sender and receiver bubbles get different shape and mask drawables; CENTER_CROP is the
		// default until a loader listener changes it.
		MaskShapImageView riv = new MaskShapImageView(pContext);
		if (isSend) {
			riv.setShapeImageResource(  ModuleResources.DrawableIds.chat_dialog_shape_bg_me_normal);
			riv.setMaskImageResource( ModuleResources.DrawableIds.chat_dialog_bg_me_pic_selector);
		} else {
			riv.setShapeImageResource(  ModuleResources.DrawableIds.chat_dialog_shape_bg_other_normal);
			riv.setMaskImageResource( ModuleResources.DrawableIds.chat_dialog_bg_other_pic_selector);
		}
		riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return riv;
	}

	@Override
	public String getLocalMsgId() {
		return message.getLocalMsgID();
	}

	@Override
	public boolean downloadFromSdpFile() {
		// True for own messages, whose file is taken from the local SDP file.
		return message.isFromSelf();
	}

	@Override
	public String getConversationId() {
		return this.message.getConversationId();
	}

	@Override
	public ViewGroup getViewParent() {
		return (ViewGroup) getParent();
	}

	@Override
	public ImageView asImageView(View v) {
		return v instanceof ImageView ? (ImageView) v : null;
	}

	@Override
	public Info getThumbAndFullInfo() {
		IPictureFile pic = getOriPicture();
		boolean isGif = (pic.getMimeType() != null && pic.getMimeType().contains("gif"));
		String thumbUri = getThumbUri(pic, isGif, ServerConfig.THUMB_SIZE);
		String fullUri = getThumbUri(pic, isGif, ServerConfig.FULL_SIZE);
		String oriUri = getThumbUri(pic, isGif, 0);

		Info srcInfo = PicInfo.newBuilder()
				.previewUrl(thumbUri)
				.url(fullUri)
				.originUrl(oriUri)
				.build();
		return srcInfo;
	}

	@Override
	public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader) {
		// super runs first because the ShowImageManager below is built from the photoDownloader
		// that the base class stores.
		super.setPhotoViewExtraDownloader(photoViewExtraDownloader);
		ShowImageManager showImgManager = new ShowImageManager(photoDownloader, this);
		// One click listener is shared by both picture views.
		receivePicView.setOnClickListener(showImgManager.getClickListener());
		sendPicView.setOnClickListener(showImgManager.getClickListener());
	}

	@Override
	public void showUploadProgress(long now, long total) {
		// Shows the progress bar and the percent text and hides the send status while the upload
		// runs.
		sendingProgress.setVisibility(VISIBLE);
		sendStatusView.setVisibility(GONE);
        sendProgressText.setVisibility(VISIBLE);
		Log.d("ChatListItemVIew_Pic", "showUploadingLayout:" + TransferUtils.getProgressPercent(now, total));
        sendProgressText.setText(TransferUtils.getProgressPercent(now, total)+"%");
	}

	@Override
	public void hideNameView() {

		// Restores the send status and hides the progress views.
		sendingProgress.setVisibility(GONE);
		sendStatusView.setVisibility(VISIBLE);
        sendProgressText.setVisibility(GONE);
	}

	@Override
	public void isCurrentUrl(String url) {
     	// Hides the progress bar, the percent text and the send status.
     	sendingProgress.setVisibility(GONE);
		sendStatusView.setVisibility(GONE);
        sendProgressText.setVisibility(GONE);
	}

	/**
	 * Returns null when there is no file, no transmit file, or when getTransmitFile throws a
	 * RuntimeException, which is caught and printed.
	 */
	private String getTransmitFilePath() {
		String filePath = null;
		ISDPFile file = getSDPFile();
		if (file != null){
			try {
				File f = file.getTransmitFile();
				if (f != null){
					filePath = f.getPath();
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}
}
