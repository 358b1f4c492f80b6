/*
 * Shows a full-screen popup listing contact-type tags and reports the tapped tag to a listener.
 * The constructor inflates the layout and configures the window, then runs findComponent before
 * initComponent, because initComponent uses the views that findComponent looks up. The adapter
 * starts with row 0 highlighted, and setTypeStr can move the highlight to the tag whose name
 * matches a string. Tapping a row, the cancel text or the rlyt_all view dismisses the window.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.entity.CusAddTag;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.crm.widget.Tag.TagCusContactsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:联系人类型</p>
 */
public class SelectCusContactPop extends PopupWindow implements View.OnClickListener {
    private List<CusAddTag> contactList = new ArrayList<>();
    private Context mContext;
    private View rootView;
    private ListView listView;
    private TextView tvCancel;

    private TagCusContactsAdapter contactsAdapter;
    private SelectListener selectListener;

    public SelectCusContactPop(Context mContext,List<CusAddTag> tagList,SelectListener selectListener) {
        super(mContext);
        this.mContext = mContext;
        this.selectListener = selectListener;
        // The caller's list is kept by reference in place of the empty default, so row positions
        // index straight into the list the caller passed.
        this.contactList = tagList;
        rootView = View.inflate(mContext, R.layout.layout_pop_select_cuscontact, null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        // A background drawable is set because PopupWindow on older platform releases ignores
        // outside touches and the back key without one.
        this.setBackgroundDrawable(new BitmapDrawable());
        // findComponent must come first, since initComponent dereferences listView and tvCancel.
        findComponent();
        initComponent();
    }
    private void findComponent(){
        listView = (ListView)rootView.findViewById(R.id.listView);
        tvCancel = (TextView)rootView.findViewById(R.id.tvCancel);
    }

    private void initComponent(){
        contactsAdapter = new TagCusContactsAdapter(mContext,contactList);
        // Row 0 stays highlighted until setTypeStr picks another.
        contactsAdapter.setSelectIndex(0);
        listView.setAdapter(contactsAdapter);

        tvCancel.setOnClickListener(this);
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(selectListener != null){
                    // The adapter was built on this same list, so position selects the tag shown
                    // in the tapped row.
                    selectListener.onSelectDate(contactList.get(position));
                }
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.rlyt_all) {
            dismiss();
        }
    }

    /**
     * Checks every tag, and each one whose sDimName equals typeStr moves the highlight, so the
     * last duplicate wins. For names [A, B, B] and typeStr "B", the highlight ends on index 2. A
     * null or empty typeStr matches nothing and leaves the highlight unchanged.
     */
    public void setTypeStr(String typeStr){
        for (int i=0;i<contactList.size();i++){
            CusAddTag tag = contactList.get(i);
            if(!TextUtils.isEmpty(typeStr) && typeStr.equals(tag.getsDimName())){
                contactsAdapter.setSelectIndex(i);
            }
        }
    }

    /**
     * Offset 0,0 with match-parent width and height makes the popup cover the whole window.
     */
    public void show(View parent){
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 点击回调
     */
    public interface SelectListener{
        void onSelectDate(CusAddTag sysTag);
    }
}
