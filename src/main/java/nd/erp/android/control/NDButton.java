/*
 * Horizontal LinearLayout acting as a button, with an ImageView followed by a TextView, centered,
 * clickable and focusable. The XML constructor reads the icon and text-shadow attributes before
 * initControl builds the children, because initControl applies the shadow values when it creates
 * the TextView. The setters forward straight to the two child views.
 */
package nd.erp.android.control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nd.erp.android.library.R;

public class NDButton extends LinearLayout {
	private int textColor = -1;
	private int textSize = 15;
	private String text = "";
	private int iconResID = -1;
	private ImageView icon;
	private TextView txt;
	private float gap = 0;
	private int shadowColor = -1;
	private float shadowDx = 0;
	private float shadowDy = 0;
	private float shadowRadius = 0;
	
	public NDButton(Context context) {
		super(context);
		initControl();
	}
	
	public NDButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NDButton);
		// -1 stands for no icon; the check after initControl skips setting an image in that case.
		iconResID = a.getResourceId(R.styleable.NDButton_erp_icon, -1);
		shadowColor = a.getColor(R.styleable.NDButton_erp_shadowColor, -1);
		shadowDx = a.getDimension(R.styleable.NDButton_erp_shadowDx, 0);
		shadowDy = a.getDimension(R.styleable.NDButton_erp_shadowDy, 0);
		shadowRadius = a.getDimension(R.styleable.NDButton_erp_shadowRadius, 0);
		// The TypedArray is returned to its pool here and must not be read afterwards.
		a.recycle();
		// Has to run after the attributes are read, since it uses the shadow fields, and before
		// the icon is set, since it creates the ImageView.
		initControl();
		if (iconResID != -1) {
			this.icon.setImageResource(iconResID);
		}
	}

	private void initControl() {
		this.setClickable(true);
		this.setFocusable(true);
		this.setGravity(Gravity.CENTER);
		// The icon is added first, so it sits to the left of the text in the default horizontal
		// orientation.
		LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.icon = new ImageView(this.getContext());
		this.icon.setLayoutParams(sp);
		this.addView(this.icon);
		sp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.txt = new TextView(this.getContext());
		this.txt.setLayoutParams(sp);
		// With the one-argument constructor the radius is 0, so no shadow is drawn.
		this.txt.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		this.addView(this.txt);
	}
	
	public void setGap(float gap) {
		// The gap becomes the text's left padding, truncated to int, and the other three sides are
		// reset to 0; for example, 8.7 gives 8 pixels.
		this.txt.setPadding((int) gap, 0, 0, 0);
	}
	
	public void setIconLayoutParams(LinearLayout.LayoutParams lp) {
		this.icon.setLayoutParams(lp);
	}
	
	public void setIconResID(int iconResID) {
		this.iconResID = iconResID;
		this.icon.setImageResource(this.iconResID);
	}
	
	public void setText(String text) {
		this.txt.setText(text);
	}
	
	public void setTextColor(int color) {
		this.txt.setTextColor(color);
	}
	
	public void setTextColor(ColorStateList csl) {
		this.txt.setTextColor(csl);
	}
	
	public void setTextLayoutParams(LinearLayout.LayoutParams lp) {
		this.txt.setLayoutParams(lp);
	}
	
	public void setTextShadowLayer(float radius, float dx, float dy, int color) {
		this.txt.setShadowLayer(radius, dx, dy, color);
	}
	
	public void setTextSize(float size) {
		// TextView.setTextSize(float) takes the value in scaled pixels.
		this.txt.setTextSize(size);
	}
}
