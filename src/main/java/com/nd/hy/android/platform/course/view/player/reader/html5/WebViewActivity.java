/*
 * Shows a course document in a WebView. It either loads the document URI directly, or first has
 * DecompressThreadManager unpack it and then loads the unpacked index.html. The start methods put
 * the document and the online flag into the intent extras under the keys that the @Restore fields
 * name. The activity is its own DecompressListener, and its onComplete replaces the document URI
 * with the local file before loading.
 */
package com.nd.hy.android.platform.course.view.player.reader.html5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.base.BaseCourseActivity;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.webview.library.WebViewDelegate;

public class WebViewActivity extends BaseCourseActivity implements DecompressListener {

    public static final String BUNDLE_KEY_DOCUMENT = "document";
    public static final String BUNDLE_KEY_ONLINE = "online";

    /**
     * Defaults online to false, so the document is always sent through decompression.
     */
    public static void start(Context context, Document document) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_DOCUMENT, document);
        bundle.putBoolean(BUNDLE_KEY_ONLINE, false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public static void start(Context context, Document document, boolean online) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_DOCUMENT, document);
        bundle.putBoolean(BUNDLE_KEY_ONLINE, online);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Assigned in afterCreate; onDestroy and onComplete both expect it to be set by then.
     */
    WebView webView;

    @Restore(BUNDLE_KEY_DOCUMENT)
    Document mDocument;


    @Restore(BUNDLE_KEY_ONLINE)
    boolean online;

    @Override
    protected int getLayoutId() {
        return R.layout.plt_activity_webview;
    }

    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.wv_content);
        // When online, the URI is loaded as is; otherwise the same URI becomes the path key for
        // decompression.
        if (online) {
            WebViewDelegate.target(webView)
                    .defaultSettings()
                    .go(mDocument.getDocUri());
        } else {
            // The manager holds this activity only weakly, so a destroyed activity that has been
            // collected is not called back.
            DecompressThreadManager.getInstance()
                    .addTask(mDocument.getDocUri(), this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the current page with a minimal empty document as the activity is torn down.
        webView.loadData("<a></a>", "text/html", "utf-8");
    }

    @Override
    public void onComplete(String destPath) {
        mDocument.setDocUri("file://" + destPath + "index.html");
        WebViewDelegate
                .target(webView)
                .defaultSettings()
                .go(mDocument.getDocUri());
    }

    @Override
    public void onError(Throwable throwable) {

    }

}
