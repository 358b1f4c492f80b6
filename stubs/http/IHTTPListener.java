package http;

/** Stand-in for the in-house HTTP client: the answer of an asynchronous call. */
public interface IHTTPListener<T> {
    void onException(Object sender, HTTPException he);

    void onSuccess(Object sender, T result);
}
