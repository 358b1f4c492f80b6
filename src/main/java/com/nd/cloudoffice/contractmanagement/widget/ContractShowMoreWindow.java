/*
 * Builds a popup of two shortcut items from an inflated layout. A tap on either item is passed to
 * a registered listener as the tapped view's id, and then the popup dismisses itself. Both
 * constructors run initParams before initViews, because initViews inflates through the stored
 * context and makes this window the click handler for both items.
 */
package com.nd.cloudoffice.contractmanagement.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.riverlilibrary.widget.BasePopupWindow;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.sdp.imapp.fix.Hack;

public class ContractShowMoreWindow extends BasePopupWindow implements View.OnClickListener {
    private Context          mContext;

    private LinearLayout     mContainerLayout;

    private TextView         mAddTalkRecordText;
    private TextView         mAssociateToContactText;

    /**
     * Receives the id of the tapped shortcut. onClick calls it without a null check, so
     * setOnItemClickListener must run before either item can be tapped.
     */
    private OnItemClickListener mOnItemClickListener;

    public ContractShowMoreWindow(Context context, Window window) {
        super(context, window);
        initParams(context);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ContractShowMoreWindow(Context context, Window window, boolean isTitle) {
        super(context, window, isTitle);
        initParams(context);
        initViews();
    }

    private void initEvents() {
        mAddTalkRecordText.setOnClickListener(this);
        mAssociateToContactText.setOnClickListener(this);

    }

    private void initParams(Context context) {
        mContext = context;
    }

    /**
     * Inflates with a null parent, so the root's XML layout params are not applied, and the
     * popup's size is set to wrap content here instead. measure(0, 0) passes UNSPECIFIED specs of
     * size 0, so the content measures at its natural size. Both TextViews must be looked up before
     * initEvents, which attaches the listener to them.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContainerLayout = (LinearLayout) inflater.inflate(R.layout.item_contract_detail_more_shorcut, null);

        // 计算View的宽高
        mContainerLayout.measure(0, 0);


        this.setContentView(mContainerLayout);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 添加洽谈记录按钮
        mAddTalkRecordText = (TextView) mContainerLayout.findViewById(R.id.tv_shortcut_add_talk_record);
        // 转交他人按钮
        mAssociateToContactText = (TextView) mContainerLayout.findViewById(R.id.tv_shortcut_transfer_to_others);
        initEvents();
    }

    /**
     * The argument is always one of the two layout ids, tv_shortcut_add_talk_record or
     * tv_shortcut_transfer_to_others, so callers compare it against those R.id values.
     */
    public interface OnItemClickListener {
        public void onMoreShortcutItemClick(int viewId);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored and leave the popup open. For the two shortcuts,
        // the listener is notified before dismiss runs.
        int id = v.getId();
        if (id == R.id.tv_shortcut_add_talk_record) {
            mOnItemClickListener.onMoreShortcutItemClick(R.id.tv_shortcut_add_talk_record);
            this.dismiss();
        } else if (id == R.id.tv_shortcut_transfer_to_others) {
            mOnItemClickListener.onMoreShortcutItemClick(R.id.tv_shortcut_transfer_to_others);
            this.dismiss();
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
