/*
 * Extends ExpandableListView so every group starts expanded and child rows report swipe-left,
 * tap-open and close gestures to an OnListItemActionListener. The view installs its own
 * ExpandListViewTouchListener in the real touch-listener slot; that listener passes each event to
 * a GestureDetector, then to the list's own onTouchEvent, then to any caller-set OnTouchListener.
 * Horizontal scroll distance is added up per gesture and reported as push-left progress, and on up
 * or cancel it is compared with mTargetWidth to choose finish or cancel. dispatchTouchEvent and
 * the touch listener share the mProcessDown flag, so a global touch-down is still posted after an
 * up when the listener never received the matching down.
 */
package com.erp.android.common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.lang.ref.WeakReference;

import com.nd.erp.todo.common.GroupView;

public class NdExpandableListView extends ExpandableListView {
	/**
	 * Push distance in pixels that the absolute release distance must exceed for a swipe to finish
	 * rather than cancel; e.g. 200 finishes, 180 cancels.
	 */
	private int mTargetWidth = 180;
	/**
	 * One handler shared by all instances, bound to the looper of the thread that loads the class
	 * and used only for the delayed global touch-down post.
	 */
	private static final Handler HANDLER = new Handler();

	/**
	 * Group and child arguments are adapter indices; push callbacks also get the summed horizontal
	 * distance, which is positive when the finger moved left.
	 */
	public interface OnListItemActionListener {
		void onItemPushLeft(int groupPos, int childPos, int distanceX);

		void onItemPushFinish(int groupPos, int childPos, int distanceX);

		void onItemPushCancel(int groupPos, int childPos, int distanceX);

		void onItemOpen(int groupPos, int childPos);

		void onItemClose(int groupPos, int childPos);

		/**
		 * Fired on each down the internal listener sees, and 100 ms after an up whose down it did
		 * not see.
		 */
		void onGlobalTouchDown();
	}

	private OnListItemActionListener mListItemActionListener;
	/**
	 * The caller's touch listener is stored rather than installed, so the internal listener keeps
	 * the real slot and forwards events to this one.
	 */
	private OnTouchListener mOnTouchListener;
	/**
	 * Last plain scroll listener, kept so it can be chained behind a GroupView that is set later.
	 */
	private OnScrollListener mOnScrollListener;
	private GroupView mGroupView;

	/**
	 * Cleared on each down in dispatchTouchEvent and set by the internal listener when it handles
	 * that same down; read on up.
	 */
	private boolean mProcessDown;

	public NdExpandableListView(Context context) {
		super(context);
		this.init(context);
	}

	public NdExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public NdExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	ExpandListViewTouchListener mExpandListViewTouchListener;

	/**
	 * Clears mProcessDown before the super dispatch so the internal listener can set it during
	 * that same down. After an up that left it false, the global touch-down is posted with a 100
	 * ms delay rather than fired inline.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mProcessDown = false;
		}
		boolean ret = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP)
			if (!mProcessDown) {
				HANDLER.postDelayed(new Runnable() {

					@Override
					public void run() {
						mExpandListViewTouchListener.notifyGlobalTouchDown();
					}
				}, 100L);
			}
		return ret;
	}

	/**
	 * Uses super.setOnTouchListener because this class's own setOnTouchListener only stores the
	 * caller's listener.
	 */
	void init(Context context) {
		mExpandListViewTouchListener = new ExpandListViewTouchListener(getContext(), this);
		super.setOnTouchListener(mExpandListViewTouchListener);
	}

	/**
	 * Expands each group once when the adapter is set; groups added later are not expanded here,
	 * and a null adapter skips the loop.
	 */
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			int count = adapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				expandGroup(i);
			}
		}
	}

	public void setListItemActionListener(OnListItemActionListener listener) {
		mListItemActionListener = listener;
	}

	public void setOnTouchListener(OnTouchListener listener) {
		mOnTouchListener = listener;
	}

	/**
	 * Keeps a GroupView as the list's direct scroll listener and chains a plain listener behind
	 * it, whichever is set first; e.g. setting a plain listener L and then a GroupView G installs
	 * G and hands L to G. With no GroupView, a plain listener is installed directly.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		if (l instanceof GroupView) {
			mGroupView = (GroupView) l;
			super.setOnScrollListener(mGroupView);
			if (mOnScrollListener != null)
				mGroupView.setOnScrollListener(mOnScrollListener);
		} else {
			mOnScrollListener = l;
			if (mGroupView != null)
				mGroupView.setOnScrollListener(l);
			else
				super.setOnScrollListener(l);
		}
	}

	/**
	 * Turns raw touches into row-level swipe, open and close events while holding the list only
	 * through a weak reference. The open and push rows are remembered across events so the
	 * matching close, finish or cancel can be reported later.
	 */
	public static class ExpandListViewTouchListener implements GestureDetector.OnGestureListener, OnTouchListener {
		private GestureDetector mGestureDetector;
		private WeakReference<NdExpandableListView> mExpandableListView;
		/**
		 * Row last opened by a tap; it is closed on the next down.
		 */
		private int mOpenGroupPos = ListView.INVALID_POSITION;
		private int mOpenChildPos = ListView.INVALID_POSITION;
		/**
		 * Row last reported in a push-left; cleared once finish or cancel has been sent.
		 */
		private int mPushGroupPos = ListView.INVALID_POSITION;
		private int mPushChildPos = ListView.INVALID_POSITION;

		/**
		 * Scroll deltas summed over the current gesture; reset on down, up and cancel.
		 */
		private int mDistanceX;
		private int mDistanceY;
		/**
		 * Flat list position where the current gesture began; set to INVALID_POSITION on down, up
		 * and cancel, and looked up again on the first horizontal change.
		 */
		private int mMotionPos;

		public ExpandListViewTouchListener(Context context, NdExpandableListView expandableListView) {
			this.mGestureDetector = new GestureDetector(context, this);
			this.mExpandableListView = new WeakReference<NdExpandableListView>(expandableListView);
		}

		/**
		 * Each down first closes the row opened by the last tap, if any. Returning true lets the
		 * detector go on to report scrolls and taps.
		 */
		@Override
		public boolean onDown(MotionEvent ev) {
			notifyClose(mOpenGroupPos, mOpenChildPos);
			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {

		}

		/**
		 * Maps the tap point to a packed position. Only child rows open, because a group header or
		 * an empty area gives an invalid child index.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			NdExpandableListView expandableListView = mExpandableListView.get();
			int pos = expandableListView.pointToPosition((int) ev.getX(), (int) ev.getY());
			int groupPos = ExpandableListView.getPackedPositionGroup(expandableListView.getExpandableListPosition(pos));
			int childPos = ExpandableListView.getPackedPositionChild(expandableListView.getExpandableListPosition(pos));
			if (ListView.INVALID_POSITION != childPos && ListView.INVALID_POSITION != groupPos) {
				notifyOpen(groupPos, childPos);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			NdExpandableListView expandableListView = mExpandableListView.get();
			// Snapshot so that a push notification goes out only when the horizontal distance
			// actually changes.
			int lastX = mDistanceX;
			// Detector deltas are the previous point minus the current one, so leftward motion
			// adds positive X.
			mDistanceY += distanceY;
			mDistanceX += distanceX;
			int slop = ViewConfiguration.get(expandableListView.getContext()).getScaledTouchSlop();
			// Horizontal distance is set to zero whenever the running total is below the touch
			// slop, and whenever vertical travel exceeds it by more than 30 pixels; e.g. with a
			// slop of 16, a running X of 40 against a Y of 75 becomes 0, but against a Y of 60 it
			// stays 40.
			if (mDistanceX < slop) {
				mDistanceX = 0;
			} else {
				if (Math.abs(mDistanceX) + 30 < Math.abs(mDistanceY)) {
					mDistanceX = 0;
				}
			}
			if (mDistanceX != lastX) {
				int curPos = expandableListView.pointToPosition((int) e2.getX(), (int) e2.getY());
				int pos;
				// The start row is found from the gesture's first event once per gesture and then
				// reused, so the push stays on the row where the finger went down even if the
				// finger drifts onto another row.
				if (mMotionPos == ListView.INVALID_POSITION) {
					// With no first event, the current event's point is used as the start point.
					if (e1 == null) {
						System.err.println("MotionEvent e1 eq null");
						e1 = e2;
					}
					mMotionPos = expandableListView.pointToPosition((int) e1.getX(), (int) e1.getY());
					pos = mMotionPos;
				} else {
					pos = mMotionPos;
				}
				int groupPos = ExpandableListView.getPackedPositionGroup(expandableListView
						.getExpandableListPosition(pos));
				int childPos = ExpandableListView.getPackedPositionChild(expandableListView
						.getExpandableListPosition(pos));
				// Both branches report on the start row. A negative total from a rightward drag is
				// clamped to zero before it is reported.
				if (pos == curPos) {
					if (ListView.INVALID_POSITION != childPos && ListView.INVALID_POSITION != groupPos) {
						if (mDistanceX < 0) {
							mDistanceX = 0;
						}
						notifyItemPushLeft(groupPos, childPos, mDistanceX);
					}
				} else {
					if (ListView.INVALID_POSITION != childPos && ListView.INVALID_POSITION != groupPos) {
						if (mDistanceX < 0) {
							mDistanceX = 0;
						}
						notifyItemPushLeft(groupPos, childPos, mDistanceX);
					}
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent ev) {

		}

		/**
		 * Flings are not consumed; release is handled in onTouch.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		/**
		 * Runs the detector first so onDown and onScroll update state before this method reads or
		 * resets it. The list's own onTouchEvent gives the return value so normal scrolling and
		 * clicks continue; the caller's listener sees every event, but its result is ignored.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent ev) {
			this.mGestureDetector.onTouchEvent(ev);
			NdExpandableListView expandableListView = mExpandableListView.get();
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				notifyGlobalTouchDown();
				expandableListView.mProcessDown = true;
			}
			boolean eat = expandableListView.onTouchEvent(ev);
			if (expandableListView.mOnTouchListener != null) {
				expandableListView.mOnTouchListener.onTouch(view, ev);
			}
			// On release the push finishes only if its absolute distance exceeds mTargetWidth,
			// otherwise it cancels. Both are skipped when no row was pushed, and the gesture state
			// then resets.
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				if (Math.abs(mDistanceX) > expandableListView.mTargetWidth) {
					notifyItemPushLeftFinish(mPushGroupPos, mPushChildPos, mDistanceX);
				} else {
					notifyItemPushLeftCancel(mPushGroupPos, mPushChildPos, mDistanceX);
				}
				mDistanceY = 0;
				mDistanceX = 0;
				mMotionPos = ListView.INVALID_POSITION;
			} else {
				// A down also resets gesture state, after the detector has already run onDown for
				// it.
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					mDistanceY = 0;
					mDistanceX = 0;
					mMotionPos = ListView.INVALID_POSITION;
				}
			}

			return eat;
		}

		/**
		 * Calls the listener's global touch-down hook only when a listener is set.
		 */
		void notifyGlobalTouchDown() {
			NdExpandableListView expandableListView = mExpandableListView.get();
			if (expandableListView.mListItemActionListener != null) {
				expandableListView.mListItemActionListener.onGlobalTouchDown();
			}
		}

		/**
		 * Records the row so the release in onTouch can report finish or cancel for it.
		 */
		void notifyItemPushLeft(int groupPos, int childPos, int distanceX) {
			this.mPushGroupPos = groupPos;
			this.mPushChildPos = childPos;
			NdExpandableListView expandableListView = mExpandableListView.get();
			if (expandableListView.mListItemActionListener != null) {
				expandableListView.mListItemActionListener.onItemPushLeft(groupPos, childPos, distanceX);
			}
		}

		/**
		 * Does nothing when no push row is recorded. After notifying, it clears the row so a later
		 * release cannot report it again.
		 */
		void notifyItemPushLeftFinish(int groupPos, int childPos, int distanceX) {
			if (ListView.INVALID_POSITION != groupPos && ListView.INVALID_POSITION != childPos) {
				NdExpandableListView expandableListView = mExpandableListView.get();
				if (expandableListView.mListItemActionListener != null) {
					expandableListView.mListItemActionListener.onItemPushFinish(groupPos, childPos, distanceX);
				}
				mPushGroupPos = ListView.INVALID_POSITION;
				mPushChildPos = ListView.INVALID_POSITION;
			}
		}

		/**
		 * Same guard and clearing as the finish path, but reports a cancel.
		 */
		void notifyItemPushLeftCancel(int groupPos, int childPos, int distanceX) {
			if (ListView.INVALID_POSITION != groupPos && ListView.INVALID_POSITION != childPos) {
				NdExpandableListView expandableListView = mExpandableListView.get();
				if (expandableListView.mListItemActionListener != null) {
					expandableListView.mListItemActionListener.onItemPushCancel(groupPos, childPos, distanceX);
				}
				mPushGroupPos = ListView.INVALID_POSITION;
				mPushChildPos = ListView.INVALID_POSITION;
			}
		}

		/**
		 * Remembers the opened row so the next onDown can close it.
		 */
		void notifyOpen(int groupPos, int childPos) {
			this.mOpenGroupPos = groupPos;
			this.mOpenChildPos = childPos;
			NdExpandableListView expandableListView = mExpandableListView.get();
			if (expandableListView.mListItemActionListener != null) {
				expandableListView.mListItemActionListener.onItemOpen(groupPos, childPos);
			}
		}

		/**
		 * Ignored when nothing is open; clearing the open row ensures each open is closed only
		 * once.
		 */
		void notifyClose(int groupPos, int childPos) {
			if (ListView.INVALID_POSITION != groupPos && ListView.INVALID_POSITION != childPos) {
				NdExpandableListView expandableListView = mExpandableListView.get();
				if (expandableListView.mListItemActionListener != null) {
					expandableListView.mListItemActionListener.onItemClose(groupPos, childPos);
				}
				mOpenGroupPos = ListView.INVALID_POSITION;
				mOpenChildPos = ListView.INVALID_POSITION;
			}
		}
	}

}
