/*
 * Robolectric tests of the Q&A component. Users log in through UCManager, and AppFactory is
 * notified so components pick up the new user. The QA center is opened through a cmp page URI for
 * target course-7, and questions are asked through the ask activity and its title dialog. A second
 * user then finds those questions on a page of the center's ViewPager, follows them, answers them
 * and comments on the answers. Because loading is asynchronous, each check polls with waitUntil or
 * waitText rather than asserting at once, and one test seeds data straight through the DataLayer
 * service instead of the UI.
 */
package com.nd.hy.android.sdp.qa;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.hy.android.EleLibSupport;
import com.nd.hy.android.sdp.qa.service.impl.BaseManager;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.qa.QaCenterActivity;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;
import com.nd.hy.android.sdp.qa.view.qa.detail.QuestionDetailActivity;
import com.nd.hy.android.sdp.qa.view.qa.mine.MyQuestionFragment;
import com.nd.hy.android.sdp.qa.view.qa.reply.AnswerReplyListActivity;
import com.nd.hy.android.sdp.qa.view.qa.search.QuestionSearchDialogFragment;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QaTest {
    @Before
    public void setUp() throws Exception {
        AppFactory.instance().start(Driver.app());
        // Runs after AppFactory has started in each test, before any user logs in.
        BaseManager.reset();
    }

    /**
     * The name is prefixed, so login("bob") signs in as "qa_bob" with the shared password.
     * notifyLogin tells the components about the switched user.
     */
    private static void login(String name) throws Exception {
        UCManager.getInstance().login("qa_" + name, "pw");
        AppFactory.instance().notifyLogin();
    }

    /**
     * The target_id query parameter is course-7, the same target the DataLayer test uses when it
     * creates its question.
     */
    private static Activity openCenter() {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.sdp.component.ele-qa/qacenter?target_id=course-7");
        Activity center = Driver.next();
        assertTrue(center instanceof QaCenterActivity);
        return center;
    }

    /**
     * Polls until a view with this exact text exists, then looks it up once more to return it.
     */
    private static TextView waitText(final Activity a, final String text) {
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.withText(a, text) != null;
            }
        });
        return Driver.withText(a, text);
    }

    /**
     * Drives the full ask flow. The title is typed in a search dialog and confirmed, the content
     * is typed on the page, and the post is tapped. It returns only once the ask activity is
     * finishing, so the caller can rely on the question having been submitted.
     */
    private static void ask(Activity center, String title, String content) {
        center.findViewById(R.id.ele_qa_tv_ask).performClick();
        FragmentActivity ask = (FragmentActivity) Driver.next();
        assertTrue(ask instanceof CreateAskQuestionActivity);
        ask.findViewById(R.id.tv_question_title).performClick();
        // Lets the pending work run so the title dialog is shown before it is looked up.
        Driver.idle();
        // The dialog lives in the child fragment manager of the ask activity's first fragment, not
        // in the activity's own manager.
        DialogFragment titleDialog = (DialogFragment) ask.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag(QuestionSearchDialogFragment.TAG);
        ((EditText) titleDialog.getDialog().findViewById(R.id.ele_qa_et_question_title)).setText(title);
        ((AlertDialog) titleDialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Driver.idle();
        ((EditText) ask.findViewById(R.id.et_question_content)).setText(content);
        ask.findViewById(R.id.ele_qa_tv_right_post).performClick();
        // A final copy is needed because the anonymous Callable below captures it.
        final Activity a = ask;
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    @Test
    public void askedQuestionIsListedAndCanBeFollowed() throws Exception {
        login("bob");
        Activity center = openCenter();
        ask(center, "How do I reset the lab key", "Lost it at the gate");
        // The submit toast "提交成功" is checked right after ask returns, before the user switches.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        login("alice");
        Activity other = openCenter();
        ((android.support.v4.view.ViewPager) other.findViewById(R.id.ele_qa_vp_center)).setCurrentItem(3);
        TextView row = waitText(other, "How do I reset the lab key");
        // The follow button is found inside the same row as the question title.
        View follow = ((View) row.getParent()).findViewById(R.id.ele_qa_tv_follow);
        follow.performClick();
        // Passes once the text "我关注的" appears after the follow tap.
        waitText(other, "我关注的");
    }

    @Test
    public void answerIsPostedUnderTheQuestion() throws Exception {
        login("carol");
        Activity center = openCenter();
        ask(center, "Where is the safety manual", "Paper copy");

        login("dave");
        Activity list = openCenter();
        ((android.support.v4.view.ViewPager) list.findViewById(R.id.ele_qa_vp_center)).setCurrentItem(3);
        ((View) waitText(list, "Where is the safety manual").getParent()).performClick();
        Activity detail = Driver.next();
        assertTrue(detail instanceof QuestionDetailActivity);
        waitText(detail, "Paper copy");
        // The reply button opens CreateAndEditReplyDialogFragment on the detail activity's own
        // fragment manager. idle lets it attach before the lookup.
        detail.findViewById(R.id.ele_qa_tv_reply_question).performClick();
        Driver.idle();
        DialogFragment reply = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag(com.nd.hy.android.sdp.qa.view.qa.CreateAndEditReplyDialogFragment.TAG);
        assertNotNull(reply);
        ((EditText) reply.getView().findViewById(R.id.et_content)).setText("Shelf B, room 3");
        reply.getView().findViewById(R.id.ele_qa_tv_send).performClick();
        waitText(detail, "Shelf B, room 3");

        // The comment count sits in the posted answer's row. Tapping it here opens a dialog tagged
        // CreateAndEditQuestionDialogFragment.
        TextView comments = (TextView) ((View) waitText(detail, "Shelf B, room 3").getParent())
                .findViewById(R.id.tv_comment_count);
        comments.performClick();
        Driver.idle();
        DialogFragment comment = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag(com.nd.hy.android.sdp.qa.view.qa.CreateAndEditQuestionDialogFragment.TAG);
        ((EditText) comment.getView().findViewById(R.id.et_content)).setText("Thanks");
        Thread.sleep(600); // a second tap within half a second is taken as a double tap
        comment.getView().findViewById(R.id.ele_qa_tv_send).performClick();
        // Posting is confirmed only by the latest toast, polled until it equals the expected text.
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "\u53d1\u5e03\u6210\u529f".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void commentsOfAnAnswerAreListedUnderIt() throws Exception {
        login("erin");
        // Seeds a question, an answer and two comments through the service layer, without any UI.
        DataLayer.QaService qa = SdkComponent.getDataLayer().getQaService();
        CreateQuestionVo question = new CreateQuestionVo("course-7", null, "course-7", null, null, null, null, null);
        question.setTitle("Which glue holds the shelf");
        question.setContent("It fell twice");
        // toBlocking().first() waits for the Observable's first item, so each step completes
        // before the next one uses its result.
        qa.createQuestion(question).toBlocking().first();
        // The question id is taken from the first item of the first page of results for course-7.
        // This relies on the just-created question being listed first.
        String questionId = qa.searchQuestionList("course-7", 2, null, null, 0, 10, null).toBlocking().first()
                .getQuestionItemList().get(0).getQuestionId();
        CreateReplyVo answer = new CreateReplyVo();
        answer.setQuestionId(questionId);
        answer.setContent("Wood glue, clamped overnight");
        String answerId = qa.createReply(answer).toBlocking().first().getReplyId();
        // Two comments are posted on the answer, in order, so the list below should show both.
        for (String text : new String[]{"Which brand", "The yellow one"}) {
            CreateAnswerReplyVo comment = new CreateAnswerReplyVo(answerId);
            comment.setContent(text);
            qa.createAnswerReply(comment).toBlocking().first();
        }

        Activity center = openCenter();
        ((android.support.v4.view.ViewPager) center.findViewById(R.id.ele_qa_vp_center)).setCurrentItem(3);
        ((View) waitText(center, "Which glue holds the shelf").getParent()).performClick();
        Activity detail = Driver.next();
        ((View) waitText(detail, "Wood glue, clamped overnight").getParent()).findViewById(R.id.tv_comment_count).performClick();
        Activity comments = Driver.next();
        assertTrue(comments instanceof AnswerReplyListActivity);
        waitText(comments, "Which brand");
        ((RecyclerView) comments.findViewById(R.id.recycler_view)).scrollToPosition(2);
        waitText(comments, "The yellow one");
    }

    @Test
    public void myQuestionsListTheQuestionsJustAsked() throws Exception {
        login("fred");
        Activity center = openCenter();
        ask(center, "Where are the spare fuses", "Panel B is empty");
        ask(center, "Who keeps the van keys", "Not at reception");
        // The center's first fragment must be the my-questions list. The titles are then polled
        // inside that fragment's view only.
        final Fragment mine = ((FragmentActivity) center).getSupportFragmentManager().getFragments().get(0);
        assertTrue(mine instanceof MyQuestionFragment);
        for (final String title : new String[]{"Where are the spare fuses", "Who keeps the van keys"}) {
            EleLibSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    TextView t = EleLibSupport.withText(mine.getView(), title);
                    // isShown also requires every ancestor to be visible, so a title laid out on a
                    // hidden page does not count.
                    return t != null && t.isShown();
                }
            });
        }
    }
}
