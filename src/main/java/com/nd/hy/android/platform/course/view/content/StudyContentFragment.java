/*
 * Shows one catalogue tab. The catalogue list from the tab arguments, or a newer one pushed by the
 * study page, is flattened depth-first into rows that a RecyclerView draws with the study policy's
 * layouts and view holders. Open and download events for a resource reach this fragment by name.
 * It acts only on resources that are among its own rows, opening them in the course player or
 * through the policy, or starting their download. A download listener, registered while the view
 * exists, redraws every row on each progress, completion, error or pause.
 */
package com.nd.hy.android.platform.course.view.content;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.download.core.DownloadListener;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.SimpleDownloadListener;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.base.BaseCourseFragment;
import com.nd.hy.android.platform.course.view.common.BaseStudyViewHolder;
import com.nd.hy.android.platform.course.view.common.CatalogListItem;
import com.nd.hy.android.platform.course.view.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.ItemType;
import com.nd.hy.android.platform.course.view.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue tab of the study page: chapters, parts and resources as the study policy draws
 * them. A tapped resource opens in the course player (or as the policy opens it), a download tap
 * starts its download, and rows follow their downloads.
 */
public class StudyContentFragment extends BaseCourseFragment {
    private static final String KEY_COURSE = "course";
    private static final String KEY_CATALOGS = "catalogs";

    @Restore(KEY_COURSE)
    PlatformCourseInfo mCourseInfo;
    @Restore(KEY_CATALOGS)
    ArrayList<PlatformCatalog> mCatalogs;

    /**
     * Flattened rows in display order. Adapter positions index straight into this list, so it is
     * rebuilt in place and the adapter is told after each change.
     */
    private final List<CatalogListItem> mItems = new ArrayList<CatalogListItem>();
    private RecyclerView.Adapter<BaseStudyViewHolder> mAdapter;
    private CoursePlayerLauncher mLauncher;

    /**
     * Every callback redraws the whole list, because the task id is not matched to a row here.
     */
    private final DownloadListener mDownloadListener = new SimpleDownloadListener() {
        @Override
        public void onProgress(long taskId, int progress) {
            refresh();
        }

        @Override
        public void onComplete(long taskId) {
            refresh();
        }

        @Override
        public void onError(long taskId, com.nd.hy.android.download.core.ErrorType errorType) {
            refresh();
        }

        @Override
        public void onPause(long taskId, com.nd.hy.android.download.core.data.model.DownloadStatus status) {
            refresh();
        }
    };

    /**
     * catalogs must not be null. It is copied into an ArrayList so the Bundle can hold it as a
     * Serializable.
     */
    public static StudyTabItem buildTabItem(int titleResId, PlatformCourseInfo courseInfo, List<PlatformCatalog> catalogs) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_COURSE, courseInfo);
        args.putSerializable(KEY_CATALOGS, new ArrayList<PlatformCatalog>(catalogs));
        StudyTabItem item = new StudyTabItem();
        item.setTitleResId(titleResId);
        item.setFragmentClazz(StudyContentFragment.class);
        item.setArguments(args);
        return item;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plt_fragment_study_content;
    }

    /**
     * Outside a CourseStudyActivity, each call makes a new simple policy, so no policy state is
     * kept between calls.
     */
    private ICourseStudyPolicy policy() {
        if (getActivity() instanceof CourseStudyActivity) {
            return ((CourseStudyActivity) getActivity()).getStudyPolicy();
        }
        return new SimpleCourseStudyPolicy();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mLauncher = new CoursePlayerLauncher(getActivity());
        final ICourseStudyPolicy policy = policy();
        // Rows are built before the adapter exists, so the first layout already has them.
        buildItems();
        RecyclerView list = (RecyclerView) getView().findViewById(R.id.rv_study_content);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecyclerView.Adapter<BaseStudyViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // The view type is the ItemType ordinal, and onCreateViewHolder turns it back with
                // values(). For example, RESOURCE gives 3, and values()[3] is RESOURCE again.
                return mItems.get(position).getItemType().ordinal();
            }

            @Override
            public BaseStudyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ItemType type = ItemType.values()[viewType];
                // Inflated against the parent for its layout params but not attached; the
                // RecyclerView attaches the view itself.
                View v = LayoutInflater.from(parent.getContext()).inflate(policy.getItemLayoutId(type), parent, false);
                return policy.getViewHolderFromType(v, type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(BaseStudyViewHolder holder, int position) {
                holder.onPopulateView(position, mItems.get(position));
            }

            @Override
            public int getItemCount() {
                return mItems.size();
            }
        };
        list.setAdapter(mAdapter);
        // Removed in onDestroyView, so it lives exactly as long as this view.
        DownloadManager.getInstance().addDownloadListener(mDownloadListener);
        // If the page has already loaded a catalogue, it replaces the one passed at launch.
        if (getActivity() instanceof CourseStudyActivity && ((CourseStudyActivity) getActivity()).getPlatformCatalog() != null) {
            setCatalog(((CourseStudyActivity) getActivity()).getPlatformCatalog());
        }
    }

    /** Shows the catalogue the study page loaded (its chapters) in place of the one passed at launch. */
    public void setCatalog(PlatformCatalog catalog) {
        // Only the root's children are kept, as the top-level rows; the root itself gets no row.
        mCatalogs = new ArrayList<PlatformCatalog>(catalog.getChildren());
        buildItems();
        refresh();
    }

    /**
     * Cleared first, so a rebuild never duplicates rows. A null catalogue list leaves the tab
     * empty.
     */
    private void buildItems() {
        mItems.clear();
        if (mCatalogs == null) {
            return;
        }
        for (PlatformCatalog catalog : mCatalogs) {
            addCatalog(catalog);
        }
    }

    /**
     * Each catalogue adds its own row, then its resources, then its children recursively. For
     * example, chapter A (level 1) with resources r1 and r2 and a child part B (level 2) holding
     * r3 gives CHAPTER A, RESOURCE r1, RESOURCE r2, PART B, RESOURCE r3.
     */
    private void addCatalog(PlatformCatalog catalog) {
        mItems.add(new CatalogListItem<PlatformCatalog>(catalog.getLevel() <= 1 ? ItemType.CHAPTER : ItemType.PART,
                catalog, catalog.getTitle()));
        for (PlatformResource resource : catalog.getResources()) {
            mItems.add(new CatalogListItem<PlatformResource>(ItemType.RESOURCE, resource, resource.getTitle()));
        }
        for (PlatformCatalog child : catalog.getChildren()) {
            addCatalog(child);
        }
    }

    /**
     * Guarded because setCatalog can be called before afterCreate has made the adapter.
     */
    private void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Whether the resource is one of this tab's rows (rows tell every catalogue tab of a tap). */
    private boolean isOwnRow(PlatformResource resource) {
        // Compares by identity, so a resource matches only when it is the very object held in a
        // row, not an equal copy.
        for (CatalogListItem item : mItems) {
            if (item.getData() == resource) {
                return true;
            }
        }
        return false;
    }

    @ReceiveEvents(name = "eOnOpenResource")
    private void onOpenResource(PlatformResource resource) {
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached. A resource from another tab is left
        // to that tab.
        if (activity == null || !isOwnRow(resource)) {
            return;
        }
        ICourseStudyPolicy policy = policy();
        // When the policy refuses the resource, nothing opens.
        if (!policy.isSupportOpenResource(resource)) {
            return;
        }
        // A type the player cannot play is handed to the policy; whatever the policy returns,
        // nothing further happens here.
        if (!mLauncher.isSupport(resource.getType())) {
            policy.openUnsupportedResource(activity, resource);
            return;
        }
        // The full-screen type comes from the page's configuration; outside the study page it is
        // 0.
        int fullScreen = activity instanceof CourseStudyActivity
                ? ((CourseStudyActivity) activity).getConfiguration().getFullScreenType() : 0;
        mLauncher.start(new CoursePlayerLauncher.ConfigBuilder()
                .setPlatformCourseInfo(mCourseInfo)
                .setPlatformResource(resource)
                .setFullScreen(fullScreen)
                .build());
    }

    @ReceiveEvents(name = "eOnDownloadResource")
    private void onDownloadResource(PlatformResource resource) {
        if (!isOwnRow(resource)) {
            return;
        }
        DownloadHelper.download(mCourseInfo, resource, null);
        // Redraws at once rather than waiting for the listener's first callback.
        refresh();
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in afterCreate, so a destroyed view no longer receives redraws.
        DownloadManager.getInstance().removeDownloadListener(mDownloadListener);
        super.onDestroyView();
    }
}
