/*
 * Lists the content of one exam page. A question group yields one row per sub-question, and any
 * other question yields a single row showing itself. Each row is filled by the IQuestionType that
 * QuestionTypeFactory returns for that question's type, bound to the scene's current paper and to
 * the page's NotifyCallback. The adapter then registers itself as that type's reply callback.
 */
package com.nd.hy.android.exercise.exam.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

/**
 * 体内容ListView的数据显示
 */
public class ExamPaperBodyListAdapter extends BaseAdapter implements ReplyCallback {
    private FragmentActivity activity;
    private NotifyCallback   notifyCallback;
    private Question         question;
    private int              questionCount;         // 总共的大题个数
    private int              pagePosition;			// 大题下标

    public ExamPaperBodyListAdapter(FragmentActivity activity, NotifyCallback notifyCallback, Question question,
                                 int questionCount, int pagePosition) {
        this.activity = activity;
        this.notifyCallback = notifyCallback;
        this.question = question;
        this.questionCount = questionCount;
        this.pagePosition = pagePosition;
    }

    @Override
    public int getCount() {
        // For example, a group with 4 sub-questions gives 4 rows, and a plain question gives 1
        // row.
        return (question.isQuestionGroup()) ? question.getSubQuestions().size() : 1;
    }

    @Override
    public Question getItem(int position) {
        return (question.isQuestionGroup()) ? question.getSubQuestions().get(position) : question;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not reused, so each row is
        // fully rebuilt by its question type.
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.list_item_paperbody, null);

        // 获取到小题
        Question subQuestion = getItem(position);

        IQuestionType qType = QuestionTypeFactory.INSTANCE.getQuestionType(subQuestion.getType());
        // The paper comes from the singleton's scene at bind time, not from this adapter's fields.
        qType.initQuestionType(this.activity, ExamManager.getInstance().getExamScene().getCurrentPaper(), this.notifyCallback);

        FrameLayout titleLayout = (FrameLayout) contentView.findViewById(R.id.fl_question_title);
        FrameLayout bodyLayout = (FrameLayout) contentView.findViewById(R.id.fl_question_body);
        FrameLayout explainLayout = (FrameLayout) contentView.findViewById(R.id.fl_question_explain);

        // The title receives the page position and page count, plus this row's position and the
        // row count from getCount.
        qType.showQuestionTitle(titleLayout, subQuestion, this.pagePosition, this.questionCount, position, getCount());
        qType.showQuestionBody(bodyLayout, subQuestion);
        qType.showQuestionExplain(explainLayout, subQuestion);

        qType.registerReplyCallback(this);

        return contentView;
    }

    @Override
    public void onReply(UserAnswer answer) {

    }
}
