/*
 * Checks that a member without the contract rights who opens the contract list gets a
 * no-permission dialog, and that confirming the dialog finishes the list screen.
 */
package nd.sdp.cloudoffice.hr.contract;

import android.app.Activity;

import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nd.sdp.cloudoffice.HrTests;
import nd.sdp.cloudoffice.hr.contract.view.ContractActivity;
import stubserver.OrgRoutes;
import stubserver.UcRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertTrue;

/** What the contract screens do for a member without the contract rights. */
@RunWith(RobolectricTestRunner.class)
public class ContractRulesTest {

    @Test
    public void withoutTheListRightTheListSaysSoAndCloses() {
        // the company's first member is its administrator, who holds every right
        OrgRoutes.member(UcRoutes.register("hr7-rule-first", "pwd", "合同首位成员").getLongValue("user_id"));
        // HrTests.start is given no rights here, so this later member holds no contract right.
        HrTests.start("hr7-rule-no-right");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.hr-contract/list");
        Activity list = Driver.next();
        assertTrue(list instanceof ContractActivity);
        // The latest dialog's decor view is searched for the no-permission text, read from the
        // list's own resources.
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(HrTests.inside(dialog, list.getString(R.string.contract_no_permission)) != null);
        HrTests.click(dialog.findViewById(R.id.btn_confirm));
        // After the confirm button, the list activity must be finishing.
        assertTrue(list.isFinishing());
    }
}
