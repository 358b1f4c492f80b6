/*
 * Lazily builds and caches one Retrofit instance and the BizProtocol proxy created from it, and
 * invalid clears both together. AppConfig.init must have run and a user must be signed in before
 * the first getApi call, because building reads the base server, the language and the user's token
 * and MAC key.
 */
package nd.sdp.cloudoffice.hr.contract.base;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.cloudoffice.hr.contract.service.CoService;
import nd.sdp.cloudoffice.hr.contract.service.UcService;
import nd.sdp.common.leaf.core.util.RetrofitUtil;

import retrofit2.Retrofit;

public class BizClient {
    static volatile BizProtocol protocol;
    static volatile Retrofit retrofit;

    static public BizProtocol getApi() {
        if (protocol == null) {
            Retrofit r = getRetrofit();
            if (r == null) {
                // Nothing is cached on this path, so a later call retries once credentials exist;
                // callers must handle null.
                return null;
            }
            protocol = r.create(BizProtocol.class);
        }
        return protocol;
    }

    static Retrofit getRetrofit() {
        if (retrofit == null) {
            Map<String, String> commonParamMAP = new HashMap<>();
            commonParamMAP.put("lang", AppConfig.lang);

            String token = UcService.getAccessToken();
            String mac = UcService.getMacKey();
            // An empty token or MAC key means there is no signed-in user, so no client is built.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(mac)) {
                return null;
            }
            Map<String, String> commonHeaderMAP = new HashMap<>();
            // Company and person ids are fixed into the headers when the client is built, so they
            // stay until invalid is called.
            commonHeaderMAP.put("Nd-CompanyOrgId", CoService.getCompanyId());
            commonHeaderMAP.put("personId", CoService.getPersonId());
            retrofit = RetrofitUtil.buildRetrofit(
                    AppConfig.baseServer,
                    token,
                    mac,
                    commonParamMAP,
                    commonHeaderMAP);

        }
        return retrofit;
    }

    public static void invalid() {
        retrofit = null;
        protocol = null;
    }
}
