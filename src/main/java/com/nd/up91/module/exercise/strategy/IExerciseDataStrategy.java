package com.nd.up91.module.exercise.strategy;

import android.content.Context;

import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.util.List;

/** Where an exercise's paper, questions and answers come from and go to; the host hands it in. */
public interface IExerciseDataStrategy {
    /**
     * The paper to open in that status: its question ids and sections, and for a continued or
     * checked paper the answers kept (Paper.addUserAnswer).
     */
    void getRemotePaper(Context context, PaperStatus status, ExerciseCallback<Paper> callback);

    /** The questions with those ids. */
    void getRemoteQuestions(Context context, List<Integer> qids, ExerciseCallback<List<Question>> callback);

    /** Hands in the paper's answers; true when they were taken. */
    void submitPaperResult(Context context, Paper paper, ExerciseCallback<Boolean> callback);

    /** Keeps the answers of a paper left before it is handed in, to continue it later. */
    void savePaperAnswers(Context context, Paper paper);
}
