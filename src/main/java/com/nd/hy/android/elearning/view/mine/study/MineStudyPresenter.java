/*
 * Coordinates the "my study" screen between a view bridge and a data bridge. On construction it
 * shows loading, starts the network request and the local loader, and registers itself for
 * pull-to-refresh and scrolling. Local results arrive in onUpdate, which picks the empty or
 * content state and keeps the latest list for the pinned header. The request observer stops the
 * refresh indicator or reports failure. The scroll position decides whether pull-to-refresh is
 * allowed.
 */
package com.nd.hy.android.elearning.view.mine.study;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.view.base.BaseDataBridge;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

import rx.Observer;

/**
 * Description : 我的学习Presenter
 */
public class MineStudyPresenter
              implements SwipeRefreshLayout.OnRefreshListener,
                         AbsListView.OnScrollListener,
                         ExpandableListView.OnChildClickListener,
                         ExpandableListView.OnGroupClickListener,
                         PinnedHeaderExpandableListView.OnHeaderUpdateListener,
                         IUpdateListener<List<StudyItem>>
{
    private BaseDataBridge dataBridge;
    private MineStudyViewBridge viewBridge;
    /**
     * Set to false by the first non-null update, so that only the very first empty result is
     * ignored.
     */
    private boolean isFirstLoad = true;
    /**
     * The latest list from onUpdate, used to pick the item shown in the pinned header. It stays
     * null until an update arrives that is not skipped.
     */
    private List<StudyItem> studies;

    public MineStudyPresenter(MineStudyViewBridge viewBridge, BaseDataBridge dataBridge) {
        this.viewBridge = viewBridge;
        this.dataBridge = dataBridge;
        init();
    }

    /**
     * The loading state is shown before both data sources start, so a fast result from either
     * source replaces it rather than being covered by it.
     */
    private void init(){
        viewBridge.showLoading();
        dataBridge.requestData(createObserver());
        dataBridge.loadLocalData(this);
        viewBridge.setOnRefreshListener(this);
        viewBridge.setOnScrollerListener(this);
    }

    @Override
    public void onUpdate(List<StudyItem> studys) {
        if(studys != null) {
            try {
                  // The first empty update is dropped and the loading view stays. Any later update
                  // is shown: for example, [] followed by [] shows the empty state on the second
                  // update and disables refresh.
                  if(isFirstLoad && studys.size()== 0){
                    isFirstLoad = false;
                    return ;
                 }
                  isFirstLoad = false;
                 // Stored before choosing the state, so the pinned header indexes into the list
                 // that is currently displayed.
                 studies = studys;
                 if(studys.size() == 0 && !isFirstLoad) {
                    viewBridge.showEmpty();
                    viewBridge.setRefreshEnable(false);
                 }   else{
                     viewBridge.showContent(studys);
                     // The header listener is registered only after showContent, because building
                     // the header needs the adapter that showContent creates.
                     viewBridge.setPinnedHeaderOnHeaderUpdateListener(this);

                 }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the click to the list's default handling.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public View getPinnedHeader() {
         return viewBridge.getPinnedHeaderView();
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        if(studies != null && studies.size() > 0) {
             // Uses firstVisibleGroupPos as an index into studies, so the list's group order must
             // match this list.
             viewBridge.updatePinnedHeaderView(headerView, firstVisibleGroupPos, studies.get(firstVisibleGroupPos));
        }
    }

    @Override
    public void onRefresh() {
        // A refresh repeats only the network request; the list contents still come through
        // onUpdate.
        dataBridge.requestData(createObserver());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        //当ListView滚动到第一条时，SwipeLayout才能获取触摸事件
        if (firstVisibleItem == 0) {
            // firstVisibleItem is 0 here, so this is the topmost visible child. Refresh is enabled
            // only when its top edge sits at y = 0, so a pull in the middle of the list does not
            // start a refresh.
            View firstView = view.getChildAt(firstVisibleItem);
            if (firstView != null) {
                viewBridge.setRefreshEnable(firstView.getY() == 0);
             }

        } else {
            viewBridge.setRefreshEnable(false);
        }

    }




    /**
     * A new raw Observer is created for each request. onNext casts every emitted value to
     * ProjectIndex, so any other type throws a ClassCastException.
     */
    private Observer createObserver() {
        return new Observer() {
            @Override
            public void onCompleted() {
                viewBridge.dismissRefresh();
            }
            @Override
            public void onError(Throwable e) {
                // A failure shows the error message as a toast, switches to the load-failed state
                // and stops the refresh spinner.
                viewBridge.showToast(e.getMessage());
                viewBridge.showLoadFail();
                viewBridge.dismissRefresh();
            }

            @Override
            public void onNext(Object o) {
                handleProjectIndex((ProjectIndex)o);
            }

            private void handleProjectIndex(ProjectIndex projectIndex) {

            }
        };
     }



}
