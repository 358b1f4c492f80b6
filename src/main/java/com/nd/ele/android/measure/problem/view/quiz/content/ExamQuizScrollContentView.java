package com.nd.ele.android.measure.problem.view.quiz.content;

/** A quiz's text above its answer (a short answer's page), as the flexible content view shows it. */
public class ExamQuizScrollContentView extends ExamQuizFlexContentView {
}
