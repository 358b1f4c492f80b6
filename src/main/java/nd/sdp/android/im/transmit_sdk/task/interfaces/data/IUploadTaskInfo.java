/*
 * Upload task state whose result data is the uploaded Dentry.
 */
package nd.sdp.android.im.transmit_sdk.task.interfaces.data;

import com.nd.smartcan.content.base.bean.Dentry;

public interface IUploadTaskInfo extends ITransmitTaskInfo<Dentry> {
}
