/*
 * Drives the IM module under Robolectric against stub servers (ImRoutes, ImSocket, reached through
 * ImTestSupport). Most tests first sign a user in with ImTestSupport.signIn and then act on
 * activities taken in start order from Driver.next. The QR tests read the login channel's state on
 * the stub server after the confirm page's button is pressed. The sync test changes friends,
 * groups and subscriptions on the server before notifyLogin, then polls the local managers. The
 * group-file tests share groupFiles and upload, which open the file list from the group page and
 * answer its file picker with a prepared result.
 */
package com.nd.module_im;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.cloudoffice.OfficeSession;
import com.nd.module_im.common.activity.EditActivity;
import com.nd.module_im.common.activity.SettingActivity;
import com.nd.module_im.qrcode.activity.LoginConfirmActivity;
import com.nd.sdp.core.CoreService;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.zxing.activity.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.QrcodeLoginAddrUtils;
import stubserver.ImRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR-code login, settings, the edit page, names, the sign-in sync, the keep-alive service and
 * a group's files.
 */
@RunWith(RobolectricTestRunner.class)
public class ImMiscTest {
    /**
     * ExternalResource runs its before and after steps around each test, and after runs even when
     * the test fails; what they do is defined in Driver.
     */
    @Rule
    public final ExternalResource leaving = Driver.closingOnLeaving();

    @Test
    public void aComputerIsSignedInByScanningItsCodeFromTheMessagesTab() throws Exception {
        // The returned uid is what the server must record on the channel once the login is
        // confirmed.
        long me = ImTestSupport.signIn("im-qr-a");
        // The channel id is put into the scanned text and later used to read the channel's state
        // and uid from the stub server.
        String channel = ImRoutes.openChannel("CloudOffice PC", "office desktop");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        Activity main = Driver.next();
        android.view.Menu menu = shadowOf(main).getOptionsMenu();
        // Looks for the scan item by its title, 扫一扫; if no item matches, nothing is selected and
        // no capture screen is started.
        for (int i = 0; i < menu.size(); i++) {
            if ("扫一扫".contentEquals(menu.getItem(i).getTitle())) {
                // Selecting through onMenuItemSelected with the options-panel feature runs the
                // activity's own menu handling, as a tap would.
                main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
            }
        }
        // The cast fails unless the scan item started CaptureActivity next.
        CaptureActivity scan = (CaptureActivity) Driver.next();
        // the camera reads the code the computer shows
        scan.handleDecode(new Result(QrcodeLoginAddrUtils.BASE_URL + "/api/channels/" + channel, null, null,
                BarcodeFormat.QR_CODE), null);
        Activity page = Driver.next();
        // The confirm page must show the name that was given to openChannel.
        ImTestSupport.waitForText(page, "CloudOffice PC");
        Driver.withText(page, "登录").performClick();
        // The confirmation is asynchronous, so the test polls until the server marks the channel
        // confirmed before reading the uid it stored.
        Driver.waitUntil(() -> "confirmed".equals(ImRoutes.channel(channel).getString("state")));
        assertEquals(me, ImRoutes.channel(channel).getLongValue("uid"));
    }

    @Test
    public void theKeepAliveServiceRunsOnceSignedIn() throws Exception {
        ImTestSupport.signIn("im-keep-alive");
        // The first pending job is taken, so get(0) fails if running the core services scheduled
        // no job.
        Driver.runServices("com.nd.sdp.core");
        JobInfo restart = Driver.app().getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        // the system runs only the services the manifest declares
        PackageManager pm = Driver.app().getPackageManager();
        // getServiceInfo throws NameNotFoundException for an undeclared component, so this call
        // alone checks that CoreService is declared.
        pm.getServiceInfo(new ComponentName(Driver.app(), CoreService.class), 0);
        // The job's service must be protected by BIND_JOB_SERVICE, the permission the job
        // scheduler requires of job services.
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, pm.getServiceInfo(restart.getService(), 0).permission);
    }

    @Test
    public void aCodeOfNoOpenChannelIsRefused() throws Exception {
        ImTestSupport.signIn("im-qr-b");
        // Opens the confirm page directly on a channel id that the server never opened, without
        // scanning.
        LoginConfirmActivity.start(Driver.app(), "no-such-channel");
        Activity page = Driver.next();
        Driver.withText(page, "登录").performClick();
        // Either failure signal is accepted: the failure text 登录失败 on the page, or any toast.
        Driver.waitUntil(() -> Driver.text(page).contains("登录失败")
                || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        // No channel may appear on the server for the refused id.
        assertEquals(null, ImRoutes.channel("no-such-channel"));
    }

    @Test
    public void theSettingsShowTheSignedInUser() throws Exception {
        long me = ImTestSupport.signIn("im-set-a");
        // The page is built and set up directly rather than reached by navigation; it must show
        // the uid after the 账号： label, and the login name.
        Activity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImTestSupport.waitForText(page, "账号：" + me);
        ImTestSupport.waitForText(page, "im-set-a");
    }

    @Test
    public void theEditPageGivesBackTheTrimmedText() throws Exception {
        ImTestSupport.signIn("im-edit-a");
        Intent intent = new Intent(Driver.app(), EditActivity.class).putExtra("title", "Group name")
                .putExtra("data", "old").putExtra("max_length", 20);
        // setup runs create, start and resume, so the menu and the edit text exist before they are
        // used.
        ActivityController<EditActivity> c = Robolectric.buildActivity(EditActivity.class, intent).setup();
        EditActivity page = c.get();
        ((EditText) page.findViewById(R.id.edittext)).setText("  Weekend Hikers  ");
        // Selecting menu_setting saves: the page must finish and return the text with spaces
        // trimmed at both ends, so "  Weekend Hikers  " comes back as "Weekend Hikers".
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
        assertTrue(page.isFinishing());
        assertEquals("Weekend Hikers", shadowOf(page).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void theEditPageWithAMinimumLengthOpensOnItsText() throws Exception {
        ImTestSupport.signIn("im-edit-b");
        Intent intent = new Intent(Driver.app(), EditActivity.class).putExtra("title", "Group name")
                .putExtra("data", "Hikers").putExtra("min_length", 2);
        EditActivity page = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        assertEquals("Hikers", ((EditText) page.findViewById(R.id.edittext)).getText().toString());
        // With min_length 2 and the six-character text "Hikers", the save item must be visible
        // from the start.
        assertTrue(shadowOf(page).getOptionsMenu().findItem(R.id.menu_setting).isVisible());
    }

    @Test
    public void namesOfPeopleAreReadFromTheSignInService() throws Exception {
        ImTestSupport.signIn("im-name-a");
        long wes = ImTestSupport.person("im-name-wes");
        // The first result is ignored; later calls are polled until one returns the name
        // registered for wes.
        NameCache.instance.getName(Driver.app(), String.valueOf(wes));
        Driver.waitUntil(() -> "im-name-wes".equals(NameCache.instance.getName(Driver.app(), String.valueOf(wes))));
    }

    @Test
    public void theSignInBringsTheFriendsGroupsAndFollowedAccounts() throws Exception {
        // Both users are only registered and not signed in, so the server state below is set up
        // before this device signs in.
        long me = ImTestSupport.person("im-sync-a");
        long xia = ImTestSupport.person("im-sync-xia");
        ImRoutes.requestFriendAs(xia, me, "");
        // The group is created by xia with me as the last argument, and must later show up in me's
        // local groups.
        long gid = ImRoutes.createGroupAs(xia, "Book Club", 0, me);
        JSONObject account = ImRoutes.createAccount("Daily Quote " + me, "");
        AppFactory.instance().start(Driver.app());
        // Any earlier user is signed out, then login happens at the account layer only;
        // notifyLogin is held back so IM starts after the server changes below.
        AppFactory.instance().notifyLogout();
        UCManager.getInstance().login("im-sync-a", "pwd");
        // the friend request is accepted and the account followed before this device signs in
        String token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        ImTestSupport.acceptFriendAndFollow(token, xia, account.getLongValue("psp_id"));
        // IM starts only here; each wait below checks that one kind of data reached its local
        // store, and the last checks that the stub socket sees me online.
        AppFactory.instance().notifyLogin();
        Driver.waitUntil(() -> _IMManager.instance.getMyFriends().getFriend(String.valueOf(xia)) != null);
        Driver.waitUntil(() -> _IMManager.instance.getMyGroups().getLocalGroupByGid(gid) != null);
        Driver.waitUntil(() -> MyOfficialAccounts.INSTANCE.getOfficialAccount(account.getLongValue("psp_id")) != null);
        Driver.waitUntil(() -> stubserver.ImSocket.isOnline(me));
    }

    /** The group's files, opened from the group page's "Files". */
    private static Activity groupFiles(long gid) {
        // The file list is reached through the group page's share entry, tvGroupShare.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/group_detail?gid=" + gid);
        Activity group = Driver.next();
        OfficeSession.click(group, R.id.tvGroupShare);
        // nextActivity waits for the file list to be started before taking it.
        return ImTestSupport.nextActivity();
    }

    /** Uploads a new file of the name from the file list's "Upload", as picked on the device. */
    private static void upload(Activity page, String name) throws Exception {
        // The file is written to the cache directory so that the picked path points to real
        // content.
        File file = new File(Driver.app().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write("1. budget".getBytes("UTF-8"));
        out.close();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(file.getPath());
        // The upload menu item is selected again on each poll until it has started an activity for
        // result.
        Driver.waitUntil(() -> {
            page.onOptionsItemSelected(new RoboMenuItem(R.id.chat_menu_create));
            return shadowOf(page).peekNextStartedActivityForResult() != null;
        });
        // The picker never runs; its request is answered with RESULT_OK and a one-path list under
        // the explorer's paths key.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(LocalFileExplorerActivity.EXTRA_PATHS, paths));
        ImTestSupport.waitForText(page, name);
    }

    @Test
    public void aFileUploadedToAGroupIsListedWithItsUploaderAtOnceAndWhenTheListIsOpenedAgain() throws Exception {
        long me = ImTestSupport.signIn("im-gf-a");
        long gid = ImRoutes.createGroupAs(me, "Docs Team", 0);
        // The group must be in the local store before its page is opened.
        Driver.waitUntil(() -> _IMManager.instance.getMyGroups().getLocalGroupByGid(gid) != null);
        Activity page = groupFiles(gid);
        upload(page, "agenda.txt");
        // The uploader's login name followed by 上传 must appear on the row right after the upload.
        ImTestSupport.waitForText(page, "im-gf-a上传");
        // A fresh list page must show both the file and its uploader again.
        Activity again = groupFiles(gid);
        ImTestSupport.waitForText(again, "agenda.txt");
        ImTestSupport.waitForText(again, "im-gf-a上传");
    }

    @Test
    public void theGroupsFilesAreSearchedByName() throws Exception {
        long me = ImTestSupport.signIn("im-gs-a");
        long gid = ImRoutes.createGroupAs(me, "Plans Team", 0);
        Driver.waitUntil(() -> _IMManager.instance.getMyGroups().getLocalGroupByGid(gid) != null);
        Activity page = groupFiles(gid);
        upload(page, "summer-budget.xls");
        upload(page, "minutes.txt");
        // The first EditText on the page is used as the search box.
        EditText key = (EditText) Driver.views(page, EditText.class).get(0);
        key.setText("budget");
        // The search runs on the IME search action; the test waits for the non-matching file to
        // leave the list, then checks that the match is still shown.
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Driver.waitUntil(() -> !Driver.text(page).contains("minutes.txt"));
        assertTrue(Driver.text(page).contains("summer-budget.xls"));
    }

    /** Pulls the list down past its release point and lets go. */
    private static void pull(android.widget.ListView list) {
        // Down at y 0, moves at 300, 600 and 900, then up at 900: a 900-pixel drag, with every
        // event at time 0 and x 0.
        list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 300; y <= 900; y += 300) {
            list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 0, y, 0));
        }
        list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 900, 0));
    }

    @Test
    public void aPullListRefreshesAgainOnceItsRefreshIsDone() {
        // Built directly with a null attribute set and a one-row adapter, with no activity hosting
        // it.
        com.nd.module_im.im.widget.ScrollListView list = new com.nd.module_im.im.widget.ScrollListView(Driver.app(), null);
        list.setAdapter(new android.widget.ArrayAdapter<String>(Driver.app(), android.R.layout.simple_list_item_1,
                new String[]{"first"}));
        // The count is held in an array so that the lambda can change it.
        final int[] refreshes = {0};
        list.setonRefreshListener(() -> refreshes[0]++);
        pull(list);
        assertEquals(1, refreshes[0]);
        // The second pull is made only after onRefreshComplete, so the count must go from 1 to 2
        // across the two pulls.
        list.onRefreshComplete();
        pull(list);
        assertEquals(2, refreshes[0]);
    }
}
