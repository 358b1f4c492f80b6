package com.nd.hy.android;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.EleExamRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertNotNull;

/** The e-learning libraries' exam tests: an account of their own, exams put in the exam server stand-in, taps on texts. */
public final class ExamSupport {
    private ExamSupport() {
    }

    /**
     * Signs an account of the test's own in. The components' login hooks are not called: the exam
     * pages need none, and the ERP ones would go on working for this account into later tests.
     */
    public static void login(String name) throws Exception {
        AppFactory.instance().start(Driver.app());
        UCManager.getInstance().login("exam_" + name, "pw");
    }

    /** A single-choice question: its text, options and the right option's letter. */
    public static String choice(String content, String answer, String... options) {
        JSONObject q = new JSONObject();
        q.put("type", 10);
        q.put("content", content);
        q.put("options", Arrays.asList(options));
        q.put("answer", answer);
        q.put("score", 10);
        return EleExamRoutes.addQuestion(q);
    }

    /** An exam (or exercise, kind "exercise") of those questions; extra fields as JSON, e.g. "{duration:60}". */
    public static String exam(String title, String kind, String extra, String... questionIds) {
        JSONObject e = extra == null ? new JSONObject() : JSON.parseObject(extra);
        e.put("title", title);
        e.put("kind", kind);
        e.put("question_ids", Arrays.asList(questionIds));
        return EleExamRoutes.addExam(e);
    }

    public static TextView waitText(final Activity a, final String text) {
        try {
            EleLibSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Driver.withText(a, text) != null;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + a + ":\n" + Driver.text(a));
        }
        return Driver.withText(a, text);
    }

    /** The next activity the program starts, waiting for the calls it makes first. */
    public static Activity next() {
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return org.robolectric.Shadows.shadowOf(Driver.app()).peekNextStartedActivity() != null;
            }
        });
        return Driver.next();
    }

    /** Taps the view with that text (or the nearest of its parents that takes taps). */
    public static void tap(Activity a, String text) {
        View v = waitText(a, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Driver.idle();
    }
}
