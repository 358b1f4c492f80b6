/*
 * Entry point that picks either an upload or a download task builder.
 */
package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

public interface ITaskBuilder {
    IUploadTaskBuilder forUpload();

    IDownloadTaskBuilder forDownload();
}
