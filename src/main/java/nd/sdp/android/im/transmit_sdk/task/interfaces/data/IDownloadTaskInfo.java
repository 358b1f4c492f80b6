/*
 * Download task state whose data is a File, plus the download URL.
 */
package nd.sdp.android.im.transmit_sdk.task.interfaces.data;

import java.io.File;

public interface IDownloadTaskInfo extends ITransmitTaskInfo<File> {
    String getDownloadUrl();
}
