package com.nd.hy.android.elearning.view.exercise.resource.module;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.elearning.util.ViewUtil;

/** Shows the exercise's dialogs over the paper of a training's course. */
public class EleModuleDialogHelper {
    private final String trainId;
    private final String courseId;

    public EleModuleDialogHelper(String trainId, String courseId) {
        this.trainId = trainId;
        this.courseId = courseId;
    }

    public String getTrainId() {
        return trainId;
    }

    public String getCourseId() {
        return courseId;
    }

    /** Shows the dialog unless one of its kind is shown already; true when it is (or was) shown. */
    public boolean show(FragmentActivity activity, final DialogFragment dialog) {
        if (activity == null) {
            return false;
        }
        ViewUtil.safeShowDialogFragment(activity.getSupportFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return dialog;
            }
        }, dialog.getClass().getSimpleName());
        return true;
    }
}
