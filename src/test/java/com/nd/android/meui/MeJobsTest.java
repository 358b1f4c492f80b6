/*
 * Tests the pages and events of the me component: home pages opened by address, the QR card and
 * its contents, the new-version flag, avatar and profile refresh, and cache info. Each test first
 * calls signIn, which adds the component to the host if absent and logs an account in. The test
 * then opens pages with goPage or fires host events, and takes the activities they start through
 * Driver. tearDown resets the static new-version flag that one test sets.
 */
package com.nd.android.meui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.flower.activity.SendFlowerManagerActivity;
import com.nd.android.meui.activity.MeHomePageActivity;
import com.nd.android.meui.activity.QrCodeShowActivity;
import com.nd.android.meui.component.MeComponent;
import com.nd.android.u.tast.lottery.activity.MyLotteryRecordListActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.UcRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "me" pages of com.nd.social.me. G_app_components lists cloudoffice-me but not this
 * component, so each test adds it to the host as a listed component would be, then goes on
 * from its page addresses and the events it registers.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * The address prefix of the component's pages. For example, ME + "me_HomePage?uid=5" addresses
     * a home page.
     */
    private static final String ME = "cmp://" + MeComponent.NAMESPACE + "/";

    /** Starts the host with the me component and signs the account in; its uid. */
    static long signIn(String name) throws Exception {
        AppFactory.instance().start(Driver.app());
        // The host keeps the component across sign-ins, so it is added only when missing. Several
        // tests call signIn twice.
        if (!AppFactory.instance().componentExist(MeComponent.NAMESPACE)) {
            AppFactory.instance().addComponent(MeComponent.NAMESPACE, new MeComponent());
        }
        long uid = UCManager.getInstance().login(name, "pwd").getUser().getUid();
        // The host is told of the login only after UCManager holds the new user.
        AppFactory.instance().notifyLogin();
        return uid;
    }

    /** The home page that the address opens, once its list and header have loaded. */
    static Activity homePage(String address, String shown) {
        AppFactory.instance().goPage(Driver.app(), ME + address);
        Activity page = Driver.next();
        assertTrue(page instanceof MeHomePageActivity);
        Driver.waitForText(page, shown);
        return page;
    }

    /**
     * Scans only the list's current child views, which are the rows on screen, not every adapter
     * item. It matches the tvName text exactly and skips rows without one. It throws an
     * AssertionError when no row matches.
     */
    static View row(Activity page, String name) {
        ListView list = (ListView) Driver.views(page, ListView.class).get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tvName);
            if (tv != null && name.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Before
    public void setUp() {
        Driver.closeOnLeaving();
    }

    @After
    public void tearDown() {
        Driver.closeAll();
        // The flag is static, so a true left by the version test could otherwise be seen by later
        // tests.
        MeComponent.sHasNewVersion = false;
    }

    @Test
    public void myHomePageListsTheConfiguredItemsAndOpensThem() throws Exception {
        long bea = signIn("bea-me");
        Activity page = homePage("me_HomePage?uid=" + bea, "抽奖");
        // The lottery item comes from the list and the prize count from the header. Both must be
        // loaded before tapping.
        Driver.waitForText(page, "奖品");
        ListView list = (ListView) Driver.views(page, ListView.class).get(0);
        View flowers = row(page, "鲜花");
        // The row's index among the child views is used as its position, which holds while the
        // list is at its top.
        list.performItemClick(flowers, list.indexOfChild(flowers), 0);
        // the page handles a tap a moment later
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(Driver.next() instanceof SendFlowerManagerActivity);
        // a count of the header opens its page
        Driver.tap(page, "奖品");
        assertTrue(Driver.next() instanceof MyLotteryRecordListActivity);
    }

    @Test
    public void anotherUsersHomePage() throws Exception {
        long cleo = signIn("cleo-me");
        signIn("dina-me");
        // Dina is signed in last, so this is someone else's page. It offers sending flowers and
        // shows cleo's name.
        Activity page = homePage("me_goToHomePage?uid=" + cleo, "送花");
        Driver.waitForText(page, "个人主页");
        Driver.waitForText(page, "cleo-me");
    }

    @Test
    public void aHomePageAddressWithParamsButNoUserOpensMyHomePage() throws Exception {
        signIn("kim-me");
        Activity page = homePage("me_HomePage?from=tab", "抽奖");
        // The address has parameters but no uid, so the extra falls back to 0 and the page shows
        // the signed-in account.
        assertEquals(0, page.getIntent().getLongExtra("uid", 0));
        Driver.waitForText(page, "kim-me");
    }

    @Test
    public void aHomePageAddressWithoutAUserNumberOpensNothing() throws Exception {
        signIn("eve-me");
        // A uid that is not a number, and an unknown page name. Neither starts an activity.
        AppFactory.instance().goPage(Driver.app(), ME + "me_HomePage?uid=eve");
        AppFactory.instance().goPage(Driver.app(), ME + "me_Unknown?uid=1");
        assertNull(Driver.nextOrNull());
    }

    @Test
    public void myQrCardFromMyHomePageHoldsMyFriendLink() throws Exception {
        long eli = signIn("eli-me");
        Activity page = homePage("me_HomePage?uid=" + eli, "抽奖");
        View qr = page.findViewById(R.id.ibQrcode);
        // The QR button is shown on one's own home page.
        assertEquals(View.VISIBLE, qr.getVisibility());
        qr.performClick();
        Activity card = Driver.next();
        assertTrue(card instanceof QrCodeShowActivity);
        Driver.waitForText(card, "eli-me");
        // The bitmap on the card is decoded through the synchronous qrcode_decode event. The first
        // answer's content must be the friend link ending in the user's uid.
        MapScriptable decode = new MapScriptable();
        decode.put("image", ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrshow_iv)).getDrawable()).getBitmap());
        MapScriptable read = AppFactory.instance().triggerEventSync(Driver.app(), "qrcode_decode", decode)[0];
        assertEquals("http://im.qrcode.example/s/friend/" + eli, read.get("content"));
    }

    @Test
    public void myQrCardIsForwardedToTheChatPicked() throws Exception {
        long ivy = signIn("ivy-me");
        // Joe's message makes the conversation exist on the device before the card is forwarded.
        long joe = UcRoutes.register("joe-me", "pwd", "joe-me").getLongValue("user_id");
        String conv = stubserver.ImRoutes.p2p(joe, ivy);
        Driver.waitUntil(() -> stubserver.ImSocket.isOnline(ivy));
        stubserver.ImRoutes.sendAs(joe, conv, "Content-Type:text/plain\r\n\r\nyour card?");
        Driver.waitUntil(() -> nd.sdp.android.im.sdk._IMManager.instance.getConversation(conv) != null);
        // the device's storage card, where the card's picture is saved
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        homePage("me_HomePage?uid=" + ivy, "抽奖").findViewById(R.id.ibQrcode).performClick();
        Activity card = Driver.next();
        Driver.waitForText(card, "ivy-me");
        // The forward item of the card's menu opens a chat picker. The first entry is taken, and
        // the chat page it opens is consumed.
        card.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.chat_menu_qrcode_forward));
        Activity pick = Driver.next();
        ((ListView) Driver.views(pick, ListView.class).get(0)).performItemClick(null, 0, 0);
        Driver.next();
        // The conversation then holds joe's text and the forwarded card. The second message must
        // be an img/xml message naming a .jpg.
        Driver.waitUntil(() -> stubserver.ImRoutes.messages(conv).size() == 2);
        String sent = stubserver.ImRoutes.messages(conv).get(1).getString("content");
        assertTrue(sent, sent.startsWith("Content-Type:img/xml") && sent.contains(".jpg"));
    }

    @Test
    public void aQrCardWithoutAUserCloses() throws Exception {
        signIn("fin-me");
        // Built without any extras, so the card has no user and finishes during setup.
        Activity card = Robolectric.buildActivity(QrCodeShowActivity.class).setup().get();
        assertTrue(card.isFinishing());
    }

    @Test
    public void aFriendCodeInAPictureOpensTheirHomePage() throws Exception {
        long fay = signIn("fay-me");
        signIn("gil-me");
        MapScriptable encode = new MapScriptable();
        encode.put("content", "http://im.example/s/friend/" + fay);
        // The synchronous encode event returns the code picture under "image". The asynchronous
        // decode then opens the home page of the uid in the link, although gil is the one signed
        // in.
        Bitmap code = (Bitmap) AppFactory.instance().triggerEventSync(Driver.app(), "qrcode_encode", encode)[0].get("image");
        MapScriptable decode = new MapScriptable();
        decode.put("image", code);
        AppFactory.instance().triggerEvent(Driver.app(), "qrcode_decode", decode);
        Activity page = Driver.next();
        assertTrue(page instanceof MeHomePageActivity);
        assertEquals(fay, page.getIntent().getLongExtra("uid", 0));
        Driver.waitForText(page, "fay-me");
    }

    @Test
    public void onlyAFriendCodeWithAUserNumberOpensAHomePage() throws Exception {
        long hal = signIn("hal-me");
        // the QR card's own text, a code of no user, a code whose end is no number, a failed scan
        String[] contents = {"http://im.qrcode.example/s/friend/" + hal, "http://im.example/s/friend/0",
                "http://im.example/s/friend/hal", "http://im.example/s/friend/" + hal};
        // Paired with contents by index. Only the last, which is a well-formed friend link, is
        // marked as a failed scan. None of the four may open a page.
        boolean[] results = {true, true, true, false};
        for (int i = 0; i < contents.length; i++) {
            MapScriptable scan = new MapScriptable();
            scan.put("result", results[i]);
            scan.put("content", contents[i]);
            AppFactory.instance().triggerEvent(Driver.app(), "qrcode_processcontent", scan);
        }
        assertNull(Driver.nextOrNull());
    }

    @Test
    public void aNewVersionMarksTheSettingsItemOfMyHomePage() throws Exception {
        long ida = signIn("ida-me");
        Activity page = homePage("me_HomePage?uid=" + ida, "设置");
        MapScriptable check = new MapScriptable();
        check.put("have_new_version", true);
        // The main component's version event with true marks the settings row after the main
        // looper idles.
        AppFactory.instance().triggerEvent(Driver.app(),
                "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version", check);
        Driver.idle();
        assertEquals(View.VISIBLE, row(page, "设置").findViewById(R.id.ivFlag).getVisibility());

        // The same map, now false, clears the static flag again.
        check.put("have_new_version", false);
        AppFactory.instance().triggerEvent(Driver.app(),
                "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version", check);
        assertFalse(MeComponent.sHasNewVersion);
    }

    @Test
    public void aChangedAvatarAndProfileAreShownOnMyHomePage() throws Exception {
        // an account of this attempt only: a rerun would find the last attempt's new name
        String name = "jo-me-" + System.nanoTime();
        long jo = signIn(name);
        AppFactory.instance().goPage(Driver.app(), ME + "me_HomePage?uid=" + jo);
        // The started intent is built into a controller rather than taken through Driver.next, so
        // the test can drive pause, stop and restart itself.
        ActivityController<MeHomePageActivity> c = Robolectric.buildActivity(MeHomePageActivity.class,
                shadowOf(Driver.app()).getNextStartedActivity()).setup();
        try {
            Activity page = c.get();
            Driver.waitForText(page, name);
            // A successful avatar change is confirmed with the toast from
            // me_change_avatar_success.
            AppFactory.instance().triggerEvent(Driver.app(), "uc_on_change_avatar_success", new MapScriptable());
            Driver.idle();
            assertEquals(page.getString(R.string.me_change_avatar_success), ShadowToast.getTextOfLatestToast());

            // the person renames themselves elsewhere; the page reloads when they come back to it
            c.pause().stop();
            UcRoutes.account(name).put("nick_name", "Jo Renamed");
            MapScriptable update = new MapScriptable();
            update.put("key_uc_update_info", true);
            // The update event only signals new info. The new name shows once the page restarts
            // and resumes.
            AppFactory.instance().triggerEvent(Driver.app(), "event_uc_update_info", update);
            Driver.idle();
            c.restart().start().resume();
            Driver.waitForText(page, "Jo Renamed");
        } finally {
            // Destroys the page even when an assertion above fails.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void myCacheFolderIsReportedToTheSettings() throws Exception {
        signIn("kai-me");
        // Each component that answers the cache event adds one map to the array.
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(Driver.app(),
                "event_appsetting_get_cache_info", new MapScriptable());
        boolean mine = false;
        for (MapScriptable a : answers) {
            Object info = a.get("cache_info");
            // At least one answer must be a JSONArray whose first entry's first path contains
            // "me". The instanceof check keeps answers of another type from breaking the cast.
            mine |= info instanceof JSONArray
                    && ((JSONArray) info).getJSONObject(0).getJSONArray("paths").getString(0).contains("me");
        }
        assertTrue(mine);
    }
}
