package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal's application holder (LitePal is not served): keeps the context that the
 * database opens with. The program sets mContext by reflection.
 */
public class LitePalApplication {

    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }
}
