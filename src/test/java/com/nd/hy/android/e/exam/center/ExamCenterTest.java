/*
 * Robolectric tests of the exam centre's pages, each run under an account of its own and opened
 * through AppFactory page URIs. Each test puts its exams on the exam stub server, opens a page and
 * waits for its texts. After a tap that starts a page, the tests use ExamSupport.next, which waits
 * for the started activity; right after goPage they take Driver.next directly. One test follows an
 * exam from its preparation page, through answering and the result, into the server's
 * wrong-question book.
 */
package com.nd.hy.android.e.exam.center;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.EleLibSupport;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.hy.android.e.exam.center.main.view.list.competition.container.CompetitionContainerActivity;
import com.nd.hy.android.e.exam.center.main.view.list.my.MyExamListActivity;
import com.nd.hy.android.e.exam.center.main.view.prepare.MeasurePrepareActivity;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleListContainerActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The exam centre: its pages, its exam list by tag, and the user's exams. */
@RunWith(RobolectricTestRunner.class)
public class ExamCenterTest {

    @Test
    public void examPreparationPageShowsTheExam() throws Exception {
        login("centre_prep");
        // One question makes the preparation page count one question; the id addExam returns goes
        // into the page URI.
        String id = exam("Road rules exam", "exam", null, choice("Stop sign colour?", "A", "Red", "Blue"));
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.elearning.exam-center/exam_preparation?exam_id=" + id);
        Activity prepare = Driver.next();
        assertTrue(prepare instanceof MeasurePrepareActivity);
        waitText(prepare, "Road rules exam");
        waitText(prepare, "1道题");
        waitText(prepare, "开始答题");

        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.elearning.exam-center/brainquiz");
        assertTrue(Driver.next() instanceof CompetitionContainerActivity);
    }

    @Test
    public void competitionInTheExamListOpensItsPreparationPage() throws Exception {
        login("centre_competition");
        String id = exam("Quiz night", "exam", null, choice("Largest ocean?", "A", "Pacific", "Indian"));
        // Only id and sub_type 3 are set; getExamClickCmp builds the page URI from this object,
        // and that URI leads to the preparation page.
        ExamList.Exam competition = new ObjectMapper().readValue("{\"id\":\"" + id + "\",\"sub_type\":3}",
                ExamList.Exam.class);
        AppFactory.instance().goPage(Driver.app(), ExamCenterGoPageHelper.getExamClickCmp(competition));
        Activity prepare = Driver.next();
        assertTrue(prepare instanceof MeasurePrepareActivity);
        waitText(prepare, "Quiz night");
    }

    /** An exam opened from a course and started on its preparation page: from its result, a question goes into the wrong-question book. */
    @Test
    public void anExamStartedOnItsPreparationPagePutsAQuestionInTheWrongQuestionBook() throws Exception {
        login("centre_wrong");
        String id = exam("Wiring exam", "exam", null, choice("Safe voltage?", "A", "36 V", "220 V"));
        // The source fields in this URI must reach the server's wrong-question record: c-11 is
        // checked at the end.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.elearning.exam-center/exam_preparation?exam_id=" + id
                + "&source_component=course&source_value=c-11&source_label=Wiring");
        tap(Driver.next(), "开始答题");
        Activity paper = next();
        // Options show as letter, dot, space and text, so the first option reads A. 36 V, which is
        // the right answer.
        tap(paper, "A. 36 V");
        tap(paper, "交卷");
        Activity result = next();
        // The score is 10 because the single question is worth 10 and was answered right.
        waitText(result, "得分10");
        tap(result, "查看答案");
        tap(next(), "加入错题本");
        // The wrong-question book is read per user id on the server and is filled by a call made
        // after the tap, so the test polls it.
        final long uid = UCManager.getInstance().getCurrentUserId();
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !EleExamRoutes.wrongQuestionsOf(uid).isEmpty();
            }
        });
        assertEquals("c-11", EleExamRoutes.wrongQuestionsOf(uid).get(0).getJSONObject("source").getString("value"));
    }

    @Test
    public void examListFiltersByTagAndOpensTheExam() throws Exception {
        login("centre_list");
        // One category with two child tags; each exam below carries one tag through its extra
        // JSON, so each tag filter should show one exam and hide the other.
        EleExamRoutes.addTagCategory("auxo-exam-center", JSON.parseObject(
                "{id:'cat-centre',title:'Subject',children:[{id:'tag-maths',title:'Maths'},{id:'tag-art',title:'Art'}]}"));
        exam("Algebra check", "exam", "{tag_ids:['tag-maths']}", choice("1+1?", "B", "1", "2"));
        exam("Colour theory", "exam", "{tag_ids:['tag-art']}", choice("Primary?", "A", "Red", "Pink"));
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.elearning.exam-center/exam-list");
        Activity list = Driver.next();
        assertTrue(list instanceof SampleListContainerActivity);
        tap(list, "Maths");
        waitText(list, "Algebra check");
        // Polled rather than checked once, so a title still on screen from before the filter
        // change has time to go.
        EleLibSupportWait.until(list, "Colour theory", false);

        tap(list, "Art");
        waitText(list, "Colour theory");
        EleLibSupportWait.until(list, "Algebra check", false);

        tap(list, "Colour theory");
        // From this list an exam opens ExamPrepareActivity, not the MeasurePrepareActivity that
        // the preparation URI gives.
        assertTrue(Driver.next() instanceof ExamPrepareActivity);
    }

    @Test
    public void myExamsListTheExamsTaken() throws Exception {
        login("centre_mine");
        String id = exam("Fire safety exam", "exam", null, choice("Exit?", "A", "Stairs", "Lift"));
        // This URI opens the answer sheet directly, with no preparation page; next() after
        // submitting waits for the result page to start before My exams is opened.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.hy.e-exam/exam_response?exam_id=" + id);
        Activity paper = Driver.next();
        tap(paper, "A. Stairs");
        tap(paper, "交卷");
        next();

        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.elearning.exam-center/myexam");
        Activity mine = Driver.next();
        assertTrue(mine instanceof MyExamListActivity);
        waitText(mine, "Fire safety exam");
        waitText(mine, "最高分10，已通过");
        // Road rules exam is the title the first test creates under another account; it must not
        // be listed here.
        assertFalse(Driver.text(mine).contains("Road rules exam"));
    }
}
