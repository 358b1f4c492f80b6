/*
 * Robolectric tests for the HR profile screens that check two refusals. A quick add with a
 * malformed mobile shows a toast and files nobody. A list with an empty name is refused, and the
 * default list cannot be deleted. Each test opens the employee list through HrProfileJobsTest's
 * helpers and uses Driver.next() to reach each screen the last tap started. It then checks the
 * latest toast and what the stub server holds.
 */
package com.nd.cloudoffice.hrprofile;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.cloudoffice.HrTests;
import stubserver.HrRoutes;
import stubserver.OrgRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The checks the HR profile's forms and lists make before they send anything. */
@RunWith(RobolectricTestRunner.class)
public class HrProfileRulesTest {

    @Test
    public void quickAddRefusesAMalformedMobile() {
        OrgRoutes.department("人事部");
        Activity list = HrProfileJobsTest.employees("hr7-rule-mobile");
        HrTests.click(list.findViewById(R.id.add));
        Activity create = Driver.next();
        HrTests.type(create, "姓名", "号码错员工");
        // Seven digits, too short to be a mobile number, so the form should refuse before it sends
        // anything.
        HrTests.type(create, "手机号码", "1380000");
        HrProfileJobsTest.pickDepartment(create, R.id.company, "人事部");
        HrProfileJobsTest.pickDepartment(create, R.id.department, "人事部");
        HrTests.click(create.findViewById(R.id.complete_button));
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request, so the stub holds no file under the name typed
        // above.
        assertNull(HrProfileJobsTest.fileNamed("号码错员工"));
    }

    @Test
    public void aListNeedsANameAndTheDefaultOneStays() {
        Activity list = HrProfileJobsTest.employees("hr7-rule-lists");
        // The stub server keys its lists by this person id, which the last assertion reads back.
        long me = HrTests.personId();
        HrTests.click(list.findViewById(R.id.icon_category));
        Activity lists = Driver.next();
        HrTests.click(lists.findViewById(R.id.add_category));
        Activity create = Driver.next();
        ((EditText) create.findViewById(R.id.category_title)).setText("");
        HrTests.click(create.findViewById(R.id.title_bar_sure));
        assertEquals("列表名称不能为空", ShadowToast.getTextOfLatestToast());
        // A refused form stays open. It is finished here by hand so the list screen is the one
        // acted on next.
        assertTrue(!create.isFinishing());
        create.finish();
        HrTests.click(HrProfileJobsTest.rowOf(HrTests.shows(lists, "全部员工")).findViewById(R.id.btn_delete));
        assertEquals("默认列表不能删除", ShadowToast.getTextOfLatestToast());
        // The refused delete leaves the stub with only the default list.
        assertEquals(java.util.Arrays.asList("全部员工"), HrRoutes.listNames(me));
    }
}
