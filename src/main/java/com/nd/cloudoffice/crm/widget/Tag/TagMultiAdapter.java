/*
 * Shows Tag objects as buttons whose background and text colour follow each tag's selected flag.
 * The selection methods change the Tag objects in place and then call notifyDataSetChanged, so
 * getView repaints with the new state. getSelTagStr reads the same flags back as a comma-joined
 * string of names.
 */
package com.nd.cloudoffice.crm.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.nd.cloudoffice.crm.entity.response.Tag;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/*
    此Adapter为自带选中状态的标签Adapter
 */
public class TagMultiAdapter extends BaseAdapter {
    private List<Tag> mList;
    private Context mContext;

    public TagMultiAdapter(Context mContext, List<Tag> mList) {
        this.mContext = mContext;
        this.mList = mList;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Tag getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Collects the selected tags in list order, then joins their names with commas and puts none
     * after the last. For example, A (selected), B, C (selected) gives "A,C". A null or empty
     * list, or no selected tag, gives "".
     */
    public String getSelTagStr()
    {
        String selTagStr = "";

        if (mList != null && mList.size()>0)
        {
            List<Tag> selTagList = new ArrayList<> ();
            for (Tag item : mList)
            {
                if (item.isSelected())
                {
                    selTagList.add(item);
                }
            }

            if (selTagList != null && selTagList.size()>0)
            {
                for (int i=0; i<selTagList.size(); i++)
                {
                    if (i == selTagList.size()-1)
                    {
                        selTagStr += selTagList.get(i).getTagName();
                    }
                    else
                    {
                        selTagStr += selTagList.get(i).getTagName() + ",";
                    }

                }
            }
        }

        return selTagStr;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_crm_tagview, null);
            viewHolder = new ViewHolder();
            viewHolder.tagBtn = (Button) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        Tag tagItem = mList.get(position);
        viewHolder.tagBtn.setText(tagItem.getTagName());
        // Colours are set in both branches, so a recycled button never keeps the look of the row
        // it showed before.
        if (tagItem.isSelected()) {
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_crm_blue);
            viewHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.common_white));
        } else {
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_crm_white);
            viewHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.crm_dark_grey));
        }

        return convertView;
    }

    /**
     * Toggles the flag of tag i. An index at or past the end is skipped, but a negative index
     * passes the check and get throws. A refresh is requested even when nothing changed.
     */
    public void setSelectIndex(int i) {
        if (mList != null && mList.size() > i) {
            Tag tagItem = mList.get(i);
            if (tagItem.isSelected()) {
                tagItem.setSelected(false);
            } else {
                tagItem.setSelected(true);
            }
            mList.set(i, tagItem);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets tag i to the given state instead of toggling it, with the same bounds rule and refresh
     * as the toggle.
     */
    public void setSelectIndex(int i, boolean state) {
        if (mList != null && mList.size() > i) {
            Tag tagItem = mList.get(i);
            tagItem.setSelected(state);
            mList.set(i, tagItem);
        }
        notifyDataSetChanged();
    }

    /**
     * Entry k of states applies to tag k, and a null entry counts as not selected. For example,
     * [true, null] selects tag 0 and clears tag 1 while leaving the other tags as they are. The
     * array must not be longer than the list, because get throws past the end.
     */
    public void setSelectIndexs(Boolean[] states) {
        if (states != null) {
            int i =0;
            for (Boolean state : states) {
                if (state == null) {
                    state = false;
                }
                Tag tagItem = mList.get(i);
                tagItem.setSelected(state);
                mList.set(i, tagItem);
                i++;
            }
            notifyDataSetChanged();
        }
    }

    public void updateList(List<Tag> list) {
        if (list != null) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }


    static class ViewHolder {
        Button tagBtn;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
