/*
 * Returns one of three guide strings at random, never the same one twice in a row.
 */
package com.nd.hy.android.video.plugins.loading;

import android.content.Context;

import com.nd.hy.android.video.R;

public class UserGuideLooper {
    int lastIndex = -1;

    public static final int[] USER_GUIDE = {
            R.string.plt_vd_user_guide_light,
            R.string.plt_vd_user_guide_volume,
            R.string.plt_vd_user_guide_play
    };

    public String loopNext(Context context) {
        double random = Math.random();
        // Multiplying by 3 and truncating gives indices 0 to 2; for example, 0.7 gives 2.1, which
        // becomes 2. A repeat of lastIndex recurses and draws again.
        double v = random * 3;
        int index = (int) v;
        if (index != lastIndex) {
            lastIndex = index;
            return context.getResources().getString(USER_GUIDE[index]);
        }
        return loopNext(context);
    }
}
