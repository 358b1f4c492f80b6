/*
 * Static file and stream helpers: creating files and directories, hashing file contents, copying
 * streams, reading and writing short text files, finding external storage and resolving media
 * content URIs. Both hash methods stream the file through a MessageDigest in 10240-byte chunks and
 * then render the digest with convertToHex. Downloads go through the private writeFromInput, which
 * opens the target with RandomAccessFile, seeks to an offset and writes the stream from there
 * while reporting progress. The public overload recreates the file only when the offset is zero,
 * and trancStart discards a prefix of the stream before writing from position zero. Several
 * methods log or print failures instead of throwing them.
 */
package nd.erp.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import nd.erp.android.app.NDLog;
import nd.erp.android.util.net.DownloadProgressListener;

public class IOHelper {

    private static final String TAG = IOHelper.class.getSimpleName();

    /**
     * Buffer size for writeFromInput. Each read asks for one byte less than this, so a chunk is at
     * most 4095 bytes.
     */
    private static final int FILESIZE = 4096;

    /**
     * Renders each byte as two lowercase hex digits, high nibble first, so a 16-byte MD5 digest
     * gives 32 characters and a 20-byte SHA-1 digest gives 40. For byte 0xA3 the first pass maps
     * 10 to 'a' and the second pass maps 3 to '3', giving "a3".
     */
    private static String convertToHex(byte[] sha1) {
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < sha1.length; i++) {
            // The unsigned shift plus the mask keeps the high nibble in 0..15 even for a negative
            // byte. The loop's second pass switches to the low nibble.
            int val = sha1[i] >>> 4 & 0xf;
            int t = 0;

            do {
                if ((val >= 0) && (val <= 9)) {
                    hexValue.append((char) (val + 48));
                } else {
                    hexValue.append((char) (val - 10 + 97));
                }

                val = sha1[i] & 0xf;
                t += 1;
            } while (t < 2);
        }

        return hexValue.toString();
    }

    /**
     * Copies until read returns zero or less, then flushes and closes both streams, so callers
     * must not reuse either stream afterwards.
     */
    public static void copy(InputStream in, OutputStream os)
            throws IOException {
        byte buf[] = new byte[2048];

        for (int len = 0; ((len = in.read(buf)) > 0);) {
            os.write(buf, 0, len);
        }
        os.flush();
        in.close();
        os.close();
    }

    /**
     * Returns the File for the path whether it already existed, was created, or mkdirs failed.
     * Callers that need certainty must check exists().
     */
    public static File createDir(final String aPathname) {
        File dirFile = new File(aPathname);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    /**
     * Creates missing parent directories first and then an empty file. An existing file is left
     * untouched, and an IOException is only printed, never reported to the caller.
     */
    public static void createFile(final File aFile) {
        if (!aFile.exists()) {
            if (!aFile.getParentFile().exists()) {
                aFile.getParentFile().mkdirs();
            }
            try {
                aFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the lowercase hex MD5 of the whole file, or null if the MD5 algorithm is
     * unavailable. A missing file throws from the FileInputStream constructor before the try
     * block. OutOfMemoryError is logged and rethrown, and the stream is closed on every path once
     * it is open.
     */
    public static String getFileMD5(final File aFile) throws OutOfMemoryError, IOException {
        FileInputStream fis = new FileInputStream(aFile);
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[10240];
            int byteCount;
            while ((byteCount = fis.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            return convertToHex(digester.digest());
        } catch (NoSuchAlgorithmException e) {
            NDLog.e(TAG, "[getFileMD5]:" + e.getStackTrace().toString());
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            NDLog.e(TAG, "[getFileMD5]:" + e.getStackTrace().toString());
            e.printStackTrace();
            throw e;
        }finally{
            fis.close();
        }
        return null;
    }

    public static String getFileMD5(final String fileName) throws OutOfMemoryError, IOException {
        return getFileMD5(new File(fileName));
    }

    /**
     * Follows the same flow as getFileMD5 using SHA-1, giving a 40-character hex string, or null
     * when the algorithm is unavailable.
     */
    public static String getFileSha1(final File aFile) throws OutOfMemoryError, IOException {
        FileInputStream fis = new FileInputStream(aFile);
        try {
            MessageDigest digester = MessageDigest.getInstance("SHA-1");
            byte[] bytes = new byte[10240];
            int byteCount;
            while ((byteCount = fis.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            return convertToHex(digester.digest());
        } catch (NoSuchAlgorithmException e) {
            NDLog.e(TAG, "[getFileSha1]:" + e.getStackTrace().toString());
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            NDLog.e(TAG, "[getFileSha1]:" + e.getStackTrace().toString());
            e.printStackTrace();
            throw e;
        }finally{
            fis.close();
        }
        return null;
    }

    public static String getFileSha1(final String fileName) throws OutOfMemoryError, IOException {
        return getFileSha1(new File(fileName));
    }

    /**
     * Looks up the MediaStore DATA column for the URI and returns the first row's value. When the
     * query gives no cursor, no row or a null value, it falls back to the URI's own path, so a
     * file URI yields its file path.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String imgPath = null;
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (null != cursor) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                imgPath = cursor.getString(column_index);
            }
            cursor.close();
        }
        if (imgPath == null) {
            imgPath = contentUri.getPath();
        }

        return imgPath;
    }

    /**
     * Returns null when external storage is not mounted, so callers must check the result before
     * building paths on it.
     */
    public static String getSdCardPath() {
        String dir = null;
        boolean exist = isSdCardExist();
        if (exist) {
            dir = Environment.getExternalStorageDirectory().toString();
        }
        return dir;
    }

    public static boolean isExistByPath(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns only the first line of the file, without its line terminator. It returns null if the
     * file is empty or cannot be read, and errors are printed and swallowed.
     */
    public static String readStringFromFile(final String filePath) {
        String content = null;
        FileReader fr = null;
        try {
            fr = new FileReader(filePath);
            BufferedReader bf = new BufferedReader(fr);
            content = bf.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fr.close();
            } catch (Exception e) {
                NDLog.e(TAG, "[readStringFromFile]:" + e.getStackTrace().toString());
                e.printStackTrace();
            }

        }
        return content;
    }

    /**
     * Recreates the target as an empty file, discards the first start bytes of the stream, and
     * writes the rest from position zero with no progress listener. skip may return zero before
     * the stream ends, so the loop then reads a single byte to make progress or to stop at end of
     * stream. For start = 100, if skip returns 60 and then 0, one byte is read and remaining drops
     * to 39 before the next skip.
     */
    public static File trancStart(final String name, final InputStream content,
            final long fsize, final long start) throws IOException {
        new File(name).delete();
        File file = new File(name);
        file.createNewFile();
        long remaining = start;
        while (remaining > 0) {
            long skipped = content.skip(remaining);
            if (skipped <= 0) {
                if (content.read() == -1) {
                    break;
                }
                skipped = 1;
            }
            remaining -= skipped;
        }
        return IOHelper.writeFromInput(file, content, fsize, 0, null);
    }

    /**
     * Writes the stream into the file starting at byte offset and leaves the earlier bytes in
     * place, so a partial download can resume. The listener gets each chunk size, the absolute
     * position reached and fsize: starting from offset 1000, a 4095-byte chunk reports (4095,
     * 5095, fsize). Any exception is logged and the file is still returned, so getting a File back
     * does not show that the copy finished.
     */
    private static File writeFromInput(final File file, final InputStream content,
            final long fsize, long offset, final DownloadProgressListener listener) {
        RandomAccessFile randOut = null;
        try {
            randOut = new RandomAccessFile(file, "rw");
            randOut.seek(offset);
            byte[] data = new byte[FILESIZE];
            int count = -1;
            // A read that returns zero ends the loop as well as one that returns -1.
            while ((count = content.read(data, 0, data.length - 1)) > 0) {
                randOut.write(data, 0, count);
                offset += count;
                if (null != listener) {
                    listener.transferred(count, offset, fsize);
                }
            }
        } catch (Exception e) {
            NDLog.e(TAG, "[writeFromInput]:" + e.getStackTrace().toString());
            e.printStackTrace();
        } finally {
            if (randOut != null) {
                try {
                    randOut.close();
                } catch (IOException e) {
                    NDLog.e(TAG, "[writeFromInput]:" + e.getStackTrace().toString());
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Builds the target from outDir and fileName and hands it to the RandomAccessFile writer.
     * fsize is passed on only for progress reporting.
     */
    public static File writeFromInput(final String outDir, final String fileName,
            final InputStream content, final long fsize, final long offset,
            final DownloadProgressListener transferListener) {
        File out;
        // Only a fresh transfer replaces the file and creates its parents. A nonzero offset expects the
        // partial file to exist already.
        if (0 == offset) {
            out = new File(outDir, fileName);
            out.delete();
            IOHelper.createFile(out);
        } else {
            out = new File(outDir, fileName);
        }
        return writeFromInput(out, content, fsize, offset, transferListener);
    }

    /**
     * Replaces any existing file with the string's bytes in the platform default charset. It
     * returns false only on IOException, and the file may then be empty or partly written.
     */
    public static boolean writeStringToFile(final String filePath, final String content) {
        FileOutputStream out = null;
        boolean result = true;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(content.getBytes());
            out.flush();
        } catch (IOException e) {
            NDLog.e(TAG, "[writeStringToFile]:" + e.getStackTrace().toString());
            e.printStackTrace();
            result = false;
        }finally{
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

}
