/*
 * Full-screen WebView activity that opens the URL passed as the "link" extra, with JavaScript on
 * and media allowed to start without a tap. Navigations stay inside the same WebView, and a load
 * error swaps the content for a text message. Pause and resume also pause or resume the WebView
 * and its timers and call the page's music_pause and music_continue functions. onDestroy stops and
 * destroys the WebView.
 */
package com.erp.android.im.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

public class AnniversaryActivity extends Activity {
	private WebView mWebView;
	
	public AnniversaryActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mWebView = new WebView(this);
		setContentView(mWebView);
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		    webSettings.setMediaPlaybackRequiresUserGesture(false);
		}
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			  mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		}
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		
		String url = getIntent().getStringExtra("link");
		mWebView.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		// Loading is stopped before destroy, and destroy errors are caught so super.onDestroy
		// still runs.
		mWebView.stopLoading();
		try {
			mWebView.destroy();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		mWebView = null;
		super.onDestroy();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        // This also runs after loadFail, since mWebView is still set even though it is no longer
        // shown.
        mWebView.onPause();
        mWebView.pauseTimers();
        mWebView.loadUrl("javascript:music_pause()");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        mWebView.resumeTimers();
        mWebView.loadUrl("javascript:music_continue()");
    }
	
	
	private void loadFail() {
		TextView tv = new TextView(this);
		tv.setBackgroundColor(0xfff6f5f5);
		tv.setGravity(Gravity.CENTER);
		tv.setText("你所处的地球信号太弱了，请换个位置试试");
		setContentView(tv);
	}
	
	private class MyWebViewClient extends WebViewClient {
		private MyWebViewClient() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this same WebView, and returning true means no external browser
			// is opened.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// This replaces the whole content view, while the WebView itself stays alive until
			// onDestroy.
			loadFail();
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		private MyWebChromeClient() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			
		}
	}
}
