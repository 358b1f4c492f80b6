/*
 * Offers static entry points for file transfer. getDownloadUrlByDentryId wraps a synchronous
 * CSClient call in an Observable. queryBuilder and taskBuilder return a new builder on every call.
 * Each @Return annotation holds the text of the expression its method returns.
 */
package nd.sdp.android.im.transmit_sdk;

import android.support.annotation.NonNull;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.obj.CSClient;

import nd.sdp.android.im.transmit_sdk.query.impl.TransmitQueryBuilder;
import nd.sdp.android.im.transmit_sdk.query.interfaces.ITransmitQueryBuilder;
import nd.sdp.android.im.transmit_sdk.task.impl.builder.TransmitTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ITaskBuilder;

import rx.Observable;
import rx.Subscriber;

/**
 * 传输管理类
 */
public class TransmitManager {
    /**
     * Tag string for this transfer module.
     */
    public final static String TAG = "FILE_TRANSMIT";

    /**
     * Holds no state, since every member is static. The Boolean.FALSE branch never runs.
     */
    public TransmitManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Return("CSClient.getDownloadUrlByDentryId(serviceName,dentryId,size,iGetToken,iGetSession)")
    public static Observable<String> getDownloadUrlByDentryId(final String serviceName,
                                                              final String dentryId,
                                                              final int size,
                                                              final IGetToken iGetToken,
                                                              final IGetSession iGetSession) {
        // The work is deferred: each subscription calls CSClient again, on whatever thread the
        // subscriber subscribes on.
        return Observable.create(new Observable.OnSubscribe<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                String downLoadUrl = null;
                // Emits exactly one item per subscription, the URL or null, and then completes.
                // Exceptions become a null item rather than onError, so subscribers must check for
                // null.
                try {
                    downLoadUrl = CSClient.getDownloadUrlByDentryId(serviceName, dentryId,
                            size, iGetToken, iGetSession);
                    subscriber.onNext(downLoadUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        });
    }

    @Return("new TransmitQueryBuilder()")
    public static ITransmitQueryBuilder queryBuilder() {
        // Returns a new builder each time, so builders share no state.
        return new TransmitQueryBuilder();
    }

    @Return("new TransmitTaskBuilder(serviceName)")
    public static ITaskBuilder taskBuilder(@NonNull String serviceName) {
        // A new task builder is bound to the given service name.
        return new TransmitTaskBuilder(serviceName);
    }
}
