/*
 * Download-side task info whose data is a File and whose download address is taken from the front
 * of the task id.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.data;

import android.text.TextUtils;

import com.nd.sdp.android.unclemock.annotations.SimpleOutput;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IDownloadTaskInfo;

/**
 * 下载任务信息
 *
 */
public class DownloadTaskInfo extends TransmitTaskInfo<File> implements IDownloadTaskInfo {

    public DownloadTaskInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取下载地址
     *
     * @return 下载地址
     */
    @Override
    @SimpleOutput(from = "mTaskId", output = "null,null,123,12", input = "null,,123,12||123,")
    public String getDownloadUrl() {
        // Returns the text before the first "||" in mTaskId: "abc||12" gives "abc" and "||123"
        // gives "". Null, empty or a bare "||" give null, because split drops trailing empty
        // pieces and leaves no element.
        String result = null;
        if (!TextUtils.isEmpty(mTaskId)) {
            String[] strings = mTaskId.split("\\|\\|");
            if (strings.length > 0) {
                result = strings[0];
            }
        }
        return result;
    }
}
