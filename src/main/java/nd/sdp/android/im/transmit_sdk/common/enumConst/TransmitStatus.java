/*
 * Maps the six task states to the integer codes 1 to 6 used by the query builders and task
 * lookups, and converts codes back to constants.
 */
package nd.sdp.android.im.transmit_sdk.common.enumConst;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.SimpleOutput;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 任务状态
 */
public enum TransmitStatus {
    /**
     * 等待、成功、失败、进行中、暂停、停止
     */
    WAIT(1), SUCCESS(2), FAIL(3), TRANSMITTING(4), PAUSE(5), STOP(6);

    private int mValue;

    TransmitStatus(int value) {
        mValue = value;
        // 永不执行，仅保留对Hack的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SimpleOutput(input = "1,2,3,4,5,6", isEnumValue = true, defaultResult = "WAIT")
    public static TransmitStatus getStatus(int status) {
        // An unmatched code, such as 0 or 9, returns WAIT; 0 is no valid status, which is why
        // BatchQueryBuilder uses it to mean "no status filter".
        for (TransmitStatus type : values()) {
            if (type.mValue == status) {
                return type;
            }
        }
        return WAIT;
    }

    @Return("mValue")
    public int getValue() {
        return mValue;
    }
}
