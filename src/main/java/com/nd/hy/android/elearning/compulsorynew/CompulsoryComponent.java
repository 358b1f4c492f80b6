/*
 * The host app-factory entry for the compulsory-study pages. onInit runs the two setup steps in
 * order. Page lookup and navigation both go through the other CompulsoryComponent's static
 * helpers.
 */
package com.nd.hy.android.elearning.compulsorynew;

import android.content.Context;

import com.nd.hy.android.elearning.compulsory.CompulsoryInitHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The compulsory-study component (com.nd.sdp.component:ele-compulsory-learning-business): the
 * user's study tasks, a task's detail and the study ranking.
 */
public class CompulsoryComponent extends ComponentBase {
    @Override
    public void onInit() {
        CompulsoryInitHelper.initBuild(getContext());
        CompulsoryInitHelper.init(getContext());
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        Class<?> screen = com.nd.hy.android.elearning.compulsory.CompulsoryComponent.pageActivity(pageUri.getPageName());
        // An unknown page name gives null, and so does "taskDetail" even when it maps to an
        // activity. Any other known name gives a wrapper holding the activity's class name and the
        // uri.
        return screen == null || "taskDetail".equals(pageUri.getPageName()) ? null : new PageWrapper(screen.getName(), pageUri);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Every page, "taskDetail" included, is opened through goPageProcess.
        com.nd.hy.android.elearning.compulsory.CompulsoryComponent.goPageProcess(context, pageUri);
    }
}
