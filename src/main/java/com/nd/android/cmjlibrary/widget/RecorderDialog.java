/*
 * Builds a dialog pinned to the bottom-left for recording one voice clip, playing it back,
 * deleting it and handing it to a finish or cancel callback. builder() inflates the layout, finds
 * the views, wires every listener and creates the Dialog, so it must run before show(). The
 * add...Click setters can be called before or after it, because the listeners are read at click
 * time. The visibility of deleteButton serves as the state: hidden means a press and release
 * records, visible means a press toggles playback. Recording results arrive through VoiceRecorder
 * callbacks, which fill recordFile, recordFileName and recordTime.
 */
package com.nd.android.cmjlibrary.widget;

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

import com.nd.android.cmjlibrary.R;
import com.nd.android.cmjlibrary.recorder.OnAbandonListener;
import com.nd.android.cmjlibrary.recorder.OnPlayListener;
import com.nd.android.cmjlibrary.recorder.OnStartListener;
import com.nd.android.cmjlibrary.recorder.OnStopListener;
import com.nd.android.cmjlibrary.recorder.VoiceRecorder;
import com.nd.android.cmjlibrary.utils.DateUtil;

import java.io.File;

/**
 * 录音对话框
 *
 */
public class RecorderDialog {

    /**
     * The views from here down are assigned in builder() and are null until then.
     */
    private View frequencyView;
    private TextView cancelView;
    private TextView finishView;
    private TextView durationView;
    private TextView labelView;
    private ImageButton deleteButton;
    private ImageButton recorderButton;
    private ProgressBar progressBar;

    private Context context;
    /**
     * Used only for its width, which becomes the minimum width of the dialog content.
     */
    private Display display;
    private Dialog dialog;
    /**
     * One recorder per dialog, used for both recording and playback.
     */
    private VoiceRecorder voiceRecorder = new VoiceRecorder();

    // 录音-松开Y坐标
    private float touchUpY;
    // 录音-起始Y坐标
    private float touchDownY;
    /**
     * True while a playback started here is running; it is cleared by the playback-finish
     * callback, by delete, or by a second press.
     */
    private boolean playing = false;
    /**
     * Stays null until a clip not flagged as short is stopped, and is cleared again by delete.
     */
    private File recordFile;
    // 录音文件名称
    private String recordFileName;
    // 录音时长
    private int recordTime;

    private OnFinishClickListener finishListener;
    private OnCancleClickListener cancelListener;

    /**
     * Receives the kept clip, or null file and name with time 0 when nothing was kept.
     */
    public interface OnFinishClickListener {
        void onClick(File file, String recordFileName, int recordTime);
    }

    /**
     * Receives the dialog so the listener can dismiss it; the cancel button does not dismiss on
     * its own.
     */
    public interface OnCancleClickListener {
        void onClick(Dialog dialog, File file);
    }

    /**
     * Only reads the default display; the dialog itself is not built until builder().
     */
    public RecorderDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates new views and creates a new Dialog, replacing the earlier fields.
     */
    public RecorderDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.common_recorder_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        cancelView = (TextView) view.findViewById(R.id.voice_cancle);
        finishView = (TextView) view.findViewById(R.id.voice_finish);
        durationView = (TextView) view.findViewById(R.id.voice_second);
        labelView = (TextView) view.findViewById(R.id.voice_label);
        recorderButton = (ImageButton) view.findViewById(R.id.voice_recorder);
        deleteButton = (ImageButton) view.findViewById(R.id.voice_delete);
        frequencyView = view.findViewById(R.id.voice_frequency);
        progressBar = (ProgressBar) view.findViewById(R.id.voice_progress_bar);

        this.initRecordTouch();

        // 注册删除事件
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteButton visibility marks that a recording exists. Hiding it here puts the
                // record button back into recording mode and clears the recording's name and
                // time. A running playback is stopped first, by a second call to the recorder.
                if (playing) {
                    startPlayback();
                }
                recordFile = null;
                recordFileName = null;
                recordTime = 0;
                playing = false;
                progressBar.setProgress(0);
                progressBar.setMax(0);
                frequencyView.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);
                durationView.setText("");
                deleteButton.setVisibility(View.GONE);
                recorderButton.setBackgroundResource(R.drawable.common_record_bg);
                labelView.setText(context.getResources().getString(R.string.voice_recorder_press));

            }
        });

        // 注册取消事件
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(dialog, recordFile);
                }
            }
        });

        // 注册完成事件
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    finishListener.onClick(recordFile, recordFileName, recordTime);
                }
                // Dismisses after the callback, even when no listener is set.
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // 设置Dialog布局参数
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * 显示录音弹出框
     */
    public void show() {
        // Throws NullPointerException if builder() has not yet created the dialog.
        dialog.show();
    }

    /**
     * 完成按键事件
     *
     * @param listener
     * @return
     */
    public RecorderDialog addOnFinishClick(OnFinishClickListener listener) {
        this.finishListener = listener;
        return this;
    }

    /**
     * 取消按键事件
     *
     * @param listener
     * @return
     */
    public RecorderDialog addOnCancleClick(OnCancleClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * 录音事件
     */
    private void initRecordTouch() {
        // The listener returns false, so the ImageButton's own touch handling still runs after it.
        recorderButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 手指压下屏幕
                    case MotionEvent.ACTION_DOWN:
                        // 判断是否进行了录音
                        if (deleteButton.getVisibility() == View.VISIBLE) {
                            if (playing) {
                                playing = false;
                                recorderButton.setBackgroundResource(R.drawable.common_record_play);
                                labelView.setText(context.getResources().getString(R.string.voice_recorder_play));
                                startPlayback();
                            } else {
                                playing = true;
                                recorderButton.setBackgroundResource(R.drawable.common_record_pause);
                                labelView.setText(context.getResources().getString(R.string.voice_recorder_pause));
                                startPlayback();
                            }
                        } else {
                            // 改变录音控件提示信息
                            labelView.setText(context.getResources().getString(R.string.voice_recorder_up));
                            // 记录手指压下时Y坐标
                            touchDownY = event.getY();
                            // The recorder gets an empty start callback, so the dialog shows no
                            // change beyond the label set above.
                            voiceRecorder.setVoiceStartListener(context, new OnStartListener() {
                                @Override
                                public void startRecorder(boolean isShortVoice) {
                                }
                            });
                        }
                        break;
                    // 手指离开屏幕
                    case MotionEvent.ACTION_UP:
                        // 判断是否进行了录音
                        if (deleteButton.getVisibility() != View.VISIBLE) {
                            touchUpY = event.getY();
                            // 手指滑动超过一定范围取消录音
                            if (touchDownY - touchUpY > 100) {
                                voiceRecorder.setVoiceAbandonListener(new OnAbandonListener() {
                                    @Override
                                    public void abandonRecorder() {
                                        labelView.setText(context.getResources()
                                                .getString(R.string.voice_recorder_press));
                                    }
                                });
                            } else {
                                voiceRecorder.setVoiceStopListener(context, new OnStopListener() {
                                    @Override
                                    public void stopRecorder(File file, String fileName,
                                                             boolean isShortVoice, int recordTime) {
                                        // A short clip is not kept; only the label is reset, and
                                        // the dialog stays in recording mode.
                                        if (isShortVoice) {
                                            labelView.setText(context.getResources()
                                                    .getString(R.string.voice_recorder_press));
                                        } else {
                                            recordFile = file;
                                            recordFileName = fileName;
                                            // Qualified because the callback parameter of the same
                                            // name hides the field.
                                            RecorderDialog.this.recordTime = recordTime;
                                            frequencyView.setVisibility(View.VISIBLE);
                                            durationView.setVisibility(View.VISIBLE);
                                            durationView.setText(DateUtil.getDifference(recordTime));

                                            // Showing the delete button makes the next press play
                                            // back instead of record.
                                            deleteButton.setVisibility(View.VISIBLE);
                                            recorderButton
                                                    .setBackgroundResource(R.drawable.common_record_play);
                                            labelView.setText(context.getResources().getString(
                                                    R.string.voice_recorder_play));
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 进行录音回放
     */
    private void startPlayback() {
        // Called from both branches of a playback press and from delete while playing; the callers
        // set the playing flag and the icons. The finish callback clears playing and returns the
        // button and label to the play state.
        voiceRecorder.setVoicePlayProgressBarfListener(progressBar, recordFile,
                new OnPlayListener() {
                    @Override
                    public void playRecorderFinish() {
                        playing = false;
                        recorderButton.setBackgroundResource(R.drawable.common_record_play);
                        labelView.setText(context.getResources().getString(
                                R.string.voice_recorder_play));
                    }
                });
    }
}
