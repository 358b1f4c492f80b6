/*
 * Bridges recorder callbacks to a VoiceRecordPanel. Each override first runs the default handling,
 * then updates the panel's hint text, its isRecording flag and its start, cancel, failure or
 * finish hooks. The only state this class keeps is the duration from the latest updateTime call.
 * Both a normal success and a too-long ending pass that duration to onRecordFinished.
 */
package com.nd.android.backpacksystem.widget;

import android.app.Dialog;

import com.nd.android.backpacksystem.R;
import com.nd.android.common.widget.recorder.library.DefaultAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.concurrent.TimeoutException;

class VoiceRecordCallback extends DefaultAudioRecordCallback {
    /**
     * Result of panel.getRecordDuration for the latest progress tick; stays 0 if recording ends
     * before any tick arrives.
     */
    private long recordedSeconds;
    final VoiceRecordPanel panel;

    VoiceRecordCallback(VoiceRecordPanel panel, Dialog recordReplayDialog) {
        super(recordReplayDialog);
        this.panel = panel;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void normalRecord() {
        super.normalRecord();

        panel.recordHintView.setText(R.string.bp_lift_up_to_finish_record);
    }

    @Override
    public void recordError(Throwable e) {
        super.recordError(e);
        panel.onRecordFailed();
    }

    @Override
    public void recordSuccess(String s) {
        super.recordSuccess(s);
        panel.onRecordFinished(recordedSeconds);
    }

    @Override
    public void recordTooLong(String file, TimeoutException e) {
        super.recordTooLong(file, e);
        // A recording cut off at the time limit is finished like a success, reporting the duration
        // reached so far.
        panel.onRecordFinished(recordedSeconds);
    }

    @Override
    public void startRecord() {
        // Stops any playback before recording begins, so the player and the recorder never run
        // together.
        AudioRecordPlayer.stop();

        super.startRecord();

        panel.recordHintView.setText(R.string.bp_lift_up_to_finish_record);
        panel.onRecordStarted();
        panel.isRecording = true;
    }

    @Override
    public void tryToCancelRecord() {
        super.tryToCancelRecord();

        panel.onRecordCancelling();
        panel.recordHintView.setText(R.string.bp_release_to_cancel);
        panel.isRecording = false;
        // The current file is remembered as previous only when the path is set and the file still
        // exists; otherwise previousRecordFilePath keeps its old value.
        if (panel.recordFilePath != null && new File(panel.recordFilePath).exists()) {
            panel.previousRecordFilePath = panel.recordFilePath;
        }
    }

    @Override
    public void updateTime(long current, long total) {
        super.updateTime(current, total);
        // current is multiplied by 1000 before conversion, so current 3 is passed as 3000.
        recordedSeconds = panel.getRecordDuration(current * 1000);
    }

    @Override
    public void updateVolumeView(double volume) {
        super.updateVolumeView(volume);
    }
}
