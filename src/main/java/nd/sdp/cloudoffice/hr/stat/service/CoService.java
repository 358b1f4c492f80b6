/*
 * Holds the current user's company id and person id for the process, filled in by init. In the DEV
 * environment both get fixed values at once. Otherwise, when no company id is held, a background
 * thread reads the organization from UCManager and then calls requestPersonId, which queries the
 * co-server and stores the PersonId from its reply. The worker thread and the HTTP callback write
 * the volatile fields while other threads read them. invalid resets both fields so a later init
 * fetches them again.
 */
package nd.sdp.cloudoffice.hr.stat.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.cloudoffice.hr.stat.base.AppConfig;
import nd.sdp.cloudoffice.hr.stat.base.BizClient;
import nd.sdp.common.leaf.core.http.HttpRest;
import nd.sdp.common.leaf.core.http.Pairs;
import nd.sdp.common.leaf.core.http.Response;
import nd.sdp.common.leaf.core.util.GsonUtil;

public class CoService {

    /**
     * Null means not yet fetched and an empty string means a failed lookup; init treats both as
     * empty and starts a new fetch.
     */
    static volatile String companyId;
    static volatile String personId;

    public static String getCompanyId() {
        return companyId;
    }

    public static String getPersonId() {
        return personId;
    }

    /**
     * In the non-DEV case this returns before the thread finishes, so getCompanyId called right
     * afterwards may still return null.
     */
    public static void init(ProtocolConstant.ENV_TYPE envType) {
        if (envType == ProtocolConstant.ENV_TYPE.DEV){
            companyId = "481036479573";
            personId = "914522";
        }else{
            if (TextUtils.isEmpty(companyId)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UCManager.getInstance().getOrgName();
                            Organization organization = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
                            // A user without an organization gets an empty company id rather than
                            // null, and the person-id request still runs.
                            companyId = (organization == null ? "" : String.valueOf(organization.getOrgId()));
                            requestPersonId();
                        } catch (DaoException e) {
                            companyId = "";
                            Log.e("CoService", "CoService init error, get companyId failure.");
                        } catch (AccountException e) {
                            companyId = "";
                            Log.e("CoService", "CoService init error, get companyId failure.");
                        }
                    }
                }).start();
            }
        }
    }

    public static void invalid() {
        companyId = null;
        personId = null;
    }

    static void requestPersonId() {
        // Skipped when a non-empty person id is already held.
        if (TextUtils.isEmpty(personId)) {
            List<Long> tempList = UCManager.getInstance().getCurrentUser().getAssociateUsers();
            StringBuilder builder = new StringBuilder();
            // Joins the associated user ids with commas, so [11, 22, 33] becomes "11,22,33"; an
            // empty list gives an empty string.
            for (int i = 0; i < tempList.size(); i++) {
                if (i != 0)
                    builder.append(',');
                builder.append(tempList.get(i));
            }
            // Sends the current uid as mUID and the joined ids as sItems. The reply arrives in a
            // callback after requestPersonId has returned.
            HttpRest.of(AppConfig.getCoServer()).get("OrganizationApi/GetUserRule.ashx", Pairs.of("mUID", String.valueOf(UcService.myself().getUid())).add("sItems", builder.toString()), new Response() {
                @Override
                public void onError(String error) {
                    personId = "";
                    Log.e("CoService", "CoService init error, get personId failure.");
                }

                @Override
                public void onSuccess(String result) {
                    // A reply without a PersonId key leaves personId null. BizClient is
                    // invalidated only on success; on error it is left unchanged and personId
                    // becomes empty.
                    Map<String, String> map = GsonUtil.fromJson(result, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    personId = map.get("PersonId");
                    BizClient.invalid();
                }
            });

        }
    }
}
