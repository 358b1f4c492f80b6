package nd.erp.android.util.net;

/**
 * Progress of a download written to a file.
 */
public interface DownloadProgressListener {
	/** count bytes written so far, from offset start, of max bytes in all. */
	void transferred(long count, long start, long max);
}
