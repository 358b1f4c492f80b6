/*
 * Static version of request for code without a lifecycle owner. There is no bindToLifecycle, so
 * the subscription lasts until the Observable completes or fails. Errors are resolved against the
 * context stored by init.
 */
package nd.sdp.common.leaf.core.base;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtil {
    /**
     * Shared by all request calls and used only to look up error strings; init must run before any
     * request reports an error.
     */
    static Context context;

    RxUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keeps the given context in a static field for the life of the process; a later call replaces
     * it.
     */
    public static void init(Context context) {
        RxUtil.context = context;
    }

    public static <T> void request(Observable<T> observable, final ResultResponse<T> response) {
        // Same io-to-main-thread scheduling as the base classes, but nothing ties it to a screen's
        // lifecycle.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<T>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The raw throwable is converted here, so a LeafException keeps its stored
                        // message and any other error is classified by BaseHelper.
                        response.onError(BaseHelper.getErrorMessage(context, e));
                    }

                    @Override
                    public void onNext(T o) {
                        response.onSuccess(o);
                    }
                });

    }
}
