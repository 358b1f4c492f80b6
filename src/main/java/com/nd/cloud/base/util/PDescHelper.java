package com.nd.cloud.base.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protection of personal data sent to the servers: DES for values the server reads back (such as
 * mobile numbers), MD5 for passwords.
 */
public class PDescHelper {
    private static final byte[] KEY = {'c', 'l', 'o', 'u', 'd', 'o', 'f', 'f'};

    /** DES of the UTF-8 text, in Base64 without line breaks. */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text that encrypt made; null when it is not such a value. */
    public static String decrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 of the UTF-8 text, as 32 lower-case hex digits. */
    public static String ERP_MD5encrypt(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, "DES"));
        return c;
    }
}
