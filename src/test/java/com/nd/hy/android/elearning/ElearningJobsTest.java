/*
 * Robolectric tests that drive the e-learning study home against a stub server. Each test seeds
 * stub documents through EleRoutes.putDoc, logs a user in, opens the "main" screen and then waits
 * on the UI or on a service answer. setUp starts Ele and tearDown closes the driver's activities.
 * A document a test writes stays in EleRoutes for the tests after it unless the test clears it, as
 * the floating-icon test does in its finally block.
 */
package com.nd.hy.android.elearning;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.nd.hy.android.elearning.view.EleStudyActivity;
import com.nd.smartcan.appfactory.AppFactory;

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
        // The same types array is served twice: as the items of the study_types document and
        // inside the index document.
        types.add(Ele.json("type", "other", "title", "Open courses"));
        types.add(Ele.json("type", "train", "title", "Trainings"));
        EleRoutes.putDoc("study_types", Ele.json("items", types));
        EleRoutes.putDoc("index", Ele.json("title", "Campus", "study_types", types));
        Ele.login("home");
        Activity home = Ele.open("main");
        assertTrue(home instanceof EleStudyActivity);
        // Waits until the second channel's title is on screen; an "Open courses"-only screen would
        // not satisfy it.
        Ele.waitText(home, "Trainings");
    }

    /** The study home's floating icon opens its page, also when the page's address holds an escaped character. */
    @Test
    public void theFloatingIconOpensAnEscapedPageAddress() throws Exception {
        // The query value is percent-encoded, and the assertion compares this exact string, so the
        // component must receive the address unchanged.
        String page = "cmp://com.nd.social.weibo/event?title=%E5%AE%89%E5%85%A8";
        EleRoutes.putDoc("float_icon", Ele.json("show_type", 1, "icon_url", "http://127.0.0.1/float.png", "cmp_url", page));
        // Registered under the address's host name so that opening the cmp address reaches it; its
        // pages list records what was opened.
        EleShareExamTest.Social social = new EleShareExamTest.Social();
        AppFactory.instance().addComponent("com.nd.social.weibo", social);
        try {
            Ele.login("floater");
            final Activity home = Ele.open("main");
            // Polls until the icon is shown, because it appears only after the float_icon document
            // has been loaded.
            Driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return home.findViewById(R.id.ele_float_img).isShown();
                }
            });
            home.findViewById(R.id.ele_float_img).performClick();
            Driver.idle();
            // Exactly one page must have been opened, and it must be the unaltered address.
            assertEquals(java.util.Collections.singletonList(page), social.pages);
        } finally {
            // the other tests' companies have no floating icon
            EleRoutes.putDoc("float_icon", null);
        }
    }

    /**
     * The study home of a new company (no channels set up) shows no error, and checks the user on
     * each start; the check is answered as the app reads it.
     */
    @Test
    public void theStudyHomesUserCheckIsAnswered() throws Exception {
        // Clearing study_types gives the company no channels, the case under test.
        EleRoutes.putDoc("study_types", null);
        Ele.login("usercheck");
        EleStudyActivity home = (EleStudyActivity) Ele.open("main");
        Ele.aSecond();
        assertEquals("no error bar", 0, Ele.snackbars(home).size());
        assertFalse("no load failure", home.findViewById(R.id.ele_view_state).findViewById(R.id.state_load_fail).isShown());
        // A one-element array lets the anonymous callbacks store their result; either the string
        // or the throwable fills it, so the wait also ends on failure and the assertion then shows
        // the error.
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
