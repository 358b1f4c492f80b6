/*
 * Centered full-screen tip shown after a product is created, with an icon, a message and a link to
 * view the product. show fills in the content, remembers the product id and schedules an automatic
 * dismissal. Tapping the link opens ProductDetailActivity for that id, and tapping the rlyt_all
 * view closes the tip early.
 */
package com.nd.cloudoffice.product.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.activity.ProductDetailActivity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Desc: 创建产品成功Pop
 */
public class SucceessTipPop extends PopupWindow implements View.OnClickListener {
    private ImageView mIvIcon;
    private TextView mTvTip, mTvLook;
    private Context mContext;
    private final Handler mHandler = new Handler();
    private View rootView;
    /**
     * Set by each show call and read when the view link is tapped.
     */
    private long productId;

    public SucceessTipPop(Context context) {
        super(context);
        mContext = context;
        rootView = View.inflate(mContext, R.layout.layout_pop_product_add_success, null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findComponent() {
        mIvIcon = (ImageView) rootView.findViewById(R.id.iv_Icon);
        mTvTip = (TextView) rootView.findViewById(R.id.tv_Tip);
        mTvLook = (TextView) rootView.findViewById(R.id.tv_Look);

        mTvLook.setOnClickListener(this);

        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_Look) {
            // The detail screen opens only when Helper.isNotEmpty accepts the id; it receives the
            // id under productId and isReaded set to false, and the tip stays open until it is
            // dismissed.
            if (Helper.isNotEmpty(productId)) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("isReaded", false);
                mContext.startActivity(intent);
            }

        } else if (i == R.id.rlyt_all) {
            dismiss();

        }
    }

    /**
     * 显示创建成功提醒Pop
     * @param targetView 目标view
     * @param tipText 显示的内容
     * @param resId 显示的提醒Icon
     */
    public void show(View targetView, String tipText, int resId, long productId){
        mIvIcon.setImageResource(resId);
        mTvTip.setText(tipText);
        this.productId = productId;
        // Gravity.CENTER with zero offsets centers the tip in the window that holds targetView.
        showAtLocation(targetView, Gravity.CENTER, 0, 0);

        // Each call posts its own 3000 ms dismissal and drops the one still pending from earlier.
        // new Handler() binds to the calling thread's Looper, so show must run on a thread that
        // has one, normally the main thread.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }
}
