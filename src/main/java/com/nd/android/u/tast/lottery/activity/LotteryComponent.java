/*
 * Plugs the lottery feature into the app-factory component framework. After init it points the
 * lottery and backpack SDKs at server URLs read from this component's config. It also registers
 * two events, which the framework later delivers to receiveEvent under the lotteryHandler service
 * name. getPage and goPage map the three page names to the main, my-record and recent-record
 * activities, the first by returning a page wrapper and the second by starting the activity
 * directly. receiveEvent turns a claim-result event into a broadcast and answers the cache-info
 * event with the cache directories that can be cleared.
 */
package com.nd.android.u.tast.lottery.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.android.u.tast.lottery.util.AnalyticsUtil;
import com.nd.android.u.tast.lottery.util.CachePathUtil;
import com.nd.android.u.tast.lottery.util.ComponentPropertyUtil;
import com.nd.contentService.ContentService;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.StackManager;

/**
 * 抽奖组件类。
 */
public class LotteryComponent extends ComponentBase {
	/**
	 * 抽奖主页面标识。
	 */
	public static final String MAIN_PAGE = "main";
	
	/**
	 * 我的抽奖记录页面标识。
	 */
	public static final String MY_LOTTERY_RECORD_PAGE = "myLotteryRecord";
	
	/**
	 * 最近获奖页面标识。
	 */
	public static final String LOTTERY_RECORD_PAGE = "lotteryRecord";

	/**
	 * SDK的版本号
	 */
	public static final String SDK_VERSION = "v0.2";
	/**
	 * lotteryHandler。
	 */
	private static final String LOTTERY_LAZY_HANDLER = "lotteryHandler";

	/**
	 * SDK应用服务器地址的配置项key。
	 */
	private static final String SERVER_URL_KEY = "lottery_url";
	
	/**
	 * 背包应用服务器地址配置项key。
	 */
	private static final String BACKPACK_SERVER_URL_KEY = "backpack_url";
		
	/**
	 * 第三方系统领取结果的方法名。
	 */
	public static final String METHOD_3RD_SYSTEM_CLAIM_RESULT = "method_3rd_system_claim_result";

	// 获取缓存信息的方法名
	private static final String METHOD_GET_CACHE_INFO = "method_get_cache_info";
	// 提供清理缓存的事件
	private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";

	/**
	 * 根据key获取服务器地址。
	 * @param key
	 * @return
	 */
	private String getServerUrl(String key) {
		// An empty or null key yields null without reading the config.
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		
		String url = null;
		
		// A missing config manager or service bean for this component leaves url null, and the
		// property default is null too.
		IConfigManager configManager = AppFactory.instance().getConfigManager();
		if (configManager != null) {
			IConfigBean configService = configManager.getServiceBean(this.getId());
			if (configService != null) {
				url = configService.getProperty(key, null);
				// Strips one trailing slash, e.g. "x/api/" becomes "x/api"; a value ending in two
				// slashes keeps one.
				if (!TextUtils.isEmpty(url) && url.endsWith("/")) {
					url = url.substring(0, url.length() - 1);
				}
			}
		}
		
		return url;
	}
	
	/**
	 * 初始化之后的操作：设置服务器地址并初始化内容服务。
	 */
	@Override
	public void afterInit() {
		// An unconfigured key passes null to the SDK config.
		LotterySdkConfig.setEnvironment(getServerUrl(SERVER_URL_KEY));
		BackpackSdkConfig.setEnvironment(getServerUrl(BACKPACK_SERVER_URL_KEY));
		
		ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), AppFactory.instance().getApplicationContext());
		// Both events are registered to LOTTERY_LAZY_HANDLER, the service name receiveEvent checks
		// before it branches on the event name.
		for (String event : new String[]{"event_3rd_system_claim_result", EVENT_GET_CACHE_INFO}) {
			AppFactory.instance().registerEvent(getContext(), event, getId(), LOTTERY_LAZY_HANDLER, true);
		}
	}
	
	@Override
	public void afterInitByAsyn() {
		super.afterInitByAsyn();
		
		// Configures the shared ImageLoader only if it is not yet initialised, so a configuration
		// made elsewhere is kept.
		if (!ImageLoader.getInstance().isInited()) {
			// Loader threads run at NORM_PRIORITY - 2, i.e. 3. Disk cache file names are MD5
			// hashes of the image keys. The memory cache holds 4 * 1024 * 1024 = 4194304 bytes.
			// LIFO makes the most recently queued images load first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext())
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024)) // 内存保持4M
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
			
			ImageLoader.getInstance().init(config);
		}
	}	
	
	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		PageWrapper pageWrapper = null;
		// Unknown page names leave pageWrapper null, and null is returned.
		if (MAIN_PAGE.equals(pageUri.getPageName())) {
			pageWrapper = new PageWrapper(LotMainActivity.class.getName());
			pageWrapper.setParam("key_need_back_button", "noneed");
		} else if (MY_LOTTERY_RECORD_PAGE.equals(pageUri.getPageName())) {
			pageWrapper = new PageWrapper(MyLotteryRecordListActivity.class.getName());
		} else if (LOTTERY_RECORD_PAGE.equals(pageUri.getPageName())) {
			pageWrapper = new PageWrapper(RecentLotteryRecordListActivity.class.getName());
		}
		
		if (pageWrapper != null) {
			// Every page returned here carries the same string that LotteryBaseActivity.onCreate
			// compares against to set isFirstGradePage; goPage sets no such extra, so activities
			// started there see false.
			pageWrapper.setParam("is_first_grade_page", "is_first_grade_page");
		}
		
		return pageWrapper;
	}

	/**
	 * 根据页面名称启动对应的Activity。
	 */
	@Override
	public void goPage(Context context, PageUri pageUri) {
		Intent intent = null;
		if (MAIN_PAGE.equals(pageUri.getPageName())) {
			intent = new Intent(context, LotMainActivity.class);
            // Extras are added only for values AnalyticsUtil.isNumeric accepts; a missing or
            // non-numeric itemid or itemtype leaves that extra out, and the defaults -1 and 10000
            // apply only if parsing still fails.
            if (pageUri.getParam() != null) {
                String itemId = (String) pageUri.getParam().get("itemid");
                String itemType = (String) pageUri.getParam().get("itemtype");
                if (AnalyticsUtil.isNumeric(itemId)) {
                    intent.putExtra("itemid", StringUtils.parseStringToInt(itemId,-1));
                }
                if (AnalyticsUtil.isNumeric(itemType)) {
                    intent.putExtra("itemtype", StringUtils.parseStringToInt(itemType,10000));
                }
            }
		} else if (MY_LOTTERY_RECORD_PAGE.equals(pageUri.getPageName())) {
			intent = new Intent(context, MyLotteryRecordListActivity.class);
		} else if (LOTTERY_RECORD_PAGE.equals(pageUri.getPageName())) {
			intent = new Intent(context, RecentLotteryRecordListActivity.class);
		}
		
		// An unknown page name starts nothing.
		if (intent != null) {
			context.startActivity(intent);
		}
	}
	
	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener pageResult) {
		// no use
	}
	
	/**
	 * 退出登录时，关闭已打开的页面
	 */
	@Override
	public void logOutEvent(MapScriptable param) {
		super.logOutEvent(param);
		StackManager.closeActivities();
	}	

	@Override
	public void onDestroy() {
	}
	
	@Override
	public void onInit() {
		ComponentPropertyUtil.setComponentId(getId());	
	}	
	
	@Override
	protected MapScriptable receiveEvent(final SmcContext pContext, // 组件调用时的上下文
			final String pServiceName, // 调用serviceName
			final MapScriptable pParams // 调用的参数
	) {
		// Null or empty service names, other service names and unrecognised events all return
		// null.
		if (TextUtils.isEmpty(pServiceName)) {
			return null;
		}
		
		if (LOTTERY_LAZY_HANDLER.equals(pServiceName)) {
		    final String eventName = pContext.getEventName();
		    // Relays the claim outcome as a broadcast whose action is the event name itself.
		    if ("event_3rd_system_claim_result".equals(eventName)) {
		        Intent intent = new Intent("event_3rd_system_claim_result");
		        // Each parameter is unboxed into a primitive extra, so each key must be present
		        // with the cast type.
		        intent.putExtra("key_user_id", (Long)(pParams.get("key_user_id")));
		        intent.putExtra("key_claim_result", (Boolean)(pParams.get("key_claim_result")));
		        intent.putExtra("key_business_type", (Integer)(pParams.get("key_business_type")));
		        intent.putExtra("key_lottery_log_id", (Long)(pParams.get("key_lottery_log_id")));
		        intent.putExtra("key_is_show_claim_result_msg", (Boolean)(pParams.get("key_is_show_claim_result_msg")));
		        pContext.getContext().sendBroadcast(intent);
		        return null;
		    } else if (EVENT_GET_CACHE_INFO.equals(eventName)) {
		        // 返回可清理的缓存目录
		        MapScriptable cacheResult = new MapScriptable<>();
		        try {
		            JSONArray cacheInfo = new JSONArray();
		            JSONObject chatCache = new JSONObject();
		            chatCache.put("type", 2);
		            JSONArray chatPaths = new JSONArray();
		            // The chat entry uses Universal Image Loader's individual cache directory
		            // named "chat" under the app cache.
		            chatPaths.put(StorageUtils.getIndividualCacheDirectory(pContext.getContext(), "chat").getAbsolutePath());
		            chatCache.put("paths", chatPaths);
		            cacheInfo.put(chatCache);

		            JSONObject lotteryCache = new JSONObject();
		            lotteryCache.put("type", 3);
		            JSONArray lotteryPaths = new JSONArray();
		            lotteryPaths.put(CachePathUtil.getImageCachePath(pContext.getContext()));
		            lotteryPaths.put(CachePathUtil.getFileCachePath(pContext.getContext()));
		            lotteryCache.put("paths", lotteryPaths);
		            cacheInfo.put(lotteryCache);

		            cacheResult.put("cache_info", cacheInfo);
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
		        return cacheResult;
		    }
		}

		return null;
	}
}
