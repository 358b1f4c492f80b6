/*
 * Plugs the ERP module into the app-factory component framework. It reacts to login and logout,
 * and registers five cross-component events that receiveEvent dispatches to handler methods. Page
 * names in goPage, getPage and goPageForResult resolve either to local activities or to page URIs
 * of other ERP components. Network handlers run on NDApp.threadPool and sign each request with an
 * auth header sent as the sid parameter. For badges, registerBadgetChange stores the listener in a
 * static weak reference and starts a background query whose result is posted to the main thread
 * and pushed to that listener.
 */
package nd.erp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.erp.android.entity.EnGetMobile;
import com.erp.android.im.bz.BzToDoList;
import com.erp.android.im.entity.EnTaskIntfResponse;
import com.erp.android.im.intf.ISysCommon;
import com.erp.android.im.view.ArtExhibitionActivity;
import com.erp.android.im.view.MainActivity;
import com.erp.android.utils.HeadImageLoader;
import com.erp.android.view.setting.SettingActivity;
import com.erp.android.view.sop.SopWebDetailActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.app.SysContext;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.PDescHelper;
import nd.erp.sdk.util.ToastHelper;

public class ERPComponent extends ComponentBase implements IBadget {

	/**
	 * Key received in registerBadgetChange and passed back with every notifyBadgeChange update;
	 * unregistering sets it to null.
	 */
	private static String mBadgeKey;
	/**
	 * Weak reference so a registered listener can still be garbage-collected;
	 * getIBadgeChangeListener returns null once it is gone or after unregister.
	 */
	private static WeakReference<IBadgetChangeListener> mIBadgeChangeListener;

	/**
	 * Second key and listener pair, read by notifyBadgetChange; registerBadgetChange writes this
	 * key as well, and unregistering clears it.
	 */
	private static String mBadgetKey;
	private static WeakReference<IBadgetChangeListener> mIBadgetChangeListener;
    
    @Override
	public void loginInEvent(MapScriptable data) {
		super.loginInEvent(data);
        // The login notification runs before the background init below reads the user code and
        // organization from the same config.
        ErpUserConfig.getInstance().notifyLoginSafe();

		NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Lowercased so the organization check ignores case; a null organization name
                    // throws here and is caught below, which skips the init.
                    String orgName = ErpUserConfig.getInstance()
                            .getUcOrganizationName().toLowerCase();
                    boolean isNdOrg = "nd".equals(orgName)
                            || "ndtest".equals(orgName);

					// The last argument tells the system init whether the organization is one of
					// the two fixed names checked above.
					ISysCommon
							.ERPSysInit(SdkManager
											.sharedManager()
											.getApp()
											.getApplicationContext(),
									ErpUserConfig.getInstance().getUserCode(),
									"", 0, isNdOrg);
                } catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
	}
    
    @Override
	public void logOutEvent(MapScriptable data) {
		super.logOutEvent(data);
        ErpUserConfig.getInstance().notifyLogout();
	}

	/**
	 * Ignores the payload and opens the point-receive page of the habit component; the map is
	 * returned unchanged.
	 */
	public MapScriptable goPointReceive(Context context,
			final MapScriptable map) {
		AppFactory.instance().goPage(context, "cmp://com.nd.erp.myhabit/pointReceive");
		return map;
	}
	
	/**
	 * Posts the event payload as form parameters to the order task interface on a worker thread
	 * and returns the map at once, before the request finishes. Only failure is reported: a null
	 * response shows a fixed toast, and a status other than "200" shows the server's message.
	 */
	public MapScriptable fastHandleOrder(Context context,
			final MapScriptable map){
		NDApp.threadPool
				.submit(new AsyncRunner(null) {
					@Override
					public void run() {
						// A caller-supplied sid is dropped so that the fresh auth header added
						// below is the only one; the removal also shows in the map handed back to
						// the caller.
						if(map.containsKey("sid")){
							map.remove("sid");
						}
						String kUrl = SysContext.erpUrl()+ "/order/K1_frmTaskInterface.aspx";

						HttpParams param = new HttpParams();
						for (Object key : map.keySet()) {
							// Every remaining entry becomes a string parameter, with null values
							// sent as an empty string.
							param.add(key.toString(),map.get(key) != null ? map.get(key).toString() : "");
						}

						try {
								param.add("sid",NDApp.getAuthHeader("GET", kUrl));

								EnTaskIntfResponse onResponse = BizJSONRequest.sendForEntity(kUrl, param, EnTaskIntfResponse.class);
								if (onResponse == null || !onResponse.getstatus().equals("200") ){
									ToastHelper.displayToastWithQuickClose(ERPComponent.this.getContext(), onResponse == null ? "操作失败" : onResponse.getmsg());
								}
							
						} catch (Exception e) {
							NDLog.e("goFastHandleOrder","[goFastHandleOrder]"+ e.getStackTrace().toString());
							e.printStackTrace();
						}
					}
				});
		return map;
	}
	
	/**
	 * Looks up a colleague's mobile number by the workId entry on a worker thread. The map is
	 * returned immediately, and the result arrives later through the
	 * event_receive_erp_mobile_number event, which fires only when the response result is 1 and
	 * carries the same map with a mobile entry added.
	 */
	public MapScriptable getUserPhoneNubmerEvent(Context context,final MapScriptable map){
		NDApp.threadPool
				.submit(new Runnable() {
					@Override
					public void run() {
						String kUrl = SysContext.erpUrl()+ "/ajax/a0_frmajaxFor91U.aspx?action=GetPersonMobile";
						try {
								HttpParams param = new HttpParams();
								param.add("sid",NDApp.getAuthHeader("GET", kUrl));
								// The cast requires workId to be a string; any other type throws
								// ClassCastException, which is caught and logged below.
								param.add("sperson", (String) map.get("workId"));
								
								EnGetMobile onResponse = BizJSONRequest.sendForEntity(kUrl, param, EnGetMobile.class);
								if (onResponse != null && onResponse.getResult()==1 ){
									map.put("mobile", onResponse.getMobile());
									AppFactory.instance().triggerEvent(context, "event_receive_erp_mobile_number", map);
								}
							
						} catch (Exception e) {
							NDLog.e("getUserPhoneNubmerEvent","[getUserPhoneNubmerEvent]"+ e.getStackTrace().toString());
							e.printStackTrace();
						}
					}
				});
		return map;
	}
	
	public MapScriptable goFastPlaceOrder(Context context,MapScriptable map){
		String title = getParamStr(map, "title");
		String uid = getParamStr(map, "uid");
		String uname = getParamStr(map, "uname");

		// Missing or blank values become empty strings, so a payload with only a title yields
		// fastPlaceOrder?title=X&uid=&uname=.
		title = TextUtils.isEmpty(title)?"":title;
		uid = TextUtils.isEmpty(uid)?"":uid;
		uname = TextUtils.isEmpty(uname)?"":uname;
		
		String format = String.format("cmp://com.nd.erp.todo/fastPlaceOrder?title=%s&uid=%s&uname=%s", title,uid,uname);
		AppFactory.instance().goPage(context, format);
		
		return map;
	}
	
	/**
	 * Returns null instead of throwing when the key is missing or its value is null, because the
	 * NullPointerException from toString is swallowed.
	 */
	String getParamStr(MapScriptable map,String key){
		String s = null;
		try {
			s = map.get(key).toString();
		} catch (Exception e) { }
		return s;
	}
	
	/**
	 * Copies every payload entry into the SOP detail activity's extras as strings, with null
	 * values as empty strings; a null map returns null without starting anything.
	 */
	public MapScriptable handleSOP(Context context, final MapScriptable map) {
		if (null == map) {
			return null;
		} else {
			Intent intent = new Intent(context, SopWebDetailActivity.class);
			for (Object key : map.keySet()) {
				Object value = map.get(key);
				intent.putExtra(key.toString(), value != null ? value.toString() : "");
			}
			
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
			// otherwise Android throws.
			if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
			return map;
		}
	}

	/**
	 * Compares against the local event names bound in afterInit; any other id goes to the base
	 * class.
	 */
	@Override
	protected MapScriptable receiveEvent(Context context, String event_id,
			MapScriptable map) {

		if ("goPointReceive".equals(event_id)) {
			return goPointReceive(context,map);
		}else if("fastHandleOrder".equals(event_id)){
			return fastHandleOrder(context,map);
		}else if("goFastPlaceOrder".equals(event_id)) {
			return goFastPlaceOrder(context, map);
		}else if("handleSOP".equals(event_id)) {
			return handleSOP(context, map);
		}else if("getUserPhoneNubmerEvent".equals(event_id)){
			return getUserPhoneNubmerEvent(context,map);
		} else {
			return super.receiveEvent(context, event_id, map);
		}
	}

	public static final ERPComponent getInstance() {
		return sInstance;
	}

	/**
	 * Each construction overwrites sInstance, so getInstance returns the most recently created
	 * component, or null before any exists.
	 */
	public ERPComponent() {
		super();
		sInstance = this;
	}

	@Override
	public void afterInit() {
		super.afterInit();
		// Each call binds a framework event id to the local name that receiveEvent compares
		// against, so the two must be changed together.
		AppFactory.instance().registerEvent(getContext(),
				"com.nd.social.ERP/fastHandleOrder", getId(),
				"fastHandleOrder", true);

		AppFactory.instance().registerEvent(getContext(),
				"com.nd.social.ERP/goPointReceive", getId(),
				"goPointReceive", true);
		
		AppFactory.instance().registerEvent(getContext(),
				"com.nd.social.ERP/goFastPlaceOrder", getId(),
				"goFastPlaceOrder", true);
		
		AppFactory.instance().registerEvent(getContext(),
				"com.nd.social.ERP/handleSOP", getId(),
				"handleSOP", true);
		
		AppFactory.instance().registerEvent(getContext(),
				"com.nd.social.ERP/getUserPhoneNubmerEvent", getId(),
				"getUserPhoneNubmerEvent", true);

	}

	@Override
	public void onInit() {
		getEnvironment();
		// Each address falls back to its built-in default when the service config lacks that
		// property.
		IConfigBean bean = AppFactory.instance().getConfigManager()
				.getServiceBean("com.nd.social.ERP");
		String mErpUrl = bean.getProperty("erpUrl",
				"http://testioa.example");
		String mServerUrl = bean.getProperty("serverUrl",
				"http://mobile.testioa.example");
		String mOldServerUrl = bean.getProperty("oldServerUrl",
				"http://testioa.example/Ajax");

		// The three addresses configure the NDApp setup, and then the head image loader is
		// initialised with the component context.
		NDApp nd = new NDApp();
		nd.fakeonCreate(getContext(), mErpUrl,mServerUrl,mOldServerUrl);
		HeadImageLoader.init(getContext());
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		// Only erpMain resolves to a page wrapper; every other name returns null.
		String strPat = uri.getPageName();
		Log.d("ERPComponent", "goPage pageName:" + strPat);
		if ("erpMain".equals(strPat)) {
			return new PageWrapper(MainActivity.class.getName());
		}
		return null;
	}

	/**
	 * Most names forward to a page URI of another ERP component and return. erpMain, setting and a
	 * resolved erpOtherMsgJump instead build an intent, which is started at the end.
	 */
	@Override
	public void goPage(Context context, PageUri uri) {
		String strPat = uri.getPageName();
		Intent intent = null;
		Log.d("ERPComponent", "goPage pageName:" + strPat);
		if ("erpMain".equals(strPat)) {
			intent = new Intent(context, MainActivity.class);
		} else if ("attendance".equals(strPat)) {
			AppFactory.instance().goPage(context, "cmp://com.nd.erp.atnd/atndMain");
		} else if ("todo".equals(strPat)) {
			AppFactory.instance().goPage(context, "cmp://com.nd.erp.todo/todoMain");
		} else if("timeMgr".equals(strPat)){
			AppFactory.instance().goPage(context, "cmp://com.nd.erp.timetable/mainPage");
		} else if ("timeViewPage".equals(strPat)) {
			int affairCode = -1;
			int isIM = 1;

			// A non-numeric value throws from Integer.valueOf and is caught, keeping the defaults;
			// for example affairCode=abc leaves -1, so the method returns without navigating.
			try {
					affairCode = getParam(uri.getParam(), "affairCode",-1);
					isIM = getParam(uri.getParam(), "isIM",1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (-1 == affairCode) {
				return;
			}

			// viewDate and userCode arrive URL-decoded by getParam; an absent one is formatted as
			// the text null.
			String format = String.format("cmp://com.nd.erp.timetable/timeViewPage?affairCode=%d&isIM=%d&viewDate=%s&userCode=%s",affairCode,isIM ,getParam(uri.getParam(), "viewDate"),getParam(uri.getParam(), "userCode"));
			AppFactory.instance().goPage(getContext(), format);
		} else if("pointReceive".equals(strPat)){
			AppFactory.instance().goPage(context, "cmp://com.nd.erp.myhabit/pointReceive");
		} else if("todoDetail".equals(strPat)){
			String format = String.format("cmp://com.nd.erp.todo/todoDetail?code=%s",uri.getParam().get("code"));
			AppFactory.instance().goPage(context,format);
		} else if("fastPlaceOrder".equals(strPat)){
			String title = uri.getParam().get("title");
			String uid = uri.getParam().get("uid");
			String uname = uri.getParam().get("uname");

			String format = String.format("cmp://com.nd.erp.todo/fastPlaceOrder?title=%s&uid=%s&uname=%s",title,uid,uname);
			AppFactory.instance().goPage(context, format);
		} else if ("fillAttendanceOrder".equals(strPat)){
            String orderType = null;
            try {
                orderType = uri.getParam().get("OrderType");
            } catch (Exception e){
                e.printStackTrace();
            }
            String format = "cmp://com.nd.erp.atnd/fillAttendanceOrder?OrderType=" + orderType;
            AppFactory.instance().goPage(context, format);
		} else if ("erpOtherMsgJump".equals(strPat)){
			intent = erpOtherMsgJump(uri);
		}else if ("setting".equals(strPat)) {
			intent = new Intent(context, SettingActivity.class);
		}

		if(intent!=null){
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			context.startActivity(intent);
		}

	}

	/**
	 * Turns a message's URI parameters into an intent. With isMobile=1 it opens the SOP detail
	 * page directly; otherwise it decrypts ToUrl to detect a questionnaire link, or wraps weburl
	 * in the web exhibition activity. Returns null when it navigates by itself or when there is no
	 * weburl.
	 */
	public Intent erpOtherMsgJump(PageUri uri){
		Intent intent = null;
		Map<String, String> params = uri.getParam();
		// Removing isMobile keeps it out of the extras or the query string built below.
		if ("1".equals(params.remove("isMobile"))){
			intent = new Intent(getContext(), SopWebDetailActivity.class);
			Set<String> keys = params.keySet();
			for (String key : keys){
				intent.putExtra(key, params.get(key));
			}
			String authHeader = NDApp.getAuthHeader("GET", SysContext.erpUrl());

			// Line breaks are stripped from the auth header before it goes into the sid extra.
			intent.putExtra("sid", authHeader.replaceAll("\n", ""));
			intent.putExtra("pageCode", params.get("pageCode"));
			// pkey is copied into voucherCode only when the message carries no voucherCode of its
			// own.
			if (!params.containsKey("voucherCode")){
				intent.putExtra("voucherCode", params.get("pkey"));
			}
			if (!params.containsKey("title")){
				intent.putExtra("title", "示例协同工作平台");
			}
		} else {
            String url = "";
		    try {
		        // If decryption throws, url stays empty and the questionnaire branch is not taken.
		        url = PDescHelper.decrypt(params.get("ToUrl"));
            } catch (Exception e){
                e.printStackTrace();
            }
            // Taken only when the questionnaire component is installed and the decrypted URL
            // contains Question; code must then be present, and without it nothing opens and null
            // is returned.
            if (AppFactory.instance().getComponent("com.nd.erp.questionnaire") != null && !TextUtils.isEmpty(url) && url.contains("Question")){
                String code = params.remove("code");
                if (!TextUtils.isEmpty(code)){
                    AppFactory.instance().goPage(getContext(), String.format("cmp://com.nd.erp.questionnaire/answer_question?code=%s",code));
                }
            } else {
                String weburl = params.remove("weburl");
                if (TextUtils.isEmpty(weburl)) {
                    return intent;
                }
                try {
                    // weburl arrives URL-encoded; if decoding fails, the raw value is used.
                    weburl = URLDecoder.decode(weburl, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The auth header is added only for links on the ERP host, so other sites never
                // receive it.
                if (isErpHost(weburl)) {
                    params.put("sid", NDApp.getAuthHeader("GET", weburl));
                }

                // All remaining parameters, including ToUrl and any sid, are joined as key=value
                // pairs without further encoding.
                StringBuilder builder = new StringBuilder();
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    if (builder.length() > 0)
                        builder.append("&");

                    builder.append(key + "=" + params.get(key));
                }

                String link = "";
                // The separator depends on whether weburl already has a query: page?a=1 with b=2
                // gives page?a=1&b=2, while page gives page?b=2.
                if (weburl.contains("?"))
                    link = weburl + "&" + builder;
                else
                    link = weburl + "?" + builder;
                intent = new Intent(getContext(), ArtExhibitionActivity.class);
                intent.putExtra("hideTitle", false);
                intent.putExtra("link", link);
                intent.putExtra("title", "示例协同工作平台");
            }
        }
		return intent;
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener callback) {
		String strPat = uri.getPageName();
		if ("timeEditPage".equals(strPat)) {
			String format = String.format("cmp://com.nd.erp.timetable/timeEditPage?EnAffair=%s&viewDate=%s", getParam(uri.getParam(), "EnAffair"),getParam(uri.getParam(), "viewDate"));
			AppFactory.instance().goPageForResult(new PageUri(format), callback);
		}
	}

	private String getParam(Map<String, String> params, String key) {
		return getParam(params, key, null);
	}

	/**
	 * Compares only the hosts, ignoring case, so scheme, port and path do not matter; empty input,
	 * an empty ERP address or a URL without a host gives false.
	 */
	private boolean isErpHost(String url) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(SysContext.erpUrl())) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String erpHost = Uri.parse(SysContext.erpUrl()).getHost();
		return host != null && host.equalsIgnoreCase(erpHost);
	}
	/**
	 * A null map, empty key or missing key yields the default. A present key yields its value,
	 * Uri-decoded when non-empty, so a present but empty value comes back empty rather than as the
	 * default.
	 */
	private String getParam(Map<String, String> params, String key, String defaultValue) {
		String v = defaultValue;
		if (null != params && !TextUtils.isEmpty(key) && params.containsKey(key)) {
			v = params.get(key);
			if (!TextUtils.isEmpty(v)) {
                v = Uri.decode(v);
            }
		}
		return v;
	}

    /**
     * A present key is parsed with Integer.valueOf, so a non-numeric or null value throws
     * NumberFormatException to the caller instead of returning the default.
     */
    private int getParam(Map<String, String> params, String key, int defaultValue) {
        int v = defaultValue;
        if (null != params && !TextUtils.isEmpty(key) && params.containsKey(key)) {
            v = Integer.valueOf(params.get(key));
        }
        return v;
    }
	private static ERPComponent sInstance;

	/******************** the iBadget api ******************************/
	private static boolean sHasPointActivityNotFinish = false;

	/**
	 * 判断有积分审批未完成
	 */
	public static boolean hasPointActivityNotFinish() {
		return sHasPointActivityNotFinish;
	}

	/**
	 * registerBadgetChange submits this to the thread pool. It does nothing without the habit
	 * component; otherwise it queries pending point approvals off the main thread and posts the
	 * result to the main looper, so listener callbacks run there.
	 */
	public static Runnable sQueryHasPointActivityNotFinish = new Runnable() {

		@Override
		public void run() {
            if (AppFactory.instance().getComponent("com.nd.erp.myhabit") == null) {
                return;
            }

			final boolean ret = BzToDoList.HasPointActivityNotFinish(
					ErpUserConfig.getInstance().getUserCode(),
					hasPointActivityNotFinish());

			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					notifyBadgeChange(ret);
				}
			});
		}
	};

	/**
	 * With a live listener, shows the badge as a message marker when ret is true and hides it when
	 * false; with no listener it does nothing.
	 */
	public static void notifyBadgeChange(boolean ret) {
		IBadgetChangeListener badgetChangeListener = getIBadgeChangeListener();
		if (badgetChangeListener != null) {
			BadgetStatus status = new BadgetStatus();
			status.setIsVisible(ret);
			status.setMessage(" ");
			status.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
			badgetChangeListener.onChange(mBadgeKey, status);

		}
	}

	/**
	 * Ignores the key; returns a visible message badge only while the pending flag is set, and
	 * null otherwise.
	 */
	@Override
	public BadgetStatus queryBadget(String key) {
		BadgetStatus status = null;
		if (hasPointActivityNotFinish()) {
			status = new BadgetStatus();
			status.setIsVisible(true);
			status.setMessage(" ");
			status.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
		}
		return status;
	}
	
	public static IBadgetChangeListener getIBadgeChangeListener() {
		if (mIBadgeChangeListener != null && mIBadgeChangeListener.get() != null) {
			return mIBadgeChangeListener.get();
		}

		return null;
	}
	
	public static IBadgetChangeListener getIBadgetChangeListener() {
		if (mIBadgetChangeListener != null && mIBadgetChangeListener.get() != null) {
			return mIBadgetChangeListener.get();
		}
		return null;
	}

	/**
	 * Stores the key in both key fields and keeps only a weak reference to the listener, then
	 * schedules a background query so the current badge state is pushed once.
	 */
	@Override
	public void registerBadgetChange(String key, IBadgetChangeListener listener) {
		mBadgeKey = key;
		mBadgetKey = key;

		mIBadgeChangeListener = new WeakReference<IBadgetChangeListener>(listener);
		NDApp.threadPool.submit(sQueryHasPointActivityNotFinish);
	}

	/**
	 * Clears the key and listener whatever arguments are passed.
	 */
	@Override
	public void unRegisterBadgetChange(String key, IBadgetChangeListener listener) {
		mBadgeKey = null;
		mBadgetKey = null;
		mIBadgeChangeListener = null;
	}
	
	/**
	 * Runs the same query as the static runnable but without the habit-component check, and
	 * reports through notifyBadgetChange.
	 */
	Runnable mQueryHasPointActivityNotFinish = new Runnable() {

		@Override
		public void run() {
			final boolean ret = BzToDoList.HasPointActivityNotFinish(
					ErpUserConfig.getInstance().getUserCode(),
					hasPointActivityNotFinish());

			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					notifyBadgetChange(ret);
				}
			});
		}
	};
	
	/**
	 * Makes the same badge update as notifyBadgeChange, but sends it to the listener and key of
	 * the second pair.
	 */
	public static void notifyBadgetChange(boolean ret) {
		IBadgetChangeListener badgetChangeListener = getIBadgetChangeListener();
		if (badgetChangeListener != null) {
			BadgetStatus status = new BadgetStatus();
			status.setIsVisible(ret);
			status.setMessage(" ");
			status.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
			badgetChangeListener.onChange(mBadgetKey, status);
		}
	}
}
