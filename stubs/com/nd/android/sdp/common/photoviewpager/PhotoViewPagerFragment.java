package com.nd.android.sdp.common.photoviewpager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo viewer library's pager: one page a picture (a video shows its still and
 * plays on a tap), the caller's overlay view on top, a long press handed to the caller.
 */
public class PhotoViewPagerFragment extends Fragment {

    static final String TAG = "PhotoViewPagerFragment";

    private ArrayList<? extends Info> infos = new ArrayList<Info>();
    private PhotoViewOptions options = new PhotoViewOptions();
    private final List<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<ViewPager.OnPageChangeListener>();
    private OnFinishListener onFinishListener;
    private OnViewCreatedListener onViewCreatedListener;
    private ViewPager pager;

    static PhotoViewPagerFragment newInstance(ArrayList<? extends Info> infos, PhotoViewOptions options) {
        PhotoViewPagerFragment fragment = new PhotoViewPagerFragment();
        fragment.infos = infos == null ? new ArrayList<Info>() : infos;
        fragment.options = options == null ? new PhotoViewOptions() : options;
        return fragment;
    }

    public ArrayList<? extends Info> getInfos() {
        return infos;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    public void setOnViewCreatedListener(OnViewCreatedListener listener) {
        onViewCreatedListener = listener;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListeners.add(listener);
        if (pager != null) {
            pager.addOnPageChangeListener(listener);
        }
    }

    /** Sets the host callback (the library's short name for it). */
    public void a(Callback callback) {
        options.callback = callback;
    }

    public int getCurrentPosition() {
        return pager == null ? options.defaultPosition : pager.getCurrentItem();
    }

    /** Closes the viewer. */
    public void exit() {
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageLoaderIniter.INSTANCE.init();
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(0xFF000000);
        root.setClickable(true);
        pager = new ViewPager(inflater.getContext());
        pager.setAdapter(new Pages());
        pager.setCurrentItem(Math.max(0, options.defaultPosition));
        for (ViewPager.OnPageChangeListener l : pageListeners) {
            pager.addOnPageChangeListener(l);
        }
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (options.externalView != null) {
            try {
                View external = options.externalView.newInstance()
                        .getView(view.getContext(), this, options.externalViewArg);
                if (external != null) {
                    ((FrameLayout) view).addView(external, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onViewCreated(view);
        }
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final Info info = infos.get(position);
            final ImageView image = new ImageView(container.getContext());
            image.setTag(info);
            if (options.defaultResId != 0) {
                image.setImageResource(options.defaultResId);
            }
            final String url = info.getUrl() != null ? info.getUrl() : info.getPreviewUrl();
            if (url != null) {
                ImageLoader.getInstance().displayImage(url, image);
            }
            if (info instanceof VideoInfo) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent play = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.parse(((VideoInfo) info).getVideoUrl()), "video/*");
                        startActivity(play);
                    }
                });
            }
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (options.longClickListener == null || url == null) {
                        return false;
                    }
                    File cached = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
                    return cached != null && options.longClickListener.onLongClick(v, url, cached);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
