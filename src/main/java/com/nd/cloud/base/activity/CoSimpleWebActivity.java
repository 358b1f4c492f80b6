package com.nd.cloud.base.activity;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at the "uri" extra under the "title" extra.
 */
public class CoSimpleWebActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView web = new WebView(this);
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("uri"));
    }
}
