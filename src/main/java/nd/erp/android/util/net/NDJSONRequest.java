/*
 * Adds JSON request bodies and typed replies on top of NDHttpRequest. Each sendFor method turns
 * postData into a UTF-8 application/json entity with getStringEntity and sends it through the
 * inherited send with the default headers. It then parses the reply text into an object, a list, a
 * JSONObject or a JSONArray. The upload overload instead expects the reply text to be a number and
 * returns it.
 */
package nd.erp.android.util.net;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDLog;
import nd.erp.sdk.util.JSONHelper;

import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 以 JSON 格式收发数据的请求
 */
public class NDJSONRequest extends NDHttpRequest implements
		IEntityRequest {
	/** tag */
	private static final String TAG = "NDHttpRequest";

	public NDJSONRequest(Map<String, String> defaultHeader) {
		super(defaultHeader);
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public NDJSONRequest(Map<String, String> defaultHeader, HttpClient client,
			String encoding) {
		super(defaultHeader, client, encoding);
	}

	public NDJSONRequest(Map<String, String> defaultHeader, HttpClient httpClient) {
		super(defaultHeader, httpClient);
	}

	public StringEntity getStringEntity(Object postData) {
		StringEntity reqEntity = null;
		// A null postData, or a failed serialization (only printed), leaves the entity null. A GET
		// ignores it, but the inherited post logs postData.toString(), so POST callers must supply
		// data.
		if (postData != null) {
			try {
				String dataReq = JSONHelper.serialize(postData);
				NDLog.i(TAG, dataReq);
				reqEntity = new StringEntity(dataReq, "UTF-8");
				reqEntity.setContentEncoding("UTF-8");
				reqEntity.setContentType("application/json");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return reqEntity;
	}

	/* (non-Javadoc)
	 * @see nd.erp.android.util.net.IEntityRequest#sendForEntity(java.lang.String, java.util.List, java.lang.Object, java.lang.String, java.lang.Class)
	 */
	@Override
	public <T> T sendForEntity(String path,
			List<NameValuePair> nameValuePairs, Object postData,
			String requestMethod, Class<T> clazz) throws Exception {
		T t = null;
		StringEntity reqEntity = getStringEntity(postData);
		ResponsedResult entity = send(path, nameValuePairs, requestMethod,
				reqEntity);
		String jsonString = entity.toString();
		// An empty reply returns null instead of passing an empty string to the parser.
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		t = JSONHelper.deserialize(clazz, jsonString);
		return t;
	}

	/* (non-Javadoc)
	 * @see nd.erp.android.util.net.IEntityRequest#sendForEntityList(java.lang.String, java.util.List, java.lang.Object, java.lang.String, java.lang.Class)
	 */
	@Override
	public <T> List<T> sendForEntityList(String path,
			List<NameValuePair> nameValuePairs, Object postData,
			String requestMethod, Class<T> clazz) throws Exception {
		List<T> t = null;
		StringEntity reqEntity = getStringEntity(postData);
		ResponsedResult entity = send(path, nameValuePairs, requestMethod,
				reqEntity);
		String jsonString = entity.toString();
		// Same empty-reply rule as sendForEntity: null comes back instead of an empty list.
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		t = JSONHelper.deserializeArray(clazz, jsonString);
		return t;
	}

	public long upload(String path, HttpParams params,
			File uploadFile, long startPosition,
			UploadProgressListener progressListener)
			throws ClientProtocolException, IOException,
			AuthenticationException {
		// Stays -1 when the upload throws or the reply is not a number; for example, reply "123"
		// gives 123, while "ok" gives -1 and the exception is only logged.
		long id = -1;
		try {
			ResponsedResult entity = upload(path,
					params.toNameValuePairs(), uploadFile, startPosition,
					progressListener);
			id = Long.parseLong(entity.toString());
		} catch (Exception e) {
			NDLog.e(TAG, e.getStackTrace().toString());
			e.printStackTrace();
		}
		return id;
	}

	public JSONObject sendForJSONObject(String path,
			List<NameValuePair> nameValuePairs, Object postData,
			String requestMethod) throws Exception {
		StringEntity reqEntity = getStringEntity(postData);
		ResponsedResult entity = send(path, nameValuePairs, requestMethod,
				reqEntity);
		// There is no empty check here, so an empty reply makes the JSONObject constructor throw
		// to the caller.
		return new JSONObject(entity.toString());
	}

	public JSONArray sendForJSONArray(String path,
			List<NameValuePair> nameValuePairs, Object postData,
			String requestMethod) throws Exception {
		StringEntity reqEntity = getStringEntity(postData);
		ResponsedResult entity = send(path, nameValuePairs, requestMethod,
				reqEntity);
		// An empty reply likewise makes the JSONArray constructor throw.
		return new JSONArray(entity.toString());
	}
}
