/*
 * Resolves the target id for a channel and keeps it in an in-memory map for the life of the
 * process. Both public entry points fetch through requestChannelTargetId, which stamps each item
 * with the user id and channel, writes it to the local database, then delivers it on the Android
 * main thread. initChannelTargetId fills the map and, on a null item or an error, retries and
 * finally falls back to the stored row. getChannelTargetId answers a callback from the map or from
 * a single request, without retrying. The singleton and its retry counter are shared by every
 * channel.
 */
package com.nd.hy.android.elearning.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChannelTargetIdUtil extends BaseEleDataManager {

    private static ChannelTargetIdUtil sharedInstance;

    /**
     * Keys are channels and values are target ids; both entry points add entries and none are ever
     * removed.
     */
    private HashMap<String, String> channelTargetIds = new HashMap<>();

    /**重试次数**/
    private int retryCount;

    private ChannelTargetIdUtil() {

    }

    public static ChannelTargetIdUtil getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ChannelTargetIdUtil();
        }
        return sharedInstance;
    }

    /**
     * 初始化ChannelTargetId
     *
     */
    public void initChannelTargetId(final String channel) {
        requestChannelTargetId(channel).subscribe(new Action1<TargetIdItem>() {
            @Override
            public void call(TargetIdItem targetIdItem) {
                handleTargetIdItem(targetIdItem);
            }

            public void handleTargetIdItem(TargetIdItem targetIdItem) {
                if (targetIdItem != null) {
                    channelTargetIds.put(channel, targetIdItem.getTargetId());
                    // A success resets the shared counter so the next failure starts again with a
                    // full set of retries.
                    retryCount = 0;
                } else {
                    // The counter goes up only after the new request is issued; starting from 0,
                    // failures at counts 0, 1 and 2 each issue a retry, and the failure at count 3
                    // reads the database instead.
                    if (retryCount < 3) {
                        initChannelTargetId(channel);
                        retryCount++;
                    } else {
                        String targetId = loadChannelTargetIdFromDb(channel);
                        // An empty stored id leaves the channel out of the map, so a later
                        // getChannelTargetId call requests it again.
                        if (!TextUtils.isEmpty(targetId)){
                            channelTargetIds.put(channel, targetId);
                        }
                        retryCount = 0;
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            // Errors follow the same retry-then-database path as a null item.
            public void handleError(Throwable throwable) {
                if (retryCount < 3) {
                    initChannelTargetId(channel);
                    retryCount++;
                } else {
                    String targetId = loadChannelTargetIdFromDb(channel);
                    if (!TextUtils.isEmpty(targetId)) {
                        channelTargetIds.put(channel, targetId);
                    }
                    retryCount = 0;
                }
            }
        });
    }

    /**
     * Answers from the cache when the channel is present, otherwise it requests and caches the id.
     * onFailed is called for an empty channel, a request error or a null item.
     */
    public void getChannelTargetId(final String channel, @NonNull final ChannelTargetIdCallback callback) {
        if (!TextUtils.isEmpty(channel)){
            // A cached channel is answered synchronously inside this call; otherwise the callback
            // runs later on the main thread.
            if (channelTargetIds.isEmpty() || !channelTargetIds.containsKey(channel)) {
                // The request uses the caller's channel, and the reply is cached under it.
                requestChannelTargetId(channel).subscribe(new Action1<TargetIdItem>() {
                    @Override
                    public void call(TargetIdItem targetIdItem) {
                        handleTargetIdItem(targetIdItem);
                    }

                    public void handleTargetIdItem(TargetIdItem targetIdItem) {
                        if (targetIdItem != null) {
                            channelTargetIds.put(channel, targetIdItem.getTargetId());
                            callback.onSuccess(targetIdItem.getTargetId());
                        } else {
                            callback.onFailed("Empty TargetIdItem!");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // The message passed to onFailed can be null when the throwable carries
                        // none.
                        callback.onFailed(throwable.getMessage());
                    }
                });
            } else {
                callback.onSuccess(channelTargetIds.get(channel));
            }
        }else {
            callback.onFailed("Invalid Channel Data!");
        }
    }

    /**
     * getChannelTargetId reports its result through one of these two methods; if nothing is cached
     * and the request completes without an item, neither is called.
     */
    public interface ChannelTargetIdCallback {
        void onFailed(String error);

        void onSuccess(String targetId);
    }

    /**
     * 请求ChannelTargetId接口
     *
     */
    private Observable<TargetIdItem> requestChannelTargetId(final String channel) {
        // doOnNext sits before observeOn, so the item is stamped and written to the database
        // before it reaches the main-thread handlers in the callers.
        Observable<TargetIdItem> observable = getOldClientApi()
                .getChannelTargetId(ElearningDataModule.PLATFORM.getProjectId(), channel)
                .doOnNext(new Action1<TargetIdItem>() {
                    @Override
                    public void call(TargetIdItem targetIdItem) {
                        handleTargetIdItem(targetIdItem);
                    }

                    public void handleTargetIdItem(TargetIdItem targetIdItem) {
                        if (targetIdItem != null) {
                            targetIdItem.setUserId(BaseEleDataManager.getUserId());
                            targetIdItem.setChannel(channel);
                            // The criteria use the same user_id and mChannel columns that
                            // loadChannelTargetIdFromDb selects by.
                            new ModelDao<>(TargetIdItem.class,
                                    new ProviderCriteria("user_id", BaseEleDataManager.getUserId()).addEq("mChannel", channel))
                                    .update(targetIdItem);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }


    /**
     * 从本地数据库获取ChannelTargetId，可能为空
     *
     * @return ChannelTargetId
     */
    private String loadChannelTargetIdFromDb(String key) {
        // Any failure during the query is swallowed and reported as an empty string, the same
        // value returned for a missing row.
        String targetId = "";
        try {
            String selection = SelectionUtil.getSelectionByColumns("user_id", "mChannel");
            String userId = BaseEleDataManager.getUserId();
            // The arguments must follow the column order given to getSelectionByColumns: user id
            // first, then the channel.
            String[] selectionArgs = {userId, key};
            TargetIdItem item = new Select().from(TargetIdItem.class)
                    .where(selection, selectionArgs).executeSingle();
            targetId = item != null ? item.getTargetId() : "";
        } catch (Exception e) {
            e.printStackTrace();
            targetId = "";
        }
        return targetId;
    }
}
