package retrofit.http.subscribers;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import rx.Subscriber;

/**
 * Stand-in for the in-house Retrofit helper: shows a progress dialog (unless told not to) while a
 * call runs, hands the result to the next-listener, and a failure to the error listener or, when
 * there is none, to a toast.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    private final SubscriberOnNextListener<T> onNext;
    private final SubscriberOnErrorListener onError;
    private final Context context;
    private final boolean showProgress;
    private ProgressDialog dialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> onNext, SubscriberOnErrorListener onError, Context context) {
        this(true, onNext, onError, context);
    }

    public ProgressSubscriber(boolean showProgress, SubscriberOnNextListener<T> onNext,
            SubscriberOnErrorListener onError, Context context) {
        this.showProgress = showProgress;
        this.onNext = onNext;
        this.onError = onError;
        this.context = context;
    }

    @Override
    public void onStart() {
        if (showProgress && context != null) {
            dialog = ProgressDialog.show(context, null, null, true, true);
        }
    }

    @Override
    public void onNext(T t) {
        if (onNext != null) {
            onNext.onNext(t);
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        if (onError != null) {
            onError.onError(e);
        } else if (context != null) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
