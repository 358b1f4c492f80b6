package com.nd.hy.android.elearning;

import android.content.Context;

import com.nd.hy.android.elearning.view.EleStudyActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The e-learning component (com.nd.hy.elearning): it starts e-learning, hears the sign-in events
 * and opens its pages through {@link EleInitHelper}. Its "main" page is the study home, shown in a
 * tab of the main screen.
 */
public class ElearningComponent extends ComponentBase {

    @Override
    public void onInit() {
        EleInitHelper.onInitChannel(getContext(), this);
    }

    @Override
    public void afterInit() {
        EleInitHelper.afterInitChannel(getContext(), this);
    }

    @Override
    public void onDestroy() {
        EleInitHelper.onDestroyChannel();
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if ("main".equals(pageUri.getPageName())) {
            return new PageWrapper(EleStudyActivity.class.getName(), pageUri);
        }
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        EleInitHelper.goPageProcess(context, pageUri);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String event, MapScriptable param) {
        EleInitHelper.dispatchChannelEvent(context, event, param);
        return null;
    }
}
