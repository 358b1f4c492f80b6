/*
 * Drives the ERP pickers under Robolectric against the stub server. One test seeds a two-level
 * project tree and an often-used entry, opens the schedule edit page on a fresh device, picks the
 * project and hands the picker's result back to the page. The other searches a colleague by name
 * and checks the code and name the person picker returns. setUp seeds one person before starting
 * the program signed in, and tearDown waits for the ERP pool to settle so background work does not
 * run into the next test.
 */
package com.erp.android;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.android.view.SelectPerson;
import com.nd.cloudoffice.OfficeSession;
import com.nd.erp.CloudTests;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import nd.erp.sdk.ErpUserConfig;
import stubserver.ErpRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErpPickerTest {

    @Before
    public void setUp() throws Exception {
        // The search test types the first two characters of this name and expects code 100300 and
        // this full name back.
        ErpRoutes.addPerson("100300", "诸葛六", "D02", "市场部", "13800000002");
        ErpTests.start("erppicker");
    }

    @After
    public void tearDown() throws Exception {
        ErpTests.settle();
    }

    @Test
    public void anOftenUsedProjectIsPickedForAnActivity() throws Exception {
        // X3401 has no parent and is the root; the next two projects hang under it.
        ErpRoutes.addProject("X3401", "研发平台", null);
        ErpRoutes.addProject("X3402", "移动办公", "X3401");
        ErpRoutes.addProject("X3403", "移动考勤", "X3401"); // the picker sorts two or more by their pinyin heads
        // The often-used entry for the signed-in user points at X3402, so that project is the one
        // offered in the often-used list.
        ErpRoutes.addOften(ErpUserConfig.getInstance().getUserCode(), null, "X3402");
        // Wipes the local databases and clears every preferences file, then signs in again, so the
        // program starts with none of the data setUp's start stored.
        ErpTests.startOnAnotherDevice("erppicker");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.timetable/timeEditPage");
        Activity add = Driver.next();
        OfficeSession.click(add, R.id.addEvent_tpl_xm);
        Activity picker = Driver.next();
        // With often-used entries present, the picker opens without its search box showing.
        assertFalse(picker.findViewById(R.id.selectproject_edit).isShown());
        // The row label joins the parent's name and the child's name with a hyphen.
        CloudTests.tapItem(picker, "研发平台-移动办公");
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to the edit page by hand.
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Driver.waitForText(add, "研发平台-移动办公");
    }

    @Test
    public void aColleagueFoundByNameIsHandedBack() {
        // Built on its own, without an opening page, so the result is read straight from the
        // picker.
        final Activity picker = Robolectric.buildActivity(SelectPerson.class).setup().get();
        ((TextView) picker.findViewById(R.id.selectperson_edit)).setText("诸葛");
        OfficeSession.click(picker, R.id.selectperson_btn);
        final ListView list = (ListView) picker.findViewById(R.id.selectperson_list);
        // The condition holds only once the list has exactly one row, the seeded person matching
        // the typed prefix.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        final ImageView head = (ImageView) list.getChildAt(0).findViewById(R.id.selectperson_headPic);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // the server's photo of the colleague (the 8-pixel placeholder: they put none), not the 24-pixel default face
                return head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 8;
            }
        });
        // A null view with position 0 still fires the list's item-click listener for the first
        // row.
        list.performItemClick(null, 0, 0);
        // The result is read only after the picker starts finishing.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return picker.isFinishing();
            }
        });
        assertEquals("100300", shadowOf(picker).getResultIntent().getStringExtra("personCode"));
        assertEquals("诸葛六", shadowOf(picker).getResultIntent().getStringExtra("personName"));
    }
}
