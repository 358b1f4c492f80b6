/*
 * Keeps the transport's login credentials and client details in memory, backed by an
 * IAuthSaveContentProvider. The constructor loads the saved values, and each setter writes back
 * only when a value changes. calcAuthData must run after the credentials are set to produce the
 * nonce and the HMAC-SHA256 mac that getNonce and getMac return; until then both are empty.
 * clearData blanks every field and saves the blanks.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nd.sdp.im.transportlayer.Utils.IAuthSaveContentProvider;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 传输层登陆鉴权的默认实现类
 */
public class DefaultLoginInfoProvider implements ILoginInfoProvider {

    private long userId = 0;                                           // 用户ID
    private String accessToken = "";                                   // 用户AccessToken
    private String mac = "";                                           // def HmacSHA256(nonce + "\n" + "POST" + "\n" + uri + "\n" + host + "\n");
    private String nonce = "";
    private long tokenLoginTime = 0;                                   // def HTTP登陆成功时的系统时间（墙钟，重启后仍有效）
    private long tokenCurrentTime = 0;                                 // def HTTP返回的当前时间
    private String macKey = "";                                        // def HTTP返回时间提供的签名密钥，即MAC密钥
    private boolean encryptTransport = false;                          // def 未启用对称加密通讯
    private String appVersion = "1.0";                                 // def 当前版本号
    private String deviceName = "android";                             // def 当前设备名称
    private String networkType = "WIFI";                               // def 当前网络类别

    protected Context mContext = null;
    protected IAuthSaveContentProvider mSaveContentProvider = null;

    /**
     * 构造函数
     *
     * @param pContext 传入数据环境变量。（注：当前属于多余设置）
     * @param pSaveContentProvider 保存相关数据使用的保存类
     */
    public DefaultLoginInfoProvider(Context pContext, IAuthSaveContentProvider pSaveContentProvider) {
        // Both arguments are required; a null throws IllegalArgumentException with an empty
        // message.
        if ((null == pContext) || (null == pSaveContentProvider)) {
            throw new IllegalArgumentException("");
        }

        mContext = pContext;
        mSaveContentProvider = pSaveContentProvider;

        loadAuthData();
    }

    /**
     * 从保存类中获取之前保存的数据（登陆相关的验证数据），并更新当前值，作为初始化
     */
    private void loadAuthData() {
        // Runs from the constructor, so the saved values replace each field initializer at once.
        // mac and nonce are never saved and start empty.
        userId = mSaveContentProvider.getUserID();
        accessToken = mSaveContentProvider.getAccessToken();
        tokenLoginTime = mSaveContentProvider.getTokenLoginTime();
        tokenCurrentTime = mSaveContentProvider.getTokenCurrentTime();
        macKey = mSaveContentProvider.getTokenMacKey();
        encryptTransport = mSaveContentProvider.isEncrypt();
        appVersion = mSaveContentProvider.getAppVersion();
        deviceName = mSaveContentProvider.getDeviceName();
        networkType = mSaveContentProvider.getNetworkType();
    }

    @Override
    public long getUserID() {
        return userId;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String getMac() {
        return mac;
    }

    @Override
    public String getNonce() {
        return nonce;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public String getNetworkType() {
        return networkType;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public boolean isEncryptTransport() {
        return encryptTransport;
    }

    @Override
    public void setEncryptTransport(boolean pEncrypt) {
        // Saves only on a real change, so repeated calls with the same flag cause no write.
        if (encryptTransport != pEncrypt) {
            encryptTransport = pEncrypt;

            // 保存用户数据
            mSaveContentProvider.saveEncrypt(encryptTransport);
        }
    }

    @Override
    public void setClientInfoData(String pAppVersion, String pDeviceName, String pNetworkType) {
        // 判断数据是否需要保存
        if (!appVersion.equalsIgnoreCase(pAppVersion)
                || !deviceName.equalsIgnoreCase(pDeviceName)
                || !networkType.equalsIgnoreCase(pNetworkType)) {
            // The comparison ignores case, so a change only in letter case is neither stored nor
            // saved. When any one value differs, all three are stored and saved together.
            appVersion = pAppVersion;
            deviceName = pDeviceName;
            networkType =  pNetworkType;

            // 保存用户数据
            mSaveContentProvider.saveClientInfo(appVersion, deviceName, networkType);
        }
    }

    /**
     * Example: pLoginTime 5000 on the elapsed clock, with elapsedRealtime 9000 and wall clock
     * 1000000, gives loginTime 996000, the wall time of the login.
     */
    @Override
    public void setAuthSourceData(long pUid, String pAccessToken, long pLoginTime, long pCurrentTime, String pMacKey) {
        // The login time comes on the elapsed clock, which restarts at a reboot; it is kept and
        // saved on the wall clock, so a value reloaded after a reboot still holds.
        long loginTime = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - pLoginTime);
        // 判断数据是否需要保存
        boolean isChanged = isAuthChanged(pUid, pAccessToken, loginTime, pCurrentTime, pMacKey);
        // When any one of the five values differs, all of them are replaced and saved together.
        // The login time is compared in its converted wall-clock form.
        if (isChanged) {
            // 更新数据
            userId = pUid;
            accessToken = pAccessToken;
            tokenLoginTime = loginTime;
            tokenCurrentTime = pCurrentTime;
            macKey = pMacKey;

            // 保存用户数据
            mSaveContentProvider.saveAuthInfo(userId, accessToken, tokenLoginTime, tokenCurrentTime, macKey);
        }
    }

    /**
     * 判断重要验证数据是否发生改变
     */
    private boolean isAuthChanged(long pUid, String pAccessToken, long pLoginTime, long pCurrentTime, String pMacKey) {
        // The token and the mac key are compared ignoring case; the ids and times must match
        // exactly.
        return  userId != pUid
                || !getAccessToken().equalsIgnoreCase(pAccessToken)
                || tokenLoginTime != pLoginTime
                || tokenCurrentTime != pCurrentTime
                || !macKey.equalsIgnoreCase(pMacKey);
    }

    @Override
    public void calcAuthData() {
        // Logs only the uid and the two times, not the token or the key.
        TransportLogUtils.TestE("TOKEN", "Uid:" + userId + " LoginTime:" + tokenLoginTime + " CurrentTime:" + tokenCurrentTime);

        // tokenLoginTime is a wall-clock reading, so it also holds after a reboot. Example: login
        // at 5000 ms, now 65000 ms, server time 1000000 gives runTime 60000 and currentTime
        // 1060000.
        long runTime = System.currentTimeMillis() - tokenLoginTime;
        long currentTime = tokenCurrentTime + runTime;

        // The nonce is the estimated server time in ms, a colon and 8 random characters, such as
        // 1060000:aB3dE9xZ.
        nonce = currentTime + ":" + generateNonce(8);
        String uri = "/id=" + userId;
        // The signed text is the nonce, POST, the uri and the host uc.im, each followed by a
        // newline; user 42 gives the uri /id=42.
        String content = nonce + "\nPOST\n" + uri + "\nuc.im\n";
        // If signing fails, hmacSha256 returns an empty string and mac becomes empty.
        mac = hmacSha256(content, macKey);
    }

    @Override
    public void clearData() {
        // Unlike the setters, this always saves, even when nothing changed. appVersion, deviceName
        // and networkType become empty, not the field initializer defaults.
        userId = 0;
        accessToken = "";
        mac = "";
        nonce = "";
        tokenLoginTime = 0;
        tokenCurrentTime = 0;
        macKey = "";
        encryptTransport = false;
        appVersion = "";
        deviceName = "";
        networkType = "";

        // 保存用户数据
        mSaveContentProvider.saveEncrypt(encryptTransport);
        mSaveContentProvider.saveAuthInfo(userId, accessToken, tokenLoginTime, tokenCurrentTime, macKey);
        mSaveContentProvider.saveClientInfo(appVersion, deviceName, networkType);
    }

    @Override
    public boolean isAuthArgumentValid() {
        // Checks only the stored inputs, not mac or nonce, so calcAuthData is still needed before
        // those are read.
        return !TextUtils.isEmpty(accessToken)
                && userId > 0
                && tokenCurrentTime > 0
                && tokenLoginTime > 0
                && !TextUtils.isEmpty(macKey);
    }

    /**
     * Picks each of the nSum characters uniformly from the 62 letters and digits with
     * SecureRandom; nextInt(62) keeps the index inside the string.
     */
    private String generateNonce(int nSum) {
        final String nonceString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        SecureRandom random = new SecureRandom();

        StringBuilder sb = new StringBuilder();
        for (int i =0; i < nSum; i++) {
            int number = random.nextInt(62);
            sb.append(nonceString.charAt(number));
        }

        return sb.toString();
    }

    /**
     * Key and content are turned into bytes with the platform default charset. Base64.DEFAULT ends
     * the output with a line break, which trim removes. Any exception is logged and the empty
     * string is returned.
     */
    private String hmacSha256(String strContent, String strKey) {
        String resultString = "";

        try {
            SecretKeySpec signingKey = new SecretKeySpec(strKey.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(strContent.getBytes());
            resultString = Base64.encodeToString(rawHmac, Base64.DEFAULT).trim();
        } catch (Exception e) {
            Log.e("UCManager", e.getMessage());
        }
        return resultString;
    }
}
