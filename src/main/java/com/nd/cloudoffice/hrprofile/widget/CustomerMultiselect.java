/*
 * Builds a form row made of a required-field marker, a title and a tag list in which several tags
 * can be checked, and passes tag clicks on to one outside listener. Each constructor inflates the
 * row layout into this LinearLayout. When XML attributes are given, it also styles the title, sets
 * the marker's visibility and sets up the tag list. Callers then supply tags through setDatas and
 * register an OnTagClickListener. A click in the inner list reaches onTagClickListener, which
 * reads the tag's id, title and checked state and hands them on together with the tag.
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

public class CustomerMultiselect extends LinearLayout {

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
	 * Starts empty. setDatas replaces it with the caller's own list object, which is the same
	 * object handed to the tag view.
	 */
	private List<Tag> mTagList=new ArrayList<Tag>();

	public CustomerMultiselect(Context context) {
		super(context);
		this.mContext = context;
		// No attributes are passed here, so initView only inflates and finds the children. The
		// styling, tag-list settings and tag-click forwarding in its attrs block are not applied.
		initView(null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public CustomerMultiselect(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView(attrs);
	}

	public CustomerMultiselect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView(attrs);
	}

	/**
	 * Inflating with this view as root makes the row's children children of this LinearLayout, so
	 * the findViewById lookups below only work after the inflate.
	 */
	private void initView(AttributeSet attrs) {
		View.inflate(mContext, R.layout.hrprofile_customer_multiselect_view, this);
		mIsMust = (TextView) findViewById(R.id.text_is_must);
		mTitle = (TextView) findViewById(R.id.text_title);
		mTagListView = (NDTagListView) findViewById(R.id.tagview);

		// Everything in this block, including the tag-click forwarding, runs only when attributes
		// exist, as when the view is declared in XML.
		if (attrs != null) {
			TypedArray h = getContext().obtainStyledAttributes(attrs,
					R.styleable.HrProFile_CustomerEditText);
			titleLable = h.getString(R.styleable.HrProFile_CustomerEditText_title_lable);
			// getDimension returns pixels, which is why the title size is later applied with
			// COMPLEX_UNIT_PX. The fallback 16 therefore means 16 pixels, not 16 sp.
			titleTextSize =h.getDimension(R.styleable.HrProFile_CustomerEditText_title_textSize,16);
			contentTextSize = h.getDimension(R.styleable.HrProFile_CustomerEditText_content_textSize,16);
			titleTextColor = h.getColor(R.styleable.HrProFile_CustomerEditText_title_textColor,0xff999999);
			contentTextColor = h.getColor(R.styleable.HrProFile_CustomerEditText_content_textColor,0xff999999);
			isMust = h.getBoolean(R.styleable.HrProFile_CustomerEditText_isMust, false);
			isGravityRight = h.getBoolean(R.styleable.HrProFile_CustomerEditText_isGravityRight, false);
			// The TypedArray is recycled right after the last read, so no read from h may be added
			// below this line.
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
			// The tag list starts in multi-check mode with deleting turned off. Only
			// setDatas(true, list) switches it to single-check.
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
		// A null list is ignored and the tags already shown stay in place.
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
			// Passing false does not switch back to multi-check; the mode stays as it was.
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
	 * Receives the clicked Tag together with its id, title and checked flag, all read from that
	 * same tag at click time.
	 */
	public interface OnTagClickListener{
		void onTagClick(Tag tag,int selectId,String selectName,boolean isChecked);
	}
	
	private OnTagClickListener mOnTagClickListener;
	
	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.mOnTagClickListener = onTagClickListener;
	}
	
	/**
	 * Adapts the inner NDTagListView callback to this widget's own listener. If no listener has
	 * been registered, the click is dropped.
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
				mOnTagClickListener.onTagClick(mTag, id, name,isChecked);
			}
	    }
		
	};

}
