/*
 * Horizontally scrolling row of item views built from string arrays. initLayout places one
 * LinearLayout inside the scroll view. initList stores the icon, text style and click listener
 * that setDataSource uses later, so it should be called first. setDataSource clears the row and
 * then shows either a single hint TextView, for null or empty data, or one generated view per
 * entry, each sharing the stored listener.
 */
package nd.erp.android.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import nd.erp.sdk.util.BaseHelper;

public class NDHScrollList extends HorizontalScrollView {
	private Context		context;
	private int			styleID;
	private int			iconID;
	private LinearLayout layout;
	public View current;
	private String emptyHint = "无常用接单人";
	private OnClickListener listener;
	
	
	public NDHScrollList(Context context) {
		super(context);
		this.context = context;
		this.initLayout();
	}
	
	public NDHScrollList(Context context, AttributeSet attr) {
		super(context, attr);	
		this.context = context;
		this.initLayout();
	}
	
	public NDHScrollList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;		
		this.initLayout();
	}
	
	private void initLayout() {		
		layout = new LinearLayout(this.getContext());		
		// LayoutParams here is the scroll view's own frame type, because the row is the scroll
		// view's child.
		LayoutParams lp = new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setPadding(3, 3, 3, 3);		
		layout.setLayoutParams(lp);
		this.addView(layout);		
	}
	
	public void initList(int iconID, int styleID, OnClickListener listener) {
		this.iconID = iconID;
		this.styleID = styleID;
		this.listener = listener;
	}
	
	public void setDataSource(List<String[]> data) {
		setDataSource(data, new DefaultViewGenerator());
	}
	
	public void setDataSource(List<String[]> data, @NonNull ViewGenerator generator) {
		// Clearing first makes each call replace the row instead of adding to it.
		layout.removeAllViews();
		
		if (data == null || data.size() == 0) {
			TextView tv = new TextView(this.getContext());			
			// styleID is 0 unless initList was called before this.
			tv.setTextAppearance(this.getContext(), styleID);
			tv.setPadding(3, 3, 3, 3);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setText(this.emptyHint);
			layout.addView(tv);
			return;
		}
		
		int size = data.size();
		for (int i = 0; i < size; i ++) {
			View v = generator.getView(getContext(), data.get(i));
			if (listener != null) {
				// Every item shares one listener; with the default generator the listener can tell
				// items apart by their tag, value[0].
				v.setOnClickListener(listener);
			}
			layout.addView(v);
		}
	}
	
	public void setEmptyHint(String emptyHint) {
		this.emptyHint = emptyHint;
	}
	
	public void setHorizontalGap(int gap) {
		for (int i = 0; i < this.layout.getChildCount(); i ++) {
			// Casts every child to TextView, which holds for the hint view and the default
			// generator; a generator returning another view type makes this throw
			// ClassCastException.
			TextView tv = (TextView) this.layout.getChildAt(i);
			// Affects only the current children; the next setDataSource rebuilds them with padding
			// 3.
			tv.setPadding(gap, 3, gap, 3);
		}
	}
	
	/**
	 * The result is added to the row directly, so it must not be null.
	 */
	public interface ViewGenerator {
		@NonNull
		View getView(Context context, String[] value);
	}
	
	/**
	 * Builds a TextView showing value[1], tagged with value[0].
	 */
	public class DefaultViewGenerator implements ViewGenerator {
		@Override
		public View getView(Context context, String[] value) {
			TextView tv = new TextView(context);
			tv.setTextAppearance(context, styleID);
			tv.setPadding(3, 3, 3, 3);
			// iconID 0 means no icon above the text.
			if (iconID != 0) {
				Drawable drawable= getContext().getResources().getDrawable(iconID);
				// setCompoundDrawables uses the drawable's own bounds, so they are set here to a
				// 22dp square converted to pixels.
				drawable.setBounds(0, 0,
						(int)BaseHelper.dip2px(NDHScrollList.this.context, 22), (int)BaseHelper.dip2px(NDHScrollList.this.context, 22));
				tv.setCompoundDrawables(null, drawable, null, null);
			}
			
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			// Each entry needs at least two elements: the label at 1 and the tag at 0.
			tv.setText(value[1]);
			tv.setTag(value[0]);
			return tv;
		}
	}
}
