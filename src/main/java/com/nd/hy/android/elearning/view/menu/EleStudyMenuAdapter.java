/*
 * A list adapter whose items are string resource ids. It starts with four fixed study menu
 * entries, and setData can replace them. Each row is inflated fresh and shows the resolved text.
 * The resource id is also returned as the item id, so EleStudyPopupWindow passes that id, not the
 * row position, to its listener.
 */
package com.nd.hy.android.elearning.view.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

import java.util.ArrayList;
import java.util.List;

public class EleStudyMenuAdapter extends BaseAdapter{

    private LayoutInflater  inflater;
    private Context         context;
    private List<Integer>       items;

    public EleStudyMenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList<Integer>();
        items.add(R.string.ele_quality_recommend);
        items.add(R.string.ele_public_course);
        items.add(R.string.ele_train_auth);
        items.add(R.string.ele_career_planning);
    }

    /**
     * This replaces the list reference without calling notifyDataSetChanged.
     */
    public void setData(List<Integer> data) {
        this.items = data;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returning the resource id here is what lets the popup's click handler report which entry
        // was chosen, independent of its position.
        return this.items.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Every call inflates a new row, so the recycled view passed in is never reused.
        view = inflater.inflate(R.layout.ele_popup_home_page_item, null);
        TextView mTvMenuText = (TextView) view.findViewById(R.id.tv_menu_text);
        // setText with an int resolves it as a string resource.
        mTvMenuText.setText(this.items.get(position));
        return view;
    }
}
