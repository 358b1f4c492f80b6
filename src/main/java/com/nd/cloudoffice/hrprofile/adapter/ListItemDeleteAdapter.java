/*
 * Shows category titles in rows whose left part fills the row and whose right part is a button
 * area of a fixed width given at construction. Row views are recycled through a ViewHolder, and
 * the layout params of both parts are reset on every bind. Tapping a title shows a toast with its
 * position. Tapping the delete button passes the button and position to the registered
 * onRightItemClickListener, if one is set. The list is held by reference, so the caller's changes
 * show after notifyDataSetChanged.
 */
package com.nd.cloudoffice.hrprofile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.entity.CategoryEntity;

import java.util.List;

public class ListItemDeleteAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List<CategoryEntity> listDatas;
    private onRightItemClickListener mListener = null;
    private Context context;
    /**
     * Width in pixels given to the right-hand area's layout params; 0 keeps that area collapsed.
     */
    private int mRightWidth = 0;

    /**
     * 右侧按钮点击监听器
     */
    public interface onRightItemClickListener {
        /**
         * position is the row's adapter position at the time the row was bound.
         */
        void onRightItemClick(View v, int position);
    }

    public ListItemDeleteAdapter(Context context, List<CategoryEntity> list, int rightWidth) {
        mInflater = LayoutInflater.from(context);
        listDatas = list;
        this.context = context;
        mRightWidth = rightWidth;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return listDatas == null  ? 0 : listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Needs a non-null list and a valid position.
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflates and caches the row's views only when there is no recycled view to reuse.
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.hrprofile_list_item_delete, null);

            holder.item_left = (LinearLayout) convertView.findViewById(R.id.item_left);
            holder.item_right = (LinearLayout) convertView.findViewById(R.id.item_right);
            holder.itemTitle = (TextView) convertView.findViewById(R.id.itemTitle);
            holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置Item左侧布局的宽高
        LinearLayout.LayoutParams lp01 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Params are rebuilt on every bind, so recycled rows always get the current mRightWidth.
        holder.item_left.setLayoutParams(lp01);
        // 设置Item右侧按钮的宽高
        LinearLayout.LayoutParams lp02 = new LinearLayout.LayoutParams(mRightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(lp02);

        CategoryEntity entity = listDatas.get(position);

        holder.itemTitle.setText(entity.getTitle());
        // Listeners are replaced on each bind, so the captured position matches the row's current
        // data.
        holder.itemTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(context, "item onclick " + position, Toast.LENGTH_SHORT).show();
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a registered listener, the delete button does nothing.
                if (mListener != null)
                {
                    mListener.onRightItemClick(v, position);
                }
            }
        });

        return convertView;
    }

    /**
     * 设置右侧按钮点击状态监听器
     *
     * @param listener
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    /**
     * ViewHolder类用于缓存控件
     */

    class ViewHolder {
        LinearLayout item_left;
        LinearLayout item_right;
        TextView itemTitle;
        TextView itemData;
        Button btnDelete;
    }
}
