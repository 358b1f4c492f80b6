/*
 * Sends one HTTP GET or POST per call and returns the response body as a UTF-8 string, or null
 * unless the server answers 200 with a body. invoke first percent-encodes CJK runs in the URL
 * through encodeURL. It then adds an Authorization header from AuthRequestDelegate and the org and
 * user ids kept in the static orgId and ucId fields. Each call builds its own HttpClient, routed
 * through the default ProxySelector, and shuts it down before returning.
 */
package com.nd.cloudoffice.joblog.common;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.http.AuthRequestDelegate;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

public class BaseHelper {

	public static final String HTTP_POST = "POST";
	public static final String HTTP_GET = "GET";
	
	/**
	 * Shared by all callers and read once when the class loads; invoke fetches each one again
	 * while it is null or empty.
	 */
	public static String orgId = CloudPersonInfoBz.getUcOid();
	public static String ucId	 = CloudPersonInfoBz.getUcUid();
	
	public BaseHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	// 对URL中的中文字符进行编码
	public static String encodeURL(String text, String encoding) {
	    // Matches runs of CJK ideographs from U+4E00 to U+9FA5; all other text passes through
	    // unchanged.
	    String regex = "[\u4e00-\u9fa5]+";
	    Pattern pt = Pattern.compile(regex);
	    Matcher mc = pt.matcher(text);
	    StringBuffer sb = new StringBuffer();
	    while(mc.find()){
			try {
				// With UTF-8, "a中b" becomes "a%E4%B8%ADb". The encoded text holds no $ or
				// backslash, so appendReplacement takes it literally. If the encoding name is
				// unsupported, the run is kept as is.
				mc.appendReplacement(sb, URLEncoder.encode(mc.group(0),encoding));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	    }
	    mc.appendTail(sb);
	    return sb.toString();
	}
	public static String invoke(String url, String requestBody, String httpType) throws Exception {
		String result = null;
		if(orgId==null|| "".equals(orgId)){
			 orgId = CloudPersonInfoBz.getUcOid();
		}
		if(ucId==null|| "".equals(ucId)){
			ucId = CloudPersonInfoBz.getUcUid();
		}
		HttpClient httpClient = new DefaultHttpClient();
		((DefaultHttpClient) httpClient).setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		HttpGet getRequest = null;
		HttpPost postRequest = null;
		if(url != null)	{
			url = encodeURL(url,"UTF-8");
		}
		// Any other httpType, including null, takes the POST branch.
		if(HTTP_GET.equals(httpType)) {
			getRequest = new HttpGet(url);
			getRequest.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");	
			AuthRequestDelegate authRequest = new AuthRequestDelegate(httpType, url);
			getRequest.addHeader("Authorization", authRequest.getAuthHeader());
			if(Utils.notEmpty(orgId)){
				getRequest.addHeader("Nd-CompanyOrgId", orgId);
			}
			if(Utils.notEmpty(ucId)){
				getRequest.addHeader("Nd-UcUid", ucId);
			}
			
		} else {
			postRequest = new HttpPost(url);
			AuthRequestDelegate authRequest = new AuthRequestDelegate(httpType, url);
			postRequest.addHeader("Authorization", authRequest.getAuthHeader());
			
			// A POST gets the org and user headers only when it has a body; a POST without a body
			// carries just Authorization.
			if(requestBody != null) {
				StringEntity se = new StringEntity(requestBody,"utf-8");
				se.setContentEncoding("UTF-8");
				se.setContentType("application/json");
				postRequest.setEntity(se); 
				if(Utils.notEmpty(orgId)){
					postRequest.addHeader("Nd-CompanyOrgId", orgId);
				}
				if(Utils.notEmpty(ucId)){
					postRequest.addHeader("Nd-UcUid", ucId);
				}
			}
		}
		// Stays 404 when no response or status line arrives, so result stays null.
		int statusCode = 404;
		try {
			HttpResponse response = null;
			if(getRequest != null) {
				response = httpClient.execute(getRequest);
			} else if(postRequest != null) {
				response = httpClient.execute(postRequest);
			}
			
			HttpEntity entity = null;
			if(response != null) {
				StatusLine status = response.getStatusLine();
				entity = response.getEntity();
				if(status != null) {
					statusCode = status.getStatusCode();
				}
			}
			// Only exactly 200 reads the body; other codes such as 201 return null.
			if(200 == statusCode && entity != null) {
				result = EntityUtils.toString(entity, "UTF-8");
			}
			
		}  catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		} finally {
			// Runs whether or not the body was read, so the connection is released and the client
			// is never reused.
			if(getRequest != null) {
				getRequest.abort();
			}
			if(postRequest != null) {
				postRequest.abort();
			}
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
