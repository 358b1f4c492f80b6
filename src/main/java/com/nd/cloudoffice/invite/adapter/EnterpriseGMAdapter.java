/*
 * Lists company scale choices inside an EnterpriseScopePop popup. Each row shows a scale name.
 * Tapping a row records its position as the selection, redraws the list so that row gets the
 * highlight colour, reports the CompanyScale to the listener and dismisses the popup.
 */
package com.nd.cloudoffice.invite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloud.org.entity.CompanyScale;
import com.nd.cloudoffice.invite.R;
import com.nd.cloudoffice.invite.dialog.EnterpriseScopePop;

import java.util.List;

public class EnterpriseGMAdapter extends BaseAdapter {
    private List<CompanyScale> companyScales;
    private Context context;
    /**
     * A value of -1 means no row is selected yet, so every row starts with the unselected colour.
     */
    private int selPos = -1;
    private int unSelColor;
    private int selColor;
    private EnterpriseScopePop mEnterpriseScopePop;

    private OnEnterpriseGMSelListener mOnScopeSelListener;

    public EnterpriseGMAdapter(List<CompanyScale> companyScales, Context context, OnEnterpriseGMSelListener mOnScopeSelListener, EnterpriseScopePop mEnterpriseScopePop) {
        this.companyScales = companyScales;
        this.context = context;
        this.mOnScopeSelListener = mOnScopeSelListener;
        unSelColor = context.getResources().getColor(R.color.erp_white);
        // The selected background is an opaque light grey-blue; unselected rows use the erp_white
        // resource.
        selColor = Color.argb(255, 243, 244, 248);
        this.mEnterpriseScopePop = mEnterpriseScopePop;
    }

    @Override
    public int getCount() {
        return companyScales == null ? 0 : companyScales.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the CompanyScale at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.cloudinvite_item_enterprise_gm, null);
            holder.tvEnterpriseGM = (TextView) convertView.findViewById(R.id.tv_GM);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvEnterpriseGM.setText(companyScales.get(pos).getSName());
        // The listener is set again on every bind because a recycled row may now show a different
        // position. Each closure captures the pos it was bound with.
        holder.tvEnterpriseGM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selPos = pos;
                notifyDataSetChanged();
                if (mOnScopeSelListener != null)
                    mOnScopeSelListener.onEnterpriseGMSel(companyScales.get(pos));
                // The popup reference must be non-null when a row is tapped, because it is
                // dismissed without a check.
                mEnterpriseScopePop.dismiss();
            }
        });

        // Both branches set a colour, so a recycled view never keeps the highlight from its
        // previous row.
        if (pos == selPos) {
            holder.tvEnterpriseGM.setBackgroundColor(selColor);
        } else {
            holder.tvEnterpriseGM.setBackgroundColor(unSelColor);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView tvEnterpriseGM;
    }

    public interface OnEnterpriseGMSelListener {
        void onEnterpriseGMSel(CompanyScale companyScale);
    }
}
