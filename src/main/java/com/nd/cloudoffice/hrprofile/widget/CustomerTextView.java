/*
 * Shows a form row with a required-field marker, a title and a value text whose right-hand
 * drawable acts as a button. initView inflates the layout and registers drawableRightListener on
 * the XTextView before any attributes are read. It then styles the title and value from XML
 * attributes when they exist. Callers set the value with setContent and read it back through
 * getResultContent, which removes the hint string. Clicks on the right-hand drawable reach
 * OnRightClickListener with this whole widget as the view.
 */
package com.nd.cloudoffice.hrprofile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.widget.XTextView;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.sdp.imapp.fix.Hack;

public class CustomerTextView extends LinearLayout {

	private Context mContext;
	private TextView mIsMust;
	private TextView mTitle;
	private XTextView mSelect;
	
	private String titleLable;
	private float titleTextSize;
	private float contentTextSize;
	private int titleTextColor;
	private int contentTextColor;
	private boolean isMust;
	
	public CustomerTextView(Context context) {
		super(context);
		this.mContext = context;
		// Without attributes, the title and value keep the layout's own styling, but
		// right-drawable clicks are still relayed because that listener is set before the attrs
		// check.
		initView(null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public CustomerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView(attrs);
	}

	public CustomerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		View.inflate(mContext, R.layout.hrprofile_customer_text_view, this);
		mIsMust = (TextView) findViewById(R.id.text_is_must);
		mTitle = (TextView) findViewById(R.id.text_title);
		mSelect = (XTextView) findViewById(R.id.text_select);
		// Registered outside the attrs check, so this relay works for every constructor.
		mSelect.setDrawableRightListener(drawableRightListener);
		if (attrs != null) {
			TypedArray h = getContext().obtainStyledAttributes(attrs,
					R.styleable.HrProFile_CustomerEditText);
			titleLable = h.getString(R.styleable.HrProFile_CustomerEditText_title_lable);
			// Both sizes are read in pixels and applied with COMPLEX_UNIT_PX, so the fallback 16
			// means 16 pixels.
			titleTextSize =h.getDimension(R.styleable.HrProFile_CustomerEditText_title_textSize,16);
			contentTextSize = h.getDimension(R.styleable.HrProFile_CustomerEditText_content_textSize,16);
			titleTextColor = h.getColor(R.styleable.HrProFile_CustomerEditText_title_textColor,0xff999999);
			contentTextColor = h.getColor(R.styleable.HrProFile_CustomerEditText_content_textColor,0xff30a2f1);
			isMust = h.getBoolean(R.styleable.HrProFile_CustomerEditText_isMust, false);
			// No read from h may come after it is recycled.
			h.recycle();
			
			if(isMust){
				mIsMust.setVisibility(View.VISIBLE);
			}else{
				mIsMust.setVisibility(View.GONE);
			}
			
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			mTitle.setTextColor(titleTextColor);
			mTitle.setText(titleLable);
			mSelect.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
			mSelect.setTextColor(contentTextColor);
			
		}
		
		
	}
	
	/**
	 * Set title
	 *
	 * @param resid
	 */
	public void setTitle(int resid) {
		mTitle.setText((String) this.mContext.getText(resid));
	}

	/**
	 * Set Title
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		mTitle.setText(title);
	}
	
	/**
	 * 设置单选文本框显示内容（字符串资源）
	 * @param resid
	 */
	public void setContent(int resid){
		mSelect.setText((String) this.mContext.getText(resid));
	}
	/**
	 * 设置单选文本框显示内容
	 * @param content
	 */
	public void setContent(String content){
		// Null or empty content is ignored, so this method cannot clear the value text.
		if(!TextUtils.isEmpty(content)){
			mSelect.setText(content);
		}
	}
	/**
	 * 得到单选文本框内容
	 */
	public String getResultContent(){
		// Every occurrence of the hint resource string is removed from the text. For example, if
		// the text equals the hint exactly, the result is an empty string; an empty text is
		// returned as is.
		String content = mSelect.getText().toString();
		if(!TextUtils.isEmpty(content)){
			content = content.replace(getResources().getString(R.string.hrprofile_text_hint), "");
		}
		return content;
	}
	
	/**
	 * when the must select is true,show the star
	 * @param isMust
	 */
	public void setIsMust(Boolean isMust){
		if(isMust){
			mIsMust.setVisibility(View.VISIBLE);
		}else{
			mIsMust.setVisibility(View.GONE);
		}
	}
	
	
	
	public interface OnRightClickListener{
		/**
		 * 点击事件
		 */
		void onClick(View view);
	}
	
	private OnRightClickListener mOnRightClickListener;
	
	public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
		this.mOnRightClickListener = onRightClickListener;
	}
	
	/**
	 * Passes CustomerTextView.this rather than the XTextView that was tapped, so listeners receive
	 * the whole row. With no listener registered, the tap is dropped.
	 */
	private XTextView.DrawableRightListener drawableRightListener = new XTextView.DrawableRightListener(){
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		   
	    @Override
	    public void onDrawableRightClick(View view) {
	    	if(mOnRightClickListener!=null){
	    		mOnRightClickListener.onClick(CustomerTextView.this);
			}
	    }
		
	};

}
