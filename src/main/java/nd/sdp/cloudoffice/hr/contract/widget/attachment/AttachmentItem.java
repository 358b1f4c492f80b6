/*
 * Makes a RelativeLayout square: it takes its width from the width measure spec and then lays out
 * its children with both sides fixed to that width.
 */
package nd.sdp.cloudoffice.hr.contract.widget.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AttachmentItem extends RelativeLayout
{

	public AttachmentItem(Context context)
	{
		super(context);
	}

	public AttachmentItem(Context context,AttributeSet attrs)
	{
		super(context,attrs);
	}

	public AttachmentItem(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
		int width = getDefaultSize(0,widthMeasureSpec);
		int height = getDefaultSize(0,heightMeasureSpec);
		setMeasuredDimension(width,height);
		//获取宽-单位为px
		int width2 = getMeasuredWidth();
		//获取高-单位为px
		int height2 = getMeasuredHeight();
		//让宽高相等
		int childWidthSize = width2;
		int childHeightSize = height2;
		// For example, a 200 px width spec gives width and height specs of 200 px EXACTLY, so the
		// item is 200 by 200 whatever height it is offered.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);

	}


}
