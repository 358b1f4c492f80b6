/*
 * Supplies the group component's shared dependencies by taking them from other components and
 * app-wide singletons instead of constructing them. Each method is a singleton binding, so the
 * generated component calls it at most once.
 */
package com.nd.sdp.userinfoview.group.di;

import android.content.Context;

import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.BuildConfig;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.smartcan.appfactory.AppFactory;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class UserInfoGroupModule {

    public UserInfoGroupModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    @Singleton
    public IProcessorManager getIProcessorManager() {
        // Takes the processor manager from the SDK component held in Dagger.instance instead of
        // creating one here.
        return Dagger.instance.getSDKCmp().processor();
    }

    @Provides
    @Singleton
    public ILog getILog() {
// @formatter:off
        return EntLog.instance().get(BuildConfig.class.getPackage().getName(), "UIVCG", EntLog.getBuildType("master"));
// @formatter:on
    }

    @AppContext
    @Provides
    @Singleton
    public Context getAppContext() {
        return AppFactory.instance().getApplicationContext();
    }

    @Provides
    @Singleton
    IViewManagerG managerForGroup() {
        return UserInfoViewDagger.instance.getUserInfoViewCmp().managerForGroup();
    }
}
