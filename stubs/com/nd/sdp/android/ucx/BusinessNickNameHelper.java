package com.nd.sdp.android.ucx;

import android.content.Context;
import android.text.SpannableString;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the user-extension library's business nick names: a name another component gives
 * a user through the data center's "business nick name" provider, when one is registered.
 */
public final class BusinessNickNameHelper {

    public static final String PROVIDER_NAME = "com.nd.sdp.uc_component:business_nick_name";

    private BusinessNickNameHelper() {
    }

    public static List<IKvDataProvider> getBusinessNickNameProvider() {
        List<IKvDataProvider> providers = new ArrayList<IKvDataProvider>();
        IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider(PROVIDER_NAME);
        if (provider != null) {
            providers.add(provider);
        }
        return providers;
    }

    /** The name with its business nick name as text (no pictures in the stand-in). */
    public static CharSequence getBusinessNickNameSpannableString(Context context, String text, int padding, int textSize) {
        return new SpannableString(text);
    }

    /** The business nick name of the user, or null. */
    public static String getBusinessNickName(String uid) {
        for (IKvDataProvider provider : getBusinessNickNameProvider()) {
            String name = provider.getString(uid);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
