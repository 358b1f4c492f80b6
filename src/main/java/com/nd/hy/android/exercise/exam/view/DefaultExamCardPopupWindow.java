/*
 * Builds and shows the answer card: a popup whose grid lists the current paper's questions through
 * DefaultCardListAdapter, with an optional footer view supplied by the exam scene. Tapping a card
 * item tells ExamManager to move the paper to that position and closes the popup. Every dismissal,
 * however triggered, reports ANSWER_CARD_CLOSE through ExamManager. On tablets the popup is a
 * fixed 350 by 500 dp panel that can be closed by touching outside. On other devices it fills the
 * screen. An exam scene must already be set on ExamManager when this is constructed.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.utils.AndroidUtil;
import com.nd.up91.module.exercise.utils.DensityUtil;
import com.nd.up91.module.exercise.view.DefaultCardListAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class DefaultExamCardPopupWindow implements View.OnClickListener {


    public static final String TAG = DefaultExamCardPopupWindow.class.getSimpleName();
    private FragmentActivity activity;
    private PopupWindow popupWindow;
    private StickyGridHeadersGridView cardGridView;
    private LinearLayout footerLayout;
    private DefaultCardListAdapter cardListAdapter;
    private boolean isTablet;
    private View contentView;
    private View anchorView;
    private Paper paper;

    /**
     * initPopupWindow must run first, because initCardListAndFooter looks up its views inside the
     * contentView it inflates.
     */
    public DefaultExamCardPopupWindow(FragmentActivity activity, Paper paper, View parentView) {
        this.activity = activity;
        this.anchorView = parentView;
        this.paper = paper;
        initPopupWindow();
        initCardListAndFooter();
    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's size comes from the PopupWindow constructor
        // rather than the layout's root parameters.
        contentView = inflater.inflate(R.layout.include_exam_card, null);
        if (AndroidUtil.isTabletDevice(activity)) {
            isTablet = true;
            // dip2px converts the fixed dp size to pixels for the device density, so the panel has
            // the same physical size on different tablet screens.
            popupWindow = new PopupWindow(contentView, DensityUtil.from(activity).dip2px(350.0F), DensityUtil.from(activity).dip2px(500.0F));
            // A background drawable is set together with setOutsideTouchable, so touches outside
            // the panel can close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setContentView(contentView);

        // Runs on every dismissal: after an item tap, from dismiss(), or from an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ExamManager.getInstance().notifyPaperState(NotifyStatus.ANSWER_CARD_CLOSE, null);
            }
        });
    }

    private void initCardListAndFooter() {
        cardGridView = (StickyGridHeadersGridView) contentView.findViewById(R.id.gv_card_list);
        // The adapter is given this object as its click listener, so card item clicks arrive in
        // onClick below.
        cardListAdapter = new DefaultCardListAdapter(activity, paper, this);
        cardGridView.setAdapter(cardListAdapter);
        footerLayout = (LinearLayout) contentView.findViewById(R.id.ll_exercise_footer);
        // Reads the footer from ExamManager's scene, so a scene must be set. When the scene
        // returns null, the footer area stays empty.
        View footerView = ExamManager.getInstance().getExamScene().getCardFooterView(activity, paper);
        if (footerView != null) {
            footerLayout.addView(footerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_card_item) {
            // The item's tag must hold its Integer position. A tag of any other type fails the
            // cast and throws.
            ExamManager.getInstance().setPaperPosition(activity, (Integer) v.getTag());
            popupWindow.dismiss();
        }
    }

    public void show() {
        popupWindow.setAnimationStyle(R.style.answer_card_enter_exit_style);
        // Drops the popup directly below the anchor view with no offset.
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    public void showInAllScreen() {
        popupWindow.setAnimationStyle(R.style.answer_card_enter_exit_style);
        // Places the popup at the top-left corner of the anchor's window, with no gravity applied,
        // instead of below the anchor.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public View getrootView() {
        return contentView;
    }

    public PopupWindow getpopupWindow() {
        return popupWindow;
    }

    /**
     * Making the popup focusable lets it receive key input such as the back key. A fully
     * transparent background is set alongside this.
     */
    public void setPopupWindowFocus(){
        if (popupWindow != null) {
            ColorDrawable dw = new ColorDrawable(0x00ffffff);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);
        }
    }
}
