/*
 * Shows one page of an image reader. It loads a URL or local path through Glide into a PhotoView
 * and switches between the loading, image and retry views as the load progresses. Zoom is shared
 * across pages: a static pageScale and a static list of weak listener references let the page
 * being touched publish its zoom, and every other live page applies it. Only the two-argument
 * constructor builds the child views and registers the page for zoom sync. Detaching the view
 * unregisters it and clears its Glide load.
 */
package com.nd.sdp.ele.android.reader.image.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.image.R;
import com.nd.sdp.ele.android.reader.image.widget.listener.OnPageViewScaleListener;
import com.nd.sdp.ele.android.reader.image.widget.photoview.PhotoView;
import com.nd.sdp.ele.android.reader.image.widget.photoview.PhotoViewAttacher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImagePageView extends FrameLayout implements OnPageViewScaleListener, PhotoViewAttacher.OnMatrixChangedListener {

    protected PhotoView mPhotoView;
    protected View mLoadingView, mRetryView;

    protected int mPosition;
    protected String mUri;
    protected String mAppId;

    protected boolean mFitWidth;
    protected SimpleTarget<Bitmap> mSimpleTarget;

    /**
     * Zoom shared by all pages, kept within 1 to 5, and applied to each newly loaded bitmap.
     */
    private static float pageScale = 1.0f;
    private static List<WeakReference<OnPageViewScaleListener>> scaleListeners = new ArrayList<>();

    /**
     * Position of the page last touched. Only that page may broadcast zoom changes, so pages
     * zoomed through onScale do not echo the change back.
     */
    private static int currentPosition;
    /**
     * Last seen displayed width in pixels. 0 means no matrix change has been seen yet.
     */
    int lastWidth;


    public ImagePageView(Context context) {
        super(context);
    }

    public ImagePageView(Context context, boolean isLongImage) {
        super(context);
        mFitWidth = isLongImage;
        initView(context);
    }

    private void initView(Context context) {
        // remove all view if exist
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.hy_rd_image_page_view, this, true);
        mPhotoView = (PhotoView) view.findViewById(R.id.pv_image);
        mPhotoView.setFitWidth(mFitWidth);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Draws the image in a software layer on API 11 and above.
            mPhotoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mLoadingView = view.findViewById(R.id.ll_loading);
        mRetryView = view.findViewById(R.id.tv_reload);
        mSimpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                showBitmap(resource, glideAnimation);
            }

            public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mLoadingView.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                mPhotoView.setImageBitmap(resource);

                // Reapplies the shared zoom after the new bitmap is set, on a delayed post, so a
                // page that loads later matches the others.
                mPhotoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPhotoView.setScale(pageScale);
                        mPhotoView.postInvalidate();
                    }
                }, 80);

            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Clears the previous bitmap so a reused page does not show a stale image while
                // loading.
                mPhotoView.setImageBitmap(null);
                mLoadingView.setVisibility(View.VISIBLE);
                mRetryView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mPhotoView.setImageBitmap(null);
                mLoadingView.setVisibility(View.GONE);
                mRetryView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                mPhotoView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mRetryView.setVisibility(View.GONE);
            }
        };

        mPhotoView.setMaximumScale(5.0f);
        mPhotoView.setOnMatrixChangeListener(this);

        mRetryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadImage();
            }
        });

        registerListener();

        // A tap on the page is forwarded as a single-tap gesture to the notification service
        // registered for mAppId, if any.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NotificationService.get(mAppId) != null) {
                    NotificationService.get(mAppId).onGestureSingleTapUp(null);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent manager = getParent();
        // If the parent container handles view taps, it receives the photo view's taps.
        if (manager instanceof PhotoViewAttacher.OnViewTapListener) {
            mPhotoView.setOnViewTapListener((PhotoViewAttacher.OnViewTapListener) manager);
        }

    }

    /**
     * 设置图片的url或本地path
     */
    public void setImageUri(int position, String uri) {
        String tmpUri = (uri.startsWith("http://") || uri.startsWith("https://") || uri.startsWith("file://")) ? uri : "file://" + uri;
        mPosition = position;
        mUri = tmpUri;
        loadImage();
    }

    private void loadImage() {
        Glide.with(getContext()).load(mUri).asBitmap().into(mSimpleTarget);
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    @Override
    public void onMatrixChanged(RectF rectF) {
        if (currentPosition != mPosition) {
            return;
        }

        // The rect is the displayed image bounds, so its width tracks the zoom. The first change
        // only records the width, and an unchanged width is ignored.
        float scale = rectF.width();
        if (lastWidth == (int) scale) {
            return;
        } else if (lastWidth == 0) {
            // first page view init
            lastWidth = (int) scale;
            return;
        }
        lastWidth = (int) scale;

        // Dividing the displayed width by the current scale gives the unscaled width. For example,
        // 1500 px at scale 1.5 gives 1000, so pageScale = 1500 / 1000 = 1.5. The clamp matches the
        // 5.0 maximum set on the photo view.
        int originWidth = (int) (mPhotoView.getDisplayRect().width() / mPhotoView.getScale());
        pageScale = scale / originWidth;
        if (pageScale > 5.0f) {
            pageScale = 5.0f;
        } else if (pageScale < 1.0f) {
            pageScale = 1.0f;
        }

        if (NotificationService.get(mAppId) != null) {
            NotificationService.get(mAppId).onScale();
        }
        // Every live listener is called, including this page, and onScale skips the page whose
        // position matches.
        notifyScale(pageScale);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListener();
        Glide.clear(mSimpleTarget);
    }

    /**
     * Returns the shared zoom to 1. Pages pick it up when their next bitmap loads.
     */
    public static void resetPageViewScale() {
        pageScale = 1.0f;
    }

    /**
     * Cleared references are skipped, and a page already in the list is not added twice.
     */
    private synchronized void registerListener() {
        for (WeakReference<OnPageViewScaleListener> listenerWeakReference : scaleListeners) {
            if (listenerWeakReference.get() == null) {
                continue;
            }
            if (listenerWeakReference.get() == this) {
                return;
            }
        }
        scaleListeners.add(new WeakReference<OnPageViewScaleListener>(this));
    }

    /**
     * Removes only this page's entry. Cleared references stay in the list and are skipped by every
     * loop over it.
     */
    private synchronized void unregisterListener() {
        for (Iterator<WeakReference<OnPageViewScaleListener>> it = scaleListeners.iterator(); it.hasNext(); ) {
            WeakReference<OnPageViewScaleListener> listenerWeakReference = it.next();
            if (listenerWeakReference.get() == null) {
                continue;
            }
            if (listenerWeakReference.get() == this) {
                it.remove();
                return;
            }
        }
    }

    private synchronized void notifyScale(float scale) {
        for (WeakReference<OnPageViewScaleListener> listenerWeakReference : scaleListeners) {
            if (listenerWeakReference.get() != null) {
                listenerWeakReference.get().onScale(mPosition, scale);
            }
        }
    }

    @Override
    public void onScale(int position, float scale) {
        if (mPosition != position) {
            mPhotoView.setScale(scale);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any touch makes this page the current one before the event is dispatched, so only its
        // zoom changes are broadcast.
        currentPosition = mPosition;
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only stores the flag. The photo view received mFitWidth in initView, so a later call does
     * not change it.
     */
    public void setFitWidth(boolean FitWidth) {
        mFitWidth = FitWidth;
    }
}
