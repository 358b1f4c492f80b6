/*
 * Both directions build a fresh AES cipher on every call from the MAC key stored at that moment,
 * so a login that saves a new key takes effect on the next frame. Any failure, including bad
 * padding on decode, is rethrown as IllegalStateException, which PacketHelper.createMsgData
 * catches and turns into status -1.
 */
package com.nd.sdp.im.transportlayer.auth;

import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Bodies are AES-encrypted with a key made from the user's MAC key. */
public class AesAuthProvider implements IAuthProvider {

    private Cipher cipher(int mode) throws Exception {
        String macKey = CoreSharePrefUtils.getInstance(TransportLayerFactory.getInstance().getAppContext()).getTokenMacKey();
        byte[] key = new byte[16];
        // The key is the first 16 bytes of the SHA-256 digest of the UTF-8 MAC key, which gives a
        // 128-bit AES key.
        System.arraycopy(MessageDigest.getInstance("SHA-256").digest(macKey.getBytes("UTF-8")), 0, key, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    @Override
    public byte[] encode(byte[] data) {
        try {
            return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] decode(byte[] data) {
        try {
            return cipher(Cipher.DECRYPT_MODE).doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
