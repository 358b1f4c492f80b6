package com.nd.up91.module.exercise.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/** Shows a dialog fragment once: nothing when one with the tag is shown or the state is saved. */
public final class DialogUtils {
    private DialogUtils() {
    }

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder,
                                                                         String tag) {
        if (fm == null || fm.isStateSaved() || (tag != null && fm.findFragmentByTag(tag) != null)) {
            return;
        }
        builder.build().show(fm, tag);
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // called while the manager runs its transactions: the dialog is added by it
        }
    }
}
