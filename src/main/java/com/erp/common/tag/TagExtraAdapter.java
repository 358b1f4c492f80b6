/*
 * Shows a list of CusAddTag items as buttons labelled with each tag's name and tracks at most one
 * selected position. A caller passes a position to setSelectIndex, which toggles it and asks the
 * list to redraw. getView then paints the selected row blue with white text and every other row
 * white with dark grey text. updateList swaps in a new backing list, and getSelectIndex reports
 * the chosen row or -1.
 */
package com.erp.common.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.erp.common.R;
import com.erp.common.entity.CusAddTag;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class TagExtraAdapter extends BaseAdapter {
    private Context mContext;
    private List<CusAddTag> mList;
    /**
     * Position of the highlighted row, or -1 when none; updateList leaves it unchanged.
     */
    private int mClickTemp = -1;

    static class ViewHolder {
        Button tagBtn;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public TagExtraAdapter(Context context, List<CusAddTag> list) {
        this.mContext = context;
        this.mList = list;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.mList.size();
    }

    @Override // android.widget.Adapter
    public CusAddTag getItem(int i) {
        return this.mList.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    public int getSelectIndex() {
        return this.mClickTemp;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Keeps the holder on the row so findViewById runs only when a row is first inflated.
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.erp_com_item_tagview, null);
            viewHolder = new ViewHolder();
            viewHolder.tagBtn = (Button) view.findViewById(R.id.tag_btn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CusAddTag cusAddTag = this.mList.get(i);
        viewHolder.tagBtn.setText(cusAddTag.getsDimName());
        // Both branches set the background and text colour, since a recycled row may still show
        // the other state.
        if (this.mClickTemp == i) {
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_erp_com_blue);
            viewHolder.tagBtn.setTextColor(this.mContext.getResources().getColor(R.color.common_white));
        } else {
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_erp_com_white);
            viewHolder.tagBtn.setTextColor(this.mContext.getResources().getColor(R.color.common_dark_grey));
        }
        return view;
    }

    public void setSelectIndex(int i) {
        // Selecting the row that is already selected clears the choice: with row 2 selected,
        // setSelectIndex(2) gives -1, while setSelectIndex(4) moves the selection to 4.
        if (i == this.mClickTemp) {
            this.mClickTemp = -1;
        } else {
            this.mClickTemp = i;
        }
        notifyDataSetChanged();
    }

    public void updateList(List<CusAddTag> list) {
        // A null list is ignored and the current data is kept.
        if (list != null) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }
}
