/*
 * Helpers for the personal-centre list. They flatten a PageInfo into PageCategoryItems, build a
 * fallback list, fetch users with a uid placeholder when lookup fails, and read the current user.
 * Smaller helpers cover the network check, toasts, delayed messages and a cache path. Both list
 * builders number item what codes from RES_VAULE, so items from either list share one code range.
 * User lookups catch DaoException, print it and fall back instead of throwing.
 */
package com.nd.android.meui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.meui.R;
import com.nd.android.pagesdk.bean.PageCategory;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class MeUtils {

	/**
	 * First what code handed out. getItemInfoList assigns 576, 577 and so on in order, and the
	 * default settings item also uses 576.
	 */
	private static final int RES_VAULE = 576;

    public static int convertDipToPx(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 3 dip at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 instead of 4.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 转换返回值
     *
     * @param pageInfo PageInfo
     * @return List
     */
    public static List<PageCategoryItem> getItemInfoList(PageInfo pageInfo) {
        // Remains null when pageInfo or its category list is null, so callers must handle null as
        // well as an empty list.
        List<PageCategoryItem> list = null;
        if (pageInfo != null) {
            List<PageCategory> listPageCategory = pageInfo.getCategories();
            if (listPageCategory != null) {
                list = new ArrayList<>();

                int size = listPageCategory.size();

                // The counter keeps running across categories, so what codes are unique within the
                // whole list, not only within each group.
                int what = RES_VAULE;
                for (int i = 0; i < size; i++) {
                    List<PageCategoryItem> listTemp = listPageCategory.get(i).getItemInfos();
                    // A category with a null item list is skipped, header included. An empty item
                    // list still adds a header row.
                    if (listTemp != null) {

                        int tempSize = listTemp.size();
                        // Synthetic header row: SEPARATOR when the category has no name, otherwise
                        // GROUP carrying the name. It gets no what code and no target type.
                        PageCategoryItem meItemInfoSupport = new PageCategoryItem();

                        String groupName = listPageCategory.get(i).getCategoryName();
                        if (TextUtils.isEmpty(groupName)) {
                            meItemInfoSupport.setItemLevel(PageCategoryItem.ItemLevel.SEPARATOR);
                        } else {
                            meItemInfoSupport.setItemLevel(PageCategoryItem.ItemLevel.GROUP);
                            meItemInfoSupport.setItemName(groupName);
                        }

                        list.add(meItemInfoSupport);

                        for (int j = 0; j < tempSize; j++) {
                            // Items are changed in place, so the objects inside pageInfo receive
                            // the new level, target type and what code too.
                            PageCategoryItem meCateegoryItem = listTemp.get(j);

                            // The level comes from the item's position in its group: 3 items give
                            // FIRST, CENTER, END; 2 give FIRST, END; 1 gives SINGLE.
                            if (tempSize == 1) {
                                // 每个组只有一个条目
                            	meCateegoryItem.setItemLevel(PageCategoryItem.ItemLevel.SINGLE);
                            } else if (j == 0) {// 第一个条目
                            	meCateegoryItem.setItemLevel(PageCategoryItem.ItemLevel.FIRST);
                            } else if (j == tempSize - 1) { // 最后一个条目
                            	meCateegoryItem.setItemLevel(PageCategoryItem.ItemLevel.END);
                            } else {
                            	meCateegoryItem.setItemLevel(PageCategoryItem.ItemLevel.CENTER);
                            }

                            // The target type is derived from the item's raw type and replaces
                            // whatever value it held before.
                            meCateegoryItem.setTargetType(PageCategoryItem.TargetType.getTargetType(meCateegoryItem.getType()));


                            meCateegoryItem.setWhat(what++);

                            list.add(meCateegoryItem);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 默认个人中心条目：分隔符和“设置”条目
     *
     * @param context Context
     * @return List
     */
    public static List<PageCategoryItem> getMyDefaultItemInfoList(Context context) {
        // Builds a new list each call: an unnamed separator, then one SINGLE settings item that
        // opens the appsetting component.
        List<PageCategoryItem> list = new ArrayList<>();

        PageCategoryItem pageCategoryItemSeparator = new PageCategoryItem();
        pageCategoryItemSeparator.setItemLevel(PageCategoryItem.ItemLevel.SEPARATOR);
        list.add(pageCategoryItemSeparator);

        PageCategoryItem pageCategoryItemSetting = new PageCategoryItem();
        pageCategoryItemSetting.setItemName(context.getResources().getString(R.string.me_default_item));
        pageCategoryItemSetting.setItemLevel(PageCategoryItem.ItemLevel.SINGLE);
        pageCategoryItemSetting.setTargetType(PageCategoryItem.TargetType.CMP);
        // Same code as the first item of a list from getItemInfoList.
        pageCategoryItemSetting.setWhat(RES_VAULE);
        pageCategoryItemSetting.setTargetUri("cmp://com.nd.social.appsetting/appsetting");
        list.add(pageCategoryItemSetting);

        return list;
    }
    
    /**
     * 从网络获取用户信息
     * @param uid uid
     * @return User
     */
    public static User getUserFromNet(long uid) {
        try {
        	List<User> list = User.getUserInfo(new long[]{uid}, "");
            // Three outcomes: a null list or a DaoException gives null; an empty list gives a
            // placeholder whose nickname is the uid as text (1001 becomes "1001"); otherwise the
            // first user returned.
            if (list != null) {
                if (list.size() == 0) {
                    User user = new User();
                    user.setUid(uid);
                    user.setNickName(uid + "");
                    return user;
                } else {
                    return list.get(0);
                }
            }
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取用户信息
     *
     * @param uid         uid
     * @param strMetaKey  realm
     * @param bForceNet   true：从服务器获取，false：从缓存获取
     * @return User
     */
    public static User getUser(long uid, String strMetaKey, boolean bForceNet) {
        User user = null;
        try {
            user = UCManager.getInstance().getUserById(uid, strMetaKey, bForceNet);

        } catch (DaoException e) {
            e.printStackTrace();
        }

        // Unlike getUserFromNet, this method never returns null. A failed or empty lookup yields
        // the uid placeholder.
        if (user == null) {
            user = new User();
            user.setUid(uid);
            user.setNickName(uid + "");
        }

        return user;
    }

    /**
     * 获取用户昵称
     *
     * @param user User
     * @return String
     */
    public static String getUserName(User user) {
        // A null user gives an empty string, and an empty nickname falls back to the uid as text.
        String strUser = "";
        if (user != null) {
            strUser = user.getNickName();
            if (TextUtils.isEmpty(strUser)) {
                strUser = Long.toString(user.getUid());
            }
        }
        return strUser;
    }

    /**
     * 当前用户uid
     *
     * @return long
     */
    public static long getUid() {
        // Returns 0 when there is no current user or it holds no User object.
        if (UCManager.getInstance().getCurrentUser() != null && UCManager.getInstance().getCurrentUser().getUser() != null) {
            return UCManager.getInstance().getCurrentUser().getUser().getUid();
        }
        return 0;
    }
    
    /**
     * 当前用户昵称
     * @return String 
     */
    public static String getNickname() {
    	if (UCManager.getInstance().getCurrentUser() != null
                && UCManager.getInstance().getCurrentUser().getUser() != null) {
            String nickname = UCManager.getInstance().getCurrentUser().getUser().getNickName();
            if (!TextUtils.isEmpty(nickname)) {
            	return nickname;
            }
        }
        // With no current user this returns "0", because getUid returns 0.
        return getUid() + "";
    }

    /**
     * 清除同类（what相同）的旧消息后延时发送新消息
     *
     * @param msg     Message
     * @param handler Handler
     */
    public static void sendMessageDelayClearOld(Message msg, Handler handler) {
        if (msg != null && handler != null) {
            int iwhat = msg.what;
            // Removing pending messages with the same what first means rapid calls collapse into
            // the last one, delivered 200 ms after that call.
            handler.removeMessages(iwhat);
            handler.sendMessageDelayed(msg, 200);
        }
    }

    /**
     * 判断网络链接
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isNetWorkAvailable(Context context) {
        if(context == null){
            return false;
        }
        ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 提示
     * @param context 上下文
     * @param strHintMag 提示内容
     */
    public static void showToast(Context context, String strHintMag) {
        if (context != null) {
            Toast tst = Toast.makeText(context, strHintMag, Toast.LENGTH_SHORT);
            tst.show();
        }
    }
    /**
     * 提示，strId
     * @param context 上下文
     * @param strId id
     */
    public static void showToast(Context context, int strId) {
        showToast(context, context.getString(strId));
    }

    /**
     * 获取缓存地址，格式：/shared_prefs/
     * @return String
     */
    public static String getSharedPreferencePath() {
        // The path ends with a slash, so a file name can be appended directly.
        return AppFactory.instance().getApplicationContext().getCacheDir().getAbsolutePath() + "/shared_prefs/";
    }
}
