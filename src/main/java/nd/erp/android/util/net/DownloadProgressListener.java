package nd.erp.android.util.net;

public interface DownloadProgressListener {

	/** chunk: bytes just written; done: bytes of the file so far; size: bytes of the whole file. */
	void transferred(long chunk, long done, long size);
}
