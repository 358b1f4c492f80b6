/*
 * Receives a byte count together with the file being sent.
 */
package nd.erp.android.util.net;

import java.io.File;

public interface UploadProgressListener {

	void transferred(long count, File file);
}
