/*
 * Wraps the backpack SDK's flower, item, config and local-database calls so that they run off the
 * calling thread and report back through small callback interfaces. Two styles are used. The
 * AsyncTask subclasses run on the shared cached thread pool in executor and hand their result,
 * plus any DaoException they caught, to the callback in onPostExecute. The other calls build an
 * RxJava Observable that works on Schedulers.io() and delivers onNext or onError on the Android
 * main thread. Static helpers keep receive limits, VIP level, config refresh time and the
 * remaining flower count in the "flower_shareperfercens" preferences, and the remaining count is
 * also cached in GlobalSetting.flowerLeft.
 */
package com.nd.android.flower.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.android.backpacksystem.sdk.bean.FlowerSendStatus;
import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.backpacksystem.sdk.bean.flower.FlowerSendResult;
import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.backpacksystem.sdk.dao.ConfigsDao;
import com.nd.android.backpacksystem.sdk.dao.ConfigsDao.ConfigResult;
import com.nd.android.backpacksystem.sdk.dao.FlowerSendStatusDao;
import com.nd.android.backpacksystem.sdk.dao.SendFlowerDataDao;
import com.nd.android.backpacksystem.sdk.util.ConstDefine;
import com.nd.android.flower.utils.TimeUtil;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 鲜花服务API
 */
public final class FlowerService {

    /**
     * 添加用户消息设置的回调
     */
    public interface MsgCallback {
        /**
         * result is null when the operator was not matched, when the reply was empty or could not
         * be parsed, or when a DaoException was caught. e is non-null only in that last case.
         */
        void onResult(FlowerMsgSet result, DaoException e);
    }
    
    /**
     * loadConfig reports through this: onConfig gets the SDK's ConfigResult on the main thread,
     * and onError gets the DaoException caught on the IO thread.
     */
    public interface ConfigCallback {
        void onConfig(ConfigsDao.ConfigResult result);
        void onError(Throwable e);
    }

    /**
     * 查询用户回调接口
     */
    public interface UserCallback {
        /**
         * user may be null. A DaoException during the cache lookup is only logged, so no error
         * object is passed along.
         */
        void result(User user);
    }
    
    public interface SendResultCallback {
    	/**
    	 * result is never null. After a DaoException it carries status -1, and e holds the
    	 * exception.
    	 */
    	void onSendResult(SendResult result, DaoException e);
    }
    
    public interface CleanCallback {
    	/**
    	 * onSuccess receives the raw string returned by the SDK's cleanGiveBackList, and onError
    	 * receives the DaoException.
    	 */
    	void onSuccess(String result);
    	void onError(Throwable e);
    }
    
    public interface MulSendCallback {
    	/**
    	 * onSuccess receives the raw string returned by the SDK's mulSendFlower, and onError
    	 * receives the DaoException.
    	 */
    	void onSuccess(String result);
    	void onError(Throwable e);
    }
    
    public interface RebateSaveCallback {
    	/**
    	 * The map saveRebateData builds has exactly two keys: successSendFlowerAmount, and
    	 * hasFalseSend, which is 1 or 0.
    	 */
    	void onSaved(Map<String, Integer> result);
    	void onError(Throwable e);
    }
    /**
     * 查询鲜花回调接口
     */
    public interface FlowerCountCallback {
        /**
         * result is the amount for the requested operation. It is -1 either when a DaoException
         * was caught, in which case e is set, or when the operation code was unknown, in which
         * case e is null.
         */
        void onResult(int result, DaoException e);
    }

    
    public interface ValidCountCallback {
    	/**
    	 * result is null when the SDK call threw, and e then holds that DaoException.
    	 */
    	void onValidCount(FlowerValidCountInfo result, DaoException e);
    }

    public interface UserNameCallback {
        /**
         * name is the empty string when any exception occurred during the lookup or while building
         * the display name.
         */
        void onName(String name);
    }
    
    public interface SendListCallback {
    	/**
    	 * onLoaded gets the list from the local DAO, and onError gets the SQLException.
    	 */
    	void onLoaded(List<SendFlowerData> list);
    	void onError(Throwable e);
    }

    /**
     * 查询鲜花数量或送花
     */
    static class FlowerCountTask extends AsyncTask<Long, Integer, Integer> {

        /**
         * Not final, because deliverFlowerCount clears it after the first delivery so the callback
         * is reported at most once.
         */
        private FlowerCountCallback callback;
        private final Context context;
        private DaoException exception;
        /**
         * A value of 0 or less means no type was given. doInBackground then replaces it with
         * ConstDefine.getFlowerItemType(context) before any SDK call.
         */
        private int flowerType = -1;

        public FlowerCountTask(Context context, int flowerType, FlowerCountCallback callback) {
            this.context = context;
            this.callback = callback;
            this.flowerType = flowerType;
        }

        /**
         * Dispatches on the code in params[0]. Code 1 reads the flower amount tied to the uid in
         * params[1]. Code 2 sums the amounts of all items of the flower type and does not read
         * params[1]. Code 3 sends params[2] flowers to params[1]. Any other code returns -1. For
         * example, with code 2, items with amounts 3 and 5 give 8, and a null or empty list gives
         * 0.
         */
        @Override
        protected Integer doInBackground(Long... params) {
            //type,1=getCount,2=getTotalCount,3=SendFlower
            int result = 0;
            try {
                if (flowerType <= 0) {
                    flowerType = ConstDefine.getFlowerItemType(context);
                }
                long type = params[0].longValue();
                if (type == 0x1) { //获取”关联“的鲜花
                    long uid = params[1];
                    result = BackpackManager.getInstance().getFlowerService().getFlowerAmount(flowerType, uid);
                } else if (type == 0x2) { //获取总共的鲜花数量
                    List<Item> items = BackpackManager.getInstance().getItemService().getItemList(flowerType, 0, Integer.MAX_VALUE);
                    // The sum is reset here, so code 2 always starts counting from 0.
                    result = 0;
                    if (null != items && !items.isEmpty()) {
                        for (Item item : items) {
                            result += item.getAmount();
                        }
                    }
                } else if (type == 0x3) {
                    // Code 3 needs three values in params, with the receiver uid second and the
                    // count third, so callers must pass all three.
                    long uid = params[1].longValue();
                    int count = params[2].intValue();
                    result = BackpackManager.getInstance().getFlowerService().sendFlower(flowerType, uid, count);
                } else {
                    result = -1;
                }
            } catch (DaoException e) {
                // -1 is the failure marker, and the exception is kept so the callback can tell
                // this case apart from an unknown code.
                result = -1;
                Logger.e("FlowerService", e.getMessage());
                exception = e;
            }
            return Integer.valueOf(result);
        }

        @Override
        protected void onPostExecute(Integer result) {
            deliverFlowerCount(result.intValue());
        }

        /**
         * Runs on the main thread through onPostExecute. It calls back first and then drops the
         * callback reference, so a repeated delivery reaches nobody.
         */
        protected void deliverFlowerCount(int result) {
            if (callback != null) {
                callback.onResult(result, exception);
            }
            callback = null;
            super.onPostExecute(Integer.valueOf(result));
        }
    }
    
    static class ValidCountTask extends AsyncTask<Long, Integer, FlowerValidCountInfo> {

    	private ValidCountCallback callback;
    	private final Context context;
    	private DaoException exception;
    	/**
    	 * The uid comes through the constructor rather than the task params, because getValidCount
    	 * starts this task with no params at all.
    	 */
    	private final long uid;
    	private int flowerType = -1;
    	
    	public ValidCountTask(Context context,int flowerType,long uid, ValidCountCallback callback) {
    		this.context = context;
    		this.callback = callback;
    		this.flowerType = flowerType;
    		this.uid = uid;
    	}
    	
    	/**
    	 * params is not read; the lookup uses the uid field and the resolved flowerType.
    	 */
    	@Override
    	protected FlowerValidCountInfo doInBackground(Long... params) {
    		FlowerValidCountInfo countInfo = null;
    		try {
    			if (flowerType <= 0) {
                    flowerType = ConstDefine.getFlowerItemType(context);
                }
    			countInfo = BackpackManager.getInstance().getFlowerService().getFlowerValidCount(flowerType, uid);
    		} catch (DaoException e) {
    			exception = e;
    		}
    		return countInfo;
    	}

    	@Override
    	protected void onPostExecute(FlowerValidCountInfo result) {
    		deliverValidCount(result);
    	}
    	
    	/**
    	 * Same order as the count task: the callback runs, is cleared, and then the superclass
    	 * hook runs.
    	 */
    	protected void deliverValidCount(FlowerValidCountInfo result) {
    		if (callback != null) {
    			callback.onValidCount(result, exception);
    		}
    		callback = null;
    		super.onPostExecute(result);
    	}
    }
    
    /**
     * Plain holder filled by SendFlowerTask. status defaults to 0 and becomes -1 on a
     * DaoException.
     */
    public static class SendResult{
        public int status;
        public String message;
        public boolean birth;
        public int dayReceiveLimit;
    }
    
    static class SendFlowerTask extends AsyncTask<Long, Integer, SendResult> {
    	
    	private SendResultCallback callback;
    	private final Context context;
    	private DaoException exception;
    	private final String message;
    	private int flowerType = -1;

        public SendFlowerTask(Context context, int flowerType,final String message, SendResultCallback callback) {
            this.context = context;
        	this.callback = callback;
        	this.flowerType = flowerType;
        	this.message = message;
        }

        /**
         * params[0] is the receiver uid and params[1] the amount, in the order
         * sendFlowerWithMessage packs them. The SDK call gets an empty string as its fourth
         * argument and this task's message as its fifth. If the SDK returns null, the result keeps
         * its defaults: status 0, message null, birth false and limit 0.
         */
        @Override
        protected SendResult doInBackground(Long... params) {
        	SendResult result =new SendResult();
        	try {
        	    if (flowerType<=0) {
        	        flowerType = ConstDefine.getFlowerItemType(context);
                }
        	      // sendFlowerWithMessage widens the int amount to a Long, so intValue gives back
        	      // the same number.
        	      int amount = params[1].intValue();
        	      String message = this.message;
                FlowerSendResult fsr = BackpackManager.getInstance().getFlowerService().sendFlower2NoGami(flowerType, params[0].longValue(), amount, "", message);
                if (fsr != null) {
                    result.message = fsr.getMessage();
                    result.birth = fsr.isBirth();
                    result.dayReceiveLimit = fsr.getDayReceiveLimit();
                    // status stays 0 when the reply carries no gamification block.
                    if (fsr.getGamification() != null) {
                        result.status = fsr.getGamification().getStatus();
                    }
                }
				
			} catch (DaoException e) {
				Logger.e("FlowerService", e.getMessage());
				result.status = -1;
				exception = e;
			}
        	return result;
        }

        @Override
        protected void onPostExecute(SendResult result) {
        	deliverSendResult(result);
        }

        /**
         * Here the superclass hook runs before the callback, unlike in the count tasks, and the
         * callback is cleared afterwards.
         */
        protected void deliverSendResult(SendResult result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.onSendResult(result, exception);
            }
            callback = null;
        }
    }

    /**
     * 从缓存加载用户
     */
    static class UserQueryTask extends AsyncTask<Long, Integer, User> {

        private UserCallback callback;

        public UserQueryTask(UserCallback callback) {
            this.callback = callback;
        }

        /**
         * params[0] is the uid. The lookup is a synchronous call to the user cache manager, made
         * on the pool thread.
         */
        @Override
        protected User doInBackground(Long... params) {
            User user = null;
            try {
                long uid = params[0].longValue();
                user = UCUserCacheManager.getInstance().userInfoSyncWithUid(uid);
            } catch (DaoException e) {
                Logger.e("FlowerService", e.getMessage());
            }
            return user;
        }

        @Override
        protected void onPostExecute(User result) {
            deliverUser(result);
        }

        protected void deliverUser(User result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.result(result);
            }
            callback = null;
        }
    }

    /**
     * 从缓存加载用户名
     */
    static class UserNameQueryTask extends AsyncTask<Long, Integer, String> {

        private UserNameCallback callback;

        public UserNameQueryTask(UserNameCallback callback) {
            this.callback = callback;
        }

        /**
         * Catches every Exception, not only DaoException, so a failure inside getUserDisplayName
         * also leaves the default empty name.
         */
        @Override
        protected String doInBackground(Long... params) {
            String userName = "";
            try {
                long uid = params[0].longValue();
                User user = UCUserCacheManager.getInstance().userInfoSyncWithUid(uid);
                userName = UserHelper.getUserDisplayName(user);
            } catch (Exception e) {
                Logger.e("FlowerService", e.getMessage());
            }
            return userName;
        }

        @Override
        protected void onPostExecute(String result) {
            deliverUserName(result);
        }

        protected void deliverUserName(String result) {
            if (callback != null) {
                callback.onName(result);
            }
            callback = null;
            super.onPostExecute(result);
        }
    }

    /**
     * Runs one of four message operations chosen by the first string param and parses the SDK's
     * JSON string reply into a FlowerMsgSet.
     */
    static class MsgQueryTask extends AsyncTask<String, Integer, FlowerMsgSet> {

        private MsgCallback callback;
        private final Context context;
        private DaoException exception;

        public MsgQueryTask(Context context, MsgCallback callback) {
            this.callback = callback;
            this.context = context;
        }

        /**
         * The set operators need exactly three values: the operator and two arguments passed
         * straight to the SDK. ask_get_type needs exactly two: the operator and the uid as text.
         * thank_get_type ignores any extra values. An unmatched operator or a wrong length leaves
         * result as "", which parseMsgSet turns into null.
         */
        @Override
        protected FlowerMsgSet doInBackground(String... params) {
            FlowerMsgSet msgSet = null;
            try {
                if (null != params && params.length > 0) {
                    String operator = params[0];
                    if (!TextUtils.isEmpty(operator)) {
                        String result = "";
                        //注意一定要有对应的参数数量
                        if (operator.equals("ask_set_type") && params.length == 3) {
                            result = BackpackManager.getInstance().getFlowerService().
                            setAskMessage(ConstDefine.getFlowerItemType(context), params[1], params[2]);
                        } else if (operator.equals("ask_get_type") && params.length == 2) {
                            // Text that is not a number parses to 0, and any uid of 0 or less
                            // falls back to the current user. For example, both "" and "-5" query
                            // the current user's ask message.
                            long uid = parseLongOrZero(params[1]);
                            if (uid <= 0) {
                                uid = GlobalSetting.getCurrentUserUid();
                            }
                            result = BackpackManager.getInstance().getFlowerService().
                            getAskMessage(ConstDefine.getFlowerItemType(context), uid);
                        } else if (operator.equals("thank_set_type") && params.length == 3) {
                            result = BackpackManager.getInstance().getFlowerService().
                            setThanksMessage(ConstDefine.getFlowerItemType(context), params[1], params[2]);
                        } else if (operator.equals("thank_get_type")) {
                            result = BackpackManager.getInstance().getFlowerService().
                            getThanksMessage(ConstDefine.getFlowerItemType(context));
                        }
                        // Parsing runs only when the operator is non-empty, so a null or empty
                        // operator returns null without calling the SDK.
                        msgSet = parseMsgSet(result);
                    }
                }
            } catch (DaoException e) {
                exception = e;
                Logger.e("FlowerService", e.getMessage());
            }
            return msgSet;
        }

        @Override
        protected void onPostExecute(FlowerMsgSet result) {
            deliverMessage(result);
        }

        /**
         * Like SendFlowerTask, this calls the superclass hook first, then the callback, and then
         * clears the callback.
         */
        protected void deliverMessage(FlowerMsgSet result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.onResult(result, exception);
            }
            callback = null;
        }
    }

    /**
     * Returns -1 for a missing key. checkAndRefreshConfig treats -1 as "not loaded yet".
     */
    public static int readIntPref(Context context, String key) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context, "flower_shareperfercens");
        return sp.getInt(key, -1);
    }

    /**
     * Writes into the same "flower_shareperfercens" preference file that readIntPref reads.
     */
    private static void savePref(Context context, String key, int value) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context, "flower_shareperfercens");
        sp.putInt(key, value);
    }

    /**
     * Any parse failure, including null or "", is logged and returns 0, so the caller cannot tell
     * a literal "0" from bad input.
     */
    public static long parseLongOrZero(String value) {
        long v = 0;
        try {
            v = Long.parseLong(value);
        } catch (Exception e) {
            Logger.e("FlowerService", e.getMessage());
        }
        return v;
    }

    /**
     * Shared by every AsyncTask entry point here. A cached pool adds threads on demand, so these
     * tasks can run in parallel instead of queuing behind one another.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Exposes the same pool, so outside tasks compete with these for its threads.
     */
    public static Executor getExecutor() {
        return executor;
    }

    /**
     * @param uid
     * @param callback
     */
    public static void loadUser(long uid, UserCallback callback) {
        // The uid is boxed as the single task param that UserQueryTask reads.
        new UserQueryTask(callback).executeOnExecutor(executor, Long.valueOf(uid));
    }

    /**
     * 加载用户名
     * @param uid
     * @param callback
     */
    public static void loadUserName(long uid, UserNameCallback callback) {
        // The uid is boxed as the single task param that UserNameQueryTask reads.
        new UserNameQueryTask(callback).executeOnExecutor(executor, Long.valueOf(uid));
    }
    
    /**
     * Starts two independent config requests, which may finish in either order. Each stores its
     * value on success. A failure is only logged, so that key keeps its previous value, which is
     * -1 after resetConfigs.
     */
    public static void loadConfigs(final Context context) {
        loadConfig("DAY_PER_RECEIVE_FLOWER_COUNT_BIRTH", new ConfigCallback() {
            
            @Override
            public void onError(Throwable e) {
                Logger.e("FlowerService", e.getMessage());
            }
            
            @Override
            public void onConfig(ConfigResult result) {
                // A value of -1 is skipped, since readIntPref already reports -1 when a key is
                // missing.
                if (-1 != result.getValue()) {
                    savePref(context, "day_per_receive_count_birth", result.getValue());
                }
            }
        });
        
        loadConfig("DAY_PER_RECEIVE_FLOWER_COUNT", new ConfigCallback() {
            
            @Override
            public void onError(Throwable e) {
                Logger.e("FlowerService", e.getMessage());
            }
            
            @Override
            public void onConfig(ConfigResult result) {
                // Same rule as the birthday limit: -1 is never written over the stored value.
                if (-1 != result.getValue()) {
                    savePref(context, "day_per_receive_count", result.getValue());
                }
            }
        });
    }
    
    /**
     * Stored under local_vip_level, which getVipLevel reads back.
     */
    public static void saveVipLevel(final Context context, int vipLevel) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context, "flower_shareperfercens");
        sp.putInt("local_vip_level", vipLevel);
    }
    
    /**
     * Writing -1 to both limits makes the next checkAndRefreshConfig reload them, whatever refresh
     * time is stored.
     */
    public static void resetConfigs(final Context context) {
        savePref(context, "day_per_receive_count_birth", -1);
        savePref(context, "day_per_receive_count", -1);
    }
    
    /**
     * Returns -1 when no level has been saved.
     */
    public static int getVipLevel(final Context context) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context, "flower_shareperfercens");
        int vipLevel = sp.getInt("local_vip_level", -1);
        return vipLevel;
    }
    
    /**
     * Returns 0 when no refresh time has been saved, and checkAndRefreshConfig treats 0 as "never
     * refreshed".
     */
    private static long getConfigUpdateTime(final Context context) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context, "flower_shareperfercens");
        long updateTime = sp.getLong("update_config_time", 0);
        return updateTime;
    }
    
   private static void saveConfigUpdateTime(final Context context, long updateTime) {
       SharedPreferencesUtil sp = new SharedPreferencesUtil(context, "flower_shareperfercens");
       sp.putLong("update_config_time", updateTime);
    } 
    
    /**
     * Reloads when either limit is -1, when no refresh time is stored, or when TimeUtil.getDayDiff
     * reports at least 1 between the stored time and now. The time is saved before the
     * asynchronous loads start. A failed load still leaves its limit at -1, so the next call tries
     * again.
     */
    public static void checkAndRefreshConfig(final Context context) {
        int onceLimit = readIntPref(context, "day_per_receive_count_birth");
        int dayLimit = readIntPref(context, "day_per_receive_count");
        long updateTime = getConfigUpdateTime(context);
        long currentTime = TimeUtil.getCurrentTime();
        // 配置缺失或距上次更新已满一天时重新加载
        if (-1 == onceLimit || -1 == dayLimit || 0 == updateTime || TimeUtil.getDayDiff(updateTime, currentTime) >= 1) {
            saveConfigUpdateTime(context, currentTime);
            loadConfigs(context);
        }
    }
    
    /**
     * 赠送鲜花
     * @param context
     * @param uid
     * @param amount
     * @param callback
     */
    public static void sendFlower2(final Context context, int flowerType, long uid, int amount, SendResultCallback callback) {
        // Same as sendFlowerWithMessage with an empty message.
        sendFlowerWithMessage(context, flowerType, uid, amount, "", callback);
    }

    /**
     * 赠送鲜花
     * @param context
     * @param uid
     * @param amount
     * @param message	添加用户消息（可以不提供，则为空字符串）
     * @param callback
     */
    public static void sendFlowerWithMessage(final Context context, int flowerType, long uid, int amount, final String message, SendResultCallback callback) {
        // The task keeps only the application context. uid and amount are packed as two Longs in
        // the order SendFlowerTask reads them.
        new SendFlowerTask(context.getApplicationContext(), flowerType, message, callback).executeOnExecutor(executor, Long.valueOf(uid), Long.valueOf(amount));
    }

    /**
     * 获取鲜花数量
     * @param context
     * @param uid
     * @param callback
     */
    public static void getFlowerCount(final Context context, int flowerType, long uid, FlowerCountCallback callback) {
        // Code 1 selects the per-uid amount branch of FlowerCountTask, with the uid as the second
        // param.
        new FlowerCountTask(context.getApplicationContext(), flowerType, callback).executeOnExecutor(executor, Long.valueOf(1), Long.valueOf(uid));
    }

    
    public static void getValidCount(final Context context,int flowerType,long uid, ValidCountCallback callback) {
    	// No task params are passed, because ValidCountTask takes its uid from the constructor.
    	new ValidCountTask(context.getApplicationContext(), flowerType, uid, callback).executeOnExecutor(executor);
    }

    /**
     * 获取当前用户的鲜花总数
     * @param context
     * @param callback
     */
    public static void getTotalFlowerCount(final Context context, int flowerType, FlowerCountCallback callback) {
        // Uses code 2, whose branch does not read the uid passed here. If reading the uid or
        // starting the task throws, the error is only logged and the callback is never invoked.
        try {
            final long myUid = GlobalSetting.getCurrentUserUid();
            new FlowerCountTask(context.getApplicationContext(), flowerType, callback).executeOnExecutor(executor, Long.valueOf(2), Long.valueOf(myUid));
        } catch (Exception e) {
            Logger.e("FlowerService", e.getMessage());
        }
    }

    /**
     * 发送给送心意
     * @param context
     * @param spData		送心意参数
     * @param callback
     */
    public static void mulSendFlower2(final Context context, final int flowerType, final SendFlowerPostData spData, final MulSendCallback callback) {
        // The flower type is sent to the SDK as a string. A value of 0 or less is resolved on the
        // IO thread through ConstDefine.getFlowerItemType with the caller's context, which is used
        // as given. The SDK's string reply is passed to onSuccess.
        Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
            	try {
					String result = BackpackManager.getInstance().getFlowerService().mulSendFlower(String.valueOf(flowerType <= 0 ? ConstDefine.getFlowerItemType(context) : flowerType), spData);
					subscriber.onNext(result);
					subscriber.onCompleted();
					
				} catch (DaoException e) {
					Logger.e("mulSendFlower fail", e.getMessage());
					subscriber.onError(e);
				}
                
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

            @Override
            public void call(String result) {
                // The callback is optional: with null, the send still happens and its outcome is
                // dropped.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable e) {
                // Receives the DaoException forwarded by subscriber.onError on the IO side.
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
    
    /**
     * 清除回赠鲜花列表
     * @param context
     * @param callback
     */
    public static void cleanGiveBackList2(final Context context, final int flowerType, final CleanCallback callback) {
        // Resolves the flower type the same way as mulSendFlower2, then returns the SDK's raw
        // string reply on the main thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String result = BackpackManager.getInstance().getFlowerService()
                            .cleanGiveBackList(String.valueOf(flowerType <= 0 ? ConstDefine.getFlowerItemType(context) : flowerType));
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    Logger.e("FlowerService", "清空回赠鲜花列表失败:" + e.getMessage());
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

            @Override
            public void call(String result) {
                // Called at most once, because the source emits a single value and then completes.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * 获取添加用户消息
     * @param context
     * @param toUid
     * @param callback
     */
    public static void getAskMessage2(Context context, long toUid, MsgCallback callback) {
        // Sends exactly two values so the ask_get_type length check passes. A toUid of 0 or less
        // makes the task use the current user.
        new MsgQueryTask(context.getApplicationContext(), callback).executeOnExecutor(executor, new String[] { "ask_get_type", String.valueOf(toUid) });
    }

    /**
     * 获取回馈消息
     * @param context
     * @param callback
     */
    public static void getThankMessage(Context context, MsgCallback callback) {
        // A single value is enough, since the thank_get_type branch has no length check.
        new MsgQueryTask(context.getApplicationContext(), callback).executeOnExecutor(executor, new String[] { "thank_get_type" });
    }

    /**
     * 设置或获取用户消息
     * @param context
     * @param operator
     * @param uidOrEmpty
     * @param msg
     */
    public static void queryMessage(Context context, String operator, String uidOrEmpty, String msg, MsgCallback callback) {
        // Always sends three values. The set operators therefore work, with uidOrEmpty and msg as
        // their two arguments, and thank_get_type works too. ask_get_type fails its two-value
        // check and yields null, while getAskMessage2 sends the two-value form.
        new MsgQueryTask(context.getApplicationContext(), callback).executeOnExecutor(executor, new String[] { operator, uidOrEmpty, msg });
    }

    /**
     * 获取指定时间段和状态的回赠数据
     * @param startTime
     * @param endTime
     * @param status
     * @param callback
     */
    public static void loadRebateData(final long startTime, final long endTime, final int status, final SendListCallback callback) {
    	// Reads the current uid on the IO thread, then queries local rebate rows for that user
    	// within the time range and status. Only SQLException is turned into onError.
    	Observable.create(new Observable.OnSubscribe<List<SendFlowerData>>() {
    		@Override
    		public void call(Subscriber<? super List<SendFlowerData>> subscriber) {
    			String currentUid = String.valueOf(GlobalSetting.getCurrentUserUid());    			
    			try {					
    				List<SendFlowerData> resultList = SendFlowerDataDao.getInstance().getRebateFlowerData(currentUid, startTime, endTime, status);
    					subscriber.onNext(resultList);
    					subscriber.onCompleted();
    			} catch (SQLException e) {
    				Logger.e("FlowerService", "查询数据失败:" + e.getMessage());    		
    				subscriber.onError(e);
    			}	
    		}
    	}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SendFlowerData>>() {
    		@Override
    		public void call(List<SendFlowerData> sflist) {
    			// The list is passed as the DAO returned it, with no copy or filtering.
    			if (callback != null) {
    				callback.onLoaded(sflist);
    			}
    		}    		    		    		
    	}, new Action1<Throwable>() {
    		@Override
    		public void call(Throwable e) {
    			if (callback != null) {
    				callback.onError(e);
    			}
    		}		
    	});
    }
    
    /**
     * 更新生日数据
     * @param attr
     */    
    public static void updateBirthData(final SendFlowerData attr) {
    		// Nothing is reported to the caller: success logs the number of updated rows, and
    		// failure prints the stack trace.
    		Observable.create(new Observable.OnSubscribe<Integer>() {
    			@Override
    			public void call(Subscriber<? super Integer> subscriber) {
    				try {
    					int updateNum = SendFlowerDataDao.getInstance().updateBirth(attr);
    					subscriber.onNext(updateNum);
    					subscriber.onCompleted();
    				} catch (SQLException e) {
    					Logger.e("FlowerService", e.getMessage());
    					subscriber.onError(e);
    				}
    			}
    		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
    			@Override
    			public void call(Integer num) {
    				Logger.e("FlowerService", "更新" + num + "条数据成功");
    			}
    			    			    		    			
    		}, new Action1<Throwable>() {
    			@Override
    			public void call(Throwable e) {
    				e.printStackTrace();    				
    			}    				
    		});    		    		    		    		    		    			    		
    	}

    /**
     * 恢复被再次标记为回赠的数据
     */
    public static void revertRebateData2(final SendFlowerPostData attr) {
    	// Runs revertRebateData on the IO thread. Both outcomes are only logged, and the emitted
    	// Object carries no data.
    	Observable.create(new Observable.OnSubscribe<Object>() {
    		@Override
    		public void call(Subscriber<? super Object> subscriber) {
    			try {
    				//恢复被标记为回赠的数据
    				SendFlowerDataDao.getInstance().revertRebateData(attr);
    				subscriber.onNext(new Object());
    				subscriber.onCompleted();
    			} catch (SQLException e) {
    				Logger.e("FlowerService", "恢复回赠数据失败" + e.getMessage());
    				subscriber.onError(e);
    			}

    		}
    	}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
    		@Override
    		public void call(Object obj) {
    			Logger.v("FlowerService", "恢复回赠数据成功");
    		}

    	}, new Action1<Throwable>() {
    		@Override
    		public void call(Throwable e) {
    			Logger.e("FlowerService", "恢复回赠数据失败" + e.getMessage());
    		}
    	});
    }

    /**
     * Applies updateRebateStatus to the whole list in one DAO call on the IO thread. The outcome
     * is only logged.
     */
    public static void updateRebateStatus2(final List<SendFlowerPostData> attr) {
    	Observable.create(new Observable.OnSubscribe<Object>() {
    		@Override
    		public void call(Subscriber<? super Object> subscriber) {
    			try {
    				// 更新本地回赠数据状态
    				SendFlowerDataDao.getInstance().updateRebateStatus(attr);
    				subscriber.onNext(new Object());
    				subscriber.onCompleted();
    			} catch (SQLException e) {
    				Logger.e("FlowerService", "更新本地回赠数据状态失败" + e.getMessage());
    				subscriber.onError(e);
    			}

    		}
    	}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
    		@Override
    		public void call(Object obj) {
    			Logger.v("FlowerService", "更新本地回赠数据状态成功");
    		}

    	}, new Action1<Throwable>() {
    		@Override
    		public void call(Throwable e) {
    			Logger.e("FlowerService", "更新本地回赠数据状态失败" + e.getMessage());
    		}
    	});
    }

    /**
     * 保存回赠信息到本地，并统计当前用户成功送出的鲜花数量
     * @param rebateList 传过来的数据
     * @param callback 返回统计结果
     */
    public static void saveRebateData(final List<SendFlowerData> rebateList, final RebateSaveCallback callback) {
    	// Counts only the records whose fromUid equals the current uid, and null entries are
    	// skipped. Status 0 with failed 0 adds getMount, while a non-zero status with failed 1
    	// sets the flag. For example, own records (0,0,mount 2), (0,0,mount 3) and (1,1,mount 1)
    	// give successSendFlowerAmount 5 and hasFalseSend 1. A status of 0 with failed 1 counts
    	// toward neither.
    	Observable.create(new Observable.OnSubscribe<Map<String, Integer>>() {
    		public void call(Subscriber<? super Map<String, Integer>> subscriber) {    			
    			Map<String, Integer> saveResult = null;    			    			
    			try {
    				saveResult = new ConcurrentHashMap<String, Integer>();
    				int successSendFlowerAmount = 0;
    				String tempFromUid = String.valueOf(GlobalSetting.getCurrentUserUid());
    				// Starts false and only ever turns true, once any own record has a non-zero
    				// status with failed == 1. An empty list therefore reports
    				// successSendFlowerAmount 0 and hasFalseSend 0.
    				boolean hasFalseSend = false;				
    				for (SendFlowerData sflist : rebateList) {
    					if (sflist != null && tempFromUid.equals(sflist.getFromUid())) {
    						if (sflist.getStatus() == 0 && sflist.getFailed() == 0) {
    							successSendFlowerAmount += sflist.getMount();
    						} else if (sflist.getStatus() != 0 && 1==sflist.getFailed()) {
    							hasFalseSend = true;
    						}
    					}
    				}
    				saveResult.put("successSendFlowerAmount", successSendFlowerAmount);
    				saveResult.put("hasFalseSend", hasFalseSend ? 1 : 0);
    				// The database write comes after counting. If it throws a SQLException, the
    				// computed map is discarded and only onError is delivered.
    				SendFlowerDataDao.getInstance().insertOrUpdateList(rebateList);
    				subscriber.onNext(saveResult);
    				subscriber.onCompleted();
    			} catch (SQLException e) {
    				Logger.e("FlowerService", "更新本地回赠鲜花数据失败:" + e.getMessage());
    				subscriber.onError(e);
    			}				
    		}

    	}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map<String, Integer>>() {
    		public void call(Map<String, Integer> saveResult) {
    			if (callback != null) {
    				callback.onSaved(saveResult);
    			}
    		}
    	}, new Action1<Throwable>() {
    		public void call(Throwable e) {
    			if (callback != null) {
    				callback.onError(e);
    			}
    		}
    	});
    }
    
    /**
     * Fetches one config by key on the IO thread and hands the result, or the DaoException, to the
     * callback on the main thread.
     */
    private static void loadConfig(final String key, final ConfigCallback callback) {
        Observable.create(new Observable.OnSubscribe<ConfigResult>() {

            @Override
            public void call(Subscriber<? super ConfigResult> subscriber) {
                try {
                    ConfigResult result = BackpackManager.getInstance().getConfigsService().getConfig(key);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    Logger.e("FlowerService", e.getMessage());
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ConfigResult>() {

            @Override
            public void call(ConfigResult result) {
                // The result is delivered as is. Filtering out -1 values is left to the callbacks
                // in loadConfigs.
                if (callback != null) {
                    callback.onConfig(result);
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
    
    /**
     * Deletes every local SendFlowerData row of the current user on the IO thread, then reports on
     * the main thread.
     */
    public static void deleteFlowerData(final DeleteCallback callback) {
    	Observable.create(new Observable.OnSubscribe<Object>() {
    		@Override
    		public void call(Subscriber<? super Object> subscriber) {
    			try {
    				String uid = String.valueOf(GlobalSetting.getCurrentUserUid());
    				SendFlowerDataDao.getInstance().deleteOneUserFlowerData(uid);
    				subscriber.onNext(new Object());
    				subscriber.onCompleted();
    			} catch (SQLException e) {
    				Logger.e("FlowerService", "删除数据失败" + e.getMessage());
    				subscriber.onError(e);
    			}
    		}
    	}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
    		@Override
    		public void call(Object obj) {
    			if (callback != null)
    				callback.onSuccess(obj);
    		}
    	}, new Action1<Throwable>() {
    		@Override
    		public void call(Throwable e) {
    			if (callback != null)
    				callback.onError(e);
    		}
    	});
    }
    
    /**
     * onSuccess gets a fresh placeholder Object that carries no data.
     */
    public static interface DeleteCallback {
    	void onSuccess(Object obj);

    	void onError(Throwable e);
    }

    /**
     * Runs synchronously on the calling thread. It reads the send-status row for the pair of
     * current uid and uid. A missing row or any exception gives false.
     */
    public static boolean isFlowerSent(long uid) {
        boolean sent = false;
        try {
            FlowerSendStatus status = new FlowerSendStatusDao().getData(GlobalSetting.getCurrentUserUid(), uid);
            if (status != null) {
                sent = status.isSend();
            }
        } catch (Exception e) {
            Logger.e("FlowerService", e.getMessage());
        }
        return sent;
    }
    
    /**
     * Negative counts are clamped to 0. The value goes both to GlobalSetting.flowerLeft and to a
     * preference key that joins "flower_left", the current uid and the local flower item type, so
     * each user and type keeps its own count.
     */
    public static void saveFlowerLeft(Context context, int left) {
        if (left < 0) {
            left = 0;
        }
        GlobalSetting.flowerLeft = left;
        String key = "flower_left" + GlobalSetting.getCurrentUserUid() + ConstDefine.getFlowerItemTypeFromLocal(context);
        SharedPreferencesUtil perferences = new SharedPreferencesUtil(context, "flower_shareperfercens");
        perferences.putInt(key, left);
    }
    
    /**
     * The in-memory copy is returned while it is positive. At 0 or below, it is reloaded from the
     * per-user, per-type preference, which defaults to 0. Because 0 also means "not cached", a
     * saved count of 0 is read from preferences again on every call.
     */
    public static int getFlowerLeft(Context context) {
        if (GlobalSetting.flowerLeft <= 0) {
            String key = "flower_left" + GlobalSetting.getCurrentUserUid() + ConstDefine.getFlowerItemTypeFromLocal(context);
            SharedPreferencesUtil perferences = new SharedPreferencesUtil(context, "flower_shareperfercens");
            GlobalSetting.flowerLeft = perferences.getInt(key, 0);
        }
        return GlobalSetting.flowerLeft;
    }
    
    /**
     * Text takes priority. A non-empty "message" gives type 0 with that text. Otherwise a
     * non-empty "voice_message" value is parsed again as a JSON object, giving type 1 with
     * dentryId stored as the text plus md5, size and duration. Empty input, neither field present,
     * or malformed JSON returns null.
     */
    public static FlowerMsgSet parseMsgSet(String result) {
        FlowerMsgSet mSet = null;
        if (!TextUtils.isEmpty(result)) {
            mSet = new FlowerMsgSet();
            try {
                JSONObject jObj = new JSONObject(result);
                String msg = jObj.optString("message", "");
                String voice = jObj.optString("voice_message", "");
                if (!TextUtils.isEmpty(msg)) {
                    mSet.setMsgType(0);
                    mSet.setMsgText(msg);
                } else if (!TextUtils.isEmpty(voice)) {
                    mSet.setMsgType(1);
                    JSONObject voice_obj = new JSONObject(voice);
                    mSet.setMsgText(voice_obj.optString("dentryId"));
                    mSet.setMd5(voice_obj.optString("md5"));
                    mSet.setSize(voice_obj.optLong("size"));
                    mSet.setDuration(voice_obj.optLong("duration"));
                } else {
                    mSet = null;
                }
            } catch (JSONException e) {
                Logger.e("FlowerService", e.getMessage());
                mSet = null;
            }
        }
        return mSet;
    }
}
