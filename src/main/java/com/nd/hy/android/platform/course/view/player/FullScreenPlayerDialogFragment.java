/*
 * Shows the shared dialog player over the whole screen. newInstance stores the bundle as the
 * arguments the base class plays from.
 */
package com.nd.hy.android.platform.course.view.player;

import android.os.Bundle;

import com.nd.hy.android.platform.course.view.player.base.AbsPlayerDialogFragment;

/** The course player over the whole screen. */
public class FullScreenPlayerDialogFragment extends AbsPlayerDialogFragment {
    public static FullScreenPlayerDialogFragment newInstance(Bundle bundle) {
        FullScreenPlayerDialogFragment f = new FullScreenPlayerDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
