/*
 * Holds the signed-in user's company id, person id and permission reply as shared static state,
 * filled by init and cleared by invalid. In DEV mode init sets fixed ids and goes straight to the
 * permission request. Otherwise a background thread reads the organization from UCManager, then
 * requestPersonId asks the co server for the person id, and its success callback calls
 * requestPermitList, whose reply is stored for later checks. hasEditPermit and hasListPermit read
 * only that stored reply and answer false until it has arrived. The fields are volatile because a
 * background thread and HTTP callbacks write them while other code reads them.
 */
package nd.sdp.cloudoffice.hr.contract.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.cloudoffice.hr.contract.base.AppConfig;
import nd.sdp.cloudoffice.hr.contract.base.BizClient;
import nd.sdp.cloudoffice.hr.contract.model.PermitList;
import nd.sdp.common.leaf.core.http.HttpRest;
import nd.sdp.common.leaf.core.http.Pairs;
import nd.sdp.common.leaf.core.http.Response;
import nd.sdp.common.leaf.core.util.GsonUtil;

/**
 * 协同service
 */
public class CoService {
  /**
   * Set from the co server reply in requestPersonId; null until then or after invalid, and empty
   * after a failed request.
   */
  static volatile String personId;
  static volatile String companyId;
  /**
   * Reply to requestPermitList; null means not loaded yet or cleared, and both permission checks
   * then return false.
   */
  static volatile PermitList permitList;

  /**
   * Codes sent in the permission check request and matched against getSpriCode in the reply.
   */
  static final String PERMIT_LIST = "CON_HTGL001";
  static final String PERMIT_EDIT = "CON_HTGL004";


  /**
   * 获取当前登录用户对应协同的公司ID
   * @return 返回公司ID
   */
  public static String getCompanyId() {
    return companyId;
  }

  /**
   * 获取当前登录用户对应在协同公司中的人员ID
   * @return 返回人员ID
   */
  public static String getPersonId() {
    return personId;
  }

  /**
   * 判断当前员工是否具有编辑合同信息的权限
   * @return 返回判断结果
   */
  public static boolean hasEditPermit() {
    // Returns true at the first entry with the edit code and its have-flag set; an entry with that
    // code but the flag cleared is skipped, so a later entry with the same code can still grant
    // it.
    if (permitList != null) {
      for (PermitList.Permit permit : permitList.getData()) {
        if (PERMIT_EDIT.equals(permit.getSpriCode()) && permit.isHave()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 判断当前员工是否具有查看合同信息的权限
   * @return 返回判断结果
   */
  public static boolean hasListPermit() {
    // Same scan as hasEditPermit, but for the list code.
    if (permitList != null) {
      for (PermitList.Permit permit : permitList.getData()) {
        if (PERMIT_LIST.equals(permit.getSpriCode()) && permit.isHave()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 根据环境模式初始化协同信息
   */
  public static void init(ProtocolConstant.ENV_TYPE envType) {
    // DEV skips the UC and co server lookups and requests permissions with fixed ids.
    if (envType == ProtocolConstant.ENV_TYPE.DEV) {
      companyId = "481036479573";
      personId = "914522";

      requestPermitList();
    } else {
      // The lookup runs only when no company id is cached; an empty id left by a failed lookup
      // lets a later init retry, and invalid resets it to null for the same effect.
      if (TextUtils.isEmpty(companyId)) {
        // The UC calls run off the calling thread, so init returns before any id is known.
        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              // The returned name is not used here.
              UCManager.getInstance().getOrgName();
              Organization org = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
              // A user with no organization gets an empty company id, and the chain still goes on
              // to requestPersonId.
              companyId = org == null ? "" : String.valueOf(org.getOrgId());
              requestPersonId();
            } catch (DaoException | AccountException e) {
              companyId = "";
              Log.e("CoService", "CoService init error, get companyId failure.");
            }
          }
        }).start();
      }
    }
  }

  /**
   * Clears all cached values, so permission checks return false and the next non-DEV init repeats
   * every lookup.
   */
  public static void invalid() {
    companyId = null;
    personId = null;
    permitList = null;
  }

  static void requestPermitList() {
    // Builds a two-entry JSON array with module id 4, one entry per permission code; the reply's
    // have-flags answer each code.
    List<PermitList.Permit> permitRequest = new ArrayList<>(2);
    PermitList.Permit permit = new PermitList.Permit();
    permit.setModId(4);
    permit.setSpriCode(PERMIT_LIST);
    PermitList.Permit permit2 = new PermitList.Permit();
    permit2.setModId(4);
    permit2.setSpriCode(PERMIT_EDIT);
    permitRequest.add(permit);
    permitRequest.add(permit2);
    String permitReqJson = GsonUtil.toJson(permitRequest, new TypeToken<List<PermitList.Permit>>(){}.getType());

    Log.e("CoService", "Nd-CompanyOrgId: " + companyId + "    personId: " + personId + "    json: " + permitReqJson);

    // Sends the company id and person id set by the earlier steps, so this must run after both are
    // known.
    HttpRest.of(AppConfig.getBaseServer(), Pairs.of("Nd-CompanyOrgId", companyId).add("personId", personId))
            .post("hr/api/persons/pris/checks", permitReqJson, new Response(){
              @Override
              public void onError(String error) {
                Log.e("CoService", "CoService init error, get permit failure." + error);
              }
              @Override
              public void onSuccess(String data) {
                // Replaces the whole stored reply; on error the previous reply is kept.
                permitList = GsonUtil.fromJson(data, new TypeToken<PermitList>(){}.getType());
              }
            });
  }

  static void requestPersonId() {
    // Does nothing when a person id is already cached, so permissions are not requested again on
    // that path.
    if (TextUtils.isEmpty(personId)) {
      List<Long> staff = UCManager.getInstance().getCurrentUser().getAssociateUsers();
      // Joins associated user ids with commas, for example [11, 22, 33] becomes "11,22,33"; an
      // empty list gives an empty string.
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < staff.size(); i++) {
        if (i != 0) {
          builder.append(',');
        }
        builder.append(staff.get(i));
      }
      String staffString = builder.toString();
      HttpRest.of(AppConfig.getCoServer())
              .get("OrganizationApi/GetUserRule.ashx", Pairs.of("mUID", String.valueOf(UcService.myself().getUid())).add("sItems", staffString), new Response() {
                @Override
                public void onError(String error) {
                  personId = "";
                  Log.e("CoService", "CoService init error, get personId failure.");
                }
                @Override
                public void onSuccess(String data) {
                  // The reply is read as a flat string map; its PersonId entry becomes the person
                  // id, or null if absent.
                  Map<String, String> userInfo = GsonUtil.fromJson(data, new TypeToken<HashMap<String, String>>(){}.getType());
                  personId = userInfo.get("PersonId");
                  // The permission request waits until here because it sends the person id;
                  // BizClient.invalid is then called after the id changes.
                  requestPermitList();
                  BizClient.invalid();
                }
              });
    }
  }
}
