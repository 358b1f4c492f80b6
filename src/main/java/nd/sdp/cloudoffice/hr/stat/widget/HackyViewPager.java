/*
 * A ViewPager whose touch interception catches any exception from the standard handling, prints it
 * and reports no interception.
 */
package nd.sdp.cloudoffice.hr.stat.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nd.sdp.imapp.fix.Hack;

public class HackyViewPager extends ViewPager{
    public HackyViewPager(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Falls back to false, so the touch keeps going to the child views.
        boolean flag = false;
        try {
            flag = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
