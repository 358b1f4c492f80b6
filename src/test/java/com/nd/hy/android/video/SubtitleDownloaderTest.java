/*
 * Tests SubtitleDownloader.download against the EleLibRoutes file server. A file the server has is
 * written to disk and the listener's last progress value is 100, while a missing file makes
 * download return false. Each test starts AppFactory first and passes a Subtitle holding only a
 * URL, plus a target file in the app's files directory.
 */
package com.nd.hy.android.video;

import com.nd.hy.android.video.core.model.Subtitle;
import com.nd.hy.android.video.plugins.subtitle.core.OnSubtitleLoadingListener;
import com.nd.hy.android.video.plugins.subtitle.core.SubtitleDownloader;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubserver.EleLibRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubtitleDownloaderTest {
    @Test
    public void subtitleFileIsFetchedWithItsProgress() throws Exception {
        AppFactory.instance().start(Driver.app());
        // In SRT form: the cue number, the time range, then the cue text on the third line.
        byte[] srt = "1\n00:00:01,000 --> 00:00:02,000\nWelcome\n".getBytes("UTF-8");
        Subtitle subtitle = new Subtitle();
        // putFile stores the bytes and returns the URL that serves them. That URL becomes the
        // subtitle's address.
        subtitle.setUrl(EleLibRoutes.putFile("sub/en.srt", srt));
        File file = new File(Driver.app().getFilesDir(), "en.srt");
        // A one-element array lets the anonymous listener record the value. -1 means no callback
        // has run yet, 0 means only the start callback has run.
        final int[] last = {-1};
        assertTrue(SubtitleDownloader.download(subtitle, file, new OnSubtitleLoadingListener() {
            @Override
            public void onSubtitleLoadingStart(Subtitle s) {
                last[0] = 0;
            }

            @Override
            public void onSubtitleLoading(Subtitle s, int progress) {
                last[0] = progress;
            }
        }));
        // Checks that the last progress reported was 100, not merely that some progress was
        // reported.
        assertEquals(100, last[0]);
        // Splitting the saved text on "\n" gives "1", the time range and "Welcome", so index 2 is
        // the cue text.
        assertEquals("Welcome", new String(Files.readAllBytes(file.toPath()), "UTF-8").split("\n")[2]);
    }

    @Test
    public void subtitleTheServerDoesNotHaveIsNotReportedDownloaded() throws Exception {
        AppFactory.instance().start(Driver.app());
        Subtitle subtitle = new Subtitle();
        // This path is built by hand under FILE_HOST and never registered with putFile, so the
        // server has no such file.
        subtitle.setUrl(EleLibRoutes.FILE_HOST + "/ele-files/sub/missing.srt");
        File file = new File(Driver.app().getFilesDir(), "missing.srt");
        assertFalse(SubtitleDownloader.download(subtitle, file, new OnSubtitleLoadingListener() {
            @Override
            public void onSubtitleLoadingStart(Subtitle s) {
            }

            @Override
            public void onSubtitleLoading(Subtitle s, int progress) {
            }
        }));
    }
}
