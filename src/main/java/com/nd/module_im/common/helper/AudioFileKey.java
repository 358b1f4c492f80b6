/*
 * Value key pairing a message's local id with an audio path. Two keys are equal when both fields
 * are equal, nulls included.
 */
package com.nd.module_im.common.helper;

/** An audio message's file: the message's local id and the file's path. */
public class AudioFileKey {
    public final String localMsgId;
    public final String path;

    public AudioFileKey(String localMsgId, String path) {
        this.localMsgId = localMsgId;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudioFileKey && (localMsgId == null ? ((AudioFileKey) o).localMsgId == null : localMsgId.equals(((AudioFileKey) o).localMsgId))
                && (path == null ? ((AudioFileKey) o).path == null : path.equals(((AudioFileKey) o).path));
    }

    @Override
    public int hashCode() {
        // Null fields join as "null". Equal keys give equal strings, so their hashes agree, though
        // ("a","bc") and ("ab","c") collide.
        return (localMsgId + path).hashCode();
    }
}
