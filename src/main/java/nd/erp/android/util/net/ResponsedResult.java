/*
 * Wraps an Apache HttpClient response together with the request that produced it, so callers can
 * either take the raw body stream or read the whole body as text. The no-argument toString finds
 * the charset with getEncoding, and both toString overloads read the entity through
 * retrieveInputStream. After reading, they abort the request in a finally block. Callers that only
 * want the raw stream use getInputStream and call close when they no longer want the data.
 */
package nd.erp.android.util.net;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import nd.erp.android.app.NDLog;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 
 * InputStream is=new ResponsedResult(httpResponse,httpRequest).getInputStream();
 * 
 */
public class ResponsedResult {

	private static final String TAG = "ResponsedResult";
	protected HttpResponse httpResponse = null;
	/**
	 * Kept only so the connection can be aborted; it may be null, and every abort site checks for
	 * that.
	 */
	protected HttpUriRequest httpUriRequest = null;

	public ResponsedResult(HttpResponse httpresponse,HttpUriRequest httpUriRequest) {
		this.httpResponse = httpresponse;
		this.httpUriRequest=httpUriRequest;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * cancel the request,abort the connection.
	 * call this method if you want to get rid of the response data.
	 */
	public void close(){
		// A null request makes this a no-op, so the response is left as it is.
		if(httpUriRequest!=null){
			httpUriRequest.abort();
		}
	}

	/**
	 * get response encoding.
	 */
	String getEncoding(HttpEntity ent) {
		// Starts empty so that a missing Content-Type header falls through to the UTF-8 default.
		String contentType = "";
		Header header = ent.getContentType();
		if (header != null) {
			contentType = header.getValue();
		}
		if (!TextUtils.isEmpty(contentType)) {
			// The search is case-insensitive but the substring comes from the original header, so
			// the charset keeps its case: "text/html; Charset=GBK" gives "GBK".
			int indexLeft = contentType.toLowerCase()
					.indexOf("charset=", 0);
			if (-1 != indexLeft) {
				// Stops at the next parameter, so "text/html; charset=utf-8; x=1" gives "utf-8";
				// with no later ';' the value runs to the end of the header.
				int indexRight = contentType.toLowerCase().indexOf(";",
						indexLeft + "charset=".length());
				if (-1 == indexRight) {
					indexRight = contentType.length();
				}
				String encoding = contentType.substring(indexLeft
						+ "charset=".length(), indexRight);
				if (!TextUtils.isEmpty(encoding)) {
					return encoding.trim();
				}
			}
		}
		// Also reached when the header is "charset=" with nothing after it.
		return "UTF-8";
	}
	
	/**
	 * get http response object.
	 */
	public HttpResponse getHttpResponse() {
		return httpResponse;
	}
	
	public InputStream getInputStream() throws IllegalStateException, IOException{
		return httpResponse.getEntity().getContent();
	}

	protected String retrieveInputStream(HttpEntity ent) {
		return retrieveInputStream(ent, getEncoding(ent));
	}
	
	/**
	 * convert stream to string with the assigned encoding.
	 * @param encoding the assigned encoding.
	 */
	protected String retrieveInputStream(HttpEntity ent, String encoding) {

		// An unknown length (-1) becomes a 10000-char buffer. The same size is used both for the
		// builder's initial capacity and for the read chunk.
		int length = (int) ent.getContentLength();
		if (length < 0) {
			length = 10000;
		}
		StringBuilder builder = new StringBuilder(length);
		try {
			InputStreamReader reader = new InputStreamReader(ent
					.getContent(), encoding);
			char[] tmp = new char[length];
			int l;
			// A declared length of zero skips reading, so the result is an empty string.
			if (length > 0) {
				while ((l = reader.read(tmp, 0, length)) > 0) {
					builder.append(tmp, 0, l);
				}
			}
			reader.close();
		} catch (UnsupportedEncodingException e) {
			// On any of these failures the error is logged and whatever text was read before the
			// failure is returned, possibly empty.
			NDLog.e(TAG, e.getMessage());
		} catch (IllegalStateException e) {
			NDLog.e(TAG, e.getMessage());
		} catch (IOException e) {
			NDLog.e(TAG, e.getMessage());
		}
		return builder.toString();
	}

	/**
	 * call this method to get the http response string.
	 */
	@Override
	public String toString() {
		String result = "";
		try {
			// The finally block aborts the request whether or not reading throws, so the
			// connection is released after this call.
			result = retrieveInputStream(httpResponse.getEntity());
			NDLog.d(TAG, "response:" + result);
		} finally {
			if (httpUriRequest != null) {
				httpUriRequest.abort();
			}
		}
		return result;
	}

	/**
	 * call this method to get the http response string of the assigned encoding.
	 */
	public String toString(String encoding) {
		String result = "";
		try {
			// Same as toString() except that the caller's charset is used in place of the
			// header's.
			result = retrieveInputStream(httpResponse.getEntity(), encoding);
			NDLog.d(TAG, "response:" + result);
		} finally {
			if (httpUriRequest != null) {
				httpUriRequest.abort();
			}
		}
		return result;
	}
}
