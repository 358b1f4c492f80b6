package com.nd.hy.android.elearning.upload;

/** The kinds of course resources, with the level of their icon in the lists. */
public enum ResourceType {
    UNKNOWN(0), VIDEO(1), DOCUMENT(2), EXERCISE(3), PAPER(4);

    /** The exercise types of the exercise engine. */
    private static final int EXERCISE_TYPE_EXERCISE = 1;
    private static final int EXERCISE_TYPE_PAPER = 2;

    private final int iconDrawableLevel;

    ResourceType(int iconDrawableLevel) {
        this.iconDrawableLevel = iconDrawableLevel;
    }

    public int getIconDrawableLevel() {
        return iconDrawableLevel;
    }

    /** The exercise type of a course resource of the player's level (3 exercise, 5 paper); 0 for others. */
    public static int getExerciseType(int resLevel) {
        if (resLevel == com.nd.hy.android.platform.course.view.model.ResourceType.EXERCISE.getResLevel()) {
            return EXERCISE_TYPE_EXERCISE;
        }
        if (resLevel == com.nd.hy.android.platform.course.view.model.ResourceType.PAPER.getResLevel()) {
            return EXERCISE_TYPE_PAPER;
        }
        return 0;
    }
}
