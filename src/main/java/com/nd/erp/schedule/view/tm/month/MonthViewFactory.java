/*
 * Builds the screens for a ViewSwitcher: each inflates the month layout and fills it with a new
 * MonthBackgroundView. The shared TimeViewListener receives touches on both the screen and its
 * background.
 */
package com.nd.erp.schedule.view.tm.month;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.common.TimeViewListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

import nd.erp.android.app.NDLog;

/**
 * 
 * 月计划状态视图工厂.
 *
 */
public class MonthViewFactory implements ViewSwitcher.ViewFactory {
	private final static String TAG = "NDViewFactory"; 	
 
    private final Context context;
     
    /**
     * Holds the background from the most recent makeView call, since each screen gets its own.
     */
    private MonthBackgroundView bgview;
     
    private TimeViewListener listener;
    
    private static final int hourheight = 45;
    
    private LayoutInflater inflater;
     
    /**
     * 创建视图工厂.
     */
    public MonthViewFactory(Context context, final TimeViewListener listener) {
        this.inflater =
            (LayoutInflater) context.
                                  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * 得到当前的背景画布.
     */
    public MonthBackgroundView getLinesView(){
    	// Returns the background of the screen created last, which need not be the one on display.
    	return bgview;
    }
    
    @Override
    public View makeView() {    	
    	// 整体视图
    	View view = inflater.inflate(R.layout.erp_tm_view_monthtimeview, null); 
    	
    	// The background is added to this container. That happens before its layout params are
    	// read, because getLayoutParams returns the container's params only after addView.
    	RelativeLayout window0 = (RelativeLayout)view.findViewById(R.id.tmDayTimeView_layout);
    	
        // 填充背景: 用作产生线.
        MonthBackgroundView bg = new MonthBackgroundView(this.context);
        bgview = bg;
        bg.setTag("bg");
        bg.setGravity(Gravity.CENTER_VERTICAL);
        bg.setTextColor(Color.BLACK);
        window0.addView(bg);
         
        // 监听
        view.setOnTouchListener(this.listener);
         
        RelativeLayout.LayoutParams params =
          (RelativeLayout.LayoutParams) bg.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        // Both dimensions fill the container, so the background covers the whole screen.
        params.width = RelativeLayout.LayoutParams.FILL_PARENT;
        params.height = RelativeLayout.LayoutParams.FILL_PARENT;
         
        bg.setOnTouchListener(this.listener);
        NDLog.d(TAG, "maked view:" + new Date().toString());
         
        return view;
    }
}
