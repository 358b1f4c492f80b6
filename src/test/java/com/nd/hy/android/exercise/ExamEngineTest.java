/*
 * Robolectric tests that run the exam and exercise engines with PaperHost as both their data and
 * view strategy. setUp starts the app factory, waits until the e-learning component's start-up has
 * left its INITING state, and builds a fresh host. Each test installs the host through
 * CourseStudyModule, starts a paper, picks up each launched screen with Driver.next and taps
 * texts. It then checks what the host recorded in handedIn and events, and what the score screen
 * shows.
 */
package com.nd.hy.android.exercise;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.view.DefaultExamExitConfirmDialog;
import com.nd.hy.android.exercise.exam.view.ExamPaperActivity;
import com.nd.hy.android.exercise.exam.view.OnlineExamInfoFrag;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.nd.up91.module.exercise.view.ScoreActivity;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The old exam engine and the exercise engine, run with the host's strategies as the e-learning screens hand them in. */
@RunWith(RobolectricTestRunner.class)
public class ExamEngineTest {
    /**
     * Rebuilt before each test, so handedIn and events start empty.
     */
    private PaperHost host;

    @Before
    public void setUp() {
        AppFactory.instance().start(Driver.app());
        // the e-learning component's start sets its own exam scene on a background task: the tests set theirs after it
        Driver.waitUntil(() -> com.nd.hy.android.elearning.ElearningStudy.initState
                != com.nd.hy.android.elearning.ElearningStudy.INITSTATE_INITING);
        host = new PaperHost();
    }

    /**
     * Finds the text view showing the text, then clicks the nearest ancestor that has a click
     * listener, and lets the main looper run. If no ancestor has one, the climb stops at the root
     * and that view is clicked. The failure message includes the whole screen text.
     */
    private static void tap(Activity a, String text) {
        TextView v = Driver.withText(a, text);
        assertNotNull("no " + text + " in " + Driver.text(a), v);
        View clickable = v;
        // Option labels sit inside an OptionItemView, which carries the listener, so the label
        // itself is not what must be clicked.
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        Driver.idle();
    }

    @Test
    public void examPaperIsAnsweredHandedInAndScored() {
        CourseStudyModule.initExamModule(Driver.app(), host);
        assertTrue(CourseStudyModule.getExamImplProxy().startExam(Driver.app(), null));
        Activity paper = Driver.next();
        assertTrue(paper instanceof ExamPaperActivity);
        Driver.waitForText(paper, "Capital of France?");

        // Paris is option 0 of question 101 and is the right answer; question 102 is left
        // unanswered.
        tap(paper, "Paris");
        tap(paper, "交卷");

        // The unanswered question is still handed in, as an empty answer.
        assertEquals("A", host.handedIn.get(101));
        assertEquals("", host.handedIn.get(102));
        Activity score = Driver.next();
        assertTrue(score instanceof ScoreActivity);
        // One right answer and one undone answer out of two gives the 50% shown.
        assertTrue(Driver.text(score).contains("正确率50%"));
        assertTrue(paper.isFinishing());
    }

    @Test
    public void enteringTheOnlineExamFromItsInformationOpensThePaper() {
        // The anonymous host differs from the default only by allowing one resit.
        CourseStudyModule.initExamModule(Driver.app(), new PaperHost() {
            @Override
            public void getExaminfo(Bundle arguments, ExerciseCallback<OnlineExamInfo> callback) {
                OnlineExamInfo info = new OnlineExamInfo("exam-1", "Geography", 0, Long.MAX_VALUE);
                info.setCanResitTimes(1);
                callback.onSuccess(info);
            }
        });
        // A bare FragmentActivity hosts the information fragment; commitNow attaches it before the
        // idle lets it load the exam information.
        FragmentActivity info = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        info.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OnlineExamInfoFrag()).commitNow();
        Driver.idle();
        tap(info, "考试已开始，进入考试");
        Activity paper = Driver.next();
        assertTrue(paper instanceof ExamPaperActivity);
        Driver.waitForText(paper, "Capital of France?");
    }

    @Test
    public void leavingAnAnsweredExamAsksFirst() {
        CourseStudyModule.initExamModule(Driver.app(), host);
        // The engine is started here through ExamManager directly rather than through the module
        // proxy.
        ExamManager.getInstance().startExam(Driver.app(), null);
        FragmentActivity paper = (FragmentActivity) Driver.next();
        // Answering a question is what makes leaving require confirmation.
        tap(paper, "Rome");

        // The host's exitExamPaper returns false, so the engine handles the exit itself and shows
        // its confirm dialog.
        ExamManager.getInstance().exitExamPaper(paper);
        Driver.idle();
        DialogFragment ask = null;
        // If several fragments are confirm dialogs, the last one in the list is kept.
        for (android.support.v4.app.Fragment f : paper.getSupportFragmentManager().getFragments()) {
            ask = f instanceof DefaultExamExitConfirmDialog ? (DialogFragment) f : ask;
        }
        assertNotNull(ask);
        // The paper must still be open while the dialog waits for an answer.
        assertTrue(!paper.isFinishing());
        ((TextView) ask.getView().findViewById(com.nd.hy.android.exercise.R.id.tv_right_button)).performClick();
        Driver.idle();

        assertTrue(paper.isFinishing());
        assertTrue(host.events.contains(NotifyStatus.PAPER_EXITED));
        // Leaving an answered exam hands nothing in.
        assertTrue(host.handedIn.isEmpty());
    }

    @Test
    public void exerciseWrongAnswersAreDoneAgain() {
        CourseStudyModule.initExerciseModule(Driver.app(), host);
        assertTrue(CourseStudyModule.getExerciseImplProxy().startExercise(Driver.app()));
        Activity paper = Driver.next();
        assertTrue(paper instanceof PaperActivity);
        // The progress shows the first of the host's two questions.
        assertTrue(Driver.text(paper).contains("1/2"));
        tap(paper, "Paris");
        tap(paper, "交卷");

        assertEquals("A", host.handedIn.get(101));
        Activity score = Driver.next();
        assertTrue(Driver.text(score).contains("正确率50%"));

        // The wrong-answer redo is requested with the current paper under the key "BkeyPaper".
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("BkeyPaper", ExerciseManager.INSTANCE.getExerciseScene().getCurrentPaper());
        ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.RE_WRONG_EXERCISE, bundle);
        Activity again = Driver.next();
        assertTrue(again instanceof PaperActivity);
        // The redo paper holds only the question that was not answered right, 102, so the progress
        // reads 1/1.
        assertTrue(Driver.text(again).contains("1/1"));
        assertTrue(Driver.text(again).contains("Two and two?"));
    }
}
