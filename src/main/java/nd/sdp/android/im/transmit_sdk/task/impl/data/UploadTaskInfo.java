/*
 * Upload-side task info whose data is a Dentry; setting the data also sets the dentry id from the
 * Dentry's UUID.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.data;

import com.nd.sdp.android.unclemock.annotations.Else;
import com.nd.sdp.android.unclemock.annotations.ElseIf;
import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.bean.Dentry;

import java.util.UUID;

import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IUploadTaskInfo;

/**
 * 任务传输信息
 *
 */
public class UploadTaskInfo extends TransmitTaskInfo<Dentry> implements IUploadTaskInfo {

    public UploadTaskInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取Dentry Id
     *
     * @param data 文件
     * @return Dentry Id
     */
    @Return(
            IF = @If(condition = "data = null"),
            ELSE_IF = @ElseIf(condition = "data.getDentryId() = null"),
            ELSE = @Else("data.getDentryId().toString()")
    )
    private String getDentryId(Dentry data) {
        // Null data and a Dentry without a UUID both give an empty string rather than null.
        String result = null;
        if (data == null) {
            result = "";

        } else {
            UUID dentryId = data.getDentryId();
            result = dentryId == null ? "" : dentryId.toString();
        }
        return result;
    }

    @Override
    public void setData(Dentry data) {
        super.setData(data);
        // A null Dentry clears the data but keeps any earlier dentry id, because the id is updated
        // only for non-null data.
        if (data != null) {
            setDentryId(getDentryId(data));
        }
    }
}
