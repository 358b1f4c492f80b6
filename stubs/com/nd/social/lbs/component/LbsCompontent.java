package com.nd.social.lbs.component;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.nd.cloud.org.business.AreaBiz;
import com.nd.cloud.org.entity.Area;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the location component com.nd.social.lbs (its class name as G_app_components
 * spells it). The event lbs_get_location_event is answered, later on the main thread as a device
 * does, with lbs_update_location_event: "result", and "address", the JSON of the city, district
 * and area code (adCode) of the device's last known location as the device's geocoder
 * (getGeocoder) names it; the area code is the id under which the region server (AreaApi) names
 * that district of that city, empty when it names none. Without a fix or an address the result is
 * false. The page LatLngLocation shows the point it is given.
 */
public class LbsCompontent extends ComponentBase {

    private static final String EVENT_GET_LOCATION = "lbs_get_location_event";
    private static final String EVENT_UPDATE_LOCATION = "lbs_update_location_event";

    private Geocoder mGeocoder;

    @Override
    public void onInit() {
        mGeocoder = new Geocoder(getContext());
    }

    /** The device's geocoder that names the places of the fixes. */
    public Geocoder getGeocoder() {
        return mGeocoder;
    }

    @Override
    public void afterInit() {
        AppFactory.instance().registerEvent(getContext(), EVENT_GET_LOCATION, getId(), "getLocation", false);
    }

    public MapScriptable getLocation(Context context, MapScriptable param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address place = place();
                final MapScriptable answer = new MapScriptable();
                answer.put("result", place != null);
                if (place != null) {
                    JSONObject address = new JSONObject();
                    address.put("city", place.getLocality());
                    address.put("district", place.getSubLocality());
                    address.put("adCode", adCode(place.getLocality(), place.getSubLocality()));
                    answer.put("address", address.toJSONString());
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AppFactory.instance().triggerEvent(getContext(), EVENT_UPDATE_LOCATION, answer);
                    }
                });
            }
        }).start();
        return null;
    }

    /** The id under which the region server names the district of the city; "" when it names none. */
    private static String adCode(String city, String district) {
        try {
            for (Area a : AreaBiz.GetAreasByKeyword(district, 3, 20)) {
                if (district != null && city != null && a.getsMergeName() != null && a.getsMergeName().contains(city)) {
                    return String.valueOf(a.getID());
                }
            }
        } catch (IOException | RuntimeException e) {
            return "";
        }
        return "";
    }

    /** The address of the device's last known location, or null. */
    private Address place() {
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location fix = lm.getLastKnownLocation(provider);
                if (fix != null) {
                    List<Address> found = mGeocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    return found == null || found.isEmpty() ? null : found.get(0);
                }
            }
        } catch (SecurityException | IOException e) {
            return null;
        }
        return null;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return "LatLngLocation".equals(pageUri.getPageName())
                ? new PageWrapper(LatLngLocationActivity.class.getName(), pageUri) : null;
    }
}
