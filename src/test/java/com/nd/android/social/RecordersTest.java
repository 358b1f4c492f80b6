/*
 * Drives the audio recording dialog and the video recording screen under Robolectric, faking the
 * hardware each one touches. The two audio tests grant the microphone permission, install a fake
 * AudioRecord source and then reach the dialog's private popup by reflection. They differ only in
 * how many samples the source reports, so either the popup opens or a toast appears instead. The
 * video test registers a back camera and a 480P profile, asks the factory to start the recorder,
 * then builds that activity from the very intent the host was asked to start.
 */
package com.nd.android.social;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.social.audiorecorder.R;
import com.nd.android.social.audiorecorder.view.AudioRecordDialog;
import com.nd.android.social.audiorecorder.view.RecorderButton;
import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.android.social.mediaRecorder.internal.VideoRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowApplication;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio clip recorder dialog and the short-video recorder screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordersTest {

    /**
     * Reads the dialog's private mPopupWindow field by reflection, so renaming that field breaks
     * every audio test at runtime rather than at compile time.
     */
    private static PopupWindow popup(AudioRecordDialog dialog) throws Exception {
        java.lang.reflect.Field f = AudioRecordDialog.class.getDeclaredField("mPopupWindow");
        f.setAccessible(true);
        return (PopupWindow) f.get(dialog);
    }

    @Test
    public void audioDialogOpensWhenTheMicrophoneHears() throws Exception {
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each read reports a full buffer of sizeInShorts samples; the buffer contents are left
        // untouched, as only the count matters here.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                return sizeInShorts;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AudioRecordDialog dialog = new AudioRecordDialog(activity);
        dialog.show(null);
        // The popup is checked inside the wait rather than right away, so the test tolerates the
        // dialog opening some time after show.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return popup(dialog).isShowing();
            }
        });
        TextView speak = (TextView) popup(dialog).getContentView().findViewById(R.id.tv_speak);
        // Only the ending of the prompt is fixed; anything before it may vary.
        assertTrue(speak.getText().toString().endsWith("说话"));
        assertTrue(popup(dialog).getContentView().findViewById(R.id.rb_recorder) instanceof RecorderButton);
    }

    @Test
    public void audioDialogStaysShutWhenTheMicrophoneIsSilent() throws Exception {
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Zero samples read on every call, which is the silence this test needs.
                return 0;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AudioRecordDialog dialog = new AudioRecordDialog(activity);
        dialog.show(null);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "无法使用麦克风".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Checked only after the toast has shown, so the popup had its chance to open and did not.
        assertTrue(!popup(dialog).isShowing());
    }

    @Test
    public void videoRecorderOpensWithItsOptions() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 faces back, and the profile below is filed under the same id and the 480P
        // quality: 30 s duration, H.264 at 2,000,000 bit/s and 30 fps, 720×480 frames, and AAC at
        // 96,000 bit/s, 44,100 Hz, one channel.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30,
                CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30,
                720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecorderOption option = new RecorderOption(480, 320);
        option.setMaxVideoDuration(30);
        MediaRecorderFactory.toRecordVideoActivity(host, option, 20);
        // Takes the intent the host recorded as started for a result, so the recorder can be built
        // from exactly those extras.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(VideoRecordActivity.class.getName(), started.getComponent().getClassName());
        Activity recorder = Robolectric.buildActivity(VideoRecordActivity.class, started).setup().get();
        // The maximum duration of 30 set on the option comes back unchanged through the intent's
        // serializable extra.
        assertEquals(30, ((RecorderOption) recorder.getIntent().getSerializableExtra(VideoRecordActivity.EXTRA_OPTION)).getMaxVideoDuration());
        // The first Button found among the recorder's views must be labelled 录制.
        assertEquals("录制", ((Button) Driver.views(recorder, Button.class).get(0)).getText().toString());
    }
}
