package com.nd.hy.android.elearning;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.nd.hy.android.elearning.view.EleStudyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.EleRoutes;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ElearningJobsTest {
    @Before
    public void setUp() {
        Ele.start();
    }

    @Test
    public void studyHomeShowsTheProjectChannels() throws Exception {
        JSONArray types = new JSONArray();
        types.add(Ele.json("type", "other", "title", "Open courses"));
        types.add(Ele.json("type", "train", "title", "Trainings"));
        EleRoutes.putDoc("study_types", Ele.json("items", types));
        EleRoutes.putDoc("index", Ele.json("title", "Campus", "study_types", types));
        Ele.login("home");
        Activity home = Ele.open("main");
        assertTrue(home instanceof EleStudyActivity);
        Ele.waitText(home, "Trainings");
    }
}
