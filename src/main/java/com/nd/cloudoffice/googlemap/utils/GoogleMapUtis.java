package com.nd.cloudoffice.googlemap.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Which map the device gets: AMap inside China, Google Maps elsewhere, by the country of the
 * mobile network, or of the device's language setting when there is no network.
 */
public final class GoogleMapUtis {

    private GoogleMapUtis() {
    }

    public static boolean isInChina(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return "cn".equalsIgnoreCase(country);
    }
}
