/*
 * Turns Android touch events passed to onTouched into gesture callbacks that a subclass overrides:
 * down, move, up, click, long click, press and restore feedback, four-way swipes, two-finger pinch
 * zoom and three-finger zoom. Each event updates shared fields: the first down point, the latest
 * point, and flags that record whether the touch can still be a click, how many fingers are
 * active, and whether a long click or pressed look was already reported. A long click comes either
 * from a timer posted on down or from elapsed time seen during moves, and the flags keep it from
 * firing twice. Callback return values become the result of onTouched.
 */
package com.nd.module_im.im.util;

import android.os.Handler;
import android.view.MotionEvent;

/**
 * 类描述：重载手势获取事件用于分析有用的手势
 * 
 * 
 */
public abstract class MotionEventManager 
{
	/**
	 * Position of the first pointer at the last ACTION_DOWN; swipe deltas and the 35 px click
	 * limit are measured from here.
	 */
	private float  downX;
	private float  downY;
	private float  currentX;
	private float  currentY;
	
	/**
	 * Gesture state flags; a second or third pointer landing clears mbCanBeClick, which blocks
	 * click, press and long click for the rest of that touch.
	 */
	private boolean mbIsDoubleTouch = false;
	private boolean mbIsTripleTouch = false;
	private boolean mbCanBeClick = false;
	private boolean mbLongClickNotified = false;
	private boolean mbIsSingleDown = false;
	
	/**
	 * Set once onPress has shown the pressed look during a move, so ACTION_UP calls onReStore
	 * instead of flashing the press again.
	 */
	protected boolean mbChangeBackGroundNotified = false;
	
	/**
	 * Both in milliseconds: a hold longer than pressDelay shows the pressed look, and one longer
	 * than longClickTime counts as a long click.
	 */
	private int pressDelay 	 = 100;
	private int longClickTime = 700;
	private float startZoomDistance;
	private float startTripleArea;
	private float currentTripleArea;
	/**
	 * Ratios against values captured when the second or third pointer went down; a starting pinch
	 * distance of 200 and a current one of 300 give a zoomScale of 1.5.
	 */
	private float zoomScale;
	private float tripleZoomScale;
	/**
	 * Passed unchanged to onZoom as its second argument.
	 */
	private float sourceComputeValue;
	/**
	 * Swipe thresholds in pixels; they stay 0 until setCriticalValues is called, so until then any
	 * movement along the dominant axis counts as a swipe.
	 */
	private float criticalX;
	private float criticalY;
	
	/**
	 * Incremented on every ACTION_DOWN so a long-press timer from an earlier touch can tell it is
	 * stale.
	 */
	private int touchId = 0;
	
	public void setSourceComputeValue(float compute)
	{
		sourceComputeValue = compute;
	}
	
	public void setLongClickTime(int times)
	{
		// Only values above the 700 ms default are kept: 500 is ignored, 1000 replaces it.
		if(times > 700)
		{
			longClickTime = times;
		}
	}
	
	public boolean onTouched(MotionEvent event)
	{
		boolean result      = false;
		float timePassed= 0;
		float nowDistance= 0;		
		
		// Runs before every event, whatever its action.
		onTouch();
		switch (event.getAction()) 
		{ 
			case MotionEvent.ACTION_DOWN: 
			{
				downX = event.getX(); 
				downY = event.getY();
				result = onDown(downX, downY);
				mbCanBeClick = true;
				mbIsSingleDown = true;
				mbChangeBackGroundNotified = false;
				
				++touchId;
				final LongPressHandler handler = new LongPressHandler();
				handler.setTouchId(touchId);
				// Long press uses a timer set to longClickTime. It fires only if no newer ACTION_DOWN
				// has bumped touchId, the finger has not moved over 35 px or added a pointer, and
				// no long click was already sent.
				handler.postDelayed(new Runnable() {  
	 			   @Override  
	 			   public void run() 
	 			   {
	 				  // The touchId read here is the outer field at the moment the timer fires,
	 				  // while the handler holds the id copied when the timer was posted.
	 				  if(!handler.isStaleTouch(touchId))
	 				  {	  
		 				   if(mbCanBeClick 
		 				   &&mbIsSingleDown)
		 				   {
		 					   log("mbCanBeClick && mbIsSingleDown && mbLongClickNotified="+mbLongClickNotified);
			 				   if(!mbLongClickNotified)
			 				   {
			 					   log("mbLongClickNotified="+mbLongClickNotified);
			 					  onLongClick(downX,downY);
			 					  mbLongClickNotified = true;
			 				   }
		 				   }
	 				  }
	 			   } 	
	 			  }, (long)longClickTime);
				break;
			} 
	
			case MotionEvent.ACTION_UP: 
			{
				currentX = event.getX();
				currentY = event.getY();
				
				// Clearing these stops any pending long-press timer from firing and lets the next
				// touch report a long click again.
				mbIsSingleDown = false;
				mbLongClickNotified = false;
				
				// A pinch whose last finger lifts produces no click or swipe.
				if(mbIsDoubleTouch)
				{		
					mbIsDoubleTouch = false;
					break;
				}
				
				result = onUp(currentX,currentY);
				// A true from onUp consumes the release and skips click and swipe detection.
				if(result)
				{
					if(mbChangeBackGroundNotified)
					{
						onReStore(currentX,currentY);
					}
					break;
				}
				
				if(mbCanBeClick)
				{
					// Duration from first down to this release; a release at 500 ms with
					// longClickTime 700 counts as a click.
					timePassed = event.getEventTime() - event.getDownTime();
					if(timePassed < longClickTime)
					{
						result = onClick();
						if(mbChangeBackGroundNotified)
						{
							onReStore(currentX,currentY);
						}
						else
						{
							onPress(currentX,currentY);
							new Handler().postDelayed(new Runnable() {  
			 			   @Override  
			 			   public void run() {  
			 				   onReStore(currentX,currentY);
			 			   } 	
			 			  }, (long)pressDelay);
						}
						// If onClick returns false, the release is still tested as a swipe below.
						if(result)
						{
							break;
						}
					}
				}

				float deltaX = currentX - downX;
				float deltaY = currentY - downY;
				float absX   = Math.abs(deltaX);
				float absY   = Math.abs(deltaY);
			
				// The larger axis decides the direction: down at (100,100) and up at (160,120)
				// give deltaX 60 and deltaY 20, so with criticalX 50 onSlipRight(60) runs; left
				// and up swipes pass negative deltas.
				if (absX > absY) 
				{
					if (absX > criticalX) 
					{
						if (deltaX > 0) 
						{
							result = onSlipRight(deltaX);
						} 
						else 
						{
							result = onSlipLeft(deltaX);
						}
					}
				} 
				else 
				{
					if (absY > criticalY) 
					{
						if (deltaY > 0) 
						{
							result = onSlipDown(deltaY);
						} 
						else 
						{
							result = onSlipUp(deltaY);
						}
					}
				}
				
				if(mbChangeBackGroundNotified)
				{
					onReStore(currentX,currentY);
				}
				break;
			} 
			
			case MotionEvent.ACTION_POINTER_1_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
			{
				mbIsDoubleTouch = false;
				break;
			}
			
			case MotionEvent.ACTION_MOVE: 
			{	
				 currentX = event.getX();
				 currentY = event.getY();
				 float moveDistance = calculateDistance(currentX, currentY, downX, downY); 
				 if( moveDistance > 35)
				 {
					 mbCanBeClick = false;
				 }

				 onMove(downX,currentX,downY,currentY);
				 if(mbIsTripleTouch)
				 {
					 if(event.getPointerCount() > 2)
					 {
						currentTripleArea = calculateTripleArea(event);
						tripleZoomScale = currentTripleArea/startTripleArea;
						result = onTripleZoom(tripleZoomScale);
					 }
					 else
					 {
						// Once fewer than three pointers remain, three-finger zoom ends, and the
						// two-finger flag was already cleared when it began.
						mbIsTripleTouch = false; 
					 }
				 }
				 else if(mbIsDoubleTouch)
				 {
					 if(event.getPointerCount() > 1)
					 {
						nowDistance = calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
						zoomScale = nowDistance/startZoomDistance;
						// onZoom's return decides whether pinching continues: the default false
						// ends zoom after the first move, so a subclass must return true to keep
						// receiving scales.
						mbIsDoubleTouch = onZoom(zoomScale,sourceComputeValue);
					 }
					 else
					 {
						 mbIsDoubleTouch = false;
					 }
				 }
				 else if(mbCanBeClick)
				 {
					if(!mbLongClickNotified)
					{
						// Second path to a long click, taken when moves arrive after the hold
						// exceeds longClickTime; mbLongClickNotified stops the timer from
						// repeating it.
						timePassed = event.getEventTime() - event.getDownTime();
						if(timePassed > longClickTime)
						{
							result = onLongClick(currentX,currentY);
							mbLongClickNotified = true;
							break;
						}
						else if(timePassed > pressDelay)
						{
							// Between pressDelay and longClickTime the pressed look is shown only
							// once per touch.
							if(!mbChangeBackGroundNotified)
							{
								onPress(currentX,currentY);
								mbChangeBackGroundNotified = true;
								break;
							}
						}
					}
				 }
				 break;
			}
			
			case MotionEvent.ACTION_POINTER_2_DOWN:
			{
				mbIsSingleDown = false;
				if (event.getPointerCount() >= 2) 
				{  
					// Baseline distance that later moves divide by to get zoomScale.
					startZoomDistance = calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)); 
					result = onDoubleTouchTown();
					mbIsDoubleTouch = true;
					mbCanBeClick    = false;
				}
				else
				{
					mbIsDoubleTouch = false;
				}
				
				break;
			}
			
			case MotionEvent.ACTION_POINTER_3_DOWN:
			{
				mbIsSingleDown = false;
				if (event.getPointerCount() >= 3)
				{  
					result = onTripleTouchTown();
					mbIsDoubleTouch = false;
					mbCanBeClick    = false;
					mbIsTripleTouch = true;
					// Baseline triangle area for tripleZoomScale, taken from pointers 0, 1 and 2.
					startTripleArea = calculateTripleArea(event);
				}
				else
				{
					mbIsTripleTouch = false;
					mbIsDoubleTouch = false;
				}
				
				break;
			}
			
			case MotionEvent.ACTION_OUTSIDE | MotionEvent.ACTION_POINTER_3_UP:
			{
				mbIsTripleTouch = false;
				break;
			}
			
			default: 
				break;
		}
		
		return result;
	}
	
	/**
	 * 设置临界距离
	 */
	public void setCriticalValues(float criticalX,float criticalY)
	{
		this.criticalX = criticalX;
		this.criticalY   = criticalY;
	}
	
	private static class LongPressHandler extends Handler
	{
		private int touchId;
		
		public void setTouchId(int id)
		{
			touchId = id;
		}
		
		/**
		 * True when a newer ACTION_DOWN has replaced the id this handler was given.
		 */
		public boolean isStaleTouch(int newId)
		{
			if(touchId != newId)
			{
				return true;
			}
			return false;
		}
	}
	
	private float calculateDistance(float startX,float startY,float endX,float endY)
    {
	    float deltaX = endX - startX;
	    float deltaY = endY - startY;
	    
	    float result = (float)Math.sqrt( deltaX*deltaX + deltaY*deltaY );
	    
	    return result;
    }
	
	private float calculateTripleArea(MotionEvent event)
	{
		// Uses the side lengths between pointers 0-1, 0-2 and 1-2, so the event needs at least
		// three pointers; both callers check the pointer count before calling.
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
		float l1 = calculateDistance(x0,y0,x1,y1);
		
		x1 = event.getX(2);
		y1 = event.getY(2);
		float l2 = calculateDistance(x0,y0,x1,y1);
		
		x0 = event.getX(1);
		y0 = event.getY(1);
		float l3 = calculateDistance(x0,y0,x1,y1);
		
		float result = calculateTriangleArea(l1,l2,l3);
		
		return result;
	}
	
	private float calculateTriangleArea(float l1,float l2,float l3)
	{
		// Heron's formula: sides 3, 4 and 5 give p = 6 and area sqrt(6*3*2*1) = 6; three collinear
		// pointers give 0.
		float p = (l1+l2+l3)/2;
		float result = (float)Math.sqrt(p*(p-l1)*(p-l2)*(p-l3));
		return result;
	}
	
	protected boolean onDown(float downX,float downY)
	{
		return false;
	}
	
	protected boolean onMove(float downX,float currentX,float downY,float currentY)
	{
		return false;
	}
	
	protected boolean onUp(float focusX,float focusY)
	{
		return false;
	}
	
	protected boolean onZoom(float zoomScale,float sourceValue)
	{
		return false;
	}
	
	protected boolean onTripleZoom(float zoomScale)
	{
		return false;
	}
	
	protected boolean onDoubleTouchTown()
	{
		return false;
	}
	
	protected boolean onTripleTouchTown()
	{
		return false;
	}
	
	protected boolean onSlipLeft(float instanceX)
	{
		return false;
	}
	
	protected boolean onSlipRight(float instanceX)
	{
		return false;
	}
	
	protected boolean onSlipUp(float instanceY)
	{
		return false;
	}

	protected boolean onSlipDown(float instanceY)
	{
		return false;
	}
	
	protected boolean onClick()
	{
		return false;
	}
	
	protected boolean onLongClick(float pointX,float pointY)
	{
		return false;
	}
	
	protected void onPress(float pointX,float pointY)
	{
		
	}
	
	protected void onReStore(float pointX,float pointY)
	{
		
	}
	
	protected void onTouch()
	{
	
	}
	
	public float getFinalTripleZoom()
	{
		float result;
		
		// Reflects the most recent three-finger touch, even after it has ended, because neither
		// area is reset on release.
		result = currentTripleArea/startTripleArea;
		return result;
	}
	
	private void log(String logInfo)
	{
	}
}
