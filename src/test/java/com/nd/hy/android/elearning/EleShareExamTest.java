package com.nd.hy.android.elearning;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.view.exam.EleExamScoreActivity;
import com.nd.hy.android.exercise.exam.view.ExamPaperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.EleRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A training's exam taken on its paper, and sharing a training. */
@RunWith(RobolectricTestRunner.class)
public class EleShareExamTest {
    @Before
    public void setUp() {
        Ele.start();
    }

    private static JSONObject training(String title) {
        return EleRoutes.putRecord("trains", Ele.json("title", title, "user_count", 1, "course_count", 1,
                "exam_count", 1, "total_hour", 2, "train_status", 1, "introduction", "Intro of " + title,
                "enrollment_open_time", "", "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
    }

    /** Clicks the nearest view with a click listener around the text. */
    private static void tap(Activity a, String text) {
        View v = Ele.waitText(a, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Driver.idle();
    }

    /** The screen that the app's threads open next. */
    private static Activity started() {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(Driver.app()).peekNextStartedActivity() != null;
            }
        });
        return Driver.next();
    }

    /** Job 22: the paper is kept on the device, answered and handed in; the behaviour log reaches the server. */
    @Test
    public void aLearnerTakesATrainingsExamOnItsPaper() throws Exception {
        JSONObject train = training("Ladder safety");
        JSONArray questions = new JSONArray();
        questions.add(Ele.json("qid", 7001, "type", 10, "body", "How many points of contact?",
                "options", JSONArray.parseArray("[\"Three\",\"One\"]"), "answer", "A"));
        final JSONObject exam = EleRoutes.putExam(train.getString("item_id"), Ele.json("title", "Ladder quiz",
                "exam_type", 0, "mode", 1, "limit_seconds", 600, "pass_score", 60,
                "begin_time", "2026-01-01T00:00:00", "end_time", "2036-01-01T00:00:00", "questions", questions));
        final long uid = Ele.login("paper");
        EleRoutes.user(uid).put("enroll/trains/" + train.getString("item_id"), 3);
        Activity a = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
        Ele.clickRow(a, "Ladder quiz");
        Activity info = Driver.next();
        tap(info, "Start the exam");
        Activity paper = started();
        assertEquals(ExamPaperActivity.class, paper.getClass());
        Ele.waitText(paper, "How many points of contact?");
        List<EleExamPrePaperInfo> kept = new Select().from(EleExamPrePaperInfo.class).where("user_id = ?", uid).execute();
        assertEquals(1, kept.size());
        assertEquals("Ladder quiz", kept.get(0).getTitle());

        tap(paper, "Three");
        tap(paper, "Hand in");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EleRoutes.user(uid).getJSONObject("exam/" + exam.getString("item_id")) != null;
            }
        });
        assertEquals(100f, EleRoutes.user(uid).getJSONObject("exam/" + exam.getString("item_id")).getFloatValue("best_score"), 0.01f);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(Driver.app()).peekNextStartedActivity() != null;
            }
        });
        assertEquals(EleExamScoreActivity.class.getName(),
                shadowOf(Driver.app()).getNextStartedActivity().getComponent().getClassName());
        JSONArray logs = EleRoutes.user(uid).getJSONArray("exam_logs");
        assertEquals(1, logs.size());
        assertEquals(train.getString("item_id"), logs.getJSONObject(0).getString("target_id"));
        JSONObject answered = JSONArray.parseArray(logs.getJSONObject(0).getString("content")).getJSONObject(0);
        assertEquals(1, answered.getJSONObject("opt").getIntValue("type"));
        assertTrue(answered.toJSONString(), answered.toJSONString().contains("7001"));
    }
}
