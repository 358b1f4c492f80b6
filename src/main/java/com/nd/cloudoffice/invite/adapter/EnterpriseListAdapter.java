/*
 * Feeds a RecyclerView with enterprise search results. addEnterprises appends to the list and
 * clear empties it, and both redraw. setKeyWord only stores the search term; it takes effect at
 * the next bind, where the matching part of each company name is coloured. Tapping a row opens
 * that enterprise's introduction page.
 */
package com.nd.cloudoffice.invite.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.cloudoffice.invite.R;
import com.nd.cloudoffice.invite.common.IntentHelp;
import com.nd.cloudoffice.invite.entity.Enterprise;

import java.util.ArrayList;

public class EnterpriseListAdapter extends RecyclerView.Adapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<Enterprise> mEnterprises = new ArrayList<>();
    /**
     * This starts empty and is replaced by setKeyWord. It is passed to TextViewUtil.findString on
     * every bind.
     */
    private String keyWord = "";
    private int highLightColor;

    public EnterpriseListAdapter(Context context) {
        mContext = context;
        highLightColor = mContext.getResources().getColor(R.color.common_light_blue);
        mInflater = LayoutInflater.from(mContext);
    }

    public void addEnterprises(ArrayList<Enterprise> items) {
        // Items are appended, not replaced, so callers call clear first when starting a new
        // search.
        mEnterprises.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mEnterprises.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mEnterprises.size();
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default view type, so onCreateViewHolder inflates a single layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A position past the end of the list skips binding, and the holder keeps whatever it
        // showed before.
        if (mEnterprises.size() > position) {
            final Enterprise enterprise = mEnterprises.get(position);
            ViewHolder group = (ViewHolder) holder;
            group.mTvCreatePerson.setText("创建人: " + enterprise.getCreateName());
            group.mTvGM.setText("(" + enterprise.getPersonCount() + "人)");

            //企业被搜索关键字标色
            int[] mPosArray=TextViewUtil.findString(keyWord,enterprise.getSComName());
            // The name is highlighted only when findString returns exactly two indices and neither
            // is -1. In every other case the name is shown as plain text.
            if (mPosArray.length==2&&mPosArray[0]!=-1&&mPosArray[1]!=-1){
                TextViewUtil.setTextColor(group.mTvEnterprise,enterprise.getSComName(),highLightColor,mPosArray[0],mPosArray[1]);
            }else {
                group.mTvEnterprise.setText(enterprise.getSComName());
            }

            // Each bind installs a new listener that captures this row's enterprise, so a recycled
            // row opens the right item.
            group.mLlytEnterprise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelp.toEnterpriseIntroduceActivity(mContext, enterprise);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent supplies layout params while the RecyclerView does
        // the attaching itself.
        View itemView = mInflater.inflate(R.layout.cloudinvite_enterprise_item, parent, false);
        return new ViewHolder(itemView);
    }

    public void setKeyWord(String keyWord) {
        // No redraw happens here; the new term applies to rows bound after this, for example after
        // addEnterprises notifies.
        this.keyWord = keyWord;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvEnterprise, mTvCreatePerson, mTvGM;
        private LinearLayout mLlytEnterprise;

        public ViewHolder(View view) {
            super(view);
            mTvEnterprise = (TextView) view.findViewById(R.id.tv_enterpriseName);
            mTvCreatePerson = (TextView) view.findViewById(R.id.tv_createPerson);
            mTvGM = (TextView) view.findViewById(R.id.tv_enterpriseScope);
            mLlytEnterprise = (LinearLayout) view.findViewById(R.id.llyt_enterprise);
        }
    }
}
