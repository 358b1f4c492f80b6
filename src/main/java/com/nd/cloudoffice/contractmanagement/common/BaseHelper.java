/*
 * Sends authenticated HTTP GET or POST requests and returns the response body as a string. invoke
 * first percent-encodes Chinese characters in the URL through encodeURL, then builds the request
 * with company, person and Authorization headers and runs it on a new client. It reads the body
 * only when the status is 200 and returns null otherwise. The client's connection manager is shut
 * down at the end of every call. orgId and ucId are read once, when the class loads.
 */
package com.nd.cloudoffice.contractmanagement.common;

import com.alibaba.fastjson.JSON;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.http.AuthRequestDelegate;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.net.ProxySelector;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

public class BaseHelper {
    public static final String HTTP_GET = "GET";
    public static final String HTTP_POST = "POST";



    /**
     * These are static initialisers, so they keep whatever CloudPersonInfoBz returned when the
     * class was first loaded and do not follow later changes.
     */
    public static String orgId = CloudPersonInfoBz.getUcOid();
    public static String ucId = CloudPersonInfoBz.getUcUid();

    public BaseHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each run of characters in the range U+4E00 to U+9FA5 is replaced by its URLEncoder form in
     * the given charset, and all other text is copied unchanged. With UTF-8, "a/中" becomes
     * "a/%E4%B8%AD". URLEncoder output contains no '$' or '\', so appendReplacement reads it
     * literally. On an unsupported charset the stack trace is printed and the run stays unencoded,
     * because the next appendReplacement or appendTail copies it.
     */
    public static String encodeURL(String UrlStr, String charset){
        String encode = "[\u4E00-\u9FA5]+";
        Pattern pat = Pattern.compile(encode);
        Matcher m = pat.matcher(UrlStr);
        StringBuffer buf = new StringBuffer();
        while(m.find()){
            try {
                m.appendReplacement(buf, URLEncoder.encode(m.group(0),charset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        m.appendTail(buf);
        return buf.toString();
    }

    /**
     * Any httpMethod other than "GET", null included, is sent as POST. params are used only for
     * POST. Exceptions from execute or from reading the body propagate to the caller after the
     * cleanup in finally.
     */
    public static String invoke(String url, Object params, String httpMethod) throws Exception{
        HttpPost httppost = null;
        HttpGet httpget = null;
        String rst = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // Requests go through the proxy that the system's proxy selector names, if any.
        httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        if(url!=null){
            // The encoded URL is also the one passed to AuthRequestDelegate below, so the
            // Authorization header is built from the URL that is actually requested.
            url = encodeURL(url, "UTF-8");//对URL中的中文字符进行编码
        }
        if(HTTP_GET.equals(httpMethod)) {
            httpget = new HttpGet(url);
            httpget.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            httpget.addHeader("Nd-CompanyId", CloudPersonInfoBz.getComId());
            httpget.addHeader("personId", CloudPersonInfoBz.getPersonId());

            httpget.addHeader("Authorization", new AuthRequestDelegate(httpMethod, url).getAuthHeader());

        }else {
            httppost = new HttpPost(url);
            // The body is params serialised to JSON by fastjson. When params is null, the POST is
            // sent with no body.
            if (null != params) {
                StringEntity se = new StringEntity(
                        JSON.toJSONString(params),
                        "utf-8");
                se.setContentEncoding("UTF-8");
                se.setContentType("application/json");
                httppost.setEntity(se);
            }

            httppost.addHeader("Nd-CompanyId", CloudPersonInfoBz.getComId());
            httppost.addHeader("personId", CloudPersonInfoBz.getPersonId());

            httppost.addHeader("Authorization", new AuthRequestDelegate(httpMethod, url).getAuthHeader());
        }
        // Starts as 404, so when there is no response or no status line the 200 check below fails
        // and null is returned.
        int ret = HttpStatus.SC_NOT_FOUND;
        try{
            HttpResponse response = null;
            if (httpget != null) {
                response = httpClient.execute(httpget);
            } else if (httppost != null){
                response = httpClient.execute(httppost);
            }

            HttpEntity entity = null;
            if (response != null) {
                StatusLine status = response.getStatusLine();
                entity = response.getEntity();
                if (status != null) {
                    ret = status.getStatusCode();
                }

            }
            // Only exactly 200 yields a body. A 201, or a 200 with no entity, also returns null.
            if (org.apache.http.HttpStatus.SC_OK == ret && entity != null) {
                rst = EntityUtils.toString(entity, "UTF-8");
            }
        }catch (IOException e){
            throw e;
        }catch (Exception e){
            throw e;
        }finally {
            // The body has already been copied into rst, so aborting the request and shutting down
            // the connection manager here loses no data.
            if (httpget != null) {
                httpget.abort();
            }
            if (httppost != null) {
                httppost.abort();
            }
            httpClient.getConnectionManager().shutdown();
        }
        return rst;
    }
}
