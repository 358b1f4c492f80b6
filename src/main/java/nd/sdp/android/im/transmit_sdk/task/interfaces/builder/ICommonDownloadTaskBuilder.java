/*
 * Adds download sources: a dentry id and the picture size to fetch.
 */
package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

import com.nd.smartcan.content.CsManager;

public interface ICommonDownloadTaskBuilder<T, R> extends ICommonTaskBuilder<T> {
    R fromDentryId(String dentryId);

    R sizeOfPic(CsManager.CS_FILE_SIZE size);
}
