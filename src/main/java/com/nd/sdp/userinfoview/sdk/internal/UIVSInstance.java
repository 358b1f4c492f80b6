/*
 * Lazily created process-wide holder for the cache expiration setting, which is held in
 * milliseconds. instance() uses double-checked locking on a volatile field so that only one
 * instance is built, and that instance gets mILog injected when it is constructed.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;

import javax.inject.Inject;

public final class UIVSInstance {

    private static final String TAG = "UIVSInstance";
    private static volatile UIVSInstance sInstance;

    /**
     * Default is 24*60*60*1000 = 86,400,000 ms, which is one day.
     */
    private long mCacheExpirationSecond = 24 * 60 * 60 * 1000;
    @Inject
    ILog mILog;

    private UIVSInstance() {
        Dagger.instance.getSDKCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static UIVSInstance instance() {
        if (sInstance == null) {
            synchronized (UIVSInstance.class) {
                if (sInstance == null) {
                    sInstance = new UIVSInstance();
                }
            }
        }
        return sInstance;
    }

    /**
     * 查询缓存过期时间的秒数
     *
     * @return 单位:毫秒
     * @see #setCacheExpirationSecond
     */
    public long getCacheExpirationSecond() {
        return mCacheExpirationSecond;
    }

    /**
     * 修改缓存过期时间的秒数
     *
     * @param second 单位:秒
     * @see #getCacheExpirationSecond()
     */
    public void setCacheExpirationSecond(long second) {
        // Negative input is rejected with a warning and the old value is kept. Otherwise seconds
        // become milliseconds; for example, 3600 is stored as 3,600,000.
        if (second < 0 || second >= Long.MAX_VALUE) {
            mILog.w(TAG, "illegal expiration second!!!");
        } else {
            mCacheExpirationSecond = second * 1000;
        }
    }
}
