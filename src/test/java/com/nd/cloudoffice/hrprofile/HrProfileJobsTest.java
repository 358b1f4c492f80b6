package com.nd.cloudoffice.hrprofile;

import android.app.Activity;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.hrprofile.activity.HrProFileEmployeeActivity;
import com.nd.cloudoffice.hrprofile.activity.HrProFileMainActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import nd.sdp.cloudoffice.HrTests;
import nd.sdp.cloudoffice.hr.contract.view.ContractActivity;
import nd.sdp.cloudoffice.hr.stat.view.HrStatActivity;
import stubserver.HrRoutes;
import stubserver.UcRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HrProfileJobsTest {

    /** Signs in (the HR profile's calls carry the member the sign-in looked up) and opens the HR home. */
    static Activity home(String user, String... rights) {
        final long me = HrTests.start(user, rights);
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(me).equals(CloudPersonInfoBz.getPersonId());
            }
        });
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.hrprofile/mainPage");
        Activity home = Driver.next();
        assertTrue(home instanceof HrProFileMainActivity);
        return home;
    }

    @Test
    public void homeOpensContractsAndStatistics() {
        Activity home = home("hr7-home", HrRoutes.RIGHT_LIST);
        HrTests.click(HrTests.shows(home, "劳动合同"));
        assertTrue(Driver.next() instanceof ContractActivity);
        HrTests.click(HrTests.shows(home, "数据分析"));
        assertTrue(Driver.next() instanceof HrStatActivity);
    }

    @Test
    public void employeeListShowsTheStaff() {
        UcRoutes.register("hr7-list-colleague", "pwd", "档案员工甲");
        Activity home = home("hr7-employees");
        HrTests.click(HrTests.shows(home, "员工档案"));
        Activity list = Driver.next();
        assertTrue(list instanceof HrProFileEmployeeActivity);
        HrTests.shows(list, "全部员工");
        HrTests.shows(list, "档案员工甲");
    }
}
