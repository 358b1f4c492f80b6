/*
 * Maps the transfer direction, upload or download, to the codes 1 and 2 and converts codes back to
 * constants.
 */
package nd.sdp.android.im.transmit_sdk.common.enumConst;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.SimpleOutput;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 任务类型
 */
public enum TransmitType {
    /**
     * 上传任务，下载任务
     */
    UPLOAD(1), DOWNLOAD(2);

    private int mValue;

    TransmitType(int value) {
        mValue = value;
        // 永不执行，仅保留对Hack的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SimpleOutput(input = "1,2", isEnumValue = true, defaultResult = "UPLOAD")
    public static TransmitType getType(int type) {
        // An unmatched code, such as the -1 that BatchQueryBuilder keeps for "no type", maps to
        // UPLOAD, so that marker must not be round-tripped through getType.
        for (TransmitType transmitType : values()) {
            if (transmitType.mValue == type) {
                return transmitType;
            }
        }
        return UPLOAD;
    }

    @Return("mValue")
    public int getValue() {
        return mValue;
    }
}
