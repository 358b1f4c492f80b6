/*
 * Offers a full-screen choice of customer importance among three rows, VIP, important and general,
 * reported as the integers 1, 2 and 3. show() first paints the row matching the current flag with
 * the selected color and the other two with the unselected color, then opens the window. A tap on
 * a row repaints the rows the same way, reports its integer to the optional listener and
 * dismisses. A tap on the backdrop only dismisses. Both colors are read from resources once in the
 * constructor and shared by both paths.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.cloudoffice.crm.view.R;

/**
 * Description : 客户重要程度选择pop
 */
public class CustomerLeverPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View rootView;

    private RelativeLayout mRlytVip;
    private RelativeLayout mRlytImportant;
    private TextView mTvGeneral;

    public interface OnLeverSelListener {
        void onLeverSelected(int lever);
    }

    /**
     * Optional; when it is null, a row tap still repaints and dismisses but reports nothing.
     */
    private OnLeverSelListener mOnLeverSelListener;


    /**
     * Background for unselected rows, loaded from erp_white; selColor is loaded from
     * crm_general_bg.
     */
    private int unSelColor;
    private int selColor;

    public CustomerLeverPop(Context context) {
        super(context);
        this.mContext = context;
        unSelColor = mContext.getResources().getColor(R.color.erp_white);
        selColor = mContext.getResources().getColor(R.color.crm_general_bg);
        rootView = View.inflate(this.mContext, R.layout.layout_pop_custom_lever, null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());
        findComponent();
        initComponent();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Rows map to flags as VIP 1, important 2 and general 3, the same values show() accepts as
        // selFlag.
        if (i == R.id.rlyt_Vip) {
            mRlytVip.setBackgroundColor(selColor);
            mRlytImportant.setBackgroundColor(unSelColor);
            mTvGeneral.setBackgroundColor(unSelColor);
            if (mOnLeverSelListener != null) {
                mOnLeverSelListener.onLeverSelected(1);
            }
            dismiss();
        } else if (i == R.id.rlyt_Important) {
            mRlytVip.setBackgroundColor(unSelColor);
            mRlytImportant.setBackgroundColor(selColor);
            mTvGeneral.setBackgroundColor(unSelColor);
            if (mOnLeverSelListener != null) {
                mOnLeverSelListener.onLeverSelected(2);
            }
            dismiss();
        } else if (i == R.id.tv_General) {
            mRlytVip.setBackgroundColor(unSelColor);
            mRlytImportant.setBackgroundColor(unSelColor);
            mTvGeneral.setBackgroundColor(selColor);
            if (mOnLeverSelListener != null) {
                mOnLeverSelListener.onLeverSelected(3);
            }
            dismiss();
        } else if (i == R.id.rlyt_all) {
            dismiss();
        }
    }

    private void findComponent() {
        mRlytVip = (RelativeLayout) rootView.findViewById(R.id.rlyt_Vip);
        mRlytImportant = (RelativeLayout) rootView.findViewById(R.id.rlyt_Important);
        mTvGeneral = (TextView) rootView.findViewById(R.id.tv_General);
    }

    private void initComponent() {
        mRlytVip.setOnClickListener(this);
        mRlytImportant.setOnClickListener(this);
        mTvGeneral.setOnClickListener(this);

        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
    }

    public void setOnLeverSelListener(OnLeverSelListener listener) {
        this.mOnLeverSelListener = listener;
    }

    /**
     * For example, selFlag 2 paints the important row with selColor and the other two with
     * unSelColor. Any value other than 1, 2 or 3 leaves the colors from the previous showing in
     * place.
     */
    public void show(View anchor, int selFlag) {
        if (selFlag == 1) {
            mRlytVip.setBackgroundColor(selColor);
            mRlytImportant.setBackgroundColor(unSelColor);
            mTvGeneral.setBackgroundColor(unSelColor);
        } else if (selFlag == 2) {
            mRlytVip.setBackgroundColor(unSelColor);
            mRlytImportant.setBackgroundColor(selColor);
            mTvGeneral.setBackgroundColor(unSelColor);
        } else if (selFlag == 3) {
            mRlytVip.setBackgroundColor(unSelColor);
            mRlytImportant.setBackgroundColor(unSelColor);
            mTvGeneral.setBackgroundColor(selColor);
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0,0);
    }
}
