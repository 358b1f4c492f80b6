/*
 * Opens the me module's pages by their cmp addresses under Robolectric, one signed-in session per
 * test, and checks which screen each row tap starts, what the about, guide-picture and settings
 * screens show and do, and how the new-user guide overlay comes and goes. open() and tap() both
 * hand back the next activity the driver saw start, so each tap's result can be checked by its
 * class. guider() fires the displayGuider event: with a status it sets the guide on or off, and
 * without one the module writes the current status into the same map. Tests that are not about the
 * guide send "0" before opening the me home.
 */
package com.nd.cloudoffice.me;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nd.cloud.org.OrgSession;
import com.nd.cloud.org.activity.CoOrgCompanyInfoActivity;
import com.nd.cloud.org.activity.CoOrgPeopleInfoActivity;
import com.nd.cloudoffice.OfficeSession;
import com.nd.cloudoffice.account.ui.activity.CoSecurityPageActivity;
import com.nd.cloudoffice.me.guider.GuiderManager;
import com.nd.cloudoffice.me.guider.GuiderView;
import com.nd.cloudoffice.me.view.AboutActivity;
import com.nd.cloudoffice.me.view.IntroduceActivity;
import com.nd.cloudoffice.me.view.MeHomeActivity;
import com.nd.cloudoffice.me.view.PicShowActivity;
import com.nd.cloudoffice.me.view.SettingActivity;
import com.nd.sdp.uc.LoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me jobs, each from its page: the me home and where its rows lead, about, the product guide
 * pictures, the settings (font size, clearing the cache, logging out), and the new-user guide over
 * the me home, turned on and off through the displayGuider event.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMeJobsTest {

    /**
     * Page names are appended to this prefix; for example, "meHome" routes to the me home screen.
     */
    private static final String ME = "cmp://com.nd.cloudoffice.cloudoffice-me/";

    @Before
    public void newProcess() {
        // The guide manager lives as long as the process; each test is a new one, whose start
        // (the application's) hands the manager its application.
        GuiderManager.getInstance().release();
        GuiderManager.getInstance().init(Driver.app());
    }

    private static Activity open(String page) {
        // The route starts the page through the app factory, and Driver.next() returns the
        // activity it started so callers can assert its class.
        AppFactory.instance().goPage(Driver.app(), ME + page);
        return Driver.next();
    }

    /** What the host's setting of the guide sends: "1" on, anything else off; no status asks. */
    private static MapScriptable guider(String status) {
        MapScriptable data = new MapScriptable();
        // With a null status no key is put, so the event only asks: the handler fills "status"
        // into the same map, which is why the map is returned. For example,
        // guider(null).get("status") reads "1" on a fresh session in the guide test.
        if (status != null) {
            data.put("status", status);
        }
        // The event name is read from the module's own string resource, so it matches the name the
        // module listens for.
        AppFactory.instance().triggerEvent(Driver.app(), Driver.app().getString(R.string.CloudMe_event_display_guider), data);
        return data;
    }

    private static Activity tap(Activity activity, String row) {
        // Taps the visible text of a row and returns the screen that the tap started.
        OrgSession.tapText(activity, row);
        return Driver.next();
    }

    @Test
    public void meHomeShowsTheMemberAndLeadsToTheCompanySelfInfoAndAccountSafety() throws Exception {
        JSONObject me = OfficeSession.signIn("me-home", true);
        // The guide is turned off first so its overlay doesn't lie over the rows that are tapped
        // below.
        guider("0");
        Activity home = open("meHome");
        assertTrue(home instanceof MeHomeActivity);
        OrgSession.waitForText(home, me.getString("SPersonName"));
        // The role icon shows for this sign-in, made with true; the sign-in made with false at the
        // end of the test hides it.
        assertTrue(OfficeSession.shown(home, R.id.iv_role));
        assertTrue(tap(home, "我的企业") instanceof CoOrgCompanyInfoActivity);
        Activity self = tap(home, "个人信息");
        assertTrue(self instanceof CoOrgPeopleInfoActivity);
        // The person-info screen receives the signed-in member's own PersonId in the org_people_id
        // extra.
        assertEquals(me.getString("PersonId"), self.getIntent().getStringExtra("org_people_id"));
        assertTrue(tap(home, "账号与安全") instanceof CoSecurityPageActivity);
        assertTrue(tap(home, "设置") instanceof SettingActivity);
        assertTrue(tap(home, "关于") instanceof AboutActivity);
        assertTrue(tap(home, "新手引导") instanceof IntroduceActivity);
        OfficeSession.signIn("me-member", false);
        guider("0");
        assertFalse(OfficeSession.shown(open("meHome"), R.id.iv_role));
    }

    @Test
    public void aboutShowsTheAppNameAndBackCloses() throws Exception {
        OfficeSession.signIn("me-about", false);
        Activity about = open("aboutPage");
        assertTrue(about instanceof AboutActivity);
        // The about screen's name label must match the app_name string of the component resources.
        assertEquals(Driver.app().getString(com.nd.component.R.string.app_name),
                ((TextView) about.findViewById(R.id.tv_appName)).getText().toString());
        OrgSession.tapText(about, "返回");
        // Tapping the back text finishes the screen rather than starting another.
        assertTrue(about.isFinishing());
    }

    @Test
    public void theProductGuideShowsEachFeaturesPictures() throws Exception {
        OfficeSession.signIn("me-guide", false);
        Activity guide = open("guidePage");
        assertTrue(guide instanceof IntroduceActivity);
        Activity sign = tap(guide, "签到");
        assertTrue(sign instanceof PicShowActivity);
        assertEquals(R.drawable.bg_guide_sign4, picture(sign, R.id.iv_introduceFive));
        OfficeSession.click(sign, R.id.iv_back);
        assertTrue(sign.isFinishing());
        Activity invite = tap(guide, "邀请同事");
        assertEquals(R.drawable.bg_guide_invite2, picture(invite, R.id.iv_introduceTwo));
        // 0 means this image view has no drawable at all, so the invite feature fills fewer
        // picture slots.
        assertEquals(0, picture(invite, R.id.iv_introduceThree));
    }

    private static int picture(Activity activity, int id) {
        ImageView view = (ImageView) activity.findViewById(id);
        // Returns the resource id the drawable was built from, through Robolectric's drawable
        // shadow, or 0 when the view holds nothing; 0 is never a valid resource id, so it can't
        // match a real picture.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsShowTheFontSizeClearTheCacheAndLogOut() throws Exception {
        OfficeSession.signIn("me-settings", false);
        guider("0");
        Activity settings = tap(open("meHome"), "设置");
        // The font-size row shows the label of the current size before anything is changed.
        assertEquals("标准", ((TextView) settings.findViewById(R.id.tv_wordSize)).getText().toString());
        OrgSession.tapText(settings, "清除缓存");
        // Clearing the cache shows a progress pop-up holding this text.
        assertTrue(popupShows(settings, "正在清除缓存…"));
        OrgSession.tapText(settings, "退出登录");
        assertTrue(popupShows(settings, "确定"));
        OrgSession.tapInPopup(settings, "取消");
        // Cancelling closes the confirmation pop-up, and the user stays signed in.
        assertFalse(popupShows(settings, "确定"));
        assertTrue(UCManager.getInstance().getCurrentUser() != null);
        OrgSession.tapText(settings, "退出登录");
        OrgSession.tapInPopup(settings, "确定");
        // Confirming signs the user out and starts the login screen, after which no current user
        // is left.
        assertTrue(Driver.next() instanceof LoginActivity);
        assertFalse(UCManager.getInstance().getCurrentUser() != null);
    }

    @Test
    public void settingsOpenTheImSettingsAndTheFontSizeChoice() throws Exception {
        OfficeSession.signIn("me-im-settings", false);
        guider("0");
        Activity settings = tap(open("meHome"), "设置");
        Activity im = tap(settings, "新消息通知");
        assertTrue(im instanceof com.nd.module_im.common.activity.SettingActivity);
        // its rows say what they are: the notification switches are under the general settings
        assertTrue(tap(im, "通用设置") instanceof com.nd.module_im.im.activity.ComCfgActivity);
        Activity sizes = tap(settings, "字体大小");
        // The first ListView on the size screen holds the choices; a click at position 2 picks one
        // and finishes the screen.
        ListView list = (ListView) Driver.views(sizes, ListView.class).get(0);
        try {
            list.performItemClick(null, 2, 2);
            assertTrue(sizes.isFinishing());
            // A newly opened settings screen shows the label of the size that was just picked.
            assertEquals("大", ((TextView) tap(open("meHome"), "设置").findViewById(R.id.tv_wordSize)).getText().toString());
        } finally {
            // The font style is put back in a finally block, so the picked size does not carry
            // into later tests even when an assertion fails.
            com.nd.sdp.android.common.res.FontPref.setFontStyle(R.style.FontStyle_Medium);
        }
    }

    /** Whether a pop-up of the screen is showing the text. */
    private static boolean popupShows(Activity activity, String text) throws Exception {
        // Only the fields declared by the activity's own class are searched, not those of its
        // superclasses; each PopupWindow field is read by reflection.
        for (java.lang.reflect.Field f : activity.getClass().getDeclaredFields()) {
            if (PopupWindow.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                PopupWindow popup = (PopupWindow) f.get(activity);
                // A pop-up counts only while it is showing and its content view holds the text.
                if (popup.isShowing() && OrgSession.find(popup.getContentView(), text) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theNewUserGuideLeadsOverTheMeHomeOnceAndTheHostTurnsItOnOrOff() throws Exception {
        OfficeSession.signIn("me-guider", false);
        // A session that has sent no status yet reads the guide as on.
        assertEquals("1", guider(null).get("status"));
        final Activity home = open("meHome");
        final GuiderView overlay = waitForGuide(home);
        // The first page: next and skip; the second: start.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the overlay has all of its first page's views before the buttons are
                // looked for.
                return overlay.getChildCount() == 4;
            }
        });
        assertTrue(buttonWith(overlay, R.drawable.cloudme_guider_btn_skip) != null);
        buttonWith(overlay, R.drawable.cloudme_guider_btn_next).performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return buttonWith(overlay, R.drawable.cloudme_guider_btn_start) != null;
            }
        });
        // Start ends the guide: the overlay leaves the view tree and the status reads "0", so the
        // guide leads only once.
        buttonWith(overlay, R.drawable.cloudme_guider_btn_start).performClick();
        Driver.idle();
        assertNull(overlay.getParent());
        assertEquals("0", guider(null).get("status"));
        // The host's setting: only "1" turns it on again.
        guider("1");
        assertEquals("1", guider(null).get("status"));
        // Any value other than "1" turns the guide off; "yes" reads back as "0".
        guider("yes");
        assertEquals("0", guider(null).get("status"));
    }

    /** Lets the guide's timers run until it lies over the screen. */
    private static GuiderView waitForGuide(final Activity activity) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper's clock by 50 ms, so the guide's delayed
                // posts can run; without this, the clock would stand still and the overlay would
                // never be attached.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return !Driver.views(activity, GuiderView.class).isEmpty();
            }
        });
        // The first GuiderView found in the screen's tree is the overlay that later steps click
        // through.
        return (GuiderView) Driver.views(activity, GuiderView.class).get(0);
    }

    /** The overlay's button that shows the picture. */
    private static View buttonWith(ViewGroup overlay, int picture) {
        // Looks only at the overlay's direct children and matches a button by the resource id its
        // picture was created from.
        for (int i = 0; i < overlay.getChildCount(); i++) {
            View v = overlay.getChildAt(i);
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                    && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == picture) {
                return v;
            }
        }
        // Null means no such button yet, which the callers' waits treat as "not ready".
        return null;
    }
}
