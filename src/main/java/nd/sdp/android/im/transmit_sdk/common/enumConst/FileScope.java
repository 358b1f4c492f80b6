/*
 * Maps file visibility to the integer codes 0 (private) and 1 (public) and converts codes back to
 * constants.
 */
package nd.sdp.android.im.transmit_sdk.common.enumConst;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.SimpleOutput;
import com.nd.sdp.imapp.fix.Hack;

public enum FileScope {
    PRIVATE(0),
    PUBLIC(1);

    private int mValue;

    FileScope(int value) {
        mValue = value;
        // 永不执行，仅保留对Hack的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SimpleOutput(input = "0,1", isEnumValue = true, defaultResult = "PRIVATE")
    public static FileScope getScope(int value) {
        // Linear scan over the constants; any other code, such as 7 or -1, falls through and
        // yields PRIVATE rather than null or an exception.
        for (FileScope type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return PRIVATE;
    }

    @Return("mValue")
    public int getValue() {
        return mValue;
    }
}
