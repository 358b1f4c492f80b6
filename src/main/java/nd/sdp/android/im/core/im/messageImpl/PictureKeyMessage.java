/*
 * Row of the picture_key table, one per picture or video. It holds the item's conversation,
 * address, name, size and md5, whether the original exists, and a time. Its fields are set only by
 * the full constructor or by the table mapping; there are no setters, so a change needs a new
 * instance.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/** A picture or video sent in a conversation, kept so the viewer can page through them all. */
@Table(name = "picture_key")
public class PictureKeyMessage {
    /**
     * The primary key is not generated, since auto-increment is off, so the caller must give each
     * row its own id.
     */
    @Id(column = "picture_id")
    @NoAutoIncrement
    private String pictureId;
    @Column(column = "conversation_id")
    private String conversationId;
    @Column(column = "url")
    private String url;
    @Column(column = "name")
    private String name;
    @Column(column = "size")
    private long size;
    @Column(column = "md5")
    private String md5;
    @Column(column = "has_origin")
    private int hasOrigin;
    @Column(column = "time")
    private long time;

    /**
     * Empty instance for the table mapping to fill from a row.
     */
    public PictureKeyMessage() {
    }

    public PictureKeyMessage(String pictureId, String conversationId, String url, String name, long size, String md5,
                             int hasOrigin, long time) {
        this.pictureId = pictureId;
        this.conversationId = conversationId;
        this.url = url;
        this.name = name;
        this.size = size;
        this.md5 = md5;
        this.hasOrigin = hasOrigin;
        this.time = time;
    }

    public String getPictureId() {
        return pictureId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    /** 1 when the original picture (not only a smaller copy) can be had. */
    public int hasOrigin() {
        return hasOrigin;
    }

    public long getTime() {
        return time;
    }
}
