/*
 * Shows a bottom popup over an activity where the user either records a voice clip or replays an
 * attached one, then hands the outcome to a listener. `show` checks audio permission
 * asynchronously, picks play or record mode from the attachment, and lays out the views. A
 * `RecorderButton` does the recording and playback, and its observer callbacks switch the buttons,
 * labels, timer text and wave animation. `mRecordFilePath` and `mTotalTimeInMilli` hold the latest
 * recording and `mForPlay` holds the mode; both are reset when the user abandons a recording. The
 * popup closes through confirm, an outside tap, the back key or the decor view detaching, and its
 * dismiss listener undoes the background dimming and stops playback.
 */
package com.nd.android.social.audiorecorder.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.social.audiorecorder.R;
import com.nd.android.social.audiorecorder.bean.AudioInfo;
import com.nd.android.social.audiorecorder.util.AudioRecordHelper;
import com.nd.android.social.audiorecorder.util.RecordPlayerManager;
import com.nd.android.social.audiorecorder.util.common.AudioPermissionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AudioRecordDialog   {

    /**
     * Value is in seconds; it is multiplied by 1000 wherever it is passed to the recorder button
     * or the animation.
     */
    private static final int DEFAULT_MAX_RECORD_TIME = 300;  //5分钟

    /**
     * Recording limit in seconds. It is compared with mTotalTimeInMilli / 1000 to detect a
     * recording that reached the limit.
     */
    private int mMaxAudioDuration = DEFAULT_MAX_RECORD_TIME;

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private ViewHolder mHolder;

    /**
     * Chooses what confirming the abandon prompt does: true (set by onDisPositively) closes the
     * popup, false (set by the re-record button) resets to an empty record mode.
     */
    private boolean mIsFromCancel;
    /**
     * Path and length in milliseconds of the last recording the button reported. Null and 0 mean
     * nothing has been recorded yet.
     */
    private String mRecordFilePath;
    private int mTotalTimeInMilli;
    /**
     * True when the dialog shows an existing attachment rather than an empty recorder; decided in
     * dealWithExtraData and cleared when the user abandons and re-records.
     */
    private boolean mForPlay;
    private AudioInfo mAudioAttach;

    private IOnRecordDialogResultListener mOnReocrdDialogResult;
    private CirculateBackgroundView.IGetVoiceLevelListener mGetVoiceLevelListener;



    /**
     * If the activity's decor view leaves its window, the popup is closed with dismiss(true),
     * which also asks the recorder to delete its file. The listener removes itself first so it
     * runs only once.
     */
    public AudioRecordDialog(Activity activity) {
        mActivity = activity;
        mActivity.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mActivity.getWindow().getDecorView().removeOnAttachStateChangeListener(this);
                dismiss(true);
            }
        });
        initView(activity);
    }

    /**
     * Play mode needs an attachment with a non-empty uri and a positive duration. For example, an
     * attachment with duration 0 opens an empty recorder. Wave type 11 is the value the code also
     * uses for the idle record state after a stop.
     */
    private void dealWithExtraData() {
        if (mAudioAttach != null
                && !TextUtils.isEmpty(mAudioAttach.getUri())
                && mAudioAttach.getDuration() > 0) {
            mForPlay = true;
        } else {
            mForPlay = false;
        }

        if (!mForPlay) {
            mHolder.animationCbv.setWaveType(11);
        }
        dealWithPlayMode();
    }

    /**
     * Play mode gives the button the limit in milliseconds plus the attachment's uri and duration.
     * The timer shows whole seconds, so 4500 ms becomes "4''". Record mode clears any previous
     * recording state so that confirm and abandon see nothing recorded.
     */
    private void dealWithPlayMode() {
        if (mForPlay) {
            mHolder.recorderBb.initResource(mMaxAudioDuration * 1000, mAudioAttach.getUri(), mAudioAttach.getDuration());
            mHolder.timerTv.setText(formatTime(mAudioAttach.getDuration() / 1000));
            mHolder.timerTv.setTextColor(mActivity.getResources().getColor(R.color.audio_recorder_hint_color));
            mHolder.speakTv.setVisibility(View.INVISIBLE);
            mHolder.hearTv.setVisibility(View.VISIBLE);
            mHolder.reRecorderBtn.setVisibility(View.VISIBLE);
            mHolder.hearBtn.setVisibility(View.INVISIBLE);
            mHolder.confirmBtn.setVisibility(View.VISIBLE);
        } else {
            mHolder.recorderBb.initResource(mMaxAudioDuration * 1000, null, 0);
            mHolder.timerTv.setText("");
            mHolder.speakTv.setVisibility(View.VISIBLE);
            mHolder.speakTv.setText(mHolder.recorderBb.isClickRecord()?R.string.audio_recorder_speak_click:R.string.audio_recorder_speak);
            mHolder.hearTv.setVisibility(View.INVISIBLE);
            mHolder.reRecorderBtn.setVisibility(View.INVISIBLE);
            mHolder.hearBtn.setVisibility(View.INVISIBLE);
            mHolder.confirmBtn.setVisibility(View.INVISIBLE);
            mRecordFilePath = null;
            mTotalTimeInMilli= 0;
        }
    }

    /**
     * Removes only the current recording; it does nothing when no path is set or the file is
     * already gone.
     */
    private void deleteRecordFile() {
        if (!TextUtils.isEmpty(mRecordFilePath)) {
            File audioForAbandon = new File(mRecordFilePath);
            if (audioForAbandon.exists()) {
                audioForAbandon.delete();
            }
        }
    }


    /**
     * Closing the popup fires its dismiss listener, and releasing the button passes autoDelete
     * through. It is true on cancel and detach paths and false after a result was handed out, so
     * the returned file is kept.
     */
    private void dismiss(boolean autoDelete) {
        mPopupWindow.dismiss();
        mHolder.recorderBb.releaseResource(autoDelete);
    }

    private void endAnimation() {
        mHolder.animationCbv.setVisibility(View.INVISIBLE);
        mHolder.animationCbv.endAnimation();
    }

    /**
     * Whole seconds followed by two apostrophes, for example 12 gives "12''".
     */
    private String formatTime(int totalSec) {
        return totalSec + "''";
    }



    /**
     * Reads the size through FileInputStream.available(), which gives the file's unread byte
     * count. It returns 0 for an empty path, a missing file or an I/O error, and the finally block
     * closes the stream on every path.
     */
    private int getFileSize( String filePath ) {
        int size = 0;
        if( !TextUtils.isEmpty( filePath ) ) {
            File f = new File( filePath );
            if( f.exists() ) {
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream( f);
                    size = stream.available();
                } catch ( FileNotFoundException e ) {
                    e.printStackTrace();
                } catch ( IOException e ) {
                    e.printStackTrace();
                } finally {
                    if( stream != null ) {
                        try {
                            stream.close();
                        } catch ( IOException e ) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return size;
    }




    /**
     * The animation view calls this on demand, so the wave follows the live input level that the
     * recorder button reports.
     */
    private  CirculateBackgroundView.IGetVoiceLevelListener  getVoiceLevelListener() {

        return new CirculateBackgroundView.IGetVoiceLevelListener() {
            @Override
            public int getVoiceLevel() {
                return mHolder.recorderBb.getVoiceLevel(7);
            }
        };
    }
    /**
     * Looks up every view into the holder and then wires all listeners. It must run before any
     * setter or show, because those dereference mHolder.
     */
    private void initHolder(View contentView) {
        mHolder = new ViewHolder();
        mHolder.containerView = contentView.findViewById(R.id.rl_container);
        mHolder.bgTipsView = contentView.findViewById(R.id.ll_bg_tips);
        mHolder.countDownTv = (TextView) contentView.findViewById(R.id.tv_count_down_tips);
        mHolder.cancelTv = (TextView) contentView.findViewById(R.id.tv_cancel_tips);
        mHolder.timerTv = (TextView) contentView.findViewById(R.id.tv_timer);
        mHolder.recorderBb = (RecorderButton) contentView.findViewById(R.id.rb_recorder);
        mHolder.reRecorderBtn = (Button) contentView.findViewById(R.id.btn_re_record);
        mHolder.hearBtn = (Button) contentView.findViewById(R.id.btn_hear);
        mHolder.confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        mHolder.speakTv = (TextView) contentView.findViewById(R.id.tv_speak);
        mHolder.hearTv = (TextView) contentView.findViewById(R.id.tv_hear);
        mHolder.animationCbv = (CirculateBackgroundView) contentView.findViewById(R.id.iv_for_move);
        mHolder.animationCbv.setGapBtwLeftAndRight(mHolder.animationCbv.getMeasuredWidth());
        mGetVoiceLevelListener = getVoiceLevelListener();
        mHolder.animationCbv.setGetVoiceLevelListener(mGetVoiceLevelListener);


        // The observers are registered here, before the first show, so that recorder callbacks
        // always have views to update.
        observeRecorder();
        observeCancelTips();

        // Tapping the container and pressing back both go through onDisPositively, so they share
        // the same keep, return or abandon decision.
        mHolder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDisPositively();
            }
        });
        mHolder.containerView.setOnKeyListener( new View.OnKeyListener(){

            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                if( event.getAction() == KeyEvent.ACTION_DOWN ) {
                    if( keyCode == KeyEvent.KEYCODE_BACK ) {
                        onDisPositively();
                    }
                }
                // Returning false leaves the key event unconsumed, so other handlers still receive
                // it.
                return false;
            }
        });



        // Re-record asks for confirmation first. Clearing mIsFromCancel makes a confirmed abandon
        // reset the recorder instead of closing.
        mHolder.reRecorderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsFromCancel = false;
                showAbandonTips();
            }
        });

        mHolder.hearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHolder.recorderBb.startAudioPlayer();
            }
        });

        // In play mode the attachment is returned unchanged. In record mode a new AudioInfo is
        // built from the last path and duration, plus the file size in bytes. dismiss(false) keeps
        // the file the listener now owns.
        mHolder.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioInfo audioAttach;
                if (mForPlay) {
                    audioAttach = mAudioAttach;
                } else {
                    audioAttach = new AudioInfo(mRecordFilePath, mTotalTimeInMilli);
                    audioAttach.setSize(getFileSize(mRecordFilePath));
                }

                if (mOnReocrdDialogResult != null) {
                    mOnReocrdDialogResult.onRecordDialogResult(audioAttach);
                }

                dismiss(false);
            }
        });
    }

    /**
     * Full width and content height, anchored at the bottom in show. Being focusable lets the
     * container receive the back key. The dismiss listener resets window alpha to 1, undoing the
     * 0.5 set in show, and stops playback.
     */
    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.audio_view_record, null);
        mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable( true );
        mPopupWindow.setFocusable( true );
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                transparentBackground(1f);
                RecordPlayerManager.getInstance().stopMusic();
            }
        });
        // Stops any audio already playing before this dialog takes over recording.
        AudioRecordHelper.stopCurrentAudioPlay(context);
        initHolder(contentView);
    }



    /**
     * Slide callbacks drive the countdown hint and the cancel banner. readyCancel switches the
     * banner between the release-to-cancel style and the slide-up style.
     */
    private void observeCancelTips() {
        mHolder.recorderBb.setOnFingerSlideListener(new RecorderButton.OnFingerSlideListener() {
            @Override
            public void onHideCountDownTips() {
                mHolder.countDownTv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onShowCountDownTips(int second) {
                mHolder.countDownTv.setVisibility(View.VISIBLE);
                mHolder.countDownTv.setText(mActivity.getString(R.string.audio_recorder_dountdown, second));
            }

            @Override
            public void onShowCancelTips() {
                mHolder.bgTipsView.setVisibility(View.VISIBLE);
                mHolder.bgTipsView.setBackgroundResource(R.drawable.audio_bg_slide_up_cancel);
                mHolder.cancelTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_publish_icon_up, 0, 0, 0);
                mHolder.cancelTv.setText(R.string.audio_recorder_slide_up_cancel);
            }

            @Override
            public void onUpdateCancelTips(boolean readyCancel) {
                if (readyCancel) {
                    mHolder.bgTipsView.setBackgroundResource(R.drawable.audio_bg_release_cancel);
                    mHolder.cancelTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_publish_icon_updelete, 0, 0, 0);
                    mHolder.cancelTv.setText(R.string.audio_recorder_release_cancel);
                } else {
                    mHolder.bgTipsView.setBackgroundResource(R.drawable.audio_bg_slide_up_cancel);
                    mHolder.cancelTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_publish_icon_up, 0, 0, 0);
                    mHolder.cancelTv.setText(R.string.audio_recorder_slide_up_cancel);
                }
            }

            @Override
            public void onDissCancelTips() {
                mHolder.bgTipsView.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Observer for recording and playback events. Each callback rebuilds button, label, timer and
     * wave state from mForPlay, mRecordFilePath and mTotalTimeInMilli.
     */
    private void observeRecorder() {
        mHolder.recorderBb.setRecordStateObserver( new RecorderButton.RecordStateObserver() {
                        @Override
                        public void onAudioStart() {
                            mHolder.speakTv.setVisibility(View.INVISIBLE);
                            mHolder.hearTv.setVisibility(View.INVISIBLE);
                            mHolder.reRecorderBtn.setVisibility(View.INVISIBLE);
                            mHolder.hearBtn.setVisibility(View.INVISIBLE);
                            mHolder.confirmBtn.setVisibility(View.INVISIBLE);
                            mHolder.animationCbv.setWaveType(10);
                            startAnimation();
                        }

                        @Override
                        public void onAudioStop(boolean isAutoStop) {
                            mHolder.reRecorderBtn.setVisibility(View.VISIBLE);
                            mHolder.confirmBtn.setVisibility(View.VISIBLE);
                            endAnimation();
                            // showHear is true when the recording reached the limit. For example,
                            // with a limit of 300 and 300400 ms recorded, 300400 / 1000 = 300
                            // matches. It is also forced on when a recording exists and the button
                            // reports merge unsupported.
                            boolean showHear = ( mMaxAudioDuration == mTotalTimeInMilli / 1000 );
			    if (mRecordFilePath != null) {
                                if (!showHear) {
				    showHear = !mHolder.recorderBb.isSupportMerge();
				}
			    }
			    // When showHear is set or in play mode, the hear label shows while the speak label
			    // and hear button hide. Otherwise the reverse holds, and the wave goes back to
			    // type 11.
			    mHolder.speakTv.setVisibility( !showHear && !mForPlay ? View.VISIBLE : View.INVISIBLE );
			    mHolder.hearTv.setVisibility( !showHear && !mForPlay ? View.INVISIBLE : View.VISIBLE );
			    mHolder.hearBtn.setVisibility(!showHear && !mForPlay ? View.VISIBLE : View.INVISIBLE);
                            mHolder.animationCbv.setWaveType(!showHear && !mForPlay ? 11 : 10);
                        }

                        @Override
                        public void onStartRecord() {
                            mHolder.reRecorderBtn.setVisibility(View.INVISIBLE);
                            mHolder.hearBtn.setVisibility(View.INVISIBLE);
                            mHolder.confirmBtn.setVisibility(View.INVISIBLE);
                            mHolder.speakTv.setVisibility(View.INVISIBLE);
                            mHolder.timerTv.setTextColor(mActivity.getResources().getColor(R.color.audio_recorder_timer_color));
                            startAnimation();
			}

			@Override
			public void onRecordTimeInc(int second) {
			    mHolder.timerTv.setText(formatTime(second));
			}

			@Override
			public void onPlayerTimeDes(int second) {	    
			    mHolder.timerTv.setText(formatTime(second));
			}

			@Override
			public void onRecordStop(boolean isCancel, String recordFile, int totalTimeInMilli) {
			    // A stop that reports no file keeps the earlier path and time, so a previous
			    // recording still counts.
			    if(recordFile != null) {
				mRecordFilePath = recordFile;
				mTotalTimeInMilli = totalTimeInMilli;
			    }
			    // Same limit and merge rule as in onAudioStop. The later steps use it to choose
			    // between offering more recording or listening.
			    boolean showHear = (mMaxAudioDuration == mTotalTimeInMilli / 1000);
			    if (mRecordFilePath != null) {
				if (!showHear) {
				    showHear = !mHolder.recorderBb.isSupportMerge();
				}
				// With merging supported and time left, the speak label changes to its pause
				// wording, inviting the user to continue.
				if(mHolder.recorderBb.isSupportMerge() && !showHear) {
				    mHolder.speakTv.setText(mHolder.recorderBb.isClickRecord()?R.string.audio_recorder_speak_pause_click:R.string.audio_recorder_speak_pause);
				}
				// Re-record, hear and confirm appear only once a recording exists; the hear button
				// is hidden when showHear is set.
				mHolder.reRecorderBtn.setVisibility( View.VISIBLE );
				mHolder.hearBtn.setVisibility( showHear ? View.INVISIBLE : View.VISIBLE );
				mHolder.confirmBtn.setVisibility( View.VISIBLE );
			    }
			    mHolder.speakTv.setVisibility( showHear ? View.INVISIBLE : View.VISIBLE );
			    mHolder.hearTv.setVisibility( !showHear ? View.INVISIBLE : View.VISIBLE );
			    mHolder.timerTv.setTextColor(mActivity.getResources().getColor(R.color.audio_recorder_hint_color));
			    endAnimation();
			    mHolder.animationCbv.setWaveType(showHear ? 10 : 11);
                        }
                    });

    }

    /**
     * Only the positive button acts: it deletes the current file and then either closes (cancel
     * path) or resets to an empty record mode. If a play-mode attachment is being replaced, the
     * listener gets null so the caller drops it.
     */
    private void showAbandonTips() {
        MaterialDialog dialog = new MaterialDialog.Builder(mActivity)
                .content(R.string.audio_recorder_abandon)
                .negativeText(R.string.audio_recorder_cancel)
                .positiveText(R.string.audio_recorder_confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteRecordFile();
                        if (mIsFromCancel) {
                            dismiss(true);
                        } else {
                            mHolder.recorderBb.reset();
                            mHolder.speakTv.setVisibility(View.VISIBLE);
                            mHolder.speakTv.setText(mHolder.recorderBb.isClickRecord()?R.string.audio_recorder_speak_click:R.string.audio_recorder_speak);
                            mHolder.hearTv.setVisibility(View.INVISIBLE);
                            mHolder.reRecorderBtn.setVisibility(View.INVISIBLE);
                            mHolder.hearBtn.setVisibility(View.INVISIBLE);
                            mHolder.confirmBtn.setVisibility(View.INVISIBLE);
                            mHolder.animationCbv.setVisibility(View.INVISIBLE);
                            mHolder.timerTv.setText("");
                            mRecordFilePath = null;
                            mTotalTimeInMilli= 0;
                            if (mForPlay && mOnReocrdDialogResult != null) {
                                mOnReocrdDialogResult.onRecordDialogResult(null);
                            }
                            mHolder.animationCbv.setWaveType(11);
                            mForPlay = false;
                        }
                    }
                }).build();
        dialog.show();
    }

    private void startAnimation() {
        mHolder.animationCbv.setVisibility( View.VISIBLE );
        // The animation runs one second past the limit, in milliseconds; for example, 300 gives
        // 301000.
        mHolder.animationCbv.startAnimation((mMaxAudioDuration + 1) * 1000);
    }

    /**
     * Dims the activity window behind the popup: show sets 0.5 and the dismiss listener sets 1.
     */
    private void transparentBackground(float alpha) {
        WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        mActivity.getWindow().setAttributes(layoutParams);
    }

	public boolean isShowing() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	/**
	 * Three cases. In record mode with a saved or running recording, the user is asked to abandon
	 * it, and confirming closes the popup. In play mode the unchanged attachment is returned and
	 * kept. Otherwise nothing exists, so null is reported and the popup closes with deletion.
	 */
	public void onDisPositively() {
        if( !mForPlay && ( !TextUtils.isEmpty( mRecordFilePath ) || mHolder.recorderBb.isStartRecord() ) ) {
            mIsFromCancel = true;
            showAbandonTips();
        } else if( mForPlay ) {
            if( mOnReocrdDialogResult != null ) {
                mOnReocrdDialogResult.onRecordDialogResult( mAudioAttach );
            }
            dismiss( false );
        } else {
            if( mOnReocrdDialogResult != null ) {
                mOnReocrdDialogResult.onRecordDialogResult( null );
            }
            dismiss( true );
        }
    }

	public void setClickRecord(boolean clickRecord) {
		mHolder.recorderBb.setClickRecord(clickRecord);
	}

	/**
	 * Non-positive values are ignored with a warning. The value is read in dealWithPlayMode and
	 * startAnimation, so it takes effect on the next show or recording.
	 */
	public void setMaxAudioDuration(int sec) {
		 if (sec <= 0) {
            Log.w("RecorderButton", "sec must be bigger than 0");
        } else {
            mMaxAudioDuration = sec;
        }
	}

	public void setOnRecordDialogResultListener(
			IOnRecordDialogResultListener onReocrdDialogResult) {
		mOnReocrdDialogResult = onReocrdDialogResult;
	}

	public void setSupportMerge(boolean support) {
		mHolder.recorderBb.setSupportMerge(support);
	}

	public void setTimeOutCountDown(int timeOutCountDown) {
		mHolder.recorderBb.setTimeOutCountDown(timeOutCountDown);
	}

	/**
	 * The permission result arrives in a callback, which does nothing if the activity is
	 * finishing. When granted, the attachment (null for a fresh recording) selects the mode, then
	 * the popup is shown at the bottom of the decor view and the background is dimmed. When
	 * denied, recording resources are released.
	 */
	public void show(final AudioInfo attachInfo) {
        AudioPermissionUtils.asyncCheckAudioPermission(mActivity, new AudioPermissionUtils.AudioPermissionCallback() {
            @Override
            public void onCheckFinish(boolean granted) {
                if (!mActivity.isFinishing()) {
                    if (granted) {
                        mAudioAttach = attachInfo;
                        dealWithExtraData();
                        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        transparentBackground(0.5f);
                    } else {
                        // 释放录音功能
                        dismiss(true);
                    }
                }
            }
        });
	}

	/**
	 * Receives the confirmed recording or the unchanged attachment, or null when the user leaves
	 * with nothing or discards a played attachment.
	 */
	public static interface IOnRecordDialogResultListener {
		void onRecordDialogResult(AudioInfo audioAttach);
	}


	/**
	 * Holds the views found in initHolder so that callbacks can reach them without repeated
	 * lookups.
	 */
	private static class ViewHolder {
        View containerView;
        View bgTipsView;
        TextView countDownTv;
        TextView cancelTv;
        TextView timerTv;
        RecorderButton recorderBb;
        Button reRecorderBtn;
        Button hearBtn;
        Button confirmBtn;
        TextView speakTv;
        TextView hearTv;
        CirculateBackgroundView animationCbv;
    }

}
