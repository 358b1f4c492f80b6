package retrofit.http.subscribers;

/** Stand-in for the in-house Retrofit helper: receives the result of a call. */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
