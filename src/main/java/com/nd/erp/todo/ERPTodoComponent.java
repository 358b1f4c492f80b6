package com.nd.erp.todo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.erp.android.utils.HeadImageLoader;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.SyncService;
import com.nd.erp.todo.common.CloudBizJSONRequest;
import com.nd.erp.todo.common.SysContext;
import com.nd.erp.todo.entity.EnTaskIntfResponse;
import com.nd.erp.todo.provider.TaskSearchProvider;
import com.nd.erp.todo.view.MainTodoFragment;
import com.nd.erp.todo.view.ToDoDetail;
import com.nd.erp.todo.view.ToDoMainActivity;
import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzSysFrame;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.ToastHelper;

public class ERPTodoComponent extends ComponentBase {
	/**
	 * Set by the constructor, so getInstance returns the most recently constructed component, or
	 * null before any.
	 */
	private static ERPTodoComponent sInstance;
	/**
	 * Both set in onInit and read by fastHandleOrder when it picks its URL.
	 */
	public static boolean isCloudServerUrl = false;
	public static String cloudServerUrl;
	public ERPTodoComponent() {
		sInstance = this;
	}
	
	public static ERPTodoComponent getInstance(){
		return sInstance;
	}

	@Override
	public void afterInit() {
		super.afterInit();
		// Each registration names the handler string that receiveEvent matches to route the event.
		AppFactory.instance().registerEvent(getContext(),
				"com.nd.erp.todo/fastHandleOrder", getId(), "fastHandleOrder",
				true);
		AppFactory.instance().registerEvent(getContext(),
				"com.nd.erp.todo/goFastPlaceOrder", getId(), "goFastPlaceOrder",
				true);
	}


	/**
	 * Returns ps at once, while the request runs on NDApp.threadPool. The caller never sees the
	 * server's answer, and a failure only shows a toast.
	 */
	public MapScriptable fastHandleOrder(final Context context, final MapScriptable ps) {

        NDApp.threadPool.submit(new AsyncRunner(null) {

			@Override
			public void run() {
				// Any sid from the caller is dropped and replaced below by an auth header built
				// for the chosen URL.
				if (ps.containsKey("sid"))
					ps.remove("sid");
				
				String url = "";
				if(isCloudServerUrl){
					url = cloudServerUrl + "/oa/task/home/index";
				}else{
					url = SysContext.erpUrl() + "/order/K1_frmTaskInterface.aspx";
				}
				HttpParams params = new HttpParams();
				for (Object key : ps.keySet()) {
					// Every remaining entry is sent with key and value converted to strings.
					params.add(key.toString(), ps.get(key).toString());
				}

				try {
					params.add("sid", NDApp.getAuthHeader("GET", url));
					EnTaskIntfResponse response = CloudBizJSONRequest.sendForEntity(url, params, EnTaskIntfResponse.class);
					// A null response or any status other than "200" counts as failure. The toast
					// shows the server's message, or a fixed failure text when there is no
					// response.
					if (response == null || !response.getstatus().equals("200")) {

						ToastHelper.displayToastWithQuickClose(ERPTodoComponent.this.getContext(),
								response == null ? "操作失败" : response.getmsg());

					}

				} catch (Exception e) {
					NDLog.e("goFastHandleOrder", "[goFastHandleOrder]"
							+ e.getStackTrace().toString());
					e.printStackTrace();
				}

			}
		});
		return ps;
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		String action = pageUri.getPageName();

        if("debugTodo".equals(action)){
            goPage(context, pageUri);
        }
        else if (action.equals("MainTodoFragment")){
            return new PageWrapper(MainTodoFragment.class.getName());
            }else if(action.equals("todoMain")){
            return new PageWrapper(ToDoMainActivity.class.getName());
            }
        return null;

	}

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
	public void goPage(Context context, PageUri pageUri) {
		Intent intent = null;
		String action = pageUri.getPageName();
		// finishAfterSuccess becomes true only when the parameter is exactly "1". With no
		// parameter map, the activity starts without that extra.
		if ("todo".equals(action) || "todoMain".equals(action)||"debugTodo".equals(action)) {
            intent = new Intent(context, ToDoMainActivity.class);
            Map<String, String> param = pageUri.getParam();
            if (param != null) {
                intent.putExtra("finishAfterSuccess", "1".equals(param
                        .get("finishAfterSuccess")));
            }
		}
		else if ("fastPlaceOrder".equals(action)) {
			intent = new Intent(context, ToDoMainActivity.class);
			Map<String, String> param = pageUri.getParam();
			if (param != null) {
				intent.putExtra("finishAfterSuccess", "1".equals(param
						.get("finishAfterSuccess")));
				// Maps title to content, uid to personCode and uname to personValue, the same keys
				// that goFastPlaceOrder uses.
				intent.putExtra("content", param.get("title"));
				intent.putExtra("personCode", param.get("uid"));
				intent.putExtra("personValue", param.get("uname"));
			}
		} else if("todoDetail".equals(action)){
			intent = new Intent(context, ToDoDetail.class);
			
			// Prefers code and falls back to orderCode when code is null or empty.
			if (!TextUtils.isEmpty(pageUri.getParam().get("code"))) {
				intent.putExtra("todoID_str", pageUri.getParam().get("code"));
			} else{
				intent.putExtra("todoID_str", pageUri.getParam().get("orderCode"));
			}
			String type = pageUri.getParam().get("data_type");
			if (!TextUtils.isEmpty(pageUri.getParam().get("data_type"))) {
			// Added only when data_type is non-empty. A non-numeric value makes Integer.valueOf
			// throw.
			intent.putExtra("data_type", Integer.valueOf(type));
			}
			intent.putExtra("todoPeople_type", pageUri.getParam().get("todoPeople_type"));
			intent.putExtra("todo_mark", pageUri.getParam().get("todo_mark"));
			}

		if (intent != null) {
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}

	}

	@Override
	public void logOutEvent(MapScriptable arg0) {
		super.logOutEvent(arg0);
		
		ErpUserConfig.getInstance().notifyLogout();
	}

	@Override
	public void loginEvent(MapScriptable arg0) {
		super.loginEvent(arg0);
		
		ErpUserConfig.getInstance().notifyLoginSafe();

			// SyncService starts only when the uid and oid lookup reports success.
			CloudPersonInfoBz.reInitUserInfo(getContext(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
				@Override
				public void onUidAndOidGetted(boolean succ) {
					if(succ){
						getContext().startService(new Intent(getContext(), SyncService.class));
					}
				}

				@Override
				public void onUserExternalInfoGetted(boolean succ) {
	
				}
			}, false);
			BzSysFrame.asyncImportBaseDataIfNeed();
		
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onInit() {
		String componentId = getId();
		// Every property below has a default, so a missing key falls back to that default.
		IConfigBean configBean = AppFactory.instance().getConfigManager().getServiceBean(componentId);

		String erpUrl = configBean
				.getProperty("erpUrl", "http://erp.example");
		String serverUrl = configBean.getProperty("serverUrl",
				"http://mobile.erp.example");
		String oldServerUrl = configBean.getProperty("oldServerUrl",
				"http://erp.example/Ajax");
		cloudServerUrl = configBean.getProperty("cloudServerUrl",
				"http://cloudoa.example");
		isCloudServerUrl = getPropertyBool("cloudServer", false);

		// A serverUrl from the host config, when present, wins over both the classic and the cloud
		// URL.
		String serverUrl_fromHost = getComponentConfigBean().getProperty(
				"serverUrl", null);
		
		NDApp app = new NDApp();
		app.fakeonCreate(getContext(), erpUrl, serverUrl, oldServerUrl);

		//是否使用云服务器地址
		serverUrl = isCloudServerUrl ? cloudServerUrl : serverUrl;
		
		// In cloud mode without a host value this gets cloudServerUrl. setCustomServer below
		// receives the host value even when it is null.
		SysContext
				.setServerURL((null != serverUrl_fromHost ? serverUrl_fromHost
						: serverUrl), isCloudServerUrl);
		nd.erp.android.app.SysContext.setCustomServer(serverUrl_fromHost);
		
		HeadImageLoader.init(getContext());
		
		// In cloud mode, user name, code and department come from CloudPersonInfoBz instead of the
		// ERP login.
		if (isCloudServerUrl) {
			// 设置userconfig自己的配置
			ErpUserConfig.getInstance().setIUserConfigEx(
					new ErpUserConfig.IUserConfigEx() {
						@Override
						public String getUserName() {
							return CloudPersonInfoBz.getPersonName();
						}
		
						@Override
						public String getUserCode() {
							return CloudPersonInfoBz.getPersonId();
						}
		
						@Override
						public String getDepartmentName() {
							return CloudPersonInfoBz.getDeptName();
						}
		
						@Override
						public String getDepartmentCode() {
							return CloudPersonInfoBz.getDeptId();
						}
					});
		}
		SearchManager.INSTANCE.registerSearchProvider("erp_task",TaskSearchProvider.class);
	}

	@Override
	protected MapScriptable receiveEvent(Context arg0, String arg1,
			MapScriptable arg2) {
		// Names not handled here go to the base class.
		if ("fastHandleOrder".equals(arg1)) {
			return fastHandleOrder(arg0, arg2);
		} else if ("goFastPlaceOrder".equals(arg1)) {
			return goFastPlaceOrder(arg0,arg2);
		}else {
			return super.receiveEvent(arg0, arg1, arg2);
		}
	}

	public MapScriptable goFastPlaceOrder(Context context, MapScriptable arg) {
		Intent intent;
		intent = new Intent(context, ToDoMainActivity.class);
		// A missing key makes toString throw. The exception is swallowed and the remaining extras
		// are skipped, for example none at all when uid is missing, but the activity still starts.
		try {
			intent.putExtra("personCode", arg.get("uid").toString());
			intent.putExtra("personValue", arg.get("uname").toString());
			intent.putExtra("content", arg.get("title").toString());
		} catch (Exception e) {
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return arg;
	}

}
