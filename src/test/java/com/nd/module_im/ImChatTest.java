/*
 * Drives the IM module end to end under Robolectric: each test signs in its own account, has
 * colleagues send messages through ImRoutes, then works the real screens (main tab, chat, pickers,
 * dialogs) and checks what the server kept or what the screen shows. Navigation goes through
 * AppFactory.goPage and Driver.next, and activities started for a result are built by hand from
 * the captured intent, with their result fed back through shadowOf(...).receiveResult, as the
 * system would do. The private helpers share the same pattern: find a view by its text, act on it,
 * call Driver.idle or Driver.waitUntil, then read ImRoutes.messages for what reached the server.
 */
package com.nd.module_im;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.alibaba.fastjson.JSONObject;
import com.nd.cloudoffice.OfficeSession;
import com.nd.component.MainContainerActivity;
import com.nd.android.social.mediaRecorder.internal.SocialMediaRecorder;
import com.nd.android.social.mediaRecorder.internal.VideoRecordActivity;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.activity.QuickReplyAcitivty;
import com.nd.module_im.im.dialog.AddBlackListDialog2;
import com.nd.module_im.im.dialog.ClearChatRecorderDialog;
import com.nd.module_im.im.fragment.RecentConversationFragment;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.core.im.imCore.codec.manager.IMStateManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import stubserver.ImRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list (the first main tab), chats and what is sent and received in them. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {
    @Rule
    public final ExternalResource leaving = Driver.closingOnLeaving();

    private static Activity mainTab() {
        // The main component's tab page; the activity it starts is read back with Driver.next, and
        // callers check it or wait on its text.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        return Driver.next();
    }

    private static ChatActivity openChat(long uid, String name) {
        // The user id and display name are put into the query as they are, so a name must not hold
        // characters such as & or spaces that would change how the query splits.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/chat?uri=" + uid + "&name=" + name);
        final ChatActivity chat = (ChatActivity) Driver.next();
        // Blocks until the chat fragment holds its conversation, because typing, sending or
        // reading messages before that would have no conversation to act on.
        Driver.waitUntil(() -> chat.getChatFragment().getConversation() != null);
        return chat;
    }

    /** The row of the list that holds the text (its view right under the list). */
    private static View row(Activity activity, String text) {
        // Starts at the view showing the text and climbs parents until the parent is a
        // RecyclerView or ListView, so the result is the list's direct child, the view that
        // handles the long press; a null from withText stops the loop at once and is returned.
        View v = Driver.withText(activity, text);
        while (v != null && !(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Picks the item of the latest list dialog. */
    private static void choose(String label) {
        // Takes the most recently shown dialog and casts it, so this only works when the menu just
        // opened is a MaterialDialog.
        Dialog d = ShadowDialog.getLatestDialog();
        MaterialDialog dialog = (MaterialDialog) d;
        List<CharSequence> items = dialog.getItems();
        // Stays -1 when no item matches; with no break in the loop, a label listed twice resolves
        // to its last index.
        int i = -1;
        for (int k = 0; k < items.size(); k++) {
            if (label.contentEquals(items.get(k))) {
                i = k;
            }
        }
        // On a miss the message lists every item, for example "删除 in [复制, 删除]", so a renamed menu
        // entry shows at once.
        assertTrue(label + " in " + items, i >= 0);
        // Calls the dialog's own item callback with a throwaway View, as a tap on row i would;
        // Driver.idle then runs the queued work so the chosen action has happened before the
        // caller goes on.
        dialog.onItemSelected(dialog, new View(Driver.app()), i, items.get(i), false);
        Driver.idle();
    }

    private static List<JSONObject> waitForServerMessages(final String convId, final int count) {
        // Polls the server's record of the conversation until it holds at least count messages;
        // callers index it by send order, for example get(1) as the second message kept.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ImRoutes.messages(convId).size() >= count;
            }
        });
        // Read again after the wait, so the list may hold more than count if another message
        // arrived in between.
        return ImRoutes.messages(convId);
    }

    /** A file of the device. */
    private static File localFile(String name, String text) throws Exception {
        // The app's cache dir is used, so a file of the same name from an earlier run is
        // overwritten rather than added.
        File file = new File(Driver.app().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // Encodes with UTF-8 explicitly, so the bytes written do not depend on the platform's
        // default charset.
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        // Sending completes asynchronously; callers wait on the server or the screen, not on this
        // call.
        OfficeSession.click(chat, R.id.btn_chat_send);
    }

    @Test
    public void aMessageFromAColleagueShowsInTheConversationListThatIsTheFirstTab() throws Exception {
        // Every test signs in under its own account name, so conversations left by other tests
        // never appear in its lists.
        long me = ImTestSupport.signIn("im-list-a");
        long bob = ImTestSupport.person("im-list-bob");
        Activity main = mainTab();
        assertTrue(main instanceof MainContainerActivity);
        boolean found = false;
        // Looks at each fragment the main activity holds; the |= keeps found true once any one is
        // a RecentConversationFragment.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            found |= f instanceof RecentConversationFragment;
        }
        assertTrue("the first tab is the conversation list", found);
        // The colleague's message reaches the client from the server side; both its text and the
        // sender's name must then show in the list.
        ImRoutes.sendAs(bob, ImRoutes.p2p(bob, me), ImTestSupport.text("lunch at noon?"));
        ImTestSupport.waitForText(main, "lunch at noon?");
        ImTestSupport.waitForText(main, "im-list-bob");
    }

    @Test
    public void aConversationIsDeletedFromTheListByItsLongPressMenu() throws Exception {
        long me = ImTestSupport.signIn("im-del-a");
        long carol = ImTestSupport.person("im-del-carol");
        Activity main = mainTab();
        ImRoutes.sendAs(carol, ImRoutes.p2p(carol, me), ImTestSupport.text("please call me"));
        ImTestSupport.waitForText(main, "please call me");
        // Each choice closes the menu, so the row is long-pressed again before the second choice,
        // and it is looked up afresh since the list may rebind its views after the first action.
        row(main, "please call me").performLongClick();
        choose("标为已读");
        row(main, "please call me").performLongClick();
        choose("删除");
        Driver.waitUntil(() -> !Driver.text(main).contains("please call me"));
        // A conversation that no longer exists counts as 0 unread, so the check passes whether
        // deleting removed the conversation object or only emptied it from the list.
        assertEquals(0, _IMManager.instance.getConversation(ImRoutes.p2p(carol, me)) == null ? 0
                : _IMManager.instance.getConversation(ImRoutes.p2p(carol, me)).getUnreadMessageAmount());
    }

    @Test
    public void aChatShowsTheMessagesAndSendsWhatIsTyped() throws Exception {
        long me = ImTestSupport.signIn("im-chat-a");
        long dan = ImTestSupport.person("im-chat-dan");
        String conv = ImRoutes.p2p(dan, me);
        // Sent before the chat opens, so this message must come in as history when the chat loads.
        ImRoutes.sendAs(dan, conv, ImTestSupport.text("the report is ready"));
        ChatActivity chat = openChat(dan, "Dan");
        ImTestSupport.waitForText(chat, "the report is ready");
        send(chat, "thanks, reading it now");
        // Two messages are expected: the colleague's first one at index 0 and the one typed here
        // at index 1.
        List<JSONObject> kept = waitForServerMessages(conv, 2);
        // endsWith, not equals, because the stored content carries a header before the text, as
        // the favourite test's exact value shows.
        assertTrue(kept.get(1).getString("content").endsWith("thanks, reading it now"));
        // The server keeps the sender id as a string, so the signed-in uid is compared in its
        // decimal text form.
        assertEquals(String.valueOf(me), kept.get(1).getString("sender_uid"));
        ImTestSupport.waitForText(chat, "thanks, reading it now");
    }

    /** Taps the item of the chat's "+" panel (the extras, a grid a page) showing the label. */
    private static void extra(ChatActivity chat, String label) {
        // Opens the "+" panel, then walks every GridView page of it; each page must already be
        // visible, otherwise the assertion fails before any item is tried.
        OfficeSession.click(chat, R.id.btn_chat_more);
        for (View v : Driver.views(chat, GridView.class)) {
            GridView page = (GridView) v;
            assertEquals(View.VISIBLE, page.getVisibility());
            for (int i = 0; i < page.getAdapter().getCount(); i++) {
                // Builds a fresh item view from the adapter just to read its label, then clicks
                // with i as both position and id; the first match wins and the method returns.
                View item = page.getAdapter().getView(i, null, page);
                if (ImTestSupport.textOf(item).contains(label)) {
                    page.performItemClick(item, i, i);
                    Driver.idle();
                    return;
                }
            }
        }
        // Reached only when no page offers the label.
        throw new AssertionError("the extras offer no " + label);
    }

    @Test
    public void theShakeOfTheInputExtrasIsSentToThePartner() throws Exception {
        long me = ImTestSupport.signIn("im-shake-a");
        long eve = ImTestSupport.person("im-shake-eve");
        ChatActivity chat = openChat(eve, "Eve");
        extra(chat, "抖一抖");
        // The shake leaves no text of its own, so only the content header that marks a control
        // message is checked.
        List<JSONObject> kept = waitForServerMessages(ImRoutes.p2p(eve, me), 1);
        assertTrue(kept.get(0).getString("content"), kept.get(0).getString("content").startsWith("Content-Type:ctl/json"));
    }

    @Test
    public void aFileOfTheNetDiskPickedFromTheExtrasIsSentAsAFile() throws Exception {
        long me = ImTestSupport.signIn("im-disk-a");
        // The group is created on the server, then the wait makes sure the client's local group
        // list knows the gid, since the chat is opened by that gid.
        long gid = ImRoutes.createGroupAs(me, "Budget", 0);
        Driver.waitUntil(() -> _IMManager.instance.getMyGroups().getLocalGroupByGid(gid) != null);
        ImTestSupport.netDiskFile(me, "budget.xls", "figures");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.im/chat?uri=" + gid + "&name=Budget&group=true");
        final ChatActivity chat = (ChatActivity) Driver.next();
        Driver.waitUntil(() -> chat.getChatFragment().getConversation() != null);
        extra(chat, "云盘");
        // The extra starts the net-disk picker for a result, which Robolectric does not run; the
        // picker is built by hand from the captured intent.
        Intent started = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity choose = Robolectric.buildActivity(ChooseNetDiskFileActivity.class, started).setup().get();
        ImTestSupport.waitForText(choose, "budget.xls");
        ((View) Driver.withText(choose, "budget.xls").getParent()).performClick();
        // Hands the picker's result intent back to the chat with RESULT_OK, as the system would
        // once the picker finishes.
        shadowOf(chat).receiveResult(started, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // The server keeps a group's messages under "grp_" followed by the group id.
        Driver.waitUntil(() -> ImRoutes.messages("grp_" + gid).toString().contains("budget.xls"));
        String content = ImRoutes.messages("grp_" + gid).get(ImRoutes.messages("grp_" + gid).size() - 1).getString("content");
        // (?s) lets .* cross line breaks; the pattern then needs url="..." holding exactly 36 hex
        // digits and hyphens, the length of a UUID in its usual text form.
        assertTrue(content, content.matches("(?s).*url=\"[0-9a-f-]{36}\".*"));
    }

    @Test
    public void aMessageIsCopiedAndDeletedByItsLongPressMenu() throws Exception {
        long me = ImTestSupport.signIn("im-copy-a");
        long fay = ImTestSupport.person("im-copy-fay");
        String conv = ImRoutes.p2p(fay, me);
        ImRoutes.sendAs(fay, conv, ImTestSupport.text("room 301"));
        ChatActivity chat = openChat(fay, "Fay");
        ImTestSupport.waitForText(chat, "room 301");
        row(chat, "room 301").performLongClick();
        choose("复制");
        ClipboardManager clip = (ClipboardManager) Driver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, which the copy action must have set to the
        // message text alone.
        assertEquals("room 301", clip.getPrimaryClip().getItemAt(0).getText().toString());
        row(chat, "room 301").performLongClick();
        choose("删除");
        // Deleting must take the text out of the chat's visible text, not only out of storage.
        Driver.waitUntil(() -> !Driver.text(chat).contains("room 301"));
    }

    @Test
    public void aTaskForThePartnerIsPlacedFromTheExtras() throws Exception {
        ImTestSupport.signIn("im-task-a");
        long kai = ImTestSupport.person("im-task-kai");
        ChatActivity chat = openChat(kai, "Kai");
        extra(chat, "任务");
        // The task extra must start a new activity whose intent carries the partner's uid as
        // personCode and the partner's account name as personValue.
        Activity order = ImTestSupport.nextActivity();
        assertEquals(String.valueOf(kai), order.getIntent().getStringExtra("personCode"));
        assertEquals("im-task-kai", order.getIntent().getStringExtra("personValue"));
    }

    @Test
    public void aFavouritePickedFromTheExtrasIsSent() throws Exception {
        long me = ImTestSupport.signIn("im-pickfav-a");
        long ivo = ImTestSupport.person("im-pickfav-ivo");
        // Puts a text favourite on the favourites service for this account before the chat opens,
        // so the picker has exactly one entry to list.
        ImTestSupport.http("POST", "https://favorites.example/v0.1/users/" + me + "/favorites", null,
                "{\"title\":\"Parking\",\"type\":\"text\",\"content\":{\"text\":\"level -2, row C\"}}");
        ChatActivity chat = openChat(ivo, "Ivo");
        extra(chat, "收藏");
        Intent started = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity favourites = Robolectric.buildActivity(CollectionsListActivity.class, started).setup().get();
        ImTestSupport.waitForText(favourites, "Parking");
        ((ListView) Driver.views(favourites, ListView.class).get(0)).performItemClick(null, 0, 0);
        shadowOf(chat).receiveResult(started, Activity.RESULT_OK, shadowOf(favourites).getResultIntent());
        List<JSONObject> kept = waitForServerMessages(ImRoutes.p2p(ivo, me), 1);
        // The exact content shows the text message format: the header, an empty line made of two
        // CRLFs, then the favourite's text, not its title.
        assertEquals("Content-Type:text/plain\r\n\r\nlevel -2, row C", kept.get(0).getString("content"));
    }

    @Test
    public void handwritingFromTheExtrasIsSentAsAPicture() throws Exception {
        long me = ImTestSupport.signIn("im-write-a");
        long jan = ImTestSupport.person("im-write-jan");
        ChatActivity chat = openChat(jan, "Jan");
        extra(chat, "手写");
        Intent started = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity pad = Robolectric.buildActivity(nd.com.handwrite.ChatActivityWriting.class, started).setup().get();
        // Confirms the pad with nothing drawn; the result must still be sent, and as an image
        // message judging by the content header checked below.
        Driver.withText(pad, "OK").performClick();
        shadowOf(chat).receiveResult(started, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        List<JSONObject> kept = waitForServerMessages(ImRoutes.p2p(jan, me), 1);
        assertTrue(kept.get(0).getString("content"), kept.get(0).getString("content").startsWith("Content-Type:img/xml"));
    }

    @Test
    public void aMessageIsKeptAmongTheFavouritesByItsLongPressMenu() throws Exception {
        long me = ImTestSupport.signIn("im-fav-a");
        long gil = ImTestSupport.person("im-fav-gil");
        ImRoutes.sendAs(gil, ImRoutes.p2p(gil, me), ImTestSupport.text("the wifi code is 4711"));
        ChatActivity chat = openChat(gil, "Gil");
        ImTestSupport.waitForText(chat, "the wifi code is 4711");
        row(chat, "the wifi code is 4711").performLongClick();
        choose("收藏");
        // Polls the favourites list until its JSON holds the message's text as a text field.
        Driver.waitUntil(() -> ImTestSupport.get("https://favorites.example/v0.1/users/" + me + "/favorites")
                .contains("\"text\":\"the wifi code is 4711\""));
    }

    @Test
    public void aFileOfAChatIsSavedToTheNetDiskByItsLongPressMenu() throws Exception {
        long me = ImTestSupport.signIn("im-save-a");
        long hugo = ImTestSupport.person("im-save-hugo");
        ChatActivity chat = openChat(hugo, "Hugo");
        // Sends the local file straight through the fragment with its path, without a picker.
        chat.getChatFragment().sendFile(localFile("floorplan.txt", "room 301: east wing").getPath());
        waitForServerMessages(ImRoutes.p2p(hugo, me), 1);
        row(chat, "floorplan.txt").performLongClick();
        choose("保存到云盘");
        // The save action opens the disk's folder picker as the next activity.
        Activity folders = Driver.next();
        // the disk's folders are listed
        Driver.waitUntil(() -> folders.findViewById(com.nd.android.sdp.netdisk.R.id.netdisk_dir_loading).getVisibility() == View.GONE);
        // Saves into the folder shown first, then waits until the picker finishes before asking
        // the disk for its listing.
        Driver.withText(folders, "保存到此处").performClick();
        Driver.waitUntil(folders::isFinishing);
        assertTrue(ImTestSupport.get(ImTestSupport.netDisk(me)).contains("floorplan.txt"));
    }

    @Test
    public void aQuickReplyIsAddedAndKept() throws Exception {
        ImTestSupport.signIn("im-quick-a");
        // The page is built directly; its first EditText is the field for a new reply.
        Activity page = Robolectric.buildActivity(QuickReplyAcitivty.class).setup().get();
        List<View> fields = Driver.views(page, EditText.class);
        ((EditText) fields.get(0)).setText("In a meeting, later");
        Driver.withText(page, "添加").performClick();
        ImTestSupport.waitForText(page, "In a meeting, later");
        // A second, separate instance must still list the reply, so the added reply must outlive
        // the first activity instance.
        Activity again = Robolectric.buildActivity(QuickReplyAcitivty.class).setup().get();
        ImTestSupport.waitForText(again, "In a meeting, later");
    }

    @Test
    public void theHistoryOfAChatIsShownAndSearched() throws Exception {
        // Accounts of this attempt only: a rerun's would find the messages of the last attempt too.
        String attempt = Long.toString(System.nanoTime(), 36);
        long me = ImTestSupport.signIn("im-hist-a-" + attempt);
        long gus = ImTestSupport.person("im-hist-gus-" + attempt);
        final String conv = ImRoutes.p2p(gus, me);
        ImRoutes.sendAs(gus, conv, ImTestSupport.text("budget draft attached"));
        // The IM keeps what it receives on its own thread; once it holds the first message, the
        // second one is sent later than it, so the list shows it as the last.
        Driver.waitUntil(() -> _IMManager.instance.getConversation(conv) != null
                && !_IMManager.instance.getConversation(conv).searchMessages("budget").isEmpty());
        ImRoutes.sendAs(gus, conv, ImTestSupport.text("see you friday"));
        Activity main = mainTab();
        ImTestSupport.waitForText(main, "see you friday");
        // Opens the history from the main activity, which serves only as the context for the start
        // call.
        ChatHistoryMsgActivity.start(main, conv);
        Activity history = Driver.next();
        ImTestSupport.waitForText(history, "budget draft attached");
        ImTestSupport.waitForText(history, "see you friday");
        // Waits until the second message is searchable locally, then expects "friday" to match
        // that message only, since the first one does not contain the word.
        Driver.waitUntil(() -> !_IMManager.instance.getConversation(conv).searchMessages("friday").isEmpty());
        IConversation c = _IMManager.instance.getConversation(conv);
        List<ISDPMessage> found = c.searchMessages("friday");
        assertEquals(1, found.size());
    }

    @Test
    public void clearingAChatDeletesItsMessagesAndBlockingAddsToTheServersBlacklist() throws Exception {
        long me = ImTestSupport.signIn("im-clear-a");
        long hal = ImTestSupport.person("im-clear-hal");
        String conv = ImRoutes.p2p(hal, me);
        ImRoutes.sendAs(hal, conv, ImTestSupport.text("buy now!"));
        Activity main = mainTab();
        ImTestSupport.waitForText(main, "buy now!");
        IConversation c = _IMManager.instance.getConversation(conv);
        // The clear dialog is built with the partner's id and the conversation, then confirmed
        // through its positive button.
        MaterialDialog clear = new ClearChatRecorderDialog(main, String.valueOf(hal), c).show();
        clear.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // Passes once the local read with Long.MAX_VALUE and 10 returns nothing, meaning cleared
        // messages no longer come back from storage.
        Driver.waitUntil(() -> c.getLocalMessages(Long.MAX_VALUE, 10).isEmpty());
        android.app.AlertDialog block = new AddBlackListDialog2(main, String.valueOf(hal), "Hal", null).show();
        // Confirming the block dialog must add the partner's id, as text, to this account's
        // blacklist on the server.
        block.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.waitUntil(() -> ImRoutes.blacklist(me).contains(String.valueOf(hal)));
    }

    @Test
    public void aFileSharedFromAnotherAppIsSentToTheChatPicked() throws Exception {
        long me = ImTestSupport.signIn("im-share-a");
        long ida = ImTestSupport.person("im-share-ida");
        String conv = ImRoutes.p2p(ida, me);
        ImRoutes.sendAs(ida, conv, ImTestSupport.text("send me the plan"));
        Activity main = mainTab();
        ImTestSupport.waitForText(main, "send me the plan");
        // An incoming share the way another app sends it: ACTION_SEND with a file Uri in
        // EXTRA_STREAM.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(localFile("plan.txt", "the plan")));
        Activity pick = Robolectric.buildActivity(SelectContactActivity.class, share).setup().get();
        ListView recent = (ListView) Driver.views(pick, ListView.class).get(0);
        // The account has exactly one conversation, so the first row of the picker's first list is
        // the chat with the sharing partner.
        recent.performItemClick(null, 0, 0);
        Driver.next();
        // The partner's request is index 0, so the shared file's message is index 1 and must name
        // the file.
        List<JSONObject> kept = waitForServerMessages(conv, 2);
        assertTrue(kept.get(1).getString("content"), kept.get(1).getString("content").contains("plan.txt"));
    }

    @Test
    public void aMessageIsForwardedToAColleagueFoundInTheFullSearchOfPeople() throws Exception {
        // colleagues of this attempt only, with no chat yet: only the organisation's search finds them
        String attempt = Long.toString(System.nanoTime(), 36);
        long me = ImTestSupport.signIn("im-fwd-a");
        long bea = ImTestSupport.person("im-fwd-bea");
        // Four colleagues, one more than the people's section shows, so the "更多" entry appears and
        // leads to the full search.
        long[] found = new long[4];
        for (int i = 0; i < found.length; i++) {
            found[i] = ImTestSupport.person("fwd" + attempt + "-" + i);
        }
        ImRoutes.sendAs(bea, ImRoutes.p2p(bea, me), ImTestSupport.text("minutes attached"));
        ChatActivity chat = openChat(bea, "Bea");
        ImTestSupport.waitForText(chat, "minutes attached");
        row(chat, "minutes attached").performLongClick();
        choose("转发");
        Activity pick = Driver.next();
        ((EditText) Driver.views(pick, EditText.class).get(0)).setText("fwd" + attempt);
        // the people's section shows 3 and offers the others (below the screen)
        ImTestSupport.waitForText(pick, "更多");
        Driver.tap(pick, "更多");
        Activity search = Driver.next();
        for (int i = 0; i < found.length; i++) {
            ImTestSupport.waitForText(search, "fwd" + attempt + "-" + i);
        }
        // Picks the last one, which can be reached only through the full search.
        ImTestSupport.clickRow(search, "fwd" + attempt + "-3");
        Driver.next();
        List<JSONObject> kept = waitForServerMessages(ImRoutes.p2p(found[3], me), 1);
        // The forwarded message must carry exactly the content of the original text message.
        assertEquals(ImTestSupport.text("minutes attached"), kept.get(0).getString("content"));
        // the pick closes the full search and, once the system hands it the search's result, the picker
        assertTrue(search.isFinishing());
        // Robolectric does not hand results back on its own, so the full search's result code and
        // intent are passed to the picker here.
        shadowOf(pick).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void theForwardPickersSearchListsAColleagueOfARecentChatOnce() throws Exception {
        // Base-36 nanoTime keeps names unique per run; for example 123456789 becomes "21i3v9".
        String attempt = Long.toString(System.nanoTime(), 36);
        long me = ImTestSupport.signIn("im-once-a");
        long lee = ImTestSupport.person("once" + attempt + "-lee");
        for (int i = 0; i < 4; i++) {
            ImTestSupport.person("once" + attempt + "-" + i);
        }
        Activity main = mainTab();
        ImRoutes.sendAs(lee, ImRoutes.p2p(lee, me), ImTestSupport.text("agenda attached"));
        ImTestSupport.waitForText(main, "once" + attempt + "-lee");
        // Opens the chat by tapping the conversation's row in the list rather than by its URI.
        ImTestSupport.clickRow(main, "agenda attached");
        Activity chat = ImTestSupport.nextActivity();
        ImTestSupport.waitForText(chat, "agenda attached");
        row(chat, "agenda attached").performLongClick();
        choose("转发");
        Activity pick = Driver.next();
        ((EditText) Driver.views(pick, EditText.class).get(0)).setText("once" + attempt);
        // lee under Recent conversations; 3 of the 4 others (no chat) under People, and More
        ImTestSupport.waitForText(pick, "once" + attempt + "-2");
        // Gathers the text of the picker's whole first RecyclerView, section headers included.
        String shown = ImTestSupport.textOf(Driver.views(pick, RecyclerView.class).get(0));
        assertTrue(shown, shown.contains("最近会话") && shown.contains("联系人") && shown.contains("更多"));
        // Equal first and last indexes mean the colleague's name occurs at most once across all
        // sections.
        assertEquals(shown, shown.indexOf("once" + attempt + "-lee"), shown.lastIndexOf("once" + attempt + "-lee"));
    }

    @Test
    public void aBoxMessageShowsInABubbleAsWideAsItsColumns() throws Exception {
        long me = ImTestSupport.signIn("im-box-a");
        long bo = ImTestSupport.person("im-box-bo");
        // A box message whose single column spans 4 of the row's parts; width:auto sizes the
        // bubble from its columns.
        ImRoutes.sendAs(bo, ImRoutes.p2p(bo, me), "Content-Type:box/xml\r\n\r\n<box style=\"display:table-cell;width:auto\"><div id=\"data-left\">"
                + "<div class=\"row\"><div class=\"col-4\">Weekly report ready</div></div></div></box>");
        ChatActivity chat = openChat(bo, "Bo");
        ImTestSupport.waitForText(chat, "Weekly report ready");
        // the box takes 4 of the 6 parts of the bubble's row, its placeholder the rest
        View box = chat.findViewById(R.id.bcReceiveMsg);
        // The box must actually be on screen, not only laid out.
        assertTrue(box.getGlobalVisibleRect(new android.graphics.Rect()));
        // The box must be 4/6 of its parent's width within 2 pixels; for example a parent 600 wide
        // gives 400.
        assertEquals(((View) box.getParent()).getWidth() * 4 / 6.0, box.getWidth(), 2);
    }

    /** Signs in and has a colleague send the message while no chat is shown: the text of its notification. */
    private static String notified(String name, String colleague, String message) throws Exception {
        long me = ImTestSupport.signIn(name);
        long from = ImTestSupport.person(colleague);
        // Clears notifications first, so the text read afterwards comes from this message alone.
        NotificationManager nm = ImTestSupport.clearedNotifications();
        ImRoutes.sendAs(from, ImRoutes.p2p(from, me), message);
        return ImTestSupport.notifiedText(nm);
    }

    @Test
    public void aBoxMessageIsSummedUpByWhatItsReceiverSeesInItsNotificationAndTheConversationList() throws Exception {
        // Expects the sender's name, a full-width colon, a space, then the data-left text; the
        // data-right text must not be used in the summary.
        assertEquals("im-boxsum-cy： Lunch menu for you", notified("im-boxsum-a", "im-boxsum-cy",
                "Content-Type:box/xml\r\n\r\n<box style=\"display:table-cell\">"
                + "<div id=\"data-left\"><div class=\"row\"><div class=\"col-6\">Lunch menu for you</div></div></div>"
                + "<div id=\"data-right\"><div class=\"row\"><div class=\"col-6\">Lunch menu sent</div></div></div></box>"));
        Activity main = mainTab();
        ImTestSupport.waitForText(main, "Lunch menu for you");
        assertTrue(Driver.text(main), Driver.withText(main, "Lunch menu for you") != null);
    }

    @Test
    public void aMessageWhileAwayFromTheChatIsNotified() throws Exception {
        // Passes as long as a notification text is read; the text itself is not checked.
        notified("im-note-a", "im-note-jon", ImTestSupport.text("are you there?"));
    }

    @Test
    public void whatIsTypedAndNotSentStaysAsTheDraftOfTheConversation() throws Exception {
        long me = ImTestSupport.signIn("im-draft-a");
        long kim = ImTestSupport.person("im-draft-kim");
        String conv = ImRoutes.p2p(kim, me);
        ImRoutes.sendAs(kim, conv, ImTestSupport.text("what time?"));
        // Built through a controller instead of goPage, so the test can drive the activity's
        // lifecycle steps itself.
        org.robolectric.android.controller.ActivityController<ChatActivity> controller = Robolectric.buildActivity(
                ChatActivity.class, com.nd.module_im.common.utils.ActivityUtil.getChatIntent(Driver.app(),
                        String.valueOf(kim), null, "Kim", com.nd.module_im.im.fragment.ChatFragment_P2P.class)).setup();
        ChatActivity chat = controller.get();
        ImTestSupport.waitForText(chat, "what time?");
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("half past");
        // Leaves the chat with text typed and not sent; Driver.idle lets the work done on leaving
        // finish before the list is read.
        controller.pause().stop().destroy();
        Driver.idle();
        Activity main = mainTab();
        // The list must show the draft label followed by the typed text.
        ImTestSupport.waitForText(main, "[草稿] half past");
    }

    @Test
    public void aChatStillShowsItsMessagesAfterTheScreenIsTurned() throws Exception {
        long me = ImTestSupport.signIn("im-turn-a");
        long ada = ImTestSupport.person("im-turn-ada");
        ImRoutes.sendAs(ada, ImRoutes.p2p(ada, me), ImTestSupport.text("the plan is on the wiki"));
        org.robolectric.android.controller.ActivityController<ChatActivity> controller = Robolectric.buildActivity(
                ChatActivity.class, com.nd.module_im.common.utils.ActivityUtil.getChatIntent(Driver.app(),
                        String.valueOf(ada), null, "Ada", com.nd.module_im.im.fragment.ChatFragment_P2P.class)).setup();
        ImTestSupport.waitForText(controller.get(), "the plan is on the wiki");
        // Recreating runs the activity through a configuration change such as turning the screen;
        // the message and the chat fragment must both survive it.
        controller.recreate();
        ImTestSupport.waitForText(controller.get(), "the plan is on the wiki");
        assertTrue(controller.get().getChatFragment() != null);
    }

    @Test
    public void aFileSentInAChatIsUploadedAndItsMessageReachesTheServer() throws Exception {
        long me = ImTestSupport.signIn("im-file-a");
        long lea = ImTestSupport.person("im-file-lea");
        ChatActivity chat = openChat(lea, "Lea");
        chat.getChatFragment().sendFile(localFile("minutes.txt", "the minutes of the meeting").getPath());
        // The file must be uploaded first; the message then names the file and points at it by a
        // UUID-shaped url.
        List<JSONObject> kept = waitForServerMessages(ImRoutes.p2p(lea, me), 1);
        String content = kept.get(0).getString("content");
        assertTrue(content, content.contains("minutes.txt"));
        assertTrue(content, content.matches("(?s).*url=\"[0-9a-f-]{36}\".*"));
    }

    @Test
    public void theSocketRefusesATokenTheSignInServiceDidNotGive() throws Exception {
        long me = ImTestSupport.signIn("im-token-a");
        // Logs out of the signed-in session, then logs back in with a token the sign-in never
        // issued.
        _IMManager.instance.logout();
        _IMManager.instance.login(me, "not-a-token", "key", android.os.SystemClock.elapsedRealtime(), System.currentTimeMillis());
        // The socket side counts refusals per user; at least one must be recorded, and the client
        // must leave the CONNECT state.
        Driver.waitUntil(() -> stubserver.ImSocket.refusals(me) > 0);
        Driver.waitUntil(() -> IMStateManager.getInstance().getConnectionStatus() != IMConnectionStatus.CONNECT);
        assertFalse(stubserver.ImSocket.isOnline(me));
    }

    @Test
    public void olderMessagesAreFetchedFromTheServer() throws Exception {
        long me = ImTestSupport.signIn("im-older-a");
        long max = ImTestSupport.person("im-older-max");
        String conv = ImRoutes.p2p(max, me);
        ImRoutes.sendAs(max, conv, ImTestSupport.text("first"));
        Activity main = mainTab();
        ImTestSupport.waitForText(main, "first");
        IConversation c = _IMManager.instance.getConversation(conv);
        // Empties the local store, so only a fetch from the server can bring the message back.
        c.deleteAllMessages();
        assertTrue(c.getLocalMessages(Long.MAX_VALUE, 10).isEmpty());
        // Asks the server for history; the fetch is asynchronous, so the count is polled until the
        // one earlier message is back.
        c.getHistoryMessages(0, 10);
        Driver.waitUntil(() -> c.getLocalMessages(Long.MAX_VALUE, 10).size() == 1);
        // The fetched message must keep its sender: it was the colleague's, not this account's.
        assertFalse(c.getLocalMessages(Long.MAX_VALUE, 10).get(0).isFromSelf());
    }

    @Test
    public void aShortVideoRecordedFromTheExtrasArrivesInTheChatWithItsLength() throws Exception {
        long me = ImTestSupport.signIn("im-video-a");
        long ned = ImTestSupport.person("im-video-ned");
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        // Registers a camera at id 0 and a 480p recording profile for it, so the recorder finds a
        // camera and a profile to use.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_480P,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, android.media.CamcorderProfile.QUALITY_480P,
                        2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
        // Both permissions are granted up front, so the recorder does not stop to ask for them.
        shadowOf(Driver.app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = openChat(ned, "Ned");
        extra(chat, "小视频");
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        // The recorder was started for a result; its captured intent and request are kept to hand
        // the result back later.
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class, started.intent).setup().get();
        TextureView preview = (TextureView) Driver.views(recorder, TextureView.class).get(0);
        // the preview's surface comes, as the window shows it
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 720, 1280);
        Button record = (Button) Driver.views(recorder, Button.class).get(0);
        record.performClick();
        // The record button's label turns to the stop label once recording has begun.
        Driver.waitUntil(() -> record.getText().toString().startsWith("停止"));
        // what the camera records goes into the recorder's file
        FileOutputStream clip = new FileOutputStream(((SocialMediaRecorder) preview).getVideoFilePath());
        // Writes four bytes into the file the recorder reports as its output, then waits for the
        // button's label to read exactly that value.
        clip.write(new byte[]{0, 0, 0, 24});
        clip.close();
        Driver.waitUntil(() -> "停止 4\"".contentEquals(record.getText()));
        record.performClick();
        // The second click stops recording and must finish the recorder.
        assertTrue(recorder.isFinishing());
        shadowOf(chat).receiveResult(started.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        List<JSONObject> kept = waitForServerMessages(ImRoutes.p2p(ned, me), 1);
        assertTrue(kept.get(0).getString("content"), kept.get(0).getString("content").startsWith("Content-Type:video/xml"));
        // The length recorded must reach the chat shown in minutes and seconds.
        ImTestSupport.waitForText(chat, "0:04");
    }

    @Test
    public void recalledMessagesShowAsRecalledInTheChat() throws Exception {
        long me = ImTestSupport.signIn("im-recall-a");
        long ora = ImTestSupport.person("im-recall-ora");
        String conv = ImRoutes.p2p(ora, me);
        // sendAs returns the server's record of the message; its conv_msg_id is used later to
        // recall it.
        JSONObject hers = ImRoutes.sendAs(ora, conv, ImTestSupport.text("wrong number"));
        ChatActivity chat = openChat(ora, "Ora");
        ImTestSupport.waitForText(chat, "wrong number");
        send(chat, "who is this?");
        waitForServerMessages(conv, 2);
        List<ISDPMessage> shown = chat.getChatFragment().getMessages();
        // Waits until the newest shown message, the one just typed, has reached SEND_SUCCESS, so
        // the recall acts on a message the server has acknowledged.
        Driver.waitUntil(() -> shown.get(shown.size() - 1).getStatus() == nd.sdp.android.im.sdk.im.enumConst.MessageStatus.SEND_SUCCESS);
        row(chat, "who is this?").performLongClick();
        choose("撤回");
        // The recall reaches the server as the third message of the conversation.
        waitForServerMessages(conv, 3);
        // the colleague takes back hers too
        ImRoutes.sendAs(ora, conv, "Content-Type:ctl/json\r\n\r\n{\"type\":\"recall\",\"msg_id\":" + hers.getLongValue("conv_msg_id") + "}");
        ImTestSupport.waitForText(chat, "你撤回了一条消息");
        ImTestSupport.waitForText(chat, "im-recall-ora撤回了一条消息");
        // Both recalled texts must be gone from the chat, replaced by the two recall notices.
        assertFalse(Driver.text(chat).contains("wrong number"));
        assertFalse(Driver.text(chat).contains("who is this?"));
    }

    @Test
    public void aLinkThatFailedToSendIsSentAgainByTappingItsFailedMark() throws Exception {
        long me = ImTestSupport.signIn("im-relink-a");
        long ola = ImTestSupport.person("im-relink-ola");
        ChatActivity chat = openChat(ola, "Ola");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                Driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the forwarded link cannot go out and must be marked as failed.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            chat.getChatFragment().sendForwarded("[{\"title\":\"Site plan\",\"summary\":\"level 2\",\"url\":\"https://plans.example/2\"}]");
            ImTestSupport.waitForText(chat, "Site plan");
        } finally {
            // Restored in finally, so the network comes back even if the wait throws, and the
            // resend below has a network to use.
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        // The failed mark is found inside the link's own row and must be visible before it is
        // tapped.
        Driver.waitUntil(() -> row(chat, "Site plan").findViewById(R.id.msg_status_send).getVisibility() == View.VISIBLE);
        row(chat, "Site plan").findViewById(R.id.msg_status_send).performClick();
        List<JSONObject> kept = waitForServerMessages(ImRoutes.p2p(ola, me), 1);
        assertTrue(kept.get(0).getString("content"), kept.get(0).getString("content").contains("Site plan"));
    }

    @Test
    public void aVideoWhoseDownloadFailsShowsTheFailedMarkInsteadOfThePlayButton() throws Exception {
        long me = ImTestSupport.signIn("im-videofail-a");
        long pia = ImTestSupport.person("im-videofail-pia");
        // a video the content service does not hold
        String dentry = java.util.UUID.randomUUID().toString();
        ImRoutes.sendAs(pia, ImRoutes.p2p(pia, me), "Content-Type:video/xml\r\n\r\n<video name=\"clip.mp4\" url=\""
                + dentry + "\" size=\"2048\" duration=\"7000\"/>");
        ChatActivity chat = openChat(pia, "Pia");
        // The test expects the duration of 7000 to be shown as 0:07.
        ImTestSupport.waitForText(chat, "0:07");
        View video = row(chat, "0:07").findViewById(R.id.llContact);
        // Starts the download directly through the download manager for the same content URL, into
        // the chat's cache dir.
        com.nd.android.sdp.dm.DownloadManager.INSTANCE.start(chat, com.nd.module_im.common.utils.TransferUtils.getDownloadUrl(dentry, 0),
                new com.nd.android.sdp.dm.options.DownloadOptionsBuilder().fileName("clip.mp4")
                        .parentDirPath(chat.getCacheDir().getPath()).build());
        // Once the download fails, the row must show the failed mark and hide the play button.
        Driver.waitUntil(() -> video.findViewById(R.id.iv_video_failed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, video.findViewById(R.id.iv_video_play).getVisibility());
    }

    @Test
    public void theSocketLoginAfterARebootCarriesTheServersTimeSinceTheSignIn() {
        // Server time in milliseconds as the sign-in reported it; only its distance to the nonce
        // matters below.
        long serverTime = 1700000000000L;
        // the device has been up five hours when the user signs in
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(5));
        com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils saved =
                com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils.getInstance(Driver.app());
        // Saves the auth data together with the elapsed clock at sign-in, which is five hours in.
        new com.nd.sdp.im.transportlayer.innnerManager.DefaultLoginInfoProvider(Driver.app(), saved)
                .setAuthSourceData(42, "token", android.os.SystemClock.elapsedRealtime(), serverTime, "key");
        // the device restarts: its elapsed clock starts again, and the IM core reads what was saved
        org.robolectric.shadows.ShadowPausedSystemClock.reset();
        com.nd.sdp.im.transportlayer.innnerManager.DefaultLoginInfoProvider after =
                new com.nd.sdp.im.transportlayer.innnerManager.DefaultLoginInfoProvider(Driver.app(), saved);
        after.calcAuthData();
        // The nonce's first colon-separated field must lie within a minute after the server time;
        // a nonce built from the server time plus the elapsed time minus the saved 5 hours
        // (18,000,000 ms) would fall that far below the server time and fail.
        long nonceTime = Long.parseLong(after.getNonce().split(":")[0]);
        assertTrue(after.getNonce(), nonceTime >= serverTime && nonceTime < serverTime + 60000);
    }
}
