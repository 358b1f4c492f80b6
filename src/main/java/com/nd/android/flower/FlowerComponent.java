/*
 * Connects the flower features to an app-factory host: it opens pages, answers host events, and
 * keeps the stored flower and VIP state in step. afterInit sets the backpack server address,
 * registers host events, and adds a key-value provider that answers the IM agent lookup. Events
 * registered under the shared handler name come into receiveEvent, which picks a handler by event
 * name. Handlers read MapScriptable arguments and call FlowerService, then reply in the returned
 * map, by firing another event, or by a broadcast. onInit and loginEvent fill the config and VIP
 * fields that goPage and the handlers read later, and logOutEvent clears them again.
 */
package com.nd.android.flower;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.backpacksystem.sdk.helper.SendFlowerDbHelper;
import com.nd.android.flower.activity.FlowerRebateActivity;
import com.nd.android.flower.activity.FlowerTaskActivity;
import com.nd.android.flower.activity.FlowerThankDataActivity;
import com.nd.android.flower.activity.SendFlowerManagerActivity;
import com.nd.android.flower.util.EventBusHelper;
import com.nd.android.flower.util.FlowerActivityLauncher;
import com.nd.android.flower.util.FlowerNetworkUtils;
import com.nd.android.flower.util.FlowerSendHandler;
import com.nd.android.flower.util.FlowerToast;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.service.FlowerSessionManager;
import com.nd.android.flower.widget.FlowerCircleWidget;
import com.nd.android.smartcan.vorg.VORGConstant;
import com.nd.contentService.ContentService;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import utils.StackManager;

/**
 *         暴露给外部的接口。
 *         <p>
 *         页面in：flowerManager（送花和收到的花），flowerRebate（返花），sendFlower（一键送花），sendFlowerTask，thank，quickSendFlower
 *         <p>
 *         event：f_get_flower_receive_amout（获取收到的花，并触发"f_get_flower_receive_amout_return"）
 *         ，addFlower（增加剩余的花，剩余大于0才作用）
 *         ，reduceFlower（减少剩余的花，剩余大于0才作用）
 */
@SuppressWarnings("unused,rawtypes,unchecked")
public class FlowerComponent extends ComponentBase {
	private static final String TAG = "FlowerComponent";
	
	/**
	 * Page names compared with PageUri.getPageName(). getPage handles only the home, rebate and
	 * task names, while goPage handles all six.
	 */
	private static final String SEND_FLOWER_PAGE = "sendFlower";
	private static final String FLOWER_HOME_PAGE = "flowerManager";
	private static final String FLOWER_REBATE_PAGE = "flowerRebate";
	private static final String SEND_FLOWER_TASK_PAGE = "sendFlowerTask";
	private static final String THANK_FLOWER_PAGE = "thank";
	private static final String FLOWER_SEND_RETURN = "quickSendFlower";

	/**
	 * Every event in the first afterInit loop is registered under this single method name.
	 * receiveEvent(SmcContext, ...) then chooses the handler by event name instead of by method
	 * name.
	 */
	private static final String FLOWER_LAZY_HANDLE_NAME = "flowerHandler";
	
	/**
	 * Events sent through the shared handler. The array in afterInit and the branches in
	 * receiveEvent must list the same names, because a registered event with no matching branch
	 * just gets null back.
	 */
	private static final String FLOWER_CIRCLE_VIEW_EVENT = "f_get_flower_circle_view";
	/**
	 * The reply is not returned directly. getFlowerReceiveAmout fires it later as a new event
	 * named this value plus "_return".
	 */
	private static final String FLOWER_RECEIVE_AMOUNT_EVENT = "f_get_flower_receive_amout";
	private static final String REFRESH_FLOWER_RECEIVE_AMOUNT_EVENT = "f_refresh_flower_receive_count";
	private static final String SEND_FLOWER_STATUS_EVENT = "f_get_send_flower_status"; // 用于判断是否可以送花
	private static final String SEND_FLOWER_TASK_COMPLETE_EVENT = "com.nd.social.flower_event_sendflower_task_complete";
	private static final String REBATE_SEND_FLOWER_STATUS_EVENT = "com.nd.social.pack.send_flower";
	private static final String IM_ON_AGENT_MESSAGES_CLEAR_EVENT= "im_on_agent_messages_clear";
	private static final String IM_AGENT_URI_KEY = "agentUri";
	private static final String ON_CLICK_AVATAR = "sendFlower_onClickAvatar";
	
	private static final String WEIBO_HOME_UID_PARA = "uid";
	/**
	 * Public static address set by setBackpackEnvironment to the server address for the host
	 * environment plus "v0.1/". It stays empty until afterInit runs.
	 */
	public static String BASE_VORG_URL = "";
	
	/**
	 * IM agent URI read from the service config in onInit. getImAgent can return null when the key
	 * is missing, so every comparison first guards with TextUtils.isEmpty, which also accepts
	 * null.
	 */
	private String mImAgent = "";
	private static final String FLOWER_AGENT_KEY = "send_flower_im_agent";//IM agent key

	/**
	 * Maps each quick-send count string to its image name. Being a LinkedHashMap, it keeps the
	 * order of the config entries. onInit rebuilds it.
	 */
	private static Map<String, String> sFlowerTypeRes = new LinkedHashMap<String, String>();

	//vip相关数据
	private static final String VIP_COMPONENT_ID = "com.nd.pbl.vip-component";
    private static final String VIP_PROVIDER = VIP_COMPONENT_ID + ":vip-provider";
    private static final String VIP_SYNC_PROVIDER = VIP_COMPONENT_ID + ":vip-sync-provider";
    /**
     * Set in loginEvent. It is null before the first login, or when the host has no provider under
     * VIP_PROVIDER; goPage and logOutEvent both check for null.
     */
    private IKvDataProvider mVipIKvDataProvider;
	
	//详细资料界面url地址
    private static final String FLOWER_LEVEL_DETAIL = "cmp://com.nd.pbl.pblcomponent/sendflowercenter";
    /**
     * Detail page address. onInit sets it from the "sendflowercenter" property and falls back to
     * FLOWER_LEVEL_DETAIL; it stays null before onInit.
     */
    private static String sUpdateDetailPage;
    
    /**
     * Config key for the backpack server address, which setBackpackEnvironment passes to
     * BackpackSdkConfig.
     */
    private static final String SERVER_URL_KEY = "backpack_url";
	
	/**
	 * Keeps the locally saved VIP level in step with the VIP provider. For example, a change to
	 * "3" saves level 3. An empty value is ignored, and a value that is not a number is logged and
	 * dropped.
	 */
	private final IKvDataObserver mVipIKvDataObserver = new IKvDataObserver() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onChange(KvDataProviderBase provider, String key, String value) {
			// Changes from any other provider pass through untouched, so only VIP_PROVIDER values
			// reach saveVipLevel.
			if (provider.getProviderName().equals(VIP_PROVIDER) && !TextUtils.isEmpty(value)) {
				try {
					FlowerService.saveVipLevel(FlowerComponent.this.getContext(), Integer.parseInt(value));
				} catch (NumberFormatException e) {
					Logger.e(TAG, e.getMessage());
				}
			}
		}
	};
	/**
	 * Only onStopped does anything: it hands the stopping activity's context to EventBusHelper.
	 * The observer is registered in afterInit and removed in onDestroy.
	 */
	private final IActivityLifeCycle mActivityLifeCycle = new IActivityLifeCycle() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public String getName() {
			return FlowerComponent.class.getName();
		}

		@Override
		public void onCreated(final Context context) {}

		@Override
		public void onStarted(final Context context) {}

		@Override
		public void onResumed(final Context context) {}

		@Override
		public void onPaused(final Context context) {}

		@Override
		public void onStopped(final Context context) {
			EventBusHelper.getInstance().updateContext(context);
		}

		@Override
		public void onDestroyed(final Context context) {}
	};

	public FlowerComponent() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Returns the static map itself rather than a copy, so a caller that edits it changes what
	 * every later reader sees.
	 */
	public static Map<String, String> getFlowerSendTypes() {
	    return sFlowerTypeRes;
	}
	
	/**
	 * Returns "" when the key is empty or the config manager or service bean is missing. Otherwise
	 * it returns the property, which may be null when it is not set.
	 */
	private String getImAgent(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		IConfigManager configManager = AppFactory.instance().getConfigManager();
		if (configManager != null) {
			IConfigBean bdcateBean = configManager.getServiceBean(getId());
			if (bdcateBean != null) {
				return bdcateBean.getProperty(key, null);
			}
		}
		return "";
	}
	
	/**
	 * 获取配置信息服务器地址
	 */
	private String getServerUrl(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		IConfigManager cfgManager = AppFactory.instance().getConfigManager();
		if (cfgManager != null) {
			IConfigBean cfgBean = cfgManager.getServiceBean(getId());
			if (cfgBean != null)
				return cfgBean.getProperty(key, null);
		}
		return "";
	}

	public static String getUpdateDetaiPage() {
		return sUpdateDetailPage;
	}

	/**
	 * Fires ON_CLICK_AVATAR with the uid so that whichever component handles that event can open
	 * the avatar page. Any exception is logged and not rethrown.
	 */
	public static void goAvatarPage (Context context, long uid) {
		try {
			// 发送动作
			MapScriptable mapScriptable = new MapScriptable();
			mapScriptable.put("uid", uid);			
			AppFactory.instance().triggerEvent(context, ON_CLICK_AVATAR, mapScriptable);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}

	}
	
	
	/**
	 * Never throws. It returns 0 for null, empty, non-numeric or out-of-range text and logs the
	 * error; for example "12a" gives 0.
	 */
	private int parseInt(String s) {
		int value = 0;
		try {
			value = Integer.parseInt(s);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return value;
	}

	/**
	 * Same contract as parseInt, for long values: 0 on any parse failure.
	 */
	private long parseLong(String s) {
		long value = 0;
		try {
			value = Long.parseLong(s);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return value;
	}

	/**
	 * Picks the server address from the host environment, with Preview, Develop and External
	 * sharing one UCEnv value. An environment with no case leaves the address empty, so
	 * BASE_VORG_URL becomes just "v0.1/". The backpack address comes from component config and
	 * does not depend on the environment.
	 */
	private void setBackpackEnvironment() {
		String adressUrl = "";
		switch (getEnvironment()) {
		case Preview:
			adressUrl = VORGConstant.getUcVORGServerUrl(UCEnv.forValue(4));
			break;
		case Perfect:
			adressUrl = VORGConstant.getUcVORGServerUrl(UCEnv.forValue(0));
			break;
		case Develop:
			adressUrl = VORGConstant.getUcVORGServerUrl(UCEnv.forValue(4));	
			break;
		case External:
			adressUrl = VORGConstant.getUcVORGServerUrl(UCEnv.forValue(4));
			break;
		case Formal:
			adressUrl = VORGConstant.getUcVORGServerUrl(UCEnv.forValue(5));
			break;
		default:
			break;
		}
		BASE_VORG_URL = adressUrl + "v0.1/";
		// 背包服务地址
		BackpackSdkConfig.setEnvironment(getServerUrl(SERVER_URL_KEY));
	}

	// 增加剩余的花
	public MapScriptable addFlower(Context context, MapScriptable MapScriptable) {
		Logger.d(TAG, "增加鲜花");
		if (FlowerService.getFlowerLeft(context) <= 0) {
			// 剩余已用完，无需加减
			return null;
		}
		Object objFlowerCount = MapScriptable.get("flowercount");
		if (objFlowerCount != null) {
			try {
				int left = FlowerService.getFlowerLeft(context);
				left = left
						+ Integer.valueOf(String.valueOf(objFlowerCount))
								.intValue();
				FlowerService.saveFlowerLeft(context, left);
			} catch (NumberFormatException e) {
				Logger.e(TAG, e.getMessage());
			}
		}

		return null;
	}

	/**
	 * Sets up the environment first, so BASE_VORG_URL and the backpack address exist before any
	 * handler runs. It then registers events, the lifecycle observer and the IM agent provider.
	 */
	@Override
    public void afterInit() {
		super.afterInit();
		
		setBackpackEnvironment();
		
		for (String event : new String[]{FLOWER_RECEIVE_AMOUNT_EVENT, FLOWER_CIRCLE_VIEW_EVENT, REFRESH_FLOWER_RECEIVE_AMOUNT_EVENT,
				SEND_FLOWER_STATUS_EVENT, SEND_FLOWER_TASK_COMPLETE_EVENT, REBATE_SEND_FLOWER_STATUS_EVENT, IM_ON_AGENT_MESSAGES_CLEAR_EVENT}) {
			AppFactory.instance().registerEvent(getContext(), event, getId(), FLOWER_LAZY_HANDLE_NAME, true);
		}
		// Each of these names matches a public method of this class that takes (Context,
		// MapScriptable), and each is registered under its own name as the method.
		for (String method : new String[]{"goSendFlower", "goFlowerManager", "goSendFlowerTask", "addFlower", "reduceFlower"}) {
			AppFactory.instance().registerEvent(getContext(), method, getId(), method, true);
		}
		AppFactory.instance().registerLifeCycleObserver(mActivityLifeCycle, false);
		// Provider that answers the IM agent lookup. It accepts no updates, and its numeric
		// getters always return null.
		AppFactory.instance().getDataCenter().addKvDataProvider(new KvDataProviderBase() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public String getProviderName() {
			    return "com.nd.social.im.GetAgentChatFunction.OneKeyFlower";
            }
			
			@Override
			public List<String> getProviderFilter() {
				List<String> filterList = new ArrayList<String>();
				filterList.add("com.nd.social.im.GetAgentChatFunction");
				return filterList;
			}

            @Override
            public void upDate(String key, String value) {}

            @Override
            public void upDate(Map<String, String> datas) {}

            // Returns the agent entry JSON only when the key equals the configured agent URI, and
            // null for any other key. The JSON holds cmpId, icon, an empty icon_press, the rebate
            // page URL and the title.
            @Override
            public String getString(String arg0) {
            	if (!TextUtils.isEmpty(mImAgent) && mImAgent.equals(arg0)) {
            		String cmpId = FlowerComponent.this.getId();
            		String flowerTitle = FlowerComponent.this.getContext().getString(R.string.flower_rebate_flower);
            		String imAgentString = "{"
            				+ "\"cmpId\":\"" + cmpId + "\","
            				+ "\"icon\":\"flower_rebate_top_icon_selector\","
            				+ "\"icon_press\":\"\","
            				+ "\"url\":\"cmp://com.nd.social.flower/flowerRebate\","
            				+ "\"title\":" + JSONObject.quote(flowerTitle) + "}";
            		return imAgentString;
            	}
            	return null;
            }

            @Override
            public Integer getInt(String arg0) throws NumberFormatException {
                return null;
            }

            @Override
            public Long getLong(String arg0) throws NumberFormatException {
                return null;
            }
		
            @Override
            public Float getFloat(String arg0) throws NumberFormatException {
                return null;
            }
		});
	}

    /**
     * Runs the slower setup: the image loader and ContentService, using the host's UI handler and
     * the SDK application context.
     */
    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        
        //图片下载相关的初始化
        ImageLoaderConfig.initImageLoader(getContext());
        ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), SdkManager.sharedManager().getApp().getApplicationContext());
    }

    // 清除返花
	public MapScriptable cleanRebateFlower (MapScriptable mapScriptable) {
		if (mapScriptable.containsKey(IM_AGENT_URI_KEY)
				&& !TextUtils.isEmpty(mImAgent) 
				&& mImAgent.equals(mapScriptable.get(IM_AGENT_URI_KEY))) {
			// 清除云端数据
			FlowerService.cleanGiveBackList2(getContext(), 0, new FlowerService.CleanCallback() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onSuccess(String result) {
					FlowerService.deleteFlowerData(new FlowerService.DeleteCallback() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onSuccess(Object result) {
							Logger.e(TAG, "删除本地数据成功");
						}
						@Override
						public void onError(Throwable e) {
							Logger.e(TAG, "删除本地数据失败:" + e.getMessage());
						}
					});
				}

				@Override
				public void onError(Throwable e) {
					Logger.e(TAG, "删除送花数据失败: " + e.getMessage());
					
				}
			});
		}
		return null;
	}
	
	// 获取圆形鲜花数量组件
	public MapScriptable getFlowerCircleView(Context context,
			MapScriptable MapScriptable) {
		MapScriptable mapScriptable = new MapScriptable();
		try {
			FlowerCircleWidget circleWidget = new FlowerCircleWidget(context);
			long uid = Long.valueOf(String.valueOf(MapScriptable.get("uid")))
					.longValue();
			boolean showRecFlower = true;
			boolean showReqFlowerMsg = false;
			boolean isBirthday = false;
			String customerTheme = "";
			Object objShowRecFlower = MapScriptable.get("showRecFlower");
			if (objShowRecFlower != null) {
				showRecFlower = Boolean.parseBoolean(objShowRecFlower.toString());
			}

			Object objShowReqMsg = MapScriptable.get("showReqFlowerMsg");
			if (objShowReqMsg != null) {
				showReqFlowerMsg = Boolean.parseBoolean(objShowReqMsg.toString());
			}
			// 外部判断是为了调用是否是由于生日来的
			Object objBirthday = MapScriptable.get("isBirthday");
			if (objBirthday != null) {
				isBirthday = Boolean.parseBoolean(objBirthday.toString());
			}
			// 开发者传递来的自定义主题
			if (MapScriptable.containsKey("customerTheme")) {
				Object objCustoTheme = MapScriptable.get("customerTheme");
				if (null != objCustoTheme) {
					customerTheme = objCustoTheme.toString();
				}
			}
			circleWidget.initData(uid, showRecFlower, showReqFlowerMsg, isBirthday, customerTheme);

			mapScriptable.put("widget", circleWidget);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return mapScriptable;
	}

	// 获取接收到的花数量
	// 回调的接口必须是收到的花数量，不是剩余可额度
	public MapScriptable getFlowerReceiveAmout(final Context c,
			MapScriptable MapScriptable) {
		try {
			long uid = Long.valueOf(String.valueOf(MapScriptable.get("uid")));
			
			int itemType = 0;
			Object objItemType = MapScriptable.get("itemtype");
			if (objItemType != null) {
				itemType = Integer.valueOf(String.valueOf(objItemType)).intValue();
			}
			
			FlowerService.getFlowerCount(c, itemType, uid, new FlowerService.FlowerCountCallback() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onResult(final int count, final DaoException e) {
					MapScriptable result = new MapScriptable();
					result.put("amount", count);// 返回收到的鲜花
					AppFactory.instance().triggerEvent(FlowerComponent.this.getContext(),
							FLOWER_RECEIVE_AMOUNT_EVENT + "_return", result);
				}
			});
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}

		return null;
	}

	// 接收端发起的返花
	public MapScriptable getFlowerReturnSend(Context c, 
			int itemType, final long uid, final int count) {
		final FlowerSendHandler sendHandler = new FlowerSendHandler(c);
		try {
			FlowerService.sendFlower2(c, itemType, uid, count, new FlowerService.SendResultCallback() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onSendResult(FlowerService.SendResult result, DaoException e) {
					sendHandler.handleSendResult(result, count, e, uid, true);
				}
			});
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return null;
	}

	@Override
	public PageWrapper getPage(Context arg0, PageUri pageUri) {
	    PageWrapper pageWrapper = null;
		if (FLOWER_HOME_PAGE.equals(pageUri.getPageName())) {
			pageWrapper = new PageWrapper(SendFlowerManagerActivity.class.getName());
		} else if (FLOWER_REBATE_PAGE.equals(pageUri.getPageName())) {
			pageWrapper = new PageWrapper(FlowerRebateActivity.class.getName(), pageUri);
		} else if (SEND_FLOWER_TASK_PAGE.equals(pageUri.getPageName())) {
			pageWrapper = new PageWrapper(
					FlowerTaskActivity.class.getName());
			
			final Map<String, String> map = pageUri.getParam();
			if (map != null) {
				final String sItemType = map.get("itemtype");
				final String sItemCount = map.get("itemcount");
				
				if (!TextUtils.isEmpty(sItemType)) {
				    pageWrapper.setParam("item_type", sItemType);
				}
				if (!TextUtils.isEmpty(sItemCount)) {
				    pageWrapper.setParam("item_count", sItemCount);
				}
			}

		}

		return pageWrapper;
	}
	
	// 返花消息，推送消息相关问题
	public MapScriptable getRebateFlower(MapScriptable mapScriptable) {
		try {
			Object content = mapScriptable.get("content");
			if (content != null) {
				List<SendFlowerData> listData = new ArrayList<SendFlowerData>();
				JSONObject jObj = new JSONObject(content.toString());
				JSONArray jsonArr = jObj.getJSONArray("items");

				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					SendFlowerData rebateData = new SendFlowerData();
					rebateData.setFromUid(obj.optString("fuid"));
					rebateData.setToUid(obj.optString("tuid"));
					rebateData.setMount(obj.optInt("amount"));
					rebateData.setStatus(obj.optInt("status"));
					rebateData.setFailed(obj.optInt("failed"));
					rebateData.setLastTime(obj.optLong("lasttime"));
					rebateData.setRebateTotalAmount(obj.optInt("rebate_total_amount"));
					listData.add(rebateData);
				}
				FlowerService.saveRebateData(listData, new FlowerService.RebateSaveCallback() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onError(Throwable e) {}

					@Override
					public void onSaved(Map<String, Integer> amounts) {
						// Subtracts the saved success amount from the stored count. For example,
						// 10 left and successSendFlowerAmount 4 stores 6. Save errors are ignored.
						FlowerService.saveFlowerLeft(FlowerComponent.this.getContext(),
								FlowerService.getFlowerLeft(FlowerComponent.this.getContext())
								- amounts.get("successSendFlowerAmount"));
					}
				});
			}
		} catch (JSONException e) {
			Logger.e(TAG, "getRebateFlower: " + e.getMessage());
		}

		return null;
	}

	// 是否发过花
	public MapScriptable getSendFlowerStatus(Context c, MapScriptable source) {

		MapScriptable ms = new MapScriptable();
		try {
			long uid = Long.parseLong(String.valueOf(source.get("uid")));
			ms.put("status", FlowerService.isFlowerSent(uid));
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}

		return ms;
	}
	
	// 跳转到鲜花管理页
	public MapScriptable goFlowerManager(Context c, MapScriptable source) {
		try {
			Intent intent = new Intent();
			intent.setClass(c, SendFlowerManagerActivity.class);
			c.startActivity(intent);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return null;
	}

	/**
	 * Branches that only set the intent class fall through to the startActivity at the end. The
	 * send and quick-send branches start work themselves and return, as does any rejected rebate
	 * check or unknown page.
	 */
	@Override
	public void goPage(Context pageContext, PageUri pageUri) {
	    Intent i = new Intent();
	    
	    if (FLOWER_HOME_PAGE.equals(pageUri.getPageName())) {
            i.setClass(pageContext, SendFlowerManagerActivity.class);
        } else if (FLOWER_REBATE_PAGE.equals(pageUri.getPageName())) {
        	// When no VIP component exists, the rebate page opens with no level check. Otherwise
        	// the required level comes from config, and the user's level is checked in this order:
        	// live provider, saved level, sync provider.
        	if (AppFactory.instance().getComponent(VIP_COMPONENT_ID) != null) {
				// -1 means no level is configured. The method logs this and opens nothing.
				final int viplevel = getComponentConfigBean().getPropertyInt("vipLevelRebateFlower", -1);
				if (-1 == viplevel) {
					Logger.e(TAG, "可使用一键送花功能vip等级没有配置");
					return;
				}
				Integer level2 = null;
				if (mVipIKvDataProvider != null) {
					level2 = mVipIKvDataProvider.getInt(String.valueOf(GlobalSetting.getCurrentUserUid()));
				}
				// Every source allows entry at exactly the configured level: with viplevel 3, a
				// level of 3 opens the page here, from the saved level below, or from the sync provider.
				if (level2 != null && level2 >= viplevel) {//层级>=
					FlowerService.saveVipLevel(pageContext, level2);
					i.setClass(pageContext, FlowerRebateActivity.class);
					pageContext.startActivity(i);
					return;
				}
				// The saved level is written by the VIP observer and by the branches here, and
				// logout resets it to -1. -1 therefore means the level is unknown, which triggers
				// the network lookup below.
				int level = FlowerService.getVipLevel(getContext());
				if (-1 == level) {//获取本地vip数据不存在,尝试从网络获取
					if (!FlowerNetworkUtils.isNetworkAvailable(getContext())) {
						FlowerToast.show(getContext(),R.string.flower_network_error);
						return;						
					}					
					final Context context = pageContext;
					final Intent intent = i;
					// Reads the sync provider on the io thread. When the level is high enough it
					// saves the level and starts the page from that thread. When the level is too
					// low it emits one item, and the main-thread subscriber shows the too-low
					// toast. When no level comes back it only logs, and the user sees nothing.
					Observable.create(new Observable.OnSubscribe<Object>() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void call(Subscriber<? super Object> subscriber) {
							IKvDataProvider dataP =AppFactory.instance().getDataCenter().getKvProvider(VIP_SYNC_PROVIDER);
							Integer level2 = null;
							if (dataP != null) {
								level2 = dataP.getInt(String.valueOf(GlobalSetting.getCurrentUserUid()));
							}
							if (level2 != null) {
								FlowerService.saveVipLevel(context, level2);
								if (level2 >= viplevel) {
									intent.setClass(context, FlowerRebateActivity.class);
									context.startActivity(intent);
								} else {
									subscriber.onNext(new Object());
								}
							} else {
								Logger.e(TAG, "获取vip等级数据出错");
							}
							subscriber.onCompleted();
						}
					}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void call(Object o) {
							FlowerToast.show(context, context.getString(R.string.flower_rebate_vip_too_low));
						}}, new Action1<Throwable>() {
							@Override
							public void call(Throwable e) {
								Logger.e(TAG, "获取vip等级数据出错: " + e.getMessage());
							}
						});
					// Returns right away; the asynchronous lookup decides whether the page opens.
					return;
				} else if (level >= viplevel) {//配置vip等级以上
					i.setClass(pageContext, FlowerRebateActivity.class);
				} else {//配置vip等级以下不让跳转
					FlowerToast.show(pageContext, pageContext.getString(R.string.flower_rebate_vip_too_low));
					return;
				}
			} else {
				i.setClass(pageContext, FlowerRebateActivity.class);
			}
        } else if (SEND_FLOWER_PAGE.equals(pageUri.getPageName())) {
			// FlowerActivityLauncher builds the intent for the send page from the PageUri and
			// starts it.
			FlowerActivityLauncher.launch(pageContext, FlowerActivityLauncher.createIntent(pageContext, pageUri));
			return;
		} else if (SEND_FLOWER_TASK_PAGE.equals(pageUri.getPageName())) {
        	i.setClass(pageContext, FlowerTaskActivity.class);
			
        	final Map<String, String> map = pageUri.getParam();
        	if (map != null) {
        		final String sItemType = map.get("itemtype");
        		final String sItemCount = map.get("itemcount");
        		
        		// Both extras are Integers. When itemtype fails to parse, item_count is never
        		// read. When only itemcount fails, item_type has already been put on the intent.
        		try {
        			if (!TextUtils.isEmpty(sItemType)) {
        			    i.putExtra("item_type", Integer.valueOf(sItemType));
        			}
        			if (!TextUtils.isEmpty(sItemCount)) {
        			    i.putExtra("item_count", Integer.valueOf(sItemCount));
        			}
        		} catch (NumberFormatException e) {
        			Logger.e(TAG, e.getMessage());
        		}
        	}
        } else if (THANK_FLOWER_PAGE.equals(pageUri.getPageName())) {
        	// 由于需要转换页面，需要加以处理
        	i.setClass(pageContext, FlowerThankDataActivity.class);
        	
        	final Map<String, String> map = pageUri.getParam();
        	if (map != null) {
        		final String sUid = map.get("uid");
        		final String sItemType = map.get("itemtype");
        		
        		if (!TextUtils.isEmpty(sUid)) {
        		    // parseLong and parseInt turn invalid text into 0 rather than skipping the
        		    // extra, so "abc" as uid puts 0.
        		    i.putExtra("uid", parseLong(sUid));
        		}
        		if (!TextUtils.isEmpty(sItemType)) {
        		    i.putExtra("itemType", parseInt(sItemType));
        		}
        	}
        	
        	//配置中需要感谢的自定义标题
        	i.putExtra("title", getProperty("custoMsgTitle"));
		} else if (FLOWER_SEND_RETURN.equals(pageUri.getPageName())) {
			// 判断是否为空
			final Map<String, String> map = pageUri.getParam();
			if (map != null) {
				EventBusHelper.getInstance().updateContext(StyleUtils.contextThemeWrapperToActivity(pageContext));
				String uid = map.get("uid");
				if (TextUtils.isEmpty(uid)) {
					Logger.i(TAG, "uid is empty");
					return;
				}
				int itemType = 0;
				String sItemType = map.get("itemtype");
				if(!TextUtils.isEmpty(sItemType)) {
					itemType = parseInt(sItemType);
				}
				long _uid = parseLong(uid);

				int count = 1;
				String sCount = map.get("flowercount");
				if (!TextUtils.isEmpty(sCount)) {
					count = parseInt(sCount);
				}
				getFlowerReturnSend(pageContext, itemType, _uid, count);
				return;
			}
			// Without parameters there is no uid, so the quick send does nothing.
			return;
        } else {
        	return;
        }

        // Reached only by the home page, an allowed rebate page, the task page and the thank page.
        pageContext.startActivity(i);
	}

	@Override
	public void goPageForResult (PageUri pageUri , ICallBackListener iCallBackListener) {
		if (SEND_FLOWER_PAGE.equals(pageUri.getPageName())) {
			if (iCallBackListener != null) {
				FlowerActivityLauncher.launchForResult(iCallBackListener.getActivityContext(), pageUri, iCallBackListener.getRequestCode());
			} else {
				Logger.d(TAG, "pagename is sendFlower, iCallBackListener is null");
			}
		}
	}

	// 跳转鲜花发送页面
	public MapScriptable goSendFlower(Context c, MapScriptable source) {
		Intent intent = new Intent();

		long uid = Long.valueOf(String.valueOf(source.get("uid"))).longValue();
		String nickname = "";
		// 可见参数，如果没传，赋空
		if (source.containsKey("nickname")) {
			nickname = (String) source.get("nickname");
		}
		int flowerCount = 0;
		if (source.containsKey("flowercount")) {
			flowerCount = Integer.valueOf(String.valueOf(source.get("flowercount")))
					.intValue();
		}

		int itemType = 0;
		if (source.containsKey("itemtype")) {
			itemType = Integer.valueOf(String.valueOf(source.get("itemtype"))).intValue();
		}

		intent.putExtra("flower_uid", uid);
		intent.putExtra("flower_nick_name", nickname);
		intent.putExtra("flower_count", flowerCount);
		intent.putExtra("item_type", itemType);

		FlowerActivityLauncher.launch(c, intent);

		return null;
	}

	/**
	 * Both values are optional Integers. A parse failure is logged, and any extra already put
	 * stays on the intent. FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
	 * Activity.
	 */
	public MapScriptable goSendFlowerTask(Context context, MapScriptable source) {
		final Intent intent = new Intent(context, FlowerTaskActivity.class);
		
		if (source != null) {
			final Object objItemType = source.get("itemtype");
			final Object objItemCount = source.get("itemcount");
			
			try {
				if (objItemType != null) {
				    intent.putExtra("item_type", Integer.valueOf(String.valueOf(objItemType)));
				}
				
				if (objItemCount != null) {
				    intent.putExtra("item_count", Integer.valueOf(String.valueOf(objItemCount)));
				}
			} catch (NumberFormatException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		return null;
	}

	/**
	 * Clears per-user state: the in-memory count, open activities, the session, stored configs and
	 * the saved VIP level. Setting the level to -1 makes the next rebate entry look it up again.
	 */
	@Override
	public void logOutEvent(MapScriptable arg0) {
		super.logOutEvent(arg0);
		
		GlobalSetting.flowerLeft = 0;
		StackManager.closeActivities();
		FlowerSessionManager.getInstance().clear();
		FlowerService.resetConfigs(getContext());
		FlowerService.saveVipLevel(getContext(), -1);//登出重置vip等级
		if (mVipIKvDataProvider != null) {
			mVipIKvDataProvider.removeObserver(mVipIKvDataObserver);
		}
	}

	/**
	 * Refreshes configs, then watches the VIP provider for the current uid, so level changes reach
	 * the saved level through mVipIKvDataObserver.
	 */
	@Override
	public void loginEvent(MapScriptable arg0) {
		super.loginEvent(arg0);
		
		FlowerService.checkAndRefreshConfig(getContext());
		mVipIKvDataProvider = AppFactory.instance().getDataCenter().getKvProvider(VIP_PROVIDER);
		if (mVipIKvDataProvider != null) {
			mVipIKvDataProvider.addObserver(String.valueOf(GlobalSetting.getCurrentUserUid()), mVipIKvDataObserver);
		}
	}

	/**
	 * Undoes afterInit's lifecycle registration and closes the send-flower database helper.
	 */
	@Override
	public void onDestroy() {
		AppFactory.instance().unRegisterLifeCycleObserver(mActivityLifeCycle);
		SendFlowerDbHelper.getInstance().close();
	}

	/**
	 * Rebuilds sFlowerTypeRes from the quickSelectFlowerCount group. An entry is skipped when its
	 * image or count is empty or the count is not all digits, so "-5" is dropped. For a repeated
	 * count the later image replaces the earlier one but keeps the first position. With no config
	 * bean the old map is kept.
	 */
	@Override
	public void onInit() {
		IConfigBean bdcateBean = getComponentConfigBean();
		//读取快捷送花数量配置
	    if (bdcateBean != null) {
            sFlowerTypeRes.clear();
            int numGroupSet = bdcateBean.getGroupItemCount("quickSelectFlowerCount");
            String strFlowerImg;
            String strFlowerCount;
            for (int i = 0; i < numGroupSet; i++) {
                strFlowerImg = bdcateBean.getProperty("quickSelectFlowerCount", i, "flowerImage");
                strFlowerCount = bdcateBean.getProperty("quickSelectFlowerCount", i, "count");
                
                if (TextUtils.isEmpty(strFlowerImg) || TextUtils.isEmpty(strFlowerCount) || !TextUtils.isDigitsOnly(strFlowerCount)) {
                    continue;
                }

                sFlowerTypeRes.put(strFlowerCount, strFlowerImg);
            }
        }
	    
		sUpdateDetailPage = getProperty("sendflowercenter", FLOWER_LEVEL_DETAIL);
		mImAgent = getImAgent(FLOWER_AGENT_KEY);
	}

	/**
	 * Logs the method name, then leaves the handling to ComponentBase.
	 */
	@Override
	protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable data) {
		Logger.i(TAG, "receiveEvent,methodName=" + methodName);
		return super.receiveEvent(context, methodName, data);
	}

	/**
	 * Handles only calls made under the shared handler name; any other method name, and any event
	 * not listed here, returns null. The dispatch uses the event name from smcContext, not
	 * methodName.
	 */
	@Override
	protected MapScriptable receiveEvent(SmcContext smcContext, String methodName, MapScriptable data) {
		MapScriptable mapScriptable = null;
		if (!TextUtils.isEmpty(methodName)) {
			if (FLOWER_LAZY_HANDLE_NAME.equals(methodName)) {
				final String event = smcContext.getEventName();
				if (FLOWER_RECEIVE_AMOUNT_EVENT.equals(event)) {
					mapScriptable = getFlowerReceiveAmout(smcContext.getContext(), data);
				} else if (FLOWER_CIRCLE_VIEW_EVENT.equals(event)) {
					mapScriptable = getFlowerCircleView(smcContext.getContext(), data);
				} else if (REFRESH_FLOWER_RECEIVE_AMOUNT_EVENT.equals(event)) {
					mapScriptable = refreshFlowerReceiveCount(smcContext.getContext(), data);
				} else if (SEND_FLOWER_STATUS_EVENT.equals(event)) {
					mapScriptable = getSendFlowerStatus(smcContext.getContext(), data);
				} else if (SEND_FLOWER_TASK_COMPLETE_EVENT.equals(event)) {
					mapScriptable = showCompleteHint(smcContext.getContext(), data);
				} else if (REBATE_SEND_FLOWER_STATUS_EVENT.equals(event)) {
					mapScriptable = getRebateFlower(data);
				} else if (IM_ON_AGENT_MESSAGES_CLEAR_EVENT.equals(event)) {
					mapScriptable = cleanRebateFlower(data);
				}
			}
		}

		return mapScriptable;
	}

	// 完成任务调起后升级请求返回结果
	public MapScriptable showCompleteHint(Context context, MapScriptable mapScriptable) {
		if (mapScriptable != null) {
			try {
				String headers = null;
				Object objHeader = mapScriptable.get("header");
				boolean isSupport = false;
				if (objHeader != null) {
					headers = (String) objHeader;
					JSONObject jsonObject = new JSONObject(headers);
					String platform = jsonObject.optString("Support-Platform");
					if (!TextUtils.isEmpty(platform) && platform.equalsIgnoreCase("android")) {
						isSupport = true;
					} 
				}
				if (!isSupport) {
					return null;
				}
				
				String content = null;
				Object objContent = mapScriptable.get("content");
				if (objContent != null) {
					content = (String) objContent;
					JSONObject jObj = new JSONObject(content);
					
			    	String cmpUrl = jObj.optString("cmp_url");
			    	String title = jObj.optString("title");
			    	String levelText = jObj.optString("level_text");
			    	String text = jObj.optString("text");
			    	
			    	if (!TextUtils.isEmpty(levelText)) {
			    		text = levelText;
			    	}
		    		
			    	int level = 0;
		    		String levelUp = jObj.optString("level_up");
			    	level = parseInt(levelUp);
			    	
			    	int currentLevel = 0;
			    	String currentLevelString = jObj.optString("current_level");
			    	currentLevel = parseInt(currentLevelString);
			    	int lastLevel = 0;
			    	String lastLevels = jObj.optString("last_level");
			    	lastLevel = parseInt(lastLevels);
			    	
			    	EventBusHelper.getInstance().showLevelUpHint(title, text, cmpUrl, level, currentLevel, lastLevel);
				}
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Mirrors addFlower and has no floor. With 2 left and flowercount "5" it stores -3, and from
	 * then on both addFlower and reduceFlower make no change. It always returns null.
	 */
	public MapScriptable reduceFlower(Context context, MapScriptable MapScriptable) {
		Logger.d(TAG, "减少鲜花");
		if (FlowerService.getFlowerLeft(context) <= 0) {
			return null;
		}
		Object objFlowerCount = MapScriptable.get("flowercount");
		if (objFlowerCount != null) {
			try {
				int left = FlowerService.getFlowerLeft(context);
				left = left- Integer.valueOf(String.valueOf(objFlowerCount)).intValue();
				FlowerService.saveFlowerLeft(context, left);
				
			} catch (NumberFormatException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
		
		return null;
	}
	
	/**
	 * With a FlowerCircleWidget under "widget", it refreshes that widget directly. Otherwise it
	 * broadcasts the refresh action with uid and an optional flowercount. A missing uid throws
	 * before the broadcast; the error is logged and nothing is sent.
	 */
	public MapScriptable refreshFlowerReceiveCount(Context context, MapScriptable MapScriptable) {
		try {
			Logger.d(TAG, "收到鲜花");
			if (MapScriptable != null) {
				Object objWidget = MapScriptable.get("widget");
				if (objWidget != null && objWidget instanceof FlowerCircleWidget) {
					((FlowerCircleWidget) objWidget).refreshView();
				} else {
					Intent intents = new Intent(
							"com.nd.android.flower.widget.RefreshCountAction");
					long uid = Long.valueOf(
							String.valueOf(MapScriptable.get("uid"))).longValue();
					intents.putExtra("uid", uid);
					Object objCount = MapScriptable.get("flowercount");
					if (objCount != null) {
						int left = Integer.valueOf(String.valueOf(objCount)).intValue();
						intents.putExtra("flowercount", left);
					}
					context.sendBroadcast(intents);
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}

		return null;
	}
}
