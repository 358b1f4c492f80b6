package com.nd.hy.android.elearning;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.EleRoutes;

/** The study home's channels and the pages that open one channel: courses, trainings, career plans, recommendations. */
@RunWith(RobolectricTestRunner.class)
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
    public void publicCoursePageListsTheCourses() throws Exception {
        EleRoutes.putRecord("single_courses", Ele.json("title", "Algebra basics", "user_count", 3, "total_hour", 2));
        Ele.login("pub");
        Activity a = Ele.open("publicCourse");
        Ele.waitText(a, "Algebra basics");
    }

    @Test
    public void trainingChannelListsTheTrainings() throws Exception {
        channels("train", "Trainings");
        EleRoutes.putRecord("trains", Ele.json("title", "Safety training", "user_count", 5, "course_count", 2));
        Ele.login("trains");
        Activity a = Ele.open("main");
        Ele.waitText(a, "Safety training");
    }

    @Test
    public void careerChannelListsThePlans() throws Exception {
        channels("job", "Careers");
        EleRoutes.putRecord("jobs", Ele.json("title", "Team lead path", "user_count", 1, "course_count", 4));
        Ele.login("jobs");
        Activity a = Ele.open("main");
        Ele.waitText(a, "Team lead path");
    }

    @Test
    public void cloudChannelListsTheCloudCourses() throws Exception {
        channels("cloudcourse", "Cloud");
        EleRoutes.putDoc("channel_target/cloudcourse", "77");
        EleRoutes.putRecord("cloud_courses", Ele.json("title", "Cloud physics", "user_count", 9, "total_hour", 1));
        Ele.login("cloud");
        Activity a = Ele.open("main");
        Ele.waitText(a, "Cloud physics");
    }

    @Test
    public void recommendPageShowsTheRecommendedItems() throws Exception {
        JSONArray contents = new JSONArray();
        contents.add(Ele.json("id", "31", "title", "Picked course", "channel", "other", "data", Ele.json("user_count", 4, "total_hour", 2)));
        JSONObject group = Ele.json("recommend_id", "1", "title", "Editor's picks", "channel", "other", "contents", contents);
        JSONArray items = new JSONArray();
        items.add(group);
        EleRoutes.putDoc("recommends", Ele.json("items", items));
        Ele.login("rec");
        Activity a = Ele.open("recommend");
        Ele.waitText(a, "Editor's picks");
        Ele.waitText(a, "Picked course");
    }
}
