/*
 * Plugs the product module into the app-factory host: on init it sets up service URLs from the
 * host environment and the photo viewer's image loader, then subscribes to the host's QR-code
 * event. Page requests become explicit intents for the home, detail or contract-product
 * activities, with ids read from the page's string parameters. Login and logout events reload or
 * clear cached person info around the base-class handling. Scanned QR content is routed by its
 * identification tag either to a local broadcast or to the scan screen.
 */
package com.nd.cloudoffice.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.cloudoffice.product.activity.ProductContractActivity;
import com.nd.cloudoffice.product.activity.ProductDetailActivity;
import com.nd.cloudoffice.product.activity.ProductHomeActivity;
import com.nd.cloudoffice.product.activity.ProductScanActivity;
import com.nd.cloudoffice.product.config.ProductConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class ProductComponent extends ComponentBase {
	@Override
	public void onInit() {
		ProductConfig.initUrls(getEnvironment());
		ImageLoaderIniter.INSTANCE.init();
	}

	@Override
	public void afterInit() {
		// Registers for the host's QR-content event with this component's id and the method name
		// onQrResult, which matches the public handler below; this runs after onInit has
		// configured the URLs.
		AppFactory.instance().registerEvent(getContext(), "qrcode_processcontent_withidentification", getId(),"onQrResult",false);
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		// Every page name maps to the home activity here, and pageUri is not consulted.
		return new PageWrapper(ProductHomeActivity.class.getName());
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
		// Page names other than the three handled below start nothing.
		if (pageUri.getPageName().equals("mainPage")) {
			Intent intent = new Intent(context, ProductHomeActivity.class);
			// Only the main page checks the context, because a non-Activity context needs
			// FLAG_ACTIVITY_NEW_TASK to start an activity; the detail and contract branches always
			// add the flag.
			if(!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (pageUri.getPageName().equals("detailPage")) {
			// The id arrives as a String parameter, so "32" becomes 32L, while a missing or
			// non-numeric value makes Long.parseLong throw NumberFormatException.
			long productId = Long.parseLong((String)(pageUri.getParam()).get("productId"));

			Intent intent = new Intent(context, ProductDetailActivity.class);
			intent.putExtra("productId",productId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if(pageUri.getPageName().equals("contractProductPage")){
			long contractId = Long.parseLong((String)(pageUri.getParam()).get("contractId"));
			Intent intent = new Intent(context, ProductContractActivity.class);
			intent.putExtra("contractId",contractId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void goPageForResult(PageUri pageUri,
                                ICallBackListener callBackListener) {
		
	}

	@Override
	public void logOutEvent(MapScriptable mapScriptable) {
		// Cached person info is cleared before the base logout runs, while login runs the base
		// handler first and then a reload whose callbacks ignore their results.
		CloudPersonInfoBz.clearPersonInfo();
		super.logOutEvent(mapScriptable);
	}

	@Override
	public void loginInEvent(MapScriptable mapScriptable) {
		super.loginInEvent(mapScriptable);
		CloudPersonInfoBz.reInitUserInfo(getContext(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
			@Override
			public void onUserExternalInfoGetted(boolean flag) {}

			@Override
			public void onUidAndOidGetted(boolean flag) {}
		}, true);
	}

	public void onQrResult(Context context,MapScriptable param) {
		if(param!=null){
			// Concatenating with "" turns a missing identification into the text "null", which
			// matches no tag, so nothing happens. Content is null-checked first instead, so it
			// becomes "" and is skipped.
			String identification = param.get("identification") + "";
			//产品 新建
			if (!TextUtils.isEmpty(identification) && "productAdd".equals(identification)) {
				String content = param.get("content") == null ? "" : param.get("content") + "";
				if (!TextUtils.isEmpty(content)) {
					// "productAdd" content goes to in-process receivers of add_qrcode, and the
					// search tags below broadcast the same way on scan_qrcode and
					// PRODUCT_SEARCH_ACTION.
					Intent intent = new Intent("add_qrcode");
					intent.putExtra("content", content);
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
				}
			}
			//产品 扫码
			else if (!TextUtils.isEmpty(identification) && "productScan".equals(identification)) {
				String content = param.get("content") == null ? "" : param.get("content") + "";
				if (!TextUtils.isEmpty(content)) {
					// Only productScan opens a screen instead of broadcasting, and it uses the
					// caller's context rather than the component's own.
					Intent intent = new Intent(context, ProductScanActivity.class);
					intent.putExtra("content", content);
					context.startActivity(intent);
				}
			}
			//产品 搜索
			else if (!TextUtils.isEmpty(identification) && "productSearch".equals(identification)) {
				String content = param.get("content") == null ? "" : param.get("content") + "";
				if (!TextUtils.isEmpty(content)) {
					Intent intent = new Intent("scan_qrcode");
					intent.putExtra("content", content);
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
				}
			}
			//产品 条形码搜索
			else if (!TextUtils.isEmpty(identification) && "search".equals(identification)) {
				String content = param.get("content") == null ? "" : param.get("content") + "";
				if (!TextUtils.isEmpty(content)) {
					Intent intent = new Intent("PRODUCT_SEARCH_ACTION");
					intent.putExtra("content", content);
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
				}
			}
		}
	}
}
