/*
 * Text field that refuses paste from its text context menu and shows a hint toast instead. Cut,
 * copy and the other menu actions go to EditText as usual.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

public class DisablePasteEditText extends EditText {
    public DisablePasteEditText(Context context) {
        super(context);
    }

    public DisablePasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisablePasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste){
            ToastUtil.toast(AppContextUtils.getContext().getResources().getString(R.string.ele_exam_paste_disable_hint));
            // Returning false reports the action as not handled, and the text stays unchanged.
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
