/*
 * Every test talks to the stub server. Most first sign in through signInWithRights, which clears
 * the cached person info and reloads it, waiting for its callback, so company and person ids are
 * there before a test reads them. The tests then check the ids against the stub's record, the
 * signed headers an echo route captures, an avatar load, and a file round trip through
 * GxUpServiceTask and GxDownServiceTask. download does by hand what the host does: Robolectric
 * only records a started service, so the helper finds the CommonDownService intent, runs the
 * service itself and waits until a listener callback writes an end state.
 */
package com.erp.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;

import com.erp.service.bz.BzPost;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.GxDownServiceTask;
import com.erp.service.common.GxUpServiceTask;
import com.nd.cloud.base.activity.CoChoiceDateActivity;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.frame.downservice.CommonDownService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import http.HTTPException;
import http.raw.HttpRequest;
import nd.erp.android.util.net.HttpDownloader;
import stubserver.CRoutes;
import stubserver.StubServer;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The services the core libraries give the parts: the user's company rights after login, file
 * upload and download through the content server, and the date picker.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreLibrariesTest {

    /** Signs in through the login page and loads the user's company rights, as the components do at login. */
    private static void signInWithRights(String name) {
        // Driver.launch opens the login page, where the user signs in with password "pwd".
        Activity login = Driver.launch();
        Driver.login(login, name, "pwd");
        // Cleared first, so reInitUserInfo must fetch the info again instead of reusing what an
        // earlier sign-in stored.
        CloudPersonInfoBz.clearPersonInfo();
        // A one-element array, because the anonymous listener cannot assign a local variable but
        // can write into an array.
        final boolean[] got = new boolean[1];
        CloudPersonInfoBz.reInitUserInfo(Driver.app(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
            @Override
            public void onUidAndOidGetted(boolean isSuccess) {
            }

            @Override
            public void onUserExternalInfoGetted(boolean isSuccess) {
                // Only the external-info callback sets the flag; a failed load leaves it false,
                // and the wait below then runs out.
                got[0] = isSuccess;
            }
        }, true);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got[0];
            }
        });
    }

    @Test
    public void userInfoAfterLoginComesFromTheUserRules() {
        signInWithRights("dora");
        String uid = CloudPersonInfoBz.getUcUid();
        // The person id must match the stub server's record for the same uid.
        assertEquals(CRoutes.person(uid).getString("PersonId"), CloudPersonInfoBz.getPersonId());
        assertEquals("示例企业", CloudPersonInfoBz.getComName());
        assertEquals(CRoutes.person(uid).getString("ComId"), CloudPersonInfoBz.getComId());
        // The one-argument header map carries the uid under Nd-UcUid.
        assertEquals(uid, CloudPersonInfoBz.getCloudOfficeHeader().get("Nd-UcUid"));
    }

    @Test
    public void callsCarryTheCompanyUserAndSignature() throws Exception {
        signInWithRights("gina");
        final Map<String, String> seen = new HashMap<String, String>();
        // The echo route records every header it receives; the asserts below look them up by
        // lower-case names.
        StubServer.get().route("GET", "/test/c/echo", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                seen.putAll(r.headers);
                return StubServer.Response.json("{}");
            }
        });
        // The stub server answers this host by path; the path with its query string must appear in
        // the signature.
        String url = "http://crm.example/test/c/echo?page=1";
        // The two-argument header call builds headers for this method and URL, the MAC
        // authorization among them.
        new HttpRequest().sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url), String.class);
        assertEquals(CloudPersonInfoBz.getUcOid(), seen.get("nd-companyorgid"));
        assertEquals(CloudPersonInfoBz.getUcUid(), seen.get("nd-ucuid"));
        String token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        // The MAC id is the current user's access token.
        assertTrue(seen.get("authorization").startsWith("MAC id=\"" + token + "\""));
        // The signature covers the request URI with its query string and the host.
        assertTrue(seen.get("authorization").contains("request_uri=\"/test/c/echo?page=1\",host=\"crm.example\""));
    }

    @Test
    public void avatarOfAUserShowsInTheView() {
        signInWithRights("hugo");
        final ImageView view = new ImageView(Driver.app());
        ImagesLoader.getInstance(Driver.app()).displayAvatar(Long.parseLong(CloudPersonInfoBz.getUcUid()), view);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any drawable ends the wait; the test does not check which image loaded.
                return view.getDrawable() != null;
            }
        });
    }

    @Test
    public void userRulesOfAnUnknownUserAreRefused() {
        // The page is launched, but nobody signs in.
        Driver.launch();
        try {
            // User rules are asked for ids the stub does not know; the call must throw, and the
            // status must be 404.
            BzPost.GetUserRule("99", "99");
            fail("an unknown user has no rights");
        } catch (HTTPException e) {
            assertEquals(404, e.getStatusCode());
        }
    }

    @Test
    public void uploadedFileDownloadsAgain() throws Exception {
        signInWithRights("erin");
        // The local file is written in the cache dir, then uploaded.
        File local = new File(Driver.app().getCacheDir(), "note.txt");
        FileOutputStream out = new FileOutputStream(local);
        out.write("minutes of the meeting".getBytes(StandardCharsets.UTF_8));
        out.close();
        // An AtomicReference, because the callback writes the URL on another thread and the
        // polling thread must see it.
        final AtomicReference<String> url = new AtomicReference<String>();
        new GxUpServiceTask(Driver.app(), CloudPersonInfoBz.getUcUid(), local.getPath(), "note.txt", false,
                new UploadListener() {
                    @Override
                    public void onUpFilePathGetted(String u, String loc) {
                        url.set(u);
                    }
                }).startUpLoadFile(ProtocolConstant.ENV_TYPE.TEST);
        // Blocks until the upload reports the URL the content server gave the file.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return url.get() != null;
            }
        });
        File copy = new File(Driver.app().getCacheDir(), "copy.txt");
        final String[] state = new String[1];
        // Downloads that URL into a second file and compares the two contents.
        download(url.get(), copy, state);
        assertEquals("finished", state[0]);
        assertEquals("minutes of the meeting", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void downloadOfAMissingFileFailsToStart() {
        // A path unknown to the content server must end in the start-failed callback, not in a
        // failure during transfer.
        signInWithRights("fred");
        final String[] state = new String[1];
        download("http://cs-test.example/v0.1/static/cloudoffice/none.txt",
                new File(Driver.app().getCacheDir(), "none.txt"), state);
        assertEquals("start failed", state[0]);
    }

    @Test
    public void aFileSentWithoutASha1HeaderDownloads() throws Exception {
        // The response has no SHA-1 header; the download must still be saved.
        StubServer.get().route("GET", "/test/c/report.txt", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                return new StubServer.Response(200, "text/plain", "annual report".getBytes(StandardCharsets.UTF_8));
            }
        });
        // 0 is asserted as the result of a successful download.
        assertEquals(0, new HttpDownloader().downFile("http://crm.example/test/c/report.txt", "reports/", "report.txt", false, 1, null));
        // The relative folder is resolved under the external storage directory.
        File saved = new File(Environment.getExternalStorageDirectory(), "reports/report.txt");
        assertEquals("annual report", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    /** Runs a download as the host's download service does it, until it ends. */
    private static void download(String url, File into, final String[] state) {
        // The listener records three end states; progress, start and pause callbacks leave the
        // state null.
        GxDownServiceTask task = new GxDownServiceTask(Driver.app(), url, into.getPath());
        task.setmOnDownLoadListener(new GxDownServiceTask.OnDownLoadListener() {
            public void downLoadProcess(String key, Long proecess, Long total) {
            }

            public void downLoadFailed(String key) {
                state[0] = "failed";
            }

            public void downLoadFinished(String key) {
                state[0] = "finished";
            }

            public void startDownLoad(String key) {
            }

            public void startDownLoadFailued(String key) {
                state[0] = "start failed";
            }

            public void autoPauseDownLoad(String key) {
            }

            public void manualPauseDownLoad(String key) {
            }

            public void manualStopDownLoad(String key) {
            }
        });
        // Starting the download only asks the app to start a service, and Robolectric just records
        // that request.
        task.startDownFile(true);
        // Recorded start requests are read in order, skipping those for other services, until the
        // CommonDownService intent turns up.
        Intent started = shadowOf(Driver.app()).getNextStartedService();
        while (started != null && !CommonDownService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(Driver.app()).getNextStartedService();
        }
        // Creates the service with that intent and runs its start command with flags 0 and start
        // id 1, as the system would.
        Robolectric.buildService(CommonDownService.class, started).create().startCommand(0, 1);
        // Polls until one of the three end callbacks has written a state.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state[0] != null;
            }
        });
        // Released once the download has ended, before the next call.
        task.release();
    }

    @Test
    public void datePickerReturnsThePickedDate() {
        Driver.launch();
        // The picker is built on its own; its first button confirms the date it opens with.
        Activity picker = Robolectric.buildActivity(CoChoiceDateActivity.class).setup().get();
        Driver.views(picker, Button.class).get(0).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The expected text is today's date in the same yyyy-MM-dd pattern and default locale the
        // extra is compared with.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(today, result.getStringExtra("time_str"));
        assertTrue(result.getSerializableExtra("time") instanceof Date);
    }

    /**
     * Turns the unneeded notifications into no-ops, so the upload test overrides only the callback
     * that gives the file URL.
     */
    private abstract static class UploadListener implements GxUpServiceTask.MyIDataProcessListener {
        public void onNotifyBeginExecute(String taskId, String path, boolean isPost) {
        }

        public void onNotifyProgress(String taskId, String path, boolean isPost, long progress, long total) {
        }

        public void onNotifyPostExecute(String taskId, String path, boolean isPost, Object result) {
        }

        public void onNotifyPostFail(String taskId, String path, boolean isPost, Exception e) {
        }
    }
}
