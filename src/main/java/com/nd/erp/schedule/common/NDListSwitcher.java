/*
 * Switches between list screens with paired animations and attaches a TMListAdapter to whichever
 * child is current. initSwitcher must run before any screen change, because it installs the view
 * factory and the four animation ids. After that, setViewData (or initSwitcher with data) replaces
 * the adapter on the current child. The index field counts forward and backward moves and is
 * overwritten by showScreenByIndex, and scroll-state changes flip the adapter's busy flag and
 * redraw the list.
 */
package com.nd.erp.schedule.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NDListSwitcher extends ViewSwitcher {
	
	private String[] dataNames;
	private int[] resNames;
	private int itemResID;
	/**
	 * Four animation resource ids: entries 0 and 1 are the in and out animations for forward
	 * moves, and entries 2 and 3 are for backward moves. An array shorter than four makes the
	 * screen changes fail with an index error.
	 */
	private int[] anims;
	private ListView view;
	private Context context;
	private int index = 0;
	private TMListAdapter listAdapter;
	private int itemCount;

	public NDListSwitcher(Context context) {
		super(context);
		this.context = context;
	}

	public NDListSwitcher(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
	}

	public int getIndex() {
		return this.index;
	}

	public ListView getView() {
		return view;
	}

	public void initSwitcher(ViewFactory factory, int[] anims,
			List<Map<String, Object>> data) {
		this.index = 0;
		setFactory(factory);
		this.anims = anims;
		view = (ListView) getCurrentView();
		if (data != null) {
			listAdapter = new TMListAdapter(context, data);
			view.setAdapter(listAdapter);
			view.setOnScrollListener(mScrollListener);
		}

	}

	/**
	 * Resets the adapter to not busy with mIndex 0 and redraws the list; does nothing while no
	 * adapter is attached.
	 */
	public void setFlagBusy() {
		if (listAdapter != null) {
			listAdapter.mBusy = false;
			listAdapter.mIndex = 0;
			listAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Unlike the no-argument form, this and setFlagItemCount expect an adapter to be attached
	 * already and throw a NullPointerException otherwise.
	 */
	public void setFlagBusy(boolean busy) {
		listAdapter.mBusy = busy;
	}

	public void setFlagItemCount(int count) {
		listAdapter.mIndex = count;
	}



	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener(){
		
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
		
		
		// Only touch scrolling marks the adapter busy; fling and idle both clear the flag, and the
		// list is redrawn after every state change.
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				setFlagBusy(true);
				break;
			}
			
			if (listAdapter!=null) {
				listAdapter.notifyDataSetChanged();
			}
		}

	};

	public void setItemCount(int count) {
		itemCount = count;
		
	}
	
	public void setTouchListener(View.OnTouchListener listener){
		this.setOnTouchListener(listener);
	}

	public void setViewData(List<Map<String, Object>> data) {
		// Null data becomes an empty list so the adapter can always report a size; the new adapter
		// replaces any earlier one, but only on the current child.
		if (data == null) {
			data = new ArrayList<Map<String, Object>>();
		}
		view = (ListView) getCurrentView();
		listAdapter = new TMListAdapter(context, data);
		view.setAdapter(listAdapter);
		view.setOnScrollListener(mScrollListener);
		listAdapter.notifyDataSetChanged();
	}


	public void showNextScreen() {
		this.index += 1;
		this.setInAnimation(AnimationUtils.loadAnimation(this.context,
				this.anims[0]));
		this.setOutAnimation(AnimationUtils.loadAnimation(this.context,
				this.anims[1]));
		this.showNext();
	}

	public void showPreviousScreen() {
		this.index -= 1;
		this.setInAnimation(AnimationUtils.loadAnimation(this.context,
				this.anims[2]));
		this.setOutAnimation(AnimationUtils.loadAnimation(this.context,
				this.anims[3]));
		this.showPrevious();
	}

	/**
	 * Moves one step toward the target and then stores the target. Backward animations are chosen
	 * only when the target is below the current index; an equal index also moves forward. For
	 * example, going from index 1 to 3 plays one forward animation and then sets index to 3.
	 */
	public void showScreenByIndex(int displayIndex) {
		if (displayIndex < this.index) {
			showPreviousScreen();
		} else {
			showNextScreen();
		}
		this.index = displayIndex;
	}
}
