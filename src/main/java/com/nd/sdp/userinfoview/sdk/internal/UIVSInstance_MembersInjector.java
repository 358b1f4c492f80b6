/*
 * Dagger members injector that fills UIVSInstance's mILog from an ILog provider. injectMembers
 * throws a NullPointerException for a null instance before asking the provider. The static
 * injectMILog sets the field without that check. Each injection calls the provider's get() again.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UIVSInstance_MembersInjector implements MembersInjector<UIVSInstance> {
    private final Provider<ILog> mILogProvider;

    public UIVSInstance_MembersInjector(Provider<ILog> mILogProvider) {
        assert mILogProvider != null;
        this.mILogProvider = mILogProvider;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static MembersInjector<UIVSInstance> create(Provider<ILog> mILogProvider) {
        return new UIVSInstance_MembersInjector(mILogProvider);
    }

    @Override
    public void injectMembers(UIVSInstance instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mILog = mILogProvider.get();
    }

    public static void injectMILog(UIVSInstance instance, Provider<ILog> mILogProvider) {
        instance.mILog = mILogProvider.get();
    }
}
