package retrofit.http.subscribers;

/** Stand-in for the in-house Retrofit helper: receives the failure of a call. */
public interface SubscriberOnErrorListener {
    void onError(Throwable e);
}
