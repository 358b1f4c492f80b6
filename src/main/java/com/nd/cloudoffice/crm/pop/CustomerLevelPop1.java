/*
 * Shows a full-screen customer level picker that reuses the customer-source list layout with its
 * title replaced. CusLevelAdapter draws the level rows and is created in the constructor, so
 * setLevelList and setmOnLevelSelListener can be called any time after construction; both just
 * forward to the adapter. Selection is reported through the listener held by the adapter. The pop
 * itself handles only the cancel button and the backdrop, and both dismiss it.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.crm.adapter.CusLevelAdapter;
import com.nd.cloudoffice.crm.entity.response.Level;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;

public class CustomerLevelPop1 extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View rootView;

    private ListView mLvLevels;

    private CusLevelAdapter mCusLevelAdapter;

    /**
     * Callback type handed to the adapter; this class never calls it itself.
     */
    public interface OnLevelSelListener {
        void onLevelSelected(Level level);
    }

    public CustomerLevelPop1(Context context) {
        super(context);
        this.mContext = context;
        rootView = View.inflate(this.mContext, R.layout.layout_pop_custom_source, null);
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
        if (i == R.id.tv_cancel) {
            dismiss();
        } else if (i == R.id.rlyt_all) {
            dismiss();
        }
    }

    private void findComponent() {
        // The list id comes from the shared source layout, which is why it carries a source name.
        mLvLevels = (ListView) rootView.findViewById(R.id.lv_cusSource);
    }

    private void initComponent() {
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("客户级别");
        mCusLevelAdapter = new CusLevelAdapter(mContext);
        mLvLevels.setAdapter(mCusLevelAdapter);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
    }

    /**
     * Replaces the adapter's data; the current level is passed in the same call.
     */
    public void setLevelList(ArrayList<Level> levels, Level selLevel) {
        mCusLevelAdapter.setmCusLevels(levels, selLevel);
    }

    public void setmOnLevelSelListener(OnLevelSelListener listener) {
        mCusLevelAdapter.setmOnLevelSelListener(listener);
    }

    /**
     * Shown at 0,0 with no gravity over the anchor; the window fills the screen.
     */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }
}
