/*
 * Robolectric tests that drive the app from its launcher through the test Driver, the way a user
 * would: open the login, sign in, wait for the loading page to finish, then check the main tab
 * screen and what its tabs open. Other tests check that the launch logs no component failure, that
 * an invite link opened before the launcher ends at the login, that AppFactory events and page
 * addresses reach the right component or activity, and that an empty password is refused. Before
 * each test Driver.closeOnLeaving runs. After each test, waitForWorkers runs before closeAll, so
 * background work a test started ends before its activities are closed.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.nd.cloudoffice.account.ui.activity.CoLoadingActivity;
import com.nd.cloudoffice.account.ui.activity.CoUrlInviteActivity;
import com.nd.cloudoffice.me.guider.GuiderConfig;
import com.nd.cloudoffice.me.view.AboutActivity;
import com.nd.cloudoffice.me.view.MeHomeActivity;
import com.nd.sdp.uc.LoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void closeOnLeaving() {
        Driver.closeOnLeaving();
    }

    @After
    public void close() {
        Driver.waitForWorkers();
        Driver.closeAll();
    }

    @Test
    public void launcherOpensLoginAndLoginAsksForTheSuccessPage() {
        // Driver.launch hands back the first activity the launcher opened.
        Activity login = Driver.launch();
        assertTrue(login instanceof LoginActivity);
        // Driver.login returns the activity the login opened, here the loading page.
        Activity loading = Driver.login(login, "alice", "secret");
        assertTrue(login.isFinishing());
        assertTrue(loading instanceof CoLoadingActivity);
        // The loading page hands over to the main tabs as it finishes, so Driver.next is only
        // asked once isFinishing turns true.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading.isFinishing();
            }
        });
        Activity main = Driver.next();
        assertTrue(main instanceof MainContainerActivity);
        // The label is passed as the assertion message, so a failure names the missing tab.
        for (String tab : new String[]{"消息", "工作", "应用", "学习", "我"}) {
            assertTrue(tab, Driver.withText(main, tab) != null);
        }
    }

    @Test
    public void everyComponentStartsCleanly() {
        Driver.launch();
        // Any message under the AppFactory tag that contains "failed" fails the test and shows
        // that message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppFactory")) {
            assertFalse(item.msg, item.msg.contains("failed"));
        }
    }

    @Test
    public void anInviteLinkOpenedBeforeTheLauncherLeadsToTheLogin() {
        // NO_WRAP keeps Base64 from adding line breaks, so the encoded names stay inside the query
        // string.
        String link = "cloudoffice://invite?comid=1&puid=2&comname=" + Base64.encodeToString("Demo".getBytes(), Base64.NO_WRAP)
                + "&puname=" + Base64.encodeToString("alice".getBytes(), Base64.NO_WRAP);
        // The invite activity is built directly from an ACTION_VIEW intent, so the launcher has
        // not run before it.
        Robolectric.buildActivity(CoUrlInviteActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        // Advancing the main looper by three seconds runs any posts delayed up to then; the
        // activity they start must be the login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Driver.next() instanceof LoginActivity);
    }

    @Test
    public void aTabShowsItsPageAgainOnReturn() {
        MainContainerActivity main = mainTabs("tab-return");
        // Leaving for another tab and coming back checks that the first tab's page is shown again
        // instead of staying blank.
        Driver.tap(main, "工作");
        Driver.tap(main, "消息");
        assertTrue(Driver.withText(main, "暂无会话") != null);
    }

    @Test
    public void theMeTabShowsTheMeHomeWhoseRowsOpen() {
        MainContainerActivity main = mainTabs("tab-me");
        // the new-user guide over the me home is the me component's own test's
        GuiderConfig.displayGuider(main, false);
        Driver.tap(main, "我");
        assertTrue(main.getCurrentTabActivity() instanceof MeHomeActivity);
        // the last row, scrolled to, shows whole above the tab bar
        View guide = (View) Driver.withText(main, "新手引导").getParent();
        guide.requestRectangleOnScreen(new Rect(0, 0, guide.getWidth(), guide.getHeight()), true);
        Rect row = new Rect();
        Rect bar = new Rect();
        Driver.withText(main, "我").getGlobalVisibleRect(bar);
        // getGlobalVisibleRect is false when nothing shows. An equal height means the row is not
        // clipped, and bottom <= bar.top means it ends above the tab label. For example, a
        // 96-pixel row must give a visible height of 96.
        assertTrue(guide.getGlobalVisibleRect(row) && row.height() == guide.getHeight() && row.bottom <= bar.top);
        Driver.tap(main, "关于");
        assertTrue(Driver.next() instanceof AboutActivity);
    }

    /** The main tabs that a new account reaches from the launcher. */
    private static MainContainerActivity mainTabs(String account) {
        // Each caller passes its own account name, so every test signs in as a new account.
        final Activity loading = Driver.login(Driver.launch(), account, "secret");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading.isFinishing();
            }
        });
        // The cast fails with a ClassCastException if the loading page opened anything but the
        // main tabs.
        return (MainContainerActivity) Driver.next();
    }

    @Test
    public void anEventReachesTheMethodRegisteredForIt() {
        Activity login = Driver.launch();
        Driver.login(login, "alice", "secret");
        assertTrue(UCManager.getInstance().getCurrentUser() != null);
        // The logout event is triggered by its name with an empty parameter map; only the
        // registered handler decides what it does.
        AppFactory.instance().triggerEvent(Driver.app(), "com.nd.cloudoffice.joincompany.logout", new MapScriptable());
        Activity again = Driver.next();
        // Other activities may open on the way, so activities are taken until a login appears.
        while (!(again instanceof LoginActivity)) {
            again = Driver.next();
        }
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    @Test
    public void emptyLoginFieldIsRefused() {
        Activity login = Driver.launch();
        // With an empty password, login returns null because no next activity opens, and the
        // refusal shows as text on the login screen.
        assertNull(Driver.login(login, "alice", ""));
        assertTrue(Driver.text(login).contains("请输入账号和密码"));
    }

    @Test
    public void mainPageShowsTheConfiguredTabs() {
        Driver.launch();
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        Activity main = Driver.next();
        assertTrue(main instanceof MainContainerActivity);
        // The pageid query parameter of the page address arrives as a string extra of the same
        // name.
        assertEquals("tab", main.getIntent().getStringExtra("pageid"));
        for (String tab : new String[]{"消息", "工作", "应用", "学习", "我"}) {
            TextView view = Driver.withText(main, tab);
            assertTrue(tab, view != null);
        }
    }

    @Test
    public void unknownPageOpensNothing() {
        Driver.launch();
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.nowhere.component/page?x=1");
        // nextOrNull returning null means the unknown address opened no activity.
        assertNull(Driver.nextOrNull());
        assertTrue(logged("com.nd.nowhere.component is not in this build"));
    }

    private static boolean logged(String text) {
        // Log entries with a null message are skipped; the first entry that contains the text ends
        // the search.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Hears the host's tab page opening, as the content service component does. */
    public static class OpenTabListener extends com.nd.smartcan.appfactory.component.ComponentBase {
        /**
         * A static counter that outlives any one listener; the test compares it before and after,
         * so only the change counts.
         */
        static int heard;

        @Override
        public void onInit() {
            // The handler is registered by method name under this component's id, so renaming
            // onOpenTab breaks the link.
            AppFactory.instance().registerEvent(getContext(), "event_send_open_tab_activity", getId(), "onOpenTab", true);
        }

        public MapScriptable onOpenTab(android.content.Context context, MapScriptable param) {
            heard++;
            return null;
        }
    }

    @Test
    public void theTabPageTellsTheComponentsItOpens() {
        Driver.launch();
        // The listener is added after the launch and before the tab page opens, so the open must
        // reach a component that joined late.
        AppFactory.instance().addComponent("test.open_tab_listener", new OpenTabListener());
        int before = OpenTabListener.heard;
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        assertTrue(Driver.next() instanceof MainContainerActivity);
        assertEquals(before + 1, OpenTabListener.heard);
    }
}
