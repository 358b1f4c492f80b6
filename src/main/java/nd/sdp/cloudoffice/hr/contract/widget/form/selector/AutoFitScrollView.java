/*
 * Scroll container sized to its first child's measured height up to a fixed cap, so short content
 * takes only its own space and taller content scrolls.
 */
package nd.sdp.cloudoffice.hr.contract.widget.form.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.hr.contract.utils.BaseUtil;

public class AutoFitScrollView extends ScrollView{
    public AutoFitScrollView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AutoFitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requires a child; with none, getChildAt returns null and measuring throws.
        View child = getChildAt(0);
        // super.onMeasure is skipped, so setMeasuredDimension below is what fulfils the measure
        // contract.
        child.measure(widthMeasureSpec, heightMeasureSpec);
        // Height is capped at 160dp
        setMeasuredDimension(child.getMeasuredWidth(), Math.min(child.getMeasuredHeight(), BaseUtil.dip2px(getContext(), 160.0F)));
    }
}
