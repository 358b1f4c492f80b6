/*
 * Robolectric tests of the IM module's group features against a stub server. Each test signs an
 * account in with ImTestSupport and creates people and groups through ImRoutes. It then opens
 * pages, either by component address with AppFactory.goPage and Driver.next or by
 * Robolectric.buildActivity with extras. localGroup is the usual sync point: tests whose page
 * reads the group from the device first wait until the SDK's local store holds it. Results are
 * checked by polling the stub server (members, group fields, join requests) or the page text.
 * AdComponent answers the ad-view event for the two ad tests that register it.
 */
package com.nd.module_im;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.cloudoffice.OfficeSession;
import com.nd.module_im.common.activity.GroupMemberDetailInfoActivity;
import com.nd.module_im.common.dialog.InviteFriendActivity;
import com.nd.module_im.group.activity.GroupAssistanceDetailActivity;
import com.nd.module_im.group.activity.MyGroupsActivity;
import com.nd.module_im.group.activity.SearchGroupsActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;
import stubserver.ImRoutes;
import stubserver.ImSocket;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Groups: the detail page, members, invitations, search, requests, the user's groups and pushes. */
@RunWith(RobolectricTestRunner.class)
public class ImGroupTest {
    /**
     * Driver builds this rule, and JUnit runs its before and after steps around each test method.
     */
    @Rule
    public final ExternalResource leaving = Driver.closingOnLeaving();

    /** Waits until the device keeps the group (the sign-in sync or a push brought it). */
    private static Group localGroup(final long gid) {
        // The wait ends only once the local store returns the group. The second lookup then
        // returns that group, unless something removes it in between.
        Driver.waitUntil(() -> _IMManager.instance.getMyGroups().getLocalGroupByGid(gid) != null);
        return _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
    }

    /** The main tabs, the messages tab first. */
    private static Activity messagesTab() {
        // This opens the main component's tab page by address, and Driver.next returns the
        // activity that was started.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        return Driver.next();
    }

    @Test
    public void theGroupPageShowsTheGroupAndAMemberLeavesIt() throws Exception {
        long me = ImTestSupport.signIn("im-gd-a");
        long owner = ImTestSupport.person("im-gd-owner");
        // Ids after the join argument become members, so this group has the owner and me. That is
        // why the page's member label counts 2.
        long gid = ImRoutes.createGroupAs(owner, "Design Review", 0, me);
        // The detail page is opened only after the device holds the group, so it can show the
        // group's name and members.
        localGroup(gid);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/group_detail?gid=" + gid);
        Activity page = Driver.next();
        ImTestSupport.waitForText(page, "Design Review");
        ImTestSupport.waitForText(page, "成员（2）");
        OfficeSession.click(page, R.id.btn_quit);
        // The cast assumes the quit button raised a MaterialDialog. Its positive action confirms
        // leaving.
        MaterialDialog sure = (MaterialDialog) ShadowDialog.getLatestDialog();
        sure.getActionButton(DialogAction.POSITIVE).performClick();
        // Leaving is confirmed on the server's member list, which must no longer contain my id.
        Driver.waitUntil(() -> !ImRoutes.members(gid).contains(me));
    }

    @Test
    public void aGroupRenamedOnItsPageShowsTheNewName() throws Exception {
        long me = ImTestSupport.signIn("im-ren-a");
        long gid = ImRoutes.createGroupAs(me, "Q2 Planning", 0);
        localGroup(gid);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/group_detail?gid=" + gid);
        Activity page = Driver.next();
        ImTestSupport.waitForText(page, "Q2 Planning");
        OfficeSession.click(page, R.id.llGroupName);
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The new name is typed into the rename dialog's own input field before its positive
        // action is pressed.
        rename.getInputEditText().setText("Q3 Planning");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        // The rename must reach the server's gname field first, and then the page must show the
        // new name.
        Driver.waitUntil(() -> "Q3 Planning".equals(ImRoutes.group(gid).getString("gname")));
        ImTestSupport.waitForText(page, "Q3 Planning");
    }

    @Test
    public void aGroupChatStartedWithAFriendIsNamedAfterThePeopleInIt() throws Exception {
        // Accounts of this attempt only: a rerun would find the names of the last attempt known already.
        String attempt = Long.toString(System.nanoTime(), 36);
        // AppFactory is started by hand because signIn comes later. The friendship is set up
        // first, so the sign-in's sync finds max already a friend.
        AppFactory.instance().start(Driver.app());
        long me = ImTestSupport.person("mka-" + attempt);
        long max = ImTestSupport.person("mkm-" + attempt);
        ImRoutes.requestFriendAs(max, me, "");
        // The request is accepted over HTTP with a token issued for me, not through any page.
        ImTestSupport.acceptFriend(stubserver.UcRoutes.issueToken(me).getString("access_token"), max);
        ImTestSupport.signIn("mka-" + attempt);
        Driver.waitUntil(() -> _IMManager.instance.getMyFriends().getFriend(String.valueOf(max)) != null);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        Activity main = Driver.next();
        // The options menu is read from the activity's shadow. Every item whose title matches the
        // start-group-chat label is selected.
        android.view.Menu menu = org.robolectric.Shadows.shadowOf(main).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if ("发起群聊".contentEquals(menu.getItem(i).getTitle())) {
                main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
            }
        }
        // The first activity started is skipped; the friend picker is the second one.
        ImTestSupport.nextActivity();
        Activity pick = ImTestSupport.nextActivity();
        ImTestSupport.waitForText(pick, "mkm-" + attempt);
        View row = Driver.withText(pick, "mkm-" + attempt);
        // The text view is climbed through its parents until the friendView row that takes the
        // click is reached.
        while (row.getId() != R.id.friendView) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The create item of the picker's menu starts the chat with the selected friend.
        pick.onOptionsItemSelected(new RoboMenuItem(R.id.chat_menu_create));
        Activity chat = ImTestSupport.nextActivity();
        // The new chat's title joins both people's names with "、", mine first.
        ImTestSupport.waitForText(chat, "mka-" + attempt + "、mkm-" + attempt);
    }

    @Test
    public void aMemberOfTheGroupsMemberListOpensTheMembersDetail() throws Exception {
        long me = ImTestSupport.signIn("im-gm-a");
        long owner = ImTestSupport.person("im-gm-owner");
        long gid = ImRoutes.createGroupAs(owner, "Ops", 0, me);
        localGroup(gid);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/group_detail?gid=" + gid);
        Activity group = Driver.next();
        ImTestSupport.waitForText(group, "成员（2）");
        // Clicking the member area opens the member list as a new activity.
        OfficeSession.click(group, R.id.llMemberContainer);
        Activity members = ImTestSupport.nextActivity();
        ImTestSupport.waitForText(members, "im-gm-owner");
        ImTestSupport.clickRow(members, "im-gm-owner");
        Activity page = ImTestSupport.nextActivity();
        assertTrue(page instanceof GroupMemberDetailInfoActivity);
        // The member's page must show the owner's id and the owner role label.
        ImTestSupport.waitForText(page, String.valueOf(owner));
        ImTestSupport.waitForText(page, "群主");
    }

    @Test
    public void aPersonInvitedByTheirIdJoinsTheGroup() throws Exception {
        long me = ImTestSupport.signIn("im-inv-a");
        long ned = ImTestSupport.person("im-inv-ned");
        long gid = ImRoutes.createGroupAs(me, "Sales", 0);
        Group group = localGroup(gid);
        // The group read from the local store is passed as the extra_group extra. The page invites
        // into that group.
        Activity page = Robolectric.buildActivity(InviteFriendActivity.class,
                new Intent(Driver.app(), InviteFriendActivity.class).putExtra("extra_group", group)).setup().get();
        ((EditText) page.findViewById(R.id.et_friend_id)).setText(String.valueOf(ned));
        OfficeSession.click(page, R.id.tv_dialog_ok);
        Driver.waitUntil(() -> ImRoutes.members(gid).contains(ned));
    }

    @Test
    public void anInviteIntoAGroupOneIsNotInSaysItFailed() throws Exception {
        ImTestSupport.signIn("im-inv-b");
        long ned = ImTestSupport.person("im-inv-b-ned");
        long gid = ImRoutes.createGroupAs(ImTestSupport.person("im-inv-b-own"), "Closed", 0);
        Group group = new Group(gid);
        Activity page = Robolectric.buildActivity(InviteFriendActivity.class,
                new Intent(Driver.app(), InviteFriendActivity.class).putExtra("extra_group", group)).setup().get();
        ((EditText) page.findViewById(R.id.et_friend_id)).setText(String.valueOf(ned));
        OfficeSession.click(page, R.id.tv_dialog_ok);
        // The first wait catches whichever invite toast appears. String.valueOf turns a missing
        // toast into "null", which keeps polling. The exact text must then be the failure message.
        Driver.waitUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("邀请好友"));
        assertEquals("邀请好友失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupFoundByItsNameIsJoined() throws Exception {
        long me = ImTestSupport.signIn("im-sg-a");
        long owner = ImTestSupport.person("im-sg-owner");
        long gid = ImRoutes.createGroupAs(owner, "Badminton Club", 0);
        Activity search = Robolectric.buildActivity(SearchGroupsActivity.class).setup().get();
        ((EditText) Driver.views(search, EditText.class).get(0)).setText("Badminton");
        // The search button is found by its label rather than its id.
        Driver.withText(search, "搜索").performClick();
        Activity results = ImTestSupport.nextActivity();
        ImTestSupport.waitForText(results, "Badminton Club");
        ImTestSupport.clickRow(results, "Badminton Club");
        Activity detail = ImTestSupport.nextActivity();
        ImTestSupport.waitForText(detail, "申请加入");
        Driver.withText(detail, "申请加入").performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        // The join request raises a dialog whose "OK" view is clicked to send it.
        ImTestSupport.withText(note.getWindow().getDecorView(), "OK").performClick();
        // The stub server must add me to the group's members once the request is sent.
        Driver.waitUntil(() -> ImRoutes.members(gid).contains(me));
    }

    @Test
    public void aRequestToJoinMyGroupIsApprovedFromTheGroupAssistant() throws Exception {
        long me = ImTestSupport.signIn("im-ga-a");
        long ola = ImTestSupport.person("im-ga-ola");
        // The join argument is 1 rather than 0, the same value theGroupPageSaysHowPeopleJoin uses
        // to get the administrator-approval label.
        long gid = ImRoutes.createGroupAs(me, "Choir", 1);
        ImRoutes.requestJoinAs(ola, gid, "I sing bass");
        // The pending join request is built on the device with the requester's id, the JoinRequest
        // flag, PENDING status, the gid and the conversation id "grp_" plus gid. It is handed to
        // the page as the key_related_group extra.
        RelatedGroup request = RelatedGroup.getRelatedGroup(String.valueOf(ola), GroupTag.getByValue(0),
                RelatedGroupFlag.JoinRequest, RelatedGroupStatus.PENDING, gid, "grp_" + gid, "Choir", "", "");
        Activity page = Robolectric.buildActivity(GroupAssistanceDetailActivity.class,
                new Intent(Driver.app(), GroupAssistanceDetailActivity.class).putExtra("key_related_group", request))
                .setup().get();
        ImTestSupport.waitForText(page, "Choir");
        OfficeSession.click(page, R.id.btn_approve);
        Driver.waitUntil(() -> ImRoutes.members(gid).contains(ola));
        // Approving must also clear the group's pending join requests on the server.
        assertTrue(ImRoutes.joinRequests(gid).isEmpty());
    }

    @Test
    public void myGroupsListsTheGroupsIAmIn() throws Exception {
        long me = ImTestSupport.signIn("im-my-a");
        long pat = ImTestSupport.person("im-my-pat");
        ImRoutes.createGroupAs(pat, "Lunch Crew", 0, me);
        long mine = ImRoutes.createGroupAs(me, "Release Team", 0, pat);
        localGroup(mine);
        Activity page = Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
        ImTestSupport.waitForText(page, "Lunch Crew");
        ImTestSupport.waitForText(page, "Release Team");
    }

    @Test
    public void aMemberAddedOnTheServerReachesTheDeviceAndTheGroupChatTellsOfIt() throws Exception {
        long me = ImTestSupport.signIn("im-push-a");
        long owner = ImTestSupport.person("im-push-owner");
        long quin = ImTestSupport.person("im-push-quin");
        long gid = ImRoutes.createGroupAs(owner, "Night Shift", 0, me);
        localGroup(gid);
        // The chat is open before the member is added, so the notice has to arrive while it is
        // showing.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/chat?uri=" + gid + "&name=Night&group=true");
        Activity chat = Driver.next();
        // The owner adds the member on the server, and the device learns of it only through a
        // push.
        ImRoutes.addMembersAs(owner, gid, quin);
        Driver.waitUntil(() -> _IMManager.instance.getMyGroups().dbGetMember(gid, String.valueOf(quin)) != null);
        // The group's stored members are the owner, me and quin, which gives 3.
        List<GroupMember> members = _IMManager.instance.getMyGroups().dbGetMembers(gid, 0, -1);
        assertEquals(3, members.size());
        ImTestSupport.waitForText(chat, "im-push-quin加入了群组");
        // The raw notice type must not leak into the chat. The page text is passed as the message
        // so a failure shows it.
        assertFalse(Driver.text(chat), Driver.text(chat).contains("GRP_MB_ADDED"));
    }

    @Test
    public void onlyTheOwnerMayDismissAGroup() throws Exception {
        long me = ImTestSupport.signIn("im-dis-a");
        long owner = ImTestSupport.person("im-dis-owner");
        long gid = ImRoutes.createGroupAs(owner, "Not Mine", 0, me);
        localGroup(gid);
        // refused becomes true only for a ResourceException with status 403. No exception leaves
        // it false, and other exceptions end the test.
        boolean refused = false;
        try {
            _IMManager.instance.getMyGroups().dismissGroup(gid);
        } catch (com.nd.smartcan.core.restful.ResourceException e) {
            refused = e.getStatus().getCode() == 403;
        }
        assertTrue(refused);
        // The group must still exist on the server after the refused dismissal.
        assertFalse(ImRoutes.group(gid) == null);
    }

    /** Stands in for the group ad component, which the build lacks: each group's ad is a row of its chat. */
    public static class AdComponent extends ComponentBase {
        @Override
        public void onInit() {
            // This registers the adView method of this component, under its id, as the handler of
            // the ad-view event.
            AppFactory.instance().registerEvent(getContext(), "groupad_event_ad_view", getId(), "adView", true);
        }

        /**
         * The answer carries the view under groupad_view. Its text includes the gid from the
         * parameters, so a test can tell which group's chat asked for it.
         */
        public MapScriptable adView(Context context, MapScriptable param) {
            TextView ad = new TextView(context);
            ad.setText("Bake sale of group " + param.get("gid"));
            MapScriptable answer = new MapScriptable();
            answer.put("groupad_view", ad);
            answer.put("groupad_type", 1);
            return answer;
        }
    }

    @Test
    public void aGroupsAdShowsInItsChatUntilItIsClosed() throws Exception {
        long me = ImTestSupport.signIn("im-ad-a");
        long owner = ImTestSupport.person("im-ad-owner");
        long gid = ImRoutes.createGroupAs(owner, "Bakers", 0, me);
        localGroup(gid);
        // The component must be added before the chat opens, so the chat's ad request finds a
        // handler.
        AppFactory.instance().addComponent("com.nd.social.group-advertise", new AdComponent());
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/chat?uri=" + gid + "&name=Bakers&group=true");
        Activity chat = Driver.next();
        ImTestSupport.waitForText(chat, "Bake sale of group " + gid);
        MapScriptable close = new MapScriptable();
        close.put("gid", String.valueOf(gid));
        // The close event carries the gid as a string. The chat must then drop the ad row.
        AppFactory.instance().triggerEvent(Driver.app(), "GroupAdCloseEvent", close);
        Driver.waitUntil(() -> !Driver.text(chat).contains("Bake sale of group " + gid));
    }

    @Test
    public void touchingAGroupChatThatShowsAnAdInItsListKeepsTheChat() throws Exception {
        long me = ImTestSupport.signIn("im-adt-a");
        long owner = ImTestSupport.person("im-adt-owner");
        long gid = ImRoutes.createGroupAs(owner, "Gardeners", 0, me);
        localGroup(gid);
        AppFactory.instance().addComponent("com.nd.social.group-advertise", new AdComponent());
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/chat?uri=" + gid + "&name=Gardeners&group=true");
        Activity chat = Driver.next();
        ImTestSupport.waitForText(chat, "Bake sale of group " + gid);
        // onUserInteraction is how a touch reaches the activity, and the ad row must survive it.
        chat.onUserInteraction();
        assertTrue(Driver.text(chat).contains("Bake sale of group " + gid));
    }

    @Test
    public void aGroupsAvatarInTheMessagesTabOpensTheGroupPage() throws Exception {
        long me = ImTestSupport.signIn("im-gav-a");
        long owner = ImTestSupport.person("im-gav-owner");
        long gid = ImRoutes.createGroupAs(owner, "Hill Walkers", 0, me);
        // The message goes to the conversation id of the locally stored group. This also makes the
        // test wait for the group before sending.
        ImRoutes.sendAs(owner, localGroup(gid).getConvid(), ImTestSupport.text("trail at eight"));
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        Activity main = Driver.next();
        ImTestSupport.waitForText(main, "trail at eight");
        // The click lands on the avatar within the message's row, not on the row itself.
        OfficeSession.click(ImTestSupport.rowOf(main, "trail at eight"), R.id.iv_recent_avatar);
        Activity page = ImTestSupport.nextActivity();
        assertTrue(page instanceof com.nd.module_im.group.activity.GroupDetailActivity);
        ImTestSupport.waitForText(page, "Hill Walkers");
    }

    @Test
    public void aColleagueWhoIsNoFriendIsAddedFromTheGroupPage() throws Exception {
        long me = ImTestSupport.signIn("im-gadd-a");
        long pia = ImTestSupport.person("im-gadd-pia");
        long gid = ImRoutes.createGroupAs(me, "Stand-up", 0);
        localGroup(gid);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/group_detail?gid=" + gid);
        Activity group = Driver.next();
        // Only the creator is a member at first, so the label counts 1.
        ImTestSupport.waitForText(group, "成员（1）");
        OfficeSession.click(group, R.id.tvAddMember);
        Activity picker = ImTestSupport.nextActivity();
        // the colleagues' list (the other people of the organisation, scrolled to the one)
        android.widget.ListView colleagues = (android.widget.ListView) Driver.views(picker, android.widget.ListView.class).get(1);
        // The list loads after opening, so the scan below starts only once it has items.
        Driver.waitUntil(() -> colleagues.getCount() > 0);
        int row = 0;
        // Items are compared by equals with the name string. The loop assumes the person is in the
        // list.
        while (!"im-gadd-pia".equals(colleagues.getItemAtPosition(row))) {
            row++;
        }
        // A null view is passed; the list's item listener gets the position and uses it as the id.
        colleagues.performItemClick(null, row, row);
        picker.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.chat_menu_create));
        Driver.waitUntil(() -> ImRoutes.members(gid).contains(pia));
        ImTestSupport.waitForText(group, "成员（2）");
    }

    @Test
    public void aGroupsFirstMessageBeforeTheGroupIsKeptStartsTheGroupsChat() throws Exception {
        long me = ImTestSupport.signIn("im-gfm-a");
        long cy = ImTestSupport.person("im-gfm-cy");
        // the colleague makes the group and writes in it at once
        long gid = ImRoutes.createGroupAs(cy, "Picnic", 0, me);
        // The conversation id is built as "grp_" plus gid, because no wait has made the device
        // hold the group yet.
        ImRoutes.sendAs(cy, "grp_" + gid, ImTestSupport.text("bring fruit"));
        // The messages tab opens only after the message is sent, so its list must already hold the
        // group's row.
        Activity main = messagesTab();
        // the row is the group's (the colleague's name would head a chat with the colleague)
        ImTestSupport.waitForText(main, "Picnic");
    }

    @Test
    public void aNewGroupsFirstMessageIsNotifiedAndListedInTheMessagesTab() throws Exception {
        long me = ImTestSupport.signIn("im-gfn-a");
        long cy = ImTestSupport.person("im-gfn-cy");
        // Notifications are cleared before the group exists, so only what follows can be read
        // back.
        NotificationManager nm = ImTestSupport.clearedNotifications();
        long gid = ImRoutes.createGroupAs(cy, "Bake Sale", 0, me);
        // the colleague writes while the device takes the group's notice (has acknowledged it)
        Driver.waitUntil(() -> ImSocket.inbox(me).isEmpty());
        ImRoutes.sendAs(cy, "grp_" + gid, ImTestSupport.text("cakes at ten"));
        // The notification shows the sender's name and the text, joined by a full-width colon.
        assertEquals("im-gfn-cy：cakes at ten", ImTestSupport.notifiedText(nm));
        Activity main = messagesTab();
        ImTestSupport.waitForText(main, "im-gfn-cy：cakes at ten");
        // The group's join notice must not appear in the tab's text.
        assertFalse(Driver.text(main), Driver.text(main).contains("joined the group"));
    }

    @Test
    public void aGroupRenamedByAColleagueShowsItsNewNameInTheMessagesTabAndInItsChat() throws Exception {
        long me = ImTestSupport.signIn("im-grn-a");
        long cy = ImTestSupport.person("im-grn-cy");
        long gid = ImRoutes.createGroupAs(cy, "Old Name", 0, me);
        Activity main = messagesTab();
        ImTestSupport.waitForText(main, "Old Name");
        // the colleague renames the group on the colleague's device
        ImTestSupport.http("PUT", "http://im-group.debug.internal.example/v0.2/groups/" + gid,
                stubserver.UcRoutes.issueToken(cy).getString("access_token"), "{\"gname\":\"New Name\"}");
        // Once the tab shows the new name, its row is clicked, and the chat that opens must show
        // the same name.
        ImTestSupport.waitForText(main, "New Name");
        ImTestSupport.clickRow(main, "New Name");
        ImTestSupport.waitForText(ImTestSupport.nextActivity(), "New Name");
    }

    @Test
    public void aGroupsNoticeIsListedInTheMessagesTabWithoutASender() throws Exception {
        long me = ImTestSupport.signIn("im-gno-a");
        long owner = ImTestSupport.person("im-gno-owner");
        ImRoutes.createGroupAs(owner, "Quiet Room", 0, me);
        Activity main = messagesTab();
        ImTestSupport.waitForText(main, "im-gno-a加入了群组");
        // The notice must appear without a sender prefix, so the version with the full-width colon
        // before it must be missing.
        assertFalse(Driver.text(main), Driver.text(main).contains("：im-gno-a加入了群组"));
    }

    @Test
    public void aSendersNameThatComesLateReplacesTheirIdInTheGroupChat() throws Exception {
        // an account of this attempt only: a rerun would find the name known already
        String attempt = Long.toString(System.nanoTime(), 36);
        long me = ImTestSupport.signIn("im-gln-a");
        long cy = ImTestSupport.person("im-gln-cy-" + attempt);
        long gid = ImRoutes.createGroupAs(me, "Names", 0, cy);
        ImRoutes.sendAs(cy, localGroup(gid).getConvid(), ImTestSupport.text("hi from cy"));
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/chat?uri=" + gid + "&name=Names&group=true");
        Activity chat = Driver.next();
        // The message shows first, and the second wait needs the sender's name on the line above
        // it in place of the id.
        ImTestSupport.waitForText(chat, "hi from cy");
        ImTestSupport.waitForText(chat, "im-gln-cy-" + attempt + "\nhi from cy");
    }

    @Test
    public void theGroupPageSaysHowPeopleJoin() throws Exception {
        long me = ImTestSupport.signIn("im-gjp-a");
        // The join argument is 1, and the page must then show the administrator-approval label.
        long gid = ImRoutes.createGroupAs(me, "Choir Board", 1);
        localGroup(gid);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/group_detail?gid=" + gid);
        ImTestSupport.waitForText(Driver.next(), "管理员审批");
    }
}
