/*
 * Adds upload options: covering a dentry's file, a hook run on the uploaded dentry, and making the
 * upload public.
 */
package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

import com.nd.smartcan.content.base.bean.Dentry;

import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;

public interface ICommonUploadTaskBuilder<T, R> extends ICommonTaskBuilder<T> {
    /** Uploads over the file of the dentry. */
    R coverBy(String dentryId);

    R doAfterUpload(IDoAfterTransmit<Dentry> callback);

    R setPublic();
}
