/*
 * Video message carrying two files in one video element. The video's attributes are written as
 * they are and the cover's with a thumb- prefix, and decode splits them apart again.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.io.File;
import java.util.Map;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

/** A video and its cover picture (video/xml); the cover's fields carry a "thumb-" prefix. */
public class VideoMessageImpl extends BaseTransmitMessageImpl implements IVideoMessage {

    private final SDPFileImpl thumb;

    public VideoMessageImpl(SDPFileImpl video, SDPFileImpl thumb) {
        super("video/xml", video);
        this.thumb = thumb;
    }

    /**
     * The thumb file may be null; the duration, in milliseconds, goes on the video file.
     */
    public static VideoMessageImpl fromFile(File video, File thumb, int durationMs) {
        SDPFileImpl file = SDPFileImpl.fromFile(video);
        file.setDuration(durationMs);
        return new VideoMessageImpl(file, thumb == null ? null : SDPFileImpl.fromPicture(thumb));
    }

    public static VideoMessageImpl decode(String body) {
        Map<String, String> all = attrs(body);
        Map<String, String> cover = new java.util.LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : all.entrySet()) {
            // Example: <video url="v" thumb-url="t"/> gives cover {url=t}, since substring(6)
            // drops the six characters of thumb-. The prefixed keys also stay in the map used for
            // the video.
            if (e.getKey().startsWith("thumb-")) {
                cover.put(e.getKey().substring(6), e.getValue());
            }
        }
        // With no thumb- attribute, the cover is null.
        return new VideoMessageImpl(SDPFileImpl.fromAttributes(all), cover.isEmpty() ? null : SDPFileImpl.fromAttributes(cover));
    }

    @Override
    public IVideoFile getVideoFile() {
        return file;
    }

    @Override
    public IPictureFile getThumb() {
        return thumb;
    }

    @Override
    protected String tag() {
        return "video";
    }

    @Override
    protected String encodeBody() {
        Map<String, Object> attrs = file.toAttributes();
        // A null thumb adds nothing, so decode gives a null cover again.
        if (thumb != null) {
            for (Map.Entry<String, Object> e : thumb.toAttributes().entrySet()) {
                attrs.put("thumb-" + e.getKey(), e.getValue());
            }
        }
        return element(tag(), attrs);
    }
}
