package nd.sdp.cloudoffice.hr.contract.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nd.sdp.cloudoffice.hr.contract.model.Media;

public final class PickupUtil {
    private static final String PATH_NETWORK = "http";

    private static final String PATH_CONTENT = "content";

    /**
     * Request code for Activity of image record.
     */
    public static final int REQUEST_RECORD_IMAGE = 51713;

    /**
     * Request code for Activity of video record.
     */
    public static final int REQUEST_RECORD_VIDEO = 51714;

    /**
     * Request code for Activity of select album.
     */
    public static final int REQUEST_SELECT_ALBUM = 51712;

    private static final String PATH_CAPTURE = "ImageRecorder";

    /**
     * This is the same action string as MediaStore.ACTION_IMAGE_CAPTURE.
     */
    private static final String LOAD_CAPTURE = "android.media.action.IMAGE_CAPTURE";

    private static final String LOAD_SCANNER = "android.intent.action.MEDIA_SCANNER_SCAN_FILE";

    public PickupUtil() {
        // Boolean.FALSE unboxes to false, so this branch never runs. It only keeps a class
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Provide configuration instance for select album.
     */
    public static final class AlbumSelectorOption {

        private final Activity activity;

        private final Fragment fragment;

        private final PickerConfig.Builder settings;

        /**
         * Initial instance to build with the <b>Activity</b> to handle.
         *
         * @param activity The activity to handle.
         */
        public AlbumSelectorOption(Activity activity) {
            this.fragment = null;
            this.activity = activity;
            // Defaults are images only, camera shown, "Original" option shown, and originals not
            // selected by default.
            settings = new PickerConfig.Builder().setVideo(false)//
                    .setShowCamera(true)//
                    .setNeedOriginal(true)//
                    .setSelectImagesOriginal(false);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Initial instance to build with the <b>Fragment</b> to handle.
         *
         * @param fragment The fragment to handle.
         */
        public AlbumSelectorOption(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
            settings = new PickerConfig.Builder().setVideo(false)//
                    .setShowCamera(true)//
                    .setNeedOriginal(true)//
                    .setSelectImagesOriginal(false);
        }

        /**
         * Characteristic to display the source option of "Original"
         * image.
         *
         * @param needOriginal Set <b>true</b> to show "Original" option;
         *            Set <b>false</b> to hide "Original" option.
         * @return The object itself builder.
         */
        public AlbumSelectorOption setAltOriginal(boolean needOriginal) {
            this.settings.setNeedOriginal(needOriginal);
            return this;
        }

        /**
         * Characteristic to display the end "Text" for finish selected.
         *
         * @param textRes The string resource id.
         * @return The object itself builder.
         */
        public AlbumSelectorOption setEndText(int textRes) {
            // Zero or negative resource ids are ignored and the picker keeps its own done text.
            if (textRes > 0) {
                this.settings.setDoneTextRes(textRes);
            }
            return this;
        }

        /**
         * Characteristic to include video(s) in the selector.
         *
         * @param hasVideo Set <b>true</b> to include video(s);
         *            Set <b>false</b> to exclude video(s).
         * @return The object itself builder.
         */
        public AlbumSelectorOption setHasVideo(boolean hasVideo) {
            this.settings.setVideo(hasVideo);
            return this;
        }

        /**
         * Characteristic to display the max selectable image(s) count.
         *
         * @param maxCount The max count to select image(s) for.
         * @return The object itself builder.
         */
        public AlbumSelectorOption setMaxCount(int maxCount) {
            // Zero or negative counts are ignored and the picker keeps its own limit.
            if (maxCount > 0) {
                this.settings.setMaxCount(maxCount);
            }
            return this;
        }

        /**
         * Characteristic to set initial selected image(s).
         *
         * @param selected The initial selected image(s).
         * @return The object itself builder.
         */
        public AlbumSelectorOption setSelected(List<String> selected) {
            // A null or empty list leaves any earlier selection unchanged. Null and empty entries
            // are dropped, so a list holding only blanks sets an empty selection.
            if (selected != null && selected.size() > 0) {
                ArrayList<String> temp = new ArrayList<String>();
                for (String item : selected) {
                    if (!TextUtils.isEmpty(item)) {
                        temp.add(item);
                    }
                }
                this.settings.setChooseImages(temp);
            }
            return this;
        }

        /**
         * Characteristic to initial selected image(s).
         *
         * @param selected The initial selected image(s).
         * @return The object itself builder.
         */
        public AlbumSelectorOption setSelected(String[] selected) {
            // Same rules as the List overload: null or empty arrays change nothing, and blank
            // entries are dropped.
            if (selected != null && selected.length > 0) {
                ArrayList<String> temp = new ArrayList<String>();
                for (String item : selected) {
                    if (!TextUtils.isEmpty(item)) {
                        temp.add(item);
                    }
                }
                this.settings.setChooseImages(temp);
            }
            return this;
        }

        /**
         * Characteristic to show "Camera" as the option to select image(s).
         *
         * @param useCamera Set <b>true</b> to show "Camera" as the option;
         *            Set <b>false</b> to hide "Camera" as the option.
         * @return The object itself builder.
         */
        public AlbumSelectorOption setUseCamera(boolean useCamera) {
            this.settings.setShowCamera(useCamera);
            return this;
        }

        /**
         * Characteristic to define what type of image(s) to select for.
         *
         * @param useOriginal Set <b>true</b> to select original picture;
         *            Set <b>false</b> to choose compress picture.
         * @return The object itself builder.
         */
        public AlbumSelectorOption setUseOriginal(boolean useOriginal) {
            this.settings.setSelectImagesOriginal(useOriginal);
            return this;
        }
    }

    /**
     * Builder for a camera capture request that holds the activity or fragment and the file the
     * picture is written to.
     */
    public static final class ImageRecorderOption {

        private final Activity activity;

        private final Fragment fragment;

        private File archive;

        private boolean original;

        /**
         * Initial instance to build with the <b>Activity</b> to handle.
         *
         * @param activity The activity to handle.
         */
        public ImageRecorderOption(Activity activity) {
            this.fragment = null;
            this.activity = activity;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Initial instance to build with the <b>Fragment</b> to handle.
         *
         * @param fragment The fragment to handle.
         */
        public ImageRecorderOption(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        /**
         * Get the archive of picture.
         *
         * @return The archive of picture.
         */
        public File getArchive() {
            return archive;
        }

        /**
         * Set the archive of picture for caching.
         *
         * @param archive The archive of picture for caching.
         * @return The object itself builder.
         */
        public ImageRecorderOption setArchive(File archive) {
            // A null argument is ignored and the earlier archive file is kept.
            if (archive != null) {
                this.archive = archive;
            }
            return this;
        }

        /**
         * Set whether the original picture is wanted.
         *
         * @param original Set <b>true</b> for original picture;
         *            Set <b>false</b> for compress picture.
         * @return The object itself builder.
         */
        public ImageRecorderOption setUseOriginal(boolean original) {
            this.original = original;
            return this;
        }
    }

    private static File formatFile(Activity activity, File output) {
        File result = null;
        System.out.println(getIndividualCacheDirectory(activity, PATH_CAPTURE));
        // An existing file is deleted and recreated empty so the camera writes into a fresh file.
        // If creation fails, null is returned.
        if (output != null) {
            if (output.exists()) {
                output.delete();
            }
            try {
                output.createNewFile();
                result = output;
            } catch (IOException e) {
                Log.e("PickupUtil", e.getMessage());
            }
        } else {
            // With no target given, a ".jpg" temp file is made in the "ImageRecorder" cache
            // folder. The name starts with "Image" plus a UUID, and createTempFile appends its own
            // unique digits.
            String name = "Image" + UUID.randomUUID().toString();
            try {
                result = File.createTempFile(name, ".jpg",
                        getIndividualCacheDirectory(activity, PATH_CAPTURE));
            } catch (IOException e) {
                Log.e("PickupUtil", e.getMessage());
            }
        }
        return result;
    }

    private static String formatPath(Activity activity, Uri uri) {
        String result = null;
        // Reads the file path column of the first row for the given media URI. The cursor is
        // always closed in the finally block, even if reading throws.
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (index > -1 && cursor.moveToFirst()) {
                    result = cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Format the source string path to the specify path for image loader.
     * Network paths are returned unchanged.
     *
     * @param activity The host Java instance.
     * @param source The source string to format.
     * @return The format result, or null if it can't be resolved.
     */
    public static String formatPath(Activity activity, String source) {
        String result = source;
        // A null source throws here, so callers must pass a non-null string. The prefix test
        // ignores case and also matches "https", so any web address is returned as given.
        if (!source.toLowerCase().startsWith(PickupUtil.PATH_NETWORK)) {
            result = null;
            Uri uri = Uri.parse(source);
            if (uri == null) {
                return result;
            }
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                result = ImageDownloader.Scheme.FILE.wrap(uri.getPath());
            } else if (PickupUtil.PATH_CONTENT.equals(scheme.toLowerCase())) {
                // A content URI is resolved to its file path through the media store. If that
                // lookup gives nothing, the result stays null rather than falling back to the URI.
                String path = formatPath(activity, uri);
                if (!TextUtils.isEmpty(path)) {
                    result = ImageDownloader.Scheme.FILE.wrap(path);
                }
            } else {
                result = ImageDownloader.Scheme.FILE.wrap(uri.getPath());
            }
        }
        return result;
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * <i>("/Android/data/[app_package_name]/cache")</i> if card is mounted and app has appropriate permission. Else -
     * Android defines cache directory on device's file system.
     *
     * @param context Application context
     * @return Cache {@link File directory}.
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * <i>("/Android/data/[app_package_name]/cache")</i> (if card is mounted and app has appropriate permission) or
     * on device's file system depending incoming parameters.
     *
     * @param context Application context
     * @param preferExternal Whether prefer external location for cache
     * @return Cache {@link File directory}.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        String externalStorageState;
        try {
            // If the state lookup throws a NullPointerException, the empty string is treated as
            // "not mounted" and internal storage is used.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        }
        // External cache is used only when it is preferred, the card is mounted, and the write
        // permission is granted.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)
                && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        // Falls back in order: external cache, then the context cache dir, then a fixed path under
        // "/data/data" built from the package name.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // Returns null when the folder can't be created, which sends the caller on to internal
        // storage.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
        }
        return appCacheDir;
    }

    /**
     * Returns individual application cache directory inside the application cache directory.
     * Falls back to the application cache directory if it can't be created.
     *
     * @param context Application context
     * @param cacheDir Cache directory name (e.g.: "ImageRecorder")
     * @return Cache {@link File directory}
     */
    public static File getIndividualCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = getCacheDirectory(context);
        File individualCacheDir = new File(appCacheDir, cacheDir);
        if (!individualCacheDir.exists()) {
            // mkdir makes only the last folder, so it relies on the cache directory already
            // existing. On failure, files go straight into the cache directory.
            if (!individualCacheDir.mkdir()) {
                individualCacheDir = appCacheDir;
            }
        }
        return individualCacheDir;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Do preview to the specify image.
     *
     * @param activity The host Java instance.
     * @param source The source string of image to preview.
     */
    public static void previewImage(FragmentActivity activity, String source) {
        if (!TextUtils.isEmpty(source) && activity != null) {
            ArrayList<PicInfo> data = new ArrayList<PicInfo>();
            if (data.add(PicInfo.newBuilder().url(formatPath(activity, source)).build())) {
                PhotoViewPagerManager.startView(activity, null, data, 0, null);
            }
        }
    }

    /**
     * Do preview to image set.
     *
     * @param activity The host Java instance.
     * @param source The source of image set.
     * @param selected Unique selected index of source.
     */
    public static void previewImages(FragmentActivity activity, List<Media> source, int selected) {
        if (source != null && source.size() > 0 && activity != null) {
            ArrayList<PicInfo> data = new ArrayList<PicInfo>();
            for (Media item : source) {
                // Each item's compressed image path must be non-null, since formatPath throws on
                // null.
                data.add(PicInfo.newBuilder().url(formatPath(activity, item.getImageCompress())).build());
            }
            if (data.size() > 0) {
                // The selected index is passed to the viewer as given, so it should lie within the
                // bounds of source.
                PhotoViewPagerManager.startView(activity, null, data, selected, null);
            }
        }
    }

    /**
     * Do preview to the specify video.
     *
     * @param activity The host Java instance.
     * @param source The source string of video to preview.
     */
    public static void previewVideo(FragmentActivity activity, String source) {
        if (!TextUtils.isEmpty(source) && activity != null) {
            ArrayList<VideoInfo> data = new ArrayList<VideoInfo>();
            if (data.add(VideoInfo.newBuilder().videoUrl(formatPath(activity, source)).build())) {
                PhotoViewPagerManager.startView(activity, null, data, 0, null);
            }
        }
    }

    /**
     * Start activity to record single picture.
     *
     * @param option The option of picture recorder.
     */
    public static void recordImage(ImageRecorderOption option) {
        recordImage(option, PickupUtil.REQUEST_RECORD_IMAGE);
    }

    /**
     * Start activity to record single picture.
     *
     * @param option The option of picture recorder.
     * @param requestCode The request code to identify record result.
     */
    public static void recordImage(ImageRecorderOption option, int requestCode) {

        // Negative request codes are ignored and nothing is started.
        if (option != null && requestCode > -1) {
            // The constructors set exactly one of activity or fragment. The activity is checked
            // first, and the result is delivered to whichever one starts the request.
            if (option.activity != null) {

                Intent intent = new Intent(LOAD_CAPTURE);
                // Checking for a handler first means nothing is started on a device with no camera
                // app.
                if (intent.resolveActivity(option.activity.getPackageManager()) != null) {

                    // formatFile either empties the caller's chosen file or makes a new temp file.
                    // The camera writes the picture there, and the caller reads it back through
                    // getArchive() when the result arrives.
                    option.archive = formatFile(option.activity, option.archive);
                    // If the file could not be prepared, no camera is started and the caller gets
                    // no result for this request code.
                    if (option.archive != null) {

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(option.getArchive()));
                        option.activity.startActivityForResult(intent, requestCode);
                    }
                }

            } else if (option.fragment != null) {

                Activity host = option.fragment.getActivity();
                // A fragment that is not attached has no host activity, and then nothing is
                // started.
                if (host != null) {

                    Intent intent = new Intent(LOAD_CAPTURE);
                    if (intent.resolveActivity(host.getPackageManager()) != null) {

                        option.archive = formatFile(host, option.archive);
                        if (option.archive != null) {

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(option.getArchive()));
                            option.fragment.startActivityForResult(intent, requestCode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Start activity to select picture(s) from album.
     *
     * @param option The option of picture selector.
     */
    public static void selectAlbum(AlbumSelectorOption option) {
        PickupUtil.selectAlbum(option, PickupUtil.REQUEST_SELECT_ALBUM);
    }

    /**
     * Start activity to select picture(s) from album.
     *
     * @param option The option of picture selector.
     * @param requestCode The request code to identify select result.
     */
    public static void selectAlbum(AlbumSelectorOption option, int requestCode) {
        if (option != null && requestCode > -1) {
            if (option.activity != null) {
                // The config is built fresh on each call, so one option object can be reused for
                // later selections.
                PhotoPickerActivity.startWithConfig(option.activity, requestCode, option.settings.build());
            } else if (option.fragment != null) {
                PhotoPickerActivity.startWithConfig(option.fragment, requestCode, option.settings.build());
            }
        }
    }
}
