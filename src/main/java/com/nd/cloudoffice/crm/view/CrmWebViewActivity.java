/*
 * Opens the URL passed in the "url" extra in a WebView with JavaScript, file access and built-in
 * zoom enabled. The page title reflects loading progress, and followed links stay inside the same
 * WebView.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CrmWebViewActivity extends Activity {
	private WebView mWbView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_webview);
		mWbView = (WebView) findViewById(R.id.webView); 
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		
		mWbView.getSettings().setJavaScriptEnabled(true);
		mWbView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = mWbView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		mWbView.loadUrl(url);
		mWbView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {               
                // The title shows loading until progress reaches 100, and is then set to the done
                // text.
                if(newProgress == 100){
                    setTitle("加载完成");
                }else{
                    setTitle("加载中.......");
                }

            }

        });
		mWbView.setWebViewClient(new WebViewClient(){
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
                view.loadUrl(url);
                // The URL was already loaded into this view, so returning true stops any other
                // handling of the click.
                return true;
            }
        });
	}
}
