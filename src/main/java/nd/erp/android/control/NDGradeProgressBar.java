/*
 * A horizontal progress bar with a text label drawn over it, both built in code inside a
 * FrameLayout. Each constructor stores the context before initViews, which needs it to create the
 * two children. The setters then forward straight to the bar or the label.
 */
package nd.erp.android.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class NDGradeProgressBar extends FrameLayout{

	private ProgressBar progressBar;
	private TextView textView;
	private String text = "";
	private int textColor = Color.WHITE;
	private float textSize = 15;
	private Context context;

	public NDGradeProgressBar(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public NDGradeProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews()
	{
		progressBar = new ProgressBar(context,null, android.R.attr.progressBarStyleHorizontal);
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		progressBar.setLayoutParams(layout);
		// With a max of 100, setProgress takes a percentage, and ProgressBar clamps values outside
		// 0..100.
		progressBar.setMax(100);
		this.addView(progressBar);
		
		textView = new TextView(context);
		// The label is added after the bar, so FrameLayout draws it on top. With only vertical
		// gravity it sits at the left edge, and the -2 top margin lifts it two pixels.
		FrameLayout.LayoutParams layout1 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layout1.gravity = Gravity.CENTER_VERTICAL;
		layout1.setMargins(0, -2, 0, 0);
		textView.setLayoutParams(layout1);
		this.addView(textView);
	}

	public void setProgress(int progress)
	{
		progressBar.setProgress(progress);
	}

	public void setText(String text)
	{
		this.textView.setText(text);
	}

	public void setTextColor(int color)
	{
		this.textView.setTextColor(color);
	}

	/**
	 * The int goes to TextView.setTextSize, which reads it as scaled pixels (sp).
	 */
	public void setTextSize(int size)
	{
		this.textView.setTextSize(size);
	}
	
	/**
	 * Takes a drawable resource ID and replaces the bar's progress drawable with it.
	 */
	public void setBarBackground(int draw)
	{
		progressBar.setProgressDrawable(context.getResources().getDrawable(draw));
	}
}
