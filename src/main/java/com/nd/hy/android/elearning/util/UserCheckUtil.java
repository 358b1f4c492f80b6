package com.nd.hy.android.elearning.util;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;

import rx.functions.Action1;

/** Tells the project's server that the signed-in user comes to study (so it knows the learner). */
public final class UserCheckUtil {
    /** The kind of check the study screens make. */
    private static final int CHECK_TYPE = 4;

    private UserCheckUtil() {
    }

    public static void requestUserCheck(ElearningDataLayer dataLayer) {
        dataLayer.getProjectService().userCheck(ElearningDataModule.PLATFORM.getProjectId(), CHECK_TYPE)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
