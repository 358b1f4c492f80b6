package nd.sdp.android.im.transmit_sdk.task.interfaces.task;

import com.nd.smartcan.content.base.bean.Dentry;

import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IUploadTaskInfo;

public interface IUploadTask extends IAsyncTask<IUploadTaskInfo> {

    /** Work to run with the uploaded entry before the task reports success. */
    void setDoAfterTransmit(IDoAfterTransmit<Dentry> doAfterTransmit);
}
