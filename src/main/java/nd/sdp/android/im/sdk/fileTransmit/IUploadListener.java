package nd.sdp.android.im.sdk.fileTransmit;

import com.nd.smartcan.content.model.Dentry;

/** Hears the uploads of a conversation's files, by local path. */
public interface IUploadListener {
    void onSuccess(Dentry dentry, String path);

    void onProgress(String path, long now, long size);

    void onFail(String path, Exception exception);
}
