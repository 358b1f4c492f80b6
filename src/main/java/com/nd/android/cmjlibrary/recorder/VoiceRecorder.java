/*
 * Drives one voice take at a time and toggles playback of saved takes. setVoiceStartListener names
 * a file from the current time, shows a full-screen dialog, starts recorderUtil and a worker
 * thread that every 200 ms adds to elapsedTime, samples amplitude and posts icon updates to a
 * Handler, or a stop once maxRecordDuration is reached. setVoiceStopListener ends and reports the
 * take, or reports one the timer already ended; setVoiceAbandonListener ends it unreported. Take
 * state, elapsed time, level and the playing flag are static, so all instances share them. Each
 * play method starts a MediaPlayer on one call and stops it on the next.
 */
package com.nd.android.cmjlibrary.recorder;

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

import com.nd.android.cmjlibrary.R;
import com.nd.android.cmjlibrary.utils.RecorderUtil;
import com.nd.android.cmjlibrary.widget.GifView;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    private static int maxRecordDuration = 180000; // 超过该时间，自动结束录音 ms
    private static int minRecordDuration = 1000; //小于该时间，录音失败 ms
    /**
     * A new take can start from IDLE or STOPPED; only RECORDING makes setVoiceStartListener skip
     * starting one.
     */
    private static int STATE_IDLE = 0;
    private static int STATE_RECORDING = 1;
    private static int STATE_STOPPED = 2;
    /**
     * Static fields are shared by every VoiceRecorder; the volatile ones are written on the main
     * thread and read by the record and progress threads.
     */
    private static volatile int recordState = STATE_IDLE;
    private static volatile int elapsedTime = 0;
    private static double amplitude = 0.0;
    private static volatile boolean isPlaying = false;
    private Dialog recordDialog;
    private ImageButton recordDialogImage;
    private String recordFileName;
    private File recordFile;
    private String folderName = "myvoice";
    private Context context;
    private volatile Thread recordThread;
    private RecorderUtil recorderUtil;
    /**
     * Not reset when a take starts, so setVoiceStartListener passes the previous take's result to
     * its callback, or false before any take.
     */
    private boolean isTooShort = false;
    private boolean maxTimeStopped = false; // stopped at maxRecordDuration, not yet reported
    private ProgressBar progressBar;
    private Thread progressThread;
    private MediaPlayer mediaPlayer;
    /**
     * ProgressBar录音播放控制
     */
    public void setVoicePlayProgressBarfListener(ProgressBar progressBar, File voiceFile, final OnPlayListener onPlayListener) {
        this.progressBar = progressBar;
        // When nothing is playing, starts voiceFile and a thread that moves progressBar; otherwise
        // stops and releases the current player without calling onPlayListener.
        if (isPlaying == false) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(voiceFile.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                isPlaying = true;
                // The bar's max is the duration in ms, so getCurrentPosition values map straight
                // onto it.
                progressBar.setMax(mediaPlayer.getDuration());
                startProgressThread();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (isPlaying == true) {
                            isPlaying = false;
                            onPlayListener.playRecorderFinish();
                        }
                        mp.release();
                        // Cleared only if the field still holds this player, so a newer player
                        // started since is left in place.
                        if (mediaPlayer == mp) {
                            mediaPlayer = null;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Any setup failure releases the player; if it came before start, isPlaying is
                // still false, so the next call tries to play again.
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } else {
            // isPlaying is static and can be true while this instance's player is null or already
            // finished, hence both checks.
            if (mediaPlayer != null && mediaPlayer.isPlaying() == true) {
                mediaPlayer.stop();
                isPlaying = false;
            } else {
                isPlaying = false;
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * GifView播放录音
     */
    public void setVoicePlayGifListener(final View talkGif, GifView gifView, File voiceFile, final OnPlayListener onPlayListener) {
        // Same toggle as the progress-bar variant, but hides talkGif while playing and shows it
        // again on completion or on a manual stop.
        if (isPlaying == false) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(voiceFile.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                isPlaying = true;
                talkGif.setVisibility(View.GONE);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (isPlaying == true) {
                            isPlaying = false;
                            talkGif.setVisibility(View.VISIBLE);
                            //通知client
                            onPlayListener.playRecorderFinish();
                        }
                        mp.release();
                        if (mediaPlayer == mp) {
                            mediaPlayer = null;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } else {
            // talkGif is made visible again only if the player was actually playing when stopped.
            if (mediaPlayer != null && mediaPlayer.isPlaying() == true) {
                mediaPlayer.stop();
                talkGif.setVisibility(View.VISIBLE);
                isPlaying = false;
            } else {
                isPlaying = false;
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }


    }

    public void setVoiceAbandonListener(OnAbandonListener onAbandonListener) {
        // Ends a running take without reporting a file; onAbandonListener is called even when
        // nothing was recording, and the recorded file is not deleted here.
        if (recordState == STATE_RECORDING) {
            // Leaving RECORDING first ends the record thread's loop and its amplitude sampling
            // before recorderUtil is stopped.
            recordState = STATE_STOPPED;

            if (recordDialog.isShowing() == true) {
                recordDialog.dismiss();
            }
            recorderUtil.stop();
            amplitude = 0.0;
            recordState = STATE_IDLE;
        }
        onAbandonListener.abandonRecorder();
    }

    /**
     * Ends the take. Under minRecordDuration a toast is shown and the state returns to IDLE.
     * Otherwise the .amr path built here is the same one RecorderUtil wrote to. The listener is
     * only called if a take was recording, or was stopped at maxRecordDuration.
     */
    public void setVoiceStopListener(Context context, OnStopListener onStopListener) {
        // A take already ended by the max-duration timer is reported here with its full
        // elapsedTime, e.g. 180000, and isTooShort false; recordState was left at STOPPED.
        if (maxTimeStopped) {
            maxTimeStopped = false;
            recordFile = new File(Environment.getExternalStorageDirectory(), folderName + "/" + recordFileName + ".amr");
            onStopListener.stopRecorder(recordFile, recordFileName, isTooShort, elapsedTime);
            return;
        }
        if (recordState == STATE_RECORDING) {
            recordState = STATE_STOPPED;

            if (recordDialog.isShowing() == true) {
                recordDialog.dismiss();
            }
            recorderUtil.stop();
            amplitude = 0.0;
            // elapsedTime grows in 200 ms ticks, so a take released after 900 ms reads 800 and is
            // too short; reaching 1000 takes five ticks.
            if (elapsedTime < minRecordDuration) {
                showShortToast();
                isTooShort = true;
                // recordFile is not reassigned in this branch, so the listener gets the previous
                // take's File, or null if there was none.
                recordState = STATE_IDLE;

            } else {
                // A long enough take leaves recordState at STOPPED, which still lets the next
                // start go ahead.
                isTooShort = false;
                MediaPlayer mediaPlayer = new MediaPlayer();
                recordFile = new File(Environment.getExternalStorageDirectory(), folderName + "/" + recordFileName + ".amr");
                try {
                    mediaPlayer.setDataSource(recordFile.getAbsolutePath());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();

            }

            onStopListener.stopRecorder(recordFile, recordFileName, isTooShort, elapsedTime);
        }
    }

    public void setVoiceStartListener(Context context, OnStartListener onStartListener) {

        this.context = context;

        if (recordState != STATE_RECORDING) {

            // The name is the current time in ms, so a value of 123456 gives myvoice/123456.amr
            // under external storage.
            recordFileName = String.valueOf(System.currentTimeMillis());
            recorderUtil = new RecorderUtil(folderName, recordFileName);
            // Clears any unreported max-duration take, so the next setVoiceStopListener call
            // reports this take instead.
            maxTimeStopped = false;
            // RECORDING must be set before the thread starts or its loop exits at once; the dialog
            // is shown first because updateVolumeIcon draws into its image.
            recordState = STATE_RECORDING;
            showRecordDialog();
            recorderUtil.start();
            startRecordThread();
        }
        // Called on every invocation, including when a take was already recording.
        onStartListener.startRecorder(isTooShort);
    }

    private Runnable progressRunnable = new Runnable() {
        // Built when the VoiceRecorder is constructed, so it binds to that thread's Looper;
        // constructing on a thread without one throws.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Re-checked because playback may have ended and the player been released between
                // posting and handling.
                if (msg.what == 0 && isPlaying && mediaPlayer != null) {
                    progressBar.setProgress(mediaPlayer.getCurrentPosition());
                }
            }
        };

        @Override
        public void run() {
            progressBar.getProgress();
            // Polls every 100 ms and ends when playback stops or the bar reaches its max; the bar
            // itself is set on the handler's thread.
            while (isPlaying && progressBar.getProgress() < progressBar.getMax()
                    ) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }
    };

    private void startProgressThread() {
        progressThread = new Thread(progressRunnable);
        progressThread.start();
    }

    private void showRecordDialog() {
        // A new Dialog is built for every take, using the Context saved by setVoiceStartListener.
        recordDialog = new Dialog(context, R.style.DialogStyle);
        recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        recordDialog.setContentView(R.layout.common_record_dialog);
        // This is the image updateVolumeIcon swaps as the level changes.
        recordDialogImage = (ImageButton) recordDialog.findViewById(R.id.record_dialog_log);
        recordDialog.show();
    }

    private void startRecordThread() {
        recordThread = new Thread(recordRunnable);
        recordThread.start();
    }

    private Runnable recordRunnable = new Runnable() {
        // what 0 means the max duration was reached: stop as setVoiceStopListener does; the take
        // is reported at the next setVoiceStopListener call. what 1 refreshes the volume icon.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (recordState == STATE_RECORDING) {
                            recordState = STATE_STOPPED;

                            if (recordDialog.isShowing() == true) {
                                recordDialog.dismiss();
                            }
                            recorderUtil.stop();
                            amplitude = 0.0;
                            // True only while elapsedTime is still 0, before the first 200 ms
                            // tick; otherwise the take is kept for reporting.
                            if (elapsedTime < 1.0) {
                                isTooShort = true;
                                recordState = STATE_IDLE;
                            } else {
                                isTooShort = false;
                                maxTimeStopped = true;
                            }

                        }
                        break;
                    case 1:
                        updateVolumeIcon();
                        break;
                }
            }
        };

        @Override
        public void run() {

            // Reset on the worker thread, so right after a start elapsedTime may briefly still
            // hold the previous take's value.
            elapsedTime = 0;
            // Starting a new take replaces recordThread, so an older thread's loop sees it is no
            // longer current and exits.
            while (recordState == STATE_RECORDING && Thread.currentThread() == recordThread) {
                // A maxRecordDuration of 0 disables the limit.
                if (elapsedTime >= maxRecordDuration && maxRecordDuration != 0) {
                    handler.sendEmptyMessage(0);
                    // continue skips the sleep, so message 0 is re-posted until the handler moves
                    // recordState off RECORDING.
                    continue;
                }
                try {
                    Thread.sleep(200);
                    // Re-checked after the sleep so a thread replaced while sleeping adds no time
                    // to the new take's counter.
                    if (Thread.currentThread() != recordThread) {
                        break;
                    }
                    elapsedTime += (200);
                    // Skips sampling once a stop has moved recordState off RECORDING.
                    if (recordState == STATE_RECORDING) {
                        amplitude = recorderUtil.getAmplitude();
                        // The icon is redrawn on the handler's thread, since views can't be
                        // changed from this worker.
                        handler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * 动态显示录音音量大小
     */
    private void updateVolumeIcon() {
        // Maps the latest peak amplitude to six icon levels. Exactly 200, 1000, 6200, 12000 or
        // 20000 match no branch, so the icon keeps its last image.
        if (amplitude < 200.0) {

            recordDialogImage.setImageResource(R.drawable.common_record_animate_001);

        } else if (amplitude > 200.0
                && amplitude < 1000.0) {

            recordDialogImage.setImageResource(R.drawable.common_record_animate_002);

        } else if (amplitude > 1000.0
                && amplitude < 6200.0) {

            // A peak of 5000 falls here and shows the third image.
            recordDialogImage.setImageResource(R.drawable.common_record_animate_003);


        } else if (amplitude > 6200.0
                && amplitude < 12000.0) {

            recordDialogImage.setImageResource(R.drawable.common_record_animate_004);


        } else if (amplitude > 12000.0
                && amplitude < 20000.0) {

            recordDialogImage.setImageResource(R.drawable.common_record_animate_005);


        } else if (amplitude > 20000.0) {

            recordDialogImage.setImageResource(R.drawable.common_record_animate_006);

        }
    }

    /**
     * 短提示
     */
    private void showShortToast() {
        // Uses the Context saved by the last setVoiceStartListener call, so a take must have been
        // started first.
        Toast toast = new Toast(context);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(20, 20, 20, 20);
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.common_talk_no);
        ll.addView(iv);
        ll.setGravity(Gravity.CENTER);

        // The custom view replaces the default text layout, so the toast shows only the image,
        // centred on screen.
        toast.setView(ll);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }
}
