package com.nd.hy.android.exercise.exam.strategy;

import android.content.Context;
import android.os.Bundle;

import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.data.ServerTime;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.util.List;

/** Where an exam's information, paper, questions and answers come from and go to; the host hands it in. */
public interface IExamDataStrategy {
    /** The exam that the information screen's arguments name. */
    void getExaminfo(Bundle arguments, ExerciseCallback<OnlineExamInfo> callback);

    void getServiceTime(Bundle arguments, ExerciseCallback<ServerTime> callback);

    /** The paper, opened with that status code (0 start, 1 continue, 2 check, 3 check the wrong ones). */
    void getRemotePaper(Context context, int paperStatus, ExerciseCallback<ExamPaper> callback);

    void getRemoteQuestion(Context context, int qid, ExerciseCallback<Question> callback);

    void getRemoteQuestions(Context context, List<Integer> qids, ExerciseCallback<List<Question>> callback);

    /** Puts the answers kept on the device back into the paper (ExamPaper.addUserAnswer). */
    void getExamAnswerFromDb(ExamPaper paper);

    /** Hands in the paper's answers; true when they were taken. */
    void submitPaperResult(Context context, ExamPaper paper, ExerciseCallback<Boolean> callback);

    /** The result of the exam handed in last. */
    <T> void finishExam(ExerciseCallback<T> callback);
}
