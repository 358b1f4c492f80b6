/*
 * Lazily builds one shared Retrofit client for AppConfig's base server and, from it, the
 * BizProtocol proxy that getApi returns. The client is signed with the user's token and MAC key
 * and carries the lang, company and person headers. Both objects stay cached in static fields
 * until invalid clears them, so the next call rebuilds them with the current credentials.
 */
package nd.sdp.cloudoffice.hr.stat.base;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.cloudoffice.hr.stat.service.CoService;
import nd.sdp.cloudoffice.hr.stat.service.UcService;
import nd.sdp.common.leaf.core.util.RetrofitUtil;

import retrofit2.Retrofit;

public class BizClient {
    static Retrofit retrofit;
    static BizProtocol protocol;

    /**
     * Returns null while no token or MAC key is available; protocol then stays null, so the next
     * call tries again.
     */
    public static BizProtocol getApi() {
        if (protocol == null) {
            Retrofit r = getRetrofit();
            if (r != null)
                protocol = r.create(BizProtocol.class);
        }
        return protocol;
    }

    static Retrofit getRetrofit() {
        if (retrofit == null) {
            Map<String, String> header = new HashMap<>();
            header.put("lang", AppConfig.lang);
            String accessToken = UcService.getAccessToken();
            String macKey = UcService.getMacKey();
            // This check comes before caching, so missing credentials store nothing.
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(macKey)) {
                return null;
            }

            Map<String, String> extraHeader = new HashMap<>();
            extraHeader.put("Nd-CompanyOrgId", CoService.getCompanyId());
            extraHeader.put("personId", CoService.getPersonId());
            retrofit = RetrofitUtil.buildRetrofit(AppConfig.getBaseServer(), accessToken, macKey, header, extraHeader);
        }
        return retrofit;
    }

    /**
     * 清空缓存，下次调用时重新初始化协议
     */
    public static void invalid(){
        retrofit = null;
        protocol = null;
    }
}
