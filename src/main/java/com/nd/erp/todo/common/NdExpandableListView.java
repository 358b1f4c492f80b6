/*
 * Expandable list that opens every group when an adapter is set and turns horizontal drags, taps
 * and touch-downs on child rows into calls on an OnListItemActionListener. The list installs its
 * own ExpandListViewTouchListener as the real touch listener. That listener passes each event to a
 * GestureDetector, whose onDown, onScroll and onSingleTapUp drive the close, push and open
 * notifications. It then lets the list handle the event and forwards it to any listener the caller
 * set. The rows being pushed and opened are held in the touch listener between events, and an up
 * or cancel decides whether a push finished or was cancelled.
 */
package com.nd.erp.todo.common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

public class NdExpandableListView extends ExpandableListView {

    /**
     * Created in init by every constructor; dispatchTouchEvent also reaches it to post the delayed
     * global touch notification.
     */
    ExpandListViewTouchListener mExpandListViewTouchListener;
    /**
     * Receives all item callbacks; while null, touches are still tracked but nothing is reported.
     */
    private OnListItemActionListener mListItemActionListener;
    /**
     * Shared by all instances and used only to run the global touch notification 100 ms after an
     * up.
     */
    private static final Handler HANDLER = new Handler();

    public NdExpandableListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NdExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NdExpandableListView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Cleared on each down in dispatchTouchEvent and set again by the touch listener when it sees
     * that down, so at the up it tells whether onTouch ran for this gesture.
     */
    private boolean mProcessDown;
    /**
     * Caller's touch listener, kept here because setOnTouchListener is overridden; onTouch calls
     * it after the list has handled the event, and its return value does not change the result.
     */
    private View.OnTouchListener mOnTouchListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Reset before the superclass dispatch, because that dispatch is where the touch listener
        // may run and set the flag back to true.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mProcessDown = false;
        }

        boolean result = super.dispatchTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The touch listener did not see the down event, so report the touch here
            if (!mProcessDown) {
                // Runs on HANDLER 100 ms later, so onGlobalTouchDown fires after this up has been
                // dispatched and returned.
                HANDLER.postDelayed(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        mExpandListViewTouchListener.notifyGlobalTouchDown();
                    }

                }, 100);
            }
        }

        return result;
    }

    /**
     * Registers through super.setOnTouchListener because this class's override only stores the
     * caller's listener; going around it keeps the gesture handling installed whatever a caller
     * sets later.
     */
    void init(Context context) {
        mExpandListViewTouchListener = new ExpandListViewTouchListener(
                getContext(), this);
        super.setOnTouchListener(mExpandListViewTouchListener);
    }
    
    private GroupView mGroupView;
    private OnScrollListener mOnScrollListener;
    
    /**
     * Expands groups 0 to getGroupCount() - 1 once, when the adapter is set; groups the adapter
     * adds later are not expanded here, and a null adapter skips the loop.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            int count = adapter.getGroupCount();
            for(int idx = 0; idx <count; idx++) {
                expandGroup(idx);
            }
        }
    }

    public void setListItemActionListener(OnListItemActionListener listItemActionListener) {
        mListItemActionListener = listItemActionListener;
    }

    /**
     * Callbacks for child rows only. Group and child come from the packed expandable position, and
     * disX is the leftward drag distance in pixels counted since the down.
     */
    public interface OnListItemActionListener {
        void onItemPushLeft(int groupPosition, int childPosition, int disX);

        void onItemPushCancel(int groupPosition, int childPosition, int disX);

        void onItemPushFinish(int groupPosition, int childPosition, int disX);

        void onItemOpen(int groupPosition, int childPosition);

        void onItemClose(int groupPosition, int childPosition);

        void onGlobalTouchDown();
    }

    /**
     * Static, so it reaches the list only through a weak reference; all position and distance
     * state of a gesture lives here.
     */
    public static class ExpandListViewTouchListener implements
            GestureDetector.OnGestureListener, View.OnTouchListener {
        private GestureDetector mGestureDetector;

        private WeakReference<NdExpandableListView> mExpandableListView;
        /**
         * Flat list position where the current drag started, looked up once per gesture so the
         * push stays on the row where it began; reset to INVALID_POSITION on every down, up and
         * cancel.
         */
        private int mMotionPos;
        /**
         * Sums of GestureDetector scroll steps since the down; each step is previous minus current
         * position, so a leftward finger move makes mDistanceX positive.
         */
        private int mDistanceY;
        private int mDistanceX;

        public ExpandListViewTouchListener(Context context,
                NdExpandableListView expandableListView) {
            mGestureDetector = new GestureDetector(context, this);
            mExpandableListView = new WeakReference<NdExpandableListView>(
                    expandableListView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Row being pushed, set by notifyItemPushLeft and read on up or cancel to report a finish
         * or a cancel.
         */
        private int mPushGroupPos = NdExpandableListView.INVALID_POSITION;
        private int mPushChildPos = NdExpandableListView.INVALID_POSITION;
        /**
         * Row last opened by a tap; the next down closes it.
         */
        private int mOpenGroupPos = NdExpandableListView.INVALID_POSITION;
        private int mOpenChildPos = NdExpandableListView.INVALID_POSITION;

        @Override
        public boolean onDown(MotionEvent e) {
            // Every new touch first closes the row opened earlier; notifyClose does nothing when
            // no row is open.
            notifyClose(mOpenGroupPos, mOpenChildPos);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            NdExpandableListView listView = mExpandableListView.get();

            // Kept so that listeners are notified only when the counted distance changes.
            int disXPre = mDistanceX;

            mDistanceY += distanceY;
            mDistanceX += distanceX;

            // Only a leftward move beyond the touch slop that is not mostly vertical counts as a push
            if (mDistanceX < ViewConfiguration.get(listView.getContext())
                    .getScaledTouchSlop()) {
                mDistanceX = 0;
            } else if (Math.abs(mDistanceX) + 30 < Math.abs(mDistanceY)) {
                mDistanceX = 0;
            }

            if (mDistanceX != disXPre) {
                // Row now under the finger; it is compared with the start row, though both
                // branches below report the push for the start row.
                int position = listView.pointToPosition((int) e2.getX(), (int) e2.getY());
                int motion;
                if (NdExpandableListView.INVALID_POSITION == mMotionPos) {
                    final MotionEvent e;
                    // e1 is the down event of the gesture and can be null; the current event is
                    // then used in its place.
                    if (e1 == null) {
                        System.err.println("MotionEvent e1 eq null");
                        e = e2;
                    } else {
                        e = e1;
                    }
                    motion = listView.pointToPosition((int) e.getX(), (int) e.getY());
                    mMotionPos = motion;
                } else { 
                    motion = mMotionPos;
                }

                // Child position is -1 for a group header row, so pushes on headers are not
                // reported.
                int groupPosition = getPackedPositionGroup(listView
                        .getExpandableListPosition(motion));
                int childPosition = getPackedPositionChild(listView
                        .getExpandableListPosition(motion));

                if (motion == position) {
                    if (NdExpandableListView.INVALID_POSITION != childPosition
                            && NdExpandableListView.INVALID_POSITION != groupPosition) {
                        if (mDistanceX < 0) {
                            mDistanceX = 0;
                        }
                        notifyItemPushLeft(groupPosition, childPosition,
                                mDistanceX);
                    }
                } else {
                    if (NdExpandableListView.INVALID_POSITION != childPosition
                            && NdExpandableListView.INVALID_POSITION != groupPosition) {
                        if (mDistanceX < 0) {
                            mDistanceX = 0;
                        }
                        notifyItemPushLeft(groupPosition, childPosition,
                                mDistanceX);
                    }
                }
            }

            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on a child row opens it; a tap on a group header reports nothing.
            NdExpandableListView listView = mExpandableListView.get();

            int position = listView.pointToPosition((int) e.getX(), (int) e.getY());

            int groupPosition = getPackedPositionGroup(listView
                    .getExpandableListPosition(position));
            int childPosition = getPackedPositionChild(listView
                    .getExpandableListPosition(position));

            if (NdExpandableListView.INVALID_POSITION != childPosition
                    && NdExpandableListView.INVALID_POSITION != groupPosition) {
                notifyOpen(groupPosition, childPosition);
            }
            return true;
        }

        /**
         * Records the row so that the up or cancel in onTouch can end the push on it.
         */
        void notifyItemPushLeft(int groupPosition, int childPosition, int disX) {
            mPushGroupPos = groupPosition;
            mPushChildPos = childPosition;
            NdExpandableListView listView = mExpandableListView.get();
            if (null != listView.mListItemActionListener) {
                listView.mListItemActionListener.onItemPushLeft(groupPosition,
                        childPosition, disX);
            }
        }

        /**
         * Positions are INVALID_POSITION when no push happened in this gesture, so nothing is
         * reported; otherwise the push state is cleared after the callback.
         */
        void notifyItemPushLeftCancel(int groupPosition, int childPosition,
                int disX) {
            if (NdExpandableListView.INVALID_POSITION == childPosition
                    || NdExpandableListView.INVALID_POSITION == groupPosition) {
                return;
            }
            NdExpandableListView listView = mExpandableListView.get();
            if (null != listView.mListItemActionListener) {
                listView.mListItemActionListener.onItemPushCancel(groupPosition,
                        childPosition, disX);
            }
            mPushGroupPos = NdExpandableListView.INVALID_POSITION;
            mPushChildPos = NdExpandableListView.INVALID_POSITION;
        }

        /**
         * Same guard and clearing as the cancel path, but reports a completed push.
         */
        void notifyItemPushLeftFinish(int groupPosition, int childPosition,
                int disX) {
            if (NdExpandableListView.INVALID_POSITION == childPosition
                    || NdExpandableListView.INVALID_POSITION == groupPosition) {
                return;
            }
            NdExpandableListView listView = mExpandableListView.get();
            if (null != listView.mListItemActionListener) {
                listView.mListItemActionListener.onItemPushFinish(
                        groupPosition, childPosition, disX);
            }
            mPushGroupPos = NdExpandableListView.INVALID_POSITION;
            mPushChildPos = NdExpandableListView.INVALID_POSITION;
        }

        void notifyOpen(int groupPosition, int childPosition) {
            mOpenGroupPos = groupPosition;
            mOpenChildPos = childPosition;
            NdExpandableListView listView = mExpandableListView.get();
            if (null != listView.mListItemActionListener) {
                listView.mListItemActionListener.onItemOpen(groupPosition,
                        childPosition);
            }
        }

        /**
         * Clears the open row only when one was set, so a second down without a new tap reports
         * nothing.
         */
        void notifyClose(int groupPosition, int childPosition) {
            if (NdExpandableListView.INVALID_POSITION == childPosition
                    || NdExpandableListView.INVALID_POSITION == groupPosition) {
                return;
            }
            NdExpandableListView listView = mExpandableListView.get();
            if (null != listView.mListItemActionListener) {
                listView.mListItemActionListener.onItemClose(groupPosition,
                        childPosition);
            }
            mOpenGroupPos = NdExpandableListView.INVALID_POSITION;
            mOpenChildPos = NdExpandableListView.INVALID_POSITION;
        }

        void notifyGlobalTouchDown() {
            NdExpandableListView listView = mExpandableListView.get();
            if (null != listView.mListItemActionListener) {
                listView.mListItemActionListener.onGlobalTouchDown();
            }
        }

        /**
         * Order matters: the detector sees the event first, so onDown closes the open row and
         * onScroll updates the distance before the up check below reads it. The list's own
         * onTouchEvent then runs, and its result is returned.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
            NdExpandableListView listView = mExpandableListView.get();
            final boolean actionDown = event.getAction() == MotionEvent.ACTION_DOWN;
            if (actionDown) {
                // Flags the down so that dispatchTouchEvent skips its delayed notification at the
                // up.
                notifyGlobalTouchDown();
                listView.mProcessDown = true;
            }
            boolean result = listView.onTouchEvent(event);
            if (listView.mOnTouchListener != null) {
                listView.mOnTouchListener.onTouch(v, event);
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A push finishes only beyond mTargetWidth: 200 px passes the 180 px threshold,
                // while 150 px, or a drag reset to 0 as mostly vertical, ends as a cancel.
                if (Math.abs(mDistanceX) > listView.mTargetWidth) {
                    notifyItemPushLeftFinish(mPushGroupPos, mPushChildPos, mDistanceX);
                } else {
                    notifyItemPushLeftCancel(mPushGroupPos, mPushChildPos, mDistanceX);
                }

                // Cleared on up, cancel and down so that no distance or start row carries into the
                // next gesture.
                mDistanceY = 0;
                mDistanceX = 0;
                mMotionPos = NdExpandableListView.INVALID_POSITION;
            } else if (actionDown) {
                mDistanceY = 0;
                mDistanceX = 0;
                mMotionPos = NdExpandableListView.INVALID_POSITION;
            }
            return result;
        }

    }

    /**
     * Leftward distance in pixels that a push must exceed to finish; nothing in this class changes
     * it.
     */
    private int mTargetWidth = 180;

    /**
     * Stores the listener instead of replacing the internal gesture listener; onTouch forwards
     * each event to it.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }

    /**
     * Works in either call order: a plain listener set before a GroupView is handed to the
     * GroupView when it arrives, and one set after goes to the existing GroupView instead of
     * replacing it on the list.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        if (l instanceof GroupView) {
            mGroupView = (GroupView) l;
            super.setOnScrollListener(mGroupView);
            if (mOnScrollListener != null) {
                mGroupView.setOnScrollListener(mOnScrollListener);
            }
        } else {
            mOnScrollListener = l;
            if (mGroupView != null) {
                mGroupView.setOnScrollListener(mOnScrollListener);
            } else {
                super.setOnScrollListener(l);
            }
        }
    }
}
