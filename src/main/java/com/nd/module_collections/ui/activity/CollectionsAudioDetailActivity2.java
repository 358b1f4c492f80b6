/*
 * Shows one saved audio favorite, taken from the intent extra "favorite", inside the multimedia
 * detail screen, with forward and delete in a pop-up menu. getContentView reads the favorite and
 * builds the audio view, and initData then fills that view and the top bar; initData depends on
 * getContentView having run first, since only getContentView sets favorite and attachAudioView.
 * Audio playback through RecordPlayerManager is stopped before forwarding, before deleting and
 * when the screen is destroyed. Forward and delete are passed to the inherited mPresenter.
 */
package com.nd.module_collections.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.AndroidUtils;
import com.nd.module_collections.ui.utils.RecordPlayerManager;
import com.nd.module_collections.ui.utils.ToastUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.attachView.AttachAudioView;
import com.nd.module_collections.ui.widget.attachView.AttachViewFactory;

public class CollectionsAudioDetailActivity2 extends CollectionsMultiMediaBaseDetailActivity {
    private AttachAudioView attachAudioView;
    private Favorite favorite;
    @Override
    protected void initView() {

    }


    @Override
    protected void initData() {
        // Without audio data getContentView never created attachAudioView, so this branch only
        // shows the toast and touches no view.
        if (!isFavoriteAvailable()){
            ToastUtils.display(R.string.collections_net_warn_no_network);
        }else {
            attachAudioView.setAttachInfo(favorite);
            setTopbarContent(favorite.icon, favorite.title, favorite.create_time);
        }
    }

    @Override
    protected View getContentView() {
        // The favorite is read here, and the view is built only when it carries an audio
        // reference; otherwise no content view is returned.
        favorite = getIntent().getParcelableExtra("favorite");
        if (!isFavoriteAvailable()){
            return null;
        }else {
            attachAudioView = (AttachAudioView) AttachViewFactory.createAttachView(this, favorite, attachListener);
            return attachAudioView;
        }

    }

    @Override
    protected FrameLayout.LayoutParams getLayoutParams() {
        //音频播放布局宽高
        FrameLayout.LayoutParams contentlp = new FrameLayout.LayoutParams(
                AndroidUtils.dip2px(this, 115), AndroidUtils
                .dip2px(this, 115));
        // The audio view is a fixed 115dp square with 10dp margins on the left, top and right and
        // none below.
        contentlp.setMargins(AndroidUtils.dip2px(this, 10), AndroidUtils.dip2px(this, 10), AndroidUtils.dip2px(this, 10), 0);
        return contentlp;
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the base teardown so the shared player does not keep playing
        // after the screen is gone.
        RecordPlayerManager.getInstance().stopMusic();
        super.onDestroy();
    }

    /**
     * Given to the factory when the audio view is created; a click on it takes no action here and
     * returns false.
     */
    private AttachViewFactory.onAttachActionListener attachListener = new AttachViewFactory.onAttachActionListener() {
        @Override
        public boolean onAttachItemClick(View v, Favorite favorite){
            return false;
        }
    };

    @Override
    protected void optionMenuMore() {
        super.optionMenuMore();
        // TYPE_AUDIO selects the audio variant of the detail menu.
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_AUDIO);
        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
            @Override
            public void refresh() {
                //刷新无效

            }

            @Override
            public void forward() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The shared player is stopped before the favorite is handed on, so the forwarding
                // flow does not start while audio is still playing.
                RecordPlayerManager.getInstance().stopMusic();
                // A missing favorite shows the collections_tips_null toast instead of calling the
                // presenter.
                if (favorite == null) {
                    Toast.makeText(CollectionsAudioDetailActivity2.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.forward(CollectionsAudioDetailActivity2.this, favorite);
                }
            }

            @Override
            public void delete() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                RecordPlayerManager.getInstance().stopMusic();
                if (favorite == null) {
                    Toast.makeText(CollectionsAudioDetailActivity2.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    // Deletion is left to the presenter; playback was already stopped above.
                    mPresenter.delete(favorite);
                }
            }

            @Override
            public void copy() {
                // not need ,coty
            }

            @Override
            public void open() {
                //not need
            }
        });
    }

    /**
     * Audio counts as available only when the favorite, its content and a non-empty audio string
     * are all present.
     */
    public boolean isFavoriteAvailable() {
        return favorite != null && favorite.content != null && !TextUtils.isEmpty(favorite.content.audio);
    }
}
