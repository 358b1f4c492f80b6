package com.nd.sdp.im.transportlayer.auth;

/** Encodes the body of each frame sent, and decodes each frame received. */
public interface IAuthProvider {
    byte[] encode(byte[] data);

    byte[] decode(byte[] data);
}
