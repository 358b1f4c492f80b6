/*
 * A RelativeLayout title bar that inflates a layout holding a left button, a title text and a
 * right button. It styles these from CoActivityTitle XML attributes and reports button clicks to
 * one TitleBtnCallback as ON_LEFT_CLICK_CALL_BACK or ON_RIGHT_CLICK_CALL_BACK. Every constructor
 * runs init, which inflates, finds the children, applies attributes and only then wires listeners,
 * because the touch-delegate choice depends on the visibility the attributes set. Showing, hiding
 * or enabling a button also adds or removes an enlarged touch area around it. By default, setting
 * the title ellipsizes it to the screen width left between the two button containers.
 */
package com.nd.cloudoffice.account.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.cloudoffice.account.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class UcActivityTitle extends RelativeLayout{
	private Button mBtnTitleLeft;
	private Button mBtnTitleRight;
	private boolean mbAnimateOver=true;
	private Context mContext;
	private final long duration=500;
	private RelativeLayout rlCommonActivityTitle;
	private TextView mTvTitleText;
	private TitleBtnCallback mTitleBtnCallback;
	/**
	 * Codes passed to onBtnClick to tell which button was pressed.
	 */
	public static final int ON_LEFT_CLICK_CALL_BACK=0x0101;
	public static final int ON_RIGHT_CLICK_CALL_BACK=0x0102;

	/**
	 * Shared by both buttons and dispatched by view id. Clicks are dropped while no callback is
	 * set.
	 */
	private OnClickListener mOnClickListener=new OnClickListener(){
		{
			if(Boolean.FALSE){
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View v){
			int id=v.getId();
			if(R.id.btnTitleLeft==id){
				if(mTitleBtnCallback!=null){
					mTitleBtnCallback.onBtnClick(ON_LEFT_CLICK_CALL_BACK);
				}
			}else if(R.id.btnTitleRight==id){
				if(mTitleBtnCallback!=null){
					mTitleBtnCallback.onBtnClick(ON_RIGHT_CLICK_CALL_BACK);
				}
			}
		}
	};

	public UcActivityTitle(Context context, AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		init(context,attrs,defStyle);
	}

	public UcActivityTitle(Context context,AttributeSet attrs){
		super(context,attrs);
		init(context,attrs,0);
	}

	public UcActivityTitle(Context context){
		super(context);
		init(context,null,0);
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	private void init(Context context,AttributeSet attrs,int defStyle){
		mContext=context;
		// attachToRoot is true, so the children join this view and the lookups in initView can
		// find them.
		LayoutInflater.from(context).inflate(R.layout.co_account_activity_title,this,true);
		initView();
		// attrs is null from the one-argument constructor, so each attribute read below falls back
		// to its default.
		TypedArray attributes=getContext().obtainStyledAttributes(attrs,
				R.styleable.CoActivityTitle,defStyle,0);
		initAttributes(attributes);
		// The array is recycled straight after use and must not be read afterwards.
		attributes.recycle();
		// Must follow initAttributes, because it reads the visibility set there.
		initEvent();
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void initAttributes(TypedArray attributes){
		Resources resources=mContext.getResources();
		// Height and width both default to the same dimension resource when their attribute is
		// absent.
		final int defaultHeight=resources
				.getDimensionPixelSize(R.dimen.co_account_dip_size_25);
		final int defaultLength=resources
				.getDimensionPixelSize(R.dimen.co_account_dip_size_25);
		// An absent show attribute counts as false, so the button is GONE and takes no layout
		// space.
		boolean showLeftBtn=attributes.getBoolean(
				R.styleable.CoActivityTitle_co_account_showLeftBtn,
				false);
		if(showLeftBtn){
			mBtnTitleLeft.setVisibility(View.VISIBLE);
		}else{
			mBtnTitleLeft.setVisibility(View.GONE);
		}
		String titleText=attributes.getString(
				R.styleable.CoActivityTitle_co_account_titleText);
		if(titleText==null){
			titleText="";
		}
		mTvTitleText.setText(titleText);
		// -1 marks an absent resource, so only ids of 0 or more replace the inflated background.
		int titleTextBackground=attributes.getResourceId(
				R.styleable.CoActivityTitle_co_account_titleTextBackground,
				-1);
		if(titleTextBackground>=0){
			mTvTitleText.setBackgroundResource(titleTextBackground);
		}
		String leftBtnText=attributes.getString(
				R.styleable.CoActivityTitle_co_account_leftBtnText);
		if(!TextUtils.isEmpty(leftBtnText)){
			mBtnTitleLeft.setText(leftBtnText);
		}
		int leftBtnHeight;
		int leftBtnWidth;
		// getLayoutDimension also accepts match_parent or wrap_content, which arrive as negative
		// layout constants and are written to the params unchanged.
		if(attributes.hasValue(R.styleable.CoActivityTitle_co_account_leftBtnHeight)){
			leftBtnHeight=attributes.getLayoutDimension(
					R.styleable.CoActivityTitle_co_account_leftBtnHeight,
					defaultHeight);
		}else{
			leftBtnHeight=defaultHeight;
		}
		if(attributes.hasValue(R.styleable.CoActivityTitle_co_account_leftBtnWidth)){
			leftBtnWidth=attributes.getLayoutDimension(
					R.styleable.CoActivityTitle_co_account_leftBtnWidth,
					defaultLength);
		}else{
			leftBtnWidth=defaultLength;
		}
		// Edits the inflated layout params in place; no requestLayout call follows.
		mBtnTitleLeft.getLayoutParams().height=leftBtnHeight;
		mBtnTitleLeft.getLayoutParams().width=leftBtnWidth;
		int leftBtnBackground=attributes.getResourceId(
				R.styleable.CoActivityTitle_co_account_leftBtnBackground,
				-1);
		if(leftBtnBackground>=0){
			mBtnTitleLeft.setBackgroundResource(leftBtnBackground);
		}
		// Resolved through a ColorStateList so selectors work. If the id is not a colour resource,
		// the catch falls back to co_account_white.
		int leftBtnTextColor=attributes.getResourceId(
				R.styleable.CoActivityTitle_co_account_leftBtnTextColor,
				R.color.co_account_white);
		try{
			mBtnTitleLeft.setTextColor(getResources().getColorStateList(leftBtnTextColor));
		}catch(Resources.NotFoundException e){
			mBtnTitleLeft.setTextColor(getResources().getColor(R.color.co_account_white));
		}
		int titleBackground=attributes.getResourceId(
				R.styleable.CoActivityTitle_co_account_titleBackground,
				-1);
		if(titleBackground>=0){
			rlCommonActivityTitle.setBackgroundResource(titleBackground);
		}
		int titleTextColor=attributes.getResourceId(
				R.styleable.CoActivityTitle_co_account_titleTextColor,
				R.color.co_account_white);
		try{
			mTvTitleText.setTextColor(getResources().getColorStateList(titleTextColor));
		}catch(Resources.NotFoundException e){
			mTvTitleText.setTextColor(getResources().getColor(R.color.co_account_white));
		}
		// The right button is styled exactly like the left, with the same defaults.
		boolean showRightBtn=attributes.getBoolean(
				R.styleable.CoActivityTitle_co_account_showRightBtn,
				false);
		if(showRightBtn){
			mBtnTitleRight.setVisibility(View.VISIBLE);
		}else{
			mBtnTitleRight.setVisibility(View.GONE);
		}
		String rightBtnText=attributes.getString(
				R.styleable.CoActivityTitle_co_account_rightBtnText);
		if(!TextUtils.isEmpty(rightBtnText)){
			mBtnTitleRight.setText(rightBtnText);
		}
		int rightBtnHeight;
		int rightBtnWidth;
		if(attributes.hasValue(R.styleable.CoActivityTitle_co_account_rightBtnHeight)){
			rightBtnHeight=attributes.getLayoutDimension(
					R.styleable.CoActivityTitle_co_account_rightBtnHeight,
					defaultHeight);
		}else{
			rightBtnHeight=defaultHeight;
		}
		if(attributes.hasValue(R.styleable.CoActivityTitle_co_account_rightBtnWidth)){
			rightBtnWidth=attributes.getLayoutDimension(
					R.styleable.CoActivityTitle_co_account_rightBtnWidth,
					defaultLength);
		}else{
			rightBtnWidth=defaultLength;
		}
		mBtnTitleRight.getLayoutParams().height=rightBtnHeight;
		mBtnTitleRight.getLayoutParams().width=rightBtnWidth;
		int rightBtnBackground=attributes.getResourceId(
				R.styleable.CoActivityTitle_co_account_rightBtnBackground,
				-1);
		if(rightBtnBackground>=0){
			mBtnTitleRight.setBackgroundResource(rightBtnBackground);
		}
		int rightBtnTextColor=attributes.getResourceId(
				R.styleable.CoActivityTitle_co_account_rightBtnTextColor,
				R.color.co_account_white);
		try{
			mBtnTitleRight.setTextColor(getResources().getColorStateList(rightBtnTextColor));
		}catch(Resources.NotFoundException e){
			mBtnTitleRight.setTextColor(getResources().getColor(R.color.co_account_white));
		}
	}

	private void initEvent(){
		mBtnTitleLeft.setOnClickListener(mOnClickListener);
		// A delegate is posted only for a visible button. For a hidden one, any delegate on its
		// parent is cleared.
		if(mBtnTitleLeft.getVisibility()==View.VISIBLE){
			setLeftTouchDelegate(true);
		}else{
			setLeftTouchDelegate(false);
		}
		mBtnTitleRight.setOnClickListener(mOnClickListener);
		if(mBtnTitleRight.getVisibility()==View.VISIBLE){
			setRightTouchDelegate(true);
		}else{
			setRightTouchDelegate(false);
		}
	}

	private void initTitleText(String titleText){
		// UNSPECIFIED specs let each button container report its natural width, even before the
		// first layout pass.
		int w=View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h=View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		Resources r=mContext.getResources();
		float dimension=r.getDimension(R.dimen.co_account_dip_size_10);
		int leftDimension=(int)dimension;
		View llBtnLeftParent=(View)mBtnTitleLeft.getParent();
		llBtnLeftParent.measure(w,h);
		// Reserves the container width plus the margin on both sides. For example, a 100px
		// container with a 20px margin reserves 140px.
		int leftLength=2*leftDimension+llBtnLeftParent.getMeasuredWidth();
		View llBtnRightParent=(View)mBtnTitleRight.getParent();
		llBtnRightParent.measure(w,h);
		int rightLength=2*leftDimension+llBtnRightParent.getMeasuredWidth();
		DisplayMetrics dm=new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth=dm.widthPixels;
		// For example, a 1080px screen minus 140px on each side leaves 800px, and longer titles
		// are cut with a trailing ellipsis.
		int textWidth=screenWidth-leftLength-rightLength;
		TextPaint paint=mTvTitleText.getPaint();
		CharSequence str=TextUtils.ellipsize(
				titleText,paint,textWidth,
				TruncateAt.END);
		mTvTitleText.setText(str);
	}

	private void initTitleTextWithoutEllipsize(String titleText){
		mTvTitleText.setText(titleText);

	}

	private void initView(){
		rlCommonActivityTitle=this;
		mBtnTitleLeft=(Button)findViewById(R.id.btnTitleLeft);
		mTvTitleText=(TextView)findViewById(R.id.tvTitleText);
		mBtnTitleRight=(Button)findViewById(R.id.btnTitleRight);
		UcComponentUtils.dipToPx(mContext,10);

	}

	private boolean satisfyToAnimate(Context context){
		ActivityManager aManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> rti=aManager.getRunningTasks(1);
		for(RunningTaskInfo runningTaskInfo:rti){
			String topclass=runningTaskInfo.topActivity.getClassName();
			if(topclass.equals(mContext.getClass().getName())){
				return true;
			}else if(mContext instanceof Activity){
				Activity parent=((Activity)mContext).getParent();
				if(parent!=null){
					String parentClass=parent.getClass().getName();
					if(topclass.equalsIgnoreCase(parentClass)){
						return true;
					}
				}
			}
			break;
		}
		return false;
	}

	private void setLeftTouchDelegate(boolean enable){
		final View llBtnLeftParent=(View)mBtnTitleLeft.getParent();
		if(enable){
			// Posted so the hit rect is read after the parent has laid out the button; before that
			// the rect can be empty.
			llBtnLeftParent.post(new Runnable(){
				{
					if(Boolean.FALSE){
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run(){
					Rect rect=new Rect();
					mBtnTitleLeft.getHitRect(rect);
					// Widens the touchable area by 50px on every side, in the parent's
					// coordinates. A parent holds one delegate, so each call replaces the previous
					// one.
					rect.top-=50;
					rect.bottom+=50;
					rect.left-=50;
					rect.right+=50;
					TouchDelegate del=new TouchDelegate(rect,mBtnTitleLeft);
					llBtnLeftParent.setTouchDelegate(del);
				}
			});
		}else{
			// Setting null removes whatever delegate the parent holds.
			llBtnLeftParent.setTouchDelegate(null);
		}
	}

	private void setRightTouchDelegate(boolean enable){
		// Same as the left version, for the right button's container.
		final View llBtnRightParent=(View)mBtnTitleRight.getParent();
		if(enable){
			llBtnRightParent.post(new Runnable(){
				{
					if(Boolean.FALSE){
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run(){
					Rect rect=new Rect();
					mBtnTitleRight.getHitRect(rect);
					rect.top-=50;
					rect.bottom+=50;
					rect.left-=50;
					rect.right+=50;
					TouchDelegate del=new TouchDelegate(rect,mBtnTitleRight);
					llBtnRightParent.setTouchDelegate(del);
				}
			});
		}else{
			llBtnRightParent.setTouchDelegate(null);
		}
	}

	/**
	 * The delegate must go too; otherwise taps near the hidden button would still be routed to it.
	 */
	public void hideLeftBtn(){
		mBtnTitleLeft.setVisibility(View.GONE);
		setLeftTouchDelegate(false);
	}

	public void hideRightBtn(){
		mBtnTitleRight.setVisibility(View.GONE);
		setRightTouchDelegate(false);
	}

	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow(){

		super.onDetachedFromWindow();
	}


	public void setLeftBtnBackground(int resId){
		mBtnTitleLeft.setBackgroundResource(resId);
	}

	/**
	 * Disabling drops the enlarged area. Enabling posts a new one even if the button is GONE.
	 */
	public void setLeftBtnEnabel(boolean isEnable){
		mBtnTitleLeft.setEnabled(isEnable);
		setLeftTouchDelegate(isEnable);
	}

	public void setLeftBtnText(CharSequence charSequence){
		mBtnTitleLeft.setText(charSequence);
	}

	public void setLeftBtnTextColor(int colorId){
		// Takes a colour resource id, not a colour value, as do the other colour setters.
		mBtnTitleLeft.setTextColor(getResources().getColor(colorId));
	}

	public void setLeftBtnTextSize(int size){
		mBtnTitleLeft.setTextSize(UcComponentUtils.getDiminesSpValue(
				mContext,size));
	}

	public void setRightBtnBackground(int resId){
		mBtnTitleRight.setBackgroundResource(resId);
	}

	public void setRightBtnEnabel(boolean isEnable){
		mBtnTitleRight.setEnabled(isEnable);
		setRightTouchDelegate(isEnable);
	}

	public void setRightBtnText(CharSequence charSequence){
		mBtnTitleRight.setText(charSequence);
	}

	public void setRightBtnTextColor(int colorId){
		mBtnTitleRight.setTextColor(getResources().getColor(colorId));
	}

	public void setRightBtnTextSize(int size){
		mBtnTitleRight.setTextSize(UcComponentUtils.getDiminesSpValue(
				mContext,size));
	}

	public void setTitleBackgroundColor(int colorId){
		rlCommonActivityTitle.setBackgroundColor(mContext.getResources().getColor(colorId));
	}

	/**
	 * 设置title上按钮的点击回调
	 * @param titlebtncallback
	 */
	public void setTitleBtnCallback(TitleBtnCallback titlebtncallback){
		// Only one callback is held: a later call replaces it, and null stops click dispatch.
		mTitleBtnCallback=titlebtncallback;
	}


	public void setTitleMaxLength(int maxLength){
		// Replaces any existing filters on the title with this single length filter.
		mTvTitleText.setFilters(new InputFilter[]{new LengthFilterWithEllipsis(
				maxLength)});
	}

	public void setTitleText(int stringId){
		setTitleText(mContext.getString(stringId));
	}

	public void setTitleText(String str){
		// Null or empty input becomes an empty string before the width fitting in initTitleText.
		if(TextUtils.isEmpty(str)){
			str="";
		}
		initTitleText(str);
	}

	public void setTitleTextColor(int colorId){
		mTvTitleText.setTextColor(getResources().getColor(colorId));
	}

	public void setTitleTextWithoutEllipsize(int stringId){
		setTitleTextWithoutEllipsize(mContext.getString(stringId));
	}

	public void setTitleTextWithoutEllipsize(String str){
		if(TextUtils.isEmpty(str)){
			str="";
		}
		// No width fitting here, so a long title is limited only by the TextView's own layout.
		initTitleTextWithoutEllipsize(str);
	}

	public void setTitlebackgourndResource(int resId){
		rlCommonActivityTitle.setBackgroundResource(resId);
	}

	public void showLeftBtn(){
		// Showing also posts a fresh touch delegate, matching what initEvent does for buttons that
		// are visible at start.
		mBtnTitleLeft.setVisibility(View.VISIBLE);
		setLeftTouchDelegate(true);
	}

	public void showRightBtn(){
		mBtnTitleRight.setVisibility(View.VISIBLE);
		setRightTouchDelegate(true);
	}

	/**
	 * 回调设置
	 */
	public interface TitleBtnCallback{
		/**
		 * 按键回调
		 * @param callBackState
		 */
		void onBtnClick(int callBackState);
	}
}
