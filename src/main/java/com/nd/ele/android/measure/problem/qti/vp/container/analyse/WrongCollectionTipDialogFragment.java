/*
 * Shows a one-time tip dialog about collecting wrong answers and records in shared preferences
 * that it has been shown. Callers check isFirstWrongQuestiotn and then call showDialog.
 * afterCreate writes false under the same preference key that isFirstWrongQuestiotn reads, so the
 * check stays true only until the dialog has been created once. The dialog's title and cancel
 * views are hidden, so its only control is the confirm button, which dismisses it.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.analyse;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.base.BasePbmDialogFragment;
import com.nd.ele.android.measure.problem.utils.MeasureSharePreUtil;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class WrongCollectionTipDialogFragment extends BasePbmDialogFragment {

    public static final String TAG = "WrongCollectionTipDialogFragment";
    private TextView mTvConfirmContent;
    private TextView mTvConfirmTitle;
    private TextView mTvConfirmCancel;
    private TextView mTvConfirmSure;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        // The flag is cleared when the dialog is created, not when it is confirmed, so even a
        // dialog closed without pressing the button counts as shown.
        MeasureSharePreUtil.getInstatce(getActivity()).setValue(HYEE_SP_KEY_WRONG_QUESTION, false);
    }

    private void initView() {
        mTvConfirmTitle = findView(R.id.tv_confirm_title);
        mTvConfirmContent = findView(R.id.tv_confirm_content);
        mTvConfirmCancel = findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = findView(R.id.tv_confirm_sure);

        mTvConfirmTitle.setVisibility(View.GONE);
        mTvConfirmCancel.setVisibility(View.GONE);
        mTvConfirmContent.setText(getContent());
        mTvConfirmSure.setText(R.string.hyee_i_know);

        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private SpannableString getContent() {
        String content = AppContextUtil.getString(R.string.hyee_wrong_collection_tip,
                AppContextUtil.getString(R.string.hyee_wrong_collection));

        SpannableString ss = new SpannableString(content);

        // highlight the inserted placeholder text
        int start = AppContextUtil.getString(R.string.hyee_wrong_collection_tip).indexOf("%s");
        // The highlight starts where "%s" sits in the unformatted template and spans the length of
        // the inserted text; for a template "Saved to %s" and an inserted "Wrong book", the span
        // covers 9 to 19. This offset only holds if "%s" is present and nothing before it changes
        // length when the template is formatted.
        ss.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.hyee_color_3)), start, start + AppContextUtil.getString(R.string.hyee_wrong_collection).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Preference key shared by the reader isFirstWrongQuestiotn and the writer afterCreate.
     */
    private static final String HYEE_SP_KEY_WRONG_QUESTION = "HYEE_SP_KEY_WRONG_QUESTION";

    /**
     * Defaults to true, so a user with no stored value is treated as not yet having seen the tip.
     */
    public static boolean isFirstWrongQuestiotn(Context context) {
        return MeasureSharePreUtil.getInstatce(context).getBoolean(HYEE_SP_KEY_WRONG_QUESTION, true);
    }

    /**
     * A new fragment is built through the builder and registered under TAG.
     */
    public static void showDialog(FragmentManager fragmentManager) {
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return new WrongCollectionTipDialogFragment();
            }
        }, TAG);
    }
}
