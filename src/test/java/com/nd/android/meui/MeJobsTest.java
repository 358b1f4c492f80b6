package com.nd.android.meui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.flower.activity.SendFlowerManagerActivity;
import com.nd.android.meui.activity.MeHomePageActivity;
import com.nd.android.meui.activity.QrCodeShowActivity;
import com.nd.android.meui.component.MeComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The "me" pages: MeComponent is not in the program's component list, so nothing opens these
 * screens in the build; the tests open them (and call the component) directly.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    static long login(String name) throws Exception {
        AppFactory.instance().start(Driver.app());
        long uid = UCManager.getInstance().login(name, "pwd").getUser().getUid();
        AppFactory.instance().notifyLogin();
        return uid;
    }

    static Activity open(Class<? extends Activity> screen, long uid) {
        Intent intent = new Intent(Driver.app(), screen);
        if (uid != 0) {
            intent.putExtra("uid", uid);
        }
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        Driver.idle();
        return a;
    }

    static void waitForText(final Activity activity, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.text(activity).contains(text);
            }
        });
    }

    static MeComponent meComponent() {
        MeComponent me = new MeComponent();
        me.attachHost(Driver.app(), MeComponent.NAMESPACE, ProtocolConstant.ENV_TYPE.TEST, null);
        return me;
    }

    @Test
    public void ownHomePageListsTheConfiguredItems() throws Exception {
        login("bea-me");
        final Activity page = open(MeHomePageActivity.class, 0);
        waitForText(page, "Lottery");
        waitForText(page, "Prizes");
        ListView list = (ListView) Driver.views(page, ListView.class).get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tvName);
            if (name != null && "Flowers".contentEquals(name.getText())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // the page handles a tap a moment later
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(Driver.next() instanceof SendFlowerManagerActivity);
    }

    @Test
    public void anotherUsersHomePage() throws Exception {
        long cleo = login("cleo-me");
        login("dina-me");
        Activity page = open(MeHomePageActivity.class, cleo);
        waitForText(page, "Home page");
        waitForText(page, "cleo-me");
        waitForText(page, "Send flowers");
    }

    @Test
    public void myQrCard() throws Exception {
        long eli = login("eli-me");
        final Activity card = open(QrCodeShowActivity.class, eli);
        waitForText(card, "eli-me");
        assertTrue(((ImageView) card.findViewById(R.id.qrshow_iv)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aScannedFriendCodeOpensTheHomePage() throws Exception {
        long fay = login("fay-me");
        MapScriptable scan = new MapScriptable();
        scan.put("result", true);
        scan.put("content", "http://im.example/s/friend/" + fay);
        meComponent().receiveQRCode(Driver.app(), scan);
        Activity page = Driver.next();
        assertTrue(page instanceof MeHomePageActivity);
        assertEquals(fay, page.getIntent().getLongExtra("uid", 0));

        scan.put("content", "http://elsewhere.example/s/friend/" + fay);
        meComponent().receiveQRCode(Driver.app(), scan);
        assertNull(Driver.nextOrNull());
    }

    @Test
    public void newVersionAndCacheInfoEvents() throws Exception {
        login("gus-me");
        MapScriptable check = new MapScriptable();
        check.put("have_new_version", true);
        meComponent().dispatchEvent(new com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext(Driver.app()),
                MeComponent.HANDLE_CHECK_NEW_VERSION, check);
        assertTrue(MeComponent.sHasNewVersion);
        MapScriptable info = meComponent().dispatchEvent(new com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext(Driver.app()),
                "event_appsetting_get_cache_info", new MapScriptable());
        assertTrue(((JSONArray) info.get("cache_info")).getJSONObject(0).getJSONArray("paths").getString(0).contains("me"));
    }
}
