/*
 * Shows a full-screen popup with an icon and message, which closes itself three seconds after each
 * show, closes on a tap of its rlyt_all view, and opens SignRecordActivity when tv_Look is tapped.
 * The constructor inflates pop_tip_success and wires the click listener through findComponent;
 * show then fills the icon and text, displays the window centered and resets the auto-dismiss
 * timer.
 */
package com.nd.cloudoffice.sign.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.sign.R;
import com.nd.cloudoffice.sign.SignRecordActivity;
import com.nd.sdp.imapp.fix.Hack;

public class SucceessTipPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View rootView;
    private ImageView mIvIcon;
    private TextView mTvTip;
    private TextView mTvLook;
    /**
     * Passed unchanged as the serviceDate extra when the record screen is opened.
     */
    private String serverDay;
    private Handler handler;


    public SucceessTipPop(Context context, String serverDay) {
        super(context);
        this.mContext = context;
        this.serverDay = serverDay;
        rootView = View.inflate(mContext, R.layout.pop_tip_success, null);
        setFocusable(true);
        setOutsideTouchable(true);
        // Both dimensions are MATCH_PARENT, so the window fills the parent's area.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setContentView(rootView);
        // A non-null background lets PopupWindow treat outside touches and the back key as a
        // dismiss on older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());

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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_Look) {
            // The popup stays open here; the timer posted by show closes it.
            Intent intent = new Intent(mContext, SignRecordActivity.class);
            intent.putExtra("serviceDate", serverDay);
            mContext.startActivity(intent);

        } else if (id == R.id.rlyt_all) {
            dismiss();
        }
    }

    public void show(View parent, String title, int resId) {
        mIvIcon.setImageResource(resId);
        mTvTip.setText(title);

        showAtLocation(parent, Gravity.CENTER, 0, 0);

        // The Handler uses the calling thread's Looper, so call show on the main thread. Each show
        // removes the earlier pending timer before posting its own.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        // 3 * 1000 ms, so the popup dismisses three seconds after the latest show unless something
        // dismissed it first.
        handler.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                dismiss();
            }
        }, 3 * 1000);


    }

}
