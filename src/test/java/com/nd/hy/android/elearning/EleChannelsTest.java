package com.nd.hy.android.elearning;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.EleRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;

/** The study home's channels and the page of recommendations: career plans, cloud courses, recommended items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class EleChannelsTest {
    @Before
    public void setUp() {
        Ele.start();
    }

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
        Ele.pullToRefresh(a);
        Ele.clickRow(a, "Team lead path");
        Activity plan = Driver.next();
        assertEquals(EleJobIntroActivity.class, plan.getClass());
        Ele.waitText(plan, "Set as my career plan");
    }

    @Test
    public void cloudChannelListsTheCloudCourses() throws Exception {
        channels("cloudcourse", "Cloud");
        EleRoutes.putDoc("channel_target/cloudcourse", "77");
        EleRoutes.putRecord("cloud_courses", Ele.json("title", "Cloud physics", "description", "Forces", "user_count", 9, "total_hour", 1));
        Ele.login("cloud");
        Activity a = Ele.open("main");
        Ele.pullToRefresh(a);
        Ele.waitText(a, "Cloud physics");
    }

    @Test
    public void openCourseChannelListsTheCourses() throws Exception {
        channels("other", "Open courses");
        String title = "Open optics " + System.nanoTime();
        EleRoutes.putRecord("single_courses", Ele.json("title", title, "description", "Light", "user_count", 3, "total_hour", 2));
        Ele.login("open");
        Activity a = Ele.open("main");
        Ele.pullToRefresh(a);
        Ele.waitText(a, title);
    }

    @Test
    public void trainingChannelListsTheTrainings() throws Exception {
        channels("train", "Trainings");
        String title = "Safety training " + System.nanoTime();
        EleRoutes.putRecord("trains", Ele.json("title", title, "description", "Rules", "user_count", 5, "total_hour", 3));
        Ele.login("train");
        Activity a = Ele.open("main");
        Ele.pullToRefresh(a);
        Ele.waitText(a, title);
    }

    /** The recommend channel shows each recommended course with its hours. */
    @Test
    public void recommendChannelShowsTheRecommendedItems() throws Exception {
        channels("recommend", "Picks");
        JSONArray contents = new JSONArray();
        contents.add(Ele.json("id", "31", "title", "Picked course", "channel", "other", "data", Ele.json("user_count", 6, "total_hour", 2)));
        JSONObject group = Ele.json("recommend_id", "1", "title", "Editor's picks", "channel", "other", "contents", contents);
        JSONArray items = new JSONArray();
        items.add(group);
        EleRoutes.putDoc("recommends", Ele.json("items", items));
        Ele.login("rec");
        Activity a = Ele.open("main");
        Ele.waitText(a, "Editor's picks");
        Ele.waitText(a, "Picked course");
        Ele.waitText(a, "Total hour 2");
    }
}
