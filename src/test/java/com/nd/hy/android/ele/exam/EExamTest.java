package com.nd.hy.android.ele.exam;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.nd.ele.android.measure.problem.qti.vp.container.ProblemContainerActivity;
import com.nd.hy.android.EleLibSupport;
import com.nd.hy.android.e.exam.center.main.view.prepare.MeasurePrepareActivity;
import com.nd.hy.android.ele.exam.view.history.HistoryResultListActivity;
import com.nd.hy.android.ele.exam.view.list.ExerciseListFragment;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.EleExamRoutes;
import testsupport.Driver;

import static com.nd.hy.android.ExamSupport.choice;
import static com.nd.hy.android.ExamSupport.exam;
import static com.nd.hy.android.ExamSupport.login;
import static com.nd.hy.android.ExamSupport.next;
import static com.nd.hy.android.ExamSupport.tap;
import static com.nd.hy.android.ExamSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The e-exam pages: exercise preparation, answering, results, history, ranking, the wrong-question book. */
@RunWith(RobolectricTestRunner.class)
public class EExamTest {

    /** Answers the open paper's questions with those options ("A. Red"...), then hands it in. */
    private static Activity answerAndHandIn(Activity paper, String... options) {
        // Taps 下一题 between answers but not after the last one. With two options the taps are:
        // first option, 下一题, second option, then 交卷. With one option there is no 下一题 tap at all.
        for (int i = 0; i < options.length; i++) {
            tap(paper, options[i]);
            if (i < options.length - 1) {
                tap(paper, "下一题");
            }
        }
        tap(paper, "交卷");
        // The screen returned is the next one started after 交卷, which the callers check is the
        // result screen.
        return next();
    }

    /**
     * Opens the exam's paper straight from its route, with no preparation page. The paper is
     * returned as soon as it is started, so callers that need its content must wait for it, for
     * example with waitPaper.
     */
    private static Activity respond(String examId) {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.hy.e-exam/exam_response?exam_id=" + examId);
        Activity paper = Driver.next();
        assertTrue(paper instanceof ProblemContainerActivity);
        return paper;
    }

    @Test
    public void exerciseIsPreparedAnsweredAndScored() throws Exception {
        // Every test signs in under its own name, so each one has its own user id for the attempt
        // records.
        login("ex_prep");
        // The second question's key passed to choice is B, but the test answers A. Reef, so only
        // one of the two answers is right.
        String id = exam("Knots exercise", "exercise", null, choice("Strongest knot?", "A", "Bowline", "Granny"),
                choice("Knot for a rope end?", "B", "Reef", "Stopper"));
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=" + id);
        Activity prepare = Driver.next();
        assertTrue(prepare instanceof MeasurePrepareActivity);
        waitText(prepare, "Knots exercise");
        tap(prepare, "开始答题");

        Activity paper = next();
        assertTrue(paper instanceof ProblemContainerActivity);
        waitText(paper, "Strongest knot?");
        // Both answers are tapped only after the first question's text has shown, so the paper has
        // loaded before any tap.
        Activity result = answerAndHandIn(paper, "A. Bowline", "A. Reef");
        assertTrue(result instanceof MeasureResultActivity);
        // With one answer right out of two, the result is expected to show 得分10 and 答对1题.
        waitText(result, "得分10");
        waitText(result, "答对1题");
        // Reads the stub server's own attempt records for this exam and user: there must be
        // exactly one, and its status must be 32 once the paper has been handed in.
        List<JSONObject> attempts = EleExamRoutes.attemptsOf(id, UCManager.getInstance().getCurrentUserId());
        assertEquals(1, attempts.size());
        assertEquals(32, attempts.get(0).getIntValue("status"));
    }

    @Test
    public void exerciseTappedInTheListWithoutPreparationOpensItsPaper() throws Exception {
        login("ex_no_prepare");
        exam("Clouds exercise", "exercise", null, choice("Rain cloud?", "A", "Nimbus", "Cirrus"));
        // A bare FragmentActivity hosts the list fragment, and commitNow adds it at once, so its
        // views exist before the taps below.
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExerciseListFragment()).commitNow();
        // Tapping the 有准备页 label before the exercise leads straight to the paper rather than the
        // preparation screen, as the test's name states.
        tap(list, "有准备页");
        tap(list, "Clouds exercise");
        Activity paper = next();
        assertTrue(paper instanceof ProblemContainerActivity);
        waitText(paper, "Rain cloud?");
    }

    @Test
    public void exerciseWaitingForMarksIsStartedAgainFromItsPage() throws Exception {
        login("ex_again");
        String id = exam("Tides exercise", "exercise", null, choice("High tide comes?", "A", "Twice a day", "Yearly"));
        String page = "cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=" + id;
        AppFactory.instance().goPage(Driver.app(), page);
        Activity prepare = Driver.next();
        tap(prepare, "开始答题");
        Activity paper = next();
        waitText(paper, "High tide comes?");
        answerAndHandIn(paper, "A. Twice a day");
        long uid = UCManager.getInstance().getCurrentUserId();
        // the marker has not marked the attempt yet (as for a written answer)
        EleExamRoutes.attemptsOf(id, uid).get(0).put("status", 16);

        // Reopens the same preparation page after the stored attempt was changed, so that page now
        // offers 重新开始.
        AppFactory.instance().goPage(Driver.app(), page);
        Activity again = Driver.next();
        tap(again, "重新开始");
        Activity second = next();
        assertTrue(second instanceof ProblemContainerActivity);
        // Starting again must add a second attempt record rather than reuse the first one.
        assertEquals(2, EleExamRoutes.attemptsOf(id, uid).size());
    }

    @Test
    public void historyListsAttemptsAndShowsTheirAnswers() throws Exception {
        login("ex_history");
        String id = exam("Maps exam", "exam", null, choice("North is?", "A", "Up", "Down"));
        // Waits for the paper to load before answering, then hands in so there is one attempt to
        // list.
        answerAndHandIn(waitPaper(respond(id)), "A. Up");

        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.hy.e-exam/exam_history?exam_id=" + id);
        Activity history = Driver.next();
        assertTrue(history instanceof HistoryResultListActivity);
        // Taps the history row by its score text, 10, which is the score for the one right answer.
        tap(history, "10");
        Activity analysis = next();
        assertTrue(analysis instanceof ProblemContainerActivity);
        waitText(analysis, "正确答案：A 你的答案：A");
    }

    /**
     * Returns the paper only once it shows the text 1/1. Both callers pass papers of a single
     * question, so nothing is tapped before the paper has loaded.
     */
    private static Activity waitPaper(Activity paper) {
        waitText(paper, "1/1");
        return paper;
    }

    @Test
    public void rankingShowsEachUsersBestScore() throws Exception {
        // The questions and the exam are made before any sign-in, so the same exam can be answered
        // by the two users below.
        String q1 = choice("Boiling point?", "A", "100", "50");
        String q2 = choice("Freezing point?", "A", "0", "10");
        String id = exam("Water exam", "exam", null, q1, q2);
        login("rank_first");
        answerAndHandIn(respond(id), "A. 100", "A. 0");
        login("rank_second");
        // The second user answers B. 10 to a question whose key is A, so the expected scores are
        // 20 for the first user and 10 for the second.
        answerAndHandIn(respond(id), "A. 100", "B. 10");

        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.hy.e-exam/exam_ranking?exam_id=" + id);
        Activity ranking = Driver.next();
        assertTrue(ranking instanceof ExamRankingListActivity);
        // The expected names carry the exam_ prefix in front of the names passed to login.
        waitText(ranking, "1. exam_rank_first 20");
        waitText(ranking, "2. exam_rank_second 10");
    }

    @Test
    public void answersAreSavedByTheClockAndHandedInAtTimeUp() throws Exception {
        login("ex_clock");
        // The exam is given the config {duration:20}, which the clock of this test's title runs
        // on. The second question's key is B, and the answer tapped is A.
        final String id = exam("Timed exam", "exam", "{duration:20}", choice("Red?", "A", "Yes", "No"),
                choice("Blue?", "B", "Yes", "No"));
        Activity paper = respond(id);
        tap(paper, "A. Yes");
        tap(paper, "下一题");
        tap(paper, "A. Yes");
        final long uid = UCManager.getInstance().getCurrentUserId();
        // No hand-in tap happens here. The poll waits until the stored attempt holds both answers,
        // and at that point its status must be 8.
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EleExamRoutes.attemptsOf(id, uid).get(0).getJSONObject("answers").size() == 2;
            }
        });
        assertEquals(8, EleExamRoutes.attemptsOf(id, uid).get(0).getIntValue("status"));

        // Waits for the dialog the paper shows at time up, then confirms it with its positive
        // button. After that the result screen opens and the attempt's status must be 32.
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                        && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(next() instanceof MeasureResultActivity);
        assertEquals(32, EleExamRoutes.attemptsOf(id, uid).get(0).getIntValue("status"));
    }

    @Test
    public void rightAnswerIsPutInTheWrongQuestionBook() throws Exception {
        login("ex_wrong");
        String qid = choice("Largest planet?", "A", "Jupiter", "Mars");
        String id = exam("Planets exam", "exam", null, qid);
        answerAndHandIn(respond(id), "A. Jupiter");
        long uid = UCManager.getInstance().getCurrentUserId();
        // The attempt record's id is passed below as the session_id of the analysis page.
        String session = EleExamRoutes.attemptsOf(id, uid).get(0).getString("id");

        // The source_* parameters go with the page. The test then checks that the wrong-question
        // record carries the component course.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.hy.e-exam/exam_analyse?exam_id=" + id + "&session_id="
                + session + "&source_component=course&source_value=c-7&source_label=Astronomy");
        Activity analysis = Driver.next();
        tap(analysis, "加入错题本");
        // A final copy of uid for the anonymous Callable to capture.
        final long me = uid;
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !EleExamRoutes.wrongQuestionsOf(me).isEmpty();
            }
        });
        JSONObject wrong = EleExamRoutes.wrongQuestionsOf(uid).get(0);
        assertEquals(qid, wrong.getString("question_id"));
        assertEquals("course", wrong.getJSONObject("source").getString("component"));
    }

    @Test
    public void examFromACourseAddsAQuestionToTheWrongQuestionBookFromItsResult() throws Exception {
        login("ex_wrong_course");
        String qid = choice("Hottest planet?", "A", "Venus", "Mercury");
        String id = exam("Planets course exam", "exam", null, qid);
        // Opens the paper with the course's source parameters, so the wrong-question record made
        // from its result is expected to carry c-9.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.hy.e-exam/exam_response?exam_id=" + id
                + "&source_component=course&source_value=c-9&source_label=Planets");
        Activity result = answerAndHandIn(waitPaper(Driver.next()), "A. Venus");
        waitText(result, "得分10");
        // The analysis is reached from the result screen's 查看答案 button, not from a route.
        tap(result, "查看答案");
        Activity analysis = next();
        tap(analysis, "加入错题本");
        final long uid = UCManager.getInstance().getCurrentUserId();
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已加入错题本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // a second tap within half a second (of the device's clock) is taken as a double tap
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Clears the first toast, so the wait below can only end on the toast the second tap
        // produces.
        ShadowToast.reset();
        tap(analysis, "加入错题本");
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The second add shows the same toast, yet the stub must still hold only one
        // wrong-question record for the user.
        assertEquals("已加入错题本", ShadowToast.getTextOfLatestToast());
        assertEquals(1, EleExamRoutes.wrongQuestionsOf(uid).size());
        assertEquals("c-9", EleExamRoutes.wrongQuestionsOf(uid).get(0).getJSONObject("source").getString("value"));
    }
}
