/*
 * Holds the latest value of type T and pushes each new value to subscribers through an RxJava
 * BehaviorSubject, so a subscriber that joins late first receives the most recent value set.
 * Producers call set for each value and end the stream with onComplete or onError. Consumers
 * subscribe via asObservable or read the stored field with get.
 */
package nd.sdp.android.im.transmit_sdk.common.bean;

import com.nd.sdp.android.unclemock.annotations.Else;
import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.Setter;
import com.nd.sdp.android.unclemock.annotations.Verifies;
import com.nd.sdp.android.unclemock.annotations.defaultValue.DefaultValue;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * 保存最新的值，并通过BehaviorSubject推送
 *
 */

public class BehaviorBean<T> {

    @DefaultValue("BehaviorSubject.create()")
    private final BehaviorSubject<T> mBehaviorSubject = BehaviorSubject.create();

    /**
     * Copy of the last value passed to set; null until set is first called, and it is not cleared
     * by onComplete or onError.
     */
    private T mBean;

    private Observable<T> mSample;

    public BehaviorBean() {
        // 永不执行，仅保留对Hack的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Return(ELSE = @Else("mSample"), IF = @If(condition = "mSample == null", value = "mBehaviorSubject.asObservable()"), isNeedTestInnerObservable = false)
    public Observable<T> asObservable() {
        // The read-only view is created on first call and cached in mSample, so repeated calls
        // return the same Observable instance.
        if(mSample == null) {
            mSample = mBehaviorSubject.asObservable();
        }
        return mSample;
    }

    @Deprecated
    @Return("mBean")
    public T get() {
        return mBean;
    }

    @Verifies(simpleVerifies = "mBehaviorSubject.onCompleted()")
    public void onComplete() {
        mBehaviorSubject.onCompleted();
    }

    @Verifies(simpleVerifies = "mBehaviorSubject.onError(e)")
    public void onError(Exception e) {
        mBehaviorSubject.onError(e);
    }

    @Setter(to = "mBean", simpleVerifies = "mBehaviorSubject.onNext(bean)")
    public void set(T bean) {
        // The field is written before onNext, so a subscriber that calls get while handling the
        // emission already sees the new value.
        mBean = bean;
        mBehaviorSubject.onNext(bean);
    }

}
