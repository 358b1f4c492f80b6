/*
 * Shows an invitation page in a WebView, taking its title and two id values from the launching
 * Intent's extras. onCreate binds the view, wires the back button, then initWebView configures
 * settings and clients, registers a JavaScript bridge and loads a URL built from the config base
 * URL, both ids and a session id. When page script calls the bridge's logout, the call is posted
 * to the shared Handler so the logout navigation and finish run on the main thread.
 */
package com.nd.cloudoffice.invite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.erp.common.web.INDWebViewClient;
import com.erp.common.web.NDWebChromeClient;
import com.erp.common.web.NDWebViewClient;
import com.nd.cloudoffice.invite.common.InviteConfig;
import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nd.smartcan.appfactory.AppFactory;

@SuppressLint("SetJavaScriptEnabled")
public class CloudInviteHisActivity extends ErpSkinActivity implements INDWebViewClient{
	private WebView mWbOrder;
	private String comIdPw,personIdPw;
	/**
	 * Created with the activity on the main thread, so runnables posted to it run on the UI
	 * thread; the JavaScript bridge relies on this.
	 */
	private Handler handler = new Handler();

	/**
	 * Appended to the app's private files directory to form the one path used for both the
	 * database and app-cache storage in initWebView.
	 */
	private static final String APP_CACAHE_DIRNAME= "/InviteCache";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudinvite_his);
		// findViews must run before initComponents, since initWebView dereferences mWbOrder.
		findViews();
		initComponents();
	}

	/**
	 * Removes session cookies and then all cookies from the process-wide CookieManager, which
	 * every WebView in the app shares.
	 */
	public static void clearWebViewCache(Context context) {
		CookieManager cookie = CookieManager.getInstance();
		cookie.removeSessionCookie();// 移除
		cookie.removeAllCookie();
	}

	private void findViews(){
		mWbOrder = (WebView) findViewById(R.id.wb_Order);
	}

	private void initComponents() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent=getIntent();
		((TextView)findViewById(R.id.tv_title)).setText(intent.getStringExtra("name"));
		// A missing extra is null and would be concatenated as the text "null" into the query
		// string of the loaded URL.
		comIdPw=intent.getStringExtra("comId");
		personIdPw=intent.getStringExtra("personId");

		initWebView();
	}
	
	@SuppressWarnings("deprecation")
	private void initWebView() {
		WebSettings settings = mWbOrder.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Pages are always fetched from the network; the paths set below only give storage to the
		// database and app-cache features.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		String appCachePath = getFilesDir().getAbsolutePath()+ APP_CACAHE_DIRNAME;
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabasePath(appCachePath);
		settings.setAppCachePath(appCachePath);

		settings.setUseWideViewPort(true);
	    settings.setLoadWithOverviewMode(true);
		
		mWbOrder.setFocusable(true);
		mWbOrder.requestFocus();
		mWbOrder.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		NDWebViewClient webViewClient = new NDWebViewClient(this);
		// Setting intf routes URL callbacks to listeningURLJump, which returns false for every
		// URL.
		webViewClient.intf = this;
		mWbOrder.setWebViewClient(webViewClient);
		NDWebChromeClient client =new NDWebChromeClient(this, new WebChromeClient());
		mWbOrder.setWebChromeClient(client);

		// Registered before loadUrl so the bridge object is present when the page's scripts first
		// run.
		registerJS();

		// Values are joined without URL encoding, e.g. comId "a" and personId "b" give
		// ?comIdPw=a&bePersonIdPw=b&sid= followed by the session id.
		mWbOrder.loadUrl(InviteConfig.INVITE_JS_URL+"?comIdPw="+comIdPw+"&bePersonIdPw="+personIdPw+"&sid="+InviteConfig.getSid());//要查看的连接地址
	}
	
	private void registerJS() {
		// Exposed to page script as window.InviteMethod; only methods annotated with
		// @JavascriptInterface can be called through it.
		mWbOrder.addJavascriptInterface(new InviteJSInterface(), "InviteMethod");
	}
	
	/**
	 * JS接口定义
	 */
	public class InviteJSInterface {

		/**
		 * Page script invokes this on a WebView background thread rather than the UI thread, so
		 * the work is handed to handler.
		 */
		@JavascriptInterface
		public void logout(String jsonJS,String callback) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Opens the logout page by its cmp URI, then finishes this activity so it does
					// not stay behind it.
					AppFactory.instance().goPage(CloudInviteHisActivity.this, "cmp://com.nd.sdp.uc_component/logout");//注销用户
					finish();
				}
			});
		}
	}

	@Override
	public boolean listeningURLJump(WebView webView, String url) {
		return false;
	}
}
