/*
 * These tests cover the study home's channels. Each one writes the channel list through
 * channels(), puts records into the EleRoutes stub, signs in, and opens the main page. Most of
 * them pull to refresh and then check rows, ordering or the screen a tap opens. setUp starts the
 * host before every test and tearDown closes the screens each test opened. The h1200dp qualifier
 * gives a screen 1200dp tall.
 */
package com.nd.hy.android.elearning;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchChannelActivity;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchFragment;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubserver.EleRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study home's channels and the page of recommendations: career plans, cloud courses, recommended items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class EleChannelsTest {
    /**
     * Ele.start must run before any sign-in or page, since it starts the host that e-learning
     * starts with.
     */
    @Before
    public void setUp() {
        Ele.start();
        Driver.closeOnLeaving();
    }

    @After
    public void tearDown() {
        Driver.closeAll();
    }

    /**
     * Takes type and title pairs. For example, ("train", "Trainings", "other", "Open courses")
     * makes two channel entries. An odd count throws at typeTitle[i + 1]. The same array is
     * written to both the study_types and the index documents.
     */
    private static void channels(String... typeTitle) {
        JSONArray types = new JSONArray();
        for (int i = 0; i < typeTitle.length; i += 2) {
            types.add(Ele.json("type", typeTitle[i], "title", typeTitle[i + 1]));
        }
        EleRoutes.putDoc("study_types", Ele.json("items", types));
        EleRoutes.putDoc("index", Ele.json("title", "Campus", "study_types", types));
    }

    @Test
    public void careerChannelListsThePlans() throws Exception {
        channels("job", "Careers");
        EleRoutes.putRecord("jobs", Ele.json("title", "Team lead path", "description", "Leading", "user_count", 1, "course_count", 4));
        Ele.login("jobs");
        Activity a = Ele.open("main");
        // Pulling calls each shown list's refresh listener, so the lists load the records put in
        // after the page opened.
        Ele.pullToRefresh(a);
        Ele.clickRow(a, "Team lead path");
        Activity plan = Driver.next();
        assertEquals(EleJobIntroActivity.class, plan.getClass());
        Ele.waitText(plan, "设为我的职业规划");
    }

    /** A plan put on top shows in the banner over the list, and tapping it opens the plan. */
    @Test
    public void aTopCareerPlansBannerOpensThePlan() throws Exception {
        channels("job", "Careers");
        EleRoutes.putRecord("jobs", Ele.json("title", "Top path", "description", "Leading", "user_count", 1, "course_count", 0,
                "is_top", true, "logo_url", "http://127.0.0.1/top.png"));
        Ele.login("topjob");
        final Activity a = Ele.open("main");
        Ele.pullToRefresh(a);
        Ele.waitText(a, "Top path");
        // The banner's pages are added only after the plans load, so the test waits for a first
        // child before tapping it.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup banner = a.findViewById(R.id.vp_job_list_base);
                return banner != null && banner.getChildCount() > 0;
            }
        });
        ViewPager banner = a.findViewById(R.id.vp_job_list_base);
        // Ele.tap climbs to the nearest clickable ancestor, so the tap reaches whatever handles
        // the banner page.
        Ele.tap(banner.getChildAt(0));
        assertEquals(EleJobIntroActivity.class, Driver.next().getClass());
    }

    /** The bar of the user's own career plan over the list starts the plan's first course. */
    @Test
    public void myCareerPlansBarStartsItsCourse() throws Exception {
        channels("job", "Careers");
        JSONObject course = EleRoutes.putRecord("courses", Ele.json("title", "Negotiation", "description", "Deals", "total_hour", 1));
        // The plan's courses embed the course record's item_id, which links the plan to the
        // Negotiation course.
        JSONObject job = EleRoutes.putRecord("jobs", Ele.json("title", "Buyer path", "description", "Buying", "user_count", 1, "course_count", 1,
                "courses", JSONArray.parseArray("[{\"item_id\":\"" + course.getString("item_id") + "\",\"title\":\"Negotiation\",\"total_hour\":1}]")));
        long uid = Ele.login("myplan");
        // Marks the plan as this user's own on the stub's user record. This happens after sign-in,
        // since the uid is only known then.
        EleRoutes.user(uid).put("job_mine", job.getString("item_id"));
        final Activity a = Ele.open("main");
        Ele.pullToRefresh(a);
        // A one-element array lets the anonymous Callable hand back the screen it opened.
        final Activity[] opened = {null};
        // the bar shows before the plan's courses are read back; until then a tap only says the list is empty
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Ele.clickRow(a, "当前规划：Buyer path");
                opened[0] = Driver.nextOrNull();
                return opened[0] != null;
            }
        });
        assertEquals(CourseStudyActivity.class, opened[0].getClass());
    }

    /** The cloud courses listed, with no channel target put in: a tapped one opens at its introduction. */
    @Test
    public void cloudChannelListsTheCloudCourses() throws Exception {
        channels("cloudcourse", "Cloud");
        EleRoutes.putRecord("cloud_courses", Ele.json("title", "Cloud physics", "description", "Forces", "user_count", 9, "total_hour", 1));
        Ele.login("cloud");
        Activity a = Ele.open("main");
        Ele.pullToRefresh(a);
        Ele.clickRow(a, "Cloud physics");
        Activity course = Driver.next();
        assertEquals(CourseStudyActivity.class, course.getClass());
        Ele.waitText(course, "Forces");
    }

    /** The open courses are listed newest first; 最热 (most popular) lists the most learnt first. */
    @Test
    public void openCourseChannelListsTheCourses() throws Exception {
        channels("other", "Open courses");
        // The nanoTime suffix makes the title unique, so no other record can match it.
        String title = "Open optics " + System.nanoTime();
        // This record has 3000001 learners against 3000000 for Fresh optics. Sorting by learners
        // must therefore put this one first.
        EleRoutes.putRecord("single_courses", Ele.json("title", title, "description", "Light", "user_count", 3000001, "total_hour", 2));
        EleRoutes.putRecord("single_courses", Ele.json("title", "Fresh optics", "description", "Light", "user_count", 3000000, "total_hour", 2));
        // the sort buttons head the list under the filters
        EleRoutes.putDoc("course_conditions", Ele.json("items", JSONArray.parseArray(
                "[{\"code\":\"subject\",\"title\":\"Subject\",\"catalogs\":[{\"id\":\"41\",\"title\":\"Optics\"}]}]")));
        Ele.login("open");
        Activity a = Ele.open("main");
        Ele.pullToRefresh(a);
        Ele.waitText(a, title);
        // By default Fresh optics, the record put in later, must sit above the first one.
        assertTrue(row(a, "Fresh optics") < row(a, title));
        Ele.tap(Ele.waitText(a, "最热"));
        waitListedBefore(a, title, "Fresh optics");
    }

    /** The course's row in the channel's list, or -1. */
    private static int row(Activity a, String title) {
        ListView list = a.findViewById(R.id.ele_lv_search_result_list);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CourseSearchItem && title.equals(((CourseSearchItem) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Waits until first is present and listed above second. A missing second gives -1, so the
     * condition cannot hold.
     */
    private static void waitListedBefore(final Activity a, final String first, final String second) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(a, first) >= 0 && row(a, first) < row(a, second);
            }
        });
    }

    /** Once the filters scroll away, the bar that floats over the list opens them again, and sorts the list. */
    @Test
    public void theFloatingFilterBarOpensTheFilters() throws Exception {
        channels("other", "Open courses");
        EleRoutes.putRecord("single_courses", Ele.json("title", "Crowded optics", "description", "Light", "user_count", 2000001, "total_hour", 1));
        EleRoutes.putRecord("single_courses", Ele.json("title", "Quiet optics", "description", "Light", "user_count", 2000000, "total_hour", 1));
        // Fifteen filler courses with one learner each make the list long enough to scroll its
        // filters out of view.
        for (int i = 0; i < 15; i++) {
            EleRoutes.putRecord("single_courses", Ele.json("title", "Filtered optics " + i, "description", "Light", "user_count", 1, "total_hour", 1));
        }
        Ele.login("floatbar");
        final Activity a = Ele.open("main");
        Ele.pullToRefresh(a);
        // The last filler's title showing means the list has loaded its rows.
        Ele.waitText(a, "Filtered optics 14");
        ((ListView) a.findViewById(R.id.ele_lv_search_result_list)).setSelection(4);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The floating bar appears only once the list has been scrolled to row 4.
                return a.findViewById(R.id.ele_ll_float_condition).isShown();
            }
        });
        Ele.tap(a.findViewById(R.id.ele_tv_float_condition));
        // The filters open in a PopupWindow, which is found as the latest one the app has shown.
        PopupWindow filters = shadowOf(Driver.app()).getLatestPopupWindow();
        assertTrue(filters.isShowing());
        Ele.tap(Driver.find(filters.getContentView(), "最热"));
        // Choosing 最热 must close the popup, and Crowded optics (2000001 learners) must then be
        // listed above Quiet optics (2000000).
        assertFalse(filters.isShowing());
        waitListedBefore(a, "Crowded optics", "Quiet optics");
    }

    /** The trainings, beside the open courses, of a company with no filters or floating icon set up: no error covers them. */
    @Test
    public void trainingChannelListsTheTrainings() throws Exception {
        channels("train", "Trainings", "other", "Open courses");
        String title = "Safety training " + System.nanoTime();
        EleRoutes.putRecord("trains", Ele.json("title", title, "description", "Rules", "user_count", 5, "total_hour", 3));
        Ele.login("train");
        Activity a = Ele.open("main");
        Ele.pullToRefresh(a);
        Ele.waitText(a, title);
        // Waits a further second so that late responses, and any error bar they cause, have time
        // to appear before the checks.
        Ele.aSecond();
        assertEquals("no error bar", 0, Ele.snackbars(a).size());
        assertFalse("no floating icon", a.findViewById(R.id.ele_float_view).isShown());
    }

    /** A training searched by its title leaves the training channel's kept list whole: the search's one match is not kept as the channel's list. */
    @Test
    public void aTrainingSearchedByTitleLeavesTheChannelsKeptListWhole() throws Exception {
        channels("train", "Trainings");
        // The new id makes the search word unique, so only the towers training can match it.
        String word = "Scaffold" + EleRoutes.newId();
        String other = "Ventilation " + EleRoutes.newId();
        EleRoutes.putRecord("trains", Ele.json("title", word + " towers", "description", "Heights", "user_count", 1, "total_hour", 1));
        EleRoutes.putRecord("trains", Ele.json("title", other, "description", "Air", "user_count", 1, "total_hour", 1));
        Ele.login("trainkept");
        Activity a = Ele.open("main");
        Ele.pullToRefresh(a);
        Ele.waitText(a, other);
        // The search screen is built directly with the extras it reads, rather than reached
        // through the UI.
        Activity search = Robolectric.buildActivity(KeywordSearchChannelActivity.class,
                new Intent(Driver.app(), KeywordSearchChannelActivity.class).putExtra("user_id", BaseEleDataManager.getUserId())
                        .putExtra("project_id", EleRoutes.projectId()).putExtra("search_type", KeywordSearchFragment.SEARCH_TYPE_TRAIN)
                        .putExtra("search_name", word)).setup().get();
        Ele.waitText(search, word + " towers");
        // Reads the training list kept in the local database for the current user, after the
        // search has shown its match.
        TrainSearchList kept = new Select().from(TrainSearchList.class).where("user_id = ?", BaseEleDataManager.getUserId()).executeSingle();
        boolean another = false;
        for (TrainSearchItem item : kept.getItems()) {
            // another becomes true as soon as any kept item lacks the search word, for example the
            // Ventilation training, which shows that the channel's list was kept.
            another |= !item.getTitle().contains(word);
        }
        assertTrue("the channel's list, not the search's match, is kept", another);
        search.finish();
    }

    /** A recommended tag turns to its channel. */
    @Test
    public void aRecommendedTagTurnsToItsChannel() throws Exception {
        channels("recommend", "Picks", "job", "Careers");
        JSONArray tags = new JSONArray();
        // The tag points at the job channel. Since the channels are recommend then job, that
        // channel is page 1 of the pager.
        tags.add(Ele.json("id", "5", "title", "Career paths", "channel", "job", "project_catalog_id", 0, "link_sort_type", 0));
        EleRoutes.putDoc("recommend_tags", Ele.json("items", tags));
        Ele.login("tags");
        Activity a = Ele.open("main");
        Ele.clickRow(a, "Career paths");
        assertEquals(1, ((ViewPager) a.findViewById(R.id.ele_vp_channel)).getCurrentItem());
    }

    /** The recommend channel shows each recommended course with its hours. */
    @Test
    public void recommendChannelShowsTheRecommendedItems() throws Exception {
        channels("recommend", "Picks");
        JSONArray contents = new JSONArray();
        // The item's total_hour of 2 is expected to show as 2学时.
        contents.add(Ele.json("id", "31", "title", "Picked course", "channel", "other", "data", Ele.json("user_count", 6, "total_hour", 2)));
        JSONObject group = Ele.json("recommend_id", "1", "title", "Editor's picks", "channel", "other", "contents", contents);
        JSONArray items = new JSONArray();
        items.add(group);
        EleRoutes.putDoc("recommends", Ele.json("items", items));
        Ele.login("rec");
        Activity a = Ele.open("main");
        Ele.waitText(a, "Editor's picks");
        Ele.waitText(a, "Picked course");
        Ele.waitText(a, "2学时");
    }
}
