/*
 * Backs a drag-sortable organization tree list and applies department drags to the local tree and
 * the server. The host calls onCreateFloatView when a drag starts and onUpdatePosition as the
 * floating view moves. It then calls onTouchUp on release, which records whether the release
 * covered more than half of a row. DragSortListView then calls drop, and after the user confirms
 * in a dialog the dragged department is either nested under that row (moveAsChild) or placed
 * beside the target (moveToTarget). Both paths edit the tree lists, refresh the list and run a
 * MoveDepartment request in the background; a successful request then runs SyncOrg in the
 * background.
 */
package com.nd.cloud.org.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortItemView;
import com.mobeta.android.dslv.DragSortListView;
import com.nd.cloud.base.adapter.tree.TreeAdapter;
import com.nd.cloud.base.adapter.tree.TreeItem;
import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.dlg.DropConfirmDialog;
import com.nd.cloud.org.entity.AbstractOrg;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.runnable.MoveDepartment;
import com.nd.cloud.org.runnable.OnRequestFinishListener;
import com.nd.cloud.org.runnable.SyncOrg;

import java.util.ArrayList;
import java.util.List;

public class OrgTreeAdapter extends TreeAdapter<AbstractOrg> implements DragSortListView.DropListener {
    /**
     * Person ids kept as strings; null or empty means every row is enabled, otherwise matching
     * people rows are disabled.
     */
    private final List<String> mExcludePeopleIds;
    private TreeList mDataSource;
    /**
     * Last float view position from onUpdatePosition; match uses only its y as the float view's
     * top edge, and while it is null match returns 0.
     */
    private Point mPosition;
    /**
     * Set on each onTouchUp and read by drop and again inside the confirm callback; true means the
     * drop nests the department under the released-on row.
     */
    private boolean mMatch;
    private Activity mActivity;
    private View mFloatView;
    private ListView mParentView;
    /**
     * List position under the finger at release, updated only when the release matched a row.
     */
    private int mPositionWhenTouchUp;
    /**
     * Shared by both move paths: a failure shows the exception message as a short toast, and a
     * success runs the SyncOrg task in the background.
     */
    private OnRequestFinishListener<AbstractReq> mMoveDepartmentListener = new OnRequestFinishListener<AbstractReq>() {

        @Override
        public void onRequestFailure(Throwable e) {
            GlobalToast.showToast(CoOrgComponent.getInstance().getContext(), e.getMessage(), Toast.LENGTH_SHORT);
        }

        @Override
        public void onRequestFinish(final AbstractReq req) {
            ThreadUtil.runBackground(SyncOrg.getInstance());
        }
    };

    public OrgTreeAdapter(TreeList dataSource, TreeAdapterViewGetter getter) {
        this(dataSource, null, getter);
    }

    public OrgTreeAdapter(TreeList dataSource, List<String> excludePeopleIds, TreeAdapterViewGetter getter) {
        super(dataSource, getter);
        mDataSource = dataSource;
        mExcludePeopleIds = excludePeopleIds;
    }

    /**
     * Returns the overlap between the float view and the inner view of the row at position, as a
     * fraction of the float view height. For example, a float top of 100 with height 60 gives a
     * bottom of 160; a row spanning 130..190 overlaps by min(190,160)-max(130,100)=30, so the
     * ratio is 0.5. No overlap gives a negative value. The row must be on screen, because it is
     * fetched by position minus the first visible position and cast to DragSortItemView.
     */
    private float match(int position) {
        float matchRatio = 0;
        if (null == mPosition) {
            matchRatio = 0;
        } else {
            int top = mPosition.y;
            int height = mFloatView.getHeight();
            int bottom = top + height;
            int offset = mParentView.getFirstVisiblePosition();
            DragSortItemView item = (DragSortItemView) mParentView.getChildAt(position - offset);
            View itemInnerView = item.getChildAt(0);
            int itemTop = item.getTop() + itemInnerView.getTop();
            int itemBottom = itemInnerView.getBottom() + itemTop;
            matchRatio = (float) (Math.min(itemBottom, bottom) - Math.max(itemTop, top)) / mFloatView.getHeight();
        }
        return matchRatio;
    }

    /**
     * The comparison is strict, so the 0.5 overlap in the example above does not count as a match
     * at a minRatio of 0.5.
     */
    private boolean match(int position, float minRatio) {
        return match(position) > minRatio;
    }

    /**
     * Nests currentDep under targetDep one level deeper and appends it after the target's existing
     * children. The server request carries no following sibling.
     */
    private void moveAsChild(final int from, final int to, final OrgDepartment currentDep, final OrgDepartment currentParentDep, OrgDepartment targetDep) {
        currentDep.setParent(targetDep);
        currentDep.setFDepName(targetDep.getDepName());
        currentDep.setFDepCode(targetDep.getDepId());
        currentDep.level(targetDep.level() + 1);
        // Removal failures are only logged, and the move continues.
        if (!currentParentDep.getChildItems().remove(currentDep)) {
            Log.e("debug", String.format("currentParentDep.getChildItems().remove(currentDep) fail"));
        }
        // A parent with null children holds its departments at the top level of mDataSource, so
        // the department is removed from there instead.
        if (currentParentDep.getChildren() == null) {
            if (!mDataSource.remove(currentDep)) {
                Log.e("debug", String.format("mDataSource.remove(currentDep) fail"));
            }
        } else {
            if (!currentParentDep.getChildren().remove(currentDep)) {
                Log.e("debug", String.format("currentParentDep.getChildren().remove(currentDep) fail"));
            }
        }
        // The child list is created on demand so the append below cannot hit a null list.
        if (targetDep.getChildItems() == null) {
            targetDep.setChildItems(new ArrayList<>());
        }
        targetDep.getChildItems().add(currentDep);
        targetDep.addChild(currentDep);
        Log.e("debug", String.format("current:%s, currentParent:%s, target:%s", currentDep.getDepName(), currentDep.getParent().getDepName(), targetDep.getDepName()));
        notifyDataSetChanged();
        ThreadUtil.runBackground(new MoveDepartment(currentDep.getDepId(), targetDep.getDepId(), mMoveDepartmentListener));
    }

    /**
     * Makes currentDep a sibling of targetDep under targetParentDep at the target's level. It also
     * picks nextItem, the sibling the moved department should precede on the server. When dragging
     * up (from > to), that sibling is the target itself; when dragging down, it is the item after
     * the target, or null when the target is last.
     */
    private void moveToTarget(final int from, final int to, final OrgDepartment currentDep, final OrgDepartment currentParentDep, OrgDepartment targetDep, OrgDepartment targetParentDep) {
        int offset = -1;
        OrgDepartment nextItem = null;
        currentDep.setParent(targetParentDep);
        currentDep.setFDepName(targetParentDep.getDepName());
        currentDep.setFDepCode(targetParentDep.getDepId());
        currentDep.level(targetDep.level());
        if (targetParentDep.getChildItems() != null) {
            offset = targetParentDep.getChildItems().indexOf(targetDep);
            if (from > to) {
                nextItem = targetDep;
            } else {
                if (targetParentDep.getChildItems().size() - 1 > offset) {
                    nextItem = (OrgDepartment) targetParentDep.getChildItems().get(offset + 1);
                }

            }
        }
        // Runs when the target parent has no child list or the target is not in it; the index and
        // the following item then come from the top-level mDataSource.
        if (offset == -1) {
            offset = mDataSource.indexOf(targetDep);
            if (from > to) {
                nextItem = targetDep;
            } else {
                if (mDataSource.size() - 1 > offset) {
                    nextItem = (OrgDepartment)mDataSource.get(offset + 1);
                }
            }
        }

        // The index is clamped to 0..child count of the target parent and taken before removal.
        // Example in one parent [A,B,C]: dragging A onto C gives offset 2; after removing A, [B,C]
        // plus insert at 2 gives [B,C,A]. Dragging C onto A gives offset 0, which gives [C,A,B].
        // Under a different parent nothing shifts on removal, so dragging down goes after the target.
        if (from < to && currentParentDep != targetParentDep) {
            offset++;
        }
        offset = Math.max(Math.min(offset, sizeOfChildDepartments(targetParentDep)), 0);
        if (!currentParentDep.getChildItems().remove(currentDep)) {
            Log.e("debug", String.format("currentParentDep.getChildItems().remove(currentDep) fail"));
        }
        // The target parent's child list must be non-null here, since the insert uses it directly.
        targetParentDep.getChildItems().add(offset, currentDep);

        // Removal mirrors moveAsChild: a null children list means the department sits in
        // mDataSource.
        if (currentParentDep.getChildren() == null) {
            if (!mDataSource.remove(currentDep)) {
                Log.e("debug", String.format("mDataSource.remove(currentDep) fail"));
            }
        } else {
            if (!currentParentDep.getChildren().remove(currentDep)) {
                Log.e("debug", String.format("currentParentDep.getChildren().remove(currentDep) fail"));
            }
        }

        // The same clamped offset is used for the display list, so the item list and the child
        // list stay in the same order.
        if (targetParentDep.getChildren() == null) {
            mDataSource.add(offset, currentDep);
        } else {
            targetParentDep.addChild(offset, currentDep);
        }
        Log.e("debug", String.format("current:%s, targetParent:%s, target:%s, follow:%s", currentDep.getDepName(), targetDep.getParent().getDepName(), targetDep.getDepName(), (nextItem == null ? "null" : nextItem.getDepName())));
        notifyDataSetChanged();
        // A following sibling id of 0 is sent when there is no following sibling.
        ThreadUtil.runBackground(new MoveDepartment(currentDep.getDepId(), targetParentDep.getDepId(), (nextItem == null ? 0L : nextItem.getDepId()), mMoveDepartmentListener));
    }

    @Override
    public boolean areAllItemsEnabled() {
        // With any exclusions the list reports that not all items are enabled, so ListView
        // consults isEnabled for each row.
        return mExcludePeopleIds == null || mExcludePeopleIds.size() == 0;
    }

    @Override
    public void drop(int from, int to) {
        Log.e("debug", String.format("from:%d, to:%d", from, to));
        // After a matched release, the target becomes the row recorded in onTouchUp instead of the
        // insertion slot DragSortListView computed.
        if (mMatch) {
            to = mPositionWhenTouchUp;
        }
        if (from != to) {
            TreeItem abstractTo = getItem(from);
            TreeItem abstractFrom = getItem(to);
            // Only department-onto-department drops start a move; any other pair is ignored
            // without a dialog.
            if (abstractTo instanceof OrgDepartment && abstractFrom instanceof OrgDepartment) {
                final OrgDepartment currentDep = (OrgDepartment) abstractTo;
                final OrgDepartment targetDep = (OrgDepartment) abstractFrom;
                final OrgDepartment currentParentDep = currentDep.getParent();
                final OrgDepartment targetParentDep = targetDep.getParent();
                // The final copy lets the anonymous listener capture the reassigned target
                // position.
                final int calcTo = to;
                // The dialog receives the target name only for a nesting move; mMatch is read
                // again when the user confirms.
                new DropConfirmDialog(mActivity, currentDep.getDepName(), (mMatch ? targetDep.getDepName() : null), new DropConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (mMatch) {
                            moveAsChild(from, calcTo, currentDep, currentParentDep, targetDep);
                        } else {
                            moveToTarget(from, calcTo, currentDep, currentParentDep, targetDep, targetParentDep);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only refreshes the list, which redraws rows in their
                        // unchanged data order.
                        notifyDataSetChanged();
                    }
                }).show();
            }
        }
    }

    public boolean existsInExclude(OrgPeople people) {
        // The numeric person id is converted to a string to compare with the stored ids.
        return mExcludePeopleIds != null && mExcludePeopleIds.contains(String.valueOf(people.getPersonId()));
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so it must lie in 0..3 to fit the count of 4
        // below.
        int type = getItem(position).getType();
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public boolean isEnabled(int position) {
        TreeItem item = getItem(position);
        if (item instanceof OrgPeople) {
            return !existsInExclude((OrgPeople) item);
        }

        return true;
    }

    public View onCreateFloatView(int position, ListView parentView) {
        mParentView = parentView;
        // The previous float view is passed as the convert view so it can be reused; the list is
        // kept for match and onTouchUp.
        mFloatView = this.getView(position, mFloatView, parentView);
        return mFloatView;
    }

    public void onTouchUp(Point position, Activity activity) {
        this.mActivity = activity;
        if (mParentView != null) {
            mMatch = false;
            // pointToPosition returns -1 when the point is over no row, and the match check is
            // then skipped.
            int to = mParentView.pointToPosition(position.x, position.y);//手指位置对应的item

            Log.e("debug", "to : " + to + "   position : " + position);
            if (-1 != to) {

                // mMatch was reset above, so a release over no row leaves it false.
                mMatch = match(to, 0.5f);
                if (mMatch) {
                    mPositionWhenTouchUp = to;
                }

                Log.e("debug", "mMatch=" + mMatch);

            }

        }
    }

    public void onUpdatePosition(Point position) {
        this.mPosition = position;
    }

    /**
     * Serves as the upper bound when moveToTarget clamps the insert index; a null child list
     * counts as 0.
     */
    int sizeOfChildDepartments(OrgDepartment currentParentDep) {
        if (currentParentDep.getChildItems() == null) {
            return 0;
        }

        return currentParentDep.getChildItems().size();
    }
}
