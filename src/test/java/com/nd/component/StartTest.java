package com.nd.component;

import android.app.Activity;
import android.widget.TextView;

import com.nd.sdp.uc.LoginActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginAndLoginAsksForTheSuccessPage() {
        Activity login = Driver.launch();
        assertTrue(login instanceof LoginActivity);
        Activity after = Driver.login(login, "alice", "secret");
        assertTrue(login.isFinishing());
        if (after == null) {
            assertTrue(logged("cmp://com.nd.cloudoffice.account/preloadingPage"));
        }
    }

    @Test
    public void emptyLoginFieldIsRefused() {
        Activity login = Driver.launch();
        assertNull(Driver.login(login, "alice", ""));
        assertTrue(Driver.text(login).contains("Please enter the account and the password"));
    }

    @Test
    public void mainPageShowsTheConfiguredTabs() {
        Driver.launch();
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        Activity main = Driver.next();
        assertTrue(main instanceof MainContainerActivity);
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
        assertNull(Driver.nextOrNull());
        assertTrue(logged("com.nd.nowhere.component is not in this build"));
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
