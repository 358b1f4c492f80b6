/*
 * Backs a ListView of contract search results. Pages added through addContractList accumulate in
 * contractList until clear. Each row shows the contract title and customer name, with the part
 * matching mKeyWord drawn in the highlight colour. Tapping a row opens ContractDetailActivity with
 * that contract's id. Because getView reads the keyword when it draws, setKeyWord should be called
 * before the list is refreshed.
 */
package com.nd.cloudoffice.contractmanagement.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.activity.ContractDetailActivity;
import com.nd.cloudoffice.contractmanagement.entity.ContractListEnt;
import com.nd.cloudoffice.contractmanagement.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：合同搜索用的Adapter
 */
public class ContractSearchListAdapter extends BaseAdapter {
    private String mKeyWord;
    private List<ContractListEnt> contractList = new ArrayList<>();

    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm");
    private ArrayList<String> mDateStrs = new ArrayList<>();
    private Context mContext;
    /**
     * Resolved once in the constructor and reused for every highlighted row.
     */
    private int hightLightColor;

    public ContractSearchListAdapter(Context mContext) {
        this.mContext = mContext;
        hightLightColor = mContext.getResources().getColor(R.color.contract_red);
    }

    /**
     * 添加合同列表接口数据，用于分页
     */
    public void addContractList(List<ContractListEnt> customerEntList) {
        // A null page empties the list; a non-null page is appended to what is already loaded.
        if (customerEntList != null) {
            this.contractList.addAll(customerEntList);
        } else {
            this.contractList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 根据contractId变更是否关注该合同
     */
    public void changeAttentionState(long contractId, boolean is_follow_up_customer) {
        // Linear scan that stops at the first contract with a matching id and sets its follow flag
        // to 1 or 0. The list is notified even when no id matches.
        for (int i = 0; i < contractList.size(); i++) {
            if (contractList.get(i).getContractId() == contractId) {
                ContractListEnt customer = contractList.get(i);
                customer.setIsFollow(is_follow_up_customer ? 1 : 0);
                contractList.set(i, customer);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 清空cache数据
     */
    public void clear() {
        contractList.clear();
        mDateStrs.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除合同
     */
    public void delCustomer(long customerId) {
        // The argument is compared with getContractId, and only the first matching entry is
        // removed.
        for (int i = 0; i < contractList.size(); i++) {
            if (contractList.get(i).getContractId() == customerId) {
                contractList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contractList != null ? contractList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContractListEnt ent = contractList.get(position);
        ViewHolder vh;
        // Inflates a row only when there is no recycled view, and caches its two TextViews in the
        // tag for later calls.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_contract_search, null);
            vh = new ViewHolder();
            vh.tvContractName = (TextView) convertView.findViewById(R.id.tv_contract_name);
            vh.tvCusName = (TextView) convertView.findViewById(R.id.tv_cus_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        //设置合同名称
        int[] nameIndex = TextViewUtil.findString(ent.getScontrTitle(), mKeyWord);
        if (nameIndex[0] == -1 || nameIndex[1] == -1) {
            vh.tvContractName.setText(ent.getScontrTitle());
        } else {
            TextViewUtil.setTextColor(vh.tvContractName, ent.getScontrTitle(), hightLightColor, nameIndex[0], nameIndex[1]);
        }
        //设置客户名称
        int[] cusNameIndex = TextViewUtil.findString(ent.getScustomerName(), mKeyWord);
        if (cusNameIndex[0] == -1 || cusNameIndex[1] == -1) {
            vh.tvCusName.setText(ent.getScustomerName());
        } else {
            TextViewUtil.setTextColor(vh.tvCusName, ent.getScustomerName(), hightLightColor, cusNameIndex[0], cusNameIndex[1]);
        }
        //点击Item事件，合同详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ContractDetailActivity.class);
                intent.putExtra("contractId", ent.getContractId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    private class ViewHolder {
        public TextView tvContractName; //合同名称
        public TextView tvCusName; //客户名称
    }

    public void setKeyWord(String mKeyWord) {
        // Non-empty keywords are stored lower-cased; null or empty values are stored as given.
        this.mKeyWord = Utils.notEmpty(mKeyWord) ? mKeyWord.toLowerCase() : mKeyWord;
    }
}
