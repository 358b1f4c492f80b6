/*
 * Keeps one shared, static NDJSONRequest and a shared header map, and gives static methods that
 * send GET or POST requests and upload files through it. Every send overload swaps a null
 * HttpParams for an empty one, turns it into name-value pairs and hands off to the matching
 * NDJSONRequest method. Overloads without a body use requestMethod; overloads with a body use
 * "POST". setHeaderByUserInfo and setAuthrizationFailListener change shared state and then rebuild
 * the request through intialNDJSONRequest. That rebuilt request is the one that hands 401 and 405
 * responses to the auth-failure listener.
 */
package com.erp.service.common;

import android.util.Log;

import com.erp.service.entity.UploadResult;
import com.erp.service.util.JSONHelper;
import com.erp.service.util.net.HttpParams;
import com.erp.service.util.net.NDHttpRequest;
import com.erp.service.util.net.NDJSONRequest;
import com.erp.service.util.net.OnResponsedListener;
import com.erp.service.util.net.UploadProgressListener;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class BizJSONRequest {
	/**
	 * Every request built in this class is given this same map instance, so entries added by
	 * setHeaderByUserInfo are in the map that the next built request receives.
	 */
	private static Map<String, String> defaultHeader = initialHeader();
	/**
	 * This first instance is built without a response listener. The 401/405 handling is attached
	 * only after clearHeader, setAuthrizationFailListener or setHeaderByUserInfo replaces it with
	 * one from intialNDJSONRequest.
	 */
	private static NDJSONRequest request = new NDJSONRequest(defaultHeader);
	/**
	 * Method used by every overload that sends no body; it is not reassigned anywhere in this
	 * class.
	 */
	private static String requestMethod = "GET";
	private static OnAuthrizationFailListener onAuthrizationFailListener;
	private static final String TAG = "BizJSONRequest";

	public BizJSONRequest() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void clearHeader() {
		// Rebuilds the request from the current defaultHeader with the response listener attached;
		// the entries already in the header map are left in place.
		request = intialNDJSONRequest();
	}

	public static NDHttpRequest getCurrentHttpRequest() {
		return request;
	}

	public static Map<String, String> getReqHeader() {
		return defaultHeader;
	}

	private static Map<String, String> initialHeader() {
		Map<String, String> header = new HashMap<String, String>();
		// Fixed starting values; userId and USERGUID are added later by setHeaderByUserInfo.
		header.put("OSTYPE", "android");
		header.put("CompanyCode", "100");//企业编号
		header.put("Nd-CompanyId", "100");//在线企联：企业编号

		return header;
	}

	/**
	 * 初始化NDJSONRequest的时候，设置反回值回调的监听器
	 */
	protected static NDJSONRequest intialNDJSONRequest() {
		NDJSONRequest request = new NDJSONRequest(defaultHeader);
		request.setResponseListener(new OnResponsedListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public HttpResponse onResponsed(HttpClient httpClient,
					HttpUriRequest httpRequest, HttpResponse httpResp) {
				int statusCode = httpResp.getStatusLine().getStatusCode();
				httpResp.getStatusLine().getReasonPhrase();
				// 401*说明未授权，或用户名密码错误 *405*说明没有key
				if (statusCode == 405 || statusCode == 401) {

					// The static listener is read when each response arrives, so a listener set
					// later still applies. Whatever it returns replaces the response handed back
					// to NDJSONRequest. With no listener, the original response is returned and
					// only a debug line is logged.
					if (BizJSONRequest.onAuthrizationFailListener != null) {
						httpResp = BizJSONRequest.onAuthrizationFailListener
								.OnAuthrizationFail(httpClient, httpRequest,
										httpResp);
					}
                    else
                    {
						Log.d(TAG, "onAuthrizationFailListener 验证失败操作为null" );
					}
				}
				return httpResp;
			}
		});
		return request;
	}

	public static String send(String pathAndQuery, HttpParams params)
			throws Exception {

		// A null params argument means no query parameters; every overload below applies the same
		// rule.
		if (params == null) {
			params = new HttpParams();
		}

		return request
				.send(pathAndQuery, params.toNameValuePairs(), requestMethod,
						null).toString();
	}

	/**
	 * 以POST方式发送请求
	 * @param content 请求体内容
	 */
	public static String send(String pathAndQuery, HttpParams params,
			Object content) throws Exception {
		if (params == null) {
			params = new HttpParams();
		}

		// The body is turned into an entity by request.getStringEntity and always sent as POST,
		// whatever requestMethod holds.
		return request
				.send(pathAndQuery, params.toNameValuePairs(), "POST",
						request.getStringEntity(content)).toString();

	}

	public static <T> T sendForEntity(String pathAndQuery, HttpParams params,
			Class<T> cls) throws Exception {
		if (params == null) {
			params = new HttpParams();
		}

		// The entity overloads split the same way as send: null content with requestMethod, or the
		// given content with "POST".
		return request.sendForEntity(pathAndQuery, params.toNameValuePairs(),
				null, requestMethod, cls);
	}

	public static <T> T sendForEntity(String pathAndQuery, HttpParams params,
			Object content, Class<T> cls) throws Exception {
		if (params == null) {
			params = new HttpParams();
		}
		return request.sendForEntity(pathAndQuery, params.toNameValuePairs(),
				content, "POST", cls);
	}

	public static <T> List<T> sendForEntityList(String pathAndQuery,
			HttpParams params, Class<T> cls) throws Exception {
		if (params == null) {
			params = new HttpParams();
		}
		return request.sendForEntityList(pathAndQuery,
				params.toNameValuePairs(), null, requestMethod, cls);
	}

	public static <T> List<T> sendForEntityList(String pathAndQuery,
			HttpParams params, Object content, Class<T> cls) throws Exception {
		if (params == null) {
			params = new HttpParams();
		}

		return request.sendForEntityList(pathAndQuery,
				params.toNameValuePairs(), content, "POST", cls);
	}

	public static JSONArray sendForJSONArray(String pathAndQuery,
			HttpParams params) throws Exception {
		if (params == null) {
			params = new HttpParams();
		}
		return request.sendForJSONArray(pathAndQuery,
				params.toNameValuePairs(), null, requestMethod);
	}

	public static JSONObject sendForJSONObject(String pathAndQuery,
			HttpParams params) throws Exception {
		if (params == null) {
			params = new HttpParams();
		}

		return request.sendForJSONObject(pathAndQuery,
				params.toNameValuePairs(), null, requestMethod);
	}

	public static void setAuthrizationFailListener(
			OnAuthrizationFailListener listener) {
		// Rebuilding makes the current request carry the handler that consults this field.
		onAuthrizationFailListener = listener;
		request = intialNDJSONRequest();
	}

	public static void setHeaderByUserInfo(String userId, String userGuid) {
		// 用户ID为空时使用"0"
		String uid = userId == null || userId.isEmpty() ? "0" : userId;
		// userGuid is stored as given, null included; only userId gets a fallback. For example,
		// ("", g) stores userId "0".
		defaultHeader.put("USERGUID", userGuid);
		defaultHeader.put("userId", uid);
		// A new request is built so it is constructed with the updated header map.
		request = intialNDJSONRequest();
	}

	/**
	 * 上传接口
	 * 
	 * @param pathAndQuery
	 *            上传地址
	 * @param headerParams
	 *            参数
	 * @param file
	 *            文件
	 * @param segStart
	 *            开始上传的位置
	 * @param myListener
	 *            上传进度监听
	 * @return 上传结果，失败时为null
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws AuthenticationException
	 */
	public static UploadResult upload(String pathAndQuery,
			HttpParams headerParams, File file, long segStart,
			UploadProgressListener myListener) throws ClientProtocolException,
			IOException, AuthenticationException {
		// Any exception during the upload or the parsing, including the declared ones, is caught
		// and logged, so failure shows up as a null return.
		UploadResult result = null;
		try {
			result = (UploadResult) JSONHelper.deserialize(UploadResult.class,
					request.upload(pathAndQuery,
							headerParams.toNameValuePairs(), file, segStart,
							myListener).toString());
		} catch (Exception e) {
			Log.e("BizJSONRequest", e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 续传时需传上次返回的结果，否则按第一次上传处理。
	 * 
	 * @param pathAndQuery
	 *            上传地址
	 * @param file
	 *            文件
	 * @param prevResult
	 *            上次返回的结果
	 * @param resumePointSecond
	 *            失败时剩余的上传次数
	 * @param listener
	 *            上传进度监听
	 * @return 上传结果
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws AuthenticationException
	 */
	public static UploadResult upload(String pathAndQuery, File file,
			UploadResult prevResult, int resumePointSecond,
			UploadProgressListener listener) throws ClientProtocolException,
			IOException, AuthenticationException {
		// The server gets the file's absolute path in fileName. On a resume it also gets
		// newFilePath and startPosition, both taken from the previous result, and the upload
		// starts at that previous uploadSize.
		HttpParams headerParams = new HttpParams().add("fileName",
				file.getAbsolutePath());
		long segStart = 0;
		if (prevResult != null) {
			segStart = prevResult.getUploadSize();
			headerParams.add("newFilePath", prevResult.getNewFilePath()).add(
					"startPosition", Long.toString(segStart));
		}
		UploadResult result = upload(pathAndQuery, headerParams, file,
				segStart, listener);

		// resumePointSecond counts the attempts left. For example, 3 gives up to three attempts: 3
		// retries with 2, 2 retries with 1, and 1 stops because 1 > 1 is false. A value of 0 or 1
		// means a single attempt.
		if ((result == null || !result.isIsSuccess()) && resumePointSecond > 1) {
			// The next attempt resumes from the failed result when there is one; when the last
			// attempt returned null, it resumes from the previous result.
			result = upload(pathAndQuery, file, result != null ? result : prevResult,
					resumePointSecond - 1, listener);
		}
		return result;
	}

}
