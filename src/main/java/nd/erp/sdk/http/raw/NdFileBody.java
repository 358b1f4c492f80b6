/*
 * A multipart file part that sends only a window of a file: it starts at a byte offset and stops
 * after a fixed count. The reported content length and the bytes written both follow that window
 * rather than the whole file. Reading goes through getInputStream, which skips to the offset, so
 * writeTo and any other caller of getInputStream see the same starting point.
 */
package nd.erp.sdk.http.raw;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

public class NdFileBody extends FileBody {

	private int offset;
	private final long count;
	
	/**
	 * Count defaults to the bytes after the offset, e.g. a 10000-byte file with offset 4000 sends
	 * 6000 bytes.
	 */
	public NdFileBody(File file, int offset) {
		this(file, offset, file.length() - offset);
	}
	
	public NdFileBody(File file, int offset, long count){
		super(file);
		this.offset = offset;
		this.count = count;
	}
	
	@Override
	public long getContentLength() {
		return count;
	}
	@Override
	public InputStream getInputStream() throws IOException {
	
		InputStream reader =  super.getInputStream();
		// The skip must happen before any read so the stream starts at the window; the value
		// returned by skip is not checked.
		if(offset != 0){
			reader.skip(offset);
		}
		return reader;
	}
	public int getOffset() {
		return offset;
	}
	
	@Override
	public void writeTo(OutputStream out) throws IOException {

		if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream in = getInputStream();
        try {
            final byte[] tmp = new byte[4096];
            int l;
            int len = 0;
            // Each read asks for at most the bytes still owed. With count 6000, the first read
            // asks for 4096 bytes and the next for min(1904, 4096) = 1904.
            int tolReadLen = (int) Math.min(count, tmp.length);
            // 最多只写出 count 个字节
            while ((l = in.read(tmp, 0, tolReadLen)) != -1) {
                out.write(tmp, 0, l);
                len = len + l;
                tolReadLen = (int) Math.min((int)(count-len), tmp.length);
                // Once len reaches count the requested length is 0, and read of 0 bytes returns 0
                // rather than -1, so without this break the loop would never end.
                if(tolReadLen == 0) break;
            }
            out.flush();
        } finally {
            in.close();
        }
	}	
	
}
