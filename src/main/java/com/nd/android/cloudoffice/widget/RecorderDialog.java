/*
 * Builds a dialog pinned to the bottom of the screen that records one voice clip with a single
 * button and can play it back. builder() inflates the layout, wires every handler and creates the
 * Dialog, so it must run before show(). The listener setters can be called at any time, because
 * the handlers read the listener fields only when clicked. Whether the delete button is visible
 * serves as the mode: hidden means record mode, visible means a clip exists and the same button
 * plays or pauses it. VoiceRecorder callbacks fill in the file, name and duration, which the
 * finish button passes on.
 */
package com.nd.android.cloudoffice.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.erp.common.R;
import com.nd.android.cloudoffice.recorder.OnAbandonListener;
import com.nd.android.cloudoffice.recorder.OnPlayListener;
import com.nd.android.cloudoffice.recorder.OnStartListener;
import com.nd.android.cloudoffice.recorder.OnStopListener;
import com.nd.android.cloudoffice.recorder.VoiceRecorder;
import com.nd.android.cloudoffice.utils.DateUtil;

import java.io.File;

public class RecorderDialog {

    public interface OnCancleClickListener {
        void onClick(Dialog dialog, File file);
    }

    public interface OnFinishClickListener {
        void onClick(File file, String filename, int recordTime);
    }

    private Display display;
    private Dialog dialog;
    private TextView cancle;
    private TextView finsh;
    private TextView second;
    private TextView lable;
    private ImageButton recorder;
    private ImageButton delete;
    private View frequency;
    private Context context;

    /**
     * Vertical touch positions at press and release, used to detect a slide-up that abandons the
     * recording.
     */
    private float y1;
    private float y2;

    /**
     * One recorder instance serves both for recording and for playback.
     */
    private VoiceRecorder voiceRecorder = new VoiceRecorder();

    private File mRecorderFile;
    private String mFileName;
    private int mRecordTime;

    private ProgressBar voiceProgressBar;
    /**
     * Flips on each press in playback mode; the playback-finished callback and delete reset it to
     * false.
     */
    private boolean isPlay = false;

    private OnCancleClickListener cancleListener;
    private OnFinishClickListener listener;

    /**
     * Only the display is captured here; the views and the dialog do not exist until builder()
     * runs.
     */
    public RecorderDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Passes the progress bar and the stored file to the recorder; when playback ends, the button
     * and label return to their play state.
     */
    private void playVoice() {
        voiceRecorder.setVoicePlayProgressBarfListener(voiceProgressBar, mRecorderFile, new OnPlayListener() {
            @Override
            public void playRecorderFinish() {
                isPlay = false;
                recorder.setBackgroundResource(R.drawable.erp_com_common_record_play);
                lable.setText(context.getResources().getString(R.string.erp_com_voice_recorder_play));
            }
        });
    }

    /**
     * Returns false from the touch listener, so the button's own touch handling still runs after
     * this one.
     */
    private void recorder() {
        recorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // In playback mode a press swaps the icon and label between play and pause
                        // and calls playVoice in both cases.
                        if (delete.getVisibility() == View.VISIBLE) {
                            if (isPlay) {
                                isPlay = false;
                                recorder.setBackgroundResource(R.drawable.erp_com_common_record_play);
                                lable.setText(context.getResources().getString(R.string.erp_com_voice_recorder_play));
                                playVoice();
                            } else {
                                isPlay = true;
                                recorder.setBackgroundResource(R.drawable.erp_com_common_record_pause);
                                lable.setText(context.getResources().getString(R.string.erp_com_voice_recorder_pause));
                                playVoice();
                            }
                        } else {
                            // In record mode a press starts recording and remembers where the
                            // finger went down; the start result is ignored.
                            lable.setText(context.getResources().getString(R.string.erp_com_voice_recorder_up));

                            y1 = event.getY();
                            voiceRecorder.setVoiceStartListener(context, new OnStartListener() {
                                @Override
                                public void startRecorder(boolean isSuccess) {

                                }
                            });
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release is handled only in record mode. Screen y grows downward, so y1 -
                        // y2 > 100 means the finger moved up by more than 100 px. For example,
                        // press at 400 and release at 250 gives 150, so the clip is abandoned;
                        // release at 350 gives 50, so it is stopped and kept.
                        if (delete.getVisibility() != View.VISIBLE) {
                            y2 = event.getY();
                            if (y1 - y2 > 100) {
                                voiceRecorder.setVoiceAbandonListener(new OnAbandonListener() {
                                    @Override
                                    public void abandonRecorder() {
                                        lable.setText(context.getResources().getString(R.string.erp_com_voice_recorder_press));
                                    }
                                });
                            } else {
                                voiceRecorder.setVoiceStopListener(context, new OnStopListener() {
                                    @Override
                                    public void stopRecorder(File mRecorderFile, String fileName, boolean isTooShort, int recordTime) {
                                        // A recording that is too short leaves the dialog in
                                        // record mode with the prompt label.
                                        if (isTooShort) {
                                            lable.setText(context.getResources().getString(R.string.erp_com_voice_recorder_press));
                                        } else {
                                            // Storing the result and showing the delete button
                                            // switches the next press into playback mode.
                                            RecorderDialog.this.mRecorderFile = mRecorderFile;
                                            RecorderDialog.this.mFileName = fileName;
                                            RecorderDialog.this.mRecordTime = recordTime;
                                            frequency.setVisibility(View.VISIBLE);
                                            second.setVisibility(View.VISIBLE);
                                            second.setText(DateUtil.getDifference(recordTime));
                                            delete.setVisibility(View.VISIBLE);
                                            recorder.setBackgroundResource(R.drawable.erp_com_common_record_play);
                                            lable.setText(context.getResources().getString(R.string.erp_com_voice_recorder_play));
                                        }
                                    }
                                });
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Returns this so the calls can be chained with builder() and show().
     */
    public RecorderDialog addOnCancleClick(OnCancleClickListener listener) {
        this.cancleListener = listener;
        return this;
    }

    public RecorderDialog addOnFinishClick(OnFinishClickListener listener) {
        this.listener = listener;
        return this;
    }

    public RecorderDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.erp_com_common_recorder_dialog, null);
        // Setting the minimum width to the screen width makes the sheet span the full width.
        view.setMinimumWidth(display.getWidth());

        cancle = (TextView) view.findViewById(R.id.voice_cancle);
        finsh = (TextView) view.findViewById(R.id.voice_finish);
        second = (TextView) view.findViewById(R.id.voice_second);
        lable = (TextView) view.findViewById(R.id.voice_label);

        recorder = (ImageButton) view.findViewById(R.id.voice_recorder);
        delete = (ImageButton) view.findViewById(R.id.voice_delete);
        frequency = view.findViewById(R.id.voice_frequency);
        voiceProgressBar = (ProgressBar) view.findViewById(R.id.voice_progress_bar);

        recorder();

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to record mode and clears the recorded file, name and duration. A
                // running playback is stopped first, by a second call to the recorder.
                if (isPlay) {
                    isPlay = false;
                    playVoice();
                }
                mRecorderFile = null;
                mFileName = null;
                mRecordTime = 0;
                voiceProgressBar.setProgress(0);
                voiceProgressBar.setMax(0);
                frequency.setVisibility(View.GONE);
                second.setVisibility(View.GONE);
                second.setText("");
                delete.setVisibility(View.GONE);
                recorder.setBackgroundResource(R.drawable.erp_com_common_record_bg);
                lable.setText(context.getResources().getString(R.string.erp_com_voice_recorder_press));
            }
        });
        // The dialog is handed to the listener and is not dismissed here, so closing it is up to
        // the listener. The file is null if nothing was recorded or it was deleted.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancleListener != null)
                    cancleListener.onClick(dialog, mRecorderFile);
            }
        });
        // Passes whatever is stored, which is null, null and 0 when nothing was recorded, then
        // always dismisses the dialog.
        finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(mRecorderFile, mFileName, mRecordTime);
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Left-bottom gravity with x and y at zero anchors the window to the bottom-left corner of
        // the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public void show() {
        dialog.show();
    }
}
