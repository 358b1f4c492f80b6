/*
 * Drives the e-learning screens under Robolectric against server records seeded through EleRoutes.
 * It checks a training's exam taken on its paper, the answers kept while the exam runs, the score
 * under a comma-decimal locale, sharing a training to IM and to the microblog, and the reminder
 * shown when leaving an unfinished required task. Each test seeds records, logs a user in, opens a
 * screen by its page name and taps through it with tap, started, startExam and shareTo. It waits
 * on server state or queued intents before asserting. setUp starts the app and tearDown closes all
 * screens, so no test finds another's activity open.
 */
package com.nd.hy.android.elearning;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.hy.android.elearning.compulsory.view.dialog.ReturnReminderDialog;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.view.exam.EleExamScoreActivity;
import com.nd.hy.android.elearning.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.hy.android.exercise.exam.view.ExamPaperActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.EleRoutes;
import stubserver.EleTaskRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A training's exam taken on its paper, and sharing a training. */
@RunWith(RobolectricTestRunner.class)
public class EleShareExamTest {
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
     * Seeds a training with one course and one exam under "trains" and returns the stored record,
     * whose item_id the other helpers read; its introduction is "Intro of " plus the title, the
     * text the share tests wait for before opening the menu.
     */
    private static JSONObject training(String title) {
        return EleRoutes.putRecord("trains", Ele.json("title", title, "user_count", 1, "course_count", 1,
                "exam_count", 1, "total_hour", 2, "train_status", 1, "introduction", "Intro of " + title,
                "enrollment_open_time", "", "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
    }

    /** Clicks the nearest view with a click listener around the text. */
    private static void tap(Activity a, String text) {
        // Waits for the text, then climbs from its view toward the root until a view has a click
        // listener, so a label inside a clickable row clicks the row; if no ancestor has one, the
        // topmost View reached is clicked.
        View v = Ele.waitText(a, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs pending main-thread work so the click's effects are in place before the caller
        // looks at the screen.
        Driver.idle();
    }

    /** The screen that the app's threads open next. */
    private static Activity started() {
        // The next screen is started from the app's own threads, so its intent may not be queued
        // when the tap returns; this polls the shadow application until one is, then hands over to
        // Driver.next.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(Driver.app()).peekNextStartedActivity() != null;
            }
        });
        return Driver.next();
    }

    /** A one-question exam of the training, open for ten minutes from its start. */
    private static JSONObject exam(JSONObject train, String title) {
        JSONArray questions = new JSONArray();
        // Question 7001 lists "Three" before "One" with answer "A", so tapping "Three" answers it
        // right and the paper scores 100; limit_seconds 600 is the ten minutes.
        questions.add(Ele.json("qid", 7001, "type", 10, "body", "How many points of contact?",
                "options", JSONArray.parseArray("[\"Three\",\"One\"]"), "answer", "A"));
        return EleRoutes.putExam(train.getString("item_id"), Ele.json("title", title,
                "exam_type", 0, "mode", 1, "limit_seconds", 600, "pass_score", 60,
                "begin_time", "2026-01-01T00:00:00", "end_time", "2036-01-01T00:00:00", "questions", questions));
    }

    /** The user, enrolled in the training, starts the exam from the training's exam list: the paper's screen. */
    private static Activity startExam(long uid, JSONObject train, String title) {
        // Records an enrolment value for the training under the user's routes before the page
        // opens, so the page loads with the user already in; the exam row then opens the exam's
        // info screen, whose 开始考试 button starts the paper.
        EleRoutes.user(uid).put("enroll/trains/" + train.getString("item_id"), 3);
        Activity a = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
        Ele.clickRow(a, title);
        Activity info = Driver.next();
        tap(info, "开始考试");
        Activity paper = started();
        // The paper must be ExamPaperActivity and must show the question before the caller taps
        // any option.
        assertEquals(ExamPaperActivity.class, paper.getClass());
        Ele.waitText(paper, "How many points of contact?");
        return paper;
    }

    /** The paper is kept on the device, answered and handed in; the behaviour log reaches the server. */
    @Test
    public void aLearnerTakesATrainingsExamOnItsPaper() throws Exception {
        JSONObject train = training("Ladder safety");
        final JSONObject exam = exam(train, "Ladder quiz");
        final long uid = Ele.login("paper" + EleRoutes.newId());
        Activity paper = startExam(uid, train, "Ladder quiz");
        // Opening the paper stores its info in the local ActiveAndroid table: exactly one row for
        // this user, carrying the exam's title.
        List<EleExamPrePaperInfo> kept = new Select().from(EleExamPrePaperInfo.class).where("user_id = ?", uid).execute();
        assertEquals(1, kept.size());
        assertEquals("Ladder quiz", kept.get(0).getTitle());

        tap(paper, "Three");
        tap(paper, "交卷");
        // Handing in posts the result off the main thread, so this waits until the server keeps
        // the user's record for this exam; best_score 100 follows from the one question answered
        // right.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EleRoutes.user(uid).getJSONObject("exam/" + exam.getString("item_id")) != null;
            }
        });
        assertEquals(100f, EleRoutes.user(uid).getJSONObject("exam/" + exam.getString("item_id")).getFloatValue("best_score"), 0.01f);
        // The score screen opens after the result is posted; peeking leaves the intent queued, and
        // getNextStartedActivity then takes it for the class check.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(Driver.app()).peekNextStartedActivity() != null;
            }
        });
        assertEquals(EleExamScoreActivity.class.getName(),
                shadowOf(Driver.app()).getNextStartedActivity().getComponent().getClassName());
        // The first behaviour log names the training, not the exam, as its target; its content is
        // a JSON array held in a string, whose first entry has opt.type 1 and mentions question
        // 7001.
        JSONObject log = EleRoutes.user(uid).getJSONArray("exam_logs").getJSONObject(0);
        assertEquals(train.getString("item_id"), log.getString("target_id"));
        JSONObject answered = JSONArray.parseArray(log.getString("content")).getJSONObject(0);
        assertEquals(1, answered.getJSONObject("opt").getIntValue("type"));
        assertTrue(answered.toJSONString(), answered.toJSONString().contains("7001"));
    }

    /** A learner whose phone writes decimals with a comma sees the score of the exam handed in. */
    @Test
    public void theScoreShowsOnAPhoneThatWritesDecimalsWithAComma() throws Exception {
        JSONObject train = training("Forklift safety");
        exam(train, "Forklift quiz");
        long uid = Ele.login("comma" + EleRoutes.newId());
        Activity paper = startExam(uid, train, "Forklift quiz");
        tap(paper, "Three");
        // The default locale is switched only around handing in and reading the score, and finally
        // restores it even when an assertion fails, so later tests keep the original; under
        // Locale.GERMANY a decimal 100.0 is written 100,0, yet the screen must still show "100".
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            tap(paper, "交卷");
            Activity score = started();
            assertEquals(EleExamScoreActivity.class, score.getClass());
            Ele.waitText(score, "100");
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Stands in for the microblog component, which the build lacks: the pages asked of it are kept.
     * It also takes the IM forward event, which the IM component of the build does not listen to.
     */
    public static class Social extends ComponentBase {
        /**
         * URLs of the pages asked through goPage, in call order; the microblog share test reads
         * the first one.
         */
        final List<String> pages = new ArrayList<String>();
        /**
         * Messages of IM forward events as text; String.valueOf turns a missing message into the
         * text "null".
         */
        final List<String> forwarded = new ArrayList<String>();

        @Override
        public void onInit() {
            // Binds the IM forward event to this component's forward method through the
            // component's id, so an IM share from the training page lands in forwarded.
            AppFactory.instance().registerEvent(getContext(), "event_ims_message_forward", getId(), "forward");
        }

        @Override
        public void goPage(Context context, PageUri pageUri) {
            pages.add(pageUri.getPageUrl());
        }

        public void forward(Context context, MapScriptable param) {
            forwarded.add(String.valueOf(param.get("message")));
        }
    }

    /** Opens the training's menu and its share dialog, and picks the share target that shows the text. */
    private static void shareTo(Activity a, String target) {
        ((Toolbar) a.findViewById(R.id.ele_train_intro_toolbar)).getMenu().performIdentifierAction(R.id.action_main, 0);
        // The first idle lets the menu action show the header popup, read back as the latest
        // popup; its first item opens the share dialog, and the second idle lets that dialog
        // appear before the target text is touched in it.
        Driver.idle();
        ((EleHeaderMenuPopWindows) shadowOf(Driver.app()).getLatestPopupWindow()).listView.performItemClick(null, 0, 0);
        Driver.idle();
        Ele.touch(Driver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), target));
    }

    /** Every two minutes of the exam's time the answers given so far are kept on the device. */
    @Test
    public void theAnswersAreKeptEveryTwoMinutesOfTheExam() throws Exception {
        JSONObject train = training("Scaffold safety");
        exam(train, "Scaffold quiz");
        final long uid = Ele.login("keeper" + EleRoutes.newId());
        Activity paper = startExam(uid, train, "Scaffold quiz");
        tap(paper, "Three");
        // Advances the main looper by 121 seconds, one past two minutes, so a two-minute save
        // fires once; the save may finish off the main thread, hence the wait for exactly one kept
        // answer "A", the letter of "Three".
        shadowOf(Looper.getMainLooper()).idleFor(121, TimeUnit.SECONDS);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<EleExamAnswer> kept = new Select().from(EleExamAnswer.class).where("user_id = ?", uid).execute();
                return kept.size() == 1 && "A".equals(kept.get(0).getAnswer());
            }
        });
    }

    /** A training is shared to an IM chat (the forward carries its link) and to the microblog (the compose page opens). */
    @Test
    public void aTrainingIsSharedToImAndToTheMicroblog() throws Exception {
        // The share link is built from project_info's web_domain and domain, then the training's
        // id and sharetype 4, as the assertion below spells out.
        EleRoutes.putDoc("project_info", Ele.json("web_domain", "learn.test", "domain", "acme"));
        JSONObject train = training("Hazmat handling");
        train.put("logo_url", "http://127.0.0.1/hazmat.png");
        final Social social = new Social();
        // Registering Social under the microblog component id is what lets both share targets
        // reach its lists.
        AppFactory.instance().addComponent("com.nd.social.weibo", social);
        Ele.login("sharer");
        Activity a = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
        Ele.waitText(a, "Intro of Hazmat handling");

        shareTo(a, a.getString(R.string.ele_share_tofriends));
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !social.forwarded.isEmpty();
            }
        });
        // The forwarded message is the text of a JSON array; its first element carries url, the
        // share link, and cmp, an address of the course page for this training whose further
        // parameters follow the "&".
        JSONObject message = JSONArray.parseArray(social.forwarded.get(0)).getJSONObject(0);
        assertEquals("http://learn.test/acme/share?id=" + train.getString("item_id") + "&sharetype=4", message.getString("url"));
        assertTrue(message.getString("cmp"), message.getString("cmp").startsWith(
                "cmp://com.nd.hy.elearning/courseInfo?targetId=" + train.getString("item_id") + "&"));

        shareTo(a, a.getString(R.string.ele_share_tocircle));
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !social.pages.isEmpty();
            }
        });
        // The microblog share asks for a page named weiboCompose whose URL-decoded title is
        // ele_share_course_content formatted with the training's title.
        PageUri compose = new PageUri(social.pages.get(0));
        assertEquals("weiboCompose", compose.getPageName());
        assertEquals(a.getString(R.string.ele_share_course_content, "Hazmat handling"), compose.getParamHaveURLDecoder("title"));
    }

    /** A training whose logo address has its own query is shared to an IM chat; the link carries the whole address. */
    @Test
    public void aTrainingSharedToImLinksItsWholeLogoAddress() throws Exception {
        EleRoutes.putDoc("project_info", Ele.json("web_domain", "learn.test", "domain", "acme"));
        JSONObject train = training("Crane signals");
        train.put("logo_url", "http://127.0.0.1/crane.png?w=200&h=80");
        final Social social = new Social();
        AppFactory.instance().addComponent("com.nd.social.weibo", social);
        Ele.login("sharer");
        Activity a = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
        Ele.waitText(a, "Intro of Crane signals");

        shareTo(a, a.getString(R.string.ele_share_tofriends));
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !social.forwarded.isEmpty();
            }
        });
        JSONObject message = JSONArray.parseArray(social.forwarded.get(0)).getJSONObject(0);
        // The logo address has its own "?" and "&"; after URL decoding, targetLogo must equal all
        // of it, so "&h=80" must not be read as another parameter of cmp.
        assertEquals("http://127.0.0.1/crane.png?w=200&h=80",
                new PageUri(message.getString("cmp")).getParamHaveURLDecoder("targetLogo"));
    }

    /** Leaving a required task that is not finished shows, once, how far the user is with it. */
    @Test
    public void leavingAnUnfinishedRequiredTaskShowsItsProgress() throws Exception {
        // Sets FastClickUtils' static lastClickTime to zero through reflection, so a time stored
        // by an earlier test in the same process does not affect the taps here.
        java.lang.reflect.Field last = FastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        long uid = Ele.login("reminded" + EleRoutes.newId());
        // finish_percent 0.35 is the value the reminder must show as "35%".
        EleTaskRoutes.putTask(uid, Ele.json("task_id", "rm-" + uid, "type", 1, "is_finish", 0, "finish_percent", 0.35,
                "task_detail", Ele.json("task_id", "rm-" + uid, "title", "Fire code", "description", "Know the fire code",
                        "require_type", 1, "course_count", 1)), 1, 2, 3);
        Activity home = Ele.open("forcestudy");
        Ele.clickRow(home, "我的任务");
        Ele.clickRow(home, "Fire code");
        final TaskDetailActivity detail = (TaskDetailActivity) Driver.next();
        Ele.waitText(detail, "Know the fire code");
        // Back on an unfinished task adds ReturnReminderDialog rather than finishing; the wait
        // covers the dialog being added under its tag, and the screen only starts finishing once
        // 离开 is touched.
        detail.onBackPressed();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.getSupportFragmentManager().findFragmentByTag(ReturnReminderDialog.TAG) != null;
            }
        });
        View reminder = detail.getSupportFragmentManager().findFragmentByTag(ReturnReminderDialog.TAG).getView();
        assertEquals("35%", ((TextView) reminder.findViewById(R.id.tv_study_progress)).getText().toString());
        assertFalse(detail.isFinishing());
        Ele.touch(Driver.find(reminder, "离开"));
        assertTrue(detail.isFinishing());
    }
}
