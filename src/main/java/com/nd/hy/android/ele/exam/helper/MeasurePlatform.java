/*
 * Callbacks an implementation supplies around the e-exam component: setup in two steps, page
 * routing, events and teardown.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;

import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

/** What the e-exam component hands on: its start, pages, events and end. */
public interface MeasurePlatform {
    /**
     * Receives the component together with the exam platform settings.
     */
    void onInit(ComponentBase componentBase, ExamPlatform examPlatform);

    void afterInit(ComponentBase componentBase);

    /**
     * Gets the parsed PageUri together with a target page name and answers with a boolean; in
     * MeasureChannelHelper.goPage, true means a page was opened.
     */
    boolean goPage(Context context, PageUri pageUri, String targetPage);

    /**
     * Gets the event's name and its data map.
     */
    void receiveEvent(Context context, String eventName, MapScriptable mapScriptable);

    void onDestroy();
}
