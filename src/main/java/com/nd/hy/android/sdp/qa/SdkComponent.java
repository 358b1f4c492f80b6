/*
 * Registers Q&A as an app-factory component. onInit prepares the shared app context and reads
 * qa_base_url into a static address, with the default passed as fallback. getPage maps "qacenter"
 * to QaCenterActivity, and goPage launches it with the page's target_id parameter. getDataLayer
 * builds one DataLayer on first use and shares it.
 */
package com.nd.hy.android.sdp.qa;

import android.content.Context;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.service.impl.QaManager;
import com.nd.hy.android.sdp.qa.service.impl.QaWebManager;
import com.nd.hy.android.sdp.qa.view.qa.QaCenterActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The Q&A component (ele-qa): its page "qacenter" is the Q&A centre. The server address is the
 * component's "qa_base_url" property.
 */
public class SdkComponent extends ComponentBase {
    public static final String PAGE_QA_CENTER = "qacenter";
    private static final String DEFAULT_BASE_URL = "http://ele-qa.example";
    /**
     * Static, so getQaBaseUrl gives the default until onInit has run.
     */
    private static String sBaseUrl = DEFAULT_BASE_URL;
    private static DataLayer sDataLayer;

    @Override
    public void onInit() {
        AppContextUtil.init(getContext());
        sBaseUrl = getProperty("qa_base_url", DEFAULT_BASE_URL);
    }

    public static String getQaBaseUrl() {
        return sBaseUrl;
    }

    /** The Q&A services the screens use. */
    public static synchronized DataLayer getDataLayer() {
        // Synchronized with a null check, so concurrent first callers still get one shared
        // instance.
        if (sDataLayer == null) {
            sDataLayer = new DataLayer(new QaManager(), new QaWebManager(), null);
        }
        return sDataLayer;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if (PAGE_QA_CENTER.equals(pageUri.getPageName())) {
            return new PageWrapper(QaCenterActivity.class.getName());
        }
        // Any other page name gives null.
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (PAGE_QA_CENTER.equals(pageUri.getPageName())) {
            // A page without parameters passes a null target id.
            QaCenterActivity.launch(context, pageUri.getParam() == null ? null : pageUri.getParam().get("target_id"));
        }
    }
}
