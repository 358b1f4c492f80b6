package nd.erp.android.util.net;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

import nd.erp.android.app.NDLog;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * <code>GzipResponseInterceptor</code> This class checking response's
 * Content-Encoding for gzip or not, once it's gzip we wrap the entity as
 * GzipDecompressingEntity
 * 
 */
class GzipResponseInterceptor implements HttpResponseInterceptor {
	private static final String TAG = "GzipResponseInterceptor";
	/** instance */
	private static final GzipResponseInterceptor instance = new GzipResponseInterceptor();

	/**
	 * Constructs a <code>GzipResponseInterceptor</code> object.
	 */
	GzipResponseInterceptor() {
		super();
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Get <code>GzipResponseInterceptor</code> instance, singleton.
	 * 
	 * @return <code>GzipResponseInterceptor</code>
	 */
	public static GzipResponseInterceptor getInstance() {
		return instance;
	}

	@Override
	public void process(final HttpResponse response, final HttpContext context)
			throws HttpException, IOException {
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return;
		}

		Header contentEncodingHeader = entity.getContentEncoding();
		if (contentEncodingHeader == null) {
			return;
		}
		// Content-Encoding may list several codings, for example "gzip, deflate". Any element
		// named gzip, in any letter case, triggers the wrap.
		HeaderElement[] codecs = contentEncodingHeader.getElements();
		for (int i = 0; i < codecs.length; i++) {
			if (codecs[i].getName().equalsIgnoreCase("gzip")) {
				GzipDecompressingEntity gentity = new GzipDecompressingEntity(
						response.getEntity());
				// Always -1, because the inflated size is unknown; the value is only logged.
				long clen = gentity.getContentLength();
				response.setEntity(gentity);
				NDLog.v(TAG, "gzip response!content-length:"+clen);
				// Returns after the first gzip element, so the entity is never wrapped twice.
				return;
			}
		}
	}
}
