/*
 * Shows a one-time tip dialog for the wrong-question collection, tracked per user by a
 * shared-preference flag. isFirstWrongQuestiotn reads that flag so a caller can decide whether to
 * call showDialog, and creating the dialog writes the flag to false. The dialog reuses a generic
 * confirm layout, hides its title and cancel button, fills the body with a formatted string whose
 * inserted name is colored, and closes from its one confirm button.
 */
package com.nd.hy.android.e.exam.center.main.view.result.exam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.ele.android.measure.problem.utils.MeasureSharePreUtil;
import com.nd.hy.android.e.exam.center.main.view.base.BaseDialogFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

/**
 * 首次进入错题集时提示用户该功能作用的弹出框
 */
public class WrongCollectionTipDialogFragment extends BaseDialogFragment {

    public static final String TAG = "WrongCollectionTipDialogFragment";

    private TextView mTvConfirmTitle;
    private TextView mTvConfirmContent;
    private TextView mTvConfirmCancel;
    private TextView mTvConfirmSure;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        // The flag is cleared as soon as the dialog is created, not when the button is tapped, so
        // a dialog closed any other way still counts as shown; appending the user id keeps a
        // separate flag per account.
        MeasureSharePreUtil.getInstatce(getActivity()).setValue("HYEEC_SP_KEY_WRONG_QUESTION" + UCManagerUtil.getUserId(), false);
    }

    private void initView() {
        mTvConfirmTitle = findView(R.id.tv_confirm_title);
        mTvConfirmContent = findView(R.id.tv_confirm_content);
        mTvConfirmCancel = findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = findView(R.id.tv_confirm_sure);

        mTvConfirmTitle.setVisibility(View.GONE);
        mTvConfirmCancel.setVisibility(View.GONE);
        mTvConfirmContent.setText(getContent());
        mTvConfirmSure.setText(R.string.hyeec_i_know);
        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Formats the tip template with the collection name and colors only that name. The span start
     * is where "%s" sits in the raw template, which matches the formatted text as long as no other
     * format specifier comes before it: template "Open %s now" with name "Wrong" gives index 5 and
     * span 5..10. The template must contain "%s", or index is -1 and setSpan rejects the range.
     */
    private SpannableString getContent() {
        String content = AppContextUtil.getString(R.string.hyeec_wrong_collection_tip, AppContextUtil.getString(R.string.hyeec_wrong_collection));
        SpannableString spannableString = new SpannableString(content);
        int index = AppContextUtil.getString(R.string.hyeec_wrong_collection_tip).indexOf("%s");
        spannableString.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.hyeec_color3)), index,
                index+AppContextUtil.getString(R.string.hyeec_wrong_collection).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Reads the same per-user key that afterCreate sets to false, with true passed as the default
     * value.
     */
    public static boolean isFirstWrongQuestiotn(Context context) {
        return MeasureSharePreUtil.getInstatce(context).getBoolean("HYEEC_SP_KEY_WRONG_QUESTION" + UCManagerUtil.getUserId(), true);
    }

    public static void showDialog(FragmentManager fragmentManager) {
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {

            @Override
            public DialogFragment build() {
                return new WrongCollectionTipDialogFragment();
            }
        }, TAG);
    }
}
