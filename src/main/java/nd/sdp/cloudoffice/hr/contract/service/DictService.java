/*
 * Keeps one cached ContractDict of code lists for contract status, type, job status, year limit
 * and form, and looks up entries in it. init replaces the cache with the server's configs reply,
 * or with the built-in JSON on error. getDicts loads that same built-in JSON when nothing is
 * cached, so lookups work before init finishes or without it. getDictNotEmpty and getDictText pick
 * one list by a key string, and an unknown key gives an empty list or empty text.
 */
package nd.sdp.cloudoffice.hr.contract.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.hr.contract.base.AppConfig;
import nd.sdp.cloudoffice.hr.contract.model.ContractDict;
import nd.sdp.common.leaf.core.http.HttpRest;
import nd.sdp.common.leaf.core.http.Response;
import nd.sdp.common.leaf.core.util.GsonUtil;

/**
 * 字典service
 */
public class DictService {
  static final String TAG = "DictService";

  /**
   * Written by init's callbacks or lazily by getDicts; volatile so a value stored from a callback
   * is seen by later readers.
   */
  static volatile ContractDict dicts;

  /**
   * 根据字典key获取字典
   * @return 返回相关字典key的字典集合
   */
  public static List<ContractDict.Dict> getDictNotEmpty(String key) {
    // Uses the built-in copy if the server copy has not arrived yet.
    ContractDict contractDict = getDicts();
    List<ContractDict.Dict> dodicts;
    // Keys must match exactly; any other key, including a misspelled one, falls to the empty
    // default, and a null key throws NullPointerException in the String switch.
    switch (key) {
      case "contractStatus":
        dodicts = contractDict.getContractStatus();
        break;
      case "contractType":
        dodicts = contractDict.getContractType();
        break;
      case "jobStatus":
        dodicts = contractDict.getJobStatus();
        break;
      case "yearLimit":
        dodicts = contractDict.getYearLimit();
        break;
      case "contractForm":
        dodicts = contractDict.getContractForm();
        break;
      default:
        dodicts = new ArrayList<>();
        break;
    }

    // Drops entries whose text is null or empty, such as blank placeholder entries, so callers get
    // only labelled choices.
    List<ContractDict.Dict> res = new ArrayList<>();
    for (ContractDict.Dict dodict : dodicts) {
      if (!TextUtils.isEmpty(dodict.getText())) {
        res.add(dodict);
      }
    }

    return res;
  }

  /**
   * 根据字典key和字典值获取字典文本信息
   * @return 返回字典文本
   */
  public static String getDictText(String key, int value) {
    ContractDict contractDict = getDicts();
    List<ContractDict.Dict> dodicts;
    switch (key) {
      case "contractStatus":
        dodicts = contractDict.getContractStatus();
        break;
      case "contractType":
        dodicts = contractDict.getContractType();
        break;
      case "jobStatus":
        dodicts = contractDict.getJobStatus();
        break;
      case "yearLimit":
        dodicts = contractDict.getYearLimit();
        break;
      case "contractForm":
        dodicts = contractDict.getContractForm();
        break;
      default:
        dodicts = new ArrayList<>();
        break;
    }

    // Linear search that returns the text of the first entry with this value; no match, or an
    // unknown key, gives "" instead of null.
    for (ContractDict.Dict dodict : dodicts) {
      if (dodict.getValue() == value) {
        return dodict.getText();
      }
    }

    return "";
  }

  /**
   * 获取字典数据
   * @return 返回字典数据
   */
  public static ContractDict getDicts() {
    // Caches the built-in copy so later calls reuse it until init's reply replaces it.
    if (dicts == null) {
      Log.d(TAG, "字典数据不存在。。使用本地");
      dicts = getLocal();
    }

    return dicts;
  }

  private static ContractDict getLocal() {
    // Built-in fallback used by getDicts and by init on error; it is parsed again on each call.
    final String json = "{\"remindKind\":[{\"value\":1,\"txt\":\"到期提醒\"},{\"value\":2,\"txt\":\"过期提醒\"}],\"form\":[{\"value\":1,\"txt\":\"初签\"},{\"value\":2,\"txt\":\"续签\"},{\"value\":3,\"txt\":\"变更\"},{\"value\":4,\"txt\":\"终止\"}],\"jobStatus\":[{\"value\":0,\"txt\":\"未激活\"},{\"value\":1,\"txt\":\"在职\"},{\"value\":2,\"txt\":\"离职\"},{\"value\":3,\"txt\":\"退休\"}],\"status\":[{\"value\":1,\"txt\":\"待初签\"},{\"value\":2,\"txt\":\"执行中\"},{\"value\":3,\"txt\":\"临近到期待续签\"},{\"value\":4,\"txt\":\"已到期待续签\"},{\"value\":5,\"txt\":\"已终止\"}],\"year\":[{\"value\":0,\"txt\":\"\"},{\"value\":1,\"txt\":\"1年\"},{\"value\":2,\"txt\":\"2年\"},{\"value\":3,\"txt\":\"3年\"},{\"value\":5,\"txt\":\"5年\"},{\"value\":10,\"txt\":\"10年\"}],\"type\":[{\"value\":0,\"txt\":\"\"},{\"value\":1,\"txt\":\"固定期限合同\"},{\"value\":2,\"txt\":\"无固定期限合同\"},{\"value\":3,\"txt\":\"以完成一定工作任务为期限的合同\"}]}";
    return GsonUtil.fromJson(json, new TypeToken<ContractDict>(){}.getType());
  }

  /**
   * 字典数据初始化
   */
  public static void init() {
    Log.d(TAG, "初始化字典数据.............");
    // Asynchronous: the call returns before the reply arrives, and until then getDicts serves the
    // built-in copy.
    HttpRest.of(AppConfig.getBaseServer()).get("hr/contract/configs", new Response() {
      @Override
      public void onError(String error) {
        dicts = getLocal();
        Log.e(TAG, error);
      }
      @Override
      public void onSuccess(String data) {
        Log.d(TAG, data);
        // A successful reply replaces any cached copy, including a built-in one loaded earlier.
        dicts = GsonUtil.fromJson(data, new TypeToken<ContractDict>(){}.getType());
        Log.d(TAG, "初始化字典数据.............成功！");
      }
    });
  }
}
