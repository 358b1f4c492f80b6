package com.nd.cloudoffice.sign.domain;

import android.content.Context;

/** The sign-in records kept on the device until they are uploaded (table signInData). */
public class SignDataEx extends TableEx {

    public SignDataEx(Context context) {
        super(context, "signInData");
    }
}
