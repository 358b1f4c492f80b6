package com.nd.cloudoffice.googlemap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.cloudoffice.crm.view.AddressShowActivity;
import com.nd.cloudoffice.googlemap.utils.GoogleMapUtis;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

/**
 * The "thirdlib" component: the map pages of the other components. ShowPoint (latitude, longitude,
 * cusName, address) shows a place with its name and address, on AMap inside China and on Google
 * Maps elsewhere; SearchAddress (address, city, darea) lets the user find and mark a place on AMap
 * and hands back its latitude, longitude, address and title.
 */
public class GoogleMapComponent extends ComponentBase {

    @Override
    public void onInit() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (!"ShowPoint".equals(pageUri.getPageName())) {
            return;
        }
        Map<String, String> param = pageUri.getParam();
        Intent intent;
        if (GoogleMapUtis.isInChina(context)) {
            intent = new Intent(context, AddressShowActivity.class);
            intent.putExtra("latitude", Double.parseDouble(param.get("latitude")));
            intent.putExtra("longitude", Double.parseDouble(param.get("longitude")));
        } else {
            intent = new Intent(context, GMAddressShowActivity.class);
            intent.putExtra("latitude", param.get("latitude"));
            intent.putExtra("longitude", param.get("longitude"));
        }
        intent.putExtra("cusName", pageUri.getParamHaveURLDecoder("cusName"));
        intent.putExtra("address", pageUri.getParamHaveURLDecoder("address"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        if (!"SearchAddress".equals(pageUri.getPageName())) {
            return;
        }
        Activity activity = callBackListener.getActivityContext();
        Intent intent = new Intent(activity, SearchAddressActivity.class);
        Map<String, String> param = pageUri.getParam();
        if (param != null) {
            intent.putExtra("address", param.get("address"));
            intent.putExtra("city", param.get("city"));
            intent.putExtra("darea", param.get("darea"));
        }
        activity.startActivityForResult(intent, callBackListener.getRequestCode());
    }
}
