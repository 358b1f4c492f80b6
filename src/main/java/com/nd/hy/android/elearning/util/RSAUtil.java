package com.nd.hy.android.elearning.util;

/**
 * Decrypts the e-learning component's encrypted properties. The private key is not part of this
 * build, so nothing can be decrypted: the callers then fall back to the project the server names.
 */
public final class RSAUtil {
    private RSAUtil() {
    }

    public static String decrypt(String encrypted) throws Exception {
        throw new java.security.GeneralSecurityException("no RSA private key in this build");
    }
}
