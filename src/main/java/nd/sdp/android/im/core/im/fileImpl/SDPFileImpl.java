/*
 * Holds the metadata of a message's file. It is built in one of three ways: from a local file
 * (name, path, size, and MIME type from the extension), from a picture (which adds its pixel size
 * from a bounds-only decode), or from the attribute map sent by the server. toAttributes writes
 * the same keys that fromAttributes reads: name, url, md5, mime, size, width, height and duration.
 * getTransmitFile resolves where the bytes live: the sender's own path, or else a cache file named
 * after the url or md5.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.messageImpl.BaseTransmitMessageImpl;
import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

/**
 * The file of a message. The sender has it at its path; after the upload its url is the dentry id
 * on the content service, from which the receiver downloads it into getTransmitFile().
 */
public class SDPFileImpl implements IAudioFile, IVideoFile {

    private String name;
    private String path;
    private String url;
    private String md5;
    private long size;
    private String mimeType;
    private int width;
    private int height;
    private int duration;
    private BaseTransmitMessageImpl message;

    public static SDPFileImpl fromFile(File file) {
        SDPFileImpl f = new SDPFileImpl();
        f.name = file.getName();
        f.path = file.getAbsolutePath();
        f.size = file.length();
        // The extension is taken from the file name. When none is found, the MIME type stays null.
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        f.mimeType = TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        // An extension the MIME map does not know is kept lowercased as the type, so "data.ABC"
        // gives "abc".
        if (f.mimeType == null && !TextUtils.isEmpty(ext)) {
            f.mimeType = ext.toLowerCase();
        }
        return f;
    }

    public static SDPFileImpl fromPicture(File file) {
        SDPFileImpl f = fromFile(file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the image header is read and no bitmap is allocated.
        // decodeFile then fills outWidth, outHeight and outMimeType.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Android reports -1 for width and height when the file cannot be decoded. Clamping turns
        // that into 0, and toAttributes then omits the dimensions.
        f.width = Math.max(options.outWidth, 0);
        f.height = Math.max(options.outHeight, 0);
        // The type the decoder detects from the image data replaces the one guessed from the
        // extension.
        if (options.outMimeType != null) {
            f.mimeType = options.outMimeType;
        }
        return f;
    }

    /**
     * No path is set here, so on the receiving side getTransmitFile falls back to the cache
     * location. Missing or malformed numbers become 0.
     */
    public static SDPFileImpl fromAttributes(Map<String, String> a) {
        SDPFileImpl f = new SDPFileImpl();
        f.name = a.get("name");
        f.url = a.get("url");
        f.md5 = a.get("md5");
        f.mimeType = a.get("mime");
        f.size = toLong(a.get("size"));
        f.width = (int) toLong(a.get("width"));
        f.height = (int) toLong(a.get("height"));
        f.duration = (int) toLong(a.get("duration"));
        return f;
    }

    private static long toLong(String s) {
        try {
            // Null or empty gives 0, and "12a" fails parsing and also gives 0.
            return TextUtils.isEmpty(s) ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Map<String, Object> toAttributes() {
        // LinkedHashMap keeps the keys in the order they are put.
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("name", name);
        a.put("url", url);
        a.put("md5", md5);
        a.put("mime", mimeType);
        a.put("size", size);
        // Width and height are written together, and only when width is positive. Duration is
        // written only when positive, so plain files carry neither.
        if (width > 0) {
            a.put("width", width);
            a.put("height", height);
        }
        if (duration > 0) {
            a.put("duration", duration);
        }
        return a;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public long getFilesize() {
        return size;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public BaseTransmitMessageImpl getMessage() {
        return message;
    }

    public void setMessage(BaseTransmitMessageImpl message) {
        this.message = message;
    }

    @Override
    public File getTransmitFile() {
        // The sender's own file is used directly while a path is known.
        if (!TextUtils.isEmpty(path)) {
            return new File(path);
        }
        File dir = new File(IMSDKGlobalVariable.getContext().getCacheDir(), "im_files");
        // The url is preferred as the name key. When both url and md5 are null, String.valueOf
        // yields "null".
        String key = !TextUtils.isEmpty(url) ? url : String.valueOf(md5);
        // Characters other than word characters, dot and dash become "_" in the key, and slashes
        // become "_" in the name, so the file stays directly inside im_files. For example, url
        // "a/b:c" with name "x.png" gives "a_b_c_x.png".
        return new File(dir, key.replaceAll("[^\\w.-]", "_") + "_" + (name == null ? "file" : name.replaceAll("[/\\\\]", "_")));
    }
}
