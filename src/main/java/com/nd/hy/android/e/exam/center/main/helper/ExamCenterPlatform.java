/*
 * The operations ExamCenterComponent passes to its platform helper.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/** What the exam-centre component hands on: its start, pages, events and end. */
public interface ExamCenterPlatform {
    void onInit(ComponentBase componentBase);

    void afterInit(ComponentBase componentBase);

    PageWrapper getPage(Context context, PageUri pageUri);

    /**
     * Returns true when it has opened the page itself. On false, ExamCenterComponent looks the
     * page up with getPage and starts it instead.
     */
    boolean goPage(Context context, PageUri pageUri);

    void receiveEvent(Context context, String eventName, MapScriptable eventData);

    void onDestroy();
}
