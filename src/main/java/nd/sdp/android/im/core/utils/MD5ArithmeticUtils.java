/*
 * Hashes a file's bytes with MD5 and turns the 16-byte digest into a 32-character lower-case hex
 * string.
 */
package nd.sdp.android.im.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 of a file, in lower-case hex. */
public final class MD5ArithmeticUtils {
    private MD5ArithmeticUtils() {
    }

    public static String getFileEncryptString(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            // The file is read in 8 KB chunks, so a large file is never held in memory at once;
            // the loop ends when read returns -1 at end of file.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) {
            // %02x pads each byte to two digits, so byte 10 gives "0a", and a negative byte such
            // as -1 prints as its unsigned value, "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
