/*
 * Adapts the app-factory component lifecycle to ExamCenterPlatformHelper. Init, pages, events and
 * destroy are passed on to it. goPage lets the helper open a page first and otherwise starts the
 * page's activity itself.
 */
package com.nd.hy.android.e.exam.center.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.e.exam.center.main.helper.ExamCenterPlatformHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * The exam-centre component (com.nd.elearning.exam-center): its pages, events and start are
 * handled by ExamCenterPlatformHelper; a page it only names (exam-list, myexam, test) opens as such.
 */
public class ExamCenterComponent extends ComponentBase {

    @Override
    public void onInit() {
        ExamCenterPlatformHelper.getInstance().onInit(this);
    }

    @Override
    public void afterInit() {
        ExamCenterPlatformHelper.getInstance().afterInit(this);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return ExamCenterPlatformHelper.getInstance().getPage(context, pageUri);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // The helper answering true means it already opened the page, so nothing more is started.
        if (ExamCenterPlatformHelper.getInstance().goPage(context, pageUri)) {
            return;
        }
        // Fallback path: an unknown page gives a null wrapper, and then nothing is opened.
        PageWrapper page = getPage(context, pageUri);
        if (page != null) {
            Intent intent = new Intent().setClassName(context, page.getClassName());
            if (pageUri.getParam() != null) {
                // Every URI parameter becomes a string extra under its own name; a URI without
                // parameters adds none.
                for (Map.Entry<String, String> e : pageUri.getParam().entrySet()) {
                    intent.putExtra(e.getKey(), e.getValue());
                }
            }
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
            // context, such as the application.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String event, MapScriptable param) {
        ExamCenterPlatformHelper.getInstance().receiveEvent(context, event, param);
        // Events are handled only for their side effects and never return a result to the caller.
        return null;
    }

    @Override
    public void onDestroy() {
        ExamCenterPlatformHelper.getInstance().onDestroy();
    }
}
