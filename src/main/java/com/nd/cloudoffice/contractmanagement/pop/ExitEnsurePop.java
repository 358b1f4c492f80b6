/*
 * Centred confirmation dialog with a title and two buttons. show stores an arbitrary payload
 * object and sets the title text. Each button then passes its own fixed label, plus that payload,
 * to the listener and closes the dialog. The listener can come from the constructor or from the
 * setter; with none set, the buttons only dismiss.
 */
package com.nd.cloudoffice.contractmanagement.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;

/**
 * @desp 退出确认公共类
 */
public class ExitEnsurePop extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private View rootView;
    private TextView mTvCancel;
    private TextView mTvEnsure;
    private TextView mTvTitle;
    private OnBtnClickListener onBtnClickListener;
    /**
     * This is an opaque payload from show; it is returned to the listener unchanged and may be
     * null.
     */
    private Object mObject;



    public ExitEnsurePop(Context context, OnBtnClickListener onBtnClickListener){
        super(context);
        this.mContext=context;
        this.onBtnClickListener=onBtnClickListener;
        rootView= View.inflate(mContext, R.layout.layout_pop_exit_ensure,null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(-1);
        setHeight(-1);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());
        findComponent();
    }


    private void findComponent(){
        mTvEnsure=(TextView)rootView.findViewById(R.id.tv_ensure);
        mTvCancel=(TextView)rootView.findViewById(R.id.tv_cancel);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvCancel.setOnClickListener(this);
        mTvEnsure.setOnClickListener(this);
    }


    public OnBtnClickListener getOnBtnClickListener() {
        return onBtnClickListener;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ensure) {
            if(onBtnClickListener!=null){
                // The listener tells the two buttons apart only by these fixed label strings.
                onBtnClickListener.onBtnClicked("确定",mObject);
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {
            if(onBtnClickListener!=null){
                onBtnClickListener.onBtnClicked("取消", mObject);
            }
            dismiss();
        }

    }



    public interface OnBtnClickListener{
        void onBtnClicked(String clickText, Object obj);
    }




    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * Each show replaces the stored payload, so a click always reports the object from the latest
     * show.
     */
    public void show(View parent,String title,Object obj){
        mObject=obj;
        mTvTitle.setText(title);

        showAtLocation(parent, Gravity.CENTER, 0, 0);

    }
}
