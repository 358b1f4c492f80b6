/*
 * Shows a small loading dialog with an endlessly spinning image and an optional message.
 * newInstance stores a LoadingDialogParam in the arguments. onCreateDialog reads whether the
 * dialog can be cancelled, and onCreateView reads the message. onCreateView also strips the title,
 * dims what lies behind to 30%, makes the window background transparent and sizes it to wrap its
 * content in width and 101 dp in height.
 */
package com.nd.ent.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.ent.EntUiUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 加载进度 dialog
 */
public class LoadingDialogFragment extends DialogFragment {

    /**
     * Bundle key that newInstance writes and both lifecycle methods read back.
     */
    private final static String PARAM = "param";

    public LoadingDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keeping the param in the arguments lets it survive when the framework recreates the fragment
     * through the no-argument constructor.
     */
    public static LoadingDialogFragment newInstance(LoadingDialogParam param) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAM, param);

        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Missing arguments or a missing param leave the dialog non-cancelable.
        boolean isCancelable = false;
        if (bundle != null) {
            LoadingDialogParam param = bundle.getParcelable(PARAM);
            if (param != null) {
                isCancelable = param.isCancelable();
            }
        }
        setCancelable(isCancelable);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Left empty if there is no param, which hides the message view below.
        String msg = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            LoadingDialogParam param = bundle.getParcelable(PARAM);
            if (param != null) {
                msg = param.getMessage();
            }
        }

        // Non-null here because DialogFragment calls onCreateDialog before onCreateView.
        Window window = getDialog().getWindow();
        View rootView = null;
        // Without a window, null is returned and the dialog shows no content.
        if (window != null) {
            // Must run before content is set, which DialogFragment does only after this method
            // returns.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0.3F;
            window.setAttributes(attributes);

            // The parent is passed only to resolve layout params; false keeps the view unattached
            // so DialogFragment can set it as content.
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.ent_dialog_loading_fragment, ((ViewGroup)window.findViewById(android.R.id.content)), false);
            ImageView loadingImg = ((ImageView) rootView.findViewById(R.id.iv_fragent_loading));

            // Both pivot-type arguments carry the value of RELATIVE_TO_SELF, so 0.5f, 0.5f pivots
            // on the image centre. With a 1000 ms duration and a linear, endless repeat, it spins
            // one full turn per second at a steady speed.
            RotateAnimation animation = new RotateAnimation(0, 360f, RotateAnimation.RESTART, 0.5f, RotateAnimation.RESTART, 0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            loadingImg.setAnimation(animation);

            TextView textView = (TextView) rootView.findViewById(R.id.tv_fragent_loading_message);
            // isEmpty also covers a null message from the param.
            if (!TextUtils.isEmpty(msg)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(msg);
            } else {
                textView.setVisibility(View.GONE);
            }

            // Fully transparent, so only the layout's own background is visible.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, EntUiUtil.dip2px(getContext(), 101));
        }

        return rootView;
    }

}
