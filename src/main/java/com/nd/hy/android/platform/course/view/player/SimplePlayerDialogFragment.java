/*
 * Resizes the shared dialog player to the width and height in its arguments once the dialog's
 * window exists.
 */
package com.nd.hy.android.platform.course.view.player;

import android.os.Bundle;
import android.view.WindowManager;

import com.nd.hy.android.platform.course.view.player.base.AbsPlayerDialogFragment;

/** The course player in a window of the size the arguments give (or the default size). */
public class SimplePlayerDialogFragment extends AbsPlayerDialogFragment {
    public static SimplePlayerDialogFragment newInstance(Bundle bundle) {
        SimplePlayerDialogFragment f = new SimplePlayerDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing key reads as 0. The window is resized only when both values are positive;
        // otherwise it keeps its default size. onStart is used because the dialog window is
        // available by then.
        int width = getArguments().getInt("width");
        int height = getArguments().getInt("height");
        if (getDialog() != null && getDialog().getWindow() != null && width > 0 && height > 0) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.width = width;
            lp.height = height;
            getDialog().getWindow().setAttributes(lp);
        }
    }
}
