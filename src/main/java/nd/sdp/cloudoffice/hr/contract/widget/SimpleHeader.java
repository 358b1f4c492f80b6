/*
 * Builds a title bar from a left view, a centre title and a right view, all TextViews inflated
 * from one layout on the header background colour. The bind methods set a side view's text, icon,
 * visibility and click listener together. The InScale variants also scale the icon to a fixed
 * size. Construction finds the child views before calling afterCreate, so overrides of that method
 * can use them.
 */
package nd.sdp.cloudoffice.hr.contract.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nd.sdp.cloudoffice.hr.contract.R;

public class SimpleHeader extends RelativeLayout implements View.OnClickListener {

	private Context mContext;
	private TextView mTvLeft;
	private TextView mTvCenter;
	private TextView mTvRight;
	private FrameLayout mVgCenter;
	
	public SimpleHeader(Context context) {
		this(context, null);
	}
	
	public SimpleHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SimpleHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * Runs from within the superclass constructor, so a subclass's own field initialisers have not
	 * yet run when this is called.
	 */
	protected void afterCreate(Context context) {
	}
	
	private void initialize(Context context) {
		mContext = context;
		initView(context);
		afterCreate(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.contract_widget_simple_header, this, true);
		mTvLeft = (TextView) findViewById(R.id.tv_header_left);
		mTvCenter = (TextView) findViewById(R.id.tv_header_center);
		mTvRight = (TextView) findViewById(R.id.tv_header_right);
		setBackgroundColor(getResources().getColor(R.color.contract_header_color));
	}
	
	@Override
	public void onClick(View v) {

	}

	public TextView getLeftView() {
		return mTvLeft;
	}

	public void cleanLeftView() {
		// Passing no icon, no text and no listener hides the left view and removes its click
		// handler.
		bindLeftView(0, null, null);
	}

	/**
	 * 设置标题名
	 *
	 * @param nameId 标题的资源ID
	 */
	public void setCenterText(int nameId) {
		mTvCenter.setText(nameId);
	}

	public void setCenterText(CharSequence name) {
		mTvCenter.setText(name);
	}
	public TextView getCenterView(){
		return mTvCenter;
	}

	public TextView getRightView() {
		return mTvRight;
	}

	public void bindLeftView(int resId, String text, OnClickListener clickListener) {
		// The view is shown if it has an icon or non-empty text, and null text counts as empty.
		// INVISIBLE keeps the view's space in the layout.
		boolean visible = resId != 0 || !TextUtils.isEmpty(text);
		mTvLeft.setText(text);
		// A resId of 0 means no drawable, so a call with text only also clears any earlier icon.
		mTvLeft.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		mTvLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		mTvLeft.setOnClickListener(clickListener);
	}

	/*
     * 更加丰富的左侧header配置
     * text可为null，表示不显示文字
     * left和right相对称
     */
	public void bindLeftViewInScale(int resId, int paddingDP, String text, OnClickListener clickListener) {
		boolean visible = resId != 0 || !TextUtils.isEmpty(text);
		Drawable drawable = resId != 0 ? ContextCompat.getDrawable(mContext, resId) : null;
		if (drawable != null) {
			int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.contract_simple_head_drawable_padding);
			int intrinsicWidth = drawable.getIntrinsicWidth();
			int intrinsicHeight = drawable.getIntrinsicHeight();
			// Scales the icon so its longer side equals iconSize and the shorter side keeps the
			// aspect ratio, with integer division truncating the result. With iconSize 48, a 96x64
			// drawable becomes 48x32 and a 32x64 one becomes 24x48. A square one becomes 48x48
			// through the equality branch of the height test.
			int iconWidth = intrinsicWidth > intrinsicHeight ? iconSize : iconSize * intrinsicWidth / intrinsicHeight;
			int iconHeight = intrinsicWidth >= intrinsicHeight ? iconSize * intrinsicHeight / intrinsicWidth : iconSize;
			// Explicit bounds are needed because setCompoundDrawables, unlike the
			// WithIntrinsicBounds variant, draws the drawable at whatever bounds it already has.
			drawable.setBounds(new Rect(0, 0, iconWidth, iconHeight));
		}

		// paddingDP is passed unchanged as the gap between the icon and the text.
		mTvLeft.setCompoundDrawablePadding(paddingDP);
		mTvLeft.setText(text);
		mTvLeft.setCompoundDrawables(drawable, null, null, null);
		mTvLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		mTvLeft.setOnClickListener(clickListener);
	}

	public void bindRightView(int resId, String text, OnClickListener clickListener) {
		boolean visible = resId != 0 || !TextUtils.isEmpty(text);
		mTvRight.setText(text);
		mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		mTvRight.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		mTvRight.setOnClickListener(clickListener);
	}

	/*
     * 更加丰富的右侧header配置
     * text可为null，表示不显示文字
     * left和right相对称
     */
	public void bindRightViewInScale(int resId, int paddingDP, String text, OnClickListener clickListener) {
		boolean visible = resId != 0 || !TextUtils.isEmpty(text);
		Drawable drawable = resId != 0 ? ContextCompat.getDrawable(mContext, resId) : null;
		if (drawable != null) {
			int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.contract_simple_head_drawable_padding);
			int intrinsicWidth = drawable.getIntrinsicWidth();
			int intrinsicHeight = drawable.getIntrinsicHeight();
			// Uses the same sizing as the left variant, so with iconSize 48 a 64x96 drawable
			// becomes 32x48.
			int iconWidth = intrinsicWidth > intrinsicHeight ? iconSize : iconSize * intrinsicWidth / intrinsicHeight;
			int iconHeight = intrinsicWidth >= intrinsicHeight ? iconSize * intrinsicHeight / intrinsicWidth : iconSize;
			drawable.setBounds(new Rect(0, 0, iconWidth, iconHeight));
		}

		mTvRight.setCompoundDrawablePadding(paddingDP);
		mTvRight.setText(text);
		// The scaled drawable, or null when resId is 0, replaces any right icon set earlier.
		mTvRight.setCompoundDrawables(null, null, drawable, null);
		mTvRight.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		mTvRight.setOnClickListener(clickListener);
	}

}
