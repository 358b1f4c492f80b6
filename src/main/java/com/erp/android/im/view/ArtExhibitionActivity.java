/*
 * Skinned activity that shows a web page from the "link" extra, with the "title" extra in the
 * header, which is hidden when "hideTitle" is true. onCreate inflates the layout, findControls
 * binds the views, then initControls configures the WebView. This order is required because
 * initControls uses the bound fields. The page loads with company headers, a JSHostUtil JavaScript
 * bridge and an NDWebViewClient that gets this activity as its INDWebViewClient. listeningURLJump
 * then sends specific URLs to closing, a points page or an external viewer.
 */
package com.erp.android.im.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.erp.android.R;
import com.erp.android.view.sop.SopWebDetailActivity;
import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import nd.erp.MultiComUtil;
import nd.erp.android.app.NDApp;
import nd.erp.sdk.web.INDWebViewClient;
import nd.erp.sdk.web.NDWebChromeClient;
import nd.erp.sdk.web.NDWebViewClient;

public class ArtExhibitionActivity extends ErpSkinActivity implements
		INDWebViewClient {

	private View back_img = null;
	private WebView webView = null;
	private TextView header_text_title = null;
	
	private String mUrl = "";
	private String title = "";

	public ArtExhibitionActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void findControls() {
		back_img = (View) findViewById(R.id.header_btn_left);;
		header_text_title = (TextView) findViewById(R.id.header_text_title);
		webView = (WebView) findViewById(R.id.morepoints_webview);
	}

	private void initControls() {
		back_img.setOnClickListener(return_OnClickListener);
		
		boolean hideTitle = getIntent().getBooleanExtra("hideTitle", false);
		if(hideTitle) {
			findViewById(R.id.header_layout).setVisibility(View.GONE);
		}
		
		mUrl = getIntent().getStringExtra("link");
		
		title = getIntent().getStringExtra("title");
		header_text_title.setText(title);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true); //启用js
		ws.setBuiltInZoomControls(false); //屏蔽掉webview的缩放功能
		// 启用NDWebViewClient。
		NDWebViewClient webViewClient = new NDWebViewClient(
				ArtExhibitionActivity.this);
		webViewClient.intf = this;
		webView.addJavascriptInterface(new NDApp.JSHostUtil(), "JSHostUtil");
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new NDWebChromeClient(
				ArtExhibitionActivity.this));
		webView.loadUrl(mUrl, MultiComUtil.getCompanyHeaders());
	}

	private View.OnClickListener return_OnClickListener = new View.OnClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View v) {
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8",null);
			finish();
		}
	};

	/**
	 * 监听网址跳转，这个接口是实现INDWebViewClient
	 */
	@Override
	public boolean listeningURLJump(WebView webview, String url) {
		// Returns true for URLs it handles by closing or handing off, and false only when it
		// reloads the URL in this WebView.
		boolean flag = true;
		if (url.equals("http://mobile.erp.example/morePoint/returnBack")) {
			finish(); // 实现JavaScript返回功能
		} else if (url
				.equals("http://mobile.erp.example/morePoint/receivePoint")) {
			// Opens the points-receive page through AppFactory with the application context, then
			// closes this screen.
			AppFactory.instance().goPage(
					this.getApplicationContext(),
					"cmp://com.nd.erp.myhabit/pointReceive");
			finish();
		} else if (SopWebDetailActivity.isTrustedUrl(url)) {
			webview.loadUrl(url, MultiComUtil.getCompanyHeaders());
			flag = false;
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		return flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erp_sop_art_main);
		findControls();
		initControls();
	};

	@Override
	public void onStart() {
		super.onStart();
	}

}
