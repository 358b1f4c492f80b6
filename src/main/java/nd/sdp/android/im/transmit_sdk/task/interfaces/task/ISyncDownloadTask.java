/*
 * A download whose submit() returns the downloaded File.
 */
package nd.sdp.android.im.transmit_sdk.task.interfaces.task;

import java.io.File;

public interface ISyncDownloadTask extends ITransmitTask<File> {
}
