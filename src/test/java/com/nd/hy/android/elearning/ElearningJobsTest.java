package com.nd.hy.android.elearning;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.nd.hy.android.elearning.view.EleStudyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import rx.functions.Action1;
import stubserver.EleRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ElearningJobsTest {
    @Before
    public void setUp() {
        Ele.start();
        Driver.closeOnLeaving();
    }

    @After
    public void tearDown() {
        Driver.closeAll();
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

    /**
     * The study home of a new company (no channels set up) shows no error, and checks the user on
     * each start; the check is answered as the app reads it.
     */
    @Test
    public void theStudyHomesUserCheckIsAnswered() throws Exception {
        EleRoutes.putDoc("study_types", null);
        Ele.login("usercheck");
        EleStudyActivity home = (EleStudyActivity) Ele.open("main");
        Ele.aSecond();
        assertEquals("no error bar", 0, Ele.snackbars(home).size());
        assertFalse("no load failure", home.findViewById(R.id.ele_view_state).findViewById(R.id.state_load_fail).isShown());
        final Object[] answer = {null};
        home.getDataLayer().getProjectService().userCheck(EleRoutes.projectId(), 4).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                answer[0] = s;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                answer[0] = e;
            }
        });
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        assertEquals("ok", answer[0]);
    }
}
