/*
 * A MultipartEntity that reports upload progress. Its writeTo wraps the target stream in a
 * CountingOutputStream, so each write made while the parts are serialized passes the running byte
 * total to the ProgressListener given at construction.
 */
package nd.erp.sdk.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * Extension of {@link MultipartEntity} to expose counting output stream progress notification via a
 * {@link ProgressListener} interface.
 */
public class NDMultiPartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public NDMultiPartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	public NDMultiPartEntity(final HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	public NDMultiPartEntity(HttpMultipartMode mode, final ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// A new counter is made on each call, so writing the entity a second time restarts the
		// count at zero.
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}

	/**
	 * The value passed to transferred is the cumulative total of bytes written, not the size of
	 * the latest chunk.
	 */
	public static interface ProgressListener {
		void transferred(long num);
	}

	public static class CountingOutputStream extends FilterOutputStream {

		/**
		 * This listener is called with no null check, so it must not be null.
		 */
		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		/**
		 * The total is updated and reported only after the underlying write returns, so a throwing
		 * write is never counted. Example: writes of 4096 and then 100 bytes report 4096 and then
		 * 4196. FilterOutputStream routes write(byte[]) here, so that path is counted too.
		 */
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			this.transferred += len;
			this.listener.transferred(this.transferred);
		}

		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}
}
