/*
 * Connects the personal-homepage module to the app framework. afterInit registers five events
 * under NAMESPACE, each mapped to a method name, sets up the page SDK from config and initialises
 * the avatar image loader. goPage and getPage turn page names into MeHomePageActivity launches or
 * page wrappers. receiveEvent dispatches incoming events by method name into local broadcasts,
 * activity starts or a cache-info reply. Version-check results flow through handleCheckNewVersion
 * into the static sHasNewVersion flag and a tab badge event, while receiveQRCode and updateUcInfo
 * share names with two of the registered methods.
 */
package com.nd.android.meui.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.android.meui.activity.MeHomePageActivity;
import com.nd.android.meui.util.HeadImageLoader;
import com.nd.android.pagesdk.PageManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ListenerUtils.SocialLoginListenerUtils;
import utils.StackManager;

/**
 * <p>文件描述：Me component</p>
 */
public class MeComponent extends ComponentBase {

    // EVENT-ACTION
    public static final String ACTION_LOGIN_IN = "me_action_login_in";

    /**
     * 监听绑定component的ncpId和方法名
     */
    public static final String NAMESPACE = "com.nd.social.me";

    public static final String EVENT_CLICK_HOMEPAGE_AVATAR = "me_onClickPersonAvatar";

    // 注册的事件
    private static final String REGISTER_CHANGE_AVATAR_SUCCESS = "uc_on_change_avatar_success";
    /**
     * Event name written as a component URI; its results come back through receiveEvent as
     * checkNewVersion carrying the have_new_version flag.
     */
    private static final String REGISTER_CHECK_UPDATE_VERSION = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version";
    /**
     * The constant of handle get cache info
     */
    private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";

    // 打开的原生界面
    private static final String PAGE_HOMEPAGE = "me_HomePage";
    private static final String PAGE_MODIFY_USER_INFO = "me_ModifyUserInfo";// 修改个人资料界面

    // 处理的事件
    private static final String HANDLE_CHANGE_AVATAR = "changeAvatar";
    public static final String HANDLE_CHECK_NEW_VERSION = "checkNewVersion";
    private static final String HANDLE_TO_OTHER_HOMEPAGE = "me_goToHomePage";
    private static final String HANDLER_BADGET_CHANGE_EVENT = "handler_badget_change_event";// 页签红点广播事件
    // 常量
    private static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM = "key_handler_badget_change_event_param";// 页签红点广播参数
    /**
     * Static and mutable: it is empty until onInit copies the modify_nickname_url property in, and
     * each later init of this component overwrites it.
     */
    public static String PROPERTY_MODIFY_NICKNAME_URL = "";
    private static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME = "key_handler_badget_change_event_param_page_name";

    // 需要返回key result的json名字
    private static final String CHECK_UPDATE_VERSION_BOOL_RESULT = "have_new_version";

    /**
     * Holds the latest version-check result and stays false until the first checkNewVersion event;
     * volatile so a write made while handling an event is seen by reads on other threads.
     */
    public static volatile boolean sHasNewVersion = false;
    /**
     * The constant of TYPE DB
     */
    private static final int TYPE_DB = 1;
    /**
     * The constant of TYPE IMAGE
     */
    private static final int TYPE_IMAGE = 2;
    /**
     * The constant of TYPE CACHE FILE
     */
    private static final int TYPE_CACHE_FILE = 3;
    /**
     * The constant of TYPE Contact image file
     */
    private static final int TYPE_CONTACT_FILE = 4;

    private String TAG = "MeComponent";

    @Override
    public void onInit() {
        PROPERTY_MODIFY_NICKNAME_URL =  getProperty("modify_nickname_url");
    }

    /**
     * The cache-info event is bound with the application context, while the other four use
     * getContext().
     */
    @Override
    public void afterInit() {
        super.afterInit();
        // 注册事件 更改头像
        AppFactory.instance().registerEvent(getContext(), REGISTER_CHANGE_AVATAR_SUCCESS, NAMESPACE, HANDLE_CHANGE_AVATAR, true);
        // 新版本检测
        AppFactory.instance().registerEvent(getContext(), REGISTER_CHECK_UPDATE_VERSION, NAMESPACE, HANDLE_CHECK_NEW_VERSION, true);
        // 缓存大小计算
        AppFactory.instance().registerEvent(SdkManager.sharedManager().getApp(), EVENT_GET_CACHE_INFO,
                NAMESPACE, EVENT_GET_CACHE_INFO, true);
        // 注册二维码扫描结果的返回 参数:Boolean result  String content
        AppFactory.instance().registerEvent(getContext(), "qrcode_processcontent", NAMESPACE, "receiveQRCode", true);
        //资料更新的时候的接收广播
        AppFactory.instance().registerEvent(getContext(), "event_uc_update_info",  NAMESPACE, "updateUcInfo", true);

        //个人主页组件
        PageManager.getInstance().iniConfig(getContext(), getServerUrl("me_url"));
        // The base URL above comes from the service config bean through getServerUrl, but the
        // header URL is a plain component property.
        String mCustomHeaderUrl = getProperty("me_page_header_url");
        PageManager.getInstance().setCustomPageHeaderUrl(mCustomHeaderUrl);


        // The cache-info reply in receiveEvent reports this loader's cache directory.
        HeadImageLoader.initImageLoader(SdkManager.sharedManager().getApp().getApplicationContext());

        //登陆状态侦听
        SocialLoginListenerUtils.getInstance();
    }

    @Override
    public void onDestroy() {  }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        Logger.d(TAG,"goPage pageName:"+pageName);
        // Both the tab page name and me_goToHomePage open the same activity; without a uid
        // parameter no uid extra is set.
        if(PAGE_HOMEPAGE.equals(pageName) || HANDLE_TO_OTHER_HOMEPAGE.equals(pageName)){
            try{
        	Intent pageIntent = new Intent(context, MeHomePageActivity.class);
        	Map<String, String> params = pageUri.getParam();
        	// A non-numeric uid makes parseLong throw. The catch then drops the
        	// navigation, so no activity starts.
        	if(params != null && !TextUtils.isEmpty(params.get("uid"))){
                long uid = Long.parseLong(params.get("uid"));
                pageIntent.putExtra("uid",uid);
        	}	
    		context.startActivity(pageIntent);
            }catch(Exception e){
    		e.printStackTrace();
    	    }
        }else if(PAGE_MODIFY_USER_INFO.equals(pageName)){
        	 // Profile editing is handed to another component's completion page with
        	 // is_send_event=true in its query, started from getContext() rather than the caller's
        	 // context.
        	 AppFactory.instance().goPage(getContext(), "cmp://com.nd.sdp.uc_component/complete_info?is_send_event=true");

        }else{
        	 Logger.e(TAG,"goPage pageName:"+pageName +"--not found");
        }
	}

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;

        String pageName = pageUri.getPageName();
        Logger.d(TAG,"getPage pageName:"+pageName);
        // Only me_HomePage can be embedded; every other name, including me_goToHomePage, logs an
        // error and returns null.
        if(PAGE_HOMEPAGE.equals(pageName)){
            pageWrapper = new PageWrapper(MeHomePageActivity.class.getName());
            pageWrapper.setParam("page_type","page_type_tab");
        }else{
            Logger.e(TAG,"getPage pageName:"+pageName +"--not found");
        }
        return pageWrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }
    
    /**
     * Dispatches on methodName. The cache-info branch and a version check with a null param return
     * directly; every other path, including any exception (printed, then ignored), ends in
     * super.receiveEvent.
     */
    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
    	try{
            if (HANDLE_CHANGE_AVATAR.equals(methodName)) {// 修改用户头像事件接口
               // The broadcast action is the method name itself, changeAvatar, so local receivers
               // must register for that exact string.
               Intent intent = new Intent(HANDLE_CHANGE_AVATAR);
               LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }else if(HANDLE_TO_OTHER_HOMEPAGE.equals(methodName)){
                Intent intent = new Intent(context,MeHomePageActivity.class);
	            if(param != null ){
	                // The uid must arrive as a Long; a missing value or another type throws, the
	                // catch skips startActivity and super handles the event.
	                long uid = (Long) param.get("uid");
	                intent.putExtra("uid",uid);
	        	}
                context.startActivity(intent);
            }else if (HANDLE_CHECK_NEW_VERSION.equals(methodName)) {// 检测是否有最新版本
                if (param == null)
                    return null;
                // For example, have_new_version true sets the badge and broadcasts the new-version
                // action, while false clears the badge; a missing key throws and is swallowed.
                boolean hasNewVersion = (Boolean) param.get(CHECK_UPDATE_VERSION_BOOL_RESULT);
                handleCheckNewVersion(hasNewVersion);
            }else if (methodName.equals(EVENT_GET_CACHE_INFO)) {
                // Reports a single image-type item (TYPE_IMAGE, 2) whose only path is the avatar
                // loader's cache directory.
                CacheItem cacheDatabaseItem = new CacheItem(TYPE_IMAGE, HeadImageLoader.getCacheImageFilePath().toString());
                List<MeComponent.CacheItem> cacheItemList = new ArrayList<MeComponent.CacheItem>();
                cacheItemList.add(cacheDatabaseItem);
                
                JSONArray cacheItemArray = new JSONArray();
                int size = cacheItemList.size();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", cacheItemList.get(i).type);

                    JSONArray paths = new JSONArray();
                    List<String> pathList = cacheItemList.get(i).paths;
                    int jSize = pathList.size();
                    for (int j = 0; j < jSize; j++) {
                        paths.put(pathList.get(j));
                    }
                    jsonObject.put("paths", paths);
                    cacheItemArray.put(jsonObject);
                }
                // Traced result: cache_info maps to a one-element array like
                // [{"type":2,"paths":["<cache dir>"]}].
                MapScriptable<String, Object> returnParams = new MapScriptable<String, Object>();
                returnParams.put("cache_info", cacheItemArray);
                return returnParams;
            }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return super.receiveEvent(context, methodName, param);
    }

    private void handleCheckNewVersion(boolean hasNewVersion) {
        if (hasNewVersion) {
            // The badge is raised before the broadcast, so receivers of the new-version action
            // already see sHasNewVersion as true.
            setTabFlag();
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.nd.android.me.new_version"));
        } else {
            clearTabFlag();
        }
    }

    /**
     * Sets the flag and requests a visible HAVE_MSG badge carrying a blank message rather than a
     * count.
     */
    private void setTabFlag() {
        sHasNewVersion = true;
        BadgetStatus status = new BadgetStatus();
        status.setIsVisible(true);
        status.setMessage("  ");
        status.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        handleBadgetChange(status);
    }

    /**
     * Clears the flag and hides the HAVE_MSG badge; only visibility and type are set, with no
     * message.
     */
    private void clearTabFlag() {
        sHasNewVersion = false;
        BadgetStatus status = new BadgetStatus();
        status.setIsVisible(false);
        status.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        handleBadgetChange(status);
    }

    /**
     * Wraps the status with the page name me_HomePage and triggers the framework's badge-change
     * event; a null status sends nothing.
     */
    private void handleBadgetChange(BadgetStatus status) {
        if (status != null) {
            MapScriptable param = new MapScriptable();
            param.put(KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM, status);
            param.put(KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME, PAGE_HOMEPAGE);
            AppFactory.instance().triggerEvent(getContext(), HANDLER_BADGET_CHANGE_EVENT, param);
        }
    }

    /*登出事件 清空栈*/
    @Override
    public void logOutEvent(MapScriptable params) {
        // Calls super first, then closes the activities held by StackManager.
        super.logOutEvent(params);
        Logger.d(TAG, "logOutEvent: ");
        StackManager.closeActivities();
    }
    
    @Override
    public void loginInEvent(MapScriptable params) {
        super.loginInEvent(params);
        // Passes ACTION_LOGIN_IN to the login listeners of the singleton first created in
        // afterInit.
        SocialLoginListenerUtils.getInstance().notifyLoginSuccess(ACTION_LOGIN_IN);
    }

    /**
     * 接收二维码信息
     * @param context
     * @param params
     * @return
     */
    public MapScriptable receiveQRCode(Context context, MapScriptable params) {
        // Only successful scans whose content starts with the friend-link prefix open a homepage.
        // The uid is the text after the last slash, so content ending in /friend/10086 gives
        // 10086. A uid of 0 is ignored, and a non-numeric tail or a missing field throws and is
        // swallowed; the method always returns null.
        try {
            if (params != null) {
                boolean result = (Boolean) params.get("result");
                if (result) {
                    String qrcodeStr = (String) params.get("content");
                    if (qrcodeStr.startsWith("http://im.example/s/friend/")) {// 判断是否是空间的二维码
                        int index = qrcodeStr.lastIndexOf("/");
                        long uid = Long.parseLong(qrcodeStr.substring(index + 1));
                        if (uid != 0) {
                            Intent intent = new Intent(context, MeHomePageActivity.class);
                            intent.putExtra("uid", uid);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 更新UC数据
     * @param context
     * @param params
     * @return
     */
    public MapScriptable updateUcInfo(Context context, MapScriptable params) {
        try {
            // Only the presence of key_uc_update_info matters; its value is never read before the
            // update broadcast goes out.
            if (params != null && params.containsKey("key_uc_update_info")) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.nd.android.me.update_uc_info"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * An empty key, no config manager or no service bean each give an empty string; otherwise the
     * bean property is returned with null as its default.
     */
    private String getServerUrl(String serverKey) {
        if (TextUtils.isEmpty(serverKey)) {
            return "";
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean bean = configManager.getServiceBean(this.getId());
            if (bean != null) {
                return bean.getProperty(serverKey, null);
            }
        }

        return "";
    }

    /**
     * One entry for the cache-info reply: a TYPE_* code and its directory paths, created with
     * exactly one path.
     */
    private class CacheItem {
        public int type;
        public List<String> paths;

        public CacheItem(int type, String path) {
            this.type = type;
            this.paths = new ArrayList<String>();
            this.paths.add(path);
        }
    }
}
