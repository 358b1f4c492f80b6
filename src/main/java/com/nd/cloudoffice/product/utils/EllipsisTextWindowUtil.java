/*
 * Makes a TextView clickable only when its text is cut off with an ellipsis, and shows the full
 * text in a popup placed over the view. The check is posted so it runs after layout. If there is
 * still no layout at that point, the clickable state is left unchanged.
 */
package com.nd.cloudoffice.product.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.widget.EllipsisTextWindow;

public class EllipsisTextWindowUtil {
    /**
     * 监听TextView，看看是否是省略文本，如果是，则设为可点击，否则设为不可点击
     * @param tv
     */
    public static void initEllipsisTextEvent (final TextView tv) {
        tv.post(new Runnable() {
            @Override
            public void run() {
                Layout l = tv.getLayout();
                if (l != null) {
                    int lines = l.getLineCount();
                    if (lines > 0) {
                        // Only the ellipsis count of the last line is checked.
                        if (l.getEllipsisCount(lines - 1) > 0) {
                            tv.setClickable(true);
                            return;
                        }
                    }
                    tv.setClickable(false);
                }
            }
        });
    }

    /**
     * 打开省略文本框
     * @param text
     */
    public static void openEllipsisTextWindow(final Context context, final TextView text) {
        // Index 0 of the compound drawables is the left one.
        Drawable leftDrawable = text.getCompoundDrawables()[0];

        int w = text.getWidth();//TextView的宽
        int h = text.getHeight();//TextView的高
        int leftOffset = 0;//左边剪掉多长

        if (leftDrawable != null) {
            // The popup text starts after the left icon and its padding. For example, a 24 px icon
            // with 8 px padding gives an offset of 32, and the popup text is 32 px narrower than
            // the view.
            leftOffset += (leftDrawable.getIntrinsicWidth() + text.getCompoundDrawablePadding());
        }

        EllipsisTextWindow window = new EllipsisTextWindow(context);
        LinearLayout ll = (LinearLayout) window.getContentView();
        TextView tv = (TextView) ll.findViewById(R.id.tv_pop_text);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        llp.width = w - leftOffset;
        tv.setLayoutParams(llp);
        tv.setText(text.getText());
        // A y offset of -h lifts the dropdown by the view's height, so it covers the view instead
        // of appearing below it.
        window.showAsDropDown(text, leftOffset, -h);
    }
}
