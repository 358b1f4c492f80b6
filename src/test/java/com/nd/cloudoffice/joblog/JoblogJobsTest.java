package com.nd.cloudoffice.joblog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.cloud.org.OrgSession;
import com.nd.cloudoffice.OfficeSession;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloudoffice.joblog.activity.JbAddActivity;
import com.nd.cloudoffice.joblog.activity.JbAddTemplateActivity;
import com.nd.cloudoffice.joblog.activity.JbEditTemplateActivity;
import com.nd.cloudoffice.joblog.activity.JbIndustryActivity;
import com.nd.cloudoffice.joblog.activity.JbHomeActvity;
import com.nd.cloudoffice.joblog.activity.JbManagerActivity;
import com.nd.cloudoffice.joblog.activity.JbManagerJbActivity;
import com.nd.cloudoffice.joblog.activity.JobLogListActivity;
import com.nd.cloudoffice.joblog.activity.JoblogDetailActivity;
import com.nd.cloudoffice.joblog.activity.JoblogSearchActivity;
import com.nd.cloudoffice.joblog.activity.JoblogVisitRecordActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.JoblogRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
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

    /** The text field of the log form under the title. */
    private static EditText field(Activity form, String title) {
        View label = Driver.withText(form, title);
        return (EditText) ((View) label.getParent()).findViewById(R.id.edt_jb);
    }

    @Test
    public void aDailyLogIsWrittenAndSentToAColleague() throws Exception {
        final JSONObject reader = OrgSession.member("jl-reader");
        final JSONObject me = OfficeSession.signIn("jl-writer", false);
        Activity home = home();
        OrgSession.tapRow(grid(home), "日报");
        Activity form = Driver.next();
        assertTrue(form instanceof JbAddActivity);
        OrgSession.waitForText(form, "今日完成工作");
        field(form, "今日完成工作").setText("接口联调完成-jl");
        form.findViewById(R.id.headPerson).performClick();
        Activity picker = Driver.next();
        assertTrue(picker instanceof CoOrgPeopleChoiceActivity);
        OrgSession.tapRow((ListView) picker.findViewById(com.nd.cloud.org.R.id.lv_allPeople), "jl-reader");
        OrgSession.tapText(picker, "OK (1)");
        OrgSession.handBack(form, picker);
        OrgSession.waitForText(form, "jl-reader");
        form.findViewById(R.id.btn_comfirm).performClick();
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject log : JoblogRoutes.logs()) {
                    if (log.getLongValue("PersonId") == me.getLongValue("PersonId")
                            && String.valueOf(log.getString("SContent")).contains("接口联调完成-jl")) {
                        return log.getJSONArray("CopyList").getJSONObject(0).getLongValue("PersonId") == reader.getLongValue("PersonId");
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void theRecipientReadsALogCommentsOnItAndSeesWhoHasRead() throws Exception {
        JSONObject writer = OrgSession.member("jl-author");
        final JSONObject me = OfficeSession.signIn("jl-recipient", false);
        final long id = JoblogRoutes.addLog(writer, "日报", "今日完成工作", "评审完成-jl", me);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.joblog/CloudLogDetailPage?logId=" + id);
        Activity detail = Driver.next();
        assertTrue(detail instanceof JoblogDetailActivity);
        OrgSession.waitForText(detail, "评审完成-jl");
        OrgSession.waitForText(detail, "jl-author");
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("收到-jl");
        detail.findViewById(R.id.iv_publish_comment).performClick();
        OrgSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONArray comments = JoblogRoutes.log(id).getJSONArray("CommentList");
                return comments.size() == 1 && "收到-jl".equals(comments.getJSONObject(0).getString("SContent"))
                        && comments.getJSONObject(0).getLongValue("PersonId") == me.getLongValue("PersonId");
            }
        });
        OrgSession.waitForText(detail, "收到-jl");
        detail.findViewById(R.id.read_case).performClick();
        Activity record = Driver.next();
        assertTrue(record instanceof JoblogVisitRecordActivity);
        OrgSession.waitForText(record, "已读 (1)");
        OrgSession.waitForText(record, "jl-recipient");
    }

    @Test
    public void receivedLogsAreListedWithTheirWriterAndContent() throws Exception {
        JSONObject writer = OrgSession.member("jl-sender");
        JSONObject me = OfficeSession.signIn("jl-inbox", false);
        JoblogRoutes.addLog(writer, "周报", "本周完成工作", "周报内容-jl", me);
        JoblogRoutes.addLog(me, "周报", "本周完成工作", "自己的周报-jl", writer);
        Activity home = home();
        OrgSession.tapText(home, "我收到的");
        Activity list = Driver.next();
        assertTrue(list instanceof JobLogListActivity);
        OrgSession.waitForText(list, "周报内容-jl");
        OrgSession.waitForText(list, "jl-sender");
        assertFalse(Driver.text(list).contains("自己的周报-jl"));
    }

    @Test
    public void searchingTheReceivedLogsFindsTheOnesWithTheWords() throws Exception {
        JSONObject writer = OrgSession.member("jl-finder-from");
        JSONObject me = OfficeSession.signIn("jl-finder", false);
        JoblogRoutes.addLog(writer, "日报", "今日完成工作", "合同审批流程-jl", me);
        JoblogRoutes.addLog(writer, "日报", "今日完成工作", "客户回访-jl", me);
        OrgSession.tapText(home(), "我收到的");
        Activity list = Driver.next();
        list.findViewById(R.id.btn_search).performClick();
        final Activity search = Driver.next();
        assertTrue(search instanceof JoblogSearchActivity);
        ((EditText) search.findViewById(R.id.xe_search)).setText("审批");
        OrgSession.waitForText(search, "审批流程-jl");
        OrgSession.waitForText(search, "jl-finder-from");
        assertFalse(Driver.text(search).contains("客户回访-jl"));
        ((EditText) search.findViewById(R.id.xe_search)).setText("没有这样的日志");
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OfficeSession.shown(search, R.id.list_empty);
            }
        });
    }

    @Test
    public void anAdministratorStartsACompanyTemplateFromAnIndustryOne() throws Exception {
        OfficeSession.signIn("jl-chief", true);
        home().findViewById(R.id.txv_actionbar_manager).performClick();
        OrgSession.tapText(Driver.next(), "管理企业模板");
        OrgSession.tapText(Driver.next(), "添加企业模板");
        Activity industries = Driver.next();
        assertTrue(industries instanceof JbIndustryActivity);
        OrgSession.waitForText(industries, "软件");
        OrgSession.tapText(industries, "迭代周报");
        Activity editor = Driver.next();
        assertTrue(editor instanceof JbEditTemplateActivity);
        EditText title = (EditText) editor.findViewById(R.id.edt_jb_template_title);
        assertEquals("迭代周报", title.getText().toString());
        title.setText("迭代周报-jl");
        editor.findViewById(R.id.btn_comfirm).performClick();
        OfficeSession.waitForToast("保存成功");
        JSONObject saved = JoblogRoutes.template("迭代周报-jl");
        assertTrue(saved.getString("STemp").contains("遗留问题"));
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
