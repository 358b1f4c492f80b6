/*
 * Robolectric tests of the newer business detail screen and its contact chooser. Both are built
 * directly with Robolectric from an intent carrying the business id under "bussId", not through a
 * page route. The tests check that the detail shows the business and follows it through its more
 * menu. They check that the chooser copes with a contact that has an empty name, and that the
 * follow toast leaves no background thread running.
 */
package com.nd.cloudoffice.business;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nd.cloudoffice.business.module.detail.BusinessDetailController;
import com.nd.cloudoffice.business.module.detail.ChooseLinkmanController;
import com.nd.cloudoffice.business.widget.MToast;
import com.nd.cloudoffice.crm.Crm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.BusinessRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertFalse;

/** The new-style business detail, as the communication record opens it. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDetailNewTest {

    private static Activity open(long bussId) {
        Intent intent = new Intent(Driver.app(), BusinessDetailController.class);
        // The id is passed as a long extra; setup then takes the screen through create, start and
        // resume.
        intent.putExtra("bussId", bussId);
        return Robolectric.buildActivity(BusinessDetailController.class, intent).setup().get();
    }

    @Test
    public void showsAndFollowsTheBusiness() {
        final long me = Crm.login("biz-new-detail");
        final long id = BusinessRoutes.add(me, "New Detail Test Deal", 0, "New Detail Customer", 2);
        Activity detail = open(id);
        Crm.waitForText(detail, "New Detail Test Deal");
        Crm.waitForText(detail, "需求确定");
        // Following is reached through the more menu: image_more opens it and tv_more_follow
        // follows.
        Crm.click(detail, R.id.image_more);
        Crm.click(detail, R.id.tv_more_follow);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BusinessRoutes.get(id).getJSONArray("followers").contains(me);
            }
        });
    }

    /** The contact chooser lists the contacts of the business, one without a name too. */
    @Test
    public void theContactChooserListsAContactWithoutAName() {
        long me = Crm.login("biz-new-detail-noname");
        long id = BusinessRoutes.add(me, "No Name Test Deal", 0, "No Name Customer", 2);
        // A contact with an empty name is added next to a named one, on the same business.
        BusinessRoutes.addLink(id, "", "13900000001");
        BusinessRoutes.addLink(id, "Named Chooser Person", "13900000002");
        Intent intent = new Intent(Driver.app(), ChooseLinkmanController.class);
        intent.putExtra("bussId", id);
        Activity chooser = Robolectric.buildActivity(ChooseLinkmanController.class, intent).setup().get();
        // The named contact appearing shows the list was filled even though one entry has an empty
        // name.
        Crm.waitForText(chooser, "Named Chooser Person");
    }

    /** Following says so in a toast, and no thread is left running for it. */
    @Test
    public void theFollowToastLeavesNoThreadBehind() {
        long me = Crm.login("biz-new-detail-toast");
        long id = BusinessRoutes.add(me, "Toast Test Deal", 0, "Toast Customer", 2);
        Activity detail = open(id);
        Crm.waitForText(detail, "Toast Test Deal");
        Crm.click(detail, R.id.image_more);
        Crm.click(detail, R.id.tv_more_follow);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast uses its own view, so its message is read from mesgTv rather than from
                // the toast's text.
                return ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                        && "关注成功".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mesgTv)).getText().toString());
            }
        });
        // Every live thread other than the test's own is scanned frame by frame. Any frame whose
        // class name starts with MToast's name, which also covers its nested and anonymous
        // classes, fails the test.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement call : thread.getValue()) {
                assertFalse(thread.getKey() != Thread.currentThread() && call.getClassName().startsWith(MToast.class.getName()));
            }
        }
    }
}
