/*
 * Lists contracts for the user to pick one to link. Each row shows the title, the customer name
 * and a check mark when the entity is selected. Tapping a row puts the contract's id and title
 * into a result Intent, sets RESULT_OK on the hosting Activity and finishes it. The Context given
 * to the constructor must therefore be an Activity.
 */
package com.nd.cloudoffice.contractmanagement.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.entity.ContractListEnt;

import java.util.List;

/**
 * 类描述：合同关联选择列表适配器
 */
public class ContractSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Public and shared with the caller; the adapter only reads from it.
     */
    public List<ContractListEnt> mData; //数据源
    private LayoutInflater mInflater;

    public ContractSelectAdapter(Context context, List<ContractListEnt> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BusinessListItemViewHolder businessHolder = (BusinessListItemViewHolder) holder;
        final ContractListEnt ent = mData.get(position);

        // Null titles and customer names are shown as empty text.
        businessHolder.tv_con_name.setText(ent.getScontrTitle() == null ? "" : ent.getScontrTitle());
        businessHolder.tv_cus_name.setText(ent.getScustomerName() == null ? "" : ent.getScustomerName());
        // INVISIBLE rather than GONE keeps the mark's space, so unselected rows keep the same
        // layout.
        businessHolder.itemSelect.setVisibility(ent.isSelected() ? View.VISIBLE : View.INVISIBLE);

        businessHolder.llytContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the result under the keys "contrId" and "contrName". The title
                // is passed as-is, so it may be null here even though it is displayed as empty.
                bundle.putLong("contrId",ent.getContractId());
                bundle.putString("contrName", ent.getScontrTitle());
                intent.putExtras(bundle);
                // The cast fails with ClassCastException if the adapter was built with a
                // non-Activity Context.
                Activity act = (Activity) mContext;
                act.setResult(Activity.RESULT_OK, intent);
                act.finish();
            }
        });
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_contract_select, parent, false);
        return new BusinessListItemViewHolder(view);
    }

    public class BusinessListItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_con_name;
        public TextView tv_cus_name;
        public TextView tv_owner;
        public ImageView itemSelect;
        public LinearLayout llytContract;

        public BusinessListItemViewHolder(View view) {
            super(view);
            tv_con_name = (TextView) view.findViewById(R.id.tv_contract_name);
            tv_cus_name = (TextView) view.findViewById(R.id.tv_cus_name);
            tv_owner = (TextView) view.findViewById(R.id.tv_owner);
            itemSelect = (ImageView) view.findViewById(R.id.itemSelect);
            llytContract = (LinearLayout) view.findViewById(R.id.llyt_contract) ;
        }
    }
}
