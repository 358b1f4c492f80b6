package nd.sdp.cloudoffice.hr.contract;

import android.app.Activity;

import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import nd.sdp.cloudoffice.HrTests;
import nd.sdp.cloudoffice.hr.contract.service.CoService;
import nd.sdp.cloudoffice.hr.contract.view.ContractActivity;
import stubserver.HrRoutes;
import stubserver.UcRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {

    static void signedInWithRights(String user) {
        HrTests.start(user, HrRoutes.RIGHT_LIST, HrRoutes.RIGHT_EDIT);
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CoService.hasListPermit() && CoService.hasEditPermit();
            }
        });
    }

    @Test
    public void listsShowTheStaffWaitingForAContract() {
        UcRoutes.register("hr7-list-staff", "pwd", "待签员工甲");
        signedInWithRights("hr7-list-admin");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.hr-contract/list");
        Activity list = Driver.next();
        assertTrue(list instanceof ContractActivity);
        HrTests.click(HrTests.shows(list, "待签合同"));
        HrTests.shows(list, "待签员工甲");
    }
}
