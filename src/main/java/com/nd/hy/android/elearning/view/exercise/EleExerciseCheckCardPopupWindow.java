/*
 * Shows the same answer-card layout in a PopupWindow instead of a dialog. On tablets the window is
 * 350×500 dp; elsewhere it fills the screen. The constructor builds, wires and immediately shows
 * the window. The steps run in order because the listeners need the views found in initViews.
 * Every dismissal, whether by card tap, close, commit or outside touch, reaches the dismiss
 * listener, which tells the exercise manager the answer card closed.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.nd.hy.android.elearning.R;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.utils.AndroidUtil;
import com.nd.up91.module.exercise.utils.DensityUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * @description 查看答题卡
 */
public class EleExerciseCheckCardPopupWindow implements View.OnClickListener {
    public static final String TAG = EleExerciseCheckCardPopupWindow.class.getSimpleName();

    private View rootView;
    private PopupWindow popupWindow;
    private boolean tabletMode;
    private FragmentActivity activity;
    private View anchorView;
    private Paper paper;
    private StickyGridHeadersGridView cardGrid;
    private EleExerciseCardListAdapter cardAdapter;

    View closeView;
    Button commitButton;

    /**
     * Construction alone shows the popup at the window origin, so callers do not need to call
     * show.
     */
    public EleExerciseCheckCardPopupWindow(FragmentActivity activity, Paper paper, View parentView) {
        this.activity = activity;
        this.anchorView = parentView;
        this.paper = paper;

        createPopupWindow();
        initViews();
        bindListeners();
        setPopupWindowFocus();
        showInAllScreen();
    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        final UserAnswerResult result = paper.getUserAnswerResult();
        // The redo button is enabled only after at least one answer. Unlike the dialog version,
        // there is no check for all answers being right.
        if (result != null && result.getDoneCnt() > 0) {
            commitButton.setEnabled(true);
            commitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BkeyPaper", paper);
                    // Wrong-question redo is requested before dismissal. Dismissal then also sends
                    // the card-closed notification, and the paper exit follows.
                    ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.RE_WRONG_EXERCISE, bundle);
                    EleExerciseCheckCardPopupWindow.this.dismiss();
                    ExerciseManager.INSTANCE.exitExercisePaper(activity);
                }
            });
        } else {
            commitButton.setEnabled(false);
        }
    }

    private void createPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.ele_include_exercise_check_paper_card, null);

        if (AndroidUtil.isTabletDevice(activity)) {
            tabletMode = true;
            // A tablet popup gets a fixed 350×500 dp size, a transparent background and
            // outside-touch dismissal. Other devices get a full-screen popup.
            popupWindow = new PopupWindow(rootView, DensityUtil.from(activity).dip2px(350), DensityUtil.from(activity).dip2px(500));
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        popupWindow.setContentView(rootView);

        // Fires on every dismissal route, so the manager always learns the card closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.ANSWER_CARD_CLOSE, null);
            }
        });
    }

    private void initViews() {
        closeView = rootView.findViewById(R.id.tv_quiz_sheet_close);
        commitButton = (Button)rootView.findViewById(R.id.btn_paper_commit);

        cardGrid = (StickyGridHeadersGridView) rootView.findViewById(R.id.gv_card_list);
        // The popup is passed as the listener, so grid card taps arrive in onClick below.
        cardAdapter = new EleExerciseCardListAdapter(activity, paper, this);
        cardGrid.setAdapter(cardAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_card_item) {
            // The card's tag holds its question position as an Integer, which the manager jumps to
            // before the popup closes.
            ExerciseManager.INSTANCE.setPaperPosition(activity, (Integer)v.getTag());
            popupWindow.dismiss();
        } else if (id == R.id.tv_quiz_sheet_close) {
            popupWindow.dismiss();
        }
    }

    public void show() {
        popupWindow.setAnimationStyle(R.style.answer_card_enter_exit_style);
        // Shows the popup below the anchor, not at the window origin as the constructor does.
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    public void showInAllScreen() {
        popupWindow.setAnimationStyle(R.style.answer_card_enter_exit_style);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public View getrootView() {
        return rootView;
    }

    public PopupWindow getpopupWindow() {
        return popupWindow;
    }

    public void setPopupWindowFocus() {
        if (popupWindow != null) {
            // A fully transparent background plus focus is applied to both tablet and phone
            // popups, and replaces the tablet background set earlier.
            ColorDrawable dw = new ColorDrawable(0x00ffffff);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);
        }
    }
}
