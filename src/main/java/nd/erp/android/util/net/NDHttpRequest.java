/*
 * Sends GET and POST requests, including plain entities and file uploads, through an Apache
 * HttpClient, and wraps each reply in a ResponsedResult. The public send overloads funnel into
 * send(url, pairs, headerMap, method, entity), which puts the parameters in the URL and picks get
 * or post. Both of those end in the protected send(request, headers), which sets headers, executes
 * the request and lets an optional listener replace the response. Instances made without a client
 * share the static one that getClient builds once.
 */
package nd.erp.android.util.net;

import java.net.ProxySelector;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDLog;
import nd.erp.sdk.util.IOHelper;
import nd.erp.sdk.util.StrHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Provide the basic way to send a http request like "GET" or "POST". By
 * default it uses a shared http client, which is created once and kept for
 * the rest of the application's life.
 */
public class NDHttpRequest {
	/** TAG */
	private static final String TAG = "NDHttpRequest";

	/** max total connections */
	public static final int MAX_TOTAL_CONNECTION = 40;

	/** max connections per route */
	public static final int MAX_CONNECTIONS_PER_ROUTE = 40;

	/** connection timeout */
	public static int CONNECTION_TIMEOUT = 30 * 1000;

	/** socket timeout */
	public static int SOCKET_TIMEOUT = 10 * 60 * 1000;

	/** http user agent */
	private static final String USER_AGENT = "Mozilla/4.5";
	/** 单例HttpClient */
	public static AbstractHttpClient httpClient = null;
	/**
	 * The client this instance sends through; it is the shared static one only when the single-map
	 * constructor was used.
	 */
	protected HttpClient client;
	/**
	 * Headers for calls that pass no map of their own; must not be null on those paths, since the
	 * protected send and setDefaultHeader both use it directly.
	 */
	protected Map<String, String> defaultHeader;
	/**
	 * Charset for percent-encoding the query parameters and the empty form body.
	 */
	protected String encoding;
	private OnResponsedListener responseListener;

	/**
	 * Constructs a <code>NDHttpRequest</code> object.
	 */
	public NDHttpRequest(Map<String, String> defaultHeader) {
		// Calling getClient here makes every instance built this way share the one static client.
		this(defaultHeader, getClient());
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public NDHttpRequest(Map<String, String> defaultHeader, HttpClient client) {
		this(defaultHeader, client, "UTF-8");
	}

	public NDHttpRequest(Map<String, String> defaultHeader, HttpClient client,
			String encoding) {
		this.defaultHeader = defaultHeader;
		this.client = client;
		// A null encoding falls back to UTF-8.
		this.encoding = (encoding == "" || encoding == null) ? "UTF-8"
				: encoding;
	}

	/*
	 * returns the shared httpClient, creating it on first use
	 */
	public static synchronized HttpClient getClient() {
		// Being synchronized, this check lets only one thread build the client. Later changes to
		// the timeout fields do not reach a client that already exists.
		if (httpClient != null) {
			return httpClient;
		}
		final BasicHttpParams params = new BasicHttpParams();
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		SSLSocketFactory sslSocketFactory = SSLSocketFactory
				.getSocketFactory();
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT); // 连接超时
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT); // 请求超时
		ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTION);
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));
		// Pooled connections let the one shared client serve concurrent requests, at most 40 in
		// total and 40 per route.
		ThreadSafeClientConnManager cxMgr = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		httpClient = new DefaultHttpClient(cxMgr, params);
		// Requests go through the proxy that the system's proxy selector names, if any.
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(schemeRegistry, ProxySelector.getDefault()));
		httpClient.addRequestInterceptor(new GzipRequestInterceptor());
		// Responses whose Content-Encoding lists gzip get their entity wrapped, so reading the
		// body inflates it.
		httpClient.addResponseInterceptor(new GzipResponseInterceptor());
		return httpClient;
	}

	/**
	 * 将查询参数添加到URI.
	 * 
	 * @param url
	 *            Uri
	 * @param nameValuePairs
	 *            参数的列表
	 * @return 返回URI.
	 */
	private String joinUrlParams(final String url,
			final List<NameValuePair> nameValuePairs) {
		String param = URLEncodedUtils.format(nameValuePairs, encoding);
		String newUrl = url.contains("?") ? url + "&" + param : url + "?"
				+ param;
		newUrl = newUrl.endsWith("?") ? newUrl.substring(0, newUrl.length() - 1)
				: newUrl;
		return newUrl;
	}

	/**
	 * 向服务器发送一个Get请求
	 * 
	 * @param url
	 *            URI
	 * @param headers
	 *            请求头
	 * @throws AuthenticationException
	 *             认证错误
	 * @throws IOException
	 *             IO错误
	 */
	public ResponsedResult get(final String url, Map<String, String> headers)
			throws ClientProtocolException, IOException,
			AuthenticationException {
		return this.send(new HttpGet(url), headers);
	}

	public ResponsedResult post(final String url, HttpEntity postData, Map<String, String> headers)
			throws ClientProtocolException, IOException,
			AuthenticationException {
		HttpPost request = new HttpPost(url);
		request.setHeader("User-Agent", USER_AGENT);
		request.setEntity(postData);
		// postData must be non-null, because its toString is used for this log line before
		// anything is sent.
		NDLog.v(TAG, "POST:" + url + " data:" + postData.toString());
		return this.send(request, headers);
	}

	/**
	 * 向服务器发送一个请求
	 * 
	 * @param url
	 *            URI主机及路径
	 * @param nameValuePairs
	 *            参数，键值对
	 * @return 服务器返回
	 * @throws AuthenticationException
	 *             认证错误
	 * @throws IOException
	 *             IO错误
	 */
	public ResponsedResult send(final String url,
			final String nameValuePairs, final String requestMethod)
			throws ClientProtocolException, IOException,
			InvalidParameterException, AuthenticationException {
		UrlEncodedFormEntity e = null;
		// For POST the body is an empty form entity and the parameters, parsed from the string by
		// StrHelper, go into the URL. For GET the entity stays null and is never used.
		if ("POST".equalsIgnoreCase(requestMethod)) {
			e = new UrlEncodedFormEntity(new ArrayList<NameValuePair>(), encoding);
		}
		return send(url, StrHelper.toNameValuePairList(nameValuePairs),
				this.defaultHeader, requestMethod, e);
	}

	public ResponsedResult send(final String url,
			final String nameValuePairs, final String requestMethod,
			HttpEntity postData) throws ClientProtocolException, IOException,
			InvalidParameterException, AuthenticationException {
		return send(url, StrHelper.toNameValuePairList(nameValuePairs),
				this.defaultHeader, requestMethod, postData);
	}

	public ResponsedResult send(final String url,
			List<NameValuePair> nameValuePairs, String requestMethod,
			HttpEntity postData) throws ClientProtocolException, IOException,
			InvalidParameterException, AuthenticationException {
		return send(url, nameValuePairs, this.defaultHeader, requestMethod,
				postData);
	}

	/**
	 * 向服务器发送一个请求
	 * 
	 * @param url
	 *            URI主机及路径
	 * @param nameValuePairs
	 *            参数，键值对
	 * @return 服务器返回
	 * @throws AuthenticationException
	 *             认证错误
	 * @throws IOException
	 *             IO错误
	 */
	public ResponsedResult send(final String url,
			List<NameValuePair> nameValuePairs,
			Map<String, String> headerMap, String requestMethod,
			HttpEntity postData) throws ClientProtocolException, IOException,
			InvalidParameterException, AuthenticationException {
		// Parameters always go into the query string, for POST as well as GET; postData is the
		// only body.
		String newUrl = joinUrlParams(url, nameValuePairs);
		NDLog.v(TAG, "GET:" + newUrl);
		// Matching ignores case; any method other than GET or POST throws before a network call is
		// made.
		if (requestMethod.equalsIgnoreCase("GET")) {
			return get(newUrl, headerMap);
		} else if (requestMethod.equalsIgnoreCase("POST")) {
			return post(newUrl, postData, headerMap);
		} else {
			throw new InvalidParameterException(
					"The requestMethod must be POST or GET");
		}
	}

	public ResponsedResult send(final String url,
			Map<String, String> headerMap,
			List<NameValuePair> nameValuePairs, String requestMethod,
			HttpEntity postData) throws ClientProtocolException, IOException,
			InvalidParameterException, AuthenticationException {
		// Per-call headers are copied over the defaults into a fresh map, so a key in headerMap
		// wins and neither input map is changed.
		Map<String, String> requestHeader = new HashMap<String, String>();
		if (defaultHeader != null) {
			requestHeader.putAll(defaultHeader);
		}
		if (headerMap != null) {
			requestHeader.putAll(headerMap);
		}
		return send(url, nameValuePairs, requestHeader,
				requestMethod, postData);
	}

	protected ResponsedResult send(HttpUriRequest request,
			Map<String, String> headers) throws ClientProtocolException,
			IOException, AuthenticationException {
		// These two are set before the caller's headers, so entries with the same names in headers
		// replace them.
		request.setHeader("User-Agent", USER_AGENT);
		request.setHeader("Cookie","");
		NDLog.d(TAG, "headers:" + headers.toString());
		setHeaders(request, headers);
		try {
			HttpResponse response = client.execute(request);
			// The listener gets the client, the request and the raw response; a non-null return
			// replaces the response, and null keeps the original.
			if (responseListener != null) {
				HttpResponse res = responseListener.onResponsed(client,
						request, response);
				if (res != null) {
					response = res;
				}
			}
			NDLog.d(TAG, "statuscode = "
					+ response.getStatusLine().getStatusCode()
					+ ",statusDescription="
					+ response.getStatusLine().getReasonPhrase());
			return new ResponsedResult(response, request);
		} catch (ClientProtocolException e) {
			NDLog.e(TAG, e.toString());
			throw e;
		} catch (IOException e) {
			NDLog.e(TAG, e.toString());
			throw e;
		}
	}

	/**
	 * 设置默认的Header参数
	 * 
	 * @param headers
	 *            到设置的Header
	 */
	public void setDefaultHeader(Map<String, String> headers) {
		// Adds into the map given to the constructor, so that caller's map changes too, and
		// existing keys are overwritten.
		this.defaultHeader.putAll(headers);
	}

	protected HttpUriRequest setHeaders(HttpUriRequest httpRequest,
			Map<String, String> headers) {
		for (Map.Entry<String, String> header : headers.entrySet()) {
			httpRequest.setHeader(header.getKey(), header.getValue());
		}
		return httpRequest;
	}

	/** 设置HTTP响应监听器
	 * @param responseListener 
	 */
	public void setResponseListener(OnResponsedListener responseListener) {
		this.responseListener = responseListener;
	}


	/**
	 * 向服务器发送请求并上传文件
	 * 
	 * @param nameValuePairs
	 *            附加的给服务器的参数
	 * @param uploadFile
	 *            将要上传的文件
	 * @return 服务器返回
	 * @throws AuthenticationException
	 *             认证错误
	 * @throws IOException
	 *             IO错误
	 */
	public ResponsedResult upload(String url,
			List<NameValuePair> nameValuePairs, File uploadFile,
			long startPosition, UploadProgressListener progressListener)
			throws ClientProtocolException, IOException,
			AuthenticationException {
		String newUrl = joinUrlParams(url, nameValuePairs);
		File fTemp = uploadFile;
		// For a resumed upload, IOHelper.trancStart gets a path ending in ".tmp", an open stream
		// on the file, the remaining length and the offset, and the file it returns is sent
		// instead. For example, a 1000-byte file with startPosition 400 gives size 600.
		if (startPosition != 0) {
			String uploadTemp = fTemp.getPath() + ".tmp";
			FileInputStream fis = new FileInputStream(fTemp);
			long size = fTemp.length() - startPosition;
			fTemp = IOHelper.trancStart(uploadTemp, fis, size, startPosition);
		}
		NdFileEntity body = new NdFileEntity(fTemp, "binary/octet-stream",
				startPosition, progressListener);
		// Uploads always send the default headers only and go through post, so they get the same
		// logging and User-Agent.
		return post(newUrl, body, defaultHeader);
	}

}
