/*
 * Shows a customer's care reminders as cards in a RecyclerView. The data list is typed as Object,
 * but onBindViewHolder casts every element to CustomerCaringItem. It then formats the contact
 * name, job title, date, type icon and remaining-day count into the card. setDataList swaps the
 * list without notifying, so callers must refresh the adapter themselves.
 */
package com.nd.cloudoffice.business.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.entity.CustomerCaringItem;
import com.nd.cloudoffice.business.utils.CommonUtil;

import java.util.List;

public class CustomerCareAdapter extends RecyclerView.Adapter<CustomerCareAdapter.ViewHolder> {

    private Context mContext;
    private List<Object> mDataList;

    public CustomerCareAdapter(Context context, List<Object> dataList) {

        mContext = context;
        mDataList = dataList;
    }

    public List<Object> getDataList() {

        return mDataList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView customerNameText;
        TextView customerPositionText;
        ImageView caringTypeImage;
        TextView caringThingNameText;
        TextView caringDateText;
        TextView caringDuringDayText;
        public ViewHolder(View view) {

            super(view);
            cardView = (CardView) view.findViewById(R.id.cv_customer_care_content);
            customerNameText = (TextView) view.findViewById(R.id.tv_customer_name);
            customerPositionText = (TextView) view.findViewById(R.id.tv_customer_position);
            caringTypeImage = (ImageView) view.findViewById(R.id.iv_caring_type);
            caringThingNameText = (TextView) view.findViewById(R.id.tv_caring_thing_name);
            caringDateText = (TextView) view.findViewById(R.id.tv_caring_item_date);
            caringDuringDayText = (TextView) view.findViewById(R.id.tv_caring_during_day);

        }
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {

        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Any element that is not a CustomerCaringItem makes this cast throw ClassCastException.
        CustomerCaringItem customerCaringItem = (CustomerCaringItem) mDataList.get(position);
        String post = CommonUtil.getEmptyStr(customerCaringItem.getSpost());
        // Only the text before the first T is shown, so a value in the form date T time is reduced
        // to its date part; a value without T is shown whole.
        String[] splitDate = customerCaringItem.getAnnvDate().split("T");
        String mainDate = splitDate[0];
        // Built as the still-have-days resource, then the day count, then the day resource, with
        // no separators added.
        String duringDuration = mContext.getResources().getString(R.string.bus_opportunity_still_have_days)  + customerCaringItem.getDurDay() +
                mContext.getResources().getString(R.string.bus_opportunity_day);
        holder.customerNameText.setText(customerCaringItem.getSlinkName());
        // The title appears in parentheses only when CommonUtil.getEmptyStr yields non-empty text;
        // otherwise the field is set blank, so a recycled card shows nothing stale.
        holder.customerPositionText.setText(post.equals("") ? "" : "(" + customerCaringItem.getSpost() + ")");
        // An annvType of 1 selects the alarm-clock icon and any other number the birthday icon; a
        // non-numeric value throws NumberFormatException.
        holder.caringTypeImage.setImageResource(Integer.parseInt(customerCaringItem.getAnnvType()) == 1 ?
                R.drawable.icon_bus_detail_alarm_clock : R.drawable.icon_bus_detail_birthday);
        holder.caringThingNameText.setText(customerCaringItem.getAnnvName());
        holder.caringDateText.setText(mainDate);
        holder.caringDuringDayText.setText(duringDuration);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bus_detail_customer_care_list, parent, false);
        return new ViewHolder(view);
    }

    public void setDataList(List<Object> dataList) {

        // Does not notify, so the new list shows only after the caller triggers a refresh.
        mDataList = dataList;
    }
}
