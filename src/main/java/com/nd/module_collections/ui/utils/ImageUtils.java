/*
 * Image helpers for the favorites UI built on Universal Image Loader. They provide shared
 * DisplayImageOptions and display methods that load a URL into an ImageView and relay loader
 * events to the module's own ImgLoadingLintener. A save routine copies an already cached image to
 * a local file and asks the media scanner to index it. Two Bitmap transforms scale or rotate a
 * bitmap. The only state is the static options objects, and each method is static and finishes its
 * work in one call.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.ui.widget.CircleProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.IOException;

public class ImageUtils {


    /**
     * Module-side mirror of the loader's callbacks, so screens depend on this interface rather
     * than on the loader's listener types. Each adapter below checks it for null, so null may be
     * passed.
     */
    public interface ImgLoadingLintener{
        public void onLoadingStarted(String imageUri, View view);
        public void onLoadingFailed(String imageUri, View view, FailReason failReason);
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) ;
        public void onLoadingCancelled(String imageUri, View view);
        public void onProgressUpdate(String imageUri, View view, int current, int total);
        public void onLoadingProgress(long current, long total);
    }


    /**
     * Default look: a placeholder while loading, an error image for an empty URL or a failure,
     * memory and disk caching, RGB_565 bitmaps at 2 bytes per pixel instead of 4 for ARGB_8888,
     * and EXACTLY scaling.
     */
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.general_picture_normal)
            .showImageForEmptyUri(R.drawable.general_picture_error)
            .showImageOnFail(R.drawable.general_picture_error)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .writeLog(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();    
   /**
    * Same as defaultOptions except that no loading placeholder is set.
    */
   public static final DisplayImageOptions mNoBgOptions=new DisplayImageOptions.Builder()
            .showImageOnLoading(null)
            .showImageForEmptyUri(R.drawable.general_picture_error)
            .showImageOnFail(R.drawable.general_picture_error)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .writeLog(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    
    public static void savePhoto(String imageUrl,Favorite f,Context context){

        // A missing favorite or an empty URL fails at once with the save-failed toast.
        if(f == null||TextUtils.isEmpty(imageUrl)){
            Toast.makeText(context, R.string.collections_save_image_failed, Toast.LENGTH_SHORT).show();
            return;
        }

            // Only the disk cache is read and no network request is made, so an image that was
            // never fully loaded gets the not-downloaded toast.
            File cacheFile = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());
            if (cacheFile == null || !cacheFile.exists()) {
                Toast.makeText(context, R.string.imcommon_pic_not_dowloadyet,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            File localFile = null;
            try {
                // LocalFileUtil derives the target file from the favorite; an IOException there
                // aborts with the save-failed toast before anything is copied.
                localFile = new LocalFileUtil(context).getPath(f);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.collections_save_image_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            Utils.copyfile(cacheFile, localFile, true);

        // After the copy, a media scanner broadcast for the new file lets gallery apps list it,
        // and then the success toast is shown.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(localFile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);

        Toast.makeText(context, R.string.imcommon_save_complete,
                Toast.LENGTH_LONG).show();
    }


    public static void displayImage(ImageView img,String imageUrl){
        // The null listener means no callbacks are relayed; the loader just applies defaultOptions
        // and its placeholders.
        ImageLoader.getInstance().displayImage(imageUrl, img, defaultOptions, null);
    }

    public static void displayImage(ImageView img,String thumbUrl,String imageUrl){
        // Passes the thumbnail URL and the full URL together to the loader's two-URL overload,
        // with the same default options.
        ImageLoader.getInstance().displayImage(thumbUrl, imageUrl, img, defaultOptions, null);
    }



    /**
     * Circle options: one default drawable for loading, empty URL and failure, plus a
     * CircleProcessor pre-processor applied to the decoded bitmap.
     */
    private static final DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.contentservice_ic_circle_default).
                    showImageForEmptyUri(R.drawable.contentservice_ic_circle_default).
                    showImageOnFail(R.drawable.contentservice_ic_circle_default).
                    cacheInMemory(true).
                    cacheOnDisc(true).
                    preProcessor(new CircleProcessor()).
                    build();

    public static void displayCircleImage(ImageView img,String imageUrl){
        ImageLoader.getInstance().displayImage(imageUrl, img, circleOptions);
    }

    public static void displayImage(ImageView img,String imageUrl,final ImgLoadingLintener imgLoadingLintener){
        // Adapts both loader listeners to one ImgLoadingLintener, forwarding each callback
        // unchanged.
        ImageLoader.getInstance().displayImage(imageUrl, img, defaultOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingStarted(imageUri,view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingFailed(imageUri,view,failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingComplete(imageUri,view,loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingCancelled(imageUri,view);
                }
            }

            @Override
            public void onLoadingProgress(long current, long total) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingProgress(current,total);
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current,
                                         int total) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onProgressUpdate(imageUri,view,current, total);
                }
            }
        });
    }

    public static void displayGifImage(ImageView imageView,String url,final ImgLoadingLintener imgLoadingLintener){
        // Same relay as displayImage, but the load goes through the IM library's
        // Utils.displayImage with defaultOptions and that library's own listener type.
        Utils.displayImage(imageView, url, defaultOptions, new com.nostra13.universalimageloader.core.assist.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingStarted(imageUri,view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingFailed(imageUri,view,failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingComplete(imageUri,view,loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingCancelled(imageUri,view);
                }
            }

            @Override
            public void onLoadingProgress(long current, long total) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingProgress(current,total);
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current,
                                         int total) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onProgressUpdate(imageUri,view,current, total);
                }
            }
        });
    }

    /**
     * Like the three-argument overload, but with options chosen by the caller, for example
     * mNoBgOptions.
     */
    public static void displayImage(ImageView img,String imageUrl,DisplayImageOptions options,final ImgLoadingLintener imgLoadingLintener){
        ImageLoader.getInstance().displayImage(imageUrl, img, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingStarted(imageUri,view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingFailed(imageUri,view,failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingComplete(imageUri,view,loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingCancelled(imageUri,view);
                }
            }

            @Override
            public void onLoadingProgress(long current, long total) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onLoadingProgress(current,total);
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current,
                                         int total) {
                if(imgLoadingLintener != null){
                    imgLoadingLintener.onProgressUpdate(imageUri,view,current, total);
                }
            }
        });
    }


    /**
     * Scales to exactly w by h without keeping the aspect ratio: a 200x100 bitmap with w=100 and
     * h=100 gets factors 0.5 and 1.0 and comes back 100x100. The float casts stop integer division
     * from turning 100/200 into 0.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        // The filter flag smooths the scaled pixels, and the source bitmap is left untouched.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Returns the same instance when degree is 0; otherwise it returns a new rotated bitmap, so 90
     * degrees turns 200x100 into 100x200. The source is never recycled and remains the caller's.
     */
    public static Bitmap rotateBitmapNotRecycle(Bitmap b, int degree) {
        if (degree != 0) {
            Bitmap tempBmp = b;
            Matrix m = new Matrix();
            m.postRotate(degree);
            try {
                tempBmp = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                        b.getHeight(), m, true);
            } catch (OutOfMemoryError e) {
			// If memory runs out, tempBmp still points at the source, so the unrotated bitmap is
			// returned instead of an error.
			e.printStackTrace();
            }
            return tempBmp;
        }
        return b;
    }
}
