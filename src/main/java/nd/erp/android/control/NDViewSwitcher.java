/*
 * ViewSwitcher with four configurable animations (forward in and out, then backward in and out)
 * and a step counter. It holds any factory-made view and tracks the child currently on screen.
 */
package nd.erp.android.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

public class NDViewSwitcher extends ViewSwitcher {

	private int		  index;
	private View view;
	private final Context context;
	private int[] anims;
	
	public NDViewSwitcher(Context context) {
		super(context);
		this.context = context;
	}

	public NDViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public int getIndex() {
		return index;
	}
	
	public View getView() {
		return view;
	}
	
	public void initSwitcher(ViewFactory factory, int[] anims) {
		this.index = 0;
		this.anims = anims;
		this.setFactory(factory);	
		// Valid only after setFactory, which creates the children.
		this.view = this.getCurrentView();
	}
	
	public void setTouchListener(OnTouchListener listener) {
		this.setOnTouchListener(listener);
	}
	
	public void showNextScreen() {
		this.index ++;
		this.setInAnimation(AnimationUtils.loadAnimation(this.context, anims[0]));
		this.setOutAnimation(AnimationUtils.loadAnimation(this.context, anims[1]));
		this.showNext();
		// Refreshed after every switch so getView returns the child now shown.
		this.view = this.getCurrentView();
	}

	public void showPreviousScreen() {
		this.index --;
		this.setInAnimation(AnimationUtils.loadAnimation(this.context, anims[2]));
		this.setOutAnimation(AnimationUtils.loadAnimation(this.context, anims[3]));
		this.showPrevious();
		this.view = this.getCurrentView();
	}
	
	/**
	 * Takes a single step toward the target, forward when the index is equal, then stores the
	 * target as the index.
	 */
	public void showScreenByIndex(int index) {
		if (index < this.index) {
			this.showPreviousScreen();
		} else {
			this.showNextScreen();
		}
		this.index = index;
	}
}
