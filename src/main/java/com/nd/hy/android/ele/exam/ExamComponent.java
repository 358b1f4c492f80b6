package com.nd.hy.android.ele.exam;

import android.content.Context;

import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.helper.MeasureChannelHelper;
import com.nd.hy.android.ele.exam.helper.MeasurePlatformHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * The e-exam component (com.nd.hy.e-exam): its pages, events and start are handled by
 * MeasurePlatformHelper; the pages of the older channel by MeasureChannelHelper. Its properties
 * interval_time and interval_subjects say how often answers are saved while answering.
 */
public class ExamComponent extends ComponentBase {

    @Override
    public void onInit() {
        MeasurePlatformHelper.getInstance().onInit(this, new ExamPlatform.Builder()
                .setEnvironment(getEnvironment())
                .setCmpHost(getId())
                .setSubmitAnswerIntervalTime(getPropertyInt("interval_time", 0))
                .setSubmitAnswerIntervalSubjects(getPropertyInt("interval_subjects", 0))
                .build());
    }

    @Override
    public void afterInit() {
        MeasurePlatformHelper.getInstance().afterInit(this);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (!MeasurePlatformHelper.getInstance().goPage(context, pageUri, pageUri.getPageName())) {
            new MeasureChannelHelper().goPage(context, pageUri);
        }
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String event, MapScriptable param) {
        MeasurePlatformHelper.getInstance().receiveEvent(context, event, param);
        return null;
    }

    @Override
    public void onDestroy() {
        MeasurePlatformHelper.getInstance().onDestroy();
    }
}
