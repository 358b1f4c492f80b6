/*
 * Callback for a request answered as raw text: the body on success, an error string otherwise.
 */
package nd.sdp.common.leaf.core.http;

/**
 * {@link HttpRest} 请求结果回调，在请求线程上调用
 */
public interface Response {

    void onSuccess(String data);

    void onError(String error);
}
