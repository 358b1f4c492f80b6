package nd.erp.sdk.http;

import android.net.Uri;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 模块名称：HTTP客户端<br>
 * 说明：http请求工具类。<br>
 * @category nd.erp.sdk
 */
public interface IHttpClient {
	/**
	 * 获取带QueryString的请求地址
	 * @return
	 */
	public Uri getUriWithQueryString();

	/**
	 * 一般不使用该方法
	 * 设置服务器地址前缀
	 */
	IHttpClient setServerUrlPrefix(String prefix);

	/**
	 * 设置http请求要在url之后拼接的字符串
	 */
	IHttpClient setAppendUrl(String url);

	/**
	 * 如果<br> 
	 * 设置了fullLoginUrl则忽略服务器地址前缀ServerUrlPrefix，LoginUrl<br>
	 * 未设置fullLoginUrl则拼接字符作为登录地址
	 * @param uri
	 */
	IHttpClient setFullUrl(Uri uri);

	/**
	 * 如果<br> 
	 * 设置了fullLoginUrl则忽略服务器地址前缀ServerUrlPrefix，LoginUrl<br>
	 * 未设置fullLoginUrl则拼接字符作为登录地址
	 * @param url
	 */
	IHttpClient setFullUrl(String url);

	/**
	 * 设置queryString
	 * @param strName
	 * @param strValue
	 */
	IHttpClient setQueryString(String strName, String strValue);

	/**
	 * 设置querystring
	 * 
	 * @param params
	 */
	IHttpClient setQueryStrings(List<NameValuePair> params);

	/**
	 * Map overload of setQueryStrings. A Map holds each name once, so use the List form for
	 * repeated parameter names.
	 */
	IHttpClient setQueryStrings(Map<String, String> params);

	/**
	 * 设置http请求头
	 * 
	 * @param name
	 * @param value
	 */
	IHttpClient setHeader(String name, String value);

	/**
	 * 设置http请求头
	 * 
	 * @param headers
	 */
	IHttpClient setHeaders(Map<String, String> headers);

	/**
	 * 设置超时时长，单位：毫秒
	 * @param millisecond
	 */
	IHttpClient setConnectTimeout(int millisecond);
	
	/**
	 * 设置超时时长，单位：毫秒
	 * @param millisecond
	 */
	IHttpClient setReadTimeout(int millisecond);

	/**
	 * 如果请求是POST格式，将参数转成字符串放入http的body中。
	 */
	IHttpClient setJsonBody(Object obj);

	/**
	 * 设置http请求的body字符串
	 * @param body
	 */
	IHttpClient setBodyString(String body);
	/**
	 * 设置http请求方式：GET或POST
	 */
	IHttpClient setHttpMethod(HTTPMethod httpMethod);

	/**
	 * Blocking send. Failures arrive as HTTPException, not through a listener.
	 */
	IResponseInfo send() throws HTTPException;

	/**
	 * Non-blocking form of send(); the response goes to the listener instead of being returned.
	 */
	void sendAsync(IHTTPListener<IResponseInfo> iNdHttpListener);

	/**
	 * Blocking send that returns the response as a string.
	 */
	String sendForString() throws HTTPException;

	/**
	 * @param iNdHTTPListener 异步回调
	 */
	void sendAsyncForString(IHTTPListener<String> iNdHTTPListener)
			throws HTTPException;

	/**
	 * @param cls 返回值类型
	 */
	<T> T send(Class<T> cls) throws HTTPException;

	/**
	 * @param cls 返回值类型
	 * @param successListener 异步回调
	 */
	<T> void sendAsync(Class<T> cls, IHTTPListener<T> successListener)
			throws HTTPException;

	/**
	 * @param cls 返回值类型
	 */
	<T> List<T> sendForList(Class<T> cls)
			throws HTTPException;

	/**
	 * @param cls 返回值类型
	 * @param iNdHTTPListener 异步回调
	 */
	<T> void sendAsyncForList(Class<T> cls,
			IHTTPListener<List<T>> iNdHTTPListener)
			throws HTTPException;
}
