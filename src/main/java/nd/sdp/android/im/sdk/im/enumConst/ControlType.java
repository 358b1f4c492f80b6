/*
 * Maps each control action to its string value and back by a linear scan. A null or unmatched
 * value gives UNKNOWN, never null.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/** What a control message asks of the receiver. */
public enum ControlType {
    SHAKING("shaking"), REFRESH_UI("refresh_ui"), RECALL("recall"), UNKNOWN("");

    private final String mValue;

    ControlType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public static ControlType getByValue(String value) {
        for (ControlType t : values()) {
            if (t.mValue.equals(value)) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
