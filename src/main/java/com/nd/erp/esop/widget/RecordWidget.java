/*
 * A press-and-hold voice recorder view. Holding the record image records a WAV file under
 * EsopConfig.path. Releasing stops the recording and hands the file to the injected
 * UploadFileService, and later presses play or pause it. The touch listener branches on
 * hasRecordFile and isPlayNow, which, with playTime, form the state shared by the RecordHelper
 * callbacks, the delete handler and playTimeHandler. During playback, playTimeHandler counts down
 * in 100 ms ticks, widening the progress layout and moving the vertical line across maxPlayWidth.
 * setUploadFileService must be called before any touch, delete or file-name accessor, since those
 * use uploadFileService directly.
 */
package com.nd.erp.esop.widget;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.erp.esop.common.EsopConfig;
import com.nd.erp.esop.common.RecordHelper;
import com.nd.erp.esop.view.R;
import com.nd.erp.esop.view.UploadFileService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordWidget extends LinearLayout implements View.OnClickListener,
		RecordHelper.RecordListener {
	private Context mContext;
	private LinearLayout mLlytProcess;//播放进度
	private ImageView mIvLine;//走滚到的竖直的线
	private TextView mTvSeconds;
	private ImageView mIvRecord;//录音按钮
	private TextView mTvTip;
	private TextView mTvRecordDelete;//删除录音按钮
	private FrameLayout mFlytVoice;//音波
	
	/**
	 * Recording length in seconds, set only by onRecordFinished, recordTimePassedLimit or a delete
	 * reset to 0. A value of 0 on release means the take is too short, and playback counts down
	 * from playTime * 10 ticks.
	 */
	private int playTime = 0;
	/**
	 * Once true, a press plays or pauses the kept file instead of starting a new recording.
	 */
	private boolean hasRecordFile = false;
	private boolean isPlayNow = false;
	/**
	 * Cached microphone probe result, taken at construction and refreshed by reSetVoicePermission
	 * or setVoicePermission.
	 */
	private boolean isVoicePermission;//麦克风是否有使用权限
	/**
	 * Screen width in pixels, used as the full width of the progress layout and the far position
	 * of the line.
	 */
	private int maxPlayWidth;
	
	private RecordHelper recordHelper = new RecordHelper();
	/**
	 * Second-level timestamp appended to each new recording's file name.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");
	
	private UploadFileService uploadFileService;
	
	/**
	 * Every constructor inflates the layout and then initialises it. initComponent casts the
	 * context to Activity, so the view needs an Activity context.
	 */
	public RecordWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		findViews();
		initComponent();
	}
	
	public RecordWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		findViews();
		initComponent();
	}
	
	public RecordWidget(Context context) {
		super(context);
		this.mContext = context;
		findViews();
		initComponent();
	}
	
	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to this LinearLayout.
		View recordWidget = inflater.inflate(R.layout.layout_record, this);
		mLlytProcess = (LinearLayout) recordWidget.findViewById(R.id.llyt_process);
		mTvSeconds = (TextView) recordWidget.findViewById(R.id.tv_playSeconds);
		mIvRecord = (ImageView) recordWidget.findViewById(R.id.iv_record);
		mTvTip = (TextView) recordWidget.findViewById(R.id.tv_tip);
		mTvRecordDelete = (TextView) recordWidget.findViewById(R.id.tv_deleteRecord);
		mFlytVoice = (FrameLayout) recordWidget.findViewById(R.id.flyt_voice);
		mIvLine = (ImageView) recordWidget.findViewById(R.id.iv_line);
	}
	
	private void initComponent() {
		isVoicePermission = isVoicePermission();
		
		maxPlayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getWidth();
		
		// Sizes iv_process2 to the full screen width so it matches the progress layout's maximum
		// width.
		ImageView ivProcess2 = (ImageView) findViewById(R.id.iv_process2);
        LinearLayout.LayoutParams ivProcess2Params = (LayoutParams) ivProcess2.getLayoutParams();
        ivProcess2Params.width = maxPlayWidth;
        ivProcess2.setLayoutParams(ivProcess2Params);
		
		// Prepares the storage location before any recording is written to EsopConfig.path.
		EsopConfig.checkAndCreateCloudOfficeFile();
		recordHelper.setmRecordListener(this);
		mTvRecordDelete.setOnClickListener(this);
		mIvRecord.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					if (hasRecordFile) { // 有录音文件
						// Pausing stops playback and cancels the pending countdown message, then
						// shows the full recorded length again.
						if (isPlayNow) { // 正在播放
							recordHelper.stopPlayRecorder();
							playTimeHandler.removeMessages(0);
							mIvRecord
									.setImageResource(R.drawable.cloudesop_record_play);
		                    mTvSeconds.setText(playTime+"′"); 
							isPlayNow = false;
							mTvTip.setText("按下播放");
							mTvRecordDelete.setVisibility(View.VISIBLE);
							mFlytVoice.setVisibility(View.INVISIBLE);
						} else { // 未播放
							// Playback always restarts from the file's beginning, and the progress
							// bar is reset below to match.
							recordHelper.playRecorder(EsopConfig.path+uploadFileService.getCurFileName());
							mIvRecord
									.setImageResource(R.drawable.cloudesop_record_pause);
							isPlayNow = true;
							mTvTip.setText("按下暂停");
							Message message2 = new Message();
                            message2.what = 0;
                            // The countdown unit is a tenth of a second. For example, playTime 5
                            // gives arg1 50, which is 50 ticks of 100 ms.
                            message2.arg1 = playTime * 10;
                            playTimeHandler.sendMessageDelayed(message2, 100);
                            
                            FrameLayout.LayoutParams flytProcess1Params = (FrameLayout.LayoutParams) mLlytProcess.getLayoutParams();
                            flytProcess1Params.width = 0;
                            mLlytProcess.setLayoutParams(flytProcess1Params);
                            FrameLayout.LayoutParams processLineParams = (FrameLayout.LayoutParams) mIvLine.getLayoutParams();
                            // A margin of -10 keeps the line level with the bar's right end, since
                            // every tick places it 10 px left of the bar width.
                            processLineParams.leftMargin = -10;
                            mIvLine.setLayoutParams(processLineParams);
                            
                            mTvRecordDelete.setVisibility(View.INVISIBLE);
                            mFlytVoice.setVisibility(View.VISIBLE);
						}
					} else {
						if (!isVoicePermission) { //无录音权限
							ToastHelper.displayToastShort(mContext, "请开启麦克风权限");
						} else {
							// Name is the org id, "-", the user id, the timestamp and ".wav". The
							// same name is later used for playback, upload and deletion.
							uploadFileService.setCurFileName(CloudPersonInfoBz.getUcOid()+"-"+CloudPersonInfoBz.getUcUid()+simpleDateFormat.format(new Date())+ ".wav");
							recordHelper.startRecorder(EsopConfig.path+uploadFileService.getCurFileName());
							mIvRecord.setImageResource(R.drawable.cloudesop_record_press_down);
							mTvTip.setText("正在录音");
							
							// While recording, the bar is filled to full width and the line is
							// pushed to the right edge.
							FrameLayout.LayoutParams flytProcess1Params = (FrameLayout.LayoutParams) mLlytProcess.getLayoutParams();
                            flytProcess1Params.width = maxPlayWidth;
                            mLlytProcess.setLayoutParams(flytProcess1Params);
                            FrameLayout.LayoutParams processLineParams = (FrameLayout.LayoutParams) mIvLine.getLayoutParams();
                            processLineParams.leftMargin = maxPlayWidth;
                            mIvLine.setLayoutParams(processLineParams);
                            
                            mFlytVoice.setVisibility(View.VISIBLE);
						}
					}

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP
						|| event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					if (!hasRecordFile) {
						FrameLayout.LayoutParams flytProcess1Params = (FrameLayout.LayoutParams) mLlytProcess.getLayoutParams();
                        flytProcess1Params.width = maxPlayWidth;
                        mLlytProcess.setLayoutParams(flytProcess1Params);
						recordHelper.stopRecorder(false);
						// playTime is still 0 if no length was reported for this take, and then
						// the take is discarded.
						if (playTime != 0) {
							hasRecordFile = true;
							mTvRecordDelete.setVisibility(View.VISIBLE);
							mIvRecord.setImageResource(R.drawable.cloudesop_record_play);
							mTvTip.setText("按下播放");
							if (uploadFileService != null) {
								uploadFileService.startUploadFile(mContext,CloudPersonInfoBz.getUcUid(), EsopConfig.path + uploadFileService.getCurFileName(), uploadFileService.getCurFileName(),true);
							}
						} else {
							// The probe is repeated so the too-short toast is skipped when the
							// microphone is unavailable.
							if (isVoicePermission()) {
	                            ToastHelper.displayToastShort(mContext, "录音时间太短");
							}
							// Routes through onClick's delete branch, which removes the file and
							// resets all state and views.
							mTvRecordDelete.performClick();
						}
						mFlytVoice.setVisibility(View.INVISIBLE);
					}
				}
				// Consuming every event keeps the UP and CANCEL events coming to this listener
				// after DOWN.
				return true;
			}
		});
	}

	public String getFileName() {
		return uploadFileService.getCurFileName();
	}
	
	public int getPlayTime() {
		return playTime;
	}
	
	public String getUploadFilePath() {
		return uploadFileService.getFileUrl();
	}
	
	public boolean isUploading() {
		return uploadFileService.isUploading();
	}
	/**
	 * 判断录音权限
	 * @return true 有权限
	 */
	public boolean isVoicePermission() {
		// Probes the microphone by opening a 22050 Hz mono 16-bit AudioRecord and starting it. It
		// reports true only if recording leaves the stopped state.
		boolean isPermission = false;
        try {
            int bufferSize = AudioRecord.getMinBufferSize(22050,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            // A record that stays stopped after startRecording could not capture audio. It is
            // released in both branches, so the probe holds no recorder afterwards.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.release();
                isPermission = false;
            } else {
                audioRecord.release();
                isPermission = true;
            }
        } catch (Exception e) {
        	isPermission = false;
        }
        return isPermission;
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Deleting stops playback and the countdown first, so no tick redraws the bar after the
		// reset.
		if (vId == R.id.tv_deleteRecord) {//删除录音
			recordHelper.stopPlayRecorder();
			playTimeHandler.removeMessages(0);
			
			mTvRecordDelete.setVisibility(View.INVISIBLE);
			mFlytVoice.setVisibility(View.GONE);
			recordHelper.deleteFile(EsopConfig.path + uploadFileService.getCurFileName());
			// Clears the name, upload flag and URL so getFileName and getUploadFilePath no longer
			// refer to the discarded take.
			uploadFileService.setCurFileName("");
			hasRecordFile = false;
			mIvRecord.setImageResource(R.drawable.cloudesop_record_press_up);
			mTvSeconds.setText("");
			playTime = 0;
			uploadFileService.setUploading(false);
			uploadFileService.setFileUrl("");
			
			FrameLayout.LayoutParams flytProcess1Params = (FrameLayout.LayoutParams) mLlytProcess.getLayoutParams();
            flytProcess1Params.width = 0;
            mLlytProcess.setLayoutParams(flytProcess1Params);
            FrameLayout.LayoutParams processLineParams = (FrameLayout.LayoutParams) mIvLine.getLayoutParams();
            processLineParams.leftMargin = -10;
            mIvLine.setLayoutParams(processLineParams);
            
			mTvTip.setText("按住录音");
		}
	}

	@Override
	public void onPlayFinished() {
		// Playback end cancels the countdown and pins the bar and line to the full width, even if
		// ticks were still pending.
		playTimeHandler.removeMessages(0);
		FrameLayout.LayoutParams flytProcess1Params = (FrameLayout.LayoutParams) mLlytProcess.getLayoutParams();
        flytProcess1Params.width = maxPlayWidth;
        mLlytProcess.setLayoutParams(flytProcess1Params);
        FrameLayout.LayoutParams processLineParams = (FrameLayout.LayoutParams) mIvLine.getLayoutParams();
        processLineParams.leftMargin = maxPlayWidth - 10;
        mIvLine.setLayoutParams(processLineParams);
		mIvRecord.setImageResource(R.drawable.cloudesop_record_play);
		isPlayNow = false;
		mTvTip.setText("按下播放");
		mTvSeconds.setText(playTime+"′");
		mTvRecordDelete.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRecordFinished(int playTime) {
		// Keeps the reported length, which the release handler then checks to decide whether the
		// take is kept.
		mTvSeconds.setText(playTime+"′");
		this.playTime = playTime;
	}

	@Override
	public void onRecordSeconds(int seconds) {
		// Example: 3725 seconds gives hour 1, minute 2, second 5, shown as "01:02:05". Hours of 10
		// or more are shown without a pad.
		int hour = seconds  / 3600;
		int minute = (seconds / 60) % 60;
		int second = seconds % 60;
		String hourStr = "";
		String minuteStr = "";
		String secondStr = "";
		if (hour < 10) {
			hourStr = "0" + hour;
		} else {
			hourStr = hour + "";
		}
		if (minute < 10) {
			minuteStr = "0" + minute;
		} else {
			minuteStr = minute + "";
		}

		if (second < 10) {
			secondStr = "0" + second;
		} else {
			secondStr = second + "";
		}
		mTvSeconds.setText(hourStr + ":" + minuteStr + ":" + secondStr);
	}
	
	/**
	 * Repeats the microphone probe, for instance after the user has changed the permission.
	 */
	public void reSetVoicePermission() {
		isVoicePermission = isVoicePermission();
	}
	
	@Override
	public void recordTimePassedLimit(int playTime) {
		mTvSeconds.setText(playTime+"′");
		this.playTime = playTime;
		recordHelper.stopRecorder(true);
		hasRecordFile = true;
		mTvRecordDelete.setVisibility(View.VISIBLE);
		mIvRecord.setImageResource(R.drawable.cloudesop_record_play);
		mTvTip.setText("按下播放");
		if (uploadFileService != null) {
			uploadFileService.startUploadFile(mContext,CloudPersonInfoBz.getUcUid(), EsopConfig.path + uploadFileService.getCurFileName(), uploadFileService.getCurFileName(),true);
		}
		mFlytVoice.setVisibility(View.INVISIBLE);
	}

	public void setCanSendBroadCast() {
		uploadFileService.setCanSendBroadCast();
	}
	
	public void setFileName(String filePath) {
		uploadFileService.setCurFileName(filePath);
	}
	
	public void setUploadFileService(UploadFileService uploadFileService) {
		this.uploadFileService = uploadFileService;
	}
	
	public void setVoicePermission(boolean isVoicePermission) {
		this.isVoicePermission = isVoicePermission;
	}
	
	public void stopPlayRecorder() {
		recordHelper.stopPlayRecorder();
	}

	/**
	 * Countdown driver for playback. Each message reschedules itself 100 ms later with arg1
	 * reduced by one until it reaches zero.
	 */
	private Handler playTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Held as a double so the divisions below keep their fractions.
			double leftTime = msg.arg1 - 1;
			if (leftTime > 0) {
				Message message = new Message();
				message.what = 0;
				message.arg1 = (int) leftTime;
				sendMessageDelayed(message, 100);
				// Example: leftTime 29 gives ceil(2.9), so 3 seconds are shown.
				int leftSeconds = (int) Math.ceil(leftTime/10);
				mTvSeconds.setText(leftSeconds+"′"); 
				FrameLayout.LayoutParams flytProcess1Params = (FrameLayout.LayoutParams) mLlytProcess.getLayoutParams();
				// Example: playTime 3 and leftTime 29 give a width of maxPlayWidth * (1 - 29/30),
				// one thirtieth of the screen. The line then sits 10 px left of the bar's end.
				flytProcess1Params.width = (int) (maxPlayWidth * (1.0 - leftTime / (playTime * 10)));
				mLlytProcess.setLayoutParams(flytProcess1Params);
				
				FrameLayout.LayoutParams processLineParams = (FrameLayout.LayoutParams) mIvLine.getLayoutParams();
                processLineParams.leftMargin = flytProcess1Params.width - 10;
                mIvLine.setLayoutParams(processLineParams);
			} else {
                // The last tick fills the bar and parks the line at its end.
                FrameLayout.LayoutParams flytProcess1Params = (FrameLayout.LayoutParams) mLlytProcess.getLayoutParams();
                flytProcess1Params.width = maxPlayWidth;
                mLlytProcess.setLayoutParams(flytProcess1Params);
                FrameLayout.LayoutParams processLineParams = (FrameLayout.LayoutParams) mIvLine.getLayoutParams();
                processLineParams.leftMargin = maxPlayWidth - 10;
                mIvLine.setLayoutParams(processLineParams);
			}
		}
	};

}
