package com.nd.module_im;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.component.MainContainerActivity;
import com.nd.module_im.im.fragment.RecentConversationFragment;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ImRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertTrue;

/** The conversation list (the first main tab) and chats. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    @Test
    public void aMessageFromAColleagueShowsInTheConversationList() throws Exception {
        long me = ImTestSupport.signIn("im-list-a");
        long bob = ImTestSupport.person("im-list-bob");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        Activity main = Driver.next();
        assertTrue(main instanceof MainContainerActivity);
        boolean found = false;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            found |= f instanceof RecentConversationFragment;
        }
        assertTrue("the first tab is the conversation list", found);
        ImRoutes.sendAs(bob, ImRoutes.p2p(bob, me), ImTestSupport.text("lunch at noon?"));
        ImTestSupport.waitForText(main, "lunch at noon?");
        ImTestSupport.waitForText(main, "im-list-bob");
    }
}
