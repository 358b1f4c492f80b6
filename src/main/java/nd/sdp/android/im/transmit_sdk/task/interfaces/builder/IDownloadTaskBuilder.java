/*
 * Builds background download tasks; sync() switches to a builder whose tasks return the File
 * directly.
 */
package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IDownloadTask;

public interface IDownloadTaskBuilder extends ICommonDownloadTaskBuilder<IDownloadTask, IDownloadTaskBuilder> {
    ISyncDownloadTaskBuilder sync();
}
