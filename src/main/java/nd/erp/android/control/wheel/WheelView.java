/*
 * Shows five adapter items in a vertical LinearLayout, centred on currentItem. Every child view is
 * rebuilt from the adapter whenever the adapter, the current item or any style setting changes.
 * Touch drags go through setCurrentItem, which clamps or wraps the index before notifying the
 * changing listeners. In a non-cyclic wheel, slots outside the range become blank views, so the
 * current item always stays in the middle slot.
 */
package nd.erp.android.control.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the current item in the middle, its neighbours above and below. Dragging
 * moves the choice by one item per item height; a cyclic wheel wraps at its ends.
 */
public class WheelView extends LinearLayout {

	/**
	 * VISIBLE_ITEMS / 2 = 2 items sit on each side of the current one.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter adapter;
	/**
	 * Index into the adapter; setViewAdapter and setCurrentItem keep it within the adapter's
	 * range.
	 */
	private int currentItem;
	private boolean cyclic;
	private int itemPadding;
	/**
	 * Y of the touch at the point where the last whole item step was counted during a drag.
	 */
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/** Text colours by distance from the current item; the last one serves the rest. */
	private int[] textColors;
	private int currentTextSize;
	private int otherTextSize;
	/** Whether the items off the middle fade, and the colours of the fade from the edge in. */
	private boolean shadowEnabled = true;
	private int[] shadowColors;

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// Pulls the current item back into range when the new adapter is shorter; an empty adapter
		// gives 0.
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		rebuild();
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		rebuild();
	}

	public void setPadding(int padding) {
		this.itemPadding = padding;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			// Wraps in both directions: with 10 items, -1 gives 9 and 12 gives 2.
			index = ((index % count) + count) % count;
		} else {
			// Clamps to the ends, so with 10 items, -3 gives 0 and 15 gives 9.
			index = Math.max(0, Math.min(count - 1, index));
		}
		// Listeners fire only on a real change, after the views have been rebuilt.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuild();
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
	}

	/** Moves to the item; the wheel shows the move at once. */
	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	public void setShadowEnabled(boolean enabled) {
		this.shadowEnabled = enabled;
		rebuild();
	}

	public void setShadowColors(int[] colors) {
		this.shadowColors = colors;
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void setTextColor(int... colors) {
		this.textColors = colors;
		rebuild();
	}

	/** Text sizes in sp of the current item and of the others. */
	public void setTextSize(int current, int other) {
		this.currentTextSize = current;
		this.otherTextSize = other;
		rebuild();
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			// Non-cyclic slots before 0 or past the end keep their raw index; the text adapters
			// return null for them, which becomes an empty view below.
			int index = cyclic && count > 0 ? ((i % count) + count) % count : i;
			View item = adapter.getItem(index, null, this);
			if (item == null) {
				item = new View(getContext());
			}
			item.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
			// With shadows on, every item except the current one is drawn at 40% opacity.
			item.setAlpha(i == currentItem || !shadowEnabled ? 1f : 0.4f);
			if (i != currentItem && shadowEnabled && shadowColors != null && shadowColors.length > 0) {
				// The colour index is 2 minus the distance, so the outer items (distance 2) take
				// colors[0] and the neighbours take colors[1], capped at the array's last entry.
				item.setBackgroundColor(shadowColors[Math.min(VISIBLE_ITEMS / 2 - Math.abs(i - currentItem), shadowColors.length - 1)]);
			}
			if (i == currentItem) {
				// The middle item always gets this light blue, and it is set after any shadow
				// colour.
				item.setBackgroundColor(Color.rgb(0xDD, 0xEE, 0xFF));
			}
			// Distance 0 takes colors[0] and distance 1 takes colors[1]; with only two colours,
			// distance 2 reuses colors[1].
			if (item instanceof TextView && textColors != null && textColors.length > 0) {
				((TextView) item).setTextColor(textColors[Math.min(Math.abs(i - currentItem), textColors.length - 1)]);
			}
			// A current size of 0 keeps the text size the adapter set.
			if (item instanceof TextView && currentTextSize > 0) {
				((TextView) item).setTextSize(TypedValue.COMPLEX_UNIT_SP, i == currentItem ? currentTextSize : otherTextSize);
			}
			// Height 0 with weight 1 gives each of the five slots a fifth of the wheel's height.
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// At least 1, so a wheel with no height yet does not divide by zero.
		int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging up makes the steps positive and moves to later items. For example, 130 px
			// up with 50 px items truncates to 2 steps.
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				// Only the whole steps used are taken off lastY, so the leftover 30 px counts
				// toward the next step.
				lastY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
