/*
 * A callback pair for asynchronous HTTP calls: a failure gets an HTTPException, a success gets a
 * result of type T.
 */
package nd.erp.sdk.http;

/**
 * 模块名称：http请求异步回调接口<br>
 * @category nd.erp.sdk
 */
public interface IHTTPListener<T> {
	public void onException(Object sender, HTTPException he);

	public void onSuccess(Object sender, T result);
}
