/*
 * Link message with no file to upload. Its five fields are written as attributes of one link
 * element, and decode reads them back under the names title, summary, from, href and img. The
 * picture is kept only as a file holding its url.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.util.LinkedHashMap;
import java.util.Map;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;

/** A shared page (link/xml, article/xml): title, summary, source, address and picture address. */
public class LinkMessageImpl extends SDPMessageImpl implements ILinkMessage {

    private final String title;
    private final String summary;
    private final String from;
    private final String url;
    private final SDPFileImpl picture;

    public LinkMessageImpl(String contentType, String title, String summary, String from, String url, String pictureUrl) {
        super(contentType);
        this.title = title;
        this.summary = summary;
        this.from = from;
        this.url = url;
        // A null or empty picture url leaves picture null, so getPictureFile returns null and
        // encodeBody leaves img out.
        if (pictureUrl == null || pictureUrl.isEmpty()) {
            this.picture = null;
        } else {
            Map<String, String> attrs = new LinkedHashMap<String, String>();
            attrs.put("url", pictureUrl);
            this.picture = SDPFileImpl.fromAttributes(attrs);
        }
    }

    /**
     * The given content type is kept, so link/xml and article/xml both decode here; any missing
     * attribute becomes null.
     */
    public static LinkMessageImpl decode(String contentType, String body) {
        Map<String, String> a = attrs(body);
        return new LinkMessageImpl(contentType, a.get("title"), a.get("summary"), a.get("from"), a.get("href"), a.get("img"));
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public IPictureFile getPictureFile() {
        return picture;
    }

    @Override
    protected String encodeBody() {
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("title", title);
        a.put("summary", summary);
        a.put("from", from);
        a.put("href", url);
        a.put("img", picture == null ? null : picture.getUrl());
        // The element is always named link, whatever the content type, since the type itself
        // travels in the header. Null fields are dropped by element.
        return element("link", a);
    }
}
