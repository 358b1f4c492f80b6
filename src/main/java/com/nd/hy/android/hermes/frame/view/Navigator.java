/*
 * Builds an activity intent step by step; go uses whatever target and extras were set last.
 */
package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Opens an activity: {@code new Navigator(context).to(Target.class).with(extras).go()}. */
public class Navigator {
    private final Context context;
    private Class<? extends Activity> target;
    private Bundle extras;

    public Navigator(Context context) {
        this.context = context;
    }

    public Navigator to(Class<? extends Activity> target) {
        this.target = target;
        return this;
    }

    public Navigator with(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public void go() {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A context that is not an activity, such as the application context, has no task to start
        // into, so the new-task flag is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
