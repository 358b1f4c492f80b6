/*
 * Shows one saved video favorite, taken from the intent extra "favorite", in the multimedia detail
 * screen and opens it in a full-screen viewer when its view is clicked. getContentView reads the
 * favorite and builds the video view, getLayoutParams sizes that view from the capture's width and
 * height, and initData fills the view and the top bar and resolves videoUrl through
 * ContentService. The pop-up menu passes forward and delete to mPresenter, and its open item hands
 * videoUrl to AppFactory. The activity registers itself as the viewer's Callback and as its finish
 * and view-created listener, and those methods do nothing here.
 */
package com.nd.module_collections.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.AndroidUtils;
import com.nd.module_collections.ui.utils.ToastUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.attachView.AttachVideoView;
import com.nd.module_collections.ui.widget.attachView.AttachViewFactory;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;

public class CollectionsVideoDetailActivity2 extends CollectionsMultiMediaBaseDetailActivity implements Callback, OnFinishListener, OnViewCreatedListener {
    private AttachVideoView attachVideoView;
    private Favorite favorite;
    /**
     * Holds the viewer fragment returned by the last click, so the listeners below can be attached
     * to it.
     */
    private PhotoViewPagerFragment photoViewPager;
    /**
     * Set only in initData when the favorite is usable; open() does nothing while it is null or
     * empty.
     */
    private String videoUrl;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Without a usable favorite attachVideoView was never created, so only the toast is shown.
        if (!isFavoriteAvailable()) {
            ToastUtils.display(R.string.collections_net_warn_no_network);
        } else {
            attachVideoView.setAttachInfo(favorite);
            setTopbarContent(favorite.icon, favorite.title, favorite.create_time);
            // The content's video reference is turned into a download URL that the menu's open
            // item can later navigate to.
            videoUrl = ContentService.instance.getDownloadFileUrl(favorite.content.video);
        }
    }

    @Override
    protected View getContentView() {
        // The favorite is read here, and the view is built only when isFavoriteAvailable passes.
        favorite = getIntent().getParcelableExtra("favorite");
        if (!isFavoriteAvailable()) {
            return null;
        } else {
            attachVideoView = (AttachVideoView) AttachViewFactory.createAttachView(this, favorite, attachListener);
            return attachVideoView;
        }

    }

    @Override
    protected FrameLayout.LayoutParams getLayoutParams() {
        // Without a usable favorite the view wraps its content; otherwise the capture's width and
        // height are used directly as pixel sizes, so a 320 by 180 capture gives a 320 by 180
        // pixel view. Both cases use 10dp margins on the left, top and right.
        if (!isFavoriteAvailable()) {
            //视频播放布局宽高
            FrameLayout.LayoutParams contentlp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            contentlp.setMargins(AndroidUtils.dip2px(this, 10), AndroidUtils.dip2px(this, 10), AndroidUtils.dip2px(this, 10), 0);
            return contentlp;
        } else {
            //视频播放布局宽高
            FrameLayout.LayoutParams contentlp = new FrameLayout.LayoutParams(
                    favorite.content.capture.width, favorite.content.capture.height);
            contentlp.setMargins(AndroidUtils.dip2px(this, 10), AndroidUtils.dip2px(this, 10), AndroidUtils.dip2px(this, 10), 0);
            return contentlp;
        }

    }

    public boolean isFavoriteAvailable() {
        // The capture must be present as well as the video, because getLayoutParams and the click
        // handler read capture's size and image.
        return favorite != null && favorite.content != null && !TextUtils.isEmpty(favorite.content.video) && favorite.content.capture != null;
    }

    /**
     * Builds a one-item list describing the video and starts the full-screen viewer from the
     * clicked view, which must be an ImageView for the cast to succeed.
     */
    private AttachViewFactory.onAttachActionListener attachListener = new AttachViewFactory.onAttachActionListener() {
        @Override
        public boolean onAttachItemClick(View v, Favorite clickedFavorite) {
            // uses the activity's favorite, not the clicked one
            if (favorite != null) {
                String mVideoUrl = ContentService.instance.getDownloadFileUrl(favorite.content.video);
                // The capture image is requested twice: SIZE_960 serves as the big thumbnail and
                // SIZE_480 as the small one.
                String ImageOriginal = ContentService.instance.getDownloadPictureUrl(favorite.content.capture.image,
                        CsManager.CS_FILE_SIZE.SIZE_960.getSize());
                String ImageThumbUrl = ContentService.instance.getDownloadPictureUrl(favorite.content.capture.image,
                        CsManager.CS_FILE_SIZE.SIZE_480.getSize());
                // Size and md5 come from the favorite's content along with the two thumbnails and
                // the video download URL.
                Info info = VideoInfo.newBuilder().videoUrl(mVideoUrl).thumb(ImageThumbUrl).bigthumb(ImageOriginal).size(favorite
                        .content.size).md5(favorite.content.md5).build();
                ArrayList<Info> picInfos = new ArrayList<>();
                picInfos.clear();
                picInfos.add(info);
                // Index 0 opens the single item; the activity is passed as the Callback that
                // supplies preview views.
                photoViewPager = PhotoViewPagerManager.startView(CollectionsVideoDetailActivity2.this, (ImageView) v, picInfos, 0, CollectionsVideoDetailActivity2.this);
                photoViewPager.setOnViewCreatedListener(CollectionsVideoDetailActivity2.this);
                photoViewPager.setOnFinishListener(CollectionsVideoDetailActivity2.this);
            }
            // Returns false whether or not the viewer was started.
            return false;
        }

    };

    @Override
    protected void optionMenuMore() {
        super.optionMenuMore();
        // TYPE_VIDEO selects the video variant of the detail menu; unlike the audio screen, no
        // playback is stopped before forward or delete.
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_VIDEO);
        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
            @Override
            public void refresh() {
                //无刷新功能
            }

            @Override
            public void forward() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A missing favorite shows the collections_tips_null toast instead of calling the
                // presenter.
                if (favorite == null) {
                    Toast.makeText(CollectionsVideoDetailActivity2.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.forward(CollectionsVideoDetailActivity2.this, favorite);
                }
            }

            @Override
            public void delete() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (favorite == null) {
                    Toast.makeText(CollectionsVideoDetailActivity2.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.delete(favorite);
                }
            }

            @Override
            public void copy() {
                // not need ,coty
            }

            @Override
            public void open() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Opens videoUrl as a page through AppFactory only when initData resolved it;
                // otherwise the dialog just closes.
                if (!TextUtils.isEmpty(videoUrl)) {
                    AppFactory.instance().goPage(CollectionsVideoDetailActivity2.this, videoUrl);
                }
            }
        });
    }

    /**
     * No preview image is supplied for any part id.
     */
    @Override
    public ImageView getPreviewView(String partId) {
        return null;
    }

    /**
     * Both viewer listeners are registered on each click but do no work.
     */
    @Override
    public void onViewCreated(View rootView) {

    }

    @Override
    public void onFinish() {

    }
}
