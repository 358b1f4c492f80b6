/*
 * Applies and removes a skin at runtime through the Skin library, using two buttons. The change
 * button loads a skin package from a fixed file path, and the restore button returns to the
 * default look. Both report progress through an ILoaderListener. Start is written to the log,
 * while success and failure are shown as toasts.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.problem.util.ui.ToastUtil;

/**
 * 测试换肤
 */
public class SampleSkinFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_skin;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView tvChangeSkin = findView(R.id.tv_change_skin);
        tvChangeSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package path is relative, with no leading slash. The listener callbacks use
                // SampleSkinFragment.this because this inside the anonymous listener refers to the
                // listener, not the fragment.
                Skin.changeSkin(getContext(), "sdcard/skin/app-measure-debug.apk", new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Ln.d("onStart");
                    }

                    @Override
                    public void onSuccess() {
                        // The context is read when the callback fires, not when the click happens.
                        ToastUtil.toast(SampleSkinFragment.this.getContext(), "onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.toast(SampleSkinFragment.this.getContext(), "onFailed");
                    }
                });
            }
        });

        TextView tvRestoreSkin = findView(R.id.tv_restore_skin);
        tvRestoreSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore uses the same three-callback pattern as changeSkin. Only the log line
                // and the toast text tell you which outcome occurred.
                Skin.restore(getContext(), new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Ln.d("onStart");
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.toast(SampleSkinFragment.this.getContext(), "onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.toast(SampleSkinFragment.this.getContext(), "onFailed");
                    }
                });
            }
        });
    }
}
