/*
 * Activity that hosts a SocialMediaRecorder view and one button that toggles recording. The
 * recorder calls back through MediaRecordListener. onPrepared starts the preview, onStart and
 * onRecordingUpdate relabel the button, and onStop either returns a VideoInfo under EXTRA_VIDEO
 * and finishes, or toasts and stays when the clip is too short. The recorder is released in
 * onDestroy.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;

/**
 * The short-video recorder: the camera's preview; the button starts and stops a recording, which
 * goes back to the caller unless it is shorter than the option's shortest.
 */
public class VideoRecordActivity extends Activity implements MediaRecordListener {

    public static final String EXTRA_OPTION = "recorder_option";
    public static final String EXTRA_VIDEO = "video_info";

    private SocialMediaRecorder recorder;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        recorder = new SocialMediaRecorder(this);
        // Without an option extra, setRecorderOption is not called and the recorder keeps the
        // option it already has.
        RecorderOption option = (RecorderOption) getIntent().getSerializableExtra(EXTRA_OPTION);
        if (option != null) {
            recorder.setRecorderOption(option);
        }
        recorder.setMediaRecordListener(this);
        button = new Button(this);
        button.setText("录制");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's action depends on the recorder's own isRecording state, so no
                // separate flag is kept here.
                if (recorder.isRecording()) {
                    recorder.stopRecord();
                } else {
                    recorder.startRecord();
                }
            }
        });
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The recorder fills the screen and the button
        // sits over it at the bottom centre.
        root.addView(recorder, new FrameLayout.LayoutParams(-1, -1));
        root.addView(button, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        // The recorder is released before super.onDestroy, so the camera is freed however the
        // activity ends.
        recorder.release();
        super.onDestroy();
    }

    @Override
    public void onPrepared() {
        // The preview starts only once the recorder reports itself prepared.
        recorder.startCameraPreview();
    }

    @Override
    public void onStart(String videoFilePath) {
        button.setText("停止");
    }

    @Override
    public void onRecordingUpdate(String videoFilePath, final int duration) {
        // told on the recorder's timer thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                button.setText("停止 " + duration + "\"");
            }
        });
    }

    @Override
    public void onStop(String videoFilePath, boolean isTooShort) {
        button.setText("录制");
        // A clip that is too short sets no result, and the activity stays open for another try.
        if (isTooShort) {
            Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        // getRecordTime counts seconds, so it is multiplied by 1000 to give milliseconds. Example:
        // 7 becomes 7000.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_VIDEO, new VideoInfo(videoFilePath, recorder.getRecordTime() * 1000)));
        finish();
    }

    @Override
    public void onError(String videoFilePath, String message, String extra) {
        button.setText("录制");
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
