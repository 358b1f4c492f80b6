/*
 * Sends one blocking HTTP call with a fresh Apache HttpClient and returns the body as a string.
 * invoke percent-encodes Chinese runs in the URL with encodeURL, then builds a GET or a POST that
 * carries company, person and Authorization headers, and reads the body only on status 200. Each
 * call shuts down its own client afterwards, so calls share nothing but the static user ids.
 */
package com.nd.cloudoffice.product.bz;

import com.alibaba.fastjson.JSON;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.http.AuthRequestDelegate;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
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

@SuppressWarnings("ALL")
public class BaseHelper {
    /**
     * Read once when the class loads, so later changes in CloudPersonInfoBz do not reach these
     * fields.
     */
    public static String orgId = CloudPersonInfoBz.getUcOid();
    public static String ucId = CloudPersonInfoBz.getUcUid();
    /**
     * HTTP GET
     */
    public static final String HTTP_GET = "GET";
    /**
     * HTTP POST
     */
    public static final String HTTP_POST = "POST";

    public BaseHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String encodeURL(String str, String encoding) {
        // Only runs in this range are encoded: for "/x?name=<Chinese>&id=1" the Chinese run
        // becomes %XX escapes and everything else is kept. The encoder output holds no $ or
        // backslash, so appendReplacement inserts it literally. If the encoding is unsupported,
        // that run is skipped and later copied unencoded.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]+");  //Unicode汉字编码范围：[\u4e00-\u9fa5]
        Matcher m = p.matcher(str);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            try {
                m.appendReplacement(b, URLEncoder.encode(m.group(0), encoding));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        m.appendTail(b);
        return b.toString();
    }

    public static String invoke(String url, Object para, String httpMethod) throws Exception {
        String result = null;
        HttpClient httpClient = new DefaultHttpClient();
        // Requests go through the proxy that the system's proxy selector names, if any.
        ((DefaultHttpClient) httpClient).setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        // The URL is encoded before the auth header is built, so the header covers the same URL
        // that is sent.
        if (url != null) {
            url = encodeURL(url, "UTF-8");
        }

        HttpGet httpGet = null;
        HttpPost httpPost = null;
        // Any method other than exactly "GET", including null, is sent as a POST.
        if (HTTP_GET.equals(httpMethod)) {
            httpGet = new HttpGet(url);
            httpGet.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            httpGet.addHeader("Nd-CompanyId", CloudPersonInfoBz.getComId());
            httpGet.addHeader("personId", CloudPersonInfoBz.getPersonId());
            httpGet.addHeader("Authorization", new AuthRequestDelegate(httpMethod, url).getAuthHeader());
        } else {
            httpPost = new HttpPost(url);

            // A null para sends a POST with no body.
            if (para != null) {
                StringEntity entity = new StringEntity(JSON.toJSONString(para), "utf-8");
                entity.setContentEncoding("UTF-8");
                entity.setContentType("application/json");

                httpPost.setEntity(entity);
            }
            httpPost.addHeader("Nd-CompanyId", CloudPersonInfoBz.getComId());
            httpPost.addHeader("personId", CloudPersonInfoBz.getPersonId());
            httpPost.addHeader("Authorization", new AuthRequestDelegate(httpMethod, url).getAuthHeader());
        }

        // Stays 404 when no response or no status line arrives, so the result stays null.
        int statusCode = 404;
        HttpEntity httpResEntity = null;
        try {
            HttpResponse httpResponse = null;
            if (httpGet != null) {
                httpResponse = httpClient.execute(httpGet);
            } else if (httpPost != null) {
                httpResponse = httpClient.execute(httpPost);
            }

            if (httpResponse != null) {
                StatusLine statusLine = httpResponse.getStatusLine();
                httpResEntity = httpResponse.getEntity();
                if (statusLine != null) {
                    statusCode = statusLine.getStatusCode();
                }
            }

            // Any non-200 status returns null rather than throwing. The body must be read here,
            // before the finally block aborts the request.
            if (HttpStatus.SC_OK == statusCode && httpResEntity != null) {
                result = EntityUtils.toString(httpResEntity, "UTF-8");
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        } finally {
            if (httpGet != null) {
                httpGet.abort();
            }
            if (httpPost != null) {
                httpPost.abort();
            }
            // Closes this call's connections, since every call creates its own client.
            httpClient.getConnectionManager().shutdown();
        }


        return result;
    }
}
