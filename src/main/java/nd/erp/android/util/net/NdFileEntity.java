/*
 * Sends a file as an HTTP body while reporting progress. writeTo wraps the target stream in
 * CountingOutputStream, through which FileEntity streams the file's bytes. After each write, that
 * stream passes the data on and tells the listener the running byte count and the file.
 */
package nd.erp.android.util.net;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

/**
 * <p>
 * 表示用文件当作 entity
 * </p>
 * <p>
 * 实现 writeTo（），让我们把文件的内容推送到流中
 * </p>
 * 
 */
public class NdFileEntity extends FileEntity {
	private long transferred = 0;

	private File file;

	private long startPosition = 0;

	public NdFileEntity(File file, String contentType) throws IOException {
		this(file, contentType, 0, null);
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public NdFileEntity(File file, String contentType, long startPosition, UploadProgressListener listener)
			throws IOException {
		super(file, contentType);
		this.file = file;
		this.listener = listener;
		this.startPosition = startPosition;
	}

	private OutputStream wrappedOutputStream;

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// A new counter is made on each writeTo call, so a resent entity starts counting from zero
		// again.
		super.writeTo(new CountingOutputStream(outstream, listener, file, startPosition));
	}

	private final UploadProgressListener listener;

	/**
	 * 统计已写出的字节数并通知上传进度监听器
	 */
	public static class CountingOutputStream extends FilterOutputStream {

		private final UploadProgressListener listener;
		private long transferred;
		private long startPosition;
		private File file;

		public CountingOutputStream(final OutputStream out, UploadProgressListener listener, File file,
								long startPosition) {
			super(out);
			this.listener = listener;
			// The count starts at zero, not at startPosition, so for a resumed upload the listener
			// sees only the bytes written in this send.
			this.transferred = 0;
			this.startPosition = startPosition;
			this.file = file;
			// never runs; only keeps a reference to Hack
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			if (listener != null) {
				listener.transferred(transferred, file);
			}
		}

		/**
		 * Writes a whole block to out in one call instead of FilterOutputStream's byte-by-byte
		 * loop. For example, three 4096-byte writes report 4096, 8192 and 12288.
		 */
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			this.transferred += len;
			if (listener != null) {
				listener.transferred(transferred, file);
			}
		}
	}

}
