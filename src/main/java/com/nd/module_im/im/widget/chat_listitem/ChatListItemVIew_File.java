/*
 * Chat row for a file message: it builds a sent-file card and a received-file card into the
 * parent's two containers, and setData points the current fields at one of them depending on
 * whether the message is from the user. The row registers itself as the parent's download and
 * progress callback. Upload callbacks write to the sent card directly, while download callbacks
 * write to whichever card is current. Each state sets the status text and swaps the container's
 * click listener among download, pause, resume and open.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.module_im.ModuleResources;
import com.nd.module_im.ServerConfig;
import com.nd.module_im.chatfilelist.utils.FileOpener;
import com.nd.module_im.common.utils.DensityUtils;
import com.nd.module_im.common.utils.FileSizeFormatter;
import com.nd.module_im.common.utils.TransferUtils;
import com.nd.module_im.viewInterface.chat.transfer.FileDownloadCallback;
import com.nd.module_im.viewInterface.chat.transfer.FileUploadCallback;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatListItemVIew_File extends ChatListItemView implements FileUploadCallback,FileDownloadCallback{

	private ImageView receiveIcon;// 接收文件的图标
	private ImageView sendIcon;// 发送文件的图标

	private TextView sendNameView;// 发送的文件对象的名称
	private TextView receiveNameView;// 接收的文件对象的名称

	private TextView sendSizeView;// 发送文件的大小
	private TextView receiveSizeView;// 接收文件的大小

	private TextView sendStateView;// 发送的文件的状态对象
	private TextView receiveStateView;// 接收的文件的状态对象

	private ProgressBar sendProgressBar;// 发送文件的进度条对象
	private ProgressBar receiveProgressBar;// 接收文件进度条对象

	/**
	 * The card picked by selectRoleViews; every download callback and click listener writes
	 * through these, so they stay null until setData gets a non-null message.
	 */
	private ImageView currentIcon;
	private TextView currentNameView;
	private TextView currentSizeView;
	private TextView currentStateView;
	private ProgressBar currentProgressBar;
	private LinearLayout currentContainer;

	public ChatListItemVIew_File(Context context) {
		super(context);
		initViews2(context);
		// Registers this row for the parent's download events and upload progress events.
		downloadCallback = this;
		progressCallback = this;
	}

	private void initViews2(Context context) {
		
		// Both cards are inflated without a parent and added below, so one row instance can show
		// either role.
		RelativeLayout sYourLayout = (RelativeLayout)
				getThemedInflater(context).inflate(ModuleResources.LayoutIds.im_chat_list_item_file_receive, null);
		receiveIcon = (ImageView)sYourLayout.findViewById(ModuleResources.ViewIds.iv_file_icon);
		receiveNameView = (TextView) sYourLayout.findViewById(ModuleResources.ViewIds.tv_file_name);
		receiveSizeView = (TextView) sYourLayout.findViewById(ModuleResources.ViewIds.tv_file_size);
		receiveStateView = (TextView) sYourLayout.findViewById(ModuleResources.ViewIds.tv_file_state);
		receiveProgressBar = (ProgressBar) sYourLayout.findViewById(ModuleResources.ViewIds.pb_file_progress);

		RelativeLayout sMyLayout = (RelativeLayout)
				getThemedInflater(context).inflate(ModuleResources.LayoutIds.im_chat_list_item_file_send, null);
		sendIcon = (ImageView)sMyLayout.findViewById(ModuleResources.ViewIds.iv_file_icon);
		sendNameView = (TextView) sMyLayout.findViewById(ModuleResources.ViewIds.tv_file_name);
		sendSizeView = (TextView) sMyLayout.findViewById(ModuleResources.ViewIds.tv_file_size);
		sendStateView = (TextView) sMyLayout.findViewById(ModuleResources.ViewIds.tv_file_state);
		sendProgressBar = (ProgressBar) sMyLayout.findViewById(ModuleResources.ViewIds.pb_file_progress);

		// Hides the parent's own progress text and sender name for this row type.
		sendProgressText.setVisibility(View.GONE);
		nameView.setVisibility(View.GONE);
		sendProgressText.setText("");

		// Transparent containers let the card supply its own look, and the bottom padding spaces
		// the rows apart.
		myLayout.setBackgroundColor(getResources().getColor(ModuleResources.ColorIds.im_chat_transparent));
		myLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(ModuleResources.DimenIds.margin_chat_activity));
		
		contactLayout.setBackgroundColor(getResources().getColor(ModuleResources.ColorIds.im_chat_transparent));
		contactLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(ModuleResources.DimenIds.margin_chat_activity));
		
		myLayout.addView(sMyLayout);
		contactLayout.addView(sYourLayout);
	}

	@Override
	public void setData(ISDPMessage msg) {
		// Chosen first, so the current views already match this message when the parent class
		// handles it.
		selectRoleViews(msg);
		super.setData(msg);

		// Any exception, including a cast failure in getSDPFile or new File on a null path, is
		// logged and leaves the row partly filled rather than breaking the list.
		try {
			ISDPFile sdpFile = getSDPFile();
			if (sdpFile != null) {
				String fileName = sdpFile.getName();
				if (TextUtils.isEmpty(fileName)) {
					fileName = "";
				}
				String fileSize = FileSizeFormatter.format(sdpFile.getFilesize());
				currentSizeView.setText(fileSize);
				currentNameView.setText(fileName);

				String filePath = sdpFile.getPath();
				File f = new File(filePath);
				String mimeType = sdpFile.getMimeType();
				// Images not yet on disk show a thumbnail built from the file's URL and the
				// configured server address; every other file, and any image already saved, uses
				// the local path.
				if (("jpg".equalsIgnoreCase(mimeType) 
				      || "png".equalsIgnoreCase(mimeType) 
				      || "gif".equalsIgnoreCase(mimeType))
				      && !f.exists()) {
					filePath = TransferUtils.buildDownloadUrl(sdpFile.getUrl(),ServerConfig.serverAddress);
					// 如果是GIF，需要拼接ext后缀
					if ("gif".equalsIgnoreCase(mimeType)) {
						filePath += "&ext=jpg";
					}
					FileIconManager.INSTANCE.setFileIcon(getContext(),false, filePath, fileName, currentIcon, null, null);
				} else {
					FileIconManager.INSTANCE.setFileIcon(getContext(),true, filePath, null, currentIcon, null, null);			
				}

				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.w("ChatListItemVIew_File", "makeContent error : " + e.toString());
		}
	}

	/**
	 * A null message keeps the previous selection.
	 */
	private void selectRoleViews(ISDPMessage msg) {
		if (msg != null) {
			if (msg.isFromSelf()) {
				currentIcon = sendIcon;
				currentNameView = sendNameView;
				currentSizeView = sendSizeView;
				currentStateView = sendStateView;
				currentProgressBar = sendProgressBar;
				currentContainer = myLayout;
			} else {
				currentIcon = receiveIcon;
				currentNameView = receiveNameView;
				currentSizeView = receiveSizeView;
				currentStateView = receiveStateView;
				currentProgressBar = receiveProgressBar;
				currentContainer = contactLayout;
			}
		}
	}

	@Override
	public void setLongClickListener(
			View.OnLongClickListener longClickListener) {

		myLayout.setOnLongClickListener(longClickListener);
		contactLayout.setOnLongClickListener(longClickListener);


		// Each container is tagged with this row, so a listener handed the container view can
		// reach the row.
		myLayout.setTag(this);
		contactLayout.setTag(this);
		setOnLongClickListener(longClickListener);
	}

	@Override
	ISDPFile getSDPFile() {
		// The message must be an IFileMessage; any other type throws ClassCastException.
		return ((IFileMessage) message).getFile();
	}

	private OnClickListener pauseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Pauses the download that fileUrl identifies.
			DownloadManager.INSTANCE.pause(getContext(), fileUrl);
		}
	};

	private OnClickListener resumeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			downloadFile(true);
		}
	};

	private OnClickListener openFileListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The file is checked at click time; if it is not ready, the row falls back to the
			// click-to-download state instead of opening.
			File localFile = getLocalFileIfReady();
			if (localFile == null) {
				onDownloadFailed(fileUrl);
			} else {
				FileOpener.openFile(getContext(), localFile.getAbsolutePath());   // 状态 = 打开
			}
		}
	};

	private OnClickListener downloadListener2 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			downloadFile(true);
		}
	};

	@Override
	public void onUploadSuccess(String url) {
		// 上传成功
		sendProgressBar.setProgress(0);
		sendStatusView.setVisibility(GONE);

		// After an upload the file opens from local storage if it is ready; otherwise the row
		// offers a download, just as after a failed download.
		File localFile = getLocalFileIfReady();
		if (localFile == null) {// 本地文件不可用
			onDownloadFailed(fileUrl);
		} else {// 文件在本地
			sendStateView.setVisibility(VISIBLE);
			sendStateView.setText(ModuleResources.StringIds.im_chat_file_click_to_open);
			currentContainer.setOnClickListener(openFileListener);   // 状态 = 打开
		}
	}

	@Override
	public void onUploadFailed() {
		 // 上传失败
		sendProgressBar.setProgress(0);
		sendStatusView.setVisibility(VISIBLE);
		sendStateView.setVisibility(VISIBLE);
		sendStateView.setText(ModuleResources.StringIds.im_chat_file_send_fail);   // 发送失败
		// With no click listener, tapping a failed send does nothing in this row; the parent's
		// status view is shown instead.
		currentContainer.setOnClickListener(null);
	}

	@Override
	public void onUploadProgress(long sendLength, long totlaLength) {
		sendStateView.setVisibility(VISIBLE);
		sendStateView.setText(ModuleResources.StringIds.im_chat_file_sending);   // 正在发送
		sendStatusView.setVisibility(GONE);
		sendProgressBar.setVisibility(VISIBLE);

		// Clicks are turned off while sending; the bar shows TransferUtils' percentage of sent
		// bytes over total bytes.
		currentContainer.setOnClickListener(null);

		Log.d("ChatListItemVIew_File","showUploadingLayout:" + TransferUtils.getProgressPercent(sendLength, totlaLength));
		sendProgressBar.setProgress(TransferUtils.getProgressPercent(sendLength, totlaLength));

	}

	@Override
	public void onDownloadNotStarted(String url) {
		currentProgressBar.setProgress(0);
		currentStateView.setVisibility(VISIBLE);
		currentStateView.setText(ModuleResources.StringIds.im_chat_file_click_down);   // 点击下载
		// Shown when no download has run yet: a tap starts it.
		currentContainer.setOnClickListener(downloadListener2);
	}

	@Override
	public void onDownloadProgress(String url, long downloadSize, long totalSize) {
		currentStateView.setVisibility(VISIBLE);
		currentStateView.setText(ModuleResources.StringIds.im_chat_file_click_to_pause); // 点击暂停
		currentContainer.setOnClickListener(pauseListener);

		updateProgress(downloadSize, totalSize);
	}

	private void updateProgress(long downloadSize, long totalSize) {
		// The percentage is computed in long before the int cast, so large sizes do not overflow,
		// e.g. 512 of 2048 bytes gives 25; a zero or negative size sets 0 and leaves the bar's
		// visibility unchanged.
		if (downloadSize > 0 && totalSize > 0) {
			currentProgressBar.setVisibility(VISIBLE);
			currentProgressBar.setProgress((int) (downloadSize * 100 / totalSize));
		} else {
			currentProgressBar.setProgress(0);
		}
	}

	@Override
	public void onDownloadFailed(String url) {
		// 下载失败
		currentProgressBar.setProgress(0);
		currentStateView.setVisibility(VISIBLE);
		currentStateView.setText(ModuleResources.StringIds.im_chat_file_click_down);           // 点击下载
		currentContainer.setOnClickListener(downloadListener2);
	}

	@Override
	public void onDownloadSuccess(String url) {
		currentProgressBar.setProgress(0);
		currentStateView.setVisibility(VISIBLE);
		currentStateView.setText(ModuleResources.StringIds.im_chat_file_click_to_open); // 点击打开
		currentContainer.setOnClickListener(openFileListener);
	}

	@Override
	public void onDownloadPaused(String url) {
		currentStateView.setVisibility(VISIBLE);
		currentStateView.setText(ModuleResources.StringIds.im_chat_file_click_to_resume);
		currentContainer.setOnClickListener(resumeListener);

		// The bar is zeroed first and then set from the stored sizes in the download info; if
		// those are zero, it stays at 0.
		updateProgress(0, 0);
		IDownloadInfo downloadInfo = getDownloadInfo(fileUrl);
		updateProgress(downloadInfo.getCurrentSize(),downloadInfo.getTotalSize());
	}
}
