package com.nd.cloudoffice.joblog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.cloud.org.OrgSession;
import com.nd.cloudoffice.OfficeSession;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloudoffice.joblog.activity.ImagePreviewActivity1;
import com.nd.cloudoffice.joblog.activity.JbAddActivity;
import com.nd.cloudoffice.joblog.activity.JbAddCopysActivity;
import com.nd.cloudoffice.joblog.activity.JbAddTemplateActivity;
import com.nd.cloudoffice.joblog.activity.JbEditTemplateActivity;
import com.nd.cloudoffice.joblog.activity.JbIndustryActivity;
import com.nd.cloudoffice.joblog.activity.JbHomeActvity;
import com.nd.cloudoffice.joblog.activity.JbManagerActivity;
import com.nd.cloudoffice.joblog.activity.JbManagerJbActivity;
import com.nd.cloudoffice.business.BusinessListJobsTest;
import com.nd.cloudoffice.joblog.activity.JobLogListActivity;
import com.nd.cloudoffice.joblog.activity.JoblogDetailActivity;
import com.nd.cloudoffice.joblog.activity.JoblogSearchActivity;
import com.nd.cloudoffice.joblog.activity.JoblogVisitRecordActivity;
import com.nd.cloudoffice.joblog.adapter.JobLogAdapter;
import com.nd.cloudoffice.joblog.entity.RepWorklog;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.JoblogRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job log jobs, each from the log home: the home's templates, adding a company template to
 * the home, and the administrator's company templates.
 */
@RunWith(RobolectricTestRunner.class)
public class JoblogJobsTest {

    /**
     * Opens the log home by its address and checks that the screen started is the home activity.
     */
    private static Activity home() {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.joblog/CloudLogHome");
        Activity home = Driver.next();
        assertTrue(home instanceof JbHomeActvity);
        return home;
    }

    private static AdapterView<?> grid(Activity home) {
        return (AdapterView<?>) home.findViewById(R.id.dragGridView);
    }

    /**
     * Scans the person's home list on the stub for a template with exactly this SName.
     */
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
        // A member's home has no manager entry. After signing in as an administrator, a freshly
        // opened home shows it.
        assertFalse(OfficeSession.shown(home, R.id.txv_actionbar_manager));
        OfficeSession.signIn("jl-admin", true);
        assertTrue(OfficeSession.shown(home(), R.id.txv_actionbar_manager));
    }

    @Test
    public void aCompanyTemplateIsAddedToTheHome() throws Exception {
        final JSONObject me = OfficeSession.signIn("jl-adder", false);
        // The company template is seeded before the home opens, so the add screen lists it.
        JoblogRoutes.addTemplate("项目周报-jl", "项目进展");
        final Activity home = home();
        OrgSession.tapRow(grid(home), "添加模板");
        final Activity add = Driver.next();
        assertTrue(add instanceof JbAddTemplateActivity);
        View row = OrgSession.waitForRow((ListView) add.findViewById(R.id.lsv_jb_template), "项目周报-jl");
        OfficeSession.click(row, R.id.btn_template_add);
        OfficeSession.waitForToast("添加成功");
        assertTrue(onHome(me.getLongValue("PersonId"), "项目周报-jl"));
        // Adding a template closes the add screen, and the home's grid picks the new template up.
        assertTrue(add.isFinishing());
        OrgSession.waitForRow(grid(home), "项目周报-jl");
    }

    /** The text field of the log form under the title. */
    private static EditText field(Activity form, String title) {
        // Finds the label by its text, then looks for edt_jb inside the label's parent. The label
        // and its field must share a parent.
        View label = Driver.withText(form, title);
        return (EditText) ((View) label.getParent()).findViewById(R.id.edt_jb);
    }

    /** Picks the colleague in the people picker that the screen's 添加人员 opens. */
    private static void pick(Activity screen, String name) {
        // The picker's confirm label carries the count chosen, so "确定(1)" means exactly one person
        // is picked. handBack delivers the picker's result to the screen, which then shows the
        // name.
        OfficeSession.click(screen, R.id.headPerson);
        Activity picker = Driver.next();
        assertTrue(picker instanceof CoOrgPeopleChoiceActivity);
        OrgSession.tapRow((ListView) picker.findViewById(com.nd.cloud.org.R.id.lv_allPeople), name);
        OrgSession.tapText(picker, "确定(1)");
        OrgSession.handBack(screen, picker);
        OrgSession.waitForText(screen, name);
    }

    @Test
    public void aDailyLogIsWrittenAndSentToAColleague() throws Exception {
        // The reader's record is fetched before signing in as the writer, to compare person ids
        // below.
        final JSONObject reader = OrgSession.member("jl-reader");
        final JSONObject me = OfficeSession.signIn("jl-writer", false);
        Activity home = home();
        OrgSession.tapRow(grid(home), "日报");
        Activity form = Driver.next();
        assertTrue(form instanceof JbAddActivity);
        OrgSession.waitForText(form, "今日完成工作");
        field(form, "今日完成工作").setText("接口联调完成-jl");
        pick(form, "jl-reader");
        OfficeSession.click(form, R.id.btn_comfirm);
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finds the writer's log with the text. String.valueOf turns a missing SContent
                // into "null" so contains does not throw. Once found, the log's first copy must be
                // the reader. A wrong copy returns false and the wait goes on.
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

    /** The period that the date row of the log form shows. */
    private static String period(Activity form) {
        // Uses the same parent lookup as field, but reads the date text next to the 日期 label.
        View label = Driver.withText(form, "日期");
        return ((TextView) ((View) label.getParent()).findViewById(R.id.txv_jb_date)).getText().toString();
    }

    @Test
    public void aDailyLogDraftReopensOnTheDayPickedForIt() throws Exception {
        OfficeSession.signIn("jl-drafter", false);
        OrgSession.tapRow(grid(home()), "日报");
        Activity form = Driver.next();
        OrgSession.waitForText(form, "今日完成工作");
        // Waits until the workers have loaded the form, so the date row shows the period before it
        // is read.
        Driver.waitForWorkers();
        String today = period(form);
        // Tapping the shown date opens the wheel dialog.
        OrgSession.tapText(form, today);
        // the days to pick from: the two before and today, between the wheel's blank ends
        ViewGroup days = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.wva)).getChildAt(0);
        // Any day but today will do. The assertion after confirming checks that the period
        // changed.
        days.getChildAt(2).performClick();
        OrgSession.answerDialog("确定");
        String yesterday = period(form);
        assertFalse(today.equals(yesterday));
        // Leaving without sending keeps the draft. Reopening the daily form must show the day
        // picked, not today.
        OfficeSession.click(form, R.id.btn_ationbar_back);
        OrgSession.tapRow(grid(home()), "日报");
        Activity again = Driver.next();
        OrgSession.waitForText(again, "今日完成工作");
        Driver.waitForWorkers();
        assertEquals(yesterday, period(again));
    }

    @Test
    public void theRecipientReadsALogCommentsOnItAndSeesWhoHasRead() throws Exception {
        JSONObject writer = OrgSession.member("jl-author");
        final JSONObject me = OfficeSession.signIn("jl-recipient", false);
        // Seeds a log from the author with the recipient as its copy. The returned id opens the
        // detail below.
        final long id = JoblogRoutes.addLog(writer, "日报", "今日完成工作", "评审完成-jl", me);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.joblog/CloudLogDetailPage?logId=" + id);
        Activity detail = Driver.next();
        assertTrue(detail instanceof JoblogDetailActivity);
        OrgSession.waitForText(detail, "评审完成-jl");
        OrgSession.waitForText(detail, "jl-author");
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("收到-jl");
        OfficeSession.click(detail, R.id.iv_publish_comment);
        OrgSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one comment must be stored, with this text and this reader as its
                // author.
                JSONArray comments = JoblogRoutes.log(id).getJSONArray("CommentList");
                return comments.size() == 1 && "收到-jl".equals(comments.getJSONObject(0).getString("SContent"))
                        && comments.getJSONObject(0).getLongValue("PersonId") == me.getLongValue("PersonId");
            }
        });
        OrgSession.waitForText(detail, "收到-jl");
        OfficeSession.click(detail, R.id.read_case);
        Activity record = Driver.next();
        assertTrue(record instanceof JoblogVisitRecordActivity);
        // The read record counts one reader, the recipient who just opened the log.
        OrgSession.waitForText(record, "已读 (1)");
        OrgSession.waitForText(record, "jl-recipient");
    }

    @Test
    public void receivedLogsAreListedWithTheirWriterAndContent() throws Exception {
        JSONObject writer = OrgSession.member("jl-sender");
        JSONObject me = OfficeSession.signIn("jl-inbox", false);
        // Marking one attachment makes the row show its attachment icon.
        JoblogRoutes.log(JoblogRoutes.addLog(writer, "周报", "本周完成工作", "周报内容-jl", me)).put("Lattachnum", 1);
        // A log the member sent to someone else must not appear among the logs received.
        JoblogRoutes.addLog(me, "周报", "本周完成工作", "自己的周报-jl", writer);
        final Activity home = home();
        // the unread mark by 我收到的, the row's unread badge and attachment icon show, each with a size
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OfficeSession.shown(home, R.id.imv_jb_new);
            }
        });
        OfficeSession.tappable(home.findViewById(R.id.imv_jb_new));
        OrgSession.tapText(home, "我收到的");
        Activity list = Driver.next();
        assertTrue(list instanceof JobLogListActivity);
        OrgSession.waitForText(list, "周报内容-jl");
        OrgSession.waitForText(list, "jl-sender");
        assertFalse(Driver.text(list).contains("自己的周报-jl"));
        // the title row above the list, and the list down to the page's foot
        View rows = list.findViewById(R.id.srl_job_list_refresh);
        for (int id : new int[]{R.id.btn_ationbar_back, R.id.tv_title, R.id.btn_search, R.id.tv_filter}) {
            // Every header control ends at or above the top of the refresh layout.
            assertTrue(list.findViewById(id).getBottom() <= rows.getTop());
        }
        // The list's bottom edge meets the bottom of the window's content area.
        assertEquals(list.findViewById(android.R.id.content).getHeight(), rows.getBottom());
        OfficeSession.tappable(list.findViewById(R.id.ranking));
        OfficeSession.tappable(list.findViewById(R.id.file));
        // the log read, back on the list its row has no unread badge
        Driver.tap(list, "周报内容-jl");
        assertTrue(Driver.next() instanceof JoblogDetailActivity);
        // Once the log has been read, its row's unread badge is gone.
        assertFalse(list.findViewById(R.id.ranking).isShown());
    }

    @Test
    public void pullingUpTheReceivedLogsBringsTheOlderOnesEachOnce() throws Exception {
        JSONObject writer = OrgSession.member("jl-paged-from");
        JSONObject me = OfficeSession.signIn("jl-paged", false);
        for (int i = 1; i <= 25; i++) {
            // Log i is dated 26 − i minutes ago. Log 1 is the oldest at 25 minutes ago, and log 25
            // the newest at 1 minute ago, so a newest-first list starts with log 25.
            JoblogRoutes.log(JoblogRoutes.addLog(writer, "日报", "今日完成工作", "第" + i + "篇-jl", me))
                    .put("DDate", new Date(System.currentTimeMillis() - (26 - i) * 60000L));
        }
        OrgSession.tapText(home(), "我收到的");
        Activity list = Driver.next();
        OrgSession.waitForText(list, "第25篇-jl");
        Driver.waitForWorkers();
        // The adapter's dataList is the same list object the screen appends to, so shown grows as
        // further pages load.
        Field adapter = JobLogListActivity.class.getDeclaredField("mAdapter");
        adapter.setAccessible(true);
        List<RepWorklog> shown = ((JobLogAdapter) adapter.get(list)).dataList;
        // The first page holds 20 of the 25 logs.
        assertEquals(20, shown.size());
        // the person drags to the list's end: the next page follows on from the first 20
        View rows = list.findViewById(R.id.rv_job_data);
        // Drags at most 30 times and stops as soon as the list grows past the first page.
        for (int i = 0; i < 30 && shown.size() == 20; i++) {
            BusinessListJobsTest.dragUp(rows);
            Driver.waitForWorkers();
        }
        // Exactly 25 rows, with the oldest log last, means the second page added the five older
        // logs, each once.
        assertEquals(25, shown.size());
        assertTrue(shown.get(24).getSContent().contains("第1篇-jl"));
    }

    @Test
    @Config(qualifiers = "h640dp") // a phone's height: the filter's options down to 确定
    public void theUnreadFilterListsTheReceivedLogsNotYetRead() throws Exception {
        JSONObject writer = OrgSession.member("jl-unread-from");
        JSONObject me = OfficeSession.signIn("jl-unread", false);
        JoblogRoutes.addLog(writer, "日报", "今日完成工作", "还没看的-jl", me);
        long read = JoblogRoutes.addLog(writer, "日报", "今日完成工作", "看过的-jl", me);
        // The first copy's Lflag of 1 marks this log as read by the recipient.
        JoblogRoutes.log(read).getJSONArray("CopyList").getJSONObject(0).put("Lflag", 1);
        OrgSession.tapText(home(), "我收到的");
        final Activity list = Driver.next();
        OrgSession.waitForText(list, "看过的-jl");
        OfficeSession.click(list, R.id.tv_filter);
        Field pop = JobLogListActivity.class.getDeclaredField("pop");
        pop.setAccessible(true);
        // The popup is created by tapping the filter. Its content view holds the unread option and
        // the confirm button.
        View filter = ((PopupWindow) pop.get(list)).getContentView();
        OfficeSession.click(filter, R.id.noread);
        OfficeSession.click(filter, R.id.iv_confirm);
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Driver.text(list).contains("看过的-jl");
            }
        });
        OrgSession.waitForText(list, "还没看的-jl");
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void turningTheUnreadFilterOffListsTheReadLogsAgain() throws Exception {
        JSONObject writer = OrgSession.member("jl-reread-from");
        JSONObject me = OfficeSession.signIn("jl-reread", false);
        JoblogRoutes.addLog(writer, "日报", "今日完成工作", "未读的-jl", me);
        long read = JoblogRoutes.addLog(writer, "日报", "今日完成工作", "已读的-jl", me);
        JoblogRoutes.log(read).getJSONArray("CopyList").getJSONObject(0).put("Lflag", 1);
        OrgSession.tapText(home(), "我收到的");
        final Activity list = Driver.next();
        OrgSession.waitForText(list, "已读的-jl");
        Field pop = JobLogListActivity.class.getDeclaredField("pop");
        pop.setAccessible(true);
        // The popup already exists before the first tap on the filter. This same content view is
        // used for both rounds below.
        View filter = ((PopupWindow) pop.get(list)).getContentView();
        OfficeSession.click(list, R.id.tv_filter);
        OfficeSession.click(filter, R.id.noread);
        OfficeSession.click(filter, R.id.iv_confirm);
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Driver.text(list).contains("已读的-jl");
            }
        });
        OfficeSession.click(list, R.id.tv_filter);
        // Tapping the unread option a second time turns it off, so the read log is listed again.
        OfficeSession.click(filter, R.id.noread);
        OfficeSession.click(filter, R.id.iv_confirm);
        OrgSession.waitForText(list, "已读的-jl");
    }

    @Test
    public void searchingTheReceivedLogsFindsTheOnesWithTheWords() throws Exception {
        JSONObject writer = OrgSession.member("jl-finder-from");
        JSONObject me = OfficeSession.signIn("jl-finder", false);
        JoblogRoutes.addLog(writer, "日报", "今日完成工作", "合同审批流程-jl", me);
        JoblogRoutes.addLog(writer, "日报", "今日完成工作", "客户回访-jl", me);
        OrgSession.tapText(home(), "我收到的");
        Activity list = Driver.next();
        OfficeSession.click(list, R.id.btn_search);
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
    public void aSearchRowShowsItsOwnLogsContentAfterAnEarlierSearch() throws Exception {
        JSONObject writer = OrgSession.member("jl-refind-from");
        JSONObject me = OfficeSession.signIn("jl-refind", false);
        JoblogRoutes.addLog(writer, "日报", "今日完成工作", "合同审批流程-jl", me);
        // The search word below appears only in this log's title 周会安排, not in its content.
        JoblogRoutes.addLog(writer, "日报", "周会安排", "下午三点-jl", me);
        OrgSession.tapText(home(), "我收到的");
        Activity list = Driver.next();
        OfficeSession.click(list, R.id.btn_search);
        final Activity search = Driver.next();
        ((EditText) search.findViewById(R.id.xe_search)).setText("审批");
        OrgSession.waitForText(search, "审批流程-jl");
        // the word is only in the second log's title: its row shows its own content
        ((EditText) search.findViewById(R.id.xe_search)).setText("周会");
        OrgSession.waitForText(search, "下午三点-jl");
        assertFalse(Driver.text(search).contains("审批流程-jl"));
    }

    @Test
    public void anAdministratorStartsACompanyTemplateFromAnIndustryOne() throws Exception {
        OfficeSession.signIn("jl-chief", true);
        OfficeSession.click(home(), R.id.txv_actionbar_manager);
        OrgSession.tapText(Driver.next(), "管理企业模板");
        // From the manager screen: company templates, then add one from an industry template.
        OrgSession.tapText(Driver.next(), "添加企业模板");
        Activity industries = Driver.next();
        assertTrue(industries instanceof JbIndustryActivity);
        OrgSession.waitForText(industries, "软件");
        OrgSession.tapText(industries, "迭代周报");
        Activity editor = Driver.next();
        assertTrue(editor instanceof JbEditTemplateActivity);
        EditText title = (EditText) editor.findViewById(R.id.edt_jb_template_title);
        // The editor opens with the industry template's title filled in.
        assertEquals("迭代周报", title.getText().toString());
        title.setText("迭代周报-jl");
        OfficeSession.click(editor, R.id.btn_comfirm);
        OfficeSession.waitForToast("保存成功");
        JSONObject saved = JoblogRoutes.template("迭代周报-jl");
        // The saved template keeps the industry template's sections, one of which is 遗留问题.
        assertTrue(saved.getString("STemp").contains("遗留问题"));
    }

    @Test
    public void anAdministratorDeletesACompanyTemplate() throws Exception {
        OfficeSession.signIn("jl-boss", true);
        // The seeded template's CtmId is used to check that it was deleted.
        final JSONObject t = JoblogRoutes.addTemplate("离职交接-jl", "交接事项");
        Activity home = home();
        OfficeSession.click(home, R.id.txv_actionbar_manager);
        Activity manager = Driver.next();
        assertTrue(manager instanceof JbManagerActivity);
        OrgSession.tapText(manager, "管理企业模板");
        Activity templates = Driver.next();
        assertTrue(templates instanceof JbManagerJbActivity);
        View row = OrgSession.waitForRow((ListView) templates.findViewById(R.id.lsv_jb_template), "离职交接-jl");
        OfficeSession.click(row, R.id.btn_template_delete);
        // Deletion asks for confirmation first.
        OrgSession.answerDialog("确定");
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return JoblogRoutes.template(t.getLongValue("CtmId")) == null;
            }
        });
    }

    @Test
    public void theWriterAddsACcToASentLog() throws Exception {
        JSONObject first = OrgSession.member("jl-cc-first");
        final JSONObject added = OrgSession.member("jl-cc-added");
        JSONObject me = OfficeSession.signIn("jl-cc-writer", false);
        final long id = JoblogRoutes.addLog(me, "日报", "今日完成工作", "抄送补充-jl", first);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.joblog/CloudLogDetailPage?logId=" + id);
        final Activity detail = Driver.next();
        OrgSession.waitForText(detail, "抄送补充-jl");
        OfficeSession.click(detail, R.id.iv_copy);
        Activity copies = Driver.next();
        assertTrue(copies instanceof JbAddCopysActivity);
        pick(copies, "jl-cc-added");
        OfficeSession.click(copies, R.id.btn_comfirm);
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONArray cc = JoblogRoutes.log(id).getJSONArray("CopyList");
                // The added person is stored after the first copy, making two copies in all.
                return cc.size() == 2 && cc.getJSONObject(1).getLongValue("PersonId") == added.getLongValue("PersonId");
            }
        });
        // The detail's copy count now reads two.
        OrgSession.waitForText(detail, "of 2");
    }

    /** Touches the grid at the middle of its cell. */
    private static void touch(View grid, int action, int position) {
        // Picks the grid's visible child at this index, not an adapter position, and touches its
        // centre. The main looper then idles for the long-press timeout plus 200 ms, so a DOWN
        // event turns into a long press. For example, with a 500 ms timeout the clock moves 700
        // ms.
        View cell = ((AdapterView<?>) grid).getChildAt(position);
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0);
        grid.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
    }

    @Test
    public void aTemplateDraggedOnTheHomeKeepsItsPlace() throws Exception {
        final JSONObject me = OfficeSession.signIn("jl-dragger", false);
        Activity home = home();
        AdapterView<?> grid = grid(home);
        OrgSession.waitForRow(grid, "月报");
        // Long-pressing the first cell (日报), moving to the third and releasing there gives the
        // order 周报, 月报, 日报. The stub must store that order once 完成 is tapped.
        touch(grid, MotionEvent.ACTION_DOWN, 0);
        touch(grid, MotionEvent.ACTION_MOVE, 2);
        touch(grid, MotionEvent.ACTION_UP, 2);
        OrgSession.tapRow(grid, "完成");
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONArray order = JoblogRoutes.home(me.getLongValue("PersonId"));
                return "周报".equals(order.getJSONObject(0).getString("SName")) && "月报".equals(order.getJSONObject(1).getString("SName"))
                        && "日报".equals(order.getJSONObject(2).getString("SName"));
            }
        });
        // After 完成, the grid leaves drag mode and shows the add cell again.
        OrgSession.waitForRow(grid, "添加模板");
    }

    /** What the camera does: the photo is written where the form asked, and handed back. */
    private static void takePhoto(Activity form, final int count) throws Exception {
        // count is the number of photos taken so far, so the add cell sits at that position. Its
        // view is built fresh from the adapter and clicked to start the camera.
        AdapterView<?> pictures = (AdapterView<?>) form.findViewById(R.id.grid_select_pic);
        pictures.getAdapter().getView(count, null, pictures).performClick();
        Driver.idle();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // Writes a 4 × 4 JPEG to the location the form put in EXTRA_OUTPUT. The result carries no
        // data, so the form must read the photo from there.
        OutputStream out = Driver.app().getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // imageUrls is static on JbAddActivity, so the wait counts every photo taken so
                // far: 1 after the first call and 2 after the second.
                return JbAddActivity.imageUrls.size() == count + 1;
            }
        });
    }

    @Test
    public void aDailyLogWithTwoPhotosShowsThemInItsDetail() throws Exception {
        JSONObject reader = OrgSession.member("jl-photo-reader");
        final JSONObject me = OfficeSession.signIn("jl-photographer", false);
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrgSession.tapRow(grid(home()), "日报");
        Activity form = Driver.next();
        OrgSession.waitForText(form, "今日完成工作");
        field(form, "今日完成工作").setText("现场照片-jl");
        takePhoto(form, 0);
        takePhoto(form, 1);
        pick(form, "jl-photo-reader");
        OfficeSession.click(form, R.id.btn_comfirm);
        // An anonymous class cannot assign a local variable, so the found log is passed out
        // through this one-element array.
        final JSONObject[] sent = new JSONObject[1];
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                sent[0] = written(me, "现场照片-jl");
                return sent[0] != null;
            }
        });
        // Both photos were sent as attachments of the one log.
        assertEquals(2, sent[0].getJSONArray("AttachList").size());
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.joblog/CloudLogDetailPage?logId=" + sent[0].getLongValue("WrkId"));
        final Activity detail = Driver.next();
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AdapterView<?> pictures = (AdapterView<?>) detail.findViewById(R.id.image_container);
                return pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2;
            }
        });
        // on the default screen both pictures show, without the form's delete, and one opens
        Driver.idle();
        AdapterView<?> pictures = (AdapterView<?>) detail.findViewById(R.id.image_container);
        assertEquals(2, pictures.getChildCount());
        OfficeSession.tappable(detail.findViewById(R.id.btn_ationbar_back));
        View second = pictures.getChildAt(1);
        OfficeSession.tappable(second);
        // The detail's picture cells hide the delete mark that the form shows.
        assertFalse(second.findViewById(R.id.delete).isShown());
        second.performClick();
        Activity preview = Driver.next();
        assertTrue(preview instanceof ImagePreviewActivity1);
        // below the picture: delete and back
        OfficeSession.tappable(preview.findViewById(R.id.btn_image_delete));
        OfficeSession.click(preview, R.id.back);
        assertTrue(preview.isFinishing());
    }


    /** The log the member wrote with the words, or null. */
    private static JSONObject written(JSONObject writer, String words) {
        // Returns the first stub log by the writer whose content contains the words, or null.
        // String.valueOf turns missing content into "null".
        for (JSONObject log : JoblogRoutes.logs()) {
            if (log.getLongValue("PersonId") == writer.getLongValue("PersonId") && String.valueOf(log.getString("SContent")).contains(words)) {
                return log;
            }
        }
        return null;
    }

    @Test
    public void aWeeklyLogStartsFromLastWeeksPlanAndPlansTheNextWeek() throws Exception {
        JSONObject reader = OrgSession.member("jl-week-reader");
        final JSONObject me = OfficeSession.signIn("jl-weekly", false);
        long last = JoblogRoutes.addLog(me, "周报", "下周工作计划", "接口联调-jl", reader);
        // Dates last week's log 6 days back, 518,400,000 ms. Its 下周工作计划 is the plan the new weekly
        // form starts from.
        JoblogRoutes.log(last).put("DDate", new Date(System.currentTimeMillis() - 6 * 24 * 3600 * 1000L));
        OrgSession.tapRow(grid(home()), "周报");
        final Activity form = Driver.next();
        OrgSession.waitForText(form, "下周工作计划");
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The form fills 本周完成工作 from last week's plan, which arrives after the form has
                // loaded, hence the wait.
                return "接口联调-jl".equals(field(form, "本周完成工作").getText().toString());
            }
        });
        field(form, "下周工作计划").setText("灰度上线-jl");
        pick(form, "jl-week-reader");
        OfficeSession.click(form, R.id.btn_comfirm);
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONObject log = written(me, "灰度上线-jl");
                // The sent log keeps the carried-over plan alongside the new plan for next week.
                return log != null && log.getString("SContent").contains("接口联调-jl");
            }
        });
    }
}
