/*
 * Wraps an HttpResponse and, when toString is called, reads its body as UTF-8 text and logs it at
 * debug level. retrieveInputStream sizes its buffer from the entity's Content-Length, or 10000
 * characters when the length is unknown, and reads until the stream ends. Encoding, state and read
 * errors are logged, and whatever was read so far is returned.
 */
package nd.erp.android.util.net;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import nd.erp.android.app.NDLog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class ResponsedJSONResult {
	protected HttpResponse httpResponse;

	public ResponsedJSONResult(HttpResponse httpResponse) {
		super();
		this.httpResponse = httpResponse;
	}

	public HttpResponse getHttpResponse() {
		return httpResponse;
	}

	@Override
	public String toString() {
		String str = "";

		// Each call reads the entity again rather than caching the text.
		str = retrieveInputStream(httpResponse.getEntity());

		NDLog.d("ResponsedResult", "response:" + str);
		return str;
	}
	
	protected String retrieveInputStream(HttpEntity httpEntity) {

		// A Content-Length of 0 skips reading entirely and yields an empty string.
		int len = (int) httpEntity.getContentLength();
		if (len < 0) {
			len = (int) 10000;
		}
		
		StringBuffer contents = new StringBuffer(len);
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(httpEntity.getContent(), "UTF-8");
			char[] tmp = new char[len];

			if (len > 0) {
				int i = 0 ;
				// The buffer is reused for each chunk, and only the i characters actually read are
				// appended, so a body longer than len is still read in full.
				while ((i = isr.read(tmp, 0, len)) > 0) {
					contents.append(tmp, 0, i);
				}
			}
			
		} catch (UnsupportedEncodingException e) {
			NDLog.e("ResponsedResult", e.getMessage());
		} catch (IllegalStateException e) {
			NDLog.e("ResponsedResult", e.getMessage());
		} catch (IOException e) {
			NDLog.e("ResponsedResult", e.getMessage());
		} finally {
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					NDLog.e("ResponsedResult", e.getMessage());
				}
			}
		}
		return contents.toString();
	}

}
