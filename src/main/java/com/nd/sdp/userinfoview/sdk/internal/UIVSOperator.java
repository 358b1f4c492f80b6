/*
 * Answers user info requests through a chain of providers: a cache, a database and a network
 * provider, kept sorted by their own ordering. getItems gives each provider in turn the request's
 * uid list and a cutoff time, gathers every non-empty result, and stops once the uid list is
 * empty. onMemory asks only the cache, for one uid. Injection supplies the logger, the validity
 * window and the app context.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.Request;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.di.InvalidDuration;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.provider.CacheProvider;
import com.nd.sdp.userinfoview.sdk.internal.provider.DbProvider;
import com.nd.sdp.userinfoview.sdk.internal.provider.IProvider;
import com.nd.sdp.userinfoview.sdk.internal.provider.NetProvider;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

import dagger.Provides;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

public final class UIVSOperator implements IUIVSOperator {
    private static final String TAG = "UIVSOperator";
    /**
     * Re-sorted after every add, so iteration follows IProvider's natural ordering, not the order
     * of the addIProvider calls.
     */
    private final List<IProvider> mIProviders = new ArrayList<>();
    private final CacheProvider mCacheProvider;
    @AppContext
    @Inject
    Context mAppContext;
    @Inject
    @InvalidDuration
    long mInvalidDuration;
    @Inject
    ILog mILog;

    @VisibleForTesting
    UIVSOperator() {
        // Injection runs first, so mInvalidDuration and mILog are set before any request arrives.
        Dagger.instance.getSDKCmp().inject(this);
        mCacheProvider = new CacheProvider();
        addIProvider(mCacheProvider);
        addIProvider(new DbProvider());
        addIProvider(new NetProvider());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void addIProvider(IProvider iProvider) {
        mIProviders.add(iProvider);
        Collections.sort(mIProviders);
    }

    private void logResult(IProvider iProvider, List<DMUserInfo> result) {
        String providerName = iProvider.getClass().getSimpleName();
        StringBuilder uids = new StringBuilder();

        for (DMUserInfo dmUserInfo : result) {
            uids.setLength(0);
            Iterator<? extends UserInfoItem> iterator = dmUserInfo.getUserInfoItemList().iterator();
            while (iterator.hasNext()) {
                // Assumes every item is a DBUserInfo; any other item type makes the cast throw.
                // For example, items with uids 1 and 2 log uids=[1 2], one line per DMUserInfo.
                DBUserInfo next = (DBUserInfo) iterator.next();
                uids.append(next.getUid());
                if (iterator.hasNext()) {
                    uids.append(" ");
                }
            }
            String msg = "getItems/result provider=[" + providerName + "] uids=[" + uids.toString() + "]";
            mILog.d(TAG, msg);
        }
    }

    @Override
    public List<DMUserInfo> getItems(Request request) {
        mILog.d(TAG, "getItems/request=[cmp=" + request.mComponent
                + ", uid=" + UIVSUtil.getUidString(request.mIds) + ", ext=" + UIVSUtil.flat(request.mExtraParams) + "]");
        // The same list object, request.mIds, goes to every provider. This method never removes
        // from it, so the early break happens only if providers shrink the list.
        List<Long> unknownUids = request.mIds;
        List<DMUserInfo> result = new ArrayList<>();
        // Cutoff passed to the providers. For example, now at 1,000,000 ms with a window of 60,000
        // ms gives 940,000.
        long invalidTime = System.currentTimeMillis() - mInvalidDuration;
        for (IProvider iProvider : mIProviders) {
            List<DMUserInfo> infos = iProvider.getInfos(request.mComponent, unknownUids, request.mExtraParams, invalidTime);
            if (!infos.isEmpty()) {
                logResult(iProvider, infos);
                result.addAll(infos);
            }
            if (unknownUids.isEmpty()) {
                break;
            }
        }
        return result;
    }

    @Override
    public DMUserInfo onMemory(String component, long uid, Map<String, String> extraParams) {
        mILog.d(TAG, "onMemory/request=[" +
                "cmp=" + component +
                ", uid=" + uid +
                ", ext=" + UIVSUtil.flat(extraParams) + "]");
        long invalidTime = System.currentTimeMillis() - mInvalidDuration;
        List<Long> uids = new ArrayList<>();
        uids.add(uid);
        List<DMUserInfo> result = mCacheProvider.getInfos(component, uids, extraParams, invalidTime);
        // Null when the cache returns nothing for this uid; otherwise the cache's first result.
        return result.isEmpty() ? null : result.get(0);
    }

    @dagger.Module
    public static class Module {
        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Singleton-scoped binding. The constructor is package-private, so code outside this
         * package gets instances from this module.
         */
        @Provides
        @Singleton
        public IUIVSOperator getIUIVSOperator() {
            return new UIVSOperator();
        }
    }
}
