/*
 * Checks the rules the communication record screens enforce and how they behave without the
 * network or the maps component, each under Robolectric with its own sign-in account. Each test
 * either drives the add screen through its pager steps or opens a screen by a page address or an
 * intent. It then taps shown texts through the ChatRecordTests helpers. Results are read from the
 * latest toast, from what the stub server holds (ChatRecordRoutes), or from answers fetched
 * through the program's own BzGetData client.
 */
package com.nd.cloudoffice.chatrecord;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatRecordAddActivity;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatrecordDetailActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatRecordRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the communication record jobs rest on: what the add screen, the tags and the comments
 * refuse, and what happens without the network or without the maps component.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordRulesTest {


    /**
     * Counts the theme tags (dimension type 1) the client fetches. The refused-theme test compares
     * this count before and after, to show that nothing reached the server.
     */
    private static int themes() throws Exception {
        return BzGetData.getInstance().getCommDim(1).getData().size();
    }

    @Test
    public void contentShorterThanEightBytesKeepsTheContentStep() throws Exception {
        ChatRecordTests.login("comm-rule-content");
        // Each test uses its own customer id and account, so records and tags made by one test are
        // not mixed with another's.
        ChatRecordAddActivity add = ChatRecordTests.addFor(71, "甲乙商贸");
        View time = add.getTimeSubjectFragment().getView();
        // The theme tags load in the background, so the step is tapped only once its text has
        // appeared.
        ChatRecordTests.waitForText(time, "需求沟通");
        ChatRecordTests.tap(time, "需求沟通");
        // The step button moves the pager on only when the step's choice is accepted.
        time.findViewById(R.id.step_button).performClick();
        View address = add.getAddressFragment().getView();
        ChatRecordTests.waitForText(address, "电话");
        ChatRecordTests.tap(address, "电话");
        address.findViewById(R.id.step_button).performClick();
        View content = add.getContentFragment().getView();
        ((EditText) content.findViewById(R.id.add_chatrecord_edittext)).setText("好的");
        content.findViewById(R.id.step_button).performClick();
        // The refusal toast may be posted rather than shown at once, so the main looper is run
        // before the toast is read.
        Driver.idle();
        assertEquals("请填写沟通内容", ShadowToast.getTextOfLatestToast());
        // The steps sit in pager order: time and subject at 0, address at 1, content at 2. Staying
        // on 2 means the content step was not passed.
        assertEquals(2, ((android.support.v4.view.ViewPager) add.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aThemeWithoutANameIsRefused() throws Exception {
        ChatRecordTests.login("comm-rule-tag");
        ChatRecordAddActivity add = ChatRecordTests.addFor(72, "丙丁商贸");
        View time = add.getTimeSubjectFragment().getView();
        ChatRecordTests.waitForText(time, "其他");
        // The count is taken after the tags have loaded, so it is the server's full list.
        int before = themes();
        // Tapping "其他" opens the dialog for a new tag name; confirming with the name box left
        // empty must be refused.
        ChatRecordTests.tap(time, "其他");
        ChatRecordTests.tap(ChatRecordTests.dialog(), "确定");
        assertEquals("标签名称不能为空", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows that no nameless tag was created.
        assertEquals(before, themes());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        ChatRecordTests.login("comm-rule-comment");
        // The record is saved straight through the client, with ifrom 1 (customer) and relation id
        // 73, so the detail screen has something to show.
        ChatRecordTests.record("约了下月的复盘会", "售后回访", "面谈", "2024-07-01", 1, 73, "戊己商贸");
        // The stub server is searched by the record's content to find the id it gave the record.
        long commId = ChatRecordRoutes.byContent("约了下月的复盘会").getLongValue("commId");
        Intent open = new Intent(Driver.app(), ChatrecordDetailActivity.class);
        open.putExtra("commId", commId);
        // The intent is started from the application context rather than an activity, which
        // Android requires a new task for.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Driver.app().startActivity(open);
        Activity detail = Driver.next();
        ChatRecordTests.waitForText(detail, "约了下月的复盘会");
        // "发送" is tapped with the comment box still empty.
        ChatRecordTests.tap(detail, "发送");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // The stub server holding no comments for the record proves the empty comment was never
        // sent.
        assertTrue(ChatRecordRoutes.comments(commId).isEmpty());
    }

    @Test
    public void aRefusedCameraIsToldAsARefusedPermission() throws Exception {
        ChatRecordTests.login("comm-rule-camera");
        ChatRecordAddActivity add = ChatRecordTests.addFor(76, "壬癸商贸");
        add.getContentFragment().getView().findViewById(R.id.chatrecord_photo).performClick();
        // the camera and storage are asked for, and the person refuses
        Activity ask = ChatRecordTests.nextCopied();
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        // Every permission that was asked for is answered as denied, with the request code of that
        // same request, as the system reports a refusal.
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, asked, refused);
        Driver.idle();
        assertEquals("没有所需的权限，请在系统设置中允许", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMapTagOpensTheMapsComponentsMarkingPage() throws Exception {
        ChatRecordTests.login("comm-rule-map");
        ChatRecordAddActivity add = ChatRecordTests.addFor(74, "庚辛商贸");
        View address = add.getAddressFragment().getView();
        ChatRecordTests.waitForText(address, "地图定位");
        ChatRecordTests.tap(address, "地图定位");
        // Only the target of the started intent is checked; the maps screen itself is not launched
        // here.
        assertEquals(com.nd.cloudoffice.googlemap.SearchAddressActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // The add screen stays open behind the maps page.
        assertTrue(!add.isFinishing());
    }

    @Test
    public void theListWithoutNetworkSaysSo() throws Exception {
        ChatRecordTests.login("comm-rule-offline");
        // The active network is set to null, which reads as no connection.
        ChatRecordTests.network(false);
        AppFactory.instance().goPage(Driver.app(), ChatRecordTests.CMP + "communicationList");
        Driver.next();
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRelationOfUnknownTypeIsAnsweredWithAnError() throws Exception {
        ChatRecordTests.login("comm-rule-type");
        // Relation type "9" is outside the known types 1 to 4, and the client must answer it with
        // code 0 rather than the success code 1 that saving a record gives.
        assertEquals(0, BzGetData.getInstance().getPriCommRelaById("75", "9", 1, 10).getCode());
    }
}
