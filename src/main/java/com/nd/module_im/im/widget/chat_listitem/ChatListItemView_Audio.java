/*
 * Renders a voice message as a tappable bubble inside the base chat row, with a send bubble and a
 * receive bubble added to myLayout and contactLayout at construction. setData sizes the bubble
 * from the audio duration. It then either starts a download or, once a local file exists, toggles
 * the play animation by whether MessageHelper reports that file as playing. A tap plays a ready
 * file through the registered OnAudioClickListener and otherwise starts a download, while the
 * transfer callbacks switch progress, failure and read-status indicators on and off.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;
import com.nd.module_im.ModuleResources;
import com.nd.module_im.common.helper.AudioFileKey;
import com.nd.module_im.common.helper.MessageHelper;
import com.nd.module_im.common.utils.DensityUtils;
import com.nd.module_im.common.utils.TransferUtils;
import com.nd.module_im.im.util.MessageUtil;
import com.nd.module_im.viewInterface.chat.item.FileDownloadCallback;
import com.nd.module_im.viewInterface.chat.item.FileUploadCallback;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 显示音频消息的视图
 */
public class ChatListItemView_Audio
        extends ChatListItemView
        implements FileUploadCallback, FileDownloadCallback {

    private AudioItem_Receive receiveItem;
    private AudioItem_send sendItem;
    /**
     * Pixel size of 0.8 dp, the unit that setBubbleWidth multiplies to get a bubble's minimum
     * width.
     */
    private int bubbleDpUnit;
    private ImageView readStatusIcon;
    private Context context;

    private OnAudioClickListener audioClickListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A null result means the audio is not on disk yet, so the tap starts a download
            // instead of playback.
            File f = getLocalFileIfReady();
            if (f == null) {
                downloadFile(true);
            } else {
                if (audioClickListener != null) {
                    // The listener gets the absolute path and local message id, the same pair
                    // setData uses to build its AudioFileKey.
                    audioClickListener.onAudioClick(f.getAbsolutePath(), message.getLocalMsgID());
                }
            }
        }
    };

    public ChatListItemView_Audio(Context context) {
        super(context);
        this.context = context;
        // Both bubbles must exist before setData, showReadyState or showDownloadState run, as
        // those use them without null checks.
        downloadFromSdpFile();
        myLayout.setOnClickListener(clickListener);
        contactLayout.setOnClickListener(clickListener);
        readStatusIcon = (ImageView) this.findViewById(ModuleResources.ViewIds.imgAudioRead);
        this.bubbleDpUnit = DensityUtils.dp2px(getContext(), 0.8f);
        // This view becomes both inherited callbacks, so the upload and download methods at the
        // end of the class receive the transfer events.
        progressCallback = this;
        downloadCallback = this;
    }

    /**
     * 获得音频文件的时长，单位秒
     */
    private int getDuration() {
        ISDPFile f = getSDPFile();
        if (f instanceof IAudioFile) {
            IAudioFile af = (IAudioFile) f;
            // Rounds milliseconds down to whole seconds, e.g. 3500 ms gives 3.5 and then 3; a file
            // that is not an IAudioFile yields 2 seconds.
            return (int) Math.floor(af.getDuration() / 1000f);
        }
        return 2;
    }

    @Override
    public void setLongClickListener(View.OnLongClickListener longClick) {
        myLayout.setOnLongClickListener(longClick);
        contactLayout.setOnLongClickListener(longClick);
        myLayout.setTag(this);
        contactLayout.setTag(this);
        this.setOnLongClickListener(longClick);
    }

    @Override
    protected ISDPFile getSDPFile() {
        return ((IAudioMessage) this.message).getAudioFile();
    }

    private void downloadFromSdpFile() {
        // 显示录音气泡
        receiveItem = new AudioItem_Receive(this.context);
        sendItem = new AudioItem_send(this.context);

        contactLayout.addView(receiveItem);
        // Top and bottom padding of both containers is removed so each bubble sits flush with its
        // container vertically.
        contactLayout.setPadding(contactLayout.getPaddingLeft(), 0, contactLayout.getPaddingRight(), 0);
        myLayout.addView(sendItem);
        myLayout.setPadding(myLayout.getPaddingLeft(), 0, myLayout.getPaddingRight(), 0);
    }

    private void showReadyState() {
        // receiveLayout decides the side: when it is not GONE the receive bubble animates,
        // otherwise the send bubble does.
        if (receiveLayout.getVisibility() != View.GONE) {
            receiveItem.startPlayAnimation();
        } else {
            sendItem.startPlayAnimation();
        }
        // Playing a received message marks it read and hides its unread dot; own messages have no
        // read state to update.
        if (!message.isFromSelf()) {
            MessageHelper.setAudioRead(message);
            readStatusIcon.setVisibility(View.GONE);
        }
    }

    private void showDownloadState() {
        if (receiveLayout.getVisibility() != View.GONE) {
            receiveItem.stopPlayAnimation();
        } else {
            sendItem.stopPlayAnimation();
        }
    }

    @Override
    public void setData(ISDPMessage m) {
        super.setData(m);
        int duration = getDuration();
        // Only the bubble for the message's side is sized and labelled, e.g. 7" for a 7-second
        // clip.
        if (this.message.isFromSelf()) {
            setBubbleWidth(this.sendItem, duration);
            this.sendItem.setmDuration_send(getDuration() + "\"");
        } else {
            setBubbleWidth(this.receiveItem, duration);
            this.receiveItem.setmDuration_receive(getDuration() + "\"");
        }

        File localFile = getLocalFileIfReady();
        if (localFile == null) {
            // The download manager's record for fileUrl decides the next step: none or no state
            // starts a download, FINISHED supplies the path, and any other state leaves the bubble
            // until a callback arrives.
            IDownloadInfo task = getDownloadInfo(fileUrl);
            if (task == null || task.getState() == null) {
                downloadFile(false);
                return;
            }
            State state = task.getState();
            if (state == State.FINISHED) {
                localFile = new File(task.getFilePath());
            } else {
                return;
            }
        }

        // Keyed by message id and file path, so the animation runs only when this message's own
        // file is the one playing.
        AudioFileKey key = new AudioFileKey(message.getLocalMsgID(), localFile.getAbsolutePath());
        if (MessageHelper.isPlaying(key)) {
            showReadyState();
        } else {
            showDownloadState();
        }
    }

    public void setOnAudioClick(OnAudioClickListener l) {
        audioClickListener = l;
    }

    public interface OnAudioClickListener {
        void onAudioClick(String filename, String msgId);
    }

    private void setBubbleWidth(LinearLayout layout, int duration) {
        // Width grows linearly with duration: with a 2 px unit, a 10-second clip gets 2 * (60 +
        // 10) = 140 px and a 0-second clip 120 px.
        layout.setMinimumWidth(this.bubbleDpUnit * (60 + duration));
    }

    // 显示上传进度
    @Override
    public void onSendProgress(long now, long total) {
        sendingProgress.setVisibility(View.VISIBLE);
        sendStatusView.setVisibility(View.GONE);
        sendProgressText.setVisibility(View.VISIBLE);
        Log.d("ChatListItemVIew_Audio", "showUploadingLayout:" + TransferUtils.getPercent(now, total));
        sendProgressText.setText(TransferUtils.getPercent(now, total) + "%");
    }

    @Override
    public void onSendFail() {
        sendingProgress.setVisibility(View.GONE);
        // On failure the progress and percentage are hidden and the send status view takes their
        // place.
        sendStatusView.setVisibility(View.VISIBLE);
        sendProgressText.setVisibility(View.GONE);
    }

    @Override
    public void onSendSuccess(String path) {
        hideAllLayouts();
    }

    private void hideAllLayouts() {
        sendingProgress.setVisibility(View.GONE);
        sendStatusView.setVisibility(View.GONE);
        sendProgressText.setVisibility(View.GONE);
        // Also hides the read dot, so onSuccess must set it again afterwards.
        readStatusIcon.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
    }

    @Override
    public void onStart(String downloadKey) {
        hideAllLayouts();
    }

    @Override
    public void onProgress(String key, long now, long total) {
        hideAllLayouts();
    }

    @Override
    public void onFail(String downloadKey) {
        hideAllLayouts();
        readStatusIcon.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(String downloadKey) {
        hideAllLayouts();
        // After a download the unread dot appears only for a received message without the "PLAY"
        // flag.
        if (!message.isFromSelf() && !MessageUtil.hasFlag(this.message, "PLAY")) {
            readStatusIcon.setVisibility(View.VISIBLE);
        } else {
            readStatusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel(String downloadKey) {
        hideAllLayouts();
    }
}
