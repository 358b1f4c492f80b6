/*
 * An upload whose submit() returns the uploaded Dentry.
 */
package nd.sdp.android.im.transmit_sdk.task.interfaces.task;

import com.nd.smartcan.content.base.bean.Dentry;

public interface ISyncUploadTask extends ITransmitTask<Dentry> {
}
