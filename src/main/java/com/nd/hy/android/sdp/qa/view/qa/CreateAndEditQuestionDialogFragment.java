package com.nd.hy.android.sdp.qa.view.qa;

/** The tag under which the Q&A reply and comment dialogs are shown, one at a time. */
public final class CreateAndEditQuestionDialogFragment {
    public static final String TAG = CreateAndEditQuestionDialogFragment.class.getSimpleName();

    private CreateAndEditQuestionDialogFragment() {
    }
}
