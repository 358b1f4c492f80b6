/*
 * A filter popup anchored to the top of the screen that shows counts for all, untreated, agreed
 * and refused entries. Tapping one of four rows closes the popup, makes that row's mark image
 * visible and reports an index from 0 to 3 with a Chinese label to the listener. The constructor
 * only stores the counts; onCreate writes them into the text views and looks up the images.
 * Because of this, the image fields stay null until the dialog has been created.
 */
package com.nd.cloudoffice.invite.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.invite.R;

/** 筛选弹层
 *
 */
public class PriorityDialog extends AlertDialog implements View.OnClickListener {

    private ImageView rejectedimg;//拒绝图标
    private ImageView agreeimg;//同意图标
    private ImageView untreatedimg;//未处理图标
    private ImageView allimg;//全部图标
    private int allCount;//全部
    private int undealCount;//未处理
    private int agreeCount;//已同意
    private int refuseCount;//已拒绝
    private PriorityDialog.PriorityChangeListener mPriorityChangeListener;

    /**
     * The counts come in the order all, untreated, agreed, refused. The listener is called without
     * a null check.
     */
    public PriorityDialog(int allCount, int undealCount, int agree, int refuse, Context context, PriorityChangeListener listener) {
        super(context);
        this.allCount = allCount;
        this.agreeCount = agree;
        this.refuseCount = refuse;
        this.undealCount = undealCount;
        mPriorityChangeListener = listener;
    }
    @Override
    public void onClick(View view) {
        // Dismisses before handling the tap. The image shown below stays on this instance's views,
        // and the other images are not hidden here.
        dismiss();
        int id = view.getId();
        // Maps allselect to 0, untreatedselect to 1, agreeselect to 2 and rejectedselect to 3; any
        // other id does nothing beyond dismissing.
        if(R.id.allselect==id){
            allimg.setVisibility(View.VISIBLE);
            mPriorityChangeListener.onPriorityChange(0,"全部");
        }else if(R.id.untreatedselect==id){
            untreatedimg.setVisibility(View.VISIBLE);
            mPriorityChangeListener.onPriorityChange(1,"未处理");
        }else if(R.id.agreeselect==id){
            agreeimg.setVisibility(View.VISIBLE);
            mPriorityChangeListener.onPriorityChange(2,"已同意");
        }else if(R.id.rejectedselect==id){
            rejectedimg.setVisibility(View.VISIBLE);
            mPriorityChangeListener.onPriorityChange(3,"已拒绝");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.cloudinvite_dlg_priority, null);
        // Zero specs mean UNSPECIFIED, so the view reports its natural content size before the
        // window is sized from it.
        view.measure(0, 0);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //显示在上方
        lp.gravity = Gravity.TOP;
        lp.x = 0;
        //设置大小
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        // The width is at least the screen width. For example, on a 1080 px screen with content
        // measured at 1200 px, the width becomes 1200.
        if(lp.width<view.getMeasuredWidth())
            lp.width = view.getMeasuredWidth();
        lp.height = view.getMeasuredHeight();
        window.setAttributes(lp);
        setContentView(view);

        //全部
        TextView all = (TextView) view.findViewById(R.id.all);
        //未处理
        TextView untreated = (TextView) view.findViewById(R.id.untreated);
        //已同意
        TextView agree = (TextView) view.findViewById(R.id.agree);
        //已拒绝
        TextView rejected = (TextView) view.findViewById(R.id.rejected);
        //给TextView设置数量
        all.setText(allCount+"");
        // Appending "" turns each count into text; setText with a bare int would treat the number
        // as a string resource id.
        untreated.setText(undealCount+"");
        agree.setText(agreeCount+"");
        rejected.setText(refuseCount+"");
        rejectedimg = (ImageView) view.findViewById(R.id.rejectedimg);
        agreeimg = (ImageView) view.findViewById(R.id.agreeimg);
        untreatedimg = (ImageView) view.findViewById(R.id.untreatedimg);
        allimg = (ImageView) view.findViewById(R.id.allimg);
        // All four rows share this dialog as their click listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.allselect).setOnClickListener(this);
        view.findViewById(R.id.untreatedselect).setOnClickListener(this);
        view.findViewById(R.id.agreeselect).setOnClickListener(this);
        view.findViewById(R.id.rejectedselect).setOnClickListener(this);

    }

    /**
     * Receives the selected index from 0 to 3 together with its display label.
     */
    public interface PriorityChangeListener{
        /**优先级改变
         * @param i
         */
        void onPriorityChange(int i,String message);
    }

}
