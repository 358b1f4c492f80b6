/*
 * Full-screen picker that lists contact tags, with one row marked as selected by the adapter. The
 * adapter starts with the first row marked, and setTypeStr moves the mark to the row whose tag
 * name equals a given string. A row tap hands that tag to the SelectListener and closes the popup;
 * the cancel text and the background area only close it. show places the popup at the window's
 * top-left instead of anchoring it below a view.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.crm.entity.response.Tag;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.crm.widget.Tag.TagContactsAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectContactPop extends PopupWindow implements OnClickListener{
    private List<Tag> contactList = new ArrayList<Tag>();
    private Context mContext;
    private TagContactsAdapter contactsAdapter;
    private SelectListener selectListener;
    private ListView listView;
    private TextView tvCancel;
    private View rootView;

    public SelectContactPop(Context context, List<Tag> contactList, SelectListener selectListener) {
        super(context);
        this.mContext = context;
        this.selectListener = selectListener;
        this.contactList = contactList;
        rootView = View.inflate(mContext, R.layout.layout_pop_select_cuscontact, null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        this.setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();
    }

    private void findComponent() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
    }

    private void initComponent() {
        // The item click and setTypeStr index contactList directly, so their positions line up
        // only while the adapter shows that list in the same order.
        contactsAdapter = new TagContactsAdapter(mContext, contactList);
        contactsAdapter.setSelectIndex(0);
        listView.setAdapter(contactsAdapter);
        tvCancel.setOnClickListener(this);
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectListener != null) {
                    // No header views are added, so position indexes contactList directly.
                    selectListener.onSelectDate(contactList.get(position));
                }
                dismiss();
            }

        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            dismiss();
        } else if (v.getId() == R.id.rlyt_all) {
            dismiss();
        }
    }

    /**
     * Scans every tag, so when names repeat the last match wins. A null or empty typeStr, or no
     * match, leaves the current mark unchanged, for example index 0 set in initComponent.
     */
    public void setTypeStr(String typeStr) {
        for (int i = 0; i < contactList.size(); i++) {
            Tag tag = contactList.get(i);
            if (!TextUtils.isEmpty(typeStr) && typeStr.equals(tag.getTagName())) {
                contactsAdapter.setSelectIndex(i);
            }
        }
    }

    public void show(View view) {
        // Gravity 0 with offsets 0 and 0 puts the popup at the top-left of the window that holds
        // the given view.
        this.showAtLocation(view, 0, 0, 0);
    }

    public interface SelectListener {
        void onSelectDate(Tag tag);
    }

}
