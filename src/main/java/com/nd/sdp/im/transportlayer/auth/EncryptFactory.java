/*
 * Supplies the transport's encrypt/decrypt provider, choosing AesAuthProvider or
 * NoEncrytAuthProvider from the encrypt-transport flag held by the login info provider. The shared
 * factory instance keeps the last provider and reuses it while the flag is unchanged, replacing it
 * only when the flag flips.
 */
package com.nd.sdp.im.transportlayer.auth;

import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

/**
 * 加解密实例工厂类（读取保存的配置）
 */
public class EncryptFactory {
    public static EncryptFactory gInstance = null;
    private IAuthProvider authProvider = null;                  // 加密传输提供者

    public static EncryptFactory getInstance() {
        if (null == gInstance) {
            gInstance = new EncryptFactory();
        }
        return gInstance;
    }


    /**
     * 根据环境获得加解密实例
     */
    public IAuthProvider getAuthProvider() {
        // The flag is read again on every call, so a changed setting takes effect on the next call
        // without rebuilding the factory.
        boolean isEncrypt = isEncryptTransport();
        if (isEncrypt) {
            // An existing provider is kept only if its class matches the current mode; otherwise a
            // new one replaces it and the old one is dropped.
            if ((authProvider == null) || !(authProvider instanceof AesAuthProvider)) {
                authProvider = new AesAuthProvider();
            }
            return authProvider;
        } else {
            if ((authProvider == null) || !(authProvider instanceof NoEncrytAuthProvider)) {
                authProvider = new NoEncrytAuthProvider();
            }
            return authProvider;
        }
    }

    /**
     * 获取保存的加密传输配置
     *
     * @return 是否为加密传输
     */
    protected boolean isEncryptTransport() {
        ILoginInfoProvider loginInfoProvider = TransportLayerInnerFactory.getInstance().getLoginInfoProvider();
        return loginInfoProvider.isEncryptTransport();
    }
}
