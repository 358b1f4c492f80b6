package com.nd.hy.android.video.tools;

import android.app.Activity;
import android.view.View;

public final class FullScreenTool {
    private FullScreenTool() {
    }

    /** Hides the status and navigation bars of the activity's window. */
    public static void hideNavigation(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
