/*
 * Resolves the main component's page URIs into container activities. getPage and goPage both ask
 * ContainerHelper whether the URI is one of its pages, and they stop when it is not. getPage
 * returns a PageWrapper for the container class that carries only the pageid parameter. goPage
 * starts a container with every URI parameter as an extra.
 */
package com.nd.component;

import android.content.Context;
import android.content.Intent;

import com.nd.component.utils.ContainerHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * The main component (com.nd.smartcan.appfactory.main_component): its pages "main" and
 * "main_fragment" are the containers that ContainerHelper names, showing the tabs that the page
 * configuration gives for the pageid parameter.
 */
public class MainComponent extends ComponentBase {

    public static final String PARAM_PAGE_ID = "pageid";

    @Override
    public void onInit() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        ContainerHelper helper = new ContainerHelper(pageUri);
        if (!helper.canSupport()) {
            return null;
        }
        PageWrapper page = new PageWrapper(helper.getContainerClassName(), pageUri);
        // Only pageid is copied onto the wrapper; other URI parameters reach the container only
        // through goPage.
        String pageId = pageUri.getParam().get(PARAM_PAGE_ID);
        if (pageId != null) {
            page.setParam(PARAM_PAGE_ID, pageId);
        }
        return page;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        ContainerHelper helper = new ContainerHelper(pageUri);
        if (!helper.canSupport()) {
            return;
        }
        // From inside a container the sub-container class is started on top of it; from any other
        // context the top-level container is used.
        boolean inContainer = context instanceof MainContainerActivity;
        Intent intent = new Intent();
        intent.setClassName(context, inContainer ? helper.getSubContainerClassName() : helper.getContainerClassName());
        // Every URI parameter becomes a string extra, so the container reads "pageid" with
        // getStringExtra.
        for (Map.Entry<String, String> e : pageUri.getParam().entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        if (!inContainer) {
            // Outside a container the start clears the current task and begins a new one, so the
            // container becomes its root; NEW_TASK also lets a non-activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
}
