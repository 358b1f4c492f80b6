/*
 * Passes bodies through in both directions, returning the very array it was given.
 */
package com.nd.sdp.im.transportlayer.auth;

/** Bodies go as they are. */
public class NoEncrytAuthProvider implements IAuthProvider {
    @Override
    public byte[] encode(byte[] data) {
        return data;
    }

    @Override
    public byte[] decode(byte[] data) {
        return data;
    }
}
