/*
 * Builds protobuf Uri resources from a type string and an id; PacketHelper.getConversationID reads
 * back the id only when the type is TYPE_CONVERSATION.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.nd.sdp.im.protobuf.rpc.Package.Uri;

/** The resources a frame is addressed to. */
public final class CreateCommonRes {
    public static final String TYPE_USER = "user";
    public static final String TYPE_CONVERSATION = "conv";

    private CreateCommonRes() {
    }

    public static Uri createUriResourceUser(String uid) {
        return Uri.newBuilder().setType(TYPE_USER).setId(uid).build();
    }

    public static Uri createDispUriResourceConversation(String convId) {
        return Uri.newBuilder().setType(TYPE_CONVERSATION).setId(convId).build();
    }
}
