/*
 * Fragment base class that wraps Observables the same way as the Activity and DialogFragment
 * versions. bind returns a chain that works on the io scheduler, delivers on the main thread, ends
 * with the fragment lifecycle and turns errors into a LeafException carrying an ErrorMessage.
 * request subscribes at once and sends items to onSuccess and errors to onError as ErrorMessage.
 * Error strings are looked up through getActivity().getApplicationContext() when the error
 * arrives, so the fragment must still have its activity then.
 */
package nd.sdp.common.leaf.core.base;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fragment基类，提供绑定生命周期的 Observable 处理与请求方法
 */
public abstract class BaseRxFragment extends RxFragment {

    public BaseRxFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 绑定 Observable 生命周期并处理异常
     *
     * @param observable 被绑定的Observable
     * @param <T>
     *
     * @return 被绑定后处理的Observable
     */
    protected <T> Observable<T> bind(Observable<T> observable) {
        // The lifecycle binding comes first so the fragment's lifecycle can end the whole chain,
        // and the error mapping follows observeOn, so it runs on the main thread.
        return observable
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<? extends T> call(Throwable throwable) {
                        // BaseHelper.getThrowable leaves an existing LeafException as it is and
                        // wraps anything else.
                        return Observable.error(
                                BaseHelper.getThrowable(getActivity().getApplicationContext(), throwable));
                    }
                })
                .asObservable();
    }

    /**
     * 订阅绑定Fragment生命周期，并处理异常
     * <p>
     * 订阅异常时回调{@link ResultResponse#onError(ErrorMessage)}
     *
     * @param observable 被绑定的Observable
     * @param response   订阅结果回调{@link ResultResponse#onSuccess(Object)}
     * @param <T>
     */
    protected <T> void request(Observable<T> observable, final ResultResponse<T> response) {

        // This repeats bind's scheduling but subscribes internally, with the error conversion done
        // in onError.
        observable
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<T>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    // Completion is dropped, so a stream that completes with no items produces no
                    // callback at all.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        response.onError(BaseHelper.getErrorMessage(getActivity().getApplicationContext(), e));
                    }

                    @Override
                    public void onNext(T o) {
                        // Called once for each emitted item on the main thread.
                        response.onSuccess(o);
                    }
                });
    }
}
