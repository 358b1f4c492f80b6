/*
 * Checks the HR statistics screen against the stub server. Members and a terminated contract are
 * set up first. open then signs an account in, waits for the person id the statistics calls need,
 * clears cached charts and goes to the statistics page. The tests read the chart data ChartService
 * last kept for a chart type and sum its items by name with count. One test recreates the screen
 * and checks that each tab shows only its own chart titles.
 */
package nd.sdp.cloudoffice.hr.stat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import nd.sdp.cloudoffice.HrTests;
import nd.sdp.cloudoffice.hr.stat.model.ChartData;
import nd.sdp.cloudoffice.hr.stat.model.ChartDataItem;
import nd.sdp.cloudoffice.hr.stat.service.ChartService;
import nd.sdp.cloudoffice.hr.stat.service.CoService;
import nd.sdp.cloudoffice.hr.stat.view.HrStatActivity;
import stubserver.HrRoutes;
import stubserver.OrgRoutes;
import stubserver.UcRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatJobsTest {

    static Activity open(String user) {
        HrTests.start(user);
        // the statistics calls carry the member the sign-in looks up
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CoService.getPersonId() != null;
            }
        });
        // the charts cached until the screen is left (earlier tests' screens stay open)
        ChartService.clearRecorders();
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.hr-stat/dataAnalysis");
        Activity stat = Driver.next();
        assertTrue(stat instanceof HrStatActivity);
        return stat;
    }

    /**
     * Adds up the numbers of every item with the name, so repeated names add together. It returns
     * 0 when none matches.
     */
    static float count(ChartData data, String name) {
        float n = 0;
        for (ChartDataItem item : data.getChartDataItems()) {
            n += name.equals(item.getName()) ? item.getNum() : 0;
        }
        return n;
    }

    @Test
    public void staffCompositionChartsCountTheMembers() {
        // A new department with two members gives a known count to find in the chart.
        final long sales = OrgRoutes.department("统计销售部");
        OrgRoutes.addMember("统计员工甲", "13900007001", sales);
        OrgRoutes.addMember("统计员工乙", "13900007002", sales);
        Activity stat = open("hr7-stat-member");
        HrTests.shows(stat, "部门人数分布");
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Types 1 and 2 are waited for together. Type 1 must count 2 in the new
                // department, and the items of type 2 must add up to every person the organisation
                // routes hold.
                return ChartService.getLastDataByType(1) != null && ChartService.getLastDataByType(2) != null;
            }
        });
        assertEquals(2f, count(ChartService.getLastDataByType(1), "统计销售部"), 0);
        float all = 0;
        for (ChartDataItem item : ChartService.getLastDataByType(2).getChartDataItems()) {
            all += item.getNum();
        }
        assertEquals(OrgRoutes.people().size(), all, 0);
    }

    @Test
    public void changeAnalysisShowsTheYearsQuits() {
        // Today's date in yyyy-MM-dd is used both as the contract's end and in the range label.
        final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        UcRoutes.register("hr7-stat-quitter", "pwd", "统计离职员工");
        JSONObject quitter = OrgRoutes.member(UcRoutes.account("hr7-stat-quitter").getLongValue("user_id"));
        // The contract is ended today with the reason, so it falls inside this year's range.
        HrRoutes.addTerminatedContract(quitter.getLongValue("PersonId"), "HT-7-STAT", "2020-01-01", "2030-12-31", today, "家庭原因");
        final Activity stat = open("hr7-stat-change");
        HrTests.click(HrTests.shows(stat, "员工异动"));
        // substring(0, 4) is the year part of today's date, so the label runs from January 1 of
        // this year to today.
        HrTests.shows(stat, "统计时间：" + today.substring(0, 4) + "-01-01 至 " + today);
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChartService.getLastDataByType(10) != null;
            }
        });
        // Chart type 10 must count at least one quit under the given reason.
        assertTrue(count(ChartService.getLastDataByType(10), "家庭原因") >= 1);
    }

    static int shown(Activity activity, String text) {
        int n = 0;
        for (View v : Driver.views(activity, android.widget.TextView.class)) {
            // Only shown views are counted, so text on hidden tabs is ignored.
            n += v.isShown() && text.contentEquals(((android.widget.TextView) v).getText()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void afterTheScreenIsTurnedEachTabShowsOnlyItsOwnCharts() {
        HrTests.start("hr7-stat-turn");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.hr-stat/dataAnalysis");
        Driver.idle();
        // The started intent is taken and the activity is built from it with a controller, so the
        // test can recreate the screen as a turn would.
        Intent start = shadowOf(Driver.app()).getNextStartedActivity();
        ActivityController<HrStatActivity> screen = Robolectric.buildActivity(HrStatActivity.class, start).setup();
        HrTests.shows(screen.get(), "部门人数分布");
        screen.recreate();
        Activity stat = screen.get();
        HrTests.shows(stat, "部门人数分布");
        // After the rebuild exactly one visible chart title must remain, not a copy from each
        // creation.
        assertEquals(1, shown(stat, "部门人数分布"));
        HrTests.click(HrTests.shows(stat, "员工异动"));
        // After the change tab is clicked, the staff chart title must no longer be visible while
        // the quit-reason title shows once.
        assertEquals(0, shown(stat, "部门人数分布"));
        assertEquals(1, shown(stat, "离职原因"));
        // The controller drives this screen through to destroy.
        screen.pause().stop().destroy();
    }
}
