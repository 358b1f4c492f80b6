/*
 * Turns each person's map of field names to values into one list row. The row's container is
 * rebuilt on every bind from three parts: a header view, a name/value line for each displayable
 * field, and a trailing blank spacer. The header draws the name, employee number, state, avatar
 * and sex icon from the map, using keys taken from string resources. mProperty drives the field
 * lines: getFieldName is the map key and getFieldCNName is the shown label, and fields already in
 * the header or holding attachments are skipped. addListData appends rows, setData replaces the
 * list and clear empties it in place, and each of them refreshes the view.
 */
package com.nd.cloudoffice.hrprofile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.utils.DensityUtil;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.entity.FieldsItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class PersonalCustomerInfoAdapter extends BaseAdapter {
    private List<Map<String, String>> mDatas;
    private Context mContext;
    /**
     * The field definitions are shared by every row. Each person's map supplies only the values.
     */
    private List<FieldsItem> mProperty;

    public PersonalCustomerInfoAdapter(Context context, List<Map<String, String>> datas,
                                       List<FieldsItem> property) {
        mDatas = datas;
        mContext = context;
        mProperty = property;
    }

    /**
     * A null batch is ignored. Otherwise the batch is appended to the current list, which must
     * then be non-null.
     */
    public void addListData(List<Map<String, String>> newData) {
        if (null != newData) {
            mDatas.addAll(newData);
            notifyDataSetChanged();
        }
    }

    /**
     * The reference is replaced rather than copied; a null list shows zero rows.
     */
    public void setData(List<Map<String, String>> newData) {
        mDatas = newData;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list object itself, which is the caller's list when it came from the
     * constructor or setData.
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hrprofile_personal_customer_info_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When mProperty is null, the header and field lines are skipped.
        if (mProperty != null) {
            // A recycled container still holds the previous person's views, so it is emptied
            // before rebuilding.
            holder.container.removeAllViews();
            addHeadView(holder.container, position);
            Map<String, String> data = mDatas.get(position);
            for (FieldsItem item : mProperty) {
                // A field gets a line only if its name is non-empty and matches none of the header
                // keys (name, state, number, head, person id, sex, uid) or the attachment keys.
                // Any other field is added, and a value missing from the map becomes an empty
                // string in addView.
                if (item != null && TextUtils.isEmpty(item.getFieldName()) == false &&
                        item.getFieldName().equals(mContext.getResources().getString(R.string.hrprofile_common_tag_name_key)) == false &&
                        item.getFieldName().equals(mContext.getResources().getString(R.string.hrprofile_common_tag_state_key)) == false &&
                        item.getFieldName().equals(mContext.getResources().getString(R.string.hrprofile_common_tag_no_key)) == false &&
                        item.getFieldName().equals(mContext.getResources().getString(R.string.hrprofile_common_tag_head_key)) == false &&
                        item.getFieldName().equals(mContext.getResources().getString(R.string.hrprofile_common_tag_personId_key)) == false &&
                        item.getFieldName().equals(mContext.getResources().getString(R.string.hrprofile_common_tag_sex_key)) == false &&
                        item.getFieldName().equals(mContext.getResources().getString(R.string.hrprofile_common_tag_attach_key)) == false &&
                        item.getFieldName().equals(mContext.getResources().getString(R.string.hrprofile_common_tag_hedu_attach_key)) == false &&
                        item.getFieldName().equals(mContext.getResources().getString(R.string.hrprofile_common_tag_hh_attach_key)) == false &&
                        item.getFieldName().equals(mContext.getResources().getString(R.string.hrprofile_common_tag_uid_key)) == false &&
                        item.getFieldName().equals(mContext.getResources().getString(R.string.hrprofile_common_tag_hk_attach_key)) == false) {
                    addView(holder.container, item.getFieldCNName(), data.get(item.getFieldName()));
                }
            }
        }

        // The spacer goes after the header and field lines, so it is always the container's last
        // child.
        addBlank(holder.container);
        return convertView;
    }

    class ViewHolder {
        LinearLayout container;
    }

    /**
     * Builds the header from fixed keys in the person's map, not from mProperty.
     */
    private void addHeadView(LinearLayout container, int pos) {
        Map<String, String> data = mDatas.get(pos);
        LinearLayout itemview = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.hrprofile_personal_customer_head_item, null);

        RoundImageView head_photo = (RoundImageView) itemview.findViewById(R.id.rv_avatar);
        ImageView sex_image = (ImageView) itemview.findViewById(R.id.sex_image);
        TextView name = (TextView) itemview.findViewById(R.id.name);
        TextView status = (TextView) itemview.findViewById(R.id.status);
        TextView job_num = (TextView) itemview.findViewById(R.id.job_num);

        name.setText(data.get(mContext.getResources().getString(R.string.hrprofile_common_tag_name_key)));
        job_num.setText(data.get(mContext.getResources().getString(R.string.hrprofile_common_tag_no_key)));
        String emp_state = data.get(mContext.getResources().getString(R.string.hrprofile_common_tag_state_key));

        // Only the states "0", "1" and "2" map to text. Empty or any other value leaves the status
        // blank.
        if (TextUtils.isEmpty(emp_state)) {
            status.setText("");
        } else {
            switch (emp_state) {
                case "0":
                    status.setText(mContext.getResources().getString(R.string.hrprofile_common_employee_type_nonactivated));
                    break;
                case "1":
                    status.setText(mContext.getResources().getString(R.string.hrprofile_common_employee_type_injob));
                    break;
                case "2":
                    status.setText(mContext.getResources().getString(R.string.hrprofile_common_employee_type_dimission));
                    break;
                default:
                    status.setText("");
            }
        }

        String head_url = data.get(mContext.getResources().getString(R.string.hrprofile_common_tag_head_key));
        String gener_str = data.get(mContext.getResources().getString(R.string.hrprofile_common_tag_sex_key));
        String uid = data.get(mContext.getResources().getString(R.string.hrprofile_common_tag_uid_key));

        // A uid is preferred and loads the avatar by account id; Long.parseLong throws
        // NumberFormatException if the uid is not numeric. Without a uid, the head URL is loaded
        // with the app's image options, and with neither the inflated avatar stays.
        if (!TextUtils.isEmpty(uid)) {
            ImagesLoader.getInstance(mContext).displayAvatar(Long.parseLong(uid), head_photo);
        } else if (!TextUtils.isEmpty(head_url)) {
            ImageLoader.getInstance().displayImage(head_url, head_photo, NDApp.getImgLoaderOptions());
        }

        // The sex value is compared with the male and female resource strings. Any other value
        // leaves sex_image as the layout inflated it.
        if (!TextUtils.isEmpty(gener_str)) {
            if (gener_str.equals(mContext.getResources().getString(R.string.hrprofile_common_employee_sex_male))) {
                sex_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.hrprofile_item_male));
                sex_image.setVisibility(View.VISIBLE);

            } else if (gener_str.equals(mContext.getResources().getString(R.string.hrprofile_common_employee_sex_female))) {
                sex_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.hrprofile_item_female));
                sex_image.setVisibility(View.VISIBLE);
            }
        }

        container.addView(itemview);

    }

    /**
     * Adds one label/value line, indented 20dp on the left with a 10dp top margin.
     */
    private void addView(LinearLayout container, String userName, String userValue) {

        LinearLayout itemview = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.hrprofile_personal_customer_item, null);
        TextView property_name = (TextView) itemview.findViewById(R.id.property_name);
        TextView property_value = (TextView) itemview.findViewById(R.id.property_value);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 10), 0, 0);
        itemview.setLayoutParams(params);
        property_name.setText(userName);

        if (!TextUtils.isEmpty(userValue)) {
            // Values containing "+0800" are treated as timestamps and reformatted with
            // FORMAT_FULL_T. Other values are shown as they are.
            if (userValue.contains("+0800") == true) {
                userValue = DateUtil.getFormatDateString(userValue, DateUtil.FORMAT_FULL_T);
            }
        } else {
            // Null or empty values show as blank instead of the text "null".
            userValue = "";
        }
        property_value.setText(userValue);
        container.addView(itemview);
    }

    /**
     * Inflates a separate blank layout and appends it as a spacer after the row's lines.
     */
    private void addBlank(LinearLayout container) {
        LinearLayout itemview = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.hrprofile_personal_customer_item_blank, null);
        container.addView(itemview);
    }
}
