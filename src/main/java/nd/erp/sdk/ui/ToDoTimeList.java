/*
 * Shows a horizontally scrolling strip of equal-width text items with a highlight slider, a
 * separate TextView laid over the items. setDataSource builds one TextView per value, chains them
 * left to right with RelativeLayout rules, records each item's left edge in lefts, and adds the
 * slider as the layout's last child. Dragging moves the slider under the finger and scrolls the
 * strip. Lifting the finger, clicking an item or calling setSelectIndex snaps the slider to an
 * item's left edge, and the click and setSelectIndex paths animate it with a TranslateAnimation.
 * The touch and click paths read the flView and flParam that setDataSource creates, so it is
 * expected to run first.
 */
package nd.erp.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.library.R;
import nd.erp.sdk.util.BaseHelper;

/**
 * 连续时间条
 */
@SuppressLint("ClickableViewAccessibility")
public class ToDoTimeList extends HorizontalScrollView{
	
	/**
	 * 时间条项被选中监听器
	 */
	public static interface OnItemSelectListener{
		/**
		 * Receives the zero-based index of the item the slider was set to. It is called on touch
		 * release, on item click and from moveTo, but never during a drag.
		 */
		void onItemSelect(int position);
	}
	
	/**移动动画持续时间*/
	private static final int ANIM_DUR = 500;
	/**
	 * Item texts from setDataSource; moveTo and setSelectIndex check positions against its length.
	 */
	private String [] values;
	/**选中项位置*/
	private int selectIndex;
	/**
	 * The scroll view's single child: item TextViews at indexes 0..n-1, then the slider at index
	 * n, which is why item loops stop at getChildCount()-1.
	 */
	private RelativeLayout layout;
	/**被选中项高亮滑块，显示在正上方的TextView*/
	private TextView flView;
	/**已经被选中时间项的高亮滑块的参数*/
	private RelativeLayout.LayoutParams flParam;
	/**高亮滑块滑动动画*/
	private TranslateAnimation flAnimation;
	/**每个item项距离左边的初始距离*/
	private int[] lefts;
	/**字体颜色*/
	private int textColor = 0xFFFFFFFF;
	/**时间条项宽度*/
	private int itemWidth;
	/**被选中时间条项的颜色*/
	private int selectedTextColor = 0xFF184C9F;
	/**被选中时间条项的背景色*/
	private Drawable selectIndicator;
	/**语境*/
	private Context context;
	/**时间条项被选中监听器*/
	private OnItemSelectListener onItemSelectListener;
	
	/**
	 * ToDoTimeList构造方法
	 * @param context
	 */
	public ToDoTimeList(Context context) {
		super(context);
		// Kept so setDataSource can convert the item padding from dip to pixels.
		this.context = context;
		initLayout(context, null, 0);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * ToDoTimeList构造方法
	 * @param context
	 * @param attrs
	 */
	public ToDoTimeList(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initLayout(context, attrs, 0);
	}

	/**
	 * ToDoTimeList构造方法
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ToDoTimeList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initLayout(context, attrs, defStyle);
	}

	/**时间条触摸事件处理逻辑*/
	private OnTouchListener layout_onTouch = new OnTouchListener(){
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//获取每项最左边的位置
			if(lefts == null){
				// Fallback when lefts was never built: it reads the measured left of every child
				// except the trailing slider.
				lefts = new int [layout.getChildCount()-1];
				for (int i = 0; i < lefts.length; i++) {
					lefts [i] = layout.getChildAt(i).getLeft();
				}
			}
			// Touch X in layout coordinates (view X plus current scroll), so it can be compared
			// with lefts.
			float x=event.getX() + getScrollX();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// A release past the content width selects the last item, and a release left of
				// the first item's edge selects item 0.
				if(x > layout.getWidth()){
					//突出超出觉得布局的高亮显示在最后一项
					flParam.leftMargin = lefts[lefts.length-1];
					flView.setLayoutParams(flParam);
					flView.setText(((TextView)layout.getChildAt(lefts.length-1)).getText());
					//监听器可用,则进行监听
					if (onItemSelectListener != null) {
						onItemSelectListener.onItemSelect(lefts.length-1);
					}
				}else if(x < lefts[0]){
					//突出超出觉得布局的高亮显示在第一项
					flParam.leftMargin = lefts[0];
					flView.setLayoutParams(flParam);
					flView.setText(((TextView)layout.getChildAt(0)).getText());
					//监听器可用,则进行监听
					if (onItemSelectListener != null) {
						onItemSelectListener.onItemSelect(0);
					}
				}else{
					for (int i = 0; i < lefts.length; i++) {
						// Item i wins when x is in [lefts[i], lefts[i+1]]; a value exactly on a
						// boundary goes to the lower index because the loop breaks on the first
						// match.
						if(i != lefts.length-1 && x >= lefts[i] && x <= lefts[i+1]){
							// Scrolls in proportion to the item's position. With itemWidth 100,
							// five items (layout 500) and view width 300, item 2 gives
							// 200/(500-100)=0.5, so the scroll is 0.5*(500-300)=100.
							float xScrollPerc = (float)lefts[i]/(layout.getWidth() - layout.getChildAt(0).getWidth());
							scrollTo((int)(xScrollPerc  * (layout.getWidth() - getWidth())), 0);
							flParam.leftMargin = lefts[i];
							flView.setLayoutParams(flParam);
							flView.setText(((TextView)layout.getChildAt(i)).getText());
							//监听器可用,则进行监听
							if (onItemSelectListener != null) {
								onItemSelectListener.onItemSelect(i);
							}
							break;
						}else if(i == lefts.length-1 && x >= lefts[lefts.length-1]){
							scrollTo(layout.getWidth() - getWidth(), 0);
							flParam.leftMargin = lefts[lefts.length-1];
							flView.setLayoutParams(flParam);
							flView.setText(((TextView)layout.getChildAt(i)).getText());
							//监听器可用,则进行监听
							if (onItemSelectListener != null) {
								onItemSelectListener.onItemSelect(i);
							}
							break;
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				//达到最左边的位置或最后的位置的特殊显示逻辑
				if(event.getX() > flView.getWidth()/2 && event.getX() < getWidth() - flView.getWidth()/2){
					//判断高亮滑块的显示内容
					if(x >= (lefts[lefts.length-1] + (layout.getChildAt(layout.getChildCount()-2).getWidth()/2))){
						flView.setText((((TextView)layout.getChildAt(lefts.length-1)).getText()));
						//移动必然高亮滑块所在项显示在正中间
						scrollTo(layout.getWidth() - getWidth(), 0);
					}else if(x < (lefts[1]/2)){
						flView.setText((((TextView)layout.getChildAt(0)).getText()));
						scrollTo(0, 0);
					}else{
						for (int i = 0; i < lefts.length; i++) {
							if((x >= lefts[i] && i!= lefts.length -1 && x <= lefts[i+1]) || (i == lefts.length -1 && x <= (lefts[i] + ( layout.getChildAt(layout.getChildCount()-2).getWidth()/2)))){
								flView.setText((((TextView)layout.getChildAt(i)).getText()));
								//移动必然高亮滑块所在项显示在正中间
								float xScrollPerc = ((float)event.getX() - flView.getWidth()/2)/(getWidth() - flView.getWidth());
								scrollTo((int)(xScrollPerc  * (layout.getWidth() - getWidth())), 0);
								break;
							}
						}
					}
					// This is computed after the scrollTo calls above, so getScrollX already
					// includes the new offset.
					flParam.leftMargin = (int) (event.getX() + getScrollX() - flView.getWidth()/2);
					flView.setLayoutParams(flParam);
				}else if(event.getX() < flView.getWidth()/2){
					flParam.leftMargin = 0;
					flView.setLayoutParams(flParam);
					flView.setText(((TextView)layout.getChildAt(0)).getText());
					scrollTo(0, 0);
				}else if(event.getX() > getWidth() - flView.getWidth()/2){
					flParam.leftMargin = layout.getWidth() - flView.getWidth();
					flView.setLayoutParams(flParam);
					flView.setText(((TextView)layout.getChildAt(lefts.length-1)).getText());
					scrollTo(layout.getWidth() - getWidth(), 0);
				}
				break;
			}
			// Returning true consumes every event, so HorizontalScrollView's own onTouchEvent
			// scrolling does not run, and all scrolling comes from the scrollTo calls here.
			return true;
		}
		
	};
	
	/**
	 * 初始化布局
	 * @param context
	 * @param attrs
	 */
	public void initLayout(Context context, AttributeSet attrs, int style){
		// Creates the single child a HorizontalScrollView holds and attaches the touch handler
		// before any items exist.
		layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(rlParam);
		layout.setFadingEdgeLength(0);
		addView(layout);
		setFadingEdgeLength(0);
		setOnTouchListener(layout_onTouch);
		// 读取java-xml属性
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ToDoTimeList,
                style, 0);
		// No slider exists yet, so this only stores the drawable; setDataSource applies it to the
		// slider it creates.
		setSelectIndicator(ta.getDrawable(R.styleable.ToDoTimeList_selectIndicator));
		ta.recycle();
	}
	
	/**
	 * 将高亮滑块定位到文字为itemText的项,文字为空时定位到第一项
	 * @param itemText
	 */
	public void locatePosition(String itemText){
		// Matches item text exactly, and nothing changes when no item matches. The margin
		// i*itemWidth relies on setDataSource's equal widths.
		if(!TextUtils.isEmpty(itemText)){
			for (int i = 0 ; i < layout.getChildCount()-1; i++) {
				if(((TextView)layout.getChildAt(i)).getText().toString().equals(itemText)){
					flView.setText(itemText);
					flParam.leftMargin = i * itemWidth;
					flView.setLayoutParams(flParam);
					break;
				}
			}
		}else{
			// Empty or null text falls back to item 0, using its measured left.
			TextView textView = (TextView)layout.getChildAt(0);
			flView.setText(textView.getText().toString());
			flParam.leftMargin = textView.getLeft();
			flView.setLayoutParams(flParam);
		}
		
		
	}
	
	/**
	 * 移动布局到某项之下,
	 * 枚举背景色flView随着手指的移动而移动,flView的内容一直变化
	 * 滚动条滚动
	 * @param location
	 */
	public void moveTo(final int location, boolean smoothScroll){
		// Returns without change for an out-of-range location or while lefts is null.
		if(location < 0 || location > values.length-1 || null == lefts){
			System.out.println("lefts == null "+(lefts == null));
			return;
		}
		//清除原有动画
		flView.clearAnimation();
		//创建动画
		double fromXDelta = 0.0F;
		// Base distance: the visible width minus the slider when the content overflows the view,
		// otherwise the content minus one item.
		if(getWidth() < layout.getWidth()){
			fromXDelta = getWidth() - flView.getWidth();
		}else{
			fromXDelta = layout.getWidth() - itemWidth;
		}
		//以后面现象的条目移动
		fromXDelta = fromXDelta*(flView.getLeft()-lefts[layout.getChildAt(location).getId() - 1])/(double)(lefts[lefts.length - 1]*flView.getWidth());
		flAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (float) fromXDelta,
				Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_PARENT, flView.getTop(),
				Animation.RELATIVE_TO_PARENT, flView.getTop());
		// A zero duration makes the jump immediate, but the listener still runs, and
		// onAnimationStart does the scrolling.
		flAnimation.setDuration(smoothScroll? ANIM_DUR : 0);
		flAnimation.setAnimationListener(new AnimationListener(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//移动滑块
				flView.setText(((TextView) layout.getChildAt(layout.getChildAt(location).getId() - 1)).getText());
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			// Scrolls the strip by the fraction target left / (content width minus one item),
			// applied to content width minus view width. Content width is the last left plus the
			// last item's width. It then shows the slider again, which was hidden just before the
			// animation started.
			@Override
			public void onAnimationStart(Animation animation) {
				/**
				 * 1.获取时间条项距离最左边的距离占整个时间条项的距离的比例,并且以此滚动HorizontalScrollView的内部布局,
				 * 	让HorizontalScrollView的滚动也滚动到选中的位置.
				 */
				float xScrollPerc = (float)lefts[layout.getChildAt(location).getId() -1]/(lefts[lefts.length -1] + layout.getChildAt(layout.getChildCount() - 2).getWidth() - layout.getChildAt(0).getWidth());
				//2.滚动
				scrollTo((int)(xScrollPerc  * (lefts[lefts.length -1] + layout.getChildAt(layout.getChildCount() - 2).getWidth()- getWidth())), 0);
				//让高亮滑块重新显示出来 
				flView.setVisibility(View.VISIBLE);
			}
		});
		// There is no fill on either side, so the translation is dropped when the animation ends
		// and the layout params set below hold the final position.
		flAnimation.setFillAfter(false);
		flAnimation.setFillBefore(false);
		// The margin is the target edge, so the animation offsets above are relative to where the
		// slider ends up. GONE keeps it hidden until onAnimationStart.
		flParam.leftMargin = lefts[layout.getChildAt(location).getId() - 1];
		flView.setVisibility(View.GONE);
		flView.startAnimation(flAnimation);
		flView.setLayoutParams(flParam);
		// The listener fires immediately, not when the animation ends.
		if(onItemSelectListener != null){
			onItemSelectListener.onItemSelect(location);
		}
	}
	
	/**
	 * 设置数据源
	 * @param values:时间条项数据
	 * @param onItemSelectListener:时间条项被选中监听器
	 */
	public void setDataSource(String[] values, final OnItemSelectListener onItemSelectListener, int itemWidth){
		// Rebuilds everything: the items, listener and itemWidth are replaced and a new slider is
		// made, so any earlier flView and flParam are dropped.
		this.values = values;
		this.onItemSelectListener = onItemSelectListener;
		this.itemWidth = itemWidth;
		layout.removeAllViews();
		//记录每项的左边位置
		lefts = new int [values.length];
		int valuesLen = values.length;
		for (int i = 0; i < valuesLen; i ++) {
			lefts[i] = i * itemWidth;
			TextView tv = new TextView(getContext());
			// The id i+1 lets the next item's RIGHT_OF rule point at this one, and the handlers
			// recover the index as getId()-1.
			tv.setId(i+1);
			tv.setTag(i);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			if(i == 0){
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			}else{
				params.addRule(RelativeLayout.RIGHT_OF, i);
			}
			int tvPadding = (int) BaseHelper.dip2px(context,5);
			tv.setLayoutParams(params);
			tv.setPadding(tvPadding, 0, tvPadding, 0);
			// The colour is read at build time, so setTextColor only affects items built by a
			// later setDataSource call.
			tv.setTextColor(this.textColor);
			tv.setGravity(Gravity.CENTER);
			tv.setText(values[i]);
			tv.setOnClickListener(new OnClickListener(){
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				// Follows the same steps as moveTo, but takes the index from the clicked view's id
				// and always animates for ANIM_DUR.
				@Override
				public void onClick(final View v) {
					///获取每项最左边的位置
					if(lefts == null){
						lefts = new int [layout.getChildCount()-1];
						for (int i = 0; i < lefts.length; i++) {
							lefts [i] = layout.getChildAt(i).getLeft();
						}
					}
					//清除原有动画
					flView.clearAnimation();
					//创建动画
					double fromXDelta = 0.0F;
					if(getWidth() < layout.getWidth()){
						fromXDelta = getWidth() - flView.getWidth();
					}else{
						fromXDelta = layout.getWidth() - ToDoTimeList.this.itemWidth;
					}
					fromXDelta = fromXDelta*(flView.getLeft()-lefts[v.getId()-1]) /(double)(lefts[lefts.length-1]*flView.getWidth());
					flAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (float) fromXDelta,
							Animation.RELATIVE_TO_SELF, 0, 
							Animation.RELATIVE_TO_PARENT, flView.getTop(),
							Animation.RELATIVE_TO_PARENT, flView.getTop());
					flAnimation.setDuration(ANIM_DUR);
					flAnimation.setAnimationListener(new AnimationListener(){
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							//移动滑块
							flView.setText(((TextView) layout.getChildAt(v.getId() - 1)).getText());
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}

						@Override
						public void onAnimationStart(Animation animation) {
							/**
							 * 1.获取时间条项距离最左边的距离占整个时间条项的距离的比例,并且以此滚动HorizontalScrollView的内部布局,
							 * 	让HorizontalScrollView的滚动也滚动到选中的位置.
							 */
							float xScrollPerc = (float)lefts[v.getId() -1]/(lefts[lefts.length -1] + layout.getChildAt(layout.getChildCount() - 2).getWidth() - layout.getChildAt(0).getWidth());
							//2.滚动
							scrollTo((int)(xScrollPerc  * (lefts[lefts.length -1] + layout.getChildAt(layout.getChildCount() - 2).getWidth()- getWidth())), 0);
							//让高亮滑块重新显示出来 
							flView.setVisibility(View.VISIBLE);
						}
					});
					flAnimation.setFillAfter(false);
					flAnimation.setFillBefore(false);
					flParam.leftMargin = lefts[v.getId()-1];
					flView.setVisibility(View.GONE);
					flView.startAnimation(flAnimation);
					flView.setLayoutParams(flParam);
					//监听器可用,则进行监听
					if (ToDoTimeList.this.onItemSelectListener != null) {
						ToDoTimeList.this.onItemSelectListener.onItemSelect(v.getId()-1);
					}
				}
				
			});
			layout.addView(tv);
		}
		// Added last so it draws above the items and stays the final child that the child-count
		// arithmetic relies on.
		flView = new TextView(getContext());
		flView.setWidth(itemWidth);
		flParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		flParam.leftMargin = 0;
		flView.setLayoutParams(flParam);
		flView.setBackgroundDrawable(selectIndicator);
		flView.setGravity(Gravity.CENTER);
		flView.setTextColor(selectedTextColor);
		// Starts on item 0's text, so values needs at least one entry.
		flView.setText(values[0]);
		layout.addView(flView);
	}

	/**
	 * 获取希望在ScrollView显示时间条项
	 * @return
	 */
	public RelativeLayout getLayout() {
		return layout;
	}
	
	/**
	 * 获取选中的选项
	 * @return
	 */
	public int getSelectIndex() {
		// Changed only by setSelectIndex; touch and click selections leave it as it was.
		return selectIndex;
	}

	/**
	 * 设置选项中的选项
	 * @param selectIndex
	 */
	public void setSelectIndex(int selectIndex) {
		setSelectIndex(selectIndex, false);
	}

	/**
	 * 设置选中的选项信息
	 * @param position:
	 * @param smoothScroll:true: 平滑移动滚动条到选项选中的位置;false: 光标直接显示在选项上面
	 */
	public void setSelectIndex(int position, boolean smoothScroll) {
		// Ignored before setDataSource or for an out-of-range position.
		if(position < 0 || values == null || position > values.length-1 || null == lefts){
			//非法的位置
			return;
		}
		this.selectIndex = position;
		//移动布局flView到position之下
		moveTo(selectIndex, smoothScroll);
	}

	/**
	 * 获取选中项的文字
	 * @return
	 */
	public String getText() {
		// The last child is the slider, so this returns the highlighted text rather than looking
		// up selectIndex.
		return ((TextView)layout.getChildAt(layout.getChildCount()-1)).getText().toString();
	}

	/**
	 * 设置时间条项被选中监听器
	 * @param onItemSelectListener
	 */
	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		this.onItemSelectListener = onItemSelectListener;
	}

	/**
	 * 设置被选中时间条项的颜色
	 * @param selectedTextColor
	 */
	public void setSelectedTextColor(int selectedTextColor) {
		// Read only when setDataSource creates the slider, so a change shows after the next
		// setDataSource call.
		this.selectedTextColor = selectedTextColor;
	}

	/**
	 * 设置被选中时间条项的背景
	 * @param selectIndicator
	 */
	@SuppressWarnings("deprecation")
	public void setSelectIndicator(Drawable selectIndicator) {
		this.selectIndicator = selectIndicator;
		// Before setDataSource there is no slider, so the drawable is only stored.
		if(flView != null){
			flView.setBackgroundDrawable(this.selectIndicator);
		}
	}

	/**
	 * 设置时间条项的字体颜色
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

}
