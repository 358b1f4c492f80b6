package com.nd.up91.module.exercise.type;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

import java.util.List;

/** Shows one question type (title, body, explanation), converts its answers and checks them. */
public interface IQuestionType {
    void initQuestionType(FragmentActivity activity, Paper paper, NotifyCallback notifyCallback);

    void showQuestionTitle(FrameLayout titleLayout, Question question, int showIndex, int showCount,
                           int positionInParent, int questionInParentCount);

    void showQuestionBody(FrameLayout bodyLayout, Question question);

    void showQuestionExplain(FrameLayout explainLayout, Question question);

    /** The answer text of the checked options; null leaves it to the answer (option letters). */
    String changeCheckToAnswer(List<Integer> checks);

    /** The checked options of an answer text; null keeps the answer's options. */
    List<Integer> changeAnswerToCheck(String answer);

    AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer);

    void sendReplyNotify(Paper paper, UserAnswer answer);

    void registerReplyCallback(ReplyCallback replyCallback);
}
