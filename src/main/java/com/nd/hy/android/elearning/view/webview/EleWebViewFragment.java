/*
 * Shows one web page in a WebView under a header bar. afterCreate finds the views, reads the page
 * address from the hosting activity's "url" intent extra, places the back button, then styles the
 * header and loads the page. Links on the page open in the same WebView, and each page title is
 * copied into the header.
 */
package com.nd.hy.android.elearning.view.webview;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class EleWebViewFragment extends BaseEleFragment
{

    @Restore("url")
    private String  mUrl;
    private WebView webView;
    private SimpleHeader header;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_webview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initViews();
        // The intent extra overwrites whatever the @Restore field held, so the address always
        // comes from the intent when afterCreate runs.
        readUrlFromIntent();
        bindHeaderBackButton();
        initHeaderAndWebView();
    }

    private void readUrlFromIntent() {
        mUrl = getActivity().getIntent().getStringExtra("url");
    }

    private void initViews() {
        header = findViewCall(R.id.ele_activity_study_rank_simple_header);
        webView = findViewCall(R.id.ele_webView);
    }

    private void bindHeaderBackButton() {
        // In right-to-left layouts the back button goes on the right of the header, otherwise on
        // the left; either way a tap finishes the hosting activity.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())){
            header.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }else {
            header.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    private void initHeaderAndWebView() {
        header.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        header.setPadding(10, 0, 20, 0);
        header.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        // With no "url" extra nothing is loaded and neither client is attached, so the WebView
        // stays blank.
        if (mUrl != null) {
            webView.loadUrl(mUrl);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link here and returning true keeps navigation inside this
                    // WebView rather than handing the link to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling stops loading any page whose certificate check fails, and no
                    // prompt is shown.
                    handler.cancel();
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    //根据标题更新
                    header.setCenterText(title);
                }
            });
            webView.getSettings().setSavePassword(false);
        }
    }
}
