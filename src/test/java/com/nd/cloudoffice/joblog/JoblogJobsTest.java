package com.nd.cloudoffice.joblog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.cloud.org.OrgSession;
import com.nd.cloudoffice.OfficeSession;
import com.nd.cloudoffice.joblog.activity.JbAddTemplateActivity;
import com.nd.cloudoffice.joblog.activity.JbHomeActvity;
import com.nd.cloudoffice.joblog.activity.JbManagerActivity;
import com.nd.cloudoffice.joblog.activity.JbManagerJbActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.JoblogRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The job log jobs, each from the log home: the home's templates, adding a company template to
 * the home, and the administrator's company templates.
 */
@RunWith(RobolectricTestRunner.class)
public class JoblogJobsTest {

    private static Activity home() {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.joblog/CloudLogHome");
        Activity home = Driver.next();
        assertTrue(home instanceof JbHomeActvity);
        return home;
    }

    private static AdapterView<?> grid(Activity home) {
        return (AdapterView<?>) home.findViewById(R.id.dragGridView);
    }

    private static boolean onHome(long personId, String name) {
        JSONArray list = JoblogRoutes.home(personId);
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.getJSONObject(i).getString("SName"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theLogHomeShowsTheDayWeekAndMonthTemplatesAndOnlyAnAdministratorManages() throws Exception {
        OfficeSession.signIn("jl-member", false);
        Activity home = home();
        OrgSession.waitForRow(grid(home), "日报");
        OrgSession.waitForRow(grid(home), "周报");
        OrgSession.waitForRow(grid(home), "月报");
        OrgSession.waitForRow(grid(home), "添加模板");
        assertFalse(OfficeSession.shown(home, R.id.txv_actionbar_manager));
        OfficeSession.signIn("jl-admin", true);
        assertTrue(OfficeSession.shown(home(), R.id.txv_actionbar_manager));
    }

    @Test
    public void aCompanyTemplateIsAddedToTheHome() throws Exception {
        final JSONObject me = OfficeSession.signIn("jl-adder", false);
        JoblogRoutes.addTemplate("项目周报-jl", "项目进展");
        final Activity home = home();
        OrgSession.tapRow(grid(home), "添加模板");
        final Activity add = Driver.next();
        assertTrue(add instanceof JbAddTemplateActivity);
        View row = OrgSession.waitForRow((ListView) add.findViewById(R.id.lsv_jb_template), "项目周报-jl");
        row.findViewById(R.id.btn_template_add).performClick();
        OfficeSession.waitForToast("添加成功");
        assertTrue(onHome(me.getLongValue("PersonId"), "项目周报-jl"));
        assertTrue(add.isFinishing());
        OrgSession.waitForRow(grid(home), "项目周报-jl");
    }

    @Test
    public void anAdministratorDeletesACompanyTemplate() throws Exception {
        OfficeSession.signIn("jl-boss", true);
        final JSONObject t = JoblogRoutes.addTemplate("离职交接-jl", "交接事项");
        Activity home = home();
        home.findViewById(R.id.txv_actionbar_manager).performClick();
        Activity manager = Driver.next();
        assertTrue(manager instanceof JbManagerActivity);
        OrgSession.tapText(manager, "管理企业模板");
        Activity templates = Driver.next();
        assertTrue(templates instanceof JbManagerJbActivity);
        View row = OrgSession.waitForRow((ListView) templates.findViewById(R.id.lsv_jb_template), "离职交接-jl");
        row.findViewById(R.id.btn_template_delete).performClick();
        OrgSession.answerDialog("确定");
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return JoblogRoutes.template(t.getLongValue("CtmId")) == null;
            }
        });
    }
}
