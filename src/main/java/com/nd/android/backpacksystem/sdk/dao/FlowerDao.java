/*
 * Wraps the flower REST endpoints: reading and writing the ask and thanks messages, reading
 * received and valid counts, the recommendation list, and sending flowers in three forms. Each
 * method builds its own URL from the environment URL, either concatenating values directly or
 * leaving ${name} slots whose values it puts in a params map under the same names. It then calls
 * the inherited get, post or put. Replies come back either as raw text, which some methods parse
 * here with org.json, or mapped to bean classes.
 */
package com.nd.android.backpacksystem.sdk.dao;

import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.flower.FlowerSendResult;
import com.nd.android.backpacksystem.sdk.bean.flower.SendTargetUsers;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowerDao extends LoggableRestDao<Item> {
    private static final String TAG = "FlowerDao";

    public FlowerDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAskMessage(int item_type_id, long uid) throws DaoException {
        // Values are concatenated straight into the query string, e.g. type 1 and uid 42 give
        // "...receive_message?item_type_id=1&uid=42"; the reply is returned as text.
        String url = BackpackSdkConfig.getEnvironmentUrl() + "/c/user_setting/receive_message?item_type_id=" + item_type_id + "&uid=" + uid;
        return get(url, null, String.class);
    }

    /**
     * 获取特定类型已收礼物数量
     *
     * @param item_type_id 物品类型
     * @param uid          目标用户
     * @return int 数量，解析失败返回-1
     */
    public int getAmount(int item_type_id, long uid) throws DaoException {
        String url = BackpackSdkConfig.getEnvironmentUrl() + "/c/flower/${item_type_id}/receivedCount" + "?target_uid=${uid}";
        // Keys match the ${item_type_id} and ${uid} slots; ${uid} sits behind target_uid, so the
        // uid argument names the target user.
        Map<String, Object> params = new HashMap<String, Object>(4);
        params.put("uid", uid);
        params.put("item_type_id", item_type_id);
        String obj = get(url, params, String.class);
        // Stays -1 when the reply is not JSON or lacks an integer "amount"; e.g. {"amount":5}
        // returns 5.
        int amount = -1;
        try {
            JSONObject json = new JSONObject(obj);
            amount = json.getInt("amount");
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return amount;
    }

    public FlowerValidCountInfo getFlowerValidCount(int item_type_id, long targetUid) throws DaoException {
        String url = BackpackSdkConfig.getEnvironmentUrl() + "/c/flower/${item_type_id}/validCount?target_uid=${target_uid}";
        // Keys match the two ${} slots of the template, and the reply is mapped directly to
        // FlowerValidCountInfo.
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put("item_type_id", item_type_id);
        params.put("target_uid", targetUid);
        return get(url, params, FlowerValidCountInfo.class);
    }

    @Override
    protected String getResourceUri() {
        // Base path for this DAO; the recommendation and send URLs are built on top of it.
        return BackpackSdkConfig.getEnvironmentUrl() + "/c/flower";
    }

    /**
     * 获取鲜花推荐列表
     *
     * @param item_type_id 物品类型
     * @param limit        要获取的最大返回数目
     * @return SendTargetUsers
     */
    public SendTargetUsers getRecommendationList(int item_type_id, int limit) throws DaoException {

        // Concatenated, not templated: type 3 and limit 10 give
        // ".../c/flower/recommendation/3?$limit=10".
        String url = getResourceUri() + "/recommendation" + "/" + item_type_id + "?$limit=" + limit;
        return get(url, null, SendTargetUsers.class);
    }

    public String getThanksMessage(int item_type_id) throws DaoException {
        String url = BackpackSdkConfig.getEnvironmentUrl() + "/c/user_setting/thank_message?item_type_id=" + item_type_id;
        return get(url, null, String.class);
    }

    /**
     * 该方法已弃用，不建议再使用
     * 发送礼物
     *
     * @param item_type_id 物品类型
     * @param destUid      要赠送对象的uid
     * @param amount       应赠送礼物的数量
     * @return int          返回结果中的type，解析失败返回-1
     */
    @Deprecated
    public int send(int item_type_id, long destUid, int amount) throws DaoException {
        // Unlike send2, the values travel in a JSON body posted to the plain /send path, and only
        // the "type" field of the reply is kept.
        String url = getResourceUri() + "/send";
        JSONObject obj = new JSONObject();
        // Returned as -1 if building the body or parsing the reply fails, e.g. for a reply without
        // "type"; {"type":2} returns 2.
        int status = -1;
        try {
            obj.put("dest_uid", destUid);
            obj.put("item_type_id", item_type_id);
            obj.put("amount", amount);
            String result = post(url, obj.toString(), null, String.class);
            JSONObject json = new JSONObject(result);
            status = json.getInt("type");
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return status;
    }

    /**
     * 发送礼物
     *
     * @param item_type_id 物品类型
     * @param destUid      要赠送对象的uid
     * @param amount       应赠送礼物的数量
     * @return String       服务端返回的结果
     */
    public String send2(int item_type_id, long destUid, int amount) throws DaoException {
        // All three values are path slots filled from the params map; the post has no body and the
        // server's text reply is returned unchanged.
        String url = getResourceUri() + "/send/${item_type_id}/to/${dest_uid}/${amount}";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("dest_uid", destUid);
        params.put("item_type_id", item_type_id);
        params.put("amount", amount);

        return post(url, null, params, String.class);
    }

    /**
     * 发送礼物
     *
     * @param item_type_id 物品类型
     * @param destUid      要赠送对象的uid
     * @param amount       应赠送礼物的数量
     * @param commit       附加内容(addition)
     * @param action       奖励内容(award)
     * @return FlowerSendResult 赠送结果
     */
    public FlowerSendResult send2NoGami(int item_type_id, long destUid, int amount, String commit, String action) throws DaoException {
        String url = getResourceUri() + "/send/nogami/${item_type_id}/to/${dest_uid}/${amount}";
        Map<String, Object> params = new HashMap<>();
        params.put("dest_uid", destUid);
        params.put("item_type_id", item_type_id);
        params.put("amount", amount);

        // The body carries language and platform, plus optional addition and award text, while the
        // ids and amount travel in the path.
        JSONObject jsonObject = new JSONObject();
        try {
            String lang = AppFactory.instance().getAppLanguageType();
            // An empty app language or the word "default" falls back to the device locale's
            // language code, such as "en".
            if (TextUtils.isEmpty(lang) || lang.equals("default")) {
                lang = AppFactory.instance().getApplicationContext().getResources().getConfiguration().locale.getLanguage();
            }
            jsonObject.put("accept_language", lang);
            jsonObject.put("platform", "android");
            // Null or empty commit and action are left out of the body rather than sent as empty
            // strings.
            if (!TextUtils.isEmpty(commit)) {
                jsonObject.put("addition", commit);
            }
            if (!TextUtils.isEmpty(action)) {
                jsonObject.put("award", action);
            }

        } catch (JSONException e) {
            // A failure while filling the body is only logged; the post still goes out with
            // whatever keys were already set.
            Logger.e(TAG, e.getMessage());
        }
        return post(url, jsonObject.toString(), params, FlowerSendResult.class);
    }

    /**
     * Replaces the ask message with a PUT whose JSON body holds the type, text and voice; on a
     * JSONException the exception message is returned in place of the server reply.
     */
    public String setAskMessage(int item_type_id, String text, String voice) throws DaoException {
        String url = BackpackSdkConfig.getEnvironmentUrl() + "/c/user_setting/receive_message";
        String result;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("item_type_id", item_type_id);
            jsonObject.put("message", text);
            jsonObject.put("voice_message", voice);
            result = put(url, jsonObject.toString(), null, String.class);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
            result = e.getMessage();
        }
        return result;
    }

    /**
     * Same body and error handling as setAskMessage, sent to the thank_message path instead.
     */
    public String setThanksMessage(int item_type_id, String text, String voice) throws DaoException {
        String url = BackpackSdkConfig.getEnvironmentUrl() + "/c/user_setting/thank_message";
        String result;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("item_type_id", item_type_id);
            jsonObject.put("message", text);
            jsonObject.put("voice_message", voice);
            result = put(url, jsonObject.toString(), null, String.class);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
            result = e.getMessage();
        }

        return result;
    }
}
