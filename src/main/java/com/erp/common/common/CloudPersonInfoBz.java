/*
 * Keeps the signed-in user's identity and organisation data in a private SharedPreferences file,
 * and builds the shared request header map from the stored ids. reInitUserInfo and reSetUserInfo
 * read the current user from UCManager on NDApp.threadPool, store the uid and organisation id, and
 * rebuild the header map. They then may call netGetExternalInfo, which fetches the person's
 * profile and stores each field. The isRefreshing flag and two listener queues let callers that
 * arrive during a fetch wait; dealBackListener answers them once the fetch ends. Separately, image
 * loader display options are cached per default image resource id.
 */
package com.erp.common.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.erp.common.app.NDApp;
import com.erp.common.bz.BzPost;
import com.nd.cloud.base.http.AuthRequestDelegate;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import http.HTTPException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static, so every caller in the process shares one header map, one refresh flag and
 * one pair of listener queues.
 */
public class CloudPersonInfoBz
{
    /**
     * Shared header map handed out by reference from both getters; setCloudOfficeHeader swaps in a
     * new instance, so a map a caller got earlier is not updated by later resets.
     */
    private static Map<String, String> cloudOfficeHeader = new HashMap<String, String>();

    /**
     * Returns the shared map after reloading the two id headers from preferences, so the result
     * reflects the latest stored uid and organisation id.
     */
    public static Map<String, String> getCloudOfficeHeader()
    {
        // Because the map is emptied first, the size check below always passes and both ids are
        // re-read on every call; any Authorization entry added by the two-argument overload is
        // dropped here.
        cloudOfficeHeader.clear();
        if (cloudOfficeHeader == null || cloudOfficeHeader.keySet() == null
                || cloudOfficeHeader.keySet().size() == 0)
        {
            cloudOfficeHeader.put("Nd-CompanyOrgId", getUcOid());
            cloudOfficeHeader.put("Nd-UcUid", getUcUid());
        }

        return cloudOfficeHeader;
    }

    /**
     * 获取请求authorization头信息
     *
     * @param userId  用户Id
     * @param userPwd 账号密码
     */
    public static Map<String, String> getCloudOfficeHeader(String userId, String userPwd)
    {
        // Unlike the no-argument getter, this keeps whatever the map already holds and only fills
        // the two ids when it is empty, for example right after clearPersonInfo installs an empty
        // map.
        if (cloudOfficeHeader == null || cloudOfficeHeader.keySet() == null
                || cloudOfficeHeader.keySet().size() == 0)
        {
            cloudOfficeHeader.put("Nd-CompanyOrgId", getUcOid());
            cloudOfficeHeader.put("Nd-UcUid", getUcUid());
        }
        // The Authorization value comes from AuthRequestDelegate built from the given credentials;
        // it is written into the shared map itself, so it stays there until the next no-argument
        // call clears it.
        AuthRequestDelegate auth_delegate = new AuthRequestDelegate(userId, userPwd);
        cloudOfficeHeader.put("Authorization", auth_delegate.getAuthHeader());

        return cloudOfficeHeader;
    }

    public static void setCloudOfficeHeader(Map<String, String> _cloudHeader)
    {
        // Replaces the reference outright; reInitUserInfo, reSetUserInfo, netGetExternalInfo and
        // clearPersonInfo all install freshly built maps through this.
        cloudOfficeHeader = _cloudHeader;
    }


    /**
     * Name of the single private preferences file that holds every profile value below, each under
     * a key equal to its field name.
     */
    private static final String FileKey = "fileKey";

    /**
     * In-memory copy that getUcOid only uses as the default when the preferences file has no
     * "UcOid" key yet.
     */
    private static String UcOid = "";

    /**
     * Reads from preferences on each call, so a value saved by setUcOid survives process restarts;
     * the application context must already be available from AppFactory.
     */
    public static String getUcOid()
    {
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        return pref.getString("UcOid", UcOid);
    }


    /**
     * commit writes synchronously and returns only after the disk write, so getUcOid called right
     * after sees the new value.
     */
    public static void setUcOid(String _UcOid)
    {
        UcOid = _UcOid;
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pref.edit();
        edt.putString("UcOid", UcOid);
        edt.commit();
    }


    /**
     * In-memory default for getUcUid, used only when no "UcUid" key is stored.
     */
    private static String UcUid = "";

    /**
     * Source of the "Nd-UcUid" header value; after reInitUserInfo runs it holds the account uid
     * converted with String.valueOf.
     */
    public static String getUcUid()
    {
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        return pref.getString("UcUid", UcUid);
    }


    /**
     * Called with the account uid in reInitUserInfo and reSetUserInfo, and again by
     * netGetExternalInfo when the server returns a different UcUid.
     */
    public static void setUcUid(String _UcUid)
    {
        UcUid = _UcUid;
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pref.edit();
        edt.putString("UcUid", UcUid);
        edt.commit();

    }


    /**
     * In-memory default for getPersonId; an empty value is what reInitUserInfo and
     * dealBackListener take to mean no profile has been fetched yet.
     */
    private static String PersonId = "";

    /**
     * A non-empty result makes dealBackListener report profile success without a network call.
     */
    public static String getPersonId()
    {
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        return pref.getString("PersonId", PersonId);
    }

    /**
     * Written by netGetExternalInfo from the response's "PersonId" field, even when that field is
     * missing and getString yields null.
     */
    public static void setPersonId(String _PersonId)
    {
        PersonId = _PersonId;
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pref.edit();
        edt.putString("PersonId", PersonId);
        edt.commit();
    }

    /**
     * Company id, defaulting to "" until a profile response is stored.
     */
    private static String ComId = "";

    public static String getComId()
    {
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        return pref.getString("ComId", ComId);
    }

    /**
     * Set from the "ComId" field of the profile response.
     */
    public static void setComId(String _ComId)
    {
        ComId = _ComId;
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pref.edit();
        edt.putString("ComId", ComId);
        edt.commit();
    }

    /**
     * Department id, defaulting to "" until stored.
     */
    private static String DeptId = "";

    public static String getDeptId()
    {
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        return pref.getString("DeptId", DeptId);
    }

    /**
     * Set from the "DeptId" field of the profile response.
     */
    public static void setDeptId(String _DeptId)
    {
        DeptId = _DeptId;
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pref.edit();
        edt.putString("DeptId", DeptId);
        edt.commit();
    }

    /**
     * Display name, defaulting to "" until stored.
     */
    private static String PersonName = "";

    public static String getPersonName()
    {
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        return pref.getString("PersonName", PersonName);
    }

    /**
     * Set from the "PersonName" field of the profile response.
     */
    public static void setPersonName(String _PersonName)
    {
        PersonName = _PersonName;
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pref.edit();
        edt.putString("PersonName", PersonName);
        edt.commit();
    }

    /**
     * Company name, defaulting to "" until stored.
     */
    private static String ComName = "";

    public static String getComName()
    {
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        return pref.getString("ComName", ComName);
    }


    /**
     * Set from the "ComName" field of the profile response.
     */
    public static void setComName(String _ComName)
    {
        ComName = _ComName;
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pref.edit();
        edt.putString("ComName", ComName);
        edt.commit();
    }

    /**
     * Department name, defaulting to "" until stored.
     */
    private static String DeptName = "";

    public static String getDeptName()
    {
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        return pref.getString("DeptName", DeptName);
    }


    /**
     * Set from the "DeptName" field of the profile response.
     */
    public static void setDeptName(String _DeptName)
    {
        DeptName = _DeptName;
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pref.edit();
        edt.putString("DeptName", DeptName);
        edt.commit();
    }

    /**
     * Java default false, so isIsAdmin returns false before any profile has been stored.
     */
    private static boolean IsAdmin;

    /**
     * Reads the boolean "IsAdmin" key, falling back to the in-memory flag when absent.
     */
    public static boolean isIsAdmin()
    {
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        return pref.getBoolean("IsAdmin", IsAdmin);
    }

    /**
     * netGetExternalInfo passes false when the response lacks IsAdmin, because it compares with
     * Boolean.TRUE.
     */
    public static void setIsAdmin(boolean _IsAdmin)
    {
        IsAdmin = _IsAdmin;
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pref.edit();
        edt.putBoolean("IsAdmin", IsAdmin);
        edt.commit();
    }


    /**
     * Unlike the other string fields this starts as null, so getDeptRules returns null until a
     * value has been stored; after clearPersonInfo it returns "".
     */
    private static String DeptRules;

    public static String getDeptRules()
    {
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        return pref.getString("DeptRules", DeptRules);
    }


    /**
     * Stores the raw "DeptRules" string from the profile response without parsing it.
     */
    public static void setDeptRules(String _DeptRules)
    {
        DeptRules = _DeptRules;
        Context appContext = AppFactory.instance().getApplicationContext();
        SharedPreferences pref = appContext.getSharedPreferences(FileKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pref.edit();
        edt.putString("DeptRules", DeptRules);
        edt.commit();
    }


    /**
     * True only while netGetExternalInfo is between its first line and its finally block; callers
     * arriving then are queued instead of starting a second fetch.
     */
    private static boolean isRefreshing = false;
    /**
     * Listeners waiting for the uid and organisation result of an in-progress fetch; emptied by
     * dealBackListener once the fetch ends.
     */
    private static ArrayList<OnUserExternalInfoGetListener> uidAndOidBackListeners = new ArrayList<>();
    /**
     * Listeners waiting for the profile result of an in-progress fetch; emptied together with the
     * uid queue.
     */
    private static ArrayList<OnUserExternalInfoGetListener> userExternalInfoBackListeners = new ArrayList<>();

    /**
     * 在网络调用完成后，提醒所有等待的监听器；或在未刷新时直接回调目标监听器，刷新中则加入等待队列
     *
     * @param isNeedUidAndOid           是否为网络调用完成后的统一回调
     * @param uid                       网络调用结果，为空表示失败
     * @param targetUidAndOidListener   Uc相关信息监听器
     * @param targetPersonListener      人员外部信息监听器
     */
    private static synchronized void dealBackListener(boolean isNeedUidAndOid, String uid, OnUserExternalInfoGetListener targetUidAndOidListener, OnUserExternalInfoGetListener targetPersonListener) {
        // Completion path: every queued listener gets the same outcome, decided only by whether
        // the raw response string was non-empty, not by whether it parsed.
        if (isNeedUidAndOid) {
            // Index loops over the live lists; the method is synchronized, so queueing from the
            // other branch cannot interleave with this drain.
            for (int i = 0; i < uidAndOidBackListeners.size(); i++) {
                if (TextUtils.isEmpty(uid)) {
                    uidAndOidBackListeners.get(i).onUidAndOidGetted(false);
                } else {
                    uidAndOidBackListeners.get(i).onUidAndOidGetted(true);
                }
            }
            for (int i = 0; i < userExternalInfoBackListeners.size(); i++) {
                if (TextUtils.isEmpty(uid)) {
                    userExternalInfoBackListeners.get(i).onUserExternalInfoGetted(false);
                } else {
                    userExternalInfoBackListeners.get(i).onUserExternalInfoGetted(true);
                }
            }
            // Both queues are cleared after notifying, so each waiting listener is called once per
            // fetch.
            uidAndOidBackListeners.clear();
            userExternalInfoBackListeners.clear();
        } else {
            // Immediate path: with no fetch running the answer comes from current state; during a
            // fetch the listener is held for the completion path.
            if (targetUidAndOidListener != null) {
                if (!isRefreshing) {
                    try {
                        User user = UCManager.getInstance().getCurrentUser().getUserInfo();
                        // When the account client returns a null user, this listener gets no
                        // callback at all.
                        if (user != null) {
                            // Success here means the current user's uid turns into a non-empty
                            // string.
                            if (!TextUtils.isEmpty(String.valueOf(user.getUid()))) {
                                targetUidAndOidListener.onUidAndOidGetted(true);
                            } else {
                                targetUidAndOidListener.onUidAndOidGetted(false);
                            }
                        }
                    } catch (AccountException e) {
                        // An account lookup failure is reported as failure rather than propagated.
                        targetUidAndOidListener.onUidAndOidGetted(false);
                        e.printStackTrace();
                    }
                } else {
                    // Queued and answered later when netGetExternalInfo posts the completion call
                    // with its result.
                    uidAndOidBackListeners.add(targetUidAndOidListener);
                }
            }
            if (targetPersonListener != null) {
                if (!isRefreshing) {
                    // Profile success is judged only by a stored PersonId, so a profile stored by
                    // an earlier fetch counts as success.
                    if (!TextUtils.isEmpty(CloudPersonInfoBz.getPersonId())) {
                        targetPersonListener.onUserExternalInfoGetted(true);
                    } else {
                        targetPersonListener.onUserExternalInfoGetted(false);
                    }
                } else {
                    // Held until the running fetch finishes.
                    userExternalInfoBackListeners.add(targetPersonListener);
                }
            }
        }
    }



    /**
     * 重新获取用户信息
     *
     * @param cxt
     * @param onUserInfoRegetListener
     */
    public static void reInitUserInfo(final Context cxt,
                                      final OnUserExternalInfoGetListener onUserInfoRegetListener,
                                      final boolean reflashPerson) {
        // Runs on NDApp.threadPool. Every listener callback is posted to the main looper.
        Runnable doRunnable = new Runnable() {
            @Override
            public void run() {
                User cu;
                try {
                    // May throw AccountException, handled by the outer catch, which reports
                    // failure for both callbacks.
                    cu = UCManager.getInstance().getCurrentUser().getUserInfo();

                    // When the user is null nothing is stored and no callback is posted.
                    if (cu != null) {
                        // Store the uid before reading the organisation, so the header built below
                        // carries it even if the organisation lookup throws.
                        CloudPersonInfoBz.setUcUid(String.valueOf(cu.getUid()));
                        try {
                            Organization org = UCManager.getInstance().getCurrentUser()
                                    .getUser().getOrganization();
                            // An account with no organisation stores an empty organisation id,
                            // which clears any earlier one.
                            if (org != null) {
                                CloudPersonInfoBz.setUcOid(org.getOrgId() + "");
                            } else {
                                // 登录用户企业ID
                                CloudPersonInfoBz.setUcOid("");
                            }
                            // A fresh map rather than editing the shared one, so maps already
                            // handed out keep their old values.
                            Map<String, String> _cloudOfficeHeader = new HashMap<String, String>();
                            _cloudOfficeHeader.put("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
                            _cloudOfficeHeader.put("Nd-UcUid", CloudPersonInfoBz.getUcUid());
                            CloudPersonInfoBz.setCloudOfficeHeader(_cloudOfficeHeader);
                            final User finalCu = cu;
                            // Uid result: with no associated users the listener is told success at
                            // once; otherwise dealBackListener decides, which queues the listener
                            // if a fetch is running.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (onUserInfoRegetListener != null) {
                                        if (!TextUtils.isEmpty(String.valueOf(finalCu.getUid()))) {
                                            if (UCManager.getInstance().getCurrentUser().getAssociateUsers() == null || UCManager.getInstance().getCurrentUser().getAssociateUsers().size() == 0) {
                                                onUserInfoRegetListener.onUidAndOidGetted(true);
                                            } else {
                                                dealBackListener(false, "", onUserInfoRegetListener, null);
                                            }
                                        } else {
                                            onUserInfoRegetListener.onUidAndOidGetted(false);
                                        }
                                    }
                                }
                            });

                            // Associated user ids are joined with commas for the profile request,
                            // e.g. ["11","22"] builds "11,22," and the trim below leaves "11,22".
                            List<String> associateUsers = UCManager.getInstance()
                                    .getCurrentUser().getAssociateUsers();
                            String assUsers = "";// 多个Id逗号分隔
                            if (associateUsers != null) {
                                for (int i = 0; i < associateUsers.size(); i++) {
                                    assUsers += associateUsers.get(i) + ",";
                                }
                            }
                            // Drops the trailing comma; an empty or null list leaves "".
                            if (assUsers.length() > 0) {
                                assUsers = assUsers.substring(0, assUsers.length() - 1);
                            }
                            if (!TextUtils.isEmpty(String.valueOf(cu.getUid()))) {
                                // Fetches only when no fetch is running and no PersonId is stored
                                // yet; otherwise the stored state or the running fetch answers the
                                // listener.
                                if (!isRefreshing && TextUtils.isEmpty(CloudPersonInfoBz.getPersonId())) {
                                    // Runs the network call on this pool thread, so the blocking
                                    // request never touches the main thread.
                                    netGetExternalInfo(cxt, String.valueOf(cu.getUid()), assUsers, onUserInfoRegetListener);
                                } else {
                                    // Posting keeps dealBackListener's immediate callbacks on the
                                    // main thread, matching the other callbacks.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dealBackListener(false, "", null, onUserInfoRegetListener);
                                        }
                                    });
                                }
                            }
                        } catch (DaoException e) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (onUserInfoRegetListener != null) {
                                        onUserInfoRegetListener.onUidAndOidGetted(false);
                                        onUserInfoRegetListener.onUserExternalInfoGetted(false);
                                    }
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                } catch (AccountException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (onUserInfoRegetListener != null) {
                                onUserInfoRegetListener.onUidAndOidGetted(false);
                                onUserInfoRegetListener.onUserExternalInfoGetted(false);
                            }
                        }
                    });
                    e.printStackTrace();
                }
            }
        };
        // Returns at once; all results arrive later through the listener.
        NDApp.threadPool.submit(doRunnable);
    }


    /**
     * Same flow as reInitUserInfo, except that it fetches the profile again even when a PersonId
     * is already stored, and skips only while another fetch is running.
     */
    public static void reSetUserInfo(final Context cxt,
                                     final OnUserExternalInfoGetListener onUserInfoRegetListener) {
        Runnable doRunnable = new Runnable() {
            @Override
            public void run() {
                User cu;
                try {
                    cu = UCManager.getInstance().getCurrentUser().getUserInfo();

                    // A null user leaves all stored values untouched and posts no callback.
                    if (cu != null) {
                        CloudPersonInfoBz.setUcUid(String.valueOf(cu.getUid()));
                        try {
                            Organization org = UCManager.getInstance().getCurrentUser()
                                    .getUser().getOrganization();
                            // As in reInitUserInfo, a missing organisation stores "" as the
                            // organisation id.
                            if (org != null) {
                                CloudPersonInfoBz.setUcOid(org.getOrgId() + "");
                            } else {
                                // 登录用户企业ID
                                CloudPersonInfoBz.setUcOid("");
                            }
                            // Header map rebuilt from the values just stored, replacing the shared
                            // one.
                            Map<String, String> _cloudOfficeHeader = new HashMap<String, String>();
                            _cloudOfficeHeader.put("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
                            _cloudOfficeHeader.put("Nd-UcUid", CloudPersonInfoBz.getUcUid());
                            CloudPersonInfoBz.setCloudOfficeHeader(_cloudOfficeHeader);
                            final User finalCu = cu;
                            // Uid result is posted to the main thread; with associated users
                            // present the answer goes through dealBackListener.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (onUserInfoRegetListener != null) {
                                        if (!TextUtils.isEmpty(String.valueOf(finalCu.getUid()))) {
                                            if (UCManager.getInstance().getCurrentUser().getAssociateUsers() == null || UCManager.getInstance().getCurrentUser().getAssociateUsers().size() == 0) {
                                                onUserInfoRegetListener.onUidAndOidGetted(true);
                                            } else {
                                                dealBackListener(false, "", onUserInfoRegetListener, null);
                                            }
                                        } else {
                                            onUserInfoRegetListener.onUidAndOidGetted(false);
                                        }
                                    }
                                }
                            });

                            // Builds the comma-separated associated user ids sent with the profile
                            // request.
                            List<String> associateUsers = UCManager.getInstance()
                                    .getCurrentUser().getAssociateUsers();
                            String assUsers = "";// 多个Id逗号分隔
                            if (associateUsers != null) {
                                for (int i = 0; i < associateUsers.size(); i++) {
                                    assUsers += associateUsers.get(i) + ",";
                                }
                            }
                            if (assUsers.length() > 0) {
                                assUsers = assUsers.substring(0, assUsers.length() - 1);
                            }
                            if (!TextUtils.isEmpty(String.valueOf(cu.getUid()))) {
                                // Only the running-fetch check applies, so a stored profile is
                                // overwritten by a new fetch.
                                if (!isRefreshing) {
                                    netGetExternalInfo(cxt, String.valueOf(cu.getUid()), assUsers, onUserInfoRegetListener);
                                } else {
                                    // Called directly on the pool thread here, so when no fetch is
                                    // running the listener's profile callback runs on that thread,
                                    // not the main thread.
                                    dealBackListener(false, "", null, onUserInfoRegetListener);
                                }
                            }
                        } catch (DaoException e) {
                            // Organisation lookup failure: both callbacks report failure on the
                            // main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (onUserInfoRegetListener != null) {
                                        onUserInfoRegetListener.onUidAndOidGetted(false);
                                        onUserInfoRegetListener.onUserExternalInfoGetted(false);
                                    }
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                } catch (AccountException e) {
                    // Account lookup failure: both callbacks report failure and nothing is stored.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (onUserInfoRegetListener != null) {
                                onUserInfoRegetListener.onUidAndOidGetted(false);
                                onUserInfoRegetListener.onUserExternalInfoGetted(false);
                            }
                        }
                    });
                    e.printStackTrace();
                }
            }
        };
        // Work runs on NDApp.threadPool; this method returns before any result.
        NDApp.threadPool.submit(doRunnable);
    }

    /**
     * 获取回调接口
     */
    public interface OnUserExternalInfoGetListener {
        /**
         * 外部信息获取后的回调
         */
        public void onUserExternalInfoGetted(boolean isSuccess);

        /**
         * Uc相关信息获取后的回调
         */
        public void onUidAndOidGetted(boolean isSuccess);
    }

    // 从后台获取人员外部信息并保存到本地
    public static void netGetExternalInfo(Context cxt, String cUid, String assUsers,
                                          OnUserExternalInfoGetListener onUserInfoRegetListener) {
        // Raised before the request so listeners arriving meanwhile are queued; the outer finally
        // always lowers it again.
        isRefreshing = true;
        String result = null;
        try {
            // Blocking request on the calling thread; callers in this class run it on
            // NDApp.threadPool.
            result = BzPost.GetUserRule(cUid, assUsers);
        } catch (HTTPException e) {
            // An HTTP failure leaves result null, which the finally block treats as failure.
            e.printStackTrace();
        } finally {
            // The whole reply handling sits in finally, so it also runs after an HTTPException,
            // with a null result.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jbo = JSONObject.parseObject(result);
                // parseObject can yield null, for example for a response of "null"; that case
                // reports failure.
                if (jbo != null) {
                    try {
                        // When the server's UcUid differs from the account's current uid, the
                        // server value wins: it is set on the account user, stored, written into a
                        // new header map and announced through the "uc_set_current_user" event.
                        if (!((UCManager.getInstance().getCurrentUser()).getUserInfo()
                                .getUid() + "").equals(jbo.getString("UcUid"))) {
                            UCManager.getInstance().getCurrentUser()
                                    .getUserInfo()
                                    .setUid(Long.parseLong(jbo.getString("UcUid")));
                            setUcUid(jbo.getString("UcUid"));
                            Map<String, String> _cloudOfficeHeader = new HashMap<String, String>();
                            _cloudOfficeHeader.put("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
                            _cloudOfficeHeader.put("Nd-UcUid", CloudPersonInfoBz.getUcUid());
                            setCloudOfficeHeader(_cloudOfficeHeader);
                            // 同步uc
                            MapScriptable mapScriptable = new MapScriptable<String, Object>();
                            mapScriptable.put("uid", Long.parseLong(jbo.getString("UcUid")));
                            AppFactory.instance().triggerEvent(cxt, "uc_set_current_user", mapScriptable);
                        }
                    } catch (AccountException | NumberFormatException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even when the uid sync failed; missing response fields are stored
                        // as null.
                        setPersonId(jbo.getString("PersonId"));
                        setComId(jbo.getString("ComId"));
                        setDeptId(jbo.getString("DeptId"));
                        setPersonName(jbo.getString("PersonName"));
                        setComName(jbo.getString("ComName"));
                        setDeptName(jbo.getString("DeptName"));
                        // Boolean.TRUE.equals turns a missing or null IsAdmin into false.
                        setIsAdmin(Boolean.TRUE.equals(jbo.getBoolean("IsAdmin")));
                        setDeptRules(jbo.getString("DeptRules"));

                        // The caller's own listener is posted to the main looper. Queued
                        // listeners are posted there below as well.
                        if (onUserInfoRegetListener != null) {
                            // The caller's own listener is told success whenever the reply parsed
                            // to an object, whatever fields it held.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    onUserInfoRegetListener.onUserExternalInfoGetted(true);
                                }
                            });
                        }
                    }
                } else {
                    // Reply text did not parse to an object, so the caller's listener is told
                    // failure.
                    if (onUserInfoRegetListener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onUserInfoRegetListener.onUserExternalInfoGetted(false);
                            }
                        });
                    }
                }
            } else {
                // Empty or null reply, including after an HTTPException; the caller's listener is
                // told failure.
                if (onUserInfoRegetListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onUserInfoRegetListener.onUserExternalInfoGetted(false);
                        }
                    });
                }
            }

            // Lowered before the completion post so dealBackListener calls that run after it
            // answer new callers at once instead of queueing them.
            isRefreshing = false;
            // Effectively final copy required for use inside the anonymous Runnable.
            final String finalResult = result;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Queued listeners get success when the raw reply was non-empty, so an
                    // unparseable non-empty reply still counts as success for them.
                    dealBackListener(true, finalResult, null, null);
                }
            });
        }
    }

    /**
     * 个人信息清空
     */
    public static void clearPersonInfo() {
        // Writes empty values rather than removing keys, so afterwards the string getters return
        // "", isIsAdmin returns false and a later fetch is no longer skipped by reInitUserInfo.
        setUcUid("");
        setUcOid("");
        setPersonId("");
        setComId("");
        setDeptId("");
        setPersonName("");
        setComName("");
        setDeptName("");
        setIsAdmin(false);
        setDeptRules("");

        // An empty map makes both header getters refill the id entries from preferences, which are
        // now "".
        setCloudOfficeHeader(new HashMap<String, String>());
    }

    /**
     * 通过人员ID获取头像URL
     */
    public static String getHeadUrlByPersonId(String personId) {
        // String.replace substitutes every "{personId}" in the base URL; personId must not be
        // null, because replace throws NullPointerException for a null replacement.
        return BzPost.headerBaseUrl.replace("{personId}", personId);
    }

    /**
     * Cached options, shared by all callers until a different default image resource id is
     * requested.
     */
    private static DisplayImageOptions imgLoaderOptions;
    /**
     * Resource id the cached options were built with; compared in getImgLoaderOptions to decide
     * whether to rebuild.
     */
    private static int imgLoaderOptionsRes;

    /**
     * 获取图像加载器的参数设置接口，用于不同显示时的调用
     */
    public static DisplayImageOptions getImgLoaderOptions(int defResId) {
        // The options are built once and rebuilt only when defResId differs from the id they were
        // last built with.
        if (imgLoaderOptions == null || imgLoaderOptionsRes != defResId) {
            // E.g. calls with id 5, then 5 again, reuse one instance; a following call with 7
            // rebuilds and replaces it, so callers alternating ids rebuild each time.
            initImageLoaderOptions(defResId);
        }
        return imgLoaderOptions;
    }

    /**
     * 初始化图像加载器的参数设置接口，用于不同显示时的调用
     */
    private static void initImageLoaderOptions(int resId) {
        // One resource id serves as the empty-URI, failure and loading placeholder, and images are
        // cached both in memory and on disk.
        imgLoaderOptions = new DisplayImageOptions.Builder()
                /**设置图片Uri为空时显示的图片 */
                .showImageForEmptyUri(resId)
                /**设置图片加载失败时显示的图片 */
                .showImageOnFail(resId) 
                /**设置图片加载/解码过程中的图片 */
                .showImageOnLoading(resId)
                /**显示缩略图 */
                .showThumbImage(true)
                /**设置下载的图片缓存在内存中 */
                .cacheInMemory()
                /**设置下载的图片缓存在SD卡中 */
                .cacheOnDisc()
                .build(); // 创建配置过得DisplayImageOption对象
        // Recorded after the build so the next getImgLoaderOptions call with the same id returns
        // the cached instance.
        imgLoaderOptionsRes = resId;
    }
}
