package com.nd.android.flower.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.nd.android.flower.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.lang.ref.WeakReference;

/**
 * Keeps the screen the flower hints are shown on (the activity seen last) and shows the level-up
 * hint there.
 */
public final class EventBusHelper {

    private static final EventBusHelper sInstance = new EventBusHelper();
    private WeakReference<Context> mContext = new WeakReference<Context>(null);

    private EventBusHelper() {
    }

    public static EventBusHelper getInstance() {
        return sInstance;
    }

    /** A screen that shows the flower hints while it is open. */
    public void register(Activity activity) {
        updateContext(activity);
    }

    public void updateContext(Context context) {
        if (context != null) {
            mContext = new WeakReference<Context>(context);
        }
    }

    /**
     * A dialog with the title and text on the current screen; its button opens the detail page
     * (cmpUrl) when one is given. Nothing shows without a screen that is still open.
     */
    public void showLevelUpHint(String title, String text, final String cmpUrl, int level, int currentLevel, int lastLevel) {
        final Context context = mContext.get();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(text) ? context.getString(R.string.flower_level_up, currentLevel) : text)
                .setNegativeButton(android.R.string.ok, null);
        if (!TextUtils.isEmpty(cmpUrl)) {
            builder.setPositiveButton(R.string.flower_level_detail, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppFactory.instance().goPage(context, cmpUrl);
                }
            });
        }
        builder.show();
    }
}
