package com.nd.hy.android.ele.exam.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.ele.exam.R;

/** The e-exam screens' header: back on the left (tv_header_left), the title in the middle. */
public class ExamSimpleHeader extends SimpleHeader {
    public ExamSimpleHeader(Context context) {
        super(context);
        getLeftView().setId(R.id.tv_header_left);
    }

    public ExamSimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        getLeftView().setId(R.id.tv_header_left);
    }
}
