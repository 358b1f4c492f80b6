/*
 * Each industry row lists its templates as child text rows added in getView. Tapping one starts
 * JbEditTemplateActivity with that template in the "Template" extra.
 */
package com.nd.cloudoffice.joblog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.activity.JbEditTemplateActivity;
import com.nd.cloudoffice.joblog.entity.JbIndstry;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;

import java.util.List;

/** The industries with their templates; a template tapped opens the editor to start from it. */
public class JbIndustryAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final List<JbIndstry> mData;

    public JbIndustryAdapter(Activity activity, List<JbIndstry> data) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public int getCount() {
        // mData must not be null, since its size is read directly.
        return mData.size();
    }

    @Override
    public JbIndstry getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and never uses convertView. Template rows are added
        // into it, so a reused row would still hold the previous industry's templates.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.joblog_item_industry, parent, false);
        JbIndstry industry = getItem(position);
        ((TextView) view.findViewById(R.id.industry_name)).setText(industry.getText());
        LinearLayout templates = (LinearLayout) view.findViewById(R.id.industry_templates);
        // An industry without templates shows only its name.
        if (industry.getTemplates() != null) {
            // Declared final so each click handler keeps its own template.
            for (final TemplateEntity template : industry.getTemplates()) {
                // Inflated against templates to get its layout parameters but not attached;
                // addView below attaches it.
                TextView row = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.joblog_item_industry_template, templates, false);
                row.setText(template.getSName());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, JbEditTemplateActivity.class);
                        // Put as an extra, so TemplateEntity must be a type an Intent can carry.
                        intent.putExtra("Template", template);
                        mActivity.startActivity(intent);
                    }
                });
                templates.addView(row);
            }
        }
        return view;
    }
}
