/*
 * Shows one image page in a zoomable LargeImageView and switches between the image, a loading view
 * and a retry view as a Glide load progresses. setImageUri normalizes both URIs, resets the retry
 * flag and calls loadImage, which sends the full image, with an optional thumbnail request, into
 * one shared SimpleTarget. The first failure reloads automatically, and a later failure shows the
 * retry view, whose click loads again. Taps are forwarded to the NotificationService registered
 * for mAppId, and detaching clears the target's request.
 */
package com.nd.sdp.ele.android.reader.image.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.sdp.android.ele.large.image.view.ImageSource;
import com.nd.sdp.android.ele.large.image.view.LargeImageView;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.image.R;
import com.nd.sdp.imapp.fix.Hack;

public class LargePageView extends FrameLayout {
    protected LargeImageView mImageView;
    protected String mAppId;

    protected String mUri;
    protected String mThumbnailUri;
    protected int mPosition;
    /**
     * One target is reused for every load, so each new into() call replaces the request tied to
     * it.
     */
    protected SimpleTarget<Bitmap> mSimpleTarget;
    protected View mLoadingView;
    protected View mRetryView;
    /**
     * Set after the first failure of a load and cleared only by setImageUri.
     */
    protected boolean retry;

    public LargePageView(Context context) {
        super(context);
        createView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setImageUri(int position, String fullUri, String thumbnailUri) {
        mPosition = position;
        String validFullUri = fullUri;
        if (!(validFullUri.startsWith("https://") || validFullUri.startsWith("http://") || validFullUri.startsWith
                ("file://"))) {
            validFullUri = "file://" + validFullUri;
        }
        String validThumbnailUri = thumbnailUri;
        // A null thumbnail stays null, so loadImage then requests only the full image.
        if (thumbnailUri != null && !(validThumbnailUri.startsWith("https://") || validThumbnailUri.startsWith("http://") || validThumbnailUri.startsWith
                ("file://"))) {
            validThumbnailUri = "file://" + validThumbnailUri;
        }
        mUri = validFullUri;
        mThumbnailUri = validThumbnailUri;
        // Gives the new image one automatic retry.
        retry = false;
        loadImage();
    }

    private void createView(Context context) {
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.hy_rd_image_page_view, this, true);
        mImageView = (LargeImageView) view.findViewById(R.id.pv_image);
        mLoadingView = view.findViewById(R.id.ll_loading);
        mRetryView = view.findViewById(R.id.tv_reload);
        mSimpleTarget = new SimpleTarget<Bitmap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Keep the loading view while the full image request is still running
                if (!this.getRequest().isRunning()) {
                    mLoadingView.setVisibility(View.GONE);
                }
                // The thumbnail and the full image both arrive here, so the full bitmap replaces
                // the thumbnail once it loads.
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImage(ImageSource.bitmap(resource));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                mImageView.setVisibility(GONE);
                mLoadingView.setVisibility(GONE);
                mRetryView.setVisibility(GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // On the first failure the flag is set and the load is repeated once. Any failure
                // after that shows the retry view. A retry click does not reset the flag, so a
                // failure after the click goes straight back to the retry view.
                if (retry) {
                    mImageView.setVisibility(GONE);
                    mLoadingView.setVisibility(View.GONE);
                    mRetryView.setVisibility(View.VISIBLE);
                }else{
                    retry=true;
                    loadImage();
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                mImageView.setVisibility(GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mRetryView.setVisibility(GONE);
            }
        };
        // Limits zoom to five times the base scale.
        mImageView.setMaxScale(5);
        mRetryView.setOnClickListener(new OnClickListener() {
                                          {
                                              if (Boolean.FALSE) {
                                                  System.out.println(Hack.class);
                                              }
                                          }

                                          @Override
                                          public void onClick(View v) {
                                              loadImage();
                                          }
                                      });
                mImageView.setOnClickListener(new OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // The service is looked up again on each tap, and the null check skips
                        // forwarding when none is registered for mAppId.
                        if (NotificationService.get(mAppId) != null) {
                            NotificationService.get(mAppId).onGestureSingleTapUp(null);
                        }
                    }
                });
        // Taps on the root view, outside the image, are forwarded the same way.
        view.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (NotificationService.get(mAppId) != null) {
                    NotificationService.get(mAppId).onGestureSingleTapUp(null);
                }
            }
        });
    }

    /**
     * Reads mUri and mThumbnailUri, so a normal load follows setImageUri.
     */
    private void loadImage() {
        BitmapTypeRequest<String> bitmapTypeRequest = null;
        if (!TextUtils.isEmpty(mThumbnailUri)) {
            bitmapTypeRequest = Glide.with(getContext()).load(mThumbnailUri).asBitmap();
        }
        if (bitmapTypeRequest != null) {
            Glide.with(getContext()).load(mUri).asBitmap().thumbnail(bitmapTypeRequest).into(mSimpleTarget);
        } else {
            Glide.with(getContext()).load(mUri).asBitmap().into(mSimpleTarget);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent gets tap events only if it implements the listener. The link is removed again
        // in onDetachedFromWindow.
        if (getParent() instanceof LargeImageView.OnViewTapListener) {
            mImageView.setOnViewTapListener(((LargeImageView.OnViewTapListener) getParent()));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads after a change such as rotation so the image is fetched again for the new
        // configuration.
        loadImage();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mImageView.setOnViewTapListener(null);
        // Cancels any pending request for this page. Glide then calls onLoadCleared, which hides
        // all three views.
        Glide.clear(mSimpleTarget);
    }
}
