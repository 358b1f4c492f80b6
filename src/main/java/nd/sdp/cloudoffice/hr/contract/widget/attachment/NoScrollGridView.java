/*
 * A GridView that measures itself tall enough for all of its rows instead of scrolling within a
 * bounded height; the constructors only pass their arguments through to GridView.
 */
package nd.sdp.cloudoffice.hr.contract.widget.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.nd.sdp.imapp.fix.Hack;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // measure with the largest AT_MOST height so every row is shown without scrolling
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced; the parent's width spec is passed through unchanged,
        // so the column layout still follows the width offered.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, -2147483648));
    }
}
