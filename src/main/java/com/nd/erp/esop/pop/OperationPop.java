/*
 * Full-screen action sheet for one form, offering up to two text buttons plus a back button. The
 * caller configures labels, a listener and a form type with setOnBtnClickListener, then calls show
 * with a host view and the form. A button tap passes that button's current label and the form to
 * the listener and closes the sheet. The one exception is the second button, which is blocked with
 * a toast for form type 1 unless the form's flow state is 1.
 */
package com.nd.erp.esop.pop;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.erp.esop.entity.FormInstance;
import com.nd.erp.esop.view.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Title 列表每项后的"更多"按钮的点击弹出面板
 */
public class OperationPop extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private View rootView;

    /**由于显示的不一定2个按钮，可以空出一个空间*/
    private TextView tvOperationOne;
    private TextView tvOperationTwo;
    /**
     * Text colors read from the layout before setOnBtnClickListener can recolor the button, so the
     * default colors can be restored after the red reject color.
     */
    private ColorStateList defaultOperationTwoColors;

    private TextView mTvTitle;

    /***操作按钮点击回调*/
    private OnBtnClickListener onBtnClickListener;
    private FormInstance curFormInstance;
    /**
     * Stays 0 until setOnBtnClickListener sets it; only the value 1 changes behaviour.
     */
    private int formType;

    public OperationPop(Context context){
        super(context);
        this.mContext = context;
        this.rootView = View.inflate(mContext, R.layout.layout_pop_form_operation, null);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        this.setBackgroundDrawable(new BitmapDrawable());


        findComponent();
        initComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 查找界面组件
     */
    private void findComponent(){
        tvOperationOne = (TextView)rootView.findViewById(R.id.tv_operationOne);
        tvOperationTwo = (TextView)rootView.findViewById(R.id.tv_operationTwo);
        defaultOperationTwoColors = tvOperationTwo.getTextColors();
        mTvTitle = (TextView)rootView.findViewById(R.id.tv_title);
    }

    /**
     * 初始化弹出框界面
     */
    private void initComponent(){
        tvOperationOne.setOnClickListener(this);
        tvOperationTwo.setOnClickListener(this);
        rootView.findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_operationOne){
            if (onBtnClickListener != null) {
                // The listener can tell the buttons apart only by their label text, so the labels
                // passed to setOnBtnClickListener also serve as action names.
                onBtnClickListener.onBtnClicked(tvOperationOne.getText().toString(),curFormInstance);
            }
            this.dismiss();
        }else if (id == R.id.tv_operationTwo){
            // 待审批单据只有在流程状态为1时才能催审
            if (formType == 1 && (curFormInstance == null || curFormInstance.getLFlowState() != 1)) {
                // A null form is blocked as well; the sheet stays open so the user can make
                // another choice.
                ToastHelper.displayToastShort(mContext, "该单据所处状态无法进行催审");
            }else {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onBtnClicked(tvOperationTwo.getText().toString(), curFormInstance);
                }
                this.dismiss();
            }
        }else if (id == R.id.tv_back){
            // Back only closes the sheet; the listener is not told.
            this.dismiss();
        }
    }

    /**
     * 设置操作按钮点击回调
     * @param onBtnClickListener
     * @param operationOne 第一个按钮的文字，为空时隐藏
     * @param operationTwo 第二个按钮的文字，为空时隐藏
     * @param formType
     */
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener,String operationOne,String operationTwo,int formType) {
        this.onBtnClickListener = onBtnClickListener;
        this.formType = formType;
        tvOperationOne.setText(operationOne);
        tvOperationTwo.setText(operationTwo);
        // Empty or null text hides a button with GONE; non-empty text makes it visible again when
        // the sheet is reused.
        if (TextUtils.isEmpty(operationOne)){
            tvOperationOne.setVisibility(View.GONE);
        }else {
            tvOperationOne.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(operationTwo)){
            tvOperationTwo.setVisibility(View.GONE);
        }else {
            tvOperationTwo.setVisibility(View.VISIBLE);
        }

        // Only the exact label 拒绝 turns the second button red; any other label restores the
        // captured default colors.
        if ("拒绝".equals(operationTwo)){
            tvOperationTwo.setTextColor(mContext.getResources().getColor(R.color.cloudesop_red));
        }else {
            tvOperationTwo.setTextColor(defaultOperationTwoColors);
        }
    }

    /**
     * 根据宿主显示面板
     * @param host
     */
    public void show(View host,FormInstance instance){
        this.curFormInstance = instance;
        if (this.curFormInstance != null) {
            // The title joins the submitter name and the form name; for example, submitter A and
            // form B give A的B. With a null form the previous title is kept, while curFormInstance
            // becomes null.
            mTvTitle.setText(curFormInstance.getSSubmitPersonName() + "的" + curFormInstance.getSVoucherName());
        }
        // No gravity with offset 0,0 and a full-size window places the sheet over the host's whole
        // window.
        this.showAtLocation(host,Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 页面元素单击监听
     */
    public interface OnBtnClickListener{
        void onBtnClicked(String btnName,FormInstance instance) ;
    }
}
