/*
 * Maps each content kind to the MIME string it carries on the wire and back, falling back to
 * UNKNOWN for any string that matches none.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/** The kinds of message content, by the MIME type that goes over the line. */
public enum ContentType {
    TEXT("text/plain"), XML_TEXT("text/xml"), PICTURE("img/xml"), AUDIO("audio/xml"), VIDEO("video/xml"),
    FILE("file/xml"), LINK("link/xml"), RICH("rich/xml"), BOX("box/xml"), CONTROL("ctl/json"),
    STREAM("stream/xml"), SYSTEM("ntf/json"), ARTICLE("article/xml"), EVENT("event/json"), FOLDER("folder/xml"),
    DOC_SYNC("docsync/json"), TEL("tel/json"), UNKNOWN("");

    private final String mStringValue;

    ContentType(String stringValue) {
        mStringValue = stringValue;
    }

    public String getStringValue() {
        return mStringValue;
    }

    /**
     * The "image/xml" alias is checked before the linear scan over values(). A null type matches
     * nothing, since equals(null) is false, so it gives UNKNOWN.
     */
    public static ContentType getTypeByString(String type) {
        if ("image/xml".equals(type)) {
            return PICTURE;
        }
        for (ContentType t : values()) {
            if (t.mStringValue.equals(type)) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
