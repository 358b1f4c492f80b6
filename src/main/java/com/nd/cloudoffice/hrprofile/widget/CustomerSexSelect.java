/*
 * Builds a form row made of a required-field marker, a title and a tag list, and passes tag clicks
 * to one outside listener as plain values. Construction inflates its own layout into this
 * LinearLayout. Only when XML attributes are present does it style the title, show or hide the
 * marker, and set the tag list to multi-check with forwarding. Tags arrive through setDatas,
 * optionally switching to single-check. The callback gives the id, title and checked state, but
 * not the Tag itself.
 */
package com.nd.cloudoffice.hrprofile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.android.cloudoffice.tagGroup.TagView;
import com.nd.android.cloudoffice.widget.NDTagListView;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CustomerSexSelect extends LinearLayout {

	private Context mContext;
	private TextView mIsMust;
	private TextView mTitle;
	private NDTagListView mTagListView;
	
	private String titleLable;
	private float titleTextSize;
	private float contentTextSize;
	private int titleTextColor;
	private int contentTextColor;
	private boolean isMust;
	private boolean isGravityRight;
	/**
	 * Empty until setDatas stores the caller's list object here; that same object is what the tag
	 * view receives.
	 */
	private List<Tag> mTagList=new ArrayList<Tag>();

	public CustomerSexSelect(Context context) {
		super(context);
		this.mContext = context;
		// With null attributes, initView skips its whole attrs block, so a view built this way has
		// no tag-click forwarding and no title styling.
		initView(null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public CustomerSexSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView(attrs);
	}

	public CustomerSexSelect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView(attrs);
	}

	/**
	 * The child lookups depend on the inflate having attached the layout to this view first.
	 */
	private void initView(AttributeSet attrs) {
		View.inflate(mContext, R.layout.hrprofile_customer_sexselect_view, this);
		mIsMust = (TextView) findViewById(R.id.text_is_must);
		mTitle = (TextView) findViewById(R.id.text_title);
		mTagListView = (NDTagListView) findViewById(R.id.tagview);

		// Styling, tag-list modes and the click bridge are all set only inside this check.
		if (attrs != null) {
			TypedArray h = getContext().obtainStyledAttributes(attrs,
					R.styleable.HrProFile_CustomerEditText);
			titleLable = h.getString(R.styleable.HrProFile_CustomerEditText_title_lable);
			// Sizes come back in pixels and are applied as COMPLEX_UNIT_PX, so the fallback 16
			// means 16 pixels.
			titleTextSize =h.getDimension(R.styleable.HrProFile_CustomerEditText_title_textSize,16);
			contentTextSize = h.getDimension(R.styleable.HrProFile_CustomerEditText_content_textSize,16);
			titleTextColor = h.getColor(R.styleable.HrProFile_CustomerEditText_title_textColor,0xff999999);
			contentTextColor = h.getColor(R.styleable.HrProFile_CustomerEditText_content_textColor,0xff999999);
			isMust = h.getBoolean(R.styleable.HrProFile_CustomerEditText_isMust, false);
			isGravityRight = h.getBoolean(R.styleable.HrProFile_CustomerEditText_isGravityRight, false);
			// Recycled after its last use; reading h after this point is not allowed.
			h.recycle();
			
			if(isMust){
				mIsMust.setVisibility(View.VISIBLE);
			}else{
				mIsMust.setVisibility(View.GONE);
			}
			
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			mTitle.setTextColor(titleTextColor);
			mTitle.setText(titleLable);
			mTagListView.setTagViewTextColorRes(R.color.hrprofile_filter_tag_color);
			// Multi-check is the starting mode. The two-argument setDatas is the only place that
			// changes it.
			mTagListView.setSignleCheckMode(false);
			mTagListView.setDeleteMode(false);
			mTagListView.setOnTagClickListener(onTagClickListener);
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
	 * 设置多选标签容器的数据
	 * @param mTagList
	 */
	public void setDatas(List<Tag> mTagList){
		// Null input leaves the current tags and the stored list unchanged.
		if(mTagList!=null){
			this.mTagList = mTagList;
			mTagListView.setTags(this.mTagList,true);
		}
	}
	
	/**
	 * 设置多选标签容器的数据
	 * @param isSingle 是否为单选模式（true：单选）
	 * @param mTagList
	 */
	public void setDatas(boolean isSingle,List<Tag> mTagList){
		if(mTagList!=null){
			// False keeps whatever mode is active rather than restoring multi-check.
			if(isSingle){
				mTagListView.setSignleCheckMode(true);
			}
			this.mTagList = mTagList;
			mTagListView.setTags(this.mTagList,true);
		}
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
	
	/**
	 * Read-only mode; currently has no effect.
	 * @param isReadOnly
	 */
	public void setIsReadOnly(Boolean isReadOnly){
		if(isReadOnly){
		}
	}
	
	/**
	 * Receives only the clicked tag's id, title and checked flag.
	 */
	public interface OnTagClickListener{
		void onTagClick(int selectId,String selectName,boolean isChecked);
	}
	
	private OnTagClickListener mOnTagClickListener;
	
	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.mOnTagClickListener = onTagClickListener;
	}
	
	/**
	 * Reads the clicked tag's values and forwards them; without a registered listener nothing
	 * happens.
	 */
	private NDTagListView.OnTagClickListener onTagClickListener = new NDTagListView.OnTagClickListener(){
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	   
	    @Override
	    public void onTagClick(TagView view,Tag mTag) {
	    	int id = mTag.getId();
			String name = mTag.getTitle();
			boolean isChecked = mTag.isChecked();
	    	if(mOnTagClickListener!=null){
				mOnTagClickListener.onTagClick(id, name,isChecked);
			}
	    }
		
	};

}
