/*
 * Builds and caches the Retrofit client and BizProtocol proxy for the yellow pages API. Requests
 * are signed with the UC access token and mac key, carry the company org ID and person ID as
 * headers, and carry lang as a parameter. init fetches the company ID on a background thread and
 * the person ID through an HTTP callback. Each successful lookup clears the cached client and
 * proxy, so the next getApi rebuilds them with the new header value. invalid clears the cache and
 * both IDs, so the next init fetches both again.
 */
package nd.sdp.cloudoffice.yellowpages.base;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.cloudoffice.yellowpages.service.UcService;
import nd.sdp.common.leaf.core.http.HttpRest;
import nd.sdp.common.leaf.core.http.Pairs;
import nd.sdp.common.leaf.core.http.Response;
import nd.sdp.common.leaf.core.util.GsonUtil;
import nd.sdp.common.leaf.core.util.RetrofitUtil;

import retrofit2.Retrofit;

public class BizClient {

    /**
     * Appended to AppConfig.baseServer so that the base address ends in "/", as Retrofit expects.
     */
    final static String VER = "/";
    static volatile Retrofit retrofit;
    static volatile BizProtocol protocol;
    /**
     * Written on the thread that init starts and read when the client is built, hence volatile.
     */
    static volatile String companyId;
    static String personId;

    public BizClient() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Cached. A successful companyId or personId lookup and invalid() set it back to null, so the
     * next call rebuilds it.
     */
    public static BizProtocol getApi() {
        if (protocol == null) {
            Retrofit r = getRetrofit();
            // While no client can be built, protocol stays null and getApi returns null. A later
            // call tries again.
            if (r != null)
                protocol = r.create(BizProtocol.class);
        }
        return protocol;
    }

    static Retrofit getRetrofit() {
        if (retrofit == null) {
            // The header values are taken at build time. A new companyId or personId only reaches
            // requests once retrofit has been cleared and rebuilt.
            Map<String, String> heads = new HashMap<>();
            heads.put("Nd-CompanyOrgId", companyId);
            heads.put("personId", personId);
            String accessToken = UcService.getAccessToken();
            String macKey = UcService.getMacKey();

            Map<String, String> langParams = new HashMap<>();
            langParams.put("lang",AppConfig.lang);

            // A client is built only when both the token and the mac key are non-empty; otherwise
            // retrofit stays null and the next call retries.
            if (!TextUtils.isEmpty(accessToken)
                    && !TextUtils.isEmpty(macKey)) {
                retrofit = RetrofitUtil.buildRetrofit(new StringBuilder().append(AppConfig.baseServer).append(VER).toString(), accessToken, macKey, langParams, heads);
            }
        }
        return retrofit;
    }

    public static void init() {
        // Failed lookups store "", which TextUtils.isEmpty treats like null, so a later init tries
        // again.
        if (TextUtils.isEmpty(companyId)) {
            new Thread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try{
                        // 获取组织信息前先调用一次 getOrgName()
                        UCManager.getInstance().getOrgName();
                        // 获取组织ID
                        Organization organization = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
                        // A missing organization also gives "", so the lookup is repeated on the
                        // next init.
                        companyId = organization == null ? "" : String.valueOf(organization.getOrgId());
                        retrofit = null;
                        protocol = null;
                    } catch (DaoException | AccountException e) {
                        // On failure, the cached client is left as it is, keeping whatever company
                        // header it was built with.
                        companyId = "";
                        Log.e("BizClient", "BizClient init error, get companyId failure.");
                    }
                }
            }).start();
        }

        if (TextUtils.isEmpty(personId)) {
            // Associate user IDs are joined with commas, e.g. [11, 22, 33] becomes "11,22,33", and
            // an empty list sends "".
            List<Long> users = UCManager.getInstance().getCurrentUser().getAssociateUsers();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < users.size(); i++) {
                if (i != 0) {
                    sb.append(',');
                }
                sb.append(users.get(i));
            }
            // 获取personId
            HttpRest.of(AppConfig.coServer).get("/OrganizationApi/GetUserRule.ashx",
                    Pairs.of("mUID", String.valueOf(UcService.myself().getUid())).add("sItems", sb.toString()),
                    new Response() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onError(String e) {
                            // "" makes the next init repeat the lookup. The cached client is not
                            // cleared here.
                            personId = "";
                            Log.e("BizClient", "BizClient init error, get personId failure.");
                        }

                        @Override
                        public void onSuccess(String json) {
                            Map<String, String> map = GsonUtil.fromJson(json, new TypeToken<HashMap<String, String>>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }
                            }.getType());
                            // If the reply has no "PersonId" key, personId becomes null and the
                            // next init asks again.
                            personId = map.get("PersonId");
                            retrofit = null;
                            protocol = null;
                        }
                    });
        }
    }

    /**
     * Call this when the signed-in account changes. The next init fetches both IDs again, and the
     * next getApi builds a new client.
     */
    public static void invalid() {
        retrofit = null;
        protocol = null;
        companyId = null;
        personId = null;
    }
}
