/*
 * Shows a list of CategoryEntity rows, each inside a horizontal scroll view that can be swiped
 * sideways to reveal a delete button, with a checkbox driven by a map from entity id to selected
 * flag. The touch listener on each row lets only the first row that moves scroll, and on release
 * hands that row to scrollTo, which snaps it open or shut. currentSlideView is the one row tracked
 * as open; autoHide closes it, and both title taps and drags of other rows call it. Delete
 * notifies the right-item listener with the entity id and then removes the row from the shared
 * list, but default entries are refused with a toast. Tapping a row's container makes its entity
 * the single selected one and records the position in the hosting activity.
 */
package com.nd.cloudoffice.hrprofile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.widget.XTextView;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCategoryActivity;
import com.nd.cloudoffice.hrprofile.entity.CategoryEntity;
import com.nd.cloudoffice.hrprofile.widget.MyHorizontalScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ListItemSignleDeleteAdapter extends BaseAdapter {
    private List<CategoryEntity> listDatas;
    private LayoutInflater mInflater;
    private Context context;
    //用于记录每个RadioButton的状态，并保证只可选一个
    private HashMap<Integer, Boolean> isSelected;
    // positions of the rows currently being touched
    private Set<Integer> touchedViews = new TreeSet<Integer>();
    // row currently being dragged
    private HorizontalScrollView currentSlidingView;
    // row currently swiped open to show its delete button
    public HorizontalScrollView currentSlideView;

    /**
     * Both listeners start null, and each callback site skips the call while its listener is
     * unset.
     */
    private onRightItemClickListener mListener = null;
    private onItemClickListener mClickListener = null;

    /**
     * The context must be an Activity, because getView casts it to read the display width. A
     * container tap also casts it to HrProFileCategoryActivity.
     */
    public ListItemSignleDeleteAdapter(Context context, List<CategoryEntity> listDatas, HashMap<Integer, Boolean> isSelected) {
        mInflater = LayoutInflater.from(context);
        this.listDatas = listDatas;
        this.context = context;
        this.isSelected = isSelected;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, long id);
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mClickListener = listener;
    }


    /**
     * Both references are replaced, not copied, so later deletes and selection changes act on the
     * caller's list and map.
     */
    public void setData(List<CategoryEntity> listDatas, HashMap<Integer, Boolean> isSelected) {
        this.listDatas = listDatas;
        this.isSelected = isSelected;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return listDatas == null ? 0 : listDatas.size();
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only the position; the entity's own id goes to onRightItemClick instead.
        return position;
    }

    /**
     * Caches one row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        public MyHorizontalScrollView scrollView;
        public XTextView itemTitle;
        public TextView btnDelete;
        public LinearLayout content;
        public LinearLayout container;
        public CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hrprofile_list_item_signle_delete, null);
            holder = new ViewHolder();
            holder.scrollView = (MyHorizontalScrollView) convertView.findViewById(R.id.scrollview);
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            holder.content = (LinearLayout) convertView.findViewById(R.id.content);
            // The content part is sized to the full display width, so it fills one screen width
            // inside the horizontal scroll view.
            holder.content.getLayoutParams().width = ((Activity) context)
                    .getWindowManager().getDefaultDisplay().getWidth();
            holder.itemTitle = (XTextView) convertView.findViewById(R.id.itemTitle);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_cb);
            holder.btnDelete = (TextView) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every listener is set again on each bind, because a recycled row has to capture its new
        // final position.
        holder.itemTitle.setDrawableRightListener(new XTextView.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                // A title tap counts as an item click only when no row is open or being dragged.
                // Otherwise the tap just closes the open row.
                if (currentSlideView == null
                        && currentSlidingView == null) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(position);
                    }
                } else {
                    autoHide();
                }
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default categories cannot be deleted; the toast is the only effect.
                if (listDatas.get(position).isDefault()) {
                    ToastHelper.displayToastShort(context, context.getResources().getString(R.string.hrprofile_toast_list_no_del));
                } else {
                    if (mListener != null) {
                        // The listener runs before the removal, so get(position) still returns the
                        // entity being deleted.
                        mListener.onRightItemClick(view, listDatas.get(position).getId());
                    }
                    // Removing by position shifts every later row up one. notifyDataSetChanged
                    // then rebinds them, so their closures capture the new positions.
                    listDatas.remove(position);
                    autoHide();
                    notifyDataSetChanged();
                }
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // All flags are cleared before one is set, which keeps the selection to a single
                // entry. For example, {3:true, 7:false} becomes {3:false, 7:true} when the row
                // with id 7 is tapped.
                for (Integer id : isSelected.keySet())
                    isSelected.put(id, false);
                ((HrProFileCategoryActivity) context).currentIndex = position;
                // Map keys are entity ids cast to int, not list positions.
                isSelected.put((int) listDatas.get(position).getId(), true);
                // The same map object is passed back, so this only re-stores the reference.
                setIsSelected(isSelected);
                notifyDataSetChanged();
            }
        });

        MyHorizontalScrollView scrollView1 = (MyHorizontalScrollView) convertView.findViewById(R.id.scrollview);
        // Each bind locks the row again; only the touch listener unlocks it, and only for the
        // first row that moves.
        scrollView1.setCanScroll(false);
        final ViewHolder holder1 = holder;
        final MyHorizontalScrollView thisScrollView = scrollView1;
        scrollView1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // ACTION_MASK strips the pointer index, so multi-touch events still match MOVE, UP
                // and CANCEL.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        // Only the first row to move becomes the sliding row. Other rows touched
                        // at the same time are recorded but stay locked.
                        if (currentSlidingView == null) {
                            currentSlidingView = thisScrollView;
                            thisScrollView.setCanScroll(true);
                        }
                        touchedViews.add(position);
                        // Dragging any row other than the open one closes the open one first.
                        if (currentSlideView != thisScrollView) {
                            autoHide();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchedViews.remove(position);
                        // The delete button's width is the scroll offset of a fully open row.
                        int deletex = holder1.btnDelete.getWidth();

                        if (currentSlidingView != null && currentSlidingView == thisScrollView) {
                            scrollTo(currentSlidingView, deletex);
                        }

                        // The sliding row is locked and released only once no touched positions
                        // remain. The TreeSet stores repeated MOVE events for one position only
                        // once.
                        if (touchedViews.size() == 0 && currentSlidingView != null) {
                            ((MyHorizontalScrollView) currentSlidingView).setCanScroll(false);
                            currentSlidingView = null;
                        }
                        break;
                }
                // Returning false lets the scroll view go on handling the event itself.
                return false;
            }

        });

        holder.itemTitle.setText(listDatas.get(position).getTitle());

        int id = (int) listDatas.get(position).getId();
        if (isSelected != null) {
            // Looks up the flag by entity id, matching the keys the container tap writes.
            boolean cur = isSelected.get(id);
            holder.checkBox.setChecked(cur);
        }
        return convertView;
    }

    /**
     * Snaps the row fully open if it was dragged at least half the delete button's width,
     * otherwise closes it.
     */
    public void scrollTo(final HorizontalScrollView scrollView, final int deletex) {

        // A zero delay runs the check after the current touch event has been handled, so
        // getScrollX reflects the finished drag. With deletex 200, a scrollX of 120 (at least 100)
        // opens to 200, and 80 closes to 0.
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (scrollView.getScrollX() >= deletex / 2) {
                    // If any row is already recorded as open, even this one, autoHide closes it
                    // instead of opening this one.
                    if (currentSlideView == null) {
                        scrollView.smoothScrollTo(deletex, 0);
                        currentSlideView = scrollView;
                    } else {
                        autoHide();
                    }
                } else {
                    scrollView.smoothScrollTo(0, 0);
                    currentSlideView = null;
                }
            }
        }, 0);
    }

    /**
     * Only the reference is stored; nothing is refreshed until notifyDataSetChanged is called.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Closing also clears currentSlideView, so a later title tap can reach the item-click
     * listener.
     */
    public void autoHide() {
        if (currentSlideView != null) {
            currentSlideView.smoothScrollTo(0, 0);
            currentSlideView = null;
        }
    }
}
