/*
 * Keeps a PictureKeyMessage row for each picture or video message, so a viewer can list a
 * conversation's media without decoding messages. savePictureKey writes one row from the message's
 * file, getPictureKeys reads a conversation's rows by time, and getPictureKeyList narrows them
 * with the caller's filter. Database errors are swallowed: saving does nothing and reading gives
 * an empty list.
 */
package nd.sdp.android.im.core.orm.messageDb;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.core.orm.ImDb;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.sdk.im.file.ISDPFile;

/** The pictures and videos of each conversation, for the viewer to page through. */
public final class PictureKeyTableOperator {

    private static final String VIDEO_SUFFIX = ".mp4";

    private PictureKeyTableOperator() {
    }

    /** Keeps the message's picture or video; other messages are left alone. */
    public static void savePictureKey(SDPMessageImpl message) {
        ISDPFile file;
        // Pictures use the original picture's file and videos their video file; the row keeps that
        // file's URL, name, size and md5 together with the message's local id, conversation and
        // time.
        if (message instanceof PictureMessageImpl) {
            file = ((PictureMessageImpl) message).getOriPicture();
        } else if (message instanceof VideoMessageImpl) {
            file = ((VideoMessageImpl) message).getVideoFile();
        } else {
            return;
        }
        try {
            // The PictureKeyMessage table is created on the first save through ensureTable.
            ImDb.get().saveOrUpdate(new PictureKeyMessage(message.getLocalMsgID(), message.getConversationId(),
                    file.getUrl(), file.getName(), file.getFilesize(), file.getMd5(), 1, message.getTime()));
        } catch (DbException e) {
            // the viewer then lacks this picture
        }
    }

    public static List<PictureKeyMessage> getPictureKeys(String conversationId) {
        try {
            // Ascending by time, so the oldest media comes first.
            return ImDb.get().findAll(Selector.from(PictureKeyMessage.class)
                    .where("conversation_id", "=", conversationId).orderBy("time"));
        } catch (DbException e) {
            // This empty list cannot be modified, and getPictureKeyList passes it on unchanged
            // when there is no filter.
            return Collections.emptyList();
        }
    }

    /** Which pictures the viewer may show. */
    public interface PictureKeyFilter {
        boolean isValid(PictureKeyMessage message);
    }

    /** The conversation's pictures and videos, oldest first, those the filter lets through. */
    public static List<PictureKeyMessage> getPictureKeyList(String conversationId, PictureKeyFilter filter) {
        List<PictureKeyMessage> all = getPictureKeys(conversationId);
        // A null filter keeps every row.
        if (filter == null) {
            return all;
        }
        List<PictureKeyMessage> kept = new java.util.ArrayList<PictureKeyMessage>();
        for (PictureKeyMessage m : all) {
            if (filter.isValid(m)) {
                kept.add(m);
            }
        }
        return kept;
    }

    public static boolean isVideo(String name) {
        // The check ignores case, so "clip.MP4" counts as a video; null gives false.
        return name != null && name.toLowerCase().endsWith(VIDEO_SUFFIX);
    }
}
