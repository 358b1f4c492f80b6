/*
 * Hosts the web page fragment alone. This activity creates it with no arguments of its own.
 */
package com.nd.hy.android.elearning.view.webview;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** A web page (the "url" extra). */
public class EleWebViewActivity extends BaseSingleFragmentEleActivity<EleWebViewFragment> {

    @Override
    protected EleWebViewFragment onCreateFragment() {
        return new EleWebViewFragment();
    }
}
