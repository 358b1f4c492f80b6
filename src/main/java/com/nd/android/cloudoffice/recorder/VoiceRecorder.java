/*
 * Records voice through RecorderUtil behind a full-screen level dialog, and plays saved .amr files
 * with MediaPlayer. Start names the file by the current time, sets RECODE_STATE to RECORD_ING and
 * runs a thread that every 200 ms adds to recodeTime and posts the amplitude to a Handler. At
 * MAX_TIME the Handler stops the recorder and sets maxTimeStopped, so the next stop call reports
 * the file. Only stop reports a file; abandon just stops. The recording state, the elapsed time
 * and the play flag are static, so all instances share them.
 */
package com.nd.android.cloudoffice.recorder;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.erp.common.R;
import com.nd.android.cloudoffice.utils.RecorderUtil;
import com.nd.android.cloudoffice.widget.GifView;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
	/**
	 * Both limits are in milliseconds and are compared with recodeTime; a MAX_TIME of 0 turns the
	 * automatic stop off.
	 */
	private static int MAX_TIME = 180 * 1000;// 3 minute
	private static int MIX_TIME = 1000;// 1 second
	private static int RECORD_NO = 0;// no record
	private static int RECORD_ING = 1;// recording
	private static int RECODE_ED = 2;// record ok
    /**
     * Static and volatile because the poller reads it while other threads change it, and all
     * instances share it.
     */
    private static volatile int RECODE_STATE = 0;// recode state
    
    private static volatile int recodeTime = 0;// amr record time
	private static double voiceValue = 0.0;// amr voice value
	private String fileName;
	
	private ImageButton dialog_image;
	private static volatile boolean playState = false;// play state
	private MediaPlayer media;
	private boolean maxTimeStopped = false;// stopped at MAX_TIME, not yet reported
	private Dialog dialog;
	private File file;
	private RecorderUtil recorder;
	
	private ProgressBar voiceProgressBar;
	
	private String voice_folder = "myvoice";// directory name
	private boolean isShortVoice = false;// 为真短语音
	
	private Context mContext;
	
	public VoiceRecorder(){
		
	}
	
	/**
	 * Polls while recording and quits when RECODE_STATE leaves RECORD_ING or a newer start
	 * replaces timeThread. It re-checks after each sleep, so an older poller stops adding to the
	 * shared recodeTime.
	 */
	private Runnable ImageThread = new Runnable() {
		@Override
		public void run() {
    		recodeTime = 0;
			while (RECODE_STATE == RECORD_ING && Thread.currentThread() == timeThread) {
				// Once the limit is hit the loop stops sleeping and keeps posting message 0 until
				// the Handler moves RECODE_STATE off RECORD_ING.
				if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						Thread.sleep(200);
						if (Thread.currentThread() != timeThread) {
							break;
						}
						recodeTime += 200;// update the recording time every 200 ms
						if (RECODE_STATE == RECORD_ING) {
							voiceValue = recorder.getAmplitude();
							handler.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Built with the default constructor while VoiceRecorder is constructed, so it runs on
		// that thread's Looper; its dismiss and recorder.stop calls run there rather than on the
		// poller.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						recorder.stop();
						voiceValue = 0.0;
						if (recodeTime < 1.0) {
							isShortVoice = true;
							RECODE_STATE = RECORD_NO;
						} else {
							isShortVoice = false;
							// The recording is already stopped here; maxTimeStopped makes the next
							// stop call report the file instead of stopping again.
							maxTimeStopped = true;
						}
					}
					break;
				case 1:
					setDialogImage();
					break;
				default:
					break;
				}
			}
		};
	};

	private void showVoiceDialog() {
		dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.erp_com_common_record_dialog);
		dialog_image = (ImageButton) dialog.findViewById(R.id.record_dialog_log);
		dialog.show();
	}

	/**
	 * Picks one of six level images from the last amplitude the poller read; for example, 5000
	 * lies between 1000 and 6200 and shows the third image.
	 */
	private void setDialogImage() {
		// Values exactly on a bound (200, 1000, 6200, 12000, 20000) match no branch and keep the
		// previous image.
		if (voiceValue < 200.0) {
			dialog_image.setImageResource(R.drawable.erp_com_common_record_animate_001);
		} else if (voiceValue > 200.0 && voiceValue < 1000) {
			dialog_image.setImageResource(R.drawable.erp_com_common_record_animate_002);
		} else if (voiceValue > 1000.0 && voiceValue < 6200) {
			dialog_image.setImageResource(R.drawable.erp_com_common_record_animate_003);
		} else if (voiceValue > 6200 && voiceValue < 12000) {
			dialog_image.setImageResource(R.drawable.erp_com_common_record_animate_004);
		} else if (voiceValue > 12000 && voiceValue < 20000) {
			dialog_image.setImageResource(R.drawable.erp_com_common_record_animate_005);
		} else if (voiceValue > 20000) {
			dialog_image.setImageResource(R.drawable.erp_com_common_record_animate_006);
		}
	}

	private void showWarnToast() {
		Toast toast = new Toast(mContext);
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);
		
		// mToast content
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.erp_com_common_talk_no);

		linearLayout.addView(imageView);
		linearLayout.setGravity(Gravity.CENTER);
		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void timeThread() {
		timeThread = new Thread(ImageThread);
		timeThread.start();
	}
	private volatile Thread timeThread;
	
	/**
	 * Discards a running recording without reporting a file, and calls the listener in every case;
	 * it needs a prior start, which creates the dialog and the recorder.
	 */
	public void setVoiceAbandonListener(OnAbandonListener onAbandonListener) {
		// user abandon recoding
		if (RECODE_STATE == RECORD_ING) {
			RECODE_STATE = RECODE_ED;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			recorder.stop();
			
			voiceValue = 0.0;
			RECODE_STATE = RECORD_NO;
		}
		onAbandonListener.abandonRecorder();
	}

	/**
	 * Toggles playback: a first call plays the file and hides gifViewReplace until it finishes,
	 * and a second call during playback stops it and shows the view again.
	 */
	public void setVoicePlayGifListener(final View gifViewReplace, GifView gifView, File file, final OnPlayListener onFinishListener) {
		if (playState == false) {
			media = new MediaPlayer();
			try {
				media.setDataSource(file.getAbsolutePath());
				media.prepare();
				media.start();
				// Set only after start succeeds; on an exception the player is released and
				// playState stays false, so the next call tries again.
				playState = true;
				gifViewReplace.setVisibility(View.GONE);
				media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer media) {
						if (playState == true) {
							playState = false;
							gifViewReplace.setVisibility(View.VISIBLE);
							onFinishListener.playRecorderFinish();
						}
						media.release();
						VoiceRecorder.this.media = null;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				media.release();
				media = null;
			}
		} else if (media != null && media.isPlaying() && playState) {
			media.stop();
			media.release();
			media = null;
			gifViewReplace.setVisibility(View.VISIBLE);
			playState = false;
		} else {
			playState = false;
		}
	}

	public void setVoicePlayProgressBarfListener(ProgressBar progressBar, File file, final OnPlayListener onFinishListener) {
		this.voiceProgressBar = progressBar;
		if (playState == false) {
			media = new MediaPlayer();
			try {
				media.setDataSource(file.getAbsolutePath());
				media.prepare();
				media.start();
				playState = true;
				
				// Duration and getCurrentPosition are both in milliseconds, so the bar reaches its
				// max at the end; for example, a 4000 ms clip gets max 4000.
				voiceProgressBar.setMax(media.getDuration());
				barUpdate();
				
				media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer media) {
						if (playState == true) {
							playState = false;
							onFinishListener.playRecorderFinish();
						}
						media.release();
						VoiceRecorder.this.media = null;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				media.release();
				media = null;
			}
		} else if (media != null && media.isPlaying() && playState) {
			media.stop();
			media.release();
			media = null;
			playState = false;
		} else {
			playState = false;
		}
	}

	/**
	 * Starts only when not already recording; the listener is called in every case and receives
	 * isShortVoice from the previous stop.
	 */
	public void setVoiceStartListener(Context context, OnStartListener onStartListener) {
		mContext = context;
		
		if (RECODE_STATE != RECORD_ING) {
			fileName = String.valueOf(System.currentTimeMillis());
			recorder = new RecorderUtil(voice_folder,fileName);
			maxTimeStopped = false;
			// Must be set before timeThread() starts, since the polling loop exits at once unless
			// the state is RECORD_ING.
			RECODE_STATE = RECORD_ING;
			showVoiceDialog();
			recorder.start();
			timeThread();
		}
		onStartListener.startRecorder(isShortVoice);
	}

	public void setVoiceStopListener(Context context, OnStopListener onStopListener) {
		// After an automatic stop at MAX_TIME the recorder is already stopped, so this only
		// reports the file once and clears the flag.
		if (maxTimeStopped) {
			maxTimeStopped = false;
			file = new File(Environment.getExternalStorageDirectory(), voice_folder + "/" + fileName + ".amr");
			onStopListener.stopRecorder(file, fileName, isShortVoice, recodeTime);
			return;
		}
		
		// Does nothing and skips the listener unless a recording is running.
		if (RECODE_STATE == RECORD_ING) {
			RECODE_STATE = RECODE_ED;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			recorder.stop();
			
			voiceValue = 0.0;
			// For example, 800 ms counts as short, so the warning toast shows and the state
			// returns to RECORD_NO; 1200 ms builds the .amr path and reports it.
			if (recodeTime < MIX_TIME) {
				showWarnToast();
				isShortVoice = true;
				RECODE_STATE = RECORD_NO;
			} else {
				isShortVoice = false;

				MediaPlayer mPlayer = new MediaPlayer();
				file = new File(Environment.getExternalStorageDirectory(), voice_folder + "/" + fileName + ".amr");
				try {
					mPlayer.setDataSource(file.getAbsolutePath());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mPlayer.release();
			}

			onStopListener.stopRecorder(file, fileName, isShortVoice, recodeTime);
		}
	}

	private void barUpdate() {
		barThread = new Thread(BarUpdateThread);
		barThread.start();
	}
	private volatile Thread barThread;
	
	private Runnable BarUpdateThread = new Runnable() {

		@Override
		public void run() {
			voiceProgressBar.getProgress();
			// Polls every 100 ms until playback stops, a newer bar thread takes over, or the
			// progress passes the max.
			while(playState && Thread.currentThread() == barThread && voiceProgressBar.getProgress() <= voiceProgressBar.getMax()){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		}
		
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// The player becomes null after completion or a stop, so a late message leaves
					// the bar as it is.
					if (media != null) {
						voiceProgressBar.setProgress(media.getCurrentPosition());
					}
					break;
				default:
					break;
				}
			}
		};
	};
}
