/*
 * Dialog that shows one EnterPriseListModel's name with its extension, labels, upload date, size
 * and version, and is dismissed by its OK button. The constructor only stores the model, which is
 * read in onCreate when the views are inflated and filled.
 */
package com.nd.cloudoffice.enterprise.file.pop;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.entity.LableModel;
import com.nd.cloudoffice.enterprise.file.utils.SizeUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 企业云盘预览文件的详情。
 */
public class PreviewDetailDialog extends AlertDialog implements View.OnClickListener {

    private EnterPriseListModel mModel;

    public PreviewDetailDialog(@NonNull Context context, final EnterPriseListModel model) {
        super(context);
        mModel = model;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_enterprise_viewer_detail, null);

        final TextView tvName = (TextView) root.findViewById(R.id.tv_name);
        final TextView tvTag = (TextView) root.findViewById(R.id.tv_tag);
        final TextView tvUploadTime = (TextView) root.findViewById(R.id.tv_upload_time);
        final TextView tvSize = (TextView) root.findViewById(R.id.tv_size);
        final TextView tvVersion = (TextView) root.findViewById(R.id.tv_version);
        final TextView btnOk = (TextView) root.findViewById(R.id.btn_ok);

        // Name and extension are joined with nothing between them, so any separator must already
        // be part of one of the two values.
        tvName.setText(String.format("%s%s", mModel.getName(), mModel.getExt()));

        List<LableModel> labelModelList = mModel.getLabels();
        // With a null or empty label list, the whole row around tvTag (its parent view) is hidden
        // rather than left showing blank text.
        if (labelModelList == null || labelModelList.size() == 0) {
            ((View) tvTag.getParent()).setVisibility(View.GONE);
        } else {
            // Label names are joined by single spaces; for example, labels A and B give "A B".
            final StringBuilder sbTag = new StringBuilder();
            for (LableModel lm : labelModelList) {
                if (sbTag.length() > 0) {
                    sbTag.append(" ");
                }
                sbTag.append(lm.getLabName());
            }
            tvTag.setText(sbTag.toString());
        }

        // The pattern writes year, month and day with literal Chinese characters between them, in
        // the default locale and without zero padding.
        final DateFormat mDateFormat = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
        tvUploadTime.setText(mDateFormat.format(mModel.getAddTime()));
        tvSize.setText(SizeUtil.getPrintSize((long) mModel.getTotalSize()));
        tvVersion.setText(String.valueOf(mModel.getVersionNo()));

        btnOk.setOnClickListener(this);

        this.setContentView(root);
    }
}
