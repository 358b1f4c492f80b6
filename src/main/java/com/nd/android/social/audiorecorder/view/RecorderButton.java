/*
 * Drives one button that both records and plays back a single audio clip, using a RecorderManager
 * from RecorderManager.getRecorderManager and a player from RecordPlayerManager.getInstance. Touch
 * events go through onTouchEvent, which sends each gesture either to the record handlers or to
 * play/stop handling, depending on mCurState and mForPlay. Recording works as hold-to-record, or
 * as tap-to-toggle when click recording is on. The managers report back through the listener
 * methods, which set the background drawable and the progress ring, and forward to the optional
 * RecordStateObserver and OnFingerSlideListener. initResource sets the path and limits; once the
 * clip can no longer be extended, mForPlay turns on and the button acts as a player.
 */
package com.nd.android.social.audiorecorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.social.audiorecorder.R;
import com.nd.android.social.audiorecorder.util.RecordPlayerManager;
import com.nd.android.social.audiorecorder.util.RecorderManager;
import com.nd.android.social.audiorecorder.util.common.ToastUtils;
import com.nd.sdp.imapp.fix.Hack;

public class RecorderButton extends RoundProgressButton implements RecordPlayerManager.IPlayerListener, RecorderManager.RecorderListener {
	// 上滑取消录音的距离
	private static final int Y_LIMIT = 50;
	
	/**
	 * mCurState only ever holds these two values, and mForPlay decides whether STATE_NORMAL shows
	 * the mic or the play button.
	 */
	private static final int STATE_NORMAL = 0;// 录制状态 未录制
	private static final int STATE_RECORD_PLAYING = 1;//播放状态

	/**
	 * Button states only choose a background drawable in changeBtnState and are never stored.
	 */
	private static final int BTN_STATE_MIC_NORMAL = 1;//录制正常
	private static final int BTN_STATE_MIC_PRESSED = 2;//录制按下
	private static final int BTN_STATE_PLAY_NORMAL = 3;//播放正常
	private static final int BTN_STATE_PLAY_PRESSED = 4;//播放按下
	private static final int BTN_STATE_STOP_NOTMAL = 5;//停止正常
	private static final int BTN_STATE_STOP_PRESSED = 6;//停止按下
	private static final int BTN_STATE_MIC_CLICK_NORMAL = 7;//点击正常
	private static final int BTN_STATE_MIC_CLICK_PRESSED = 8;//点击按下
	
	private int mCurState = STATE_NORMAL;

	private RecorderManager mRecorderManager;
	private RecordPlayerManager mPlayerManager;
	/**
	 * True once a clip exists that cannot be extended, so STATE_NORMAL shows play instead of the
	 * mic.
	 */
	private boolean mForPlay;
   
	private RecordStateObserver mObserver;
	/**
	 * When true, one tap starts recording and the next tap stops it, and the slide-to-cancel tip
	 * is never shown.
	 */
	private boolean isClickRecord;
    private boolean isShowCancelTipDialog;
    /**
     * Set during hold-to-record moves while the finger is above the cancel line, and read on
     * release to choose cancelRecord over stopRecord.
     */
    private boolean isWantCancel;
    private boolean isShowCountDownTips;//倒计时
    /**
     * Milliseconds, because setTimeOutCountDown multiplies seconds by 1000; at its default of 0
     * the countdown appears only when no time remains.
     */
    private int mTimeOutCountDown;//倒数时间值
    private OnFingerSlideListener mOnFingerSlideListener;
    /**
     * mDownState and mDownForPlayState are taken at ACTION_DOWN and compared by
     * checkTouchStateChange.
     */
    private int mDownState;//刚按下的状态
    private boolean mDownForPlayState;

    public RecorderButton(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
	}
	 
	public RecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
		mRecorderManager = RecorderManager.getRecorderManager(context);
		mRecorderManager.addOnRecorderListener(this);
        // Returns false, so a long press is not consumed and the gesture still reaches the
        // ACTION_UP handling.
        setOnLongClickListener(new OnLongClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onLongClick(View v) {
				return false;
			}
		});
		mPlayerManager = RecordPlayerManager.getInstance();
		mPlayerManager.setPlayerListener(this);
	}

	/**
	 * 
	 * 是否正在录制.
	 */
	public boolean isStartRecord() {
		return mRecorderManager.isStartRecord();
	}
	/**
	 * 
	 * 判断当前设备是否支持音频合并.
	 */
	public boolean isSupportMerge() {
		return mRecorderManager.isSupportMerge();
	}

	/**
	 * 
	 * 开始播放语音.
	 */
	public void startAudioPlayer() {
		mPlayerManager.playMusic(mRecorderManager.getPath());
	}
	
	/**
	 * 初始化录制资源, 已有录音时进入播放态.
	 */
	public void initResource(int time, String path, int prefaceTime) {
		mRecorderManager.initRecord(time, path, prefaceTime);
		// A clip with a positive length opens the button in play mode; a length of 0 keeps it in
		// record mode.
		mForPlay = mRecorderManager.getTotalRecordTime() > 0;
		// Forced so the drawable and progress refresh even when mCurState is already STATE_NORMAL.
		changeState(STATE_NORMAL, true);
	}
	
	/**
	 * 释放资源.
	 * 
	 * @param delete 是否删除临时音频文件
	 */
	public void releaseResource(boolean delete) {
		mRecorderManager.releaseRecord(delete);
		mPlayerManager.destroyMusic();
	}

	/**
	 * 重置资源.
	 * 
	 */
	public void reset() {
		// Clears play mode before the reset so the forced refresh shows the mic again.
		mForPlay = false;
		mRecorderManager.resetRecord(null, 0);
		changeState(STATE_NORMAL, true);
	}
	

	/**
	 * 获取一次监测到的声音大小
	 */
	public int getVoiceLevel(int maxLevel) {
		return mRecorderManager.getVoiceLevel(maxLevel);
	}

	private void changeState(int state) {
		changeState(state, false);
	}

	/**
	 * Skips the work when the state is unchanged, unless forced. In play mode the max is the clip
	 * length, the progress is 0, and the observer gets whole seconds (12500 ms gives 12). In
	 * record mode the max is the record limit and the progress is the time recorded so far.
	 */
	private void changeState(int state, boolean isForce) {
		if (mCurState != state || isForce) {
			mCurState = state;
            int myProgress = 0;
            int mMaxValue = 0;
			switch (mCurState) {
			case STATE_NORMAL:
				if (mForPlay) {
					changeBtnState(BTN_STATE_PLAY_NORMAL);
                    mMaxValue = mRecorderManager.getTotalRecordTime();
					if (mObserver != null) mObserver.onPlayerTimeDes(mRecorderManager.getTotalRecordTime() / 1000);
					myProgress = 0;
				} else {
					changeBtnState(BTN_STATE_MIC_NORMAL);
                    mMaxValue = mRecorderManager.getMaxRecordTime();
                    myProgress = mRecorderManager.getTotalRecordTime();
					if (mObserver != null) mObserver.onRecordTimeInc(mRecorderManager.getTotalRecordTime() / 1000);
					
				}
				break;
			case STATE_RECORD_PLAYING:
                changeBtnState(BTN_STATE_STOP_NOTMAL);
                myProgress = 0;
                mMaxValue = mRecorderManager.getTotalRecordTime();
                if (mObserver != null) mObserver.onPlayerTimeDes(0);
				break;
			}
            // Keeps the max at 1 or more so a zero-length clip never gives the ring a zero max.
            setMax(mMaxValue > 0 ? mMaxValue : 1);
            setProgress(myProgress);
		}
	}

	private void changeBtnState(int state) {
		switch (state) {
		case BTN_STATE_MIC_NORMAL:// 录音按钮initial状态
			setBackgroundResource(R.drawable.social_publish_button_voice_normal);
			break;
		case BTN_STATE_MIC_PRESSED:// 录音按钮开始录音状态
			setBackgroundResource(R.drawable.social_publish_button_voice_pressed);
			break;
		case BTN_STATE_PLAY_NORMAL:// 播放按钮normal
			setBackgroundResource(R.drawable.social_publish_button_play_normal);
			break;
		case BTN_STATE_PLAY_PRESSED:// 播放按钮pressed
			setBackgroundResource(R.drawable.social_publish_button_play_pressed);
			break;
		case BTN_STATE_STOP_NOTMAL:// 停止按钮normal
			setBackgroundResource(R.drawable.social_publish_button_stop_normal);
			break;
		case BTN_STATE_STOP_PRESSED:// 停止按钮pressed
			setBackgroundResource(R.drawable.social_publish_button_stop_pressed);
			break;
		case BTN_STATE_MIC_CLICK_NORMAL:// 录音按钮normal状态
			setBackgroundResource(R.drawable.social_publish_button_pause_normal);
			break;
		case BTN_STATE_MIC_CLICK_PRESSED:// 录音按钮pressed状态
			setBackgroundResource(R.drawable.social_publish_button_pause_pressed);
			break;
		default:
			break;
		}
	}

    @Override
    public void onStartRecord() {
        // Does nothing in click mode or when the tip is already shown.
        showCancelTipDialog();
        if (mObserver != null) mObserver.onStartRecord();
        // In click mode the pause drawable is shown while recording runs.
        if (isClickRecord) {
            changeBtnState(BTN_STATE_MIC_CLICK_NORMAL);
        }
    }

    @Override
    public void onRecordTimeChange(int totalRecordTime, int maxTime) {
        if (mObserver != null) mObserver.onRecordTimeInc(totalRecordTime / 1000);
        setProgress(totalRecordTime);
        int remainTime = maxTime - totalRecordTime;
        if (remainTime <= mTimeOutCountDown) {
            // Adds 1000 before dividing so part-seconds round up. For example, with maxTime 60000,
            // totalRecordTime 50500 and a countdown of 10000: remainTime is 9500, which is within
            // the countdown, and the tip shows (9500 + 1000) / 1000 = 10.
            int remainDesTime = ((totalRecordTime > 0) ? (remainTime + 1000) : remainTime) / 1000;
            showCountDownTips(remainDesTime);
        }
    }

    @Override
    public void onStopRecord(int stopState) {
        boolean canPublish = true;
        String path = null;
		int totalTime = mRecorderManager.getTotalRecordTime();
		// Codes 0 and 2 hand over the path; 1 toasts permission denied and marks the clip
		// unpublishable; 4 toasts too short; 3 and any other code do nothing here.
		switch (stopState) {
		case 0:
		case 2:
			path = mRecorderManager.getPath();
			break;
		case 1:
			ToastUtils.display(getContext(), R.string.audio_recorder_permission_denied);
			canPublish = false;
			break;
		case 4:
			ToastUtils.display(getContext(), R.string.audio_recorder_too_short);
			break;
		case 3:
		default:
			break;
		}
		
		// Switches to play mode when the clip cannot be appended to (no merge support and
		// something recorded) or the time limit is used up. Otherwise the mic stays, so the user
		// can record more.
		if ((!isSupportMerge() && totalTime > 0) || mRecorderManager.isTimeOver()) {
			mForPlay = true;
			changeState(STATE_NORMAL, true);
		} else {
	        changeBtnState(BTN_STATE_MIC_NORMAL);
			if (mObserver != null) mObserver.onRecordTimeInc(totalTime / 1000);//可以继续录制，更新用户提示信息
            setProgress(totalTime);
		}

        dissCancelTipDialog();
		
		// The path is null unless the code was 0 or 2, and permissionDenied is true only for code
		// 1.
		if (mObserver != null) mObserver.onRecordStop(!canPublish, path, totalTime);
        hideCountDownTips();
    }

    @Override
    public void onPlayTimeChange(int totalRecordTime, int totalTime) {
        if (mObserver != null) mObserver.onPlayerTimeDes(totalRecordTime / 1000);
        setProgress(totalRecordTime);
    }

    @Override
    public void onStartPlay() {
        // Not forced, so a repeated start callback while already playing does nothing.
        changeState(STATE_RECORD_PLAYING);
        if (mObserver != null) mObserver.onAudioStart();
    }

    @Override
    public void onStopPlay(boolean complete) {
        changeState(STATE_NORMAL);
        if (mObserver != null) mObserver.onAudioStop(complete);
    }

    /**
     * 显示倒计时提示.
     */
    private void showCountDownTips(int time) {
        // The flag lets hideCountDownTips send onHideCountDownTips once for each tip shown.
        isShowCountDownTips = true;
        if (mOnFingerSlideListener != null) mOnFingerSlideListener.onShowCountDownTips(time);
    }

    /**
     * 隐藏倒计时提示
     */
    private void hideCountDownTips() {
        if (isShowCountDownTips) {
            isShowCountDownTips = false;
            if (mOnFingerSlideListener != null) mOnFingerSlideListener.onHideCountDownTips();
        }
    }

    /**
     * 显示取消提示信息.
     */
    private void showCancelTipDialog() {
        if (!isShowCancelTipDialog && !isClickRecord) {
            isShowCancelTipDialog = true;
            if (mOnFingerSlideListener != null) {
                mOnFingerSlideListener.onShowCancelTips();
            }
        }
    }

	/**
	 * 更新取消提示信息.
	 * @param wantCancel
	 */
	private void updateCancelTipDialog(boolean wantCancel) {
		// Updates are forwarded only while the tip is shown, so in click mode they are dropped.
		if (isShowCancelTipDialog) {
			if (mOnFingerSlideListener != null) {
				mOnFingerSlideListener.onUpdateCancelTips(wantCancel);
			}
		}
	}
	/**
	 * 关闭取消提示信息.
	 */
	private void dissCancelTipDialog() {
		if (isShowCancelTipDialog) {
			isShowCancelTipDialog = false;
			if (mOnFingerSlideListener != null) {
				mOnFingerSlideListener.onDissCancelTips();
			}
		}
	}

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
            mDownState = mCurState;
            mDownForPlayState = mForPlay;
			if (mCurState == STATE_NORMAL) {
				if (mForPlay) {
					changeBtnState(BTN_STATE_PLAY_PRESSED);
				} else {
					handRecorderDown();
				}
			} else if (mCurState == STATE_RECORD_PLAYING) {
				changeBtnState(BTN_STATE_STOP_PRESSED);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
            // If a callback changed the mode after DOWN, for example onStopRecord setting mForPlay
            // at the time limit, the rest of the gesture is ignored so the release does not start
            // playback.
            if (checkTouchStateChange()) break;
            if (mCurState == STATE_NORMAL) {
                if (mForPlay) {
                    changeBtnState(beOutsideBtn(x, y)?BTN_STATE_PLAY_NORMAL:BTN_STATE_PLAY_PRESSED);
                } else {
                    handRecorderMove(x, y);
                }
            } else if (mCurState == STATE_RECORD_PLAYING) {
                changeBtnState(beOutsideBtn(x, y) ? BTN_STATE_STOP_NOTMAL
                        : BTN_STATE_STOP_PRESSED);
            }
			break;
		}
		case MotionEvent.ACTION_UP: {
            if (checkTouchStateChange()) break;
            if (mCurState == STATE_NORMAL) {
                if (mForPlay) {
                    if (!beOutsideBtn(x, y)) {
                        changeBtnState(BTN_STATE_PLAY_NORMAL);
                        // Playback starts only on a release inside the button; a release outside
                        // keeps the drawable that MOVE last set.
                        startAudioPlayer();
                    }
                } else {
                    // In click mode a release outside counts as a cancel; in hold mode this passes
                    // false and isWantCancel decides.
                    handRecorderUp((isClickRecord && beOutsideBtn(x, y)));
                }
            } else if (mCurState == STATE_RECORD_PLAYING) {
                if (!beOutsideBtn(x, y)) {
                    changeBtnState(BTN_STATE_STOP_NOTMAL);
                    mPlayerManager.stopMusic();
                }
            }
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE: {
			if (checkTouchStateChange()) break;
            if (mCurState == STATE_NORMAL) {
                if (mForPlay) {
                    changeBtnState(BTN_STATE_PLAY_NORMAL);
                } else {
                    // A system cancel always discards a hold recording.
                    handRecorderUp(true);
                }
            } else if (mCurState == STATE_RECORD_PLAYING) {
                changeBtnState(BTN_STATE_STOP_NOTMAL);
            }
			break;
		}
		}

		return super.onTouchEvent(event);
	}

    /**
     * 检测按下后状态是否已改变, 改变后忽略后续触摸事件
     */
    private boolean checkTouchStateChange() {
        return mDownState != mCurState || mDownForPlayState != mForPlay;
    }

    /**
     * In click mode a press only changes the drawable and the toggle happens on release; in hold
     * mode the press itself starts recording.
     */
    private void handRecorderDown() {
        isWantCancel = false;
        if (isClickRecord) {
            if (mRecorderManager.isStartRecord()) {
                changeBtnState(BTN_STATE_MIC_CLICK_PRESSED);
            } else {
                changeBtnState(BTN_STATE_MIC_PRESSED);
            }
        } else {
            startRecorder();
            changeBtnState(BTN_STATE_MIC_PRESSED);
        }
    }


    /**
     * 手指移动时调用.
     * @param x
     * @param y
     */
    private void handRecorderMove(int x, int y) {
        // Tracks the cancel position only while recording is running.
        if (mRecorderManager.isStartRecord()) {
            if (wantCancel(x, y)) {
                updateCancelTipDialog(true);
                isWantCancel = true;
            } else {
                updateCancelTipDialog(false);
                isWantCancel = false;
            }
        }

    }

    /**
     * 手指抬起,或手势取消时调用
     * @param cancel 是否手势取消
     */
    private  void handRecorderUp(boolean cancel) {
        // In click mode a release without cancel toggles: it stops a running recording, otherwise
        // it starts one. A cancel leaves the recording as it is.
        if (isClickRecord) {
            if (mRecorderManager.isStartRecord()) {
                changeBtnState(BTN_STATE_MIC_CLICK_NORMAL);
            } else {
                changeBtnState(BTN_STATE_MIC_NORMAL);
            }
            if (!cancel) {
                if (mRecorderManager.isStartRecord()) {
                    mRecorderManager.stopRecord();
                } else {
                    startRecorder();
                }
            }
        } else {
            // In hold mode a slide past the line or a system cancel discards the recording; any
            // other release keeps it through stopRecord.
            changeBtnState(BTN_STATE_MIC_NORMAL);
            if (mRecorderManager.isStartRecord()) {
                if (isWantCancel || cancel) {
                    mRecorderManager.cancelRecord();
                } else {
                    mRecorderManager.stopRecord();
                }
            }
        }
    }

	/**
	 * 仅在非播放态、未超时且可继续录制时开始录音
	 */
	private void startRecorder() {
		// Refuses to record in play mode, while playing, or after the time limit.
		if (mForPlay) return;
		if (mCurState != STATE_NORMAL) return;
		if (mRecorderManager.isTimeOver()) return;
		// A fresh recording (0 ms so far) is always allowed; adding to an existing clip needs
		// merge support.
		if (mRecorderManager.getTotalRecordTime() <= 0 || isSupportMerge()) {
			mRecorderManager.startRecorder();
		}
	}

	// 手指上滑超出按钮一定距离时取消录音.
	private boolean wantCancel(int x, int y) {
		boolean canCancel = false;
		// x is ignored, so only the vertical distance decides.
		canCancel = y < -Y_LIMIT;
		return canCancel;
	}

	private boolean beOutsideBtn(int x, int y) {
		// Both edges count as inside: x equal to 0 or to getWidth() is not outside.
		return (x < 0 || x > getWidth() || y < 0 || y > getHeight());
	}
    /**
     * 是否支持点击录制
     */
    public boolean isClickRecord() {
        return isClickRecord;
    }

    /**
     * 设置是否支持点击录制
     */
    public void setClickRecord(boolean clickRecord) {
        isClickRecord = clickRecord;
    }
    /**
     * 设置是否支持录制合并.
     * @param isSupportMerge
     */
    public void setSupportMerge(boolean isSupportMerge) {
        mRecorderManager.setSupportMerge(isSupportMerge);
    }

    public void setTimeOutCountDown(int timeOutCountDown) {
        mTimeOutCountDown = timeOutCountDown * 1000;
    }

    public void setRecordStateObserver(RecordStateObserver observer){
		mObserver = observer;
	}

    public void setOnFingerSlideListener(OnFingerSlideListener onFingerSlideListener) {
        mOnFingerSlideListener = onFingerSlideListener;
    }

    public static interface RecordStateObserver {
		/**
		 * onRecordStop receives milliseconds, while callers of onRecordTimeInc and onPlayerTimeDes
		 * pass whole seconds (the time divided by 1000).
		 */
		public void onRecordStop(boolean permissionDenied, String path, int millTime);
		public void onStartRecord();
		public void onAudioStart();
		public void onAudioStop(boolean complete);
		public void onRecordTimeInc(int millTime);
		public void onPlayerTimeDes(int millTime);
	}

    /**
     * The cancel tip and countdown tip callbacks come only from this view's private show, update
     * and hide methods.
     */
    public interface OnFingerSlideListener {
        void onShowCancelTips();

        void onDissCancelTips();

        void onUpdateCancelTips(boolean wantCancel);

        void onShowCountDownTips(int time);

        void onHideCountDownTips();
    }
}
