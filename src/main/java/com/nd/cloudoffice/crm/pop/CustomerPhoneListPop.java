/*
 * Shows a centred, full-screen list of a customer's phone numbers. The number list is given once,
 * to the constructor. It is wrapped in CusPhoneAdapter after the layout is inflated and the list
 * view found, so the adapter has a view to attach to. In this class only the cancel button has
 * this pop as its listener, and it dismisses the window; row behaviour is left to the adapter.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.cloudoffice.crm.adapter.CusPhoneAdapter;
import com.nd.cloudoffice.crm.view.R;

import java.util.List;

/**
 * Description :客户电话列表pop
 */
public class CustomerPhoneListPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View rootView;

    private ListView lvPhone;

    private CusPhoneAdapter adapter;

    public CustomerPhoneListPop(Context context, List<String> phoneList) {
        super(context);
        this.mContext = context;
        rootView = View.inflate(this.mContext, R.layout.layout_pop_cus_phone_list, null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());
        findComponent();
        initComponent();

        // Adapter creation comes after findComponent, which sets lvPhone; doing it earlier would
        // leave lvPhone null here.
        adapter = new CusPhoneAdapter(mContext, phoneList);
        lvPhone.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_phone) {
        } else if (id == R.id.iv_message) {
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.rlyt_all) {
            dismiss();
        }
    }

    private void findComponent() {
        lvPhone = (ListView) rootView.findViewById(R.id.lv_phone);
    }

    private void initComponent() {
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void show(View anchor) {
        // Unlike the other menus, this one is centred with Gravity.CENTER.
        showAtLocation(anchor, Gravity.CENTER, 0,0);
    }
}
