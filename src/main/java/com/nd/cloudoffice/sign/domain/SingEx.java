package com.nd.cloudoffice.sign.domain;

import android.content.Context;

/** The sign-in reminders (table signRemind: time, weekdays, on or off). */
public class SingEx extends TableEx {

    public SingEx(Context context) {
        super(context, "signRemind");
    }
}
