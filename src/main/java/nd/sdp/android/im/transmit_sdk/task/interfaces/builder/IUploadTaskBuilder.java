/*
 * Builds background upload tasks; sync() switches to a builder whose tasks return the Dentry
 * directly.
 */
package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

public interface IUploadTaskBuilder extends ICommonUploadTaskBuilder<IUploadTask, IUploadTaskBuilder> {
    ISyncUploadTaskBuilder sync();
}
