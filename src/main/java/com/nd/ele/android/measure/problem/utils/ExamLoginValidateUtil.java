package com.nd.ele.android.measure.problem.utils;

import android.support.v4.app.FragmentManager;

import com.nd.smartcan.appfactory.AppFactory;

/** Asks a guest to sign in before a step that needs an account: the sign-in page. */
public final class ExamLoginValidateUtil {
    private ExamLoginValidateUtil() {
    }

    public static void showLoginDialog(FragmentManager fragmentManager) {
        AppFactory.instance().goPage(AppFactory.instance().getApplicationContext(), "cmp://com.nd.sdp.uc_component/login");
    }
}
