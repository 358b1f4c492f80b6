/*
 * Robolectric tests that drive the IM module's contact pages against a stub server. Each test
 * signs an account in through ImTestSupport and seeds people, friend requests, blacklist entries
 * or public accounts through ImRoutes or the SDK. It then opens a page, clicks through it, and
 * polls the stub server's state or the page text with Driver.waitUntil until the expected change
 * shows. The JUnit rule from Driver wraps every test, and confirm is shared by the tests whose
 * action raises a confirmation dialog.
 */
package com.nd.module_im;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.nd.cloudoffice.OfficeSession;
import com.nd.module_im.common.activity.SearchUserActivity;
import com.nd.module_im.friend.activity.BlackListActivity;
import com.nd.module_im.friend.activity.CloudContactActivity;
import com.nd.module_im.friend.activity.FriendRequestsActivity;
import com.nd.module_im.psp.ui.activity.SearchPspActivity;
import com.nd.module_im.search_v2.activity.SearchActivity;
import com.nd.module_im.search_v2.type.SearchTypeGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ImRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertTrue;

/** Friends, colleagues, the contact page, public accounts and the people search. */
@RunWith(RobolectricTestRunner.class)
public class ImContactsTest {
    /**
     * Driver builds this rule, and JUnit runs its before and after steps around each test method
     * in the class.
     */
    @Rule
    public final ExternalResource leaving = Driver.closingOnLeaving();

    /** Confirms the latest dialog: an alert's positive button, or the "OK" of another dialog. */
    private static void confirm() {
        // Only the most recent dialog is handled, so this must be called right after the action
        // that opens it. If no dialog has been shown, d is null and the else branch fails on
        // getWindow.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            // Dialogs that are not AlertDialogs are searched for a view labelled "OK" anywhere
            // under their decor view.
            ImTestSupport.withText(d.getWindow().getDecorView(), "OK").performClick();
        }
        // Idling lets the work posted by the click run before the caller goes on to poll or look
        // up views.
        Driver.idle();
    }

    @Test
    public void aFriendRequestIsAcceptedFromTheRequestList() throws Exception {
        // signIn returns the id of the signed-in account and person returns the id of another
        // account. Both ids are the keys later passed to ImRoutes.
        long me = ImTestSupport.signIn("im-fr-a");
        long rae = ImTestSupport.person("im-fr-rae");
        // the sign-in's friend sync fetches the requests too: its answer, from before the request, would replace the page's
        Driver.waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "friend-sync".equals(t.getName())));
        ImRoutes.requestFriendAs(rae, me, "we met at the fair");
        // setup() takes the activity through create, start and resume, so its loading of the
        // request list has begun when this returns.
        Activity page = Robolectric.buildActivity(FriendRequestsActivity.class).setup().get();
        ImTestSupport.waitForText(page, "im-fr-rae");
        // The accept button is looked up inside the row that shows the requester's name, not
        // across the whole page.
        OfficeSession.click(ImTestSupport.rowOf(page, "im-fr-rae"), R.id.user_item_accpet_btn);
        // Only my side is polled. Once it holds the requester, the requester's side is asserted at
        // once, so the test expects the stub server to record both sides together.
        Driver.waitUntil(() -> ImRoutes.friends(me).contains(rae));
        assertTrue(ImRoutes.friends(rae).contains(me));
    }

    @Test
    public void aPersonIsRemovedFromTheBlacklist() throws Exception {
        long me = ImTestSupport.signIn("im-bl-a");
        long sam = ImTestSupport.person("im-bl-sam");
        // The blacklist entry is made through the SDK's friend manager rather than the UI, with
        // the id passed as a string.
        nd.sdp.android.im.sdk._IMManager.instance.getMyFriends().addBlackList(String.valueOf(sam));
        Activity page = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ImTestSupport.waitForText(page, "im-bl-sam");
        page.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(2));
        // Each idle lets the page redraw after the menu selection and the click, before the next
        // row lookup or dialog check.
        Driver.idle();
        OfficeSession.click(ImTestSupport.rowOf(page, "im-bl-sam"), R.id.iv_delete_blacklist);
        Driver.idle();
        // A confirmation is not required here. confirm runs only when a dialog exists and is still
        // showing, because it would fail with no dialog.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            confirm();
        }
        // The server's blacklist holds ids as strings, so sam is converted before comparing.
        Driver.waitUntil(() -> !ImRoutes.blacklist(me).contains(String.valueOf(sam)));
    }

    @Test
    public void aColleagueFoundByNameIsAskedToBeAFriend() throws Exception {
        long me = ImTestSupport.signIn("im-su-a");
        long tia = ImTestSupport.person("im-su-tia");
        Activity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("im-su-tia");
        // The search button opens a separate results activity, which nextActivity picks up.
        OfficeSession.click(search, R.id.btn_search);
        Activity results = ImTestSupport.nextActivity();
        ImTestSupport.waitForText(results, "im-su-tia");
        OfficeSession.click(results, R.id.ib_concern_friend);
        // The add-friend button raises a dialog that confirm accepts before the request is sent.
        confirm();
        // Success is judged on the other person's pending requests containing my id, not on my
        // friend list.
        Driver.waitUntil(() -> ImRoutes.friendRequests(tia).contains(me));
    }

    @Test
    public void theColleaguesOfTheOrganisationAreListed() throws Exception {
        ImTestSupport.signIn("im-org-a");
        ImTestSupport.person("aa-im-org-uma");
        Activity page = Robolectric.buildActivity(CloudContactActivity.class).setup().get();
        ImTestSupport.waitForText(page, "aa-im-org-uma");
    }

    @Test
    public void theContactPageOpensByItsAddressAndLeadsToMyGroups() throws Exception {
        long me = ImTestSupport.signIn("im-cp-a");
        long gid = ImRoutes.createGroupAs(me, "Reading Circle", 0);
        // The contact page is reached by its component address through AppFactory, not by building
        // the activity class.
        com.nd.smartcan.appfactory.AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/contact");
        Activity page = ImTestSupport.nextActivity();
        // All five entries must be on the page before the group entry is clicked.
        for (String entry : new String[]{"好友", "群组", "组织架构", "公众号", "黑名单"}) {
            ImTestSupport.waitForText(page, entry);
        }
        ImTestSupport.clickRow(page, "群组");
        Activity groups = ImTestSupport.nextActivity();
        // The group entry must open MyGroupsActivity, and that page must list the group created at
        // the start.
        assertTrue(groups instanceof com.nd.module_im.group.activity.MyGroupsActivity);
        ImTestSupport.waitForText(groups, "Reading Circle");
    }

    @Test
    public void aPublicAccountIsFollowedFromTheRecommendedList() throws Exception {
        long me = ImTestSupport.signIn("im-psp-a");
        // The account name includes my id, and the same string is used for every later lookup of
        // its row.
        JSONObject account = ImRoutes.createAccount("Weather Daily " + me, "the forecast every morning");
        Activity page = Robolectric.buildActivity(SearchPspActivity.class).setup().get();
        ImTestSupport.waitForText(page, "Weather Daily " + me);
        View row = ImTestSupport.rowOf(page, "Weather Daily " + me);
        OfficeSession.click(row, R.id.btn_psp_recommend_follow);
        // The id of the created account is read from the psp_id field of the JSON that
        // createAccount returned.
        Driver.waitUntil(() -> ImRoutes.follows(me).contains(account.getLong("psp_id")));
        // A second wait checks the UI side: the follow button in the row must leave the VISIBLE
        // state once the follow is recorded.
        Driver.waitUntil(() -> ImTestSupport.rowOf(page, "Weather Daily " + me)
                .findViewById(R.id.btn_psp_recommend_follow).getVisibility() != View.VISIBLE);
        ImTestSupport.clickRow(page, "Weather Daily " + me);
        Activity info = ImTestSupport.nextActivity();
        // The account's info page must offer the unfollow label, which shows it knows the account
        // is followed.
        ImTestSupport.waitForText(info, "取消关注");
    }

    @Test
    public void theSearchFindsAColleague() throws Exception {
        ImTestSupport.signIn("im-find-a");
        ImTestSupport.person("im-find-vic");
        // SearchActivity reads its search kind from the search_type extra, here the default person
        // search.
        Activity page = Robolectric.buildActivity(SearchActivity.class, new android.content.Intent(Driver.app(), SearchActivity.class)
                .putExtra("search_type", SearchTypeGenerator.generateDefaultPersonSearch())).setup().get();
        ((EditText) Driver.views(page, EditText.class).get(0)).setText("im-find-vic");
        // Typing alone must bring up the result, since no search button is clicked.
        ImTestSupport.waitForText(page, "im-find-vic");
    }
}
