/*
 * Provides a hold-to-record control: pressing the record image starts a recording into the shared
 * directory, and releasing keeps it only when it lasted at least two whole seconds. The widget is
 * its RecordHelper's listener, so elapsed-time ticks, the finish report and the time limit flow
 * back into recordedSeconds, playTime and the time label. hasRecording and isPlaying decide what
 * each touch does. With a kept recording, touches toggle playback, while a separate handler counts
 * down in 100 ms steps to move a progress bar and marker line.
 */
package com.nd.android.cmjlibrary.record.library;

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

import com.nd.android.cmjlibrary.R;
import com.nd.android.cmjlibrary.utils.DateUtil;

import java.io.File;
import java.text.SimpleDateFormat;

public class RecordWidget extends LinearLayout implements View.OnClickListener, RecordHelper.RecordListener {
    private LinearLayout progressLayout;
    private TextView secondsText, deleteText, tipText;
    private ImageView recordImage, lineImage;
    private FrameLayout voiceLayout;
    private String theme, fileName, path, serialNumber, author;
    private Context context;
    /**
     * recordedSeconds and playTime hold milliseconds, both set from the helper's elapsed count.
     */
    private int recordedSeconds = 0, screenWidth, playTime;
    private boolean hasRecording = false, isPlaying = false;
    private RecordHelper recordHelper = new RecordHelper();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private File recordFile;

    /**
     * Each constructor inflates before setupViews, which needs the views that inflateLayout looks
     * up.
     */
    public RecordWidget(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
        setupViews();
    }

    public RecordWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
        setupViews();
    }

    public RecordWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
        setupViews();
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setSNum(String sNum) {
        this.serialNumber = sNum;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    private void setupViews() {
        // The context is cast to Activity, so the widget must be created with an Activity context.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        ImageView mIvProcess2 = (ImageView) findViewById(R.id.iv_process2);
        LayoutParams params = (LayoutParams) mIvProcess2.getLayoutParams();
        params.width = screenWidth;
        mIvProcess2.setLayoutParams(params);

        // The recording directory is ensured before any file is written into it.
        CommonConfig.checkAndCreateLocalFile();

        recordHelper.setmRecordListener(this);
        deleteText.setOnClickListener(this);

        // Returning true consumes the whole gesture, so the matching UP or CANCEL reaches this
        // listener.
        recordImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (hasRecording) {
                        if (isPlaying) {
                            // Stopping playback also cancels the countdown and restores the full
                            // recorded length in the label.
                            recordHelper.stopPlayRecorder();
                            progressHandler.removeMessages(0);

                            recordImage.setImageResource(R.drawable.common_record_play);
                            secondsText.setText(DateUtil.getDifference(recordedSeconds));
                            isPlaying = false;
                            tipText.setText(getResources().getString(R.string.voice_recorder_play));

                            deleteText.setVisibility(VISIBLE);
                            voiceLayout.setVisibility(INVISIBLE);
                        } else {
                            recordHelper.playRecorder(CommonConfig.path + fileName);

                            recordImage.setImageResource(R.drawable.common_record_pause);
                            isPlaying = true;
                            tipText.setText(getResources().getString(R.string.voice_recorder_pause));

                            Message message = new Message();
                            message.what = 0;
                            // arg1 is the number of 100 ms countdown steps in whole seconds: 7500
                            // ms gives 7, then 70 steps.
                            message.arg1 = recordedSeconds / 1000 * 10;
                            progressHandler.sendMessageDelayed(message, 100);

                            // The bar restarts empty with the marker just off its left edge; the
                            // countdown handler grows it from there.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
                            params.width = 0;
                            progressLayout.setLayoutParams(params);

                            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) lineImage.getLayoutParams();
                            params2.leftMargin = -10;
                            lineImage.setLayoutParams(params2);

                            deleteText.setVisibility(INVISIBLE);
                            voiceLayout.setVisibility(VISIBLE);
                        }

                    } else {
                        // The name is a date string followed by serial number, author and theme;
                        // any of those not set appears as "null" through string concatenation.
                        fileName = DateUtil.getCurDateStr(DateUtil.FORMAT_MD_RECORD) + serialNumber + author + theme + ".amr";
                        path = CommonConfig.path + fileName;
                        recordHelper.startRecorder(CommonConfig.path + fileName);

                        recordImage.setImageResource(R.drawable.common_record_press_down);
                        tipText.setText(getResources().getString(R.string.voice_recorder_recording));

                        // During recording the bar fills the width and the marker sits at its
                        // right end.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
                        params.width = screenWidth;
                        progressLayout.setLayoutParams(params);

                        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) lineImage.getLayoutParams();
                        params2.leftMargin = screenWidth;
                        lineImage.setLayoutParams(params2);

                        voiceLayout.setVisibility(VISIBLE);
                        // Taken right after starting, so it is set even if the recorder failed to
                        // start.
                        recordFile = recordHelper.getRecordFile();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Release only matters while no recording is kept; once the time limit has set
                    // hasRecording, the release is ignored.
                    if (!hasRecording) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
                        params.width = screenWidth;
                        progressLayout.setLayoutParams(params);

                        // stopRecorder(false) calls onRecordFinished synchronously, so
                        // recordedSeconds already holds this take's length when it is tested
                        // below.
                        recordHelper.stopRecorder(false);
                        // Integer division keeps whole seconds: 1999 ms gives 1 and is rejected,
                        // 2000 ms gives 2 and is kept.
                        if (recordedSeconds / 1000 > 1) {
                            hasRecording = true;

                            deleteText.setVisibility(VISIBLE);
                            recordImage.setImageResource(R.drawable.common_record_play);
                            tipText.setText(getResources().getString(R.string.voice_recorder_play));
                        } else {
                            displayToast(getResources().getString(R.string.voice_recorder_failure));
                            // Reusing the delete click removes the short file and resets the
                            // widget in one path.
                            deleteText.performClick();
                        }

                        voiceLayout.setVisibility(INVISIBLE);
                    }
                }
                return true;
            }
        });
    }

    private void inflateLayout() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.common_layout_record, this);
        progressLayout = (LinearLayout) view.findViewById(R.id.llyt_process);
        secondsText = (TextView) view.findViewById(R.id.tv_playSeconds);
        recordImage = (ImageView) view.findViewById(R.id.iv_record);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        deleteText = (TextView) view.findViewById(R.id.tv_deleteRecord);
        voiceLayout = (FrameLayout) view.findViewById(R.id.flyt_voice);
        lineImage = (ImageView) view.findViewById(R.id.iv_line);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Delete runs from a tap or from the too-short path above. The file is removed while
        // fileName still names it, then all recording state is cleared.
        if (id == R.id.tv_deleteRecord) {
            recordHelper.stopPlayRecorder();
            progressHandler.removeMessages(0);

            deleteText.setVisibility(INVISIBLE);
            voiceLayout.setVisibility(GONE);

            recordHelper.deleteFile(CommonConfig.path + fileName);
            fileName = "";
            path = "";
            recordFile = null;
            hasRecording = false;
            recordImage.setImageResource(R.drawable.common_record_press_up);
            secondsText.setText("");
            recordedSeconds = 0;
            playTime = 0;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
            params.width = 0;
            progressLayout.setLayoutParams(params);

            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) lineImage.getLayoutParams();
            params2.leftMargin = -10;
            lineImage.setLayoutParams(params2);

            tipText.setText(getResources().getString(R.string.voice_recorder_press));
        }
    }

    @Override
    public void onRecordFinished(int time) {
        // Receives the elapsed milliseconds from stopRecorder(false) and stores them as both the
        // playback length and the recorded length.
        playTime = time;
        secondsText.setText(DateUtil.getDifference(time));
        recordedSeconds = time;
    }

    @Override
    public void onPlayFinished() {
        // Runs for normal completion and for load failure alike, leaving the bar full and the
        // marker at its right edge.
        progressHandler.removeMessages(0);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
        params.width = screenWidth;
        progressLayout.setLayoutParams(params);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) lineImage.getLayoutParams();
        params2.leftMargin = screenWidth - 10;
        lineImage.setLayoutParams(params2);

        recordImage.setImageResource(R.drawable.common_record_play);
        isPlaying = false;
        tipText.setText(getResources().getString(R.string.voice_recorder_play));

        secondsText.setText(DateUtil.getDifference(recordedSeconds));

        deleteText.setVisibility(VISIBLE);
    }

    @Override
    public void recordTimePassedLimit(final int secondLimit) {
        // The helper has already zeroed its counter, so the limit value itself is used as the
        // length. stopRecorder(true) avoids a report that would overwrite it.
        secondsText.setText(DateUtil.getDifference(secondLimit));
        playTime = secondLimit;
        recordedSeconds = secondLimit;
        recordHelper.stopRecorder(true);
        // Setting hasRecording here makes the later finger release skip the stop and length check.
        hasRecording = true;

        deleteText.setVisibility(VISIBLE);
        recordImage.setImageResource(R.drawable.common_record_play);
        tipText.setText(getResources().getString(R.string.voice_recorder_play));
    }

    @Override
    public void onRecordSeconds(int time) {
        // Formats elapsed milliseconds as hh:mm:ss with two-digit fields: 125000 ms gives 125 s,
        // then 0 h, 2 min and 5 s, shown as "00:02:05".
        int seconds = time / 1000;
        int hour = (seconds / 3600);
        int minutes = (seconds / 60) % 60;
        int second = (seconds % 60);

        String hourStr = "";
        if (hour < 10) {
            hourStr += "0";
            hourStr += hour;
        } else {
            hourStr += hour;
        }

        String minutesStr = "";
        if (minutes < 10) {
            minutesStr += "0";
            minutesStr += minutes;
        } else {
            minutesStr += minutes;
        }

        String secondsStr = "";
        if (second < 10) {
            secondsStr += "0";
            secondsStr += second;
        } else {
            secondsStr += second;
        }
        secondsText.setText(hourStr + ":" + minutesStr + ":" + secondsStr);
    }

    /**
     * Each message carries the steps remaining; it posts the next with one fewer, shows the
     * remaining time rounded up to whole seconds, and sizes the bar as the elapsed fraction of the
     * width. With 70 total steps and arg1 70, 69 remain: the label shows 7 s and the bar is 1/70
     * of the width.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 - 1 > 0) {
                double curTime = msg.arg1 - 1;
                Message message = new Message();
                message.what = 0;
                message.arg1 = (int) curTime;
                sendMessageDelayed(message, 100);

                int disTime = (int) Math.ceil(curTime / 10);
                secondsText.setText(DateUtil.getDifference(disTime * 1000));

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
                params.width = (int) (screenWidth * (1 - (curTime / (recordedSeconds / 1000 * 10))));
                progressLayout.setLayoutParams(params);

                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) lineImage.getLayoutParams();
                // The marker line follows the bar's right end, 10 px to its left.
                params2.leftMargin = params.width - 10;
                lineImage.setLayoutParams(params2);

            } else {
                // On the last step the bar and marker snap to the full width instead of being
                // computed from the fraction.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
                params.width = screenWidth;
                progressLayout.setLayoutParams(params);

                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) lineImage.getLayoutParams();
                params2.leftMargin = screenWidth - 10;
                lineImage.setLayoutParams(params2);
            }
        }
    };

    /**
     * Changes the name used by playback and delete, but not the stored path.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Set when a recording starts and emptied by delete.
     */
    public String getPath() {
        return this.path;
    }

    public int getPlayTime() {
        return this.playTime;
    }

    public File getRecordFile() {
        return this.recordFile;
    }

    public void stopPlayRecorder() {
        recordHelper.stopPlayRecorder();
    }

    public void deleteFile(String path) {
        recordHelper.deleteFile(path);
    }

    /**
     * Uses the application context, so the toast does not depend on the widget's context.
     */
    public void displayToast(String message) {
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
