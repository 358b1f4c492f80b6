/*
 * Action strings for local broadcasts, each made of a shared prefix plus the action's own name.
 * ExerciseManager sends four of them (set position, commit dialog, exercise commit, exit); a
 * receiver must register these same constants to get them.
 */
package com.nd.up91.module.exercise.base;

/** Local broadcast actions between the exercise and exam controls and the open paper screen. */
public final class ReceiverAction {
    private static final String PREFIX = "com.nd.up91.module.exercise.";
    public static final String ACTION_EXAM_SHOWCARD = PREFIX + "EXAM_SHOWCARD";
    public static final String ACTION_EXAM_CLOSECARD = PREFIX + "EXAM_CLOSECARD";
    public static final String ACTION_EXAM_COMMIT_DIALOG = PREFIX + "EXAM_COMMIT_DIALOG";
    public static final String ACTION_EXAM_COMMIT_PAPER = PREFIX + "EXAM_COMMIT_PAPER";
    public static final String ACTION_EXAM_SET_POSITION = PREFIX + "EXAM_SET_POSITION";
    public static final String ACTION_EXAM_EXIT = PREFIX + "EXAM_EXIT";
    public static final String ACTION_EXAM_SHOWSUMMARY = PREFIX + "EXAM_SHOWSUMMARY";
    public static final String ACTION_EXAM_TIMEUP_DIALOG = PREFIX + "EXAM_TIMEUP_DIALOG";
    public static final String ACTION_EXERCISE_COMMIT_PAPER = PREFIX + "EXERCISE_COMMIT_PAPER";
    /**
     * The field name has "All" in mixed case, while its value ends in the upper-case
     * ALL_QUESTION_SUCCESS.
     */
    public static final String ACTION_EXERCISE_GET_All_QUESTION_SUCCESS = PREFIX + "EXERCISE_GET_ALL_QUESTION_SUCCESS";

    private ReceiverAction() {
    }
}
