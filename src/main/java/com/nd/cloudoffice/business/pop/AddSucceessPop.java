/*
 * Shows a full-screen popup with an icon and a tip centred over the given view, then dismisses it
 * after three seconds. show supplies the icon, tip and business id; tapping the look text later
 * opens BusinessDetailActivity with that id as a string extra, and tapping the outer layout
 * dismisses early.
 */
package com.nd.cloudoffice.business.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.activity.BusinessDetailActivity;
import com.nd.sdp.imapp.fix.Hack;

public class AddSucceessPop extends PopupWindow implements OnClickListener {
    private Context mContext;
    /**
     * Created together with the popup, so the constructing thread needs a Looper or Handler()
     * throws.
     */
    private final Handler mHandler = new Handler();
    private ImageView mIvIcon;
    private TextView mTvTip;
    private TextView mTvLook;
    private long busId;
    
    private View rootView;
    public AddSucceessPop(Context context) {
        super(context);
        this.mContext = context;
        rootView = View.inflate(mContext, R.layout.pop_add_success, null);
        // Focusable plus outside-touchable, with the non-null background set below, lets touches
        // outside the content and the Back key close the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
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
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_Look) {
            if (Helper.isNotEmpty(busId)) {
                Intent intent = new Intent(mContext, BusinessDetailActivity.class);
                // The long is sent as a String, e.g. 42 becomes "42", so the receiving activity
                // must read a String extra.
                intent.putExtra("busId", "" + busId);
                mContext.startActivity(intent);
            }
        } else if (i == R.id.rlyt_all) {
            dismiss();
        }
    }
    public void show(View v, String tip, int iconRes, long busId) {
        mIvIcon.setImageResource(iconRes);
        mTvTip.setText(tip);
        this.busId = busId;
        showAtLocation(v, Gravity.CENTER, 0, 0);
        // Handler() binds to the calling thread's looper, so show must run on a looper thread.
        // A new show drops the dismiss still pending from an earlier one.
        mHandler.removeCallbacksAndMessages(null);
        // Closes the popup 3000 ms after this show.
        mHandler.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void run() {
                dismiss();
            }
        }, 3000);
    }
}
