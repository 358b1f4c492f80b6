/*
 * Shows a list of title and content pairs in a RecyclerView, one row layout per item.
 * getItemViewType tags TextTitleContentInfo items, onCreateViewHolder inflates the same row layout
 * whatever the type, and onBindViewHolder fills the holder from the item at that position. The
 * adapter itself is the click listener for every content view, so a tap passes the tapped TextView
 * and the stored Context to EllipsisTextWindowUtil.
 */
package com.nd.cloudoffice.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.entity.TextTitleContentInfo;
import com.nd.cloudoffice.product.utils.EllipsisTextWindowUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ShowTextByGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * 文字标题内容实体
     */
    private static final int TEXT_TITLE_CONTENT_INFO = -1;

    /**
     * Items are read by position. onBindViewHolder casts every item to TextTitleContentInfo, so
     * the list must hold only that type.
     */
    private List<Object> mDataList;

    public ShowTextByGridAdapter(Context context, List<Object> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataList = data;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TEXT_TITLE_CONTENT_INFO:
                View view = mInflater.inflate(R.layout.item_product_text_title_content, parent, false);
                holder = new TextTitleContentHolder(view);
                break;
            // Any other view type gets the same holder, so no position ends up with a null holder.
            default:
                View view2 = mInflater.inflate(R.layout.item_product_text_title_content, parent, false);
                holder = new TextTitleContentHolder(view2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextTitleContentHolder) {
            TextTitleContentInfo titleContentInfo = (TextTitleContentInfo) mDataList.get(position);
            TextTitleContentHolder textTitleContentHolder = (TextTitleContentHolder) holder;
            textTitleContentHolder.titleText.setText(titleContentInfo.getmTitle());
            textTitleContentHolder.contentText.setText(titleContentInfo.getmContent());
            // Every bound content view shares this one listener. onClick relies on that when it
            // casts the clicked view to TextView.
            textTitleContentHolder.contentText.setOnClickListener(this);
            EllipsisTextWindowUtil.initEllipsisTextEvent(textTitleContentHolder.contentText);
        }
    }

    @Override
    public void onClick(View view) {
        EllipsisTextWindowUtil.openEllipsisTextWindow(mContext, (TextView) view);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mDataList.get(position);
        if (object instanceof TextTitleContentInfo) {
            return TEXT_TITLE_CONTENT_INFO;
        }
        return super.getItemViewType(position);
    }

    public class TextTitleContentHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView contentText;

        public TextTitleContentHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 设置数据集
     */
    public void setDataList(List<Object> data) {
        // This only swaps the reference, so the caller must notify the adapter afterwards for the
        // rows to redraw.
        this.mDataList=data;
    }
}
