/*
 * Shows an overlay over a given view. display puts a GuiderView in a PopupWindow that is sized and
 * placed to cover the view, and a click on the overlay dismisses it. GuiderView draws the
 * erp_main_guider drawable from the top of the visible window frame down. It counts a touch as a
 * click only when the touch stays inside a rectangle scaled from a 640x921 reference.
 */
package com.erp.android.im.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.erp.android.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 执行操作类
 *
 */
public class Guider {
	
	public Guider() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static final void display(View view,Activity act){
		
		final GuiderView mGuideView = new GuiderView(act);
		final PopupWindow popupWindow = new PopupWindow(mGuideView,view.getWidth(),view.getHeight());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A y offset of minus the view height moves the drop-down up so it lies on the view
		// itself.
		popupWindow.showAsDropDown(view, 0, -view.getHeight());
		popupWindow.update();
		
		mGuideView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * 新手引导自定视图
	 *
	 */
	static class GuiderView extends View{
		
		Rect outRect = new Rect();
		private boolean mIn = true;
		
		/**
		 * 实例化新手引导自定视图
		 * 
		 * @param context
		 */
		public GuiderView(Context context) {
			super(context);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			getWindowVisibleDisplayFrame(outRect);//必须使用才能取到值
			
			Drawable mDrawable = getResources().getDrawable(R.drawable.erp_main_guider);
			mDrawable.setBounds(0, outRect.top, getWidth(), getHeight());
			mDrawable.draw(canvas);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				mIn = true;
			}
			
			// Example: a 1280-wide view gives rateW 2, so the hit box spans x 196 to 586.
			float rateW = (float)getWidth()/(float)640;
			float rateH = (float)getHeight()/(float)921;
			
			// UP is tested first, and mIn is cleared by any earlier event outside the box,
			// including the DOWN. So only a press that stayed inside the box counts as a click.
			if(mIn && event.getAction() == MotionEvent.ACTION_UP){
				performClick();
			}else if(new Rect((int)(98*rateW),(int)(649*rateH),(int)(293*rateW), (int)(715*rateH)).contains((int)event.getX(), (int)event.getY())){
			}else{
				mIn = false;
			}
			
			return true;
		}
	}
}
