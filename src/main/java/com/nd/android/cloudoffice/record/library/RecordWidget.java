/*
 * Press-and-hold voice recorder view that records an .amr file while its button is held, then lets
 * the same button start or stop playback and a delete label discard the file. Touch events on the
 * button move between states held in hasRecordFile and isPlayNow. RecordHelper does the recording
 * and playback and reports back through the listener callbacks, which set playTime and
 * recordSeconds. During playback a Handler reposts itself every 100 ms to run a countdown and
 * widen a progress bar across the screen width. The host should set the serial, author and theme
 * strings before recording, since they form the file name.
 */
package com.nd.android.cloudoffice.record.library;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.R;
import com.nd.android.cloudoffice.utils.DateUtil;

import java.io.File;
import java.text.SimpleDateFormat;

public class RecordWidget extends LinearLayout implements View.OnClickListener,
		RecordHelper.RecordListener {
	private TextView mTvSeconds;	//语音时长
	private TextView mTvRecordDelete;	//取消录音
	private LinearLayout mLlytProcess;
	private ImageView mIvLine;
	private FrameLayout mFlytVoice;
	private ImageView mIvRecord;
	private TextView mTvTip;
	/**
	 * Duration reported when recording ends; getPlayTime returns it and delete clears it to 0.
	 */
	private int recordSeconds;
	/**
	 * Recording length used for playback; it is divided by 1000 to get whole seconds, so it is
	 * treated as milliseconds.
	 */
	private int playTime = 0;
	/**
	 * False means a press starts recording; true means a press toggles playback.
	 */
	private boolean hasRecordFile = false;
	private boolean isPlayNow = false;
	private File recordFile;
	private String sNum;
	private String author;
	/**
	 * Full display width in pixels, the length of the progress bar at 100%.
	 */
	private int maxPlayWidth;
	private String fileName;
	private String path;
	private RecordHelper recordHelper = new RecordHelper();
	private Context mContext;
	private String mThemeName;

	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

	/**
	 * Each message carries the remaining tenths of a second in arg1; the handler decrements it and
	 * reposts itself. For a playTime of 5000 it starts at 50, so the first tick has 49 left, shows
	 * ceil(4.9) = 5 seconds and draws the bar at (1 - 49/50) of the width.
	 */
	private Handler playTimeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			double remaiTime = msg.arg1 - 1;
			if (remaiTime > 0) {
				Message message = new Message();
				message.what = 0;
				message.arg1 = (int) remaiTime;
				sendMessageDelayed(message, 100);
				int curSeconds = (int) Math.ceil(remaiTime / 10);
				mTvSeconds.setText(DateUtil.getDifference(curSeconds * 1000));
				FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mLlytProcess
						.getLayoutParams();
				// remaiTime is a double, so the ratio is floating point; the total uses whole
				// seconds times ten, so 5500 ms counts as 50 ticks.
				linearParams.width = (int) ((1 - remaiTime
						/ (playTime / 1000 * 10)) * maxPlayWidth);
				mLlytProcess.setLayoutParams(linearParams);

				FrameLayout.LayoutParams paramsLine = (FrameLayout.LayoutParams) mIvLine
						.getLayoutParams();
				paramsLine.leftMargin = linearParams.width - 10;
				mIvLine.setLayoutParams(paramsLine);
			} else {
				FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mLlytProcess
						.getLayoutParams();
				linearParams.width = maxPlayWidth;
				mLlytProcess.setLayoutParams(linearParams);

				FrameLayout.LayoutParams paramsLine = (FrameLayout.LayoutParams) mIvLine
						.getLayoutParams();
				paramsLine.leftMargin = maxPlayWidth - 10;
				mIvLine.setLayoutParams(paramsLine);
			}
		};
	};
	
	public RecordWidget(Context context) {
		super(context);
		mContext = context;
		findViews();
		initComponent();
	}
	
	public RecordWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		findViews();
		initComponent();
	}

	public RecordWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
		initComponent();
	}

	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.erp_com_common_layout_record, this);
		mLlytProcess = (LinearLayout) view.findViewById(R.id.llyt_process);
		mTvSeconds = (TextView) view.findViewById(R.id.tv_playSeconds);
		mIvRecord = (ImageView) view.findViewById(R.id.iv_record);
		mTvTip = (TextView) view.findViewById(R.id.tv_tip);
		mTvRecordDelete = (TextView)view.findViewById(R.id.tv_deleteRecord);
		mFlytVoice = (FrameLayout) view.findViewById(R.id.flyt_voice);
		mIvLine = (ImageView) view.findViewById(R.id.iv_line);
	}

	private void initComponent() {
		// The context is cast to Activity, so the widget must be built with an Activity context or
		// this throws ClassCastException.
		maxPlayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		ImageView imageView = (ImageView) this.findViewById(R.id.iv_process2);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		params.width = maxPlayWidth;
		imageView.setLayoutParams(params);
		CommonConfig.checkAndCreateLocalFile();
		recordHelper.setmRecordListener(this);
		mTvRecordDelete.setOnClickListener(this);
		mIvRecord.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press either records, when no file exists, or toggles playback of the existing
				// file.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (hasRecordFile) {
						if (isPlayNow) {
							recordHelper.stopPlayRecorder();
							playTimeHandler.removeMessages(0);
							mIvRecord.setImageResource(R.drawable.erp_com_common_record_play);
							mTvSeconds.setText(DateUtil
									.getDifference(playTime));
							isPlayNow = false;
							mTvTip.setText(getResources().getString(
									R.string.erp_com_voice_recorder_play));
							
							mTvRecordDelete.setVisibility(VISIBLE);
							mFlytVoice.setVisibility(View.INVISIBLE);
						} else {
							// 本地文件播放
							recordHelper.playRecorder(CommonConfig.path
									+ fileName);
							mIvRecord.setImageResource(R.drawable.erp_com_common_record_pause);
							isPlayNow = true;
							mTvTip.setText(getResources().getString(
									R.string.erp_com_voice_recorder_pause));

							// The countdown starts at whole seconds times ten ticks and runs until
							// it reaches zero or removeMessages(0) cancels it.
							Message message = new Message();
							message.what = 0;
							message.arg1 = playTime / 1000 * 10;
							playTimeHandler.sendMessageDelayed(message, 100);

							FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mLlytProcess
									.getLayoutParams();
							linearParams.width = 0;
							mLlytProcess.setLayoutParams(linearParams);

							FrameLayout.LayoutParams paramsLine = (FrameLayout.LayoutParams) mIvLine
									.getLayoutParams();
							// The bar is reset to empty, with the marker 10 pixels left of it to
							// match the handler's offset.
							paramsLine.leftMargin = -10;
							mIvLine.setLayoutParams(paramsLine);
							
							mTvRecordDelete.setVisibility(View.INVISIBLE);
							mFlytVoice.setVisibility(View.VISIBLE);
						}
					} else {
						// 开始录音
						fileName = DateUtil.getCurDateStr(DateUtil.FORMAT_MD_RECORD) + sNum
								+ author + mThemeName + ".amr";
						// The name just built is the date string followed by sNum, author and
						// theme; any of these that was never set appears as "null" through string
						// concatenation. path keeps the full location for getPath.
						path = CommonConfig.path + fileName;
						recordHelper.startRecorder(CommonConfig.path + fileName);
						mIvRecord.setImageResource(R.drawable.erp_com_common_record_press_down);
						mTvTip.setText(getResources().getString(
								R.string.erp_com_voice_recorder_recording));

						FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mLlytProcess
								.getLayoutParams();
						linearParams.width = maxPlayWidth;
						mLlytProcess.setLayoutParams(linearParams);

						FrameLayout.LayoutParams paramsLine = (FrameLayout.LayoutParams) mIvLine
								.getLayoutParams();
						paramsLine.leftMargin = maxPlayWidth;
						mIvLine.setLayoutParams(paramsLine);
						
						mFlytVoice.setVisibility(View.VISIBLE);
						// This is read right after recording starts, so getRecordFile returns
						// whatever RecordHelper reports at that moment.
						recordFile = recordHelper.getRecordFile();
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// A release only matters while recording. Once a file exists, for example
					// after the time limit has already finished it, the release is ignored.
					if (!hasRecordFile) {
						FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mLlytProcess
								.getLayoutParams();
						linearParams.width = maxPlayWidth;
						mLlytProcess.setLayoutParams(linearParams);

						recordHelper.stopRecorder(false);

						// Integer division means playTime must be at least 2000 to keep the
						// recording; 1999 gives 1 and is rejected.
						if (playTime / 1000 > 1) {
							hasRecordFile = true;
							mTvRecordDelete.setVisibility(View.VISIBLE);
							mIvRecord.setImageResource(R.drawable.erp_com_common_record_play);
							mTvTip.setText(getResources().getString(
									R.string.erp_com_voice_recorder_play));
						} else {
							displayToast(getResources().getString(
									R.string.erp_com_voice_recorder_failure));
							// Reuses the delete handler to delete the short file and reset the
							// view to its initial state.
							mTvRecordDelete.performClick();
						}
						mFlytVoice.setVisibility(View.INVISIBLE);
					}
				}
				// Returning true for the press is what keeps the UP and CANCEL events of the same
				// gesture coming to this listener.
				return true;
			}
		});
	}

	/**
	 * Passes deletion of the given path to RecordHelper without changing this widget's state.
	 */
	public void deleteFile(String rootPath) {
		recordHelper.deleteFile(rootPath);
	}

	public void displayToast(String string) {
		Toast toast = Toast.makeText(mContext.getApplicationContext(), string,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public String getFileName() {
		return fileName;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Returns recordSeconds, set by onRecordFinished or recordTimePassedLimit, not playTime.
	 */
	public int getPlayTime() {
		return recordSeconds;
	}
	
	public File getRecordFile() {
		return recordFile;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Only the delete label registers this listener, and the id check keeps any other click
		// from resetting state.
		if (i == R.id.tv_deleteRecord) {
			// Playback and the countdown are stopped before the file is deleted. Every flag, name
			// and duration then returns to its value before recording.
			recordHelper.stopPlayRecorder();
			playTimeHandler.removeMessages(0);
			mTvRecordDelete.setVisibility(View.INVISIBLE);
			mFlytVoice.setVisibility(View.GONE);
			recordHelper.deleteFile(CommonConfig.path + fileName);
			fileName = "";
			path = "";
			recordFile = null;
			hasRecordFile = false;
			mIvRecord.setImageResource(R.drawable.erp_com_common_record_press_up);
			mTvSeconds.setText("");
			playTime = 0;
			recordSeconds = 0;
			FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mLlytProcess
					.getLayoutParams();
			linearParams.width = 0;
			mLlytProcess.setLayoutParams(linearParams);

			FrameLayout.LayoutParams paramsLine = (FrameLayout.LayoutParams) mIvLine
					.getLayoutParams();
			paramsLine.leftMargin = -10;
			mIvLine.setLayoutParams(paramsLine);
			mTvTip.setText(getResources().getString(
					R.string.erp_com_voice_recorder_press));
		}
	}

	@Override
	public void onPlayFinished() {
		// Cancels any pending tick so the countdown cannot redraw the bar after it is set to full.
		playTimeHandler.removeMessages(0);
		FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mLlytProcess
				.getLayoutParams();
		linearParams.width = maxPlayWidth;
		mLlytProcess.setLayoutParams(linearParams);

		FrameLayout.LayoutParams paramsLine = (FrameLayout.LayoutParams) mIvLine
				.getLayoutParams();
		paramsLine.leftMargin = maxPlayWidth - 10;
		mIvLine.setLayoutParams(paramsLine);

		mIvRecord.setImageResource(R.drawable.erp_com_common_record_play);
		isPlayNow = false;
		mTvTip.setText(getResources().getString(
				R.string.erp_com_voice_recorder_play));
		mTvSeconds.setText(DateUtil.getDifference(playTime));

		mTvRecordDelete.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRecordFinished(int seconds) {
		recordSeconds = seconds;
		mTvSeconds.setText(DateUtil.getDifference(seconds));

		// Sets the value that playback uses for its tick count and that the release check compares
		// against 2000.
		playTime = seconds;
	}

	@Override
	public void onRecordSeconds(int seconds) {
		// Converts milliseconds to whole seconds and shows HH:MM:SS; for example, 3725000 gives
		// 3725 s, shown as 01:02:05. Hours above 99 show more than two digits.
		seconds = seconds / 1000;
		final int HOUR = 60 * 60;
		final int MINUTE = 60;
		String sHour, sMinute, sSecond;

		int hour = (seconds / HOUR);
		int minute = (seconds / MINUTE) % MINUTE;
		int second = seconds % MINUTE;

		sHour = (hour < 10 ? "0" + hour : hour + "");
		sMinute = (minute < 10 ? "0" + minute : minute + "");
		sSecond = (second < 10 ? "0" + second : second + "");
		mTvSeconds.setText(sHour + ":" + sMinute + ":" + sSecond);
	}

	@Override
	public void recordTimePassedLimit(int time) {
		mTvSeconds.setText(DateUtil.getDifference(time));
		recordSeconds = time;
		playTime = time;
		recordHelper.stopRecorder(true);
		hasRecordFile = true;
		mTvRecordDelete.setVisibility(View.VISIBLE);
		mIvRecord.setImageResource(R.drawable.erp_com_common_record_play);
		mTvTip.setText(getResources().getString(
				R.string.erp_com_voice_recorder_play));
		mFlytVoice.setVisibility(View.INVISIBLE);
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Changes the name used for playing and deleting, but not path or recordFile.
	 */
	public void setFileName(String name) {
		this.fileName = name;
	}

	public void setSNum(String sNum) {
		this.sNum = sNum;
	}

	public void setTheme(String themeName) {
		this.mThemeName = themeName;
	}

	/**
	 * Stops playback through RecordHelper without touching isPlayNow, the countdown or the button
	 * icon.
	 */
	public void stopPlayRecorder() {
		recordHelper.stopPlayRecorder();
	}
}
