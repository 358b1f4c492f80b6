/*
 * Static file and stream utilities: copying streams, creating files and directories, hashing files
 * to hex digests, reading and writing small text files, converting between key=value&key=value
 * strings and NameValuePair lists, and resolving Android content URIs and external storage.
 * Downloads take two paths. getPeoPhoto fetches a URL asynchronously and copies the body into a
 * file, while trancStart and the public writeFromInput write an already open stream into a file
 * through the private writeFromInput, which seeks to a start offset and reports progress. copy
 * closes both streams it is given, but writeFromInput leaves the input stream open for the caller.
 */
package com.erp.service.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.erp.service.util.net.IResponseInfo;

import nd.erp.android.util.net.DownloadProgressListener;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;
import http.IHTTPListener;
import http.raw.HttpURLConnectionClient;
import http.raw.HttpUrlConnectionResponseInfo;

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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IOHelper {
    private static final String TAG = IOHelper.class.getSimpleName();
    private static final int FILESIZE = 1024*4;

    public IOHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Turns each byte into two lowercase hex digits, high nibble first; the do-while runs twice
     * per byte, with two_halfs at 0 and then 1. Example: byte 0x3A gives '3' then 'a', and byte
     * -16 (0xF0) gives 'f' then '0' because >>> 4 on the sign-extended int is masked with 0x0F. A
     * 16-byte MD5 digest becomes 32 characters.
     */
    private static String convertToHex(byte[] byData) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byData.length; i++) {
            int halfbyte = (byData[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    sb.append((char) ('0' + halfbyte));
                else
                    sb.append((char) ('a' + (halfbyte - 10)));
                halfbyte = byData[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return sb.toString();
    }

    /**
     * @param src
     * @param dest
     * @throws IOException
     * @描述：流拷贝
     */
    public static void copy(InputStream src, OutputStream dest)
            throws IOException {
        // Moves 2 KB at a time until read returns 0 or -1, then flushes. Both streams are closed
        // in the finally, dest even if closing src throws, so callers must not reuse either stream
        // afterwards.
        byte[] filebyte = new byte[2 * 1024];
        int sum = 0;
        try {
            while ((sum = src.read(filebyte)) > 0) {
                dest.write(filebyte, 0, sum);
            }
            dest.flush();
        } finally {
            try {
                src.close();
            } finally {
                dest.close();
            }
        }
    }

    /**
     * @param path
     * @return
     * @描述： 创建目录
     */
    public static File createDir(String path) {

        File dir = new File(path);

        // The result of mkdirs is not checked, so the returned File may not exist if creation
        // fails; callers that need the directory should test exists().
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * @param filepath
     * @描述： 创建文件，会自动检测创建目录
     */
    public static void createFile(File filepath) {
        // Does nothing if the file already exists, so existing content is kept. An IOException
        // from createNewFile is only printed, so the call itself does not tell the caller whether
        // the file was created.
        if (!filepath.exists()) {
            if (!filepath.getParentFile().exists()) {
                filepath.getParentFile().mkdirs();
            }
            try {
                filepath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param params
     * @return
     * @描述：将List<NameValuePair>类型的转成key=value&key=value...的值
     */
    public static String fromNameValuePairList(List<NameValuePair> params) {
        // Names and values are appended as they are, with no URL encoding. Example: pairs
        // (a,1),(b,2) give "a=1&b=2" once the trailing & is cut, and an empty list gives "".
        String result = "";
        for (NameValuePair pair : params) {
            result += pair.getName() + "=" + pair.getValue() + "&";
        }

        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * @param file
     * @return
     * @throws IOException
     * @throws OutOfMemoryError
     * @描述：获取文件的MD5值
     */
    public static String getFileMD5(File file) throws OutOfMemoryError,IOException{
        FileInputStream fin = new FileInputStream(file);
        try {
            // Hashes the file in 10 KB reads and returns the 32-character lowercase hex digest. It
            // returns null only when MD5 is unavailable. An OutOfMemoryError is logged and
            // rethrown, and the finally closes the stream whether hashing succeeds or throws.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte buffer[] = new byte[10240];
            int len;
            while ((len = fin.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            return convertToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "[getFileMD5]:" + e.getStackTrace().toString());
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "[getFileMD5]:" + e.getStackTrace().toString());
            e.printStackTrace();
            throw e;
        }finally{
            fin.close();
        }
        return null;
    }

    /**
     * @param filePath
     * @return
     * @throws IOException
     * @throws OutOfMemoryError
     * @描述：通过文件路径获取文件的MD5值
     */
    public static String getFileMD5(String filePath)throws OutOfMemoryError,IOException {
        return getFileMD5(new File(filePath));
    }

    /**
     * @param file
     * @return
     * @throws IOException
     * @throws OutOfMemoryError
     * @描述：获取文件的SHA1值
     */
    public static String getFileSha1(File file)throws OutOfMemoryError, IOException {
        FileInputStream fin = new FileInputStream(file);
        try {
            // Same loop as getFileMD5 but with SHA-1, giving a 40-character hex string, or null if
            // SHA-1 is unavailable.
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte buffer[] = new byte[10240];
            int len;
            while ((len = fin.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            return convertToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "[getFileSha1]:" + e.getStackTrace().toString());
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "[getFileSha1]:" + e.getStackTrace().toString());
            e.printStackTrace();
            throw e;
        }finally{
            fin.close();
        }
        return null;
    }

    /**
     * @param filePath
     * @return
     * @throws IOException
     * @描述：根据路径获取文件的sha1值
     */
    public static String getFileSha1(String filePath)throws OutOfMemoryError, IOException {
        return getFileSha1(new File(filePath));
    }

    /**
     * @param url
     * @param path
     * @param listener
     * @描述：获取用户图片
     */
    public static void getPeoPhoto(String url, final String path, final IHTTPListener<IResponseInfo> listener) {
        final HttpURLConnectionClient connectionClient = new HttpURLConnectionClient();
        connectionClient.setFullUrl(url);
        // Connecting waits at most 3 s and reading at most 5 s. The request runs asynchronously,
        // so this method returns before the file is written.
        connectionClient.setConnectTimeout(3000);
        connectionClient.setReadTimeout(5000);
        connectionClient.sendAsync(new IHTTPListener<IResponseInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Object uniDescriptor, IResponseInfo data) {
                HttpUrlConnectionResponseInfo info = (HttpUrlConnectionResponseInfo) data;

                try {
                    // The listener's onSuccess fires only on HTTP 200 after the file is written. A
                    // non-200 code or an IOException reaches its onException.
                    if (info.getHttpURLConnection().getResponseCode() == 200) {
                        InputStream in = info.getHttpURLConnection().getInputStream();
                        File file = new File(path);
                        // createFile first makes any missing parent directories; copy then closes
                        // both the response stream and the file stream.
                        IOHelper.createFile(file);
                        IOHelper.copy(in, new FileOutputStream(file));
                        if (null != listener) {
                            listener.onSuccess(uniDescriptor, data);
                        }
                    } else if (null != listener) {
                        listener.onException(uniDescriptor, new HTTPException(info.getHttpURLConnection().getResponseCode(),
                                info.getHttpURLConnection().getResponseMessage(), null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (null != listener) {
                        listener.onException(uniDescriptor, new HTTPException(0, e.getMessage(), e));
                    }
                } finally {
                    // Disconnects after the body is handled, whether it was saved, rejected by
                    // status or failed with an IOException.
                    if (null != info.getHttpURLConnection()) {
                        info.getHttpURLConnection().disconnect();
                    }
                }
            }

            @Override
            public void onException(Object uniDescriptor, HTTPException exception) {
                // Transport failures reported by the client are passed to the caller's listener
                // unchanged.
                if (null != listener) {
                    listener.onException(uniDescriptor, exception);
                }

            }
        });
    }

    /**
     * @param context
     * @param contentUri
     * @return
     * @描述： 根据Uri转换为绝对路径
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String result = null;
        // Asks the content resolver for the MediaStore DATA column of the URI and takes its first
        // row.
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        // Falls back to the URI's own path when the query returns no cursor, no rows or a null
        // value.
        if (null == result) {
            result = contentUri.getPath();
        }
        return result;
    }

    /**
     * @return
     * @描述： 获取/sdcard
     */
    public static String getSdCardPath() {
        // Returns null unless isSdCardExist reports the storage as mounted.
        if (isSdCardExist()) {
            File dir = Environment.getExternalStorageDirectory();
            return dir.toString();
        } else {
            return null;
        }
    }

    /**
     * @param path
     * @return
     * @描述：通过文件路径判断文件是否存在
     */
    public static boolean isExistByPath(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * @return
     * @描述：判断SD卡是否存在
     */
    public static boolean isSdCardExist() {
        // Only the MEDIA_MOUNTED state counts; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * @param filePath
     * @return
     * @描述：读取文件中的一行字符串
     */
    public static String readStringFromFile(String filePath) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        // Only the first line is read. The result stays null if the file is empty, or if opening
        // or reading throws, because the exception is printed and not rethrown.
        String resultStr = null;
        try {
            fileReader = new FileReader(filePath);
            bufferedReader = new BufferedReader(fileReader);
            resultStr = bufferedReader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileReader.close();
            } catch (Exception e) {
                Log.e(TAG, "[readStringFromFile]:" + e.getStackTrace().toString());
                e.printStackTrace();
            }
        }
        return resultStr;
    }

    /**
     * @param defStr 将key=value&key=value的字符串转换为List<NameValuePair>类型
     * @return
     */
    public static List<NameValuePair> toNameValuePairList(String defStr) {
        // "a=1&b" gives (a,1),(b,""). A value may itself contain '=', so "a=x=y"
        // gives (a,x=y). Null or "" gives an empty list.
        List<NameValuePair> _list = new ArrayList<NameValuePair>();
        if (null != defStr && !defStr.equals("")) {
            // split drops trailing empty pieces but keeps inner ones. So "a=1&" gives one pair,
            // while "a&&b" gives (a,""), ("",""), (b,"").
            String[] tmpArray = defStr.split("\\&");
            for (String _str : tmpArray) {
                String[] valueString = _str.split("\\=", 2);
                _list.add(new BasicNameValuePair(valueString[0], valueString.length > 1 ? valueString[1] : ""));
            }
        }
        return _list;
    }

    /**
     * @param path //存储文件路径
     * @param in   //http返回的数据流
     * @return
     * @throws IOException
     * @描述：断点续传
     */
    public static File trancStart(String path, InputStream in, long max, long start) throws IOException {
        // Any existing file at path is replaced by an empty one; createNewFile throws IOException
        // if the parent directory is missing.
        new File(path).delete();
        File file = new File(path);
        file.createNewFile();
        // Discards the first start bytes of the stream, so the file receives only the rest,
        // written from offset 0. skip may return 0 without being at the end, so a single read
        // tells the two cases apart: -1 stops the loop, otherwise that byte counts as one skipped.
        // Example: start 5000 with skips of 4096 and then 904 leaves remaining at 0.
        long remaining = start;
        while (remaining > 0) {
            long skipped = in.skip(remaining);
            if (skipped <= 0) {
                if (in.read() == -1) {
                    break;
                }
                skipped = 1;
            }
            remaining -= skipped;
        }
        // max is passed on only for progress reporting, and no listener is given here.
        return writeFromInput(file, in, max, 0L, null);
    }

    /**
     * @param saveFile
     * @param inStream
     * @param max
     * @param start
     * @param ddl
     * @return
     */
    private static File writeFromInput(File saveFile, InputStream inStream,
                                       long max, long start, DownloadProgressListener ddl) {
        RandomAccessFile threadfile = null;
        try {
            // Mode rw creates the file if it is absent and keeps existing bytes, so seeking to
            // start lets a resumed download overwrite from that offset.
            threadfile = new RandomAccessFile(saveFile, "rw");
            threadfile.seek(start);
            byte[] buffer = new byte[1024 * 4];
            int offset = 0;
            // Each read asks for at most 4095 bytes, one less than the buffer. start becomes the
            // absolute file position reported to ddl: starting at 1000, reads of 4095 and 200
            // report (4095, 5095, max) and then (200, 5295, max). The loop ends when read returns
            // 0 or -1.
            while ((offset = inStream.read(buffer, 0, buffer.length - 1)) > 0) {
                threadfile.write(buffer, 0, offset);
                start = start + offset;
                if (ddl != null) {
                    ddl.transferred(offset, start, max);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[writeFromInput]:" + e.getStackTrace().toString());
            e.printStackTrace();
        } finally {
            if (threadfile != null) {
                try {
                    threadfile.close();
                } catch (IOException e) {
                    Log.e(TAG, "[writeFromInput]:" + e.getStackTrace().toString());
                    e.printStackTrace();
                }
            }
        }
        return saveFile;
    }

    /**
     * @param path
     * @param filename
     * @param in
     * @param max
     * @param startPosition
     * @param ddl
     * @return
     */
    public static File writeFromInput(String path, String filename, InputStream in, long max, long startPosition,
                                      DownloadProgressListener ddl) {
        File file = null;
        // At position 0 the file is replaced and its parents are created. Otherwise writing resumes at
        // startPosition in the existing file.
        if (startPosition == 0) {
            file = new File(path, filename);
            file.delete();
            createFile(file);
        } else {
            // For a resume the file is neither deleted nor created here; RandomAccessFile creates
            // it if absent, but its parent directories must already exist.
            file = new File(path, filename);
        }
        return writeFromInput(file, in, max, startPosition, ddl);
    }

    /**
     * @param filePath
     * @param input
     * @描述：将字符串写入文件
     */
    public static boolean writeStringToFile(String filePath, String input) {

        boolean result = true;
        FileOutputStream outStream = null;
        try {
            // The old file is deleted and recreated so no earlier content remains; the bytes use
            // the platform default charset.
            File file = new File(filePath);
            //1、删除原缓存文件
            if (file.exists()) {
                file.delete();
            }
            //2、重新生成新的缓存文件
            file.createNewFile();
            outStream = new FileOutputStream(file);
            outStream.write(input.getBytes());
            outStream.flush();
        } catch (IOException e) {
            // Returns false only for an IOException while creating or writing the file; a failure
            // while closing is ignored.
            result = false;
            Log.e(TAG, "[writeStringToFile]:" + e.getStackTrace().toString());
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
