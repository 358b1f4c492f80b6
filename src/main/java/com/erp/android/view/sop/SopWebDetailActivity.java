/*
 * Hosts a bundled SOP report page in a WebView and connects it to native user data, encryption,
 * file picking and navigation. onCreate inflates the layout and calls initWebView. initWebView
 * configures settings and registers two JavaScript bridges. It installs an NDWebViewClient with
 * this activity as its INDWebViewClient, whose listeningURLJump routes URLs. It also installs a
 * chrome client whose file-chooser hooks start a chooser with request code 1. Each bridge method
 * posts work to the main-thread handler and answers by loading a javascript: URL that calls the
 * page-supplied callback with escaped single-quoted arguments. The uid and static guid fields are
 * shared: getInitData sets uid, setGUID sets guid, and both encrypt the pair "uid&&guid".
 */
package com.erp.android.view.sop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.erp.android.R;
import com.erp.android.erpInterfaceImpl.ERPCallOtherModel;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;

import nd.erp.MultiComUtil;
import nd.erp.android.app.NDApp;
import nd.erp.android.app.SysContext;
import nd.erp.android.bz.BzCurrentUser;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.IOHelper;
import nd.erp.sdk.util.PDescHelper;
import nd.erp.sdk.web.INDWebViewClient;
import nd.erp.sdk.web.NDWebChromeClient;
import nd.erp.sdk.web.NDWebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class SopWebDetailActivity extends Activity implements INDWebViewClient {
	private WebView view;
	private String url;
	private String userID;
	private String userName;
	private String userDepName;
	private String pageCode;
	private String voucherCode;
	private String title;
	private String uid;
	/**
	 * Static, so its value is shared by every instance of this activity and outlives finish. It
	 * starts empty, so until setGUID runs the encrypted pair ends in "&&".
	 */
	public static String guid = "";	

	/**
	 * Photo path the camera is asked to write to. Each chooser launch sets a new value, a
	 * successful result resets it to empty, and onActivityResult only looks for a captured file
	 * while it is non-empty.
	 */
	private String filePath;
    /**
     * Created with the activity on the main thread. Bridge calls arrive off that thread and are
     * posted here before they touch the view.
     */
    private Handler handler = new Handler();

    /**
     * At most one upload callback is pending; it is replaced by each chooser request and set to
     * null once answered.
     */
    private ValueCallback<Uri> mUploadMessage;

	private DownloadListener downFile = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are not saved here but handed to whichever app handles ACTION_VIEW for the
			// URL; the user agent, MIME type and length are ignored.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};

    private Intent createDefaultOpenableIntent() {
        // Create and return a chooser with the default OPENABLE
        // actions including the camera and sound recorder options.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        // createCameraIntent also sets filePath as a side effect, so every chooser launch prepares
        // a fresh photo path before the result comes back.
        Intent chooser = createChooserIntent(createCameraIntent(),
                createSoundRecorderIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }
    
    private Intent createChooserIntent(Intent ... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        return chooser;
    }
    
    private Intent createCameraIntent() {
    	Intent extraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	// The folder is created before the file name is appended. The name is the current time to
    	// the second with a .jpg suffix.
    	this.filePath = Environment.getExternalStorageDirectory() + "/ERPMobile/photo";
		IOHelper.createDir(this.filePath);    	
    	this.filePath = this.filePath + "/" + DateHelper.format("yyyy-MM-dd_HH-mm-ss", new Date()) + ".jpg";
        File file = new File(this.filePath);
        Uri outputFileUri = Uri.fromFile(file);
        extraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
    	return extraIntent;
    }
    
    private Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }
    
    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

	/**
	 * Bridges and clients are installed before loadUrl so the page can use them as soon as it
	 * loads. LOAD_CACHE_ELSE_NETWORK serves cached content whenever any is present.
	 */
	private void initWebView() {
		this.setAllowUniversalAccessFromFileURLs(this.view);
		WebSettings settings = this.view.getSettings();
		settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		this.view.setFocusable(true);
		this.view.requestFocus();
		this.view.setDownloadListener(this.downFile);
		this.view.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		this.registerJS();
		NDWebViewClient nwvc = new NDWebViewClient(this);
		nwvc.intf = this;
		this.view.setWebViewClient(nwvc);
		// All three overloads store the callback and start the same chooser with request code 1,
		// which onActivityResult checks; acceptType and capture are ignored.
		NDWebChromeClient ndChromeClient = new NDWebChromeClient(this, new WebChromeClient()) {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
				startActivityForResult(createDefaultOpenableIntent(), 1);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
				startActivityForResult(createDefaultOpenableIntent(), 1);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
                mUploadMessage = uploadMsg;
				startActivityForResult(createDefaultOpenableIntent(), 1);
            }
            
        };
        this.view.setWebChromeClient(ndChromeClient);
		
		Bundle param = getIntent().getExtras();
		// pageCode, voucherCode and title may be null; string concatenation later sends a null as
		// the text null. userID, userName and userDepName default to empty instead.
		this.pageCode = param.getString("pageCode");
		this.voucherCode = param.getString("voucherCode");
		this.title = param.getString("title");
		this.userID = param.getString("userID") == null ? "" : param.getString("userID");
		this.userName = param.getString("userName") == null ? "" : param.getString("userName");
		this.userDepName = param.getString("userDepName") == null ? "" : param.getString("userDepName");

		this.url = "file:///android_asset/jsesop/Report/MobileSOP.htm";
		Map<String, String> headers = MultiComUtil.getCompanyHeaders();
		this.view.loadUrl(url, headers);
	}

	private void registerJS() {
        // The page reaches these objects as window.SOPMethod and window.JSHostUtil.
        this.view.addJavascriptInterface(new SopJSInterface(), "SOPMethod");
		this.view.addJavascriptInterface(new NDApp.JSHostUtil(), "JSHostUtil");
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal.
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	// Pages bundled with the app or served by the configured ERP hosts stay in this view.
	public static boolean isTrustedUrl(String url) {
		if (url.startsWith("file:///android_asset/")) {
			return true;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		String[] bases = { SysContext.erpUrl(), SysContext.getDomainURL() };
		for (String base : bases) {
			if (base != null && host.equalsIgnoreCase(Uri.parse(base).getHost())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean listeningURLJump(WebView view, String url) {
		boolean isReturn = true;
		// This URL must match exactly. The flag is committed synchronously, so it is stored before
		// the activity finishes.
		if (url.equals("http://erp.example/Report/sop.htm?action=returnBack")) {
			SharedPreferences share = getSharedPreferences("GrowUpData", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = share.edit();
			edit.putString("freshApprove", "1");
			edit.commit();
			this.finish();
		} else if (url.indexOf("http://erp.example/Report/sop.htm?action=openDialog&uid=") != -1) {
			// Example: a URL ending "openDialog&uid=123" gives pos at "uid=", the substring from
			// pos + 4 is "123", and the conversation opens for user 123. A non-numeric tail throws
			// NumberFormatException.
			int pos = url.indexOf("uid=");
			String uidURL = url.substring(pos + 4);
			long uid = Long.parseLong(uidURL);
			ERPCallOtherModel.toConversationActivity(this, uid);
		} else if (url.endsWith("?file")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} else if (isTrustedUrl(url)) {
			Map<String, String> headers = MultiComUtil.getCompanyHeaders();
			view.loadUrl(url, headers);
			isReturn = false;
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}
		return isReturn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes, or with no pending callback, are ignored.
        if (requestCode != 1 || mUploadMessage == null) {
            return;
        }
        Uri result = null;
        // A picked file arrives as the intent's data. When the intent is null, as after a camera
        // capture written to EXTRA_OUTPUT, the photo path is used if that file exists. The media
        // scanner broadcast makes the new file visible to other apps.
        if (resultCode == RESULT_OK && !this.filePath.equals("")) {
        	if (intent != null) {
        		result = intent.getData();
        		this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
        	} else {
        		File file = new File(this.filePath);
        		if (file.exists()) {
        			result = Uri.fromFile(file);
        			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
        		}
        	}
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            this.filePath = "";
        } else {
        	// A cancelled or failed pick still answers the callback, with null meaning no file was
        	// chosen.
        	mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erp_sop_activity_main);
		// The view must be found before initWebView, which dereferences it throughout.
		this.view = (WebView) this.findViewById(R.id.sopView);
		this.initWebView();
	}

	// Enables universal access from file URLs via reflection on API 16 and above
	void setAllowUniversalAccessFromFileURLs(WebView webView) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// Looking the method up reflectively avoids a compile-time dependency on it. Any
				// failure is printed and ignored, leaving the default setting.
				Method ms = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
				if (ms != null) {
					ms.invoke(webView.getSettings(), true);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only decrypt, encrypt and setGUID read para. The callback name is placed unescaped into the
	 * javascript: URL, while every argument passes through escapeJs.
	 */
	final class SopJSInterface {

		@JavascriptInterface
		public void getInitData(String para, final String callback) {
			handler.post(new Runnable() {
                public void run() {
                    String value = "";
                    uid = ErpUserConfig.getInstance().getUserCode();
                    String userInfo = BzCurrentUser.getUserInfo();
                    if(userInfo!=null && !TextUtils.isEmpty(userInfo)){
                        uid = userInfo.split("&")[0];
                    }
                    try {
                        value = uid + "&&" + guid;
                        value = PDescHelper.encrypt(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The inner "','" separators combine with the outer quotes added at loadUrl to
                    // form eight separate string literals.
                    String userInfoStr = escapeJs(value) + "','" + escapeJs(pageCode) + "','" + escapeJs(voucherCode) + "','" + escapeJs(uid) + "','" + escapeJs(title) + "','" + escapeJs(userID) + "','" + escapeJs(userName) + "','" + escapeJs(userDepName);
                    // Newlines are removed before escaping, so the header reaches the page as one
                    // unbroken line.
                    String auth = NDApp.getAuthHeader("GET", SysContext.getDomainURL()).replaceAll("\n", "");
                    Map<String, String> headers = MultiComUtil.getCompanyHeaders();
                    
                    view.loadUrl("javascript:" + callback + "('" + userInfoStr + "','" + escapeJs(auth) + "')", headers);
                }
            });
		}

		@JavascriptInterface
		public void decrypt(final String para, final String callback) {
			handler.post(new Runnable() {
				public void run() {
					String value = "";
					try {
						value = PDescHelper.decrypt(para);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					Map<String, String> headers = MultiComUtil.getCompanyHeaders();
					view.loadUrl("javascript:" + callback + "('" + escapeJs(value) + "')",headers);
				}
			});		
		}

		@JavascriptInterface
		public void encrypt(final String para, final String callback) {
			handler.post(new Runnable() {
				public void run() {
					String value = "";
					try {
						value = PDescHelper.encrypt(para);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					Map<String, String> headers = MultiComUtil.getCompanyHeaders();
					view.loadUrl("javascript:" + callback + "('" + escapeJs(value) + "')", headers);
				}
			});		
		}
		
		@JavascriptInterface
		public void setGUID(final String para, final String callback) {
			handler.post(new Runnable() {
				public void run() {
					String value = "";
					guid = para;
				
					try {
						value = uid + "&&" + guid;
						value = PDescHelper.encrypt(value);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					String auth = NDApp.getAuthHeader("GET", SysContext.getDomainURL()).replaceAll("\n", "");
					Map<String, String> headers = MultiComUtil.getCompanyHeaders();
					view.loadUrl("javascript:" + callback + "('" + escapeJs(value) + "','" + escapeJs(auth) + "')", headers);
				}
			});	
		}
		
		@JavascriptInterface
		public void getERPUrl(String para, final String callback) {
			handler.post(new Runnable() {
				public void run() {
					String erpURL = SysContext.erpUrl();
					Map<String, String> headers = MultiComUtil.getCompanyHeaders();
					view.loadUrl("javascript:" + callback + "('" + escapeJs(erpURL) + "')", headers);
				}
			});
		}
		
		@JavascriptInterface
		public void getUserInfo(String para, final String callback) {
			handler.post(new Runnable() {
				public void run() {
					String userInfo = BzCurrentUser.getUserInfo();
					Map<String, String> headers = MultiComUtil.getCompanyHeaders();
					view.loadUrl("javascript:" + callback + "('" + escapeJs(userInfo) + "')", headers);
				}
			});
		}
		
		@JavascriptInterface
		public void closeActivity(String para, String callback) {
			handler.post(new Runnable() {
				public void run() {
					SharedPreferences share = getSharedPreferences("GrowUpData", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = share.edit();
					edit.putString("isJumpApprove", "1");
					edit.commit();
					finish();
				}
			});
		}
		
		@JavascriptInterface
		public void getWebParam(String para, final String callback) {
			handler.post(new Runnable() {
				public void run() {
					Map<String, String> headers = MultiComUtil.getCompanyHeaders();
					view.loadUrl("javascript:" + callback + "('" + escapeJs(pageCode) + "', '" + escapeJs(voucherCode) + "')", headers);
				}
			});
		}
	}

}
