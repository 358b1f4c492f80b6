/*
 * Lists SelectEntity items for the user to pick from. In multi-select mode a tap toggles the
 * entity's own selected flag and its check mark; in single mode a tap returns that entity to the
 * calling screen as JSON and finishes the activity. type decides whether a row shows the customer
 * name and owner or only the owner.
 */
package com.nd.cloudoffice.selectlist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.selectlist.R;
import com.nd.cloudoffice.selectlist.entity.SelectEntity;
import com.nd.cloudoffice.selectlist.utils.JSONHelper;
import com.nd.cloudoffice.selectlist.utils.ProjectHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class SelectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Public, and its entities are changed in place, so the owner can read the selected flags
     * straight from this list.
     */
    public List<SelectEntity> mData;
    private boolean isMulti = false;
    /**
     * 0 and 1 show only the owner; any other value also shows the customer name.
     */
    private int type = 0;

    public SelectListAdapter(Activity activity, List<SelectEntity> mData, boolean isMulti, int type) {
        this.activity = activity;
        this.mData = mData;
        this.isMulti = isMulti;
        this.type = type;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_select_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder tempHolder = (ItemViewHolder) holder;
        final SelectEntity ent = mData.get(position);
        tempHolder.tvTitle.setText(ProjectHelper.getCommonText(ent.getName()));
        // 类型0、1只显示负责人，其余类型显示客户名与负责人
        if (type != 0 && type != 1) {
            tempHolder.tvSubtitle.setText(ProjectHelper.getCommonText(ent.getCustomerName()));
            tempHolder.tvDetail.setText(ProjectHelper.getCommonText(ent.getOwnerName()));
            tempHolder.tvDetail.setVisibility(View.VISIBLE);
        } else {
            tempHolder.tvSubtitle.setText(ProjectHelper.getCommonText(ent.getOwnerName()));
            tempHolder.tvDetail.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the check mark's space, so rows do not shift when it
        // toggles.
        tempHolder.itemSelect.setVisibility(ent.isSelected() ? View.VISIBLE : View.INVISIBLE);
        tempHolder.itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                if (isMulti) {
                    // Flips the flag on the entity itself, and only this row's check mark is
                    // updated, without notifying the adapter.
                    ent.setSelected(!ent.isSelected());
                    mData.set(position, ent);
                    tempHolder.itemSelect.setVisibility(ent.isSelected() ? View.VISIBLE : View.INVISIBLE);
                } else {
                    // The result is a one-element JSON array under the "selectList" extra, sent
                    // with RESULT_OK just before the activity finishes.
                    List<SelectEntity> list = new ArrayList<SelectEntity>();
                    list.add(ent);
                    Intent intent = new Intent();
                    intent.putExtra("selectList", JSONHelper.Object2Json(list));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvDetail;
        ImageView itemSelect;

        public ItemViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) view.findViewById(R.id.tvSubtitle);
            tvDetail = (TextView) view.findViewById(R.id.tvDetail);
            itemSelect = (ImageView) view.findViewById(R.id.itemSelect);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
