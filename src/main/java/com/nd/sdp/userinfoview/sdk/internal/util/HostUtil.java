/*
 * Looks up the "host" property of a named service in the app factory's configuration, through a
 * singleton that is created lazily and remembers the last service name and its host. A repeated
 * request for the same name returns the remembered host. A different name, or an empty remembered
 * host, triggers a fresh configuration read that replaces both remembered values.
 */
package com.nd.sdp.userinfoview.sdk.internal.util;

import com.nd.ent.EntStringUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 功能描述：
 * <p>
 * Sdp子服务地址转换
 * </p>
 *
 */
public class HostUtil {
    private String mHost;
    private String mHostService;

    private HostUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private String getHostInternal(String serviceName) {
        // When the service bean has no host property, the fallback "unknown_host" is returned.
        // That value is non-empty, so it stays remembered until another name is requested.
        return AppFactory.instance().getConfigManager().getServiceBean(serviceName).getProperty("host", "unknown_host");
    }

    /**
     * The holder class is initialized only when instance() first reads INSTANCE, and the JVM's
     * class initialization then builds the singleton exactly once.
     */
    private static final class Loader {
        private static final HostUtil INSTANCE = new HostUtil();

        private Loader() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static HostUtil instance() {
        return Loader.INSTANCE;
    }

    public String getHost(String serviceName) {
        if (EntStringUtil.isEmpty(mHost)
                || !(serviceName == null ? mHostService == null : serviceName.equals(mHostService))) {
            mHost = getHostInternal(serviceName);
            mHostService = serviceName;
        }
        return mHost;
    }
}
