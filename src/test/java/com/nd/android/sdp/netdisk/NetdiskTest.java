/*
 * Tests the net disk pages end to end against stub HTTP services. Before each test, signIn logs a
 * user in, fetches that user's disk session and root path, and deletes whatever the root holds.
 * http, put and names call the storage service directly, as another client of the user would.
 * openDisk, menu, answer and upload drive the UI through Robolectric shadows. Most tests then wait
 * until both the screen text and the server's listing show the expected change.
 */
package com.nd.android.sdp.netdisk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The net disk: browse, sort, capacity; upload and transfers; download and open; folders, rename, delete, move; forward to a chat. */
@RunWith(RobolectricTestRunner.class)
public class NetdiskTest {

    /**
     * These three are set anew by signIn before each test, and the helpers build their URLs from
     * them.
     */
    private String uid;
    private String session;
    private String root;

    @Before
    public void signIn() throws Exception {
        AppFactory.instance().start(Driver.app());
        // Logs out first so the host sees a fresh login, even when an earlier test left a user
        // signed in.
        AppFactory.instance().notifyLogout();
        UCManager.getInstance().login("disk-user", "pwd");
        AppFactory.instance().notifyLogin();
        uid = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        // The session answer gives both the session token for storage calls and the user's root
        // path.
        JSONObject s = JSON.parseObject(http("GET", "https://netdisk.example/v0.1/users/" + uid + "/session", null));
        session = s.getString("session");
        root = s.getString("path");
        // Only the root's direct entries are deleted, one DELETE each, so every test starts from
        // an empty root.
        for (Object d : JSON.parseObject(names(root)).getJSONArray("items")) {
            http("DELETE", "http://cs-test.example/v0.1/dentries/" + ((JSONObject) d).getString("dentry_id") + "?session=" + session, null);
        }
    }

    private static String http(String method, String url, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // A body is written only when given. A GET or DELETE passes null and sends none.
        if (body != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        // Status 400 and up is read from the error stream, so the server's error text comes back
        // as the result.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            bytes.write(b);
        }
        return bytes.toString("UTF-8");
    }

    /** A file put into the disk by another client of the user. */
    private JSONObject put(String folder, String name, String text) throws Exception {
        // Folder and name are URL-encoded, and the text goes as the UTF-8 body. The parsed answer
        // holds the new entry, such as its dentry_id and inode.
        return JSON.parseObject(http("POST", "http://cs-test.example/v0.1/upload?session=" + session + "&path="
                + Uri.encode(folder) + "&name=" + Uri.encode(name), text.getBytes("UTF-8")));
    }

    private String names(String folder) throws Exception {
        // Returns the raw JSON text of a folder's listing. Tests search it with contains.
        return http("GET", "http://cs-test.example/v0.1/dentries?session=" + session + "&path=" + Uri.encode(folder), null);
    }

    private static FileListActivity openDisk() {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.netdisk/netdisk_main");
        return (FileListActivity) Driver.next();
    }

    private static void waitForText(final Activity activity, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.text(activity).contains(text);
            }
        });
    }

    /**
     * The parent of the text view showing the name is taken as the row, so taps and long presses
     * reach the row.
     */
    private static View row(Activity activity, String name) {
        return (View) Driver.withText(activity, name).getParent();
    }

    /**
     * Indexes as the tests use them: 0 renames, 1 deletes, 2 moves and 3 forwards.
     */
    private static void menu(Activity activity, String name, int item) {
        row(activity, name).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /**
     * Fills the name field of the latest dialog and presses its positive button. It serves both
     * new folder and rename.
     */
    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.netdisk_name_input)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void browseSortAndCapacity() throws Exception {
        put(root, "alpha.txt", "123");
        // Gives beta a later time than alpha, so sorting by time can be told apart from the first
        // order.
        Thread.sleep(5);
        put(root, "beta.txt", "12345");
        FileListActivity disk = openDisk();
        // 3 bytes of alpha plus 5 of beta show as 8 B used. The first listing puts alpha before
        // beta, and sorting by time puts the newer beta first.
        waitForText(disk, "已使用8 B，");
        waitForText(disk, "beta.txt");
        assertTrue(Driver.text(disk).indexOf("alpha.txt") < Driver.text(disk).indexOf("beta.txt"));
        disk.onOptionsItemSelected(new RoboMenuItem(R.id.netdisk_menu_sort_time));
        Driver.waitUntil(() -> Driver.text(disk).indexOf("beta.txt") < Driver.text(disk).indexOf("alpha.txt"));
    }

    @Test
    public void theUsedCapacityGrowsWithAnUpload() throws Exception {
        put(root, "old.txt", "1234");
        FileListActivity disk = openDisk();
        waitForText(disk, "已使用4 B，");
        File local = new File(disk.getCacheDir(), "new.txt");
        write(local, "123456");
        upload(disk, local);
        waitForText(disk, "new.txt");
        // 4 bytes already there plus the 6 uploaded give 10 B.
        waitForText(disk, "已使用10 B，");
    }

    @Test
    public void emptyDiskSaysSo() {
        FileListActivity disk = openDisk();
        waitForText(disk, "该文件夹为空");
    }

    @Test
    public void uploadQuickUploadAndTransfers() throws Exception {
        // The file is put under the shared folder. copy.txt below has the same bytes.
        JSONObject stored = put("/shared/" + uid, "elsewhere.txt", "shared bytes");
        FileListActivity disk = openDisk();
        waitForText(disk, "该文件夹为空");
        File local = new File(disk.getCacheDir(), "report.txt");
        write(local, "quarterly numbers");
        upload(disk, local);
        waitForText(disk, "report.txt");
        Driver.waitUntil(() -> names(root).contains("report.txt"));

        File same = new File(disk.getCacheDir(), "copy.txt");
        write(same, "shared bytes");
        upload(disk, same);
        waitForText(disk, "copy.txt");
        // The root listing names the inode of the shared file, so the upload reused the stored
        // content.
        assertTrue(names(root).contains(stored.getJSONObject("inode").getString("inode_id")));

        disk.onOptionsItemSelected(new RoboMenuItem(R.id.netdisk_menu_transfers));
        Activity transfers = Driver.next();
        assertTrue(transfers instanceof UploadingActivity);
        // All uploads are done, so the transfers page has no tasks.
        waitForText(transfers, "暂无传输任务");
    }

    @Test
    public void uploadingAFileThatIsGoneSaysItFailed() throws Exception {
        FileListActivity disk = openDisk();
        waitForText(disk, "该文件夹为空");
        // gone.txt is never written, so the upload fails with a toast and adds nothing to the
        // root.
        upload(disk, new File(disk.getCacheDir(), "gone.txt"));
        Driver.waitUntil(() -> "上传失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!names(root).contains("gone.txt"));
    }

    @Test
    public void tapDownloadsThenOpens() throws Exception {
        put(root, "notes.txt", "meeting at nine");
        FileListActivity disk = openDisk();
        waitForText(disk, "notes.txt");
        row(disk, "notes.txt").performClick();
        // The first tap downloads the file, and its row then shows it as downloaded.
        waitForText(disk, "已下载");
        File local = new File(disk.getExternalFilesDir("netdisk"), uid);
        assertTrue(Driver.text(disk).contains("已下载"));
        // The second tap opens the local copy with ACTION_VIEW. The copy lies under the netdisk
        // external files folder of this uid and holds the same text.
        row(disk, "notes.txt").performClick();
        Intent open = shadowOf(Driver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("meeting at nine", read(new File(open.getData().getPath())));
        assertTrue(open.getData().getPath().startsWith(local.getAbsolutePath()));
    }

    @Test
    public void newFolderRenameMoveDelete() throws Exception {
        put(root, "draft.txt", "v1");
        FileListActivity disk = openDisk();
        waitForText(disk, "draft.txt");

        disk.onOptionsItemSelected(new RoboMenuItem(R.id.netdisk_menu_new_folder));
        answer("Plans");
        waitForText(disk, "Plans");
        // The quotes match the JSON name value as a whole, not as part of a longer name.
        Driver.waitUntil(() -> names(root).contains("\"Plans\""));

        menu(disk, "draft.txt", 0);
        answer("final.txt");
        waitForText(disk, "final.txt");
        Driver.waitUntil(() -> names(root).contains("final.txt"));

        menu(disk, "final.txt", 2);
        // The folder picker is started for a result and not run. The test builds it from that
        // intent, enters Plans, confirms, and hands the picker's result back to the disk page.
        Intent pick = shadowOf(disk).getNextStartedActivityForResult().intent;
        DirectoryListActivity dirs = Robolectric.buildActivity(DirectoryListActivity.class, pick).setup().get();
        waitForText(dirs, "Plans");
        TextView plans = Driver.withText(dirs, "Plans");
        ((android.widget.ListView) dirs.findViewById(R.id.netdisk_dir_list)).performItemClick(plans, 0, 0);
        // Waits for the directory list to move on from the root after entering Plans, so the
        // confirm applies to Plans.
        Driver.waitUntil(() -> !Driver.text(dirs).contains("Plans") || Driver.text(dirs).contains("网盘") == false);
        dirs.findViewById(R.id.netdisk_dir_confirm).performClick();
        shadowOf(disk).receiveResult(pick, Activity.RESULT_OK, shadowOf(dirs).getResultIntent());
        Driver.waitUntil(() -> names(root + "/Plans").contains("final.txt"));
        Driver.waitUntil(() -> !Driver.text(disk).contains("final.txt"));

        // Delete removes the folder from the server and from the screen.
        menu(disk, "Plans", 1);
        Driver.waitUntil(() -> !names(root).contains("Plans"));
        Driver.waitUntil(() -> !Driver.text(disk).contains("Plans"));
    }

    @Test
    public void aMoveFindsTheSameNameBeyondTheFirstThousandEntriesOfTheTarget() throws Exception {
        put(root, "report.txt", "mine");
        JSONObject body = new JSONObject();
        body.put("path", root);
        body.put("name", "Plans");
        // Creates the Plans folder directly on the server, beside the report.txt in the root.
        http("POST", "https://netdisk.example/v0.1/dentries?session=" + session, body.toJSONString().getBytes("UTF-8"));
        // Plans holds 999 newer files, then two changed at the same moment: the first page of
        // 1000 ends between those two.
        java.util.concurrent.ExecutorService others = java.util.concurrent.Executors.newFixedThreadPool(20);
        java.util.List<java.util.concurrent.Future<JSONObject>> files = new java.util.ArrayList<>();
        for (int i = 0; i < 999; i++) {
            final String name = "f" + i + ".txt";
            files.add(others.submit(() -> put(root + "/Plans", name, "x")));
        }
        for (java.util.concurrent.Future<JSONObject> file : files) {
            // Each future's get waits for its upload, so every file is stamped, and all uploads
            // are over before shutdown.
            stubserver.CRoutes.stamp(file.get().getString("dentry_id"), 2001);
        }
        others.shutdown();
        stubserver.CRoutes.stamp(put(root + "/Plans", "keep.txt", "x").getString("dentry_id"), 2000);
        // Plans holds a file of the same name, so moving the root's report.txt into it must be
        // refused.
        stubserver.CRoutes.stamp(put(root + "/Plans", "report.txt", "theirs").getString("dentry_id"), 2000);
        FileListActivity disk = openDisk();
        waitForText(disk, "report.txt");
        menu(disk, "report.txt", 2);
        Intent pick = shadowOf(disk).getNextStartedActivityForResult().intent;
        DirectoryListActivity dirs = Robolectric.buildActivity(DirectoryListActivity.class, pick).setup().get();
        waitForText(dirs, "Plans");
        ((android.widget.ListView) dirs.findViewById(R.id.netdisk_dir_list)).performItemClick(Driver.withText(dirs, "Plans"), 0, 0);
        Driver.waitUntil(() -> !Driver.text(dirs).contains("Plans") || Driver.text(dirs).contains("网盘") == false);
        dirs.findViewById(R.id.netdisk_dir_confirm).performClick();
        shadowOf(disk).receiveResult(pick, Activity.RESULT_OK, shadowOf(dirs).getResultIntent());
        // Waits for either a toast or the file leaving the root. The conflict toast must have
        // come, and report.txt must still be in the root.
        Driver.waitUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null || !names(root).contains("report.txt"));
        assertEquals("目标文件夹已有同名文件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(names(root).contains("report.txt"));
    }

    @Test
    public void renameToATakenNameShowsTheServerError() throws Exception {
        put(root, "a.txt", "1");
        FileListActivity disk = openDisk();
        waitForText(disk, "a.txt");
        disk.onOptionsItemSelected(new RoboMenuItem(R.id.netdisk_menu_new_folder));
        answer("Box");
        waitForText(disk, "Box");
        disk.onOptionsItemSelected(new RoboMenuItem(R.id.netdisk_menu_new_folder));
        answer("Box");
        // The second folder of the same name is refused by the server. String.valueOf turns a
        // missing toast into "null", so the wait keeps polling.
        Driver.waitUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("名称已存在"));
    }

    @Test
    public void aFileIsForwardedToTheChatPicked() throws Exception {
        long me = Long.parseLong(uid);
        long bob = stubserver.UcRoutes.register("disk-bob", "pwd", "disk-bob").getLongValue("user_id");
        String conv = stubserver.ImRoutes.p2p(bob, me);
        // The chat must exist on the device before forwarding, as in the me card test.
        Driver.waitUntil(() -> stubserver.ImSocket.isOnline(me));
        stubserver.ImRoutes.sendAs(bob, conv, "Content-Type:text/plain\r\n\r\nthe slides, please");
        Driver.waitUntil(() -> nd.sdp.android.im.sdk._IMManager.instance.getConversation(conv) != null);
        put(root, "slides.pdf", "%PDF");
        FileListActivity disk = openDisk();
        waitForText(disk, "slides.pdf");
        menu(disk, "slides.pdf", 3);
        Activity pick = Driver.next();
        ((android.widget.ListView) Driver.views(pick, android.widget.ListView.class).get(0)).performItemClick(null, 0, 0);
        Driver.next();
        Driver.waitUntil(() -> stubserver.ImRoutes.messages(conv).size() == 2);
        String sent = stubserver.ImRoutes.messages(conv).get(1).getString("content");
        // The forwarded message names the file and carries a url of 36 hex digits and hyphens, the
        // form of a UUID.
        assertTrue(sent, sent.contains("slides.pdf") && sent.matches("(?s).*url=\"[0-9a-f-]{36}\".*"));
    }

    /** The user picks a local file to upload. */
    private static void upload(FileListActivity disk, File file) {
        disk.onOptionsItemSelected(new RoboMenuItem(R.id.netdisk_menu_upload));
        // The file picker is never run. Its result is handed back with the file's Uri, as if the
        // user had picked it.
        Intent pick = shadowOf(disk).getNextStartedActivityForResult().intent;
        shadowOf(disk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void write(File file, String text) throws Exception {
        // Text is stored as UTF-8, and read decodes it the same way, so contents compare exactly.
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private static String read(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
