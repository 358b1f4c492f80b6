package com.nd.hy.android.commons.view.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/** Shows a dialog fragment once under a tag: while one with that tag shows, no second one opens. */
public final class DialogUtils {
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    private DialogUtils() {
    }

    public static <T extends DialogFragment> T safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder,
                                                                      String tag) {
        if (fm == null || fm.findFragmentByTag(tag) != null) {
            return null;
        }
        T dialog = builder.build();
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Called while the manager runs its transactions (e.g. from a fragment's lifecycle) or
            // after its host is gone: the add is left to the manager, as before.
        }
        return dialog;
    }
}
