/*
 * Robolectric tests of the favourites component, checked against both its UI and the favourites
 * service. signIn logs out and back in, derives the user's favourites URL and deletes every
 * favourite found there, so each test begins with an empty list. Tests seed favourites with raw
 * HTTP calls, open list pages through cmp URIs, and drive rows through item clicks, long-press
 * menus and option menus. Results are checked in adapter counts, toasts, activity results and the
 * server's list. The forward tests also register IM users and read the messages that arrive in the
 * chat.
 */
package com.nd.module_collections;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity2;
import com.nd.module_collections.ui.activity.WebViewActivity;
import com.nd.module_collections.ui.widget.attachView.AttachVideoView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites (collection component): list, search, delete, forward to a chat, pick; audio, video and link pages. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Set by signIn before each test and used by add and by the server checks.
     */
    private String base;

    @Before
    public void signIn() throws Exception {
        AppFactory.instance().start(Driver.app());
        AppFactory.instance().notifyLogout();
        UCManager.getInstance().login("fav-user", "pwd");
        AppFactory.instance().notifyLogin();
        // Built from the signed-in user's uid, so a uid of 42 gives ".../users/42/favorites".
        base = "https://favorites.example/v0.1/users/" + UCManager.getInstance().getCurrentUser().getUser().getUid() + "/favorites";
        // Each item's fav_id names its own resource under base, which is deleted in turn.
        for (Object f : JSON.parseObject(http("GET", base, null)).getJSONArray("items")) {
            http("DELETE", base + "/" + ((JSONObject) f).getLongValue("fav_id"), null);
        }
    }

    /** Puts a favourite into the server stand-in, as another client of the user would. */
    private JSONObject add(String json) throws Exception {
        return JSON.parseObject(http("POST", base, json));
    }

    /**
     * Sends a body only when one is given. For status 400 and above it reads the error stream,
     * because getInputStream throws for error codes, so error replies still return their text.
     */
    private static String http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Copies the stream byte by byte until read returns -1, then decodes the collected bytes
        // as UTF-8.
        for (int b; (b = in.read()) >= 0; ) {
            bytes.write(b);
        }
        return bytes.toString("UTF-8");
    }

    /**
     * The page name picks the mode, such as collection_main or collection_send_page. It returns
     * only once the list shows exactly the expected number of rows.
     */
    private static CollectionsListActivity openList(String page, final int expected) {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.collection/" + page);
        final CollectionsListActivity list = (CollectionsListActivity) Driver.next();
        waitForRows(list, expected);
        return list;
    }

    private static void waitForRows(CollectionsListActivity list, final int expected) {
        final ListView view = (ListView) list.findViewById(R.id.collections_list);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes only when the count equals expected exactly, so waiting for 0 after a
                // delete also works.
                return view.getAdapter().getCount() == expected;
            }
        });
    }

    /** Puts in the favourite and picks Forward from its row's long-press menu: the chat picker opens. */
    private Activity forward(String json) throws Exception {
        // Expects this to be the only favourite, because the list is opened waiting for exactly
        // one row.
        add(json);
        CollectionsListActivity list = openList("collection_main", 1);
        ListView view = (ListView) list.findViewById(R.id.collections_list);
        // Calls the long-press listener directly with a null view, for the row at position 0.
        view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
        // Menu item 0 is Forward. The other tests use item 1 to delete.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        return Driver.next();
    }

    /**
     * Each adapter item is read as a String, which is the title the list shows.
     */
    private static String row(Activity list, int i) {
        return (String) ((ListView) list.findViewById(R.id.collections_list)).getAdapter().getItem(i);
    }

    @Test
    public void listSearchAndDelete() throws Exception {
        add("{\"title\":\"Quarterly plan\",\"type\":\"text\",\"content\":{\"text\":\"revenue targets\"}}");
        add("{\"title\":\"Lunch menu\",\"type\":\"text\",\"content\":{\"text\":\"noodles\"}}");
        CollectionsListActivity list = openList("collection_main", 2);
        // "Lunch menu" was added second but is listed first.
        assertEquals("Lunch menu", row(list, 0));

        ((EditText) list.findViewById(R.id.collections_search)).setText("revenue");
        ((Button) list.findViewById(R.id.collections_search_btn)).performClick();
        // "revenue" matches only the text content of "Quarterly plan", so one row remains.
        waitForRows(list, 1);
        assertEquals("Quarterly plan", row(list, 0));

        ListView view = (ListView) list.findViewById(R.id.collections_list);
        view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(1);
        waitForRows(list, 0);
        // Only the searched row was deleted. The other favourite is still on the server.
        assertTrue(http("GET", base, null).contains("Lunch menu"));
        assertTrue(!http("GET", base, null).contains("Quarterly plan"));
    }

    @Test
    public void pickPageHandsTheFavouriteBack() throws Exception {
        add("{\"title\":\"Meeting notes\",\"type\":\"text\",\"content\":{\"text\":\"room 4\"}}");
        CollectionsListActivity list = openList("collection_send_page", 1);
        ListView view = (ListView) list.findViewById(R.id.collections_list);
        // On the pick page, a tap finishes the activity and returns the favourite as JSON in
        // EXTRA_FAVORITE.
        view.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        String picked = shadowOf(list).getResultIntent().getStringExtra(CollectionsListActivity.EXTRA_FAVORITE);
        assertEquals("room 4", JSON.parseObject(picked).getJSONObject("content").getString("text"));
    }

    @Test
    public void aFavouriteIsForwardedToTheChatPicked() throws Exception {
        long me = UCManager.getInstance().getCurrentUser().getUser().getUid();
        // an account of this attempt only: a rerun would find its name known already
        String annName = "fav-ann-" + Long.toString(System.nanoTime(), 36);
        // register returns the new account as JSON, and its user_id is used for the chat.
        long ann = stubserver.UcRoutes.register(annName, "pwd", annName).getLongValue("user_id");
        // Gets the id of the one-to-one conversation between ann and the current user.
        String conv = stubserver.ImRoutes.p2p(ann, me);
        // Waits until the current user is online on the IM socket, so ann's message is delivered
        // to it.
        Driver.waitUntil(() -> stubserver.ImSocket.isOnline(me));
        // An IM message body is a header, a blank line, then the text.
        stubserver.ImRoutes.sendAs(ann, conv, "Content-Type:text/plain\r\n\r\nwhich room?");
        // Waits until the local IM SDK knows the conversation, so it appears in the chat picker.
        Driver.waitUntil(() -> nd.sdp.android.im.sdk._IMManager.instance.getConversation(conv) != null);
        Activity pick = forward("{\"title\":\"Room\",\"type\":\"text\",\"content\":{\"text\":\"room 4, second floor\"}}");
        Driver.waitForText(pick, annName);
        ((ListView) Driver.views(pick, ListView.class).get(0)).performItemClick(null, 0, 0);
        Driver.next();
        // Two messages are expected: ann's question and the forwarded favourite, which comes
        // second at index 1.
        Driver.waitUntil(() -> stubserver.ImRoutes.messages(conv).size() == 2);
        assertEquals("Content-Type:text/plain\r\n\r\nroom 4, second floor", stubserver.ImRoutes.messages(conv).get(1).getString("content"));
    }

    @Test
    public void aFavouriteIsForwardedToAColleagueFoundByThePickersSearch() throws Exception {
        long me = UCManager.getInstance().getCurrentUser().getUser().getUid();
        // an account of this attempt only, with no chat yet
        String attempt = Long.toString(System.nanoTime(), 36);
        String benName = "fav-ben-" + attempt;
        long ben = stubserver.UcRoutes.register(benName, "pwd", benName).getLongValue("user_id");
        Driver.waitUntil(() -> stubserver.ImSocket.isOnline(me));
        Activity pick = forward("{\"title\":\"Gate\",\"type\":\"text\",\"content\":{\"text\":\"gate code 1234\"}}");
        ((EditText) Driver.views(pick, EditText.class).get(0)).setText(attempt);
        Driver.waitForText(pick, benName);
        Driver.tap(pick, benName);
        Driver.next();
        // The conversation is looked up only after forwarding, since no chat with ben existed
        // before.
        String conv = stubserver.ImRoutes.p2p(ben, me);
        Driver.waitUntil(() -> stubserver.ImRoutes.messages(conv).size() == 1);
        assertEquals("Content-Type:text/plain\r\n\r\ngate code 1234", stubserver.ImRoutes.messages(conv).get(0).getString("content"));
    }

    @Test
    public void videoPageShowsTheViewerAndDeletes() throws Exception {
        // The capture's image id is what the viewer's URL is built from below.
        JSONObject video = add("{\"title\":\"Demo clip\",\"type\":\"video\",\"content\":{\"video\":\"d-video\","
                + "\"capture\":{\"image\":\"d-still\",\"width\":320,\"height\":240},\"size\":1024}}");
        CollectionsListActivity list = openList("collection_main", 1);
        ((ListView) list.findViewById(R.id.collections_list)).performItemClick(null, 0, 0);
        FragmentActivity detail = (FragmentActivity) Driver.next();
        assertTrue(detail instanceof CollectionsVideoDetailActivity2);
        assertTrue(Driver.text(detail).contains("Demo clip"));

        Driver.views(detail, AttachVideoView.class).get(0).performClick();
        Driver.idle();
        PhotoViewPagerFragment viewer = (PhotoViewPagerFragment) detail.getSupportFragmentManager().getFragments().get(0);
        // The viewer gets a download URL for the capture's dentryId "d-still" at size 960.
        assertEquals("http://cs-test.example/v0.1/download?dentryId=d-still&size=960", viewer.getInfos().get(0).getUrl());

        // The more menu opens a dialog whose delete button removes the favourite.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.collections_menu_more));
        ShadowDialog.getLatestDialog().findViewById(R.id.collections_dialog_delete).performClick();
        // The server is polled first, then the activity is waited on until it finishes, with the
        // deleted favourite's id in EXTRA_DELETED.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !http("GET", base, null).contains("Demo clip");
            }
        });
        Driver.waitUntil(() -> detail.isFinishing());
        assertEquals(video.getLongValue("fav_id"), ((com.nd.module_collections.sdk.bean.Favorite) shadowOf(detail)
                .getResultIntent().getParcelableExtra(CollectionsListActivity.EXTRA_DELETED)).getFavId());
    }

    @Test
    public void linkOpensTheWebPageWhoseMenuCopiesTheLink() throws Exception {
        add("{\"title\":\"Handbook\",\"type\":\"link\",\"content\":{\"link\":\"http://handbook.example/start\"}}");
        CollectionsListActivity list = openList("collection_main", 1);
        ((ListView) list.findViewById(R.id.collections_list)).performItemClick(null, 0, 0);
        Activity web = Driver.next();
        assertTrue(web instanceof WebViewActivity);
        MenuItem more = new RoboMenuItem(R.id.collections_menu_more);
        web.onOptionsItemSelected(more);
        // The copy action in the web page's more dialog puts the link on the system clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.collections_dialog_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://handbook.example/start", clipboard.getText().toString());
    }

    @Test
    public void deletingAFavouriteGoneElsewhereShowsTheServerError() throws Exception {
        JSONObject f = add("{\"title\":\"Old note\",\"type\":\"text\",\"content\":{\"text\":\"x\"}}");
        CollectionsListActivity list = openList("collection_main", 1);
        // The favourite is deleted on the server after the list has loaded, so the row is still
        // shown.
        http("DELETE", base + "/" + f.getLongValue("fav_id"), null);
        ListView view = (ListView) list.findViewById(R.id.collections_list);
        view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // The server's failure shows as the toast "收藏不存在", and the row is not removed.
        Driver.waitUntil(() -> "收藏不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, view.getAdapter().getCount());
    }

    @Test
    public void openingAFileGoneFromTheStoreSaysTheDownloadFailed() throws Exception {
        // No file with the id "d-gone" is stored, so opening the row ends with the toast "操作失败".
        add("{\"title\":\"Report\",\"type\":\"file\",\"content\":{\"file\":\"d-gone\",\"name\":\"report.pdf\"}}");
        CollectionsListActivity list = openList("collection_main", 1);
        ((ListView) list.findViewById(R.id.collections_list)).performItemClick(null, 0, 0);
        Driver.waitUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openingAFavouriteRemovedElsewhereDropsItFromTheList() throws Exception {
        JSONObject f = add("{\"title\":\"Stale\",\"type\":\"text\",\"content\":{\"text\":\"gone soon\"}}");
        CollectionsListActivity list = openList("collection_main", 1);
        // The favourite is deleted on the server after loading. Tapping its row must then drop it,
        // leaving 0 rows.
        http("DELETE", base + "/" + f.getLongValue("fav_id"), null);
        ((ListView) list.findViewById(R.id.collections_list)).performItemClick(null, 0, 0);
        waitForRows(list, 0);
    }
}
