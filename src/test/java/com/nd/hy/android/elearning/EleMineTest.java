/*
 * Robolectric tests that drive the e-learning pages for a learner's own study, the study ranking
 * and questions and answers against a stub server. Each test seeds records through EleRoutes,
 * signs a user in with Ele.login, opens a page by its route name and then taps rows or views.
 * Driver waits for asynchronous results and picks up the activity that a tap started. Tests check
 * which activity a tap started, what text appears, or what the stub server recorded.
 */
package com.nd.hy.android.elearning;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.qa.EleQAActivity;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.sdp.qa.SdkComponent;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import stubserver.EleRoutes;
import testsupport.Driver;

/** My study, the study ranking and the questions and answers centre. */
@RunWith(RobolectricTestRunner.class)
public class EleMineTest {
    @Before
    public void setUp() {
        // Runs before every test, so each test's seeding, sign-in and page opening happen after
        // e-learning has been started.
        Ele.start();
    }

    /** My study lists what I learn; its Q&A and Downloads entries open those pages. */
    @Test
    public void myStudyListsWhatIAmLearning() throws Exception {
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Welding basics", "description", "Joints", "user_count", 1, "course_count", 1));
        long uid = Ele.login("mine");
        // Enrolls this user in the training under its item_id, so the My study list has a "Welding
        // basics" row to tap.
        EleRoutes.user(uid).put("enroll/trains/" + train.getString("item_id"), 3);
        Activity a = Ele.open("myStudy");
        Ele.clickRow(a, "Welding basics");
        // Driver.next() builds the started activity, so its class is checked directly; the Q&A and
        // Downloads taps below are checked only through the class name in the started intent.
        assertEquals(EleTrainIntroActivity.class, Driver.next().getClass());
        Ele.clickRow(a, "答疑");
        assertEquals(EleQAActivity.class.getName(), shadowOf(Driver.app()).getNextStartedActivity().getComponent().getClassName());
        Ele.clickRow(a, "下载");
        assertEquals(EleDownloadManagerActivity.class.getName(), shadowOf(Driver.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStudyRankingShowsTheTopLearners() throws Exception {
        // Seeds one ranking document for each time range, each with a single learner named after
        // its range. The text awaited on the ranking page then shows which range it loaded: here,
        // 7ds.
        for (String type : new String[]{"7ds", "30ds", "all"}) {
            JSONArray list = new JSONArray();
            list.add(Ele.json("rank_position", 1, "student_id", "1", "student_name", "Top learner " + type, "study_length", 5));
            EleRoutes.putDoc("study_ranks/" + type, Ele.json("amount", 1, "time_type", type, "rank_list", list));
        }
        Ele.login("ranks");
        Activity mine = Ele.open("myStudy");
        final View entry = mine.findViewById(R.id.ele_rl_rank_list);
        // Waits until the ranking entry has a click listener; a tap before that would start no
        // activity for Driver.next() to pick up.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return entry.hasOnClickListeners();
            }
        });
        Ele.tap(Driver.find(entry, "排行榜"));
        Activity rank = Driver.next();
        Ele.waitText(rank, "Top learner 7ds");
    }

    @Test
    public void aReplyToAQuestionReachesTheServer() throws Exception {
        final long uid = Ele.login("qa");
        JSONObject course = EleRoutes.putRecord("single_courses", Ele.json("title", "Algebra", "description", "Numbers", "user_count", 1, "total_hour", 1));
        JSONObject q = EleRoutes.addQuestion(uid, "0", course.getIntValue("item_id"), "Algebra", "How are exams marked?");
        Ele.open("courseInfo?targetId=" + course.getString("item_id") + "&targetName=Algebra");
        Driver.next();
        Activity center = Ele.open("questionAnswer");
        Ele.clickRow(center, "How are exams marked?");
        Activity detail = Driver.next();
        Ele.waitText(detail, "How are exams marked?");
        detail.findViewById(R.id.ele_qa_activity_question_detail_add_reply_button_tv).performClick();
        Activity reply = Driver.next();
        ((EditText) reply.findViewById(R.id.ele_qa_activity_reply_question_edittext)).setText("Against the answer keys");
        Ele.clickRow(reply, "提交");
        final String qid = q.getString("id");
        // Polls the replies stored by the stub server until one has the typed text and this
        // question's id; the test passes once that happens, with no assert.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject r : EleRoutes.replies()) {
                    if ("Against the answer keys".equals(r.getString("description")) && qid.equals(r.getString("question_id"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** A question's second page of replies comes below the first page, which stays. */
    @Test
    public void aQuestionsSecondPageOfRepliesKeepsTheFirst() throws Exception {
        long uid = Ele.login("qapages");
        JSONObject course = EleRoutes.putRecord("single_courses", Ele.json("title", "Geometry", "description", "Shapes", "user_count", 1, "total_hour", 1));
        final JSONObject q = EleRoutes.addQuestion(uid, "0", course.getIntValue("item_id"), "Geometry", "Which proofs count?");
        Ele.open("courseInfo?targetId=" + course.getString("item_id") + "&targetName=Geometry");
        Driver.next();
        Activity center = Ele.open("questionAnswer");
        // one after another, so that the eleventh is the one on the second page
        for (int i = 1; i <= 11; i++) {
            // The callable needs a final copy of the loop counter.
            final int posted = i;
            ((EleQAActivity) center).getDataLayer().getQAService().postReply(EleRoutes.projectId(), q.getIntValue("id"), "Answer " + i).subscribe();
            // Posts one reply at a time and waits until the server holds exactly that many for the
            // question before posting the next. The replies are therefore stored in order, and
            // after i = 11 there are 11 of them.
            Driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    int n = 0;
                    for (JSONObject r : EleRoutes.replies()) {
                        n += q.getString("id").equals(r.getString("question_id")) ? 1 : 0;
                    }
                    return n == posted;
                }
            });
        }
        Ele.clickRow(center, "Which proofs count?");
        final Activity detail = Driver.next();
        Ele.waitText(detail, "Answer 1");
        // the learner scrolls down to the end of the replies, which loads the next page
        final ListView replies = (ListView) detail.findViewById(R.id.ele_qa_activity_question_detail_listview);
        // Each poll selects the last row again, because the row count grows when the second page
        // arrives. Polling stops once "Answer 11" is shown.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                replies.setSelection(replies.getCount() - 1);
                return Driver.withText(detail, "Answer 11") != null;
            }
        });
        // Scrolling back to the top and finding "Answer 1" shows that the first page was kept when
        // the second was added, not replaced.
        replies.setSelection(0);
        Ele.waitText(detail, "Answer 1");
    }

    /** The my-study component answers the Q&A library's list call with the user's own questions. */
    @Test
    public void myQuestionsComeFromTheMyStudyComponent() throws Exception {
        long uid = Ele.login("myqa");
        EleRoutes.addQuestion(uid, "", 0, "Chemistry", "Which acids are weak 41?");
        // Calls the Q&A library's list call directly through SdkComponent, with no page opened,
        // and blocks until it emits its first result.
        QuestionList list = SdkComponent.getDataLayer().getQaService().getQuestionList("", 0, 0, 20).toBlocking().first();
        // The only question added for this user must come back as the first item.
        assertEquals("Which acids are weak 41?", list.getQuestionItemList().get(0).getContent());
    }
}
