/*
 * Runs the communication record pages end to end under Robolectric. Each test logs in, seeds
 * records or theme and way entries, opens a page by its address or by an intent carrying commId,
 * then taps and types. The private helpers chain into one path for adding a record: theme fills
 * the first step, fillFromAddress fills the way and content steps, and fill runs both. After the
 * publish tap, waitForServer polls the stub server for the content. Checks read the server's
 * stored JSON or the screen text. Any change made off the test thread is awaited with
 * Driver.waitUntil.
 */
package com.nd.cloudoffice.chatrecord;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.chatrecord.activity.ChatrecordMainActivity;
import com.nd.cloudoffice.chatrecord.activity.ChatrecordMorePlayerActivity;
import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordRela;
import com.nd.cloudoffice.chatrecord.entity.CommonTagItem;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatRecordAddActivity;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatrecordDetailActivity;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatrecordRelaMainActivity;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatrecordRelaNewMainActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.ChatRecordRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The communication record jobs, each started as the program starts it: the component's pages,
 * then what a person taps and types.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordJobsTest {

    private static Activity list() {
        // The assertion makes sure the communicationList address resolves to
        // ChatrecordMainActivity. Every test that needs the list reaches it through this helper.
        AppFactory.instance().goPage(Driver.app(), ChatRecordTests.CMP + "communicationList");
        Activity list = Driver.next();
        assertTrue(list instanceof ChatrecordMainActivity);
        return list;
    }

    /** Opens the list's filter and waits until it offers the text. */
    private static View filter(Activity list, String waitFor) {
        ChatRecordTests.tap(list, "筛选");
        // The filter is a PopupWindow rather than an activity, so it is taken from the
        // application's shadow as the latest popup shown.
        PopupWindow pop = shadowOf(Driver.app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Its options are waited for because they may fill in after the popup shows. The content
        // view is returned so that callers can tap options and then confirm.
        ChatRecordTests.waitForText(pop.getContentView(), waitFor);
        return pop.getContentView();
    }

    private static void confirm(View filter) {
        // Driver.idle lets the work posted by the confirm click run before the caller looks at the
        // list.
        filter.findViewById(R.id.tv_confirm).performClick();
        Driver.idle();
    }


    /** Fills the four steps: theme, way, content (the relation came with the page). */
    private static void fill(ChatRecordAddActivity add, String theme, String way, String content) {
        // A null theme keeps whatever theme is already selected, which the own-theme test relies
        // on.
        theme(add, theme);
        fillFromAddress(add, way, content);
    }

    /** The first step: the theme (null: the one chosen), then on to the place and way. */
    private static void theme(ChatRecordAddActivity add, String theme) {
        // the steps show the kept themes and ways first; the server's lists then replace them and
        // drop a choice made before they came
        Driver.waitForWorkers();
        View time = add.getTimeSubjectFragment().getView();
        // With a null theme nothing is tapped, and the step button below moves on with the current
        // selection.
        if (theme != null) {
            ChatRecordTests.waitForText(time, theme);
            ChatRecordTests.tap(time, theme);
        }
        // Each fragment has its own step_button, and idling afterwards lets the step change run
        // before the next fragment's view is read.
        time.findViewById(R.id.step_button).performClick();
        Driver.idle();
    }

    /** The steps after the theme: way, content. */
    private static void fillFromAddress(ChatRecordAddActivity add, String way, String content) {
        // Each step is a separate fragment of the add activity. The way is waited for before it is
        // tapped, because its list may still be loading.
        View address = add.getAddressFragment().getView();
        ChatRecordTests.waitForText(address, way);
        ChatRecordTests.tap(address, way);
        address.findViewById(R.id.step_button).performClick();
        Driver.idle();
        // The content step takes its text in add_chatrecord_edittext. Its own step button then
        // completes the steps.
        View content2 = add.getContentFragment().getView();
        ((EditText) content2.findViewById(R.id.add_chatrecord_edittext)).setText(content);
        content2.findViewById(R.id.step_button).performClick();
        Driver.idle();
    }

    /**
     * With held true, this waits until a record with the content exists on the stub server. With
     * held false, it waits until none does. So the same helper serves both saving and deleting.
     */
    private static void waitForServer(final String content, final boolean held) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (ChatRecordRoutes.byContent(content) != null) == held;
            }
        });
    }

    /** Waits until the server holds the queued record and the list shows it as uploaded. */
    private static void waitUploaded(final Activity list, final String content) {
        // The server is checked first and the screen second. The list must hide or drop the
        // re_upload_ll row and also show the content, so a row still marked pending keeps the loop
        // waiting, and so does a list not yet refreshed.
        waitForServer(content, true);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = list.findViewById(R.id.re_upload_ll);
                return row != null && row.getVisibility() != View.VISIBLE && Driver.text(list).contains(content);
            }
        });
    }

    @Test
    public void theListShowsTheRecordsAndTheFilterKeepsTheChosenTheme() throws Exception {
        ChatRecordTests.login("comm-list");
        // The two records differ in theme. Filtering on the first theme must remove the second
        // record while keeping the first.
        ChatRecordTests.record("回访了打印机的使用情况", "售后回访", "面谈", "2024-03-01", 1, 11, "远山公司");
        ChatRecordTests.record("介绍了新款打印机", "产品介绍", "电话", "2024-03-02", 1, 11, "远山公司");
        Activity list = list();
        ChatRecordTests.waitForText(list, "介绍了新款打印机");
        assertTrue(Driver.text(list).contains("回访了打印机的使用情况"));

        View filter = filter(list, "售后回访");
        ChatRecordTests.tap(filter, "售后回访");
        confirm(filter);
        // The filter applies asynchronously, so the removal is polled and the kept record is
        // asserted afterwards.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Driver.text(list).contains("介绍了新款打印机");
            }
        });
        assertTrue(Driver.text(list).contains("回访了打印机的使用情况"));
    }

    @Test
    public void morePlayersPicksAnOwnerForTheFilter() throws Exception {
        ChatRecordTests.login("comm-owners");
        // The eight records are added straight to the stub server, with owner ids 880001 to
        // 880008. For example, i = 1 gives owner 880001, named 同事1, and content 同事1的需求沟通.
        long comId = Long.parseLong(CloudPersonInfoBz.getComId());
        long theme = ChatRecordTests.dim(1, "需求沟通").getThemeId();
        long way = ChatRecordTests.dim(2, "电话").getThemeId();
        for (int i = 1; i <= 8; i++) {
            ChatRecordRoutes.addRecord(comId, 880000 + i, "同事" + i, "同事" + i + "的需求沟通", theme, way);
        }
        Activity list = list();
        // Waiting for the last record's content means the list has loaded before the filter opens.
        ChatRecordTests.waitForText(list, "同事8的需求沟通");
        View filter = filter(list, "更多");
        ChatRecordTests.tap(filter, "更多");
        // The more option opens ChatrecordMorePlayerActivity, where a single owner is tapped.
        Activity more = ChatRecordTests.nextCopied();
        assertTrue(more instanceof ChatrecordMorePlayerActivity);
        ChatRecordTests.tap(more, "同事8");
        more.findViewById(R.id.title_bar_iv_back).performClick();
        // The picker closes through its back button, and returnResult then hands its result to the
        // list activity, which still has the filter open.
        ChatRecordTests.returnResult(list, more);

        confirm(filter);
        // With owner 同事8 chosen, the record of 同事7 must disappear from the list, and the chosen
        // owner's record must stay.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Driver.text(list).contains("同事7的需求沟通");
            }
        });
        assertTrue(Driver.text(list).contains("同事8的需求沟通"));
    }

    @Test
    public void aRecordAddedFromACustomerReachesTheServer() throws Exception {
        ChatRecordTests.login("comm-add");
        // The add page is opened for customer 31 and shows that customer's name, so the record
        // starts out linked to it.
        ChatRecordAddActivity add = ChatRecordTests.addFor(31, "青禾科技");
        assertTrue(Driver.text(add).contains("青禾科技"));
        fill(add, "商务洽谈", "微信", "约定下周到现场演示产品");
        ChatRecordTests.tap(add, "发布");
        waitForServer("约定下周到现场演示产品", true);
        JSONObject saved = ChatRecordRoutes.byContent("约定下周到现场演示产品");
        // The stored record carries the chosen theme and way by name. An ifrom of 1 matches the
        // customer relation, as in the customer pages opened with type=1 below, and the relation
        // list's first entry names the customer.
        assertEquals("商务洽谈", saved.getString("sthemeName"));
        assertEquals("微信", saved.getString("swayName"));
        assertEquals(1, saved.getIntValue("ifrom"));
        assertEquals("青禾科技", saved.getJSONArray("relaList").getJSONObject(0).getString("sfromName"));
        // After a successful publish the add page finishes, and this is polled because it happens
        // after the server call.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
    }

    @Test
    public void aRecordSavedOfflineWaitsAndGoesUpWhenItsRowIsTapped() throws Exception {
        ChatRecordTests.login("comm-offline");
        // a text of this attempt only: a rerun would find the last attempt's record on the server
        final String content = "客户想要三个仓库的报价" + System.nanoTime();
        list();
        // The loop waits until the list has stored its rows in the PREFS_CHAT_LIST preferences,
        // under the person id followed by _list, before the offline save begins.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.app().getSharedPreferences(ChatrecordMainActivity.PREFS_CHAT_LIST, 0)
                        .getString(CloudPersonInfoBz.getPersonId() + "_list", "").length() > 0;
            }
        });
        ChatRecordAddActivity add = ChatRecordTests.addFor(32, "北岭物流");
        fill(add, "需求沟通", "电话", content);
        // The network is turned off only after the steps are filled, so that only the publish
        // finds it down.
        ChatRecordTests.network(false);
        ChatRecordTests.tap(add, "发布");
        // Offline, the add page still closes at once, yet the server has no record.
        assertTrue(add.isFinishing());
        assertNull(ChatRecordRoutes.byContent(content));

        Activity list = list();
        ChatRecordTests.waitForText(list, content);
        // A visible re_upload_ll row marks records that are queued and not yet sent.
        View pending = list.findViewById(R.id.re_upload_ll);
        assertEquals(View.VISIBLE, pending.getVisibility());

        ChatRecordTests.network(true);
        // Once the network is back, tapping re_upload sends the queue. waitUploaded then checks
        // both the server and the row.
        list.findViewById(R.id.re_upload).performClick();
        waitUploaded(list, content);
    }

    @Test
    public void queuedRecordsGoUpByThemselvesWhenTheListOpensOnline() throws Exception {
        ChatRecordTests.login("comm-queue");
        ChatRecordAddActivity add = ChatRecordTests.addFor(33, "东川电子");
        fill(add, "产品介绍", "邮件", "寄出了产品目录和价格表");
        ChatRecordTests.network(false);
        ChatRecordTests.tap(add, "发布");
        // The network is restored before the list opens, and nothing is tapped, so opening the
        // list online is enough to send the queued record.
        ChatRecordTests.network(true);
        waitUploaded(list(), "寄出了产品目录和价格表");
    }

    @Test
    public void theDetailTakesCommentsAndItsAuthorDeletesIt() throws Exception {
        ChatRecordTests.login("comm-detail");
        ChatRecordTests.record("谈妥了年度框架协议", "商务洽谈", "面谈", "2024-04-02", 1, 41, "南湖建材");
        // The commId read from the stub server is what the comment checks below count against.
        final long commId = ChatRecordRoutes.byContent("谈妥了年度框架协议").getLongValue("commId");
        Activity list = list();
        ChatRecordTests.waitForText(list, "谈妥了年度框架协议");
        // The row is found by its text and walked up its parents until it is a direct child of the
        // ListView. performItemClick needs that item view and its position.
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.refreshable_view)).getRefreshableView();
        View row = Driver.withText(list, "谈妥了年度框架协议");
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Activity detail = Driver.next();
        assertTrue(detail instanceof ChatrecordDetailActivity);
        ChatRecordTests.waitForText(detail, "谈妥了年度框架协议");

        ((EditText) detail.findViewById(R.id.publish_edit_text)).setText("下周跟进合同细节");
        ChatRecordTests.tap(detail, "发送");
        // On each poll, the comment list is moved to position 1 and idled, so the comment row is
        // laid out and can be found. The server must hold exactly one comment, and common_content
        // must show its text.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView comments = ((com.handmark.pulltorefresh.library.PullToRefreshListView) detail.findViewById(R.id.refreshable_comment)).getRefreshableView();
                comments.setSelection(1);
                Driver.idle();
                View shown = detail.findViewById(R.id.common_content);
                return ChatRecordRoutes.comments(commId).size() == 1 && shown != null
                        && "下周跟进合同细节".contentEquals(((TextView) shown).getText());
            }
        });
        // Tapping the comment's delete text must leave the server with no comments for this
        // record.
        ChatRecordTests.tap(detail, "删除");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatRecordRoutes.comments(commId).isEmpty();
            }
        });

        // The oper button opens a dialog whose delete entry asks for a second confirmation. After
        // that, the record's content must be gone from the server.
        detail.findViewById(R.id.oper).performClick();
        ChatRecordTests.tap(ChatRecordTests.dialog(), "删除");
        ChatRecordTests.tap(ChatRecordTests.dialog(), "确定");
        waitForServer("谈妥了年度框架协议", false);
    }

    @Test
    public void theDetailOpensTheCustomerItCameFrom() throws Exception {
        ChatRecordTests.login("comm-from");
        ChatRecordTests.record("客户询问售后条款", "售后回访", "电话", "2024-04-03", 1, 42, "西林医药");
        long commId = ChatRecordRoutes.byContent("客户询问售后条款").getLongValue("commId");
        Activity list = list();
        ChatRecordTests.waitForText(list, "客户询问售后条款");
        // Here the detail is started by an intent with the commId extra instead of a tapped row.
        // The list is opened first so that the intent is started from it.
        android.content.Intent open = new android.content.Intent(Driver.app(), ChatrecordDetailActivity.class);
        open.putExtra("commId", commId);
        list.startActivity(open);
        Activity detail = Driver.next();
        ChatRecordTests.waitForText(detail, "来自客户：西林医药");
        ChatRecordTests.tap(detail, "来自客户：西林医药");
        Activity customer = Driver.next();
        // The tapped origin must open a page from the crm package, and the class name is the
        // failure message.
        assertTrue(customer.getClass().getName(), customer.getClass().getName().startsWith("com.nd.cloudoffice.crm"));
    }

    @Test
    public void theRecordsOfOneCustomerOrContract() throws Exception {
        ChatRecordTests.login("comm-related");
        ChatRecordTests.record("确认了发货时间", "需求沟通", "电话", "2024-05-01", 1, 51, "白石贸易");
        ChatRecordTests.record("别家客户的沟通", "需求沟通", "电话", "2024-05-01", 1, 52, "黑石贸易");
        ChatRecordTests.record("合同条款逐条核对", "商务洽谈", "面谈", "2024-05-02", 4, 53, "白石年度合同");
        // The related list takes the related id, its type and its name in the page address.
        // Customer 51 must not show the record of customer 52.
        AppFactory.instance().goPage(Driver.app(), ChatRecordTests.CMP + "communicationRelatedList?id=51&type=1&name=白石贸易");
        Activity customer = Driver.next();
        assertTrue(customer instanceof ChatrecordRelaMainActivity);
        ChatRecordTests.waitForText(customer, "确认了发货时间");
        assertFalse(Driver.text(customer).contains("别家客户的沟通"));

        // With type=4 and contract 53, only the contract's record shows and the customer's does
        // not.
        AppFactory.instance().goPage(Driver.app(), ChatRecordTests.CMP + "communicationRelatedList?id=53&type=4&name=白石年度合同");
        Activity contract = Driver.next();
        ChatRecordTests.waitForText(contract, "合同条款逐条核对");
        assertFalse(Driver.text(contract).contains("确认了发货时间"));
    }

    @Test
    public void aBusinessShowsItsRecordsAndItsCustomersInTwoTabs() throws Exception {
        ChatRecordTests.login("comm-business");
        ChatRecordTests.record("商机阶段推进到报价", "商务洽谈", "面谈", "2024-06-01", 2, 61, "云端项目");
        ChatRecordTests.record("客户总部拜访", "需求沟通", "面谈", "2024-06-02", 1, 62, "云端集团");
        // The address carries both the business id and its customer id. The first tab shows
        // business 61's records, and the customer tab shows customer 62's.
        AppFactory.instance().goPage(Driver.app(), ChatRecordTests.CMP
                + "communicationRelatedBusinessList?bussName=云端项目&bussId=61&customerId=62");
        Activity tabs = Driver.next();
        assertTrue(tabs instanceof ChatrecordRelaNewMainActivity);
        ChatRecordTests.waitForText(tabs, "商机阶段推进到报价");
        ChatRecordTests.tap(tabs, "客户沟通");
        ChatRecordTests.waitForText(tabs, "客户总部拜访");
        assertNotNull(Driver.withText(tabs, "客户总部拜访"));
    }

    /** Opens the record's detail page as the list does when its row is tapped. */
    private static Activity detail(Activity list, String content) {
        // The row walk is the same one the comments test does inline. Here the next activity is
        // taken through nextCopied.
        ChatRecordTests.waitForText(list, content);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.refreshable_view)).getRefreshableView();
        View row = Driver.withText(list, content);
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Activity detail = ChatRecordTests.nextCopied();
        assertTrue(detail instanceof ChatrecordDetailActivity);
        ChatRecordTests.waitForText(detail, content);
        return detail;
    }

    @Test
    public void theAuthorEditsARecordFromItsDetail() throws Exception {
        ChatRecordTests.login("comm-edit");
        ChatRecordTests.record("初步了解采购预算", "需求沟通", "电话", "2024-04-05", 1, 43, "东岳纺织");
        Activity detail = detail(list(), "初步了解采购预算");
        // The oper menu's edit entry opens ChatRecordAddActivity, with the old content already
        // filled in.
        detail.findViewById(R.id.oper).performClick();
        ChatRecordTests.tap(ChatRecordTests.dialog(), "编辑");
        ChatRecordAddActivity edit = (ChatRecordAddActivity) ChatRecordTests.nextCopied();
        EditText content = (EditText) edit.getContentFragment().getView().findViewById(R.id.add_chatrecord_edittext);
        assertEquals("初步了解采购预算", content.getText().toString());
        content.setText("确认采购预算为二十万元");
        ChatRecordTests.tap(edit, "发布");
        waitForServer("确认采购预算为二十万元", true);
        // The edit replaces the record, so its old content is no longer found on the server.
        assertNull(ChatRecordRoutes.byContent("初步了解采购预算"));
    }

    @Test
    public void aThemeOfItsOwnIsKeptForTheCompany() throws Exception {
        ChatRecordTests.login("comm-tag");
        ChatRecordAddActivity add = ChatRecordTests.addFor(34, "南风文具");
        View time = add.getTimeSubjectFragment().getView();
        ChatRecordTests.waitForText(time, "其他");
        // Choosing the other option opens a dialog whose first EditText takes a theme name of the
        // person's own, and confirming adds it.
        ChatRecordTests.tap(time, "其他");
        View dialog = ChatRecordTests.dialog();
        ChatRecordTests.first(dialog, EditText.class).setText("年度续约");
        ChatRecordTests.tap(dialog, "确定");
        // Dimension 1 holds the themes, as the dim(1, …) lookups elsewhere show. The loop polls it
        // until the new name is listed, so that fill can go on with that theme selected.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (com.nd.cloudoffice.chatrecord.entity.CommonTagItem t : com.nd.cloudoffice.chatrecord.bz.BzGetData.getInstance().getCommDim(1).getData()) {
                    if ("年度续约".equals(t.getSthemeName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // the theme just added is the record's
        fill(add, null, "电话", "谈了明年的续约条件");
        ChatRecordTests.tap(add, "发布");
        // The record must be stored under the added theme's name.
        waitForServer("谈了明年的续约条件", true);
        assertEquals("年度续约", ChatRecordRoutes.byContent("谈了明年的续约条件").getString("sthemeName"));
    }

    @Test
    public void aPictureFromTheAlbumGoesUpWithTheRecord() throws Exception {
        ChatRecordTests.login("comm-photo");
        ChatRecordAddActivity add = ChatRecordTests.addFor(35, "海蓝家具");
        fill(add, "产品介绍", "面谈", "现场拍了样品的照片");
        // An 8 by 8 PNG is written under a unique name in the app's files directory, for the album
        // result below to point to.
        java.io.File picture = new java.io.File(Driver.app().getFilesDir(), "sample-" + System.nanoTime() + ".png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(picture);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        add.getContentFragment().getView().findViewById(R.id.chatrecord_photo).performClick();
        // the camera and storage are asked for, and the person allows them
        Activity ask = ChatRecordTests.nextCopied();
        // The requested permissions are granted through the shadow and then reported back by hand.
        // The int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for each
        // permission.
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        shadowOf(Driver.app()).grantPermissions(asked);
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        Driver.idle();
        ChatRecordTests.tap(ChatRecordTests.dialog(), "从相册选择");
        // The album activity is not run. Its started intent is checked for
        // CoChoiceAlbumListActivity instead.
        android.content.Intent album = shadowOf(Driver.app()).getNextStartedActivity();
        assertEquals(com.nd.cloud.base.activity.CoChoiceAlbumListActivity.class.getName(), album.getComponent().getClassName());
        // The album's answer is faked as a result string list holding the picture's path, and
        // delivered to the add page with RESULT_OK.
        android.content.Intent picked = new android.content.Intent();
        picked.putStringArrayListExtra("result", new java.util.ArrayList<String>(java.util.Arrays.asList(picture.getPath())));
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, picked);
        Driver.idle();
        ChatRecordTests.tap(add, "发布");
        waitForServer("现场拍了样品的照片", true);
        // Exactly one picture must go up with the record, and its stored spath must not be empty.
        com.alibaba.fastjson.JSONArray pictures = ChatRecordRoutes.byContent("现场拍了样品的照片").getJSONArray("picList");
        assertEquals(1, pictures.size());
        assertTrue(pictures.getJSONObject(0).getString("spath"), pictures.getJSONObject(0).getString("spath").length() > 0);
    }

    @Test
    public void aPlaceMarkedOnTheMapIsSavedWithTheRecord() throws Exception {
        ChatRecordTests.login("comm-place");
        ChatRecordAddActivity add = ChatRecordTests.addFor(38, "鹭岛物流");
        theme(add, "商务洽谈");
        // Map location in the address step starts two activities in turn: a search page first,
        // then the mark page.
        View address = add.getAddressFragment().getView();
        ChatRecordTests.waitForText(address, "地图定位");
        ChatRecordTests.tap(address, "地图定位");
        Activity search = ChatRecordTests.nextCopied();
        Activity mark = ChatRecordTests.nextCopied();
        // the person picks a place among those the page found, and takes it
        ((com.nd.cloudoffice.crm.view.AddressMarkActivity) mark).onAddressSel(new com.amap.api.services.core.PoiItem("1",
                new com.amap.api.services.core.LatLonPoint(24.48, 118.09), "鹭江码头", "鹭江道8号"));
        // After the place is taken, the results travel back in order, from the mark page to the
        // search page and then from the search page to the add page.
        mark.findViewById(com.nd.cloudoffice.crm.view.R.id.btn_Ensure).performClick();
        ChatRecordTests.returnResult(search, mark);
        ChatRecordTests.returnResult(add, search);
        fillFromAddress(add, "面谈", "在码头看了仓库");
        ChatRecordTests.tap(add, "发布");
        waitForServer("在码头看了仓库", true);
        JSONObject saved = ChatRecordRoutes.byContent("在码头看了仓库");
        // The stored position is the place's snippet, and latitude and longitude are compared to
        // within 1e-9.
        assertEquals("鹭江道8号", saved.getString("sposition"));
        assertEquals(24.48, saved.getDoubleValue("lat"), 1e-9);
        assertEquals(118.09, saved.getDoubleValue("lng"), 1e-9);
    }

    @Test
    public void aRecordStartedFromTheListIsLinkedToAContract() throws Exception {
        ChatRecordTests.login("comm-contract");
        // The contract is saved through ContractPostBz for customer 36, so the select page can
        // list it.
        com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent c = new com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent();
        c.setScontrTitle("秋实年度维保合同");
        c.setCustomerId(36);
        c.setScustomerName("秋实农业");
        c.setDcontrSum("5000");
        c.setDstartDate("2024-01-01");
        c.setDendDate("2030-06-30");
        com.nd.cloudoffice.contractmanagement.bz.ContractPostBz.saveContract(c);
        Activity list = list();
        // The new button on the list opens the add page without any relation, so the link fragment
        // is used to pick one.
        ChatRecordTests.tap(list, "新建");
        ChatRecordAddActivity add = (ChatRecordAddActivity) Driver.next();
        fill(add, "商务洽谈", "面谈", "逐条确认维保范围和响应时间");
        ChatRecordTests.tap(add.getLinkFragment().getView(), "关联客户、商机或合同");
        // The link fragment's dialog offers customer, business or contract links, and the contract
        // option opens a select page.
        ChatRecordTests.tap(ChatRecordTests.dialog(), "关联合同");
        Activity select = Driver.next();
        ChatRecordTests.waitForText(select, "秋实年度维保合同");
        ChatRecordTests.tap(select, "秋实年度维保合同");
        ChatRecordTests.returnResult(add, select);
        ChatRecordTests.tap(add, "发布");
        waitForServer("逐条确认维保范围和响应时间", true);
        JSONObject saved = ChatRecordRoutes.byContent("逐条确认维保范围和响应时间");
        // An ifrom of 4 marks a contract relation, matching the type=4 contract page above.
        assertEquals(4, saved.getIntValue("ifrom"));
        assertEquals("秋实年度维保合同", saved.getJSONArray("relaList").getJSONObject(0).getString("sfromName"));
    }

    @Test
    public void aRecordingFileGoesUpWithTheRecord() throws Exception {
        ChatRecordTests.login("comm-voice");
        ChatRecordAddActivity add = ChatRecordTests.addFor(37, "鹿鸣琴行");
        fill(add, "售后回访", "电话", "电话回访的录音已附上");
        // The recording is 2048 zero bytes. ShadowMediaPlayer is given a 3000 ms duration for its
        // path, and that duration is what the stored time must equal.
        java.io.File recording = new java.io.File(Driver.app().getFilesDir(), "visit" + System.nanoTime() + ".mp3");
        java.io.FileOutputStream out = new java.io.FileOutputStream(recording);
        out.write(new byte[2048]);
        out.close();
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(recording.getAbsolutePath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // Audio and storage permissions are granted in advance, so the recording button goes
        // straight to its dialog.
        shadowOf(Driver.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.getContentFragment().getView().findViewById(R.id.chatrecord_luyin).performClick();
        ChatRecordTests.tap(ChatRecordTests.dialog(), "选择录音文件");
        Activity select = Driver.next();
        // Pressing sure on the select page with nothing chosen starts a file picker for a result.
        // That intent is captured and answered with a fileList holding the recording.
        select.findViewById(R.id.title_bar_sure).performClick();
        android.content.Intent files = shadowOf(select).getNextStartedActivityForResult().intent;
        android.content.Intent chosen = new android.content.Intent();
        chosen.putExtra("fileList", new java.util.ArrayList<java.io.File>(java.util.Arrays.asList(recording)));
        shadowOf(select).receiveResult(files, Activity.RESULT_OK, chosen);
        Driver.idle();
        // The returned file then appears as the first row. It is clicked, and sure is pressed
        // again, this time to return the choice to the add page.
        ListView rows = (ListView) select.findViewById(R.id.record_list);
        View row = rows.getChildAt(0);
        rows.performItemClick(row, 0, 0);
        select.findViewById(R.id.title_bar_sure).performClick();
        ChatRecordTests.returnResult(add, select);
        ChatRecordTests.tap(add, "发布");
        waitForServer("电话回访的录音已附上", true);
        com.alibaba.fastjson.JSONArray voices = ChatRecordRoutes.byContent("电话回访的录音已附上").getJSONArray("voiceList");
        assertEquals(1, voices.size());
        assertTrue(voices.getJSONObject(0).getString("spath").length() > 0);
        assertEquals(3000, voices.getJSONObject(0).getIntValue("time"));
    }

    @Test
    public void theFileManagerReturnsFromAFolderOpenedOnAnEarlierVisit() throws Exception {
        ChatRecordTests.login("comm-file-manager");
        // External storage is marked mounted, and a uniquely named folder is made under its root.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String root = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        final java.io.File folder = new java.io.File(root, "visits" + System.nanoTime());
        assertTrue(folder.mkdirs());
        // an earlier visit opens the folder and leaves; this visit opens it again and goes back
        for (int visit = 0; visit < 2; visit++) {
            // A fresh FileManagerActivity is built and set up on each visit, so the second visit
            // starts over with a new page.
            final com.nd.android.cloudoffice.file.manager.FileManagerActivity files = org.robolectric.Robolectric
                    .buildActivity(com.nd.android.cloudoffice.file.manager.FileManagerActivity.class).setup().get();
            final ListView rows = (ListView) files.findViewById(R.id.local_File_drawer);
            // The adapter fills asynchronously, so the loop waits until it lists the folder.
            Driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rows.getAdapter().getCount() > 0 && ((com.nd.android.cloudoffice.file.manager.adapter.LocalFileAdapter)
                            rows.getAdapter()).getFiles().contains(folder);
                }
            });
            int at = ((com.nd.android.cloudoffice.file.manager.adapter.LocalFileAdapter) rows.getAdapter()).getFiles().indexOf(folder);
            // Clicking at the folder's index with a null view opens it, and the title must then
            // show its full path.
            rows.performItemClick(null, at, 0);
            Driver.idle();
            TextView title = (TextView) files.findViewById(R.id.local_File_title);
            assertEquals(folder.getAbsolutePath(), title.getText().toString());
            // The first visit leaves through the back button and must finish. The second returns
            // with local_File_return_btn, and the title must go back to the root path.
            if (visit == 0) {
                files.findViewById(R.id.title_bar_iv_back).performClick();
                assertTrue(files.isFinishing());
            } else {
                files.findViewById(R.id.local_File_return_btn).performClick();
                assertEquals(root, title.getText().toString());
            }
        }
    }

    @Test
    public void theDetailOpensTheBusinessItCameFrom() throws Exception {
        ChatRecordTests.login("comm-from-business");
        ChatRecordTests.record("商机报价已发出", "商务洽谈", "邮件", "2024-04-06", 2, 44, "西湖改造项目");
        long commId = ChatRecordRoutes.byContent("商机报价已发出").getLongValue("commId");
        android.content.Intent open = new android.content.Intent(Driver.app(), ChatrecordDetailActivity.class);
        open.putExtra("commId", commId);
        // FLAG_ACTIVITY_NEW_TASK is needed because the detail is started from the application
        // context, not from an activity.
        open.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        Driver.app().startActivity(open);
        Activity detail = Driver.next();
        ChatRecordTests.waitForText(detail, "来自商机：西湖改造项目");
        ChatRecordTests.tap(detail, "来自商机：西湖改造项目");
        // The business page is not run. Its intent is checked for a class in the business package
        // and for busId 44, passed as a string.
        android.content.Intent business = shadowOf(Driver.app()).getNextStartedActivity();
        assertTrue(String.valueOf(business), business != null
                && business.getComponent().getClassName().startsWith("com.nd.cloudoffice.business"));
        assertEquals("44", business.getStringExtra("busId"));
    }

    /** Saves a face-to-face record about the relations (and the place, if any); returns its commId. */
    private static long recordAbout(String content, int ifrom, String place, ChatRecordRela... relas) throws Exception {
        // The record is built and saved directly through BzGetData, with no pages involved. A code
        // of 1 is asserted as success, and the commId is then looked up by content.
        ChatRecordData d = new ChatRecordData();
        CommonTagItem t = ChatRecordTests.dim(1, "需求沟通");
        CommonTagItem w = ChatRecordTests.dim(2, "面谈");
        d.setThemeId(t.getThemeId());
        d.setSthemeName(t.getSthemeName());
        d.setWayId(w.getThemeId());
        d.setSwayName(w.getSthemeName());
        d.setDcommDate("2024-04-07");
        d.setScommInterval("09:00-10:00");
        d.setScommContent(content);
        d.setIfrom(ifrom);
        d.setRelaList(Arrays.asList(relas));
        // With a null place, no position or coordinates are set.
        if (place != null) {
            d.setSposition(place);
            d.setLat(24.48);
            d.setLng(118.09);
        }
        assertEquals(1, BzGetData.getInstance().saveCommunication(d).getCode());
        return ChatRecordRoutes.byContent(content).getLongValue("commId");
    }

    private static ChatRecordRela rela(long id, String name) {
        ChatRecordRela rela = new ChatRecordRela();
        rela.setIfromId(id);
        rela.setSfromName(name);
        return rela;
    }

    private static Activity openDetail(long commId) {
        android.content.Intent open = new android.content.Intent(Driver.app(), ChatrecordDetailActivity.class);
        open.putExtra("commId", commId);
        open.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        Driver.app().startActivity(open);
        return Driver.next();
    }

    @Test
    public void theDetailNamesEveryContactTheRecordIsAbout() throws Exception {
        ChatRecordTests.login("comm-two-contacts");
        // Two contact relations are saved with ifrom 3, and the detail must list both names in one
        // line, separated by a comma.
        long commId = recordAbout("约两位联系人看样品", 3, null, rela(71, "周明"), rela(72, "林芳"));
        Activity detail = openDetail(commId);
        ChatRecordTests.waitForText(detail, "来自联系人：周明,林芳");
    }

    @Test
    public void theMapShowsTheWholePlaceOfTheRecord() throws Exception {
        ChatRecordTests.login("comm-place");
        // The place contains an ampersand. The full text must show on the detail page and again on
        // the map page that opens from it.
        long commId = recordAbout("在客户大厦面谈交付计划", 1, "湖滨南路88号A&B大厦", rela(73, "海湾物流"));
        Activity detail = openDetail(commId);
        ChatRecordTests.waitForText(detail, "湖滨南路88号A&B大厦");
        ChatRecordTests.tap(detail, "湖滨南路88号A&B大厦");
        Activity map = Driver.next();
        ChatRecordTests.waitForText(map, "湖滨南路88号A&B大厦");
    }
}
