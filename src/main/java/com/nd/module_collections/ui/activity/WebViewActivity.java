/*
 * Shows a web page from the URL extra in a WebView, with a progress bar driven through a Handler
 * and a pop-up menu that reloads, forwards, copies or opens the link elsewhere. open() starts the
 * activity with the URL and an optional title; initData reads those and the optional flags from
 * the extras, finds and configures the WebView, then posts the first load. The flags must be read
 * before that setup, because initWebViewComponent reads zoomSupport and loadurl reads hasCookie.
 * Loading and link navigation send message 0 to reset and show the bar, and full progress sends
 * message 1 to hide it and call finishLoad. As a CollectionsListPresenter.View only errorToast
 * acts; the other view callbacks do nothing.
 */
package com.nd.module_collections.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.TextFavorite;
import com.nd.module_collections.ui.presenter.CollectionsListPresenter;
import com.nd.module_collections.ui.utils.ToastExceptionUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;

import java.util.List;

/**
 * 网页浏览
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends CollectionsBaseDetailActivity implements CollectionsListPresenter.View {


    /**
     * Found in initComponent during initData, so onPause and onResume check it for null.
     */
    protected WebView mWebView;
    /**
     * Read from EXTARS_WEBVIEW_RETURN and false when that extra is absent.
     */
    boolean returnAllowed;
    private String url;

    private ProgressBar progressBar;
    private boolean defaultEnabled = true;
    private boolean bottomHide = false;
    private boolean refresh = false;
    /**
     * An empty title means the page's own title is shown; a non-empty one replaces it in
     * onReceivedTitle.
     */
    private String title = "";
    /**
     * Passed to the page's setMonth function when message 3 (SET_DATE) is handled.
     */
    private String month;
    /**
     * When true, loadurl sets a Client-Type cookie for the URL before each load.
     */
    private boolean hasCookie = false;
    /**
     * Controls both zoom support and the built-in zoom controls; zooming stays on unless the extra
     * turns it off.
     */
    private boolean zoomSupport = true;
    private boolean webOnly = false;
    public static final int SET_DATE = 3;
    /**
     * Extra keys read by initData; open() sets only the URL and title, so the other flags keep
     * their field defaults.
     */
    public static final String EXTARS_WEBVIEW_URL = "extars_webview_url";
    public static final String EXTARS_WEBVIEW_REFRESH = "extars_webview_refresh";
    public static final String EXTARS_WEBVIEW_RETURN = "extars_webview_return";
    public static final String EXTARS_WEBVIEW_BOTTOMHIDE = "extars_webview_bottomhide";
    public static final String EXTARS_WEBVIEW_NEED_TITLE = "extars_webview_title";
    public static final String EXTARS_WEBVIEW_HASCOOKIE = "extars_webview_hascookie";
    public static final String EXTARS_WEBVIEW_ZOOMSUPPORT = "extars_webview_zoomsupport";
    public static final String EXTARS_WEBVIEW_WEBONLY = "extars_webview_webonly";

    public static void open(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTARS_WEBVIEW_URL, url);
        // The title is stored only when non-empty, so without one initData leaves title as "" and
        // the page title is used.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString(EXTARS_WEBVIEW_NEED_TITLE, title);
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        progressBar = (ProgressBar) findView(R.id.progressBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        setTopBarVisiable(false);
        url = getIntent().getExtras().getString(EXTARS_WEBVIEW_URL);
        // Each optional flag is read only if present, so an absent key keeps the field's default
        // instead of becoming false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTARS_WEBVIEW_NEED_TITLE)) {
                title = bundle.getString(EXTARS_WEBVIEW_NEED_TITLE);
            }
            // getBoolean returns false for a missing key, so returnAllowed is false unless the
            // caller set it.
            returnAllowed = bundle.getBoolean(EXTARS_WEBVIEW_RETURN);
            if (bundle.containsKey(EXTARS_WEBVIEW_BOTTOMHIDE)) {
                bottomHide = bundle.getBoolean(EXTARS_WEBVIEW_BOTTOMHIDE);
            }
            if (bundle.containsKey(EXTARS_WEBVIEW_REFRESH)) {
                refresh = bundle.getBoolean(EXTARS_WEBVIEW_REFRESH);
            }
            if (bundle.containsKey(EXTARS_WEBVIEW_HASCOOKIE)) {
                hasCookie = bundle.getBoolean(EXTARS_WEBVIEW_HASCOOKIE);
            }
            if (bundle.containsKey(EXTARS_WEBVIEW_ZOOMSUPPORT)) {
                zoomSupport = bundle.getBoolean(EXTARS_WEBVIEW_ZOOMSUPPORT);
            }
            if (bundle.containsKey(EXTARS_WEBVIEW_WEBONLY)) {
                webOnly = bundle.getBoolean(EXTARS_WEBVIEW_WEBONLY);
            }
        }
        // The WebView must be found before it is configured, and both must finish before loadurl
        // posts to it.
        initComponent();
        initComponentValue();
        initEvent();
        loadurl(mWebView, url);

    }

    /**
     * Posts the load to the WebView's queue so it runs on the UI thread after the current work;
     * message 0 shows the bar, the cookie is set first so the request carries it, and any
     * exception is printed instead of thrown. The Runnable is posted on mWebView but loads into
     * the view argument.
     */
    public void loadurl(final WebView view, final String url) {
        mWebView.post(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                try {
                    if (hasCookie) {
                        setCookie();
                    }
                    view.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @return void
     * @Title: setCookie
     * @Description: 设置cookie
     */
    public void setCookie() {
        // createInstance prepares the sync manager that sync() then uses, and the cookie is scoped
        // to the current url field rather than to any URL passed to loadurl.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mWebView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "Client-Type=mobile");
        cookieSyncManager.sync();
    }

    /**
     * @return void
     * @Title: initComponent
     * @Description: 初始化组件
     */
    protected void initComponent() {
        mWebView = (WebView) findViewById(R.id.webview);
    }

    /**
     * @return void
     * @Title: initComponentValue
     * @Description: 初始化组件值
     */
    protected void initComponentValue() {

        initWebViewComponent();

    }

    /**
     * @return void
     * @Title: initEvent
     * @Description: 初始化组件事件
     */
    protected void initEvent() {

    }

    /**
     * Same pattern as loadurl, but reloads whatever page the view holds instead of loading a new
     * URL, and sets no cookie.
     */
    public void reloadurl(final WebView view) {

        view.post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                try {
                    view.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @return void
     * @Title: initWebViewComponent
     * @Description: 初始化webview
     */
    @SuppressWarnings("deprecation")
    public void initWebViewComponent() {
        // Remote debugging of page content is turned on only on API 19 or later and only when the
        // app's debuggable flag is set.
        if (Build.VERSION.SDK_INT >= 19) {
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setSupportZoom(zoomSupport);
        mWebView.getSettings().setBuiltInZoomControls(zoomSupport);

        // LOAD_NO_CACHE makes every load fetch from the network instead of the WebView cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link navigation shows and resets the bar again; returning the default
                // result lets the WebView load the link itself.
                handler.sendEmptyMessage(0);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d("HYK", "WebChromeClient onProgressChanged : " + newProgress);
                progressBar.setProgress(newProgress);
                // Reaching 100 sends message 1, which hides the bar and calls finishLoad.
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String str) {
                super.onReceivedTitle(view, str);
                // A title passed through the extras wins over the page's own, so open(context,
                // url, "Help") shows "Help" whatever the page reports.
                if (title != null && title.length() > 0) {
                    setToolBarTitle(title);
                } else {
                    setToolBarTitle(str);
                }

            }
        });


    }

    /**
     * @return void
     * @Title: 完成加载
     * @Description: 完成加载
     */
    protected void finishLoad() {
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    /**
     * Runs on the thread that built the activity, so progress bar and WebView updates from the
     * posted loads and client callbacks all happen there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 3:
                        // The month is embedded in a JavaScript call as a single-quoted string; a
                        // null month is sent as the text null.
                        mWebView.loadUrl("javascript:setMonth('" + month + "')");
                        break;
                    case 0:
                        // Resetting to 0 before showing keeps a finished earlier load from leaving
                        // the bar full.
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        progressBar.setVisibility(View.GONE);
                        finishLoad();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View paramView) {
            switch (paramView.getId()) {
                default:
                    break;
            }
        }
    };

    @Override
    protected int setContentViewId() {
        // The layout must contain the progressBar and webview ids looked up in initView and
        // initComponent.
        return R.layout.collections_activity_web;
    }


    @Override
    protected void optionMenuMore() {
        super.optionMenuMore();
        // TYPE_URL selects the link variant of the detail menu.
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_URL);
        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
            @Override
            public void refresh() {
                // Refresh calls loadurl, not reloadurl, so the cookie is set again when hasCookie
                // is on and the original url is loaded even after navigating away.
                loadurl(mWebView, url);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void forward() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // An empty url shows the collections_tips_null toast; otherwise the link is
                // wrapped in a TextFavorite for the presenter.
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(WebViewActivity.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.forward(WebViewActivity.this, new TextFavorite(url));
                }
            }

            @Override
            public void delete() {
                //not need
            }

            @Override
            public void copy() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Copying and opening in an outside browser are left to the presenter, which
                // receives the url and this activity.
                mPresenter.copyLinks(url, WebViewActivity.this);
            }

            @Override
            public void open() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                mPresenter.openWeb(url, WebViewActivity.this);
            }
        });
    }

    /**
     * Loading, pending and plain toast requests from the presenter are ignored here.
     */
    @Override
    public void loading(boolean pLoading) {

    }

    @Override
    public void pending(int pHint) {

    }

    @Override
    public void cleanPending() {

    }

    @Override
    public void toast(int pStringRes) {

    }

    @Override
    public void errorToast(Throwable e) {
        // Presenter errors are shown as toasts through ToastExceptionUtils.
        ToastExceptionUtils.toastException(this, e);
    }

    @Override
    public void deleteFavorite(Favorite favorite) {
        //not need ,no implementation
    }

    @Override
    public void addFavoriteList(List<Favorite> pFavorite) {
        //not need ,no implementation
    }

}
