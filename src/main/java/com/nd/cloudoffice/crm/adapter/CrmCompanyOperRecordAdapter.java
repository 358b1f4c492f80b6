/*
 * Fills list rows with company operation records, each showing the record time, the operating
 * person, and a content line made of the person name followed by the record content, with certain
 * names coloured blue. getView reuses inflated rows by keeping their child views in a ViewHolder
 * stored as the row's tag. getFindStr chooses which names to colour based on the record's type,
 * mostly by parsing JSON held in the record. TextViewUtil.findString then locates each name in the
 * content text. The constructor keeps the caller's list itself rather than a copy, so the caller's
 * later changes to that list are what the adapter shows.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.erp.common.util.TextViewUtil;
import com.erp.service.util.JSONHelper;
import com.nd.cloudoffice.crm.entity.CusCompanyOpRecord;
import com.nd.cloudoffice.crm.entity.response.CusBusiness;
import com.nd.cloudoffice.crm.entity.response.CusLink;
import com.nd.cloudoffice.crm.entity.response.CusPerson;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrmCompanyOperRecordAdapter extends BaseAdapter {

    /**
     * The empty list here is always replaced by the constructor argument, so passing null to the
     * constructor makes getCount throw a NullPointerException.
     */
    public List<CusCompanyOpRecord> mData = new ArrayList<>();
    /**
     * Formats each record's add time as year-month-day plus hours:minutes:seconds on a 24-hour
     * clock; getView uses one instance for every row.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context mContext;

    public CrmCompanyOperRecordAdapter(Context context, List<CusCompanyOpRecord> data) {
        mContext = context;
        mData = data;
        // Never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not a record key, so ids shift whenever records are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the findViewById lookups happen only when there is no recycled row; a
        // recycled row gets its ViewHolder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_oper_record, null);
            holder.vDownLine = convertView.findViewById(R.id.v_down_line);
            holder.tvOpTime = (TextView) convertView.findViewById(R.id.tv_op_time);
            holder.tvOpPerson = (TextView) convertView.findViewById(R.id.tv_op_person);
            holder.tvOpContent = (TextView) convertView.findViewById(R.id.tv_op_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CusCompanyOpRecord record = mData.get(position);

        // The connector line under a row is hidden only on the last row; with three records,
        // position 2 hides it and positions 0 and 1 show it.
        holder.vDownLine.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);
        holder.tvOpTime.setText(sdf.format(record.getDAddTime()));
        holder.tvOpPerson.setText(record.getSPesonName());
        //整个内容

        try {

            String[] value = getFindStr(record);
            if (value == null) {
                // A null term list means either an unknown type or a failure in getFindStr, so the
                // content is shown uncoloured.
                holder.tvOpContent.setText(record.getSPesonName() + record.getSContent());
            } else {
                List<int[]> plist = new ArrayList<>();
                if (value != null) {
                    for (int i = 0; i < value.length; i++) {
                        // Each term is searched in exactly the same concatenation that is
                        // displayed, so the returned offsets fit the builder created below.
                        int[] intsa = TextViewUtil.findString(
                                record.getSPesonName() + record.getSContent(),
                                value[i]);
                        plist.add(intsa);
                    }
                }
                SpannableStringBuilder sb = new SpannableStringBuilder(record.getSPesonName() + record.getSContent());
                for (int j = 0; j < plist.size(); j++) {
                    int[] a = plist.get(j);
                    // Results that are not a two-element pair are ignored, and a pair containing
                    // -1 counts as not found and is skipped.
                    if (a.length == 2) {

                        if (a[0] == -1 || a[1] == -1) {
                            continue;
                        }
                        // EXCLUSIVE_INCLUSIVE means text typed at the end of a span takes the
                        // colour, and text typed at its start does not.
                        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#50b1f4")),
                                a[0], a[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                holder.tvOpContent.setText(sb);
            }
        } catch (Exception e) {

        }
        // If building the content throws an exception, it is swallowed, so the row is still
        // returned with its time and person set.
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so that recycled rows skip findViewById.
     */
    private class ViewHolder {

        View vDownLine;
        TextView tvOpTime;
        TextView tvOpPerson;
        TextView tvOpContent;

        private ViewHolder() {
            // Never runs; only references Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Returns the names to highlight, selected by getLType. Types 0 to 2 use the CustomName entry
     * from the sEditCustom JSON map. Type 3 uses the custom name plus person names. Types 4 to 11
     * use person names, type 12 uses link names, and type 13 uses business names. Any other type
     * returns null. Any exception that the inner catches do not handle also produces null, which
     * makes getView fall back to plain text.
     */
    private String[] getFindStr(CusCompanyOpRecord record) {
        String[] value = null;
        try {
            if (record != null) {
                switch (record.getLType()) {
                    case 0:
                        // If the map has no CustomName key, get returns null and toString throws,
                        // so the outer catch returns null.
                        Map<String, Object> map0 = (Map<String, Object>) JSONHelper.deserialize(Map.class, record.getSEditCustom());
                        value = new String[]{map0.get("CustomName").toString()};
                        break;
                    case 1:
                        Map<String, Object> map1 = (Map<String, Object>) JSONHelper.deserialize(Map.class, record.getSEditCustom());
                        value = new String[]{map1.get("CustomName").toString()};
                        break;
                    case 2:
                        Map<String, Object> map2 = (Map<String, Object>) JSONHelper.deserialize(Map.class, record.getSEditCustom());
                        value = new String[]{map2.get("CustomName").toString()};
                        break;
                    case 3:
                        String sEditPeson3 = record.getSEditPeson();
                        try {
                            // If the parse throws a fastjson JSONException, the catch below
                            // colours the custom name and the raw sEditPeson string as it stands.
                            List<CusPerson> personList = com.erp.service.util.JSONHelper.deserializeArray(CusPerson.class, sEditPeson3);
                            // Slot 0 holds the custom name and the persons follow it; two parsed
                            // persons give an array of length 3 with their names in slots 1 and 2.
                            value = new String[personList.size() + 1];
                            value[0] = record.getSCustomName();
                            for (int i = 0; i < personList.size(); i++) {
                                value[i + 1] = personList.get(i).getsPersonName();
                            }
                        } catch (JSONException je) {
                            value = new String[]{record.getSCustomName(), sEditPeson3};
                        }
                        break;
                    case 4:
                        String sEditPeson = record.getSEditPeson();
                        try {
                            // An empty JSON array yields an empty, non-null result, so getView
                            // builds a builder without spans instead of taking the plain-text
                            // branch.
                            List<CusPerson> personList = com.erp.service.util.JSONHelper.deserializeArray(CusPerson.class, sEditPeson);
                            value = new String[personList.size()];
                            for (int i = 0; i < personList.size(); i++) {
                                value[i] = personList.get(i).getsPersonName();
                            }
                        } catch (JSONException je) {
                            // The whole unparsed string becomes the single term, so it is only
                            // coloured when it appears word for word in the content.
                            value = new String[]{sEditPeson};
                        }
                        break;
                    case 5:
                        String sEditPeson5 = record.getSEditPeson();
                        try {
                            List<CusPerson> personList = com.erp.service.util.JSONHelper.deserializeArray(CusPerson.class, sEditPeson5);
                            value = new String[personList.size()];
                            for (int i = 0; i < personList.size(); i++) {
                                value[i] = personList.get(i).getsPersonName();
                            }
                        } catch (JSONException je) {
                            value = new String[]{sEditPeson5};
                        }
                        break;
                    case 6:
                        String sEditPeson6 = record.getSEditPeson();
                        try {
                            List<CusPerson> personList = com.erp.service.util.JSONHelper.deserializeArray(CusPerson.class, sEditPeson6);
                            value = new String[personList.size()];
                            for (int i = 0; i < personList.size(); i++) {
                                value[i] = personList.get(i).getsPersonName();
                            }
                        } catch (JSONException je) {
                            value = new String[]{sEditPeson6};
                        }
                        break;
                    case 7:
                        String sEditPeson7 = record.getSEditPeson();
                        try {
                            List<CusPerson> personList = com.erp.service.util.JSONHelper.deserializeArray(CusPerson.class, sEditPeson7);
                            value = new String[personList.size()];
                            for (int i = 0; i < personList.size(); i++) {
                                value[i] = personList.get(i).getsPersonName();
                            }
                        } catch (JSONException je) {
                            value = new String[]{sEditPeson7};
                        }

                        break;
                    case 8:
                        String sEditPeson8 = record.getSEditPeson();
                        try {
                            List<CusPerson> personList = com.erp.service.util.JSONHelper.deserializeArray(CusPerson.class, sEditPeson8);
                            value = new String[personList.size()];
                            for (int i = 0; i < personList.size(); i++) {
                                value[i] = personList.get(i).getsPersonName();
                            }
                        } catch (JSONException je) {
                            value = new String[]{sEditPeson8};
                        }
                        break;
                    case 9:
                        String sEditPeson9 = record.getSEditPeson();
                        try {
                            List<CusPerson> personList = com.erp.service.util.JSONHelper.deserializeArray(CusPerson.class, sEditPeson9);
                            value = new String[personList.size()];
                            for (int i = 0; i < personList.size(); i++) {
                                value[i] = personList.get(i).getsPersonName();
                            }
                        } catch (JSONException je) {
                            value = new String[]{sEditPeson9};
                        }
                        break;
                    case 10:
                        String sEditPeson10 = record.getSEditPeson();
                        try {
                            List<CusPerson> personList = com.erp.service.util.JSONHelper.deserializeArray(CusPerson.class, sEditPeson10);
                            value = new String[personList.size()];
                            for (int i = 0; i < personList.size(); i++) {
                                value[i] = personList.get(i).getsPersonName();
                            }
                        } catch (JSONException je) {
                            value = new String[]{sEditPeson10};
                        }
                        break;
                    case 11:
                        String sEditPeson11 = record.getSEditPeson();
                        try {
                            List<CusPerson> personList = com.erp.service.util.JSONHelper.deserializeArray(CusPerson.class, sEditPeson11);
                            value = new String[personList.size()];
                            for (int i = 0; i < personList.size(); i++) {
                                value[i] = personList.get(i).getsPersonName();
                            }
                        } catch (JSONException je) {
                            value = new String[]{sEditPeson11};
                        }
                        break;
                    case 12:
                        String sEditPeson12 = record.getSEditPeson();
                        try {
                            // The same pattern as the person cases, but each element is parsed as
                            // a CusLink and its link name is highlighted.
                            List<CusLink> linkList = com.erp.service.util.JSONHelper.deserializeArray(CusLink.class, sEditPeson12);
                            value = new String[linkList.size()];
                            for (int i = 0; i < linkList.size(); i++) {
                                value[i] = linkList.get(i).getsLinkName();
                            }
                        } catch (JSONException je) {
                            value = new String[]{sEditPeson12};
                        }
                        break;
                    case 13:
                        String sEditPeson13 = record.getSEditPeson();
                        try {
                            // Each element is parsed as a CusLink-like business entry,
                            // CusBusiness, and its business name is highlighted; a parse
                            // JSONException falls back to the raw string.
                            List<CusBusiness> busList = JSONHelper.deserializeArray(CusBusiness.class, sEditPeson13);
                            value = new String[busList.size()];
                            for (int i = 0; i < busList.size(); i++) {
                                value[i] = busList.get(i).getsBussName();
                            }

                        } catch (JSONException je) {
                            value = new String[]{sEditPeson13};
                        }
                        break;
                    default:
                        // An unrecognised type gives getView a null result, so that record is
                        // shown as plain text.
                        value = null;
                        break;
                }
            }
        } catch (Exception e) {
            // Catches failures outside the inner JSONException handlers, such as a null parse
            // result or a missing map entry, and turns them into the plain-text fallback.
            value = null;
        }

        return value;
    }
}
