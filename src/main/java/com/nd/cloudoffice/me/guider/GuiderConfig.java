/*
 * Stores the guider display switch in a private preferences file. It also provides two helpers:
 * the status bar height of an activity and the text of a stream.
 */
package com.nd.cloudoffice.me.guider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GuiderConfig {

    private static final String PREFERENCES_FILE = "cloud_office_me_preferences";
    private static final String DISPLAY_GUIDER = "DISPLAY_GUIDER";

    public GuiderConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void displayGuider(Context context, boolean display) {
        // apply() saves asynchronously, but the in-memory value changes at once, so a following
        // read already sees it.
        context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit().putBoolean(DISPLAY_GUIDER, display).apply();
    }

    public static boolean displayGuider(Context context) {
        // Defaults to true, so the guider is shown until it is switched off.
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).getBoolean(DISPLAY_GUIDER, true);
    }

    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (0 == statusBarHeight) {
            // Fall back to the system status_bar_height dimension via reflection
            try {
                // If any reflective step throws, the exception is only logged and 0 is returned.
                Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int dimenId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(dimenId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }


    public static String inputStream2String(InputStream inputStream) {
        // Uses the platform default charset and joins lines without their separators, so lines "a"
        // and "b" become "ab". A read error is logged and the text read so far is returned. The
        // reader, and with it the stream, is closed in every case.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }
}
