/*
 * Gives one shared key-value settings store named "app.config", built through TConfig on the
 * application context, plus key names for a stored base URL and the current token.
 */
package com.nd.cloudoffice.business.conf;

import android.content.Context;

import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.base.core.TConfig;

public class AppConfig extends TConfig {

    private static final String NAME_CONFIG = "app.config";
    public static final String NEW_BASE_URL = "NEW_BASE_URL";
    public static final String CURRENT_TOKEN = "CURRENT_TOKEN";


    private static AppConfig mAppConfig;

    private AppConfig(Context context) {
        super(context, NAME_CONFIG);
    }

    /**
     * Built on the first call, so the application context must already exist by then.
     */
    public static AppConfig getInstance() {
        if (mAppConfig == null) {
            mAppConfig = new AppConfig(MEApplication.getContext());
        }
        return mAppConfig;
    }
}
