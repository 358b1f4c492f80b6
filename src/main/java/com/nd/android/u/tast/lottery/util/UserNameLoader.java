/*
 * Fills a TextView with a user's display name, taking it from the in-memory user cache when
 * present. Otherwise it shows a name built from the bare uid at once, loads the user on an IO
 * thread and sets the loaded name on the main thread. The tag argument guards recycled views: the
 * late result is applied only while the view's tag still equals it.
 */
package com.nd.android.u.tast.lottery.util;

import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户名加载器
 */
public class UserNameLoader {
    /**
     * Created eagerly as the single instance; it holds no state.
     */
    private static UserNameLoader instance = new UserNameLoader();
    
    public static UserNameLoader getInstance() {
        return instance;
    }
    private UserNameLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据uid显示用户名，内存中没有时异步加载
     *
     * @param tView
     * @param uid
     * @param tag 用于避免控件复用时填充错误数据，不需要时可传null
     */
    public void bindUserName(final TextView tView, final long uid, final Object tag) {
        UCUserCacheManager ucMgr = UCUserCacheManager.getInstance();

        User userInfo = ucMgr.userInfoFromMemoryWithUid(uid);
        if(userInfo == null) {
            // Placeholder from a User holding only the uid, shown until the load finishes.
            tView.setText(UserHelper.getUserDisplayName(new User(uid)));
            Observable.create(new Observable.OnSubscribe<User>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super User> subscriber) {
                    try {
                        UCUserCacheManager ucMgr = UCUserCacheManager.getInstance();
                        // Runs on the IO scheduler because of subscribeOn; the result is delivered
                        // on the main thread.
                        User userInfo = ucMgr.userInfoSyncWithUid(uid);
                        subscriber.onNext(userInfo);
                        subscriber.onCompleted();
                    } catch (DaoException e) {
                        // On a DaoException, neither onNext nor onCompleted is sent, so the
                        // placeholder name stays.
                        e.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<User>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {}

                @Override
                public void onNext(User user) {
                    showUser(user);
                }

                protected void showUser(User user) {
                    // With a null tag the view is always updated. Otherwise the caller must
                    // already have set tView's tag to the same object; a view since rebound to
                    // another tag is left alone.
                    if (tag == null) {
                        tView.setText(UserHelper.getUserDisplayName(user));
                    } else {
                        if (tView.getTag() != null && tView.getTag().equals(tag)) {
                            tView.setText(UserHelper.getUserDisplayName(user));
                        }
                    }
                }

            });
        } else {
            tView.setText(UserHelper.getUserDisplayName(userInfo));
        }
    }
}
