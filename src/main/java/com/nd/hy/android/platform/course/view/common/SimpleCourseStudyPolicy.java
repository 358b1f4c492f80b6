/*
 * Supplies the default catalog behaviour, mapping each ItemType to a row layout and a matching
 * view holder, returning a null data provider, enabling swipe refresh, accepting every resource as
 * openable and reporting no list header. Each view holder finds its child views in onBindView and
 * fills them for one row in onPopulateView. ResourceViewHolder stores the bound CatalogListItem as
 * the row's tag, so its click handler and onViewDetachedFromWindow read back the same item. Taps
 * become EventBus events for other code to handle, except that pausing a running download goes
 * straight to DownloadManager.
 */
package com.nd.hy.android.platform.course.view.common;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.content.status.ResDownloadStatus;
import com.nd.hy.android.platform.course.view.content.status.ResourceStatusProvider;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.widget.DownloadProgressBar;

/**
 * 学习平台策略
 */
public class SimpleCourseStudyPolicy implements ICourseStudyPolicy {

    /**
     * Covers the same five types as getViewHolderFromType; any other type throws
     * IllegalArgumentException, so adding a type means adding a case in both methods.
     */
    @Override
    public int getItemLayoutId(ItemType itemType) {
        switch (itemType) {
            case CHAPTER:
                return R.layout.plt_list_item_study_chapter;
            case PART:
                return R.layout.plt_list_item_study_part;
            case RESOURCE:
                return R.layout.plt_list_item_study_res;
            case HEADER:
                return R.layout.plt_list_item_study_header;
            case PLACEHOLDER:
                return R.layout.plt_list_item_placeholder;
            default:
                throw new IllegalArgumentException("error type");
        }
    }

    /**
     * Each holder finds its views by id, so a holder must be paired here with the layout
     * getItemLayoutId returns for the same type.
     */
    @Override
    public BaseStudyViewHolder getViewHolderFromType(View rootView, ItemType itemType) {

        switch (itemType) {
            case CHAPTER:
                return new ChapterViewHolder(rootView);
            case PART:
                return new PartViewHolder(rootView);
            case RESOURCE:
                return new ResourceViewHolder(rootView);
            case HEADER:
                return new HeaderViewHolder(rootView);
            case PLACEHOLDER:
                return new PlaceholderViewHolder(rootView);
            default:
                throw new IllegalArgumentException("error type");
        }
    }

    @Override
    public BasePlatformDataProvider getPlatformDataProvider() {
        return null;
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isSupportOpenResource(PlatformResource resource) {
        return true;
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {

    }

    /**
     * Ignores both arguments and returns false.
     */
    @Override
    public boolean openUnsupportedResource(final FragmentActivity activity, PlatformResource res) {
        return false;
    }


    @Override
    public boolean hasListHeader() {
        return false;
    }

    /**
     * 章 ViewHolder
     */
    public static class ChapterViewHolder extends BaseStudyViewHolder<PlatformCatalog> {

        /**
         * Protected so PartViewHolder can assign it from its own onBindView without calling this
         * one.
         */
        protected TextView mTvTitle;

        public ChapterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View rootView) {
            // mTvTitle stays null until this runs.
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_catalog_title);
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformCatalog> catalogListItem) {

            PlatformCatalog catalog = catalogListItem.getData();

            // A null catalog leaves the title that a reused holder showed for its previous row.
            if (catalog != null) {
                mTvTitle.setText(catalog.getTitle());
            }
        }

    }

    /**
     * 节的 ViewHolder
     */
    public static class PartViewHolder extends ChapterViewHolder {

        private TextView positionText;

        public PartViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Replaces the parent lookup instead of calling super, so the title lookup is repeated
         * here next to the position view.
         */
        @Override
        public void onBindView(View rootView) {
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_catalog_title);
            positionText = (TextView) rootView.findViewById(R.id.tv_catalog_position);
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformCatalog> catalogListItem) {
            super.onPopulateView(position, catalogListItem);
            PlatformCatalog catalog = catalogListItem.getData();

            if (catalog != null) {

                // Turns the index into a one-based label: an index of 0 shows "1", an index of 4
                // shows "5".
                positionText.setText(String.valueOf(catalog.getIndex() + 1));
            }
        }

    }

    /**
     * 资源 ViewHolder
     */
    public static class ResourceViewHolder extends BaseStudyViewHolder<PlatformResource>
            implements View.OnClickListener {

        /**
         * Kept so its tag can carry the bound item from onPopulateView to onClick and
         * onViewDetachedFromWindow.
         */
        private View rootView;

        private TextView titleText;
        private View downloadContainer;
        private DownloadProgressBar progressBar;
        private TextView downloadText;
        private TextView costText;
        private ImageView progressImage;
        private PlatformResource selectedResource;

        public ResourceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View rootView) {
            this.rootView = rootView;
            titleText = (TextView) rootView.findViewById(R.id.tv_catalog_title);
            downloadContainer = rootView.findViewById(R.id.rl_catalog_resource_download);
            progressBar = (DownloadProgressBar) rootView.findViewById(R.id.rspb_catalog_resource_progress);
            downloadText = (TextView) rootView.findViewById(R.id.tv_catalog_resource_download);
            costText = (TextView) rootView.findViewById(R.id.tv_catalog_cost);
            progressImage = (ImageView) rootView.findViewById(R.id.iv_catalog_progress);

            // The whole row and the download text share this holder as their listener; onClick
            // tells them apart by view id.
            rootView.setOnClickListener(this);
            downloadText.setOnClickListener(this);
        }

        /**
         * Returns whatever onPopulateView last stored as the tag, or null if this row was never
         * populated; the cast is unchecked.
         */
        @Override
        public CatalogListItem<PlatformResource> onViewDetachedFromWindow() {

            return (CatalogListItem<PlatformResource>) rootView.getTag();
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> catalogListItem) {

            // Set first so a later tap on this row resolves to the current item, not one from an
            // earlier binding of a reused holder.
            rootView.setTag(catalogListItem);

            titleText.setText(catalogListItem.getTitle());

            // Index 0 is the left compound drawable, whose level picks the icon for the resource
            // type; with a null type the level keeps its earlier value.
            if (catalogListItem.getData().getType() != null) {
                costText.getCompoundDrawables()[0].setLevel(catalogListItem.getData().getType().getResLevel());
            }
            costText.setText(catalogListItem.getData().formatLength());

            // Unlike getType above, getStatus is used without a null check.
            progressImage.setImageLevel(catalogListItem.getData().getStatus().getResLevel());

            // Null when no download status is known for this resource.
            ResDownloadStatus resDownloadStatus = ResourceStatusProvider.INSTANCE
                    .getDownloadStatus(catalogListItem.getData().getType(),
                            catalogListItem.getData().getResourceId());

            // The area is hidden only when the type is neither DOCUMENT nor VIDEO and
            // DownloadHelper.isSupportExercise() is false; INVISIBLE rather than GONE keeps its
            // space in the row.
            if (catalogListItem.getData().getType() != ResourceType.DOCUMENT && catalogListItem.getData().getType() != ResourceType.VIDEO
                    && !DownloadHelper.isSupportExercise()) {
                downloadContainer.setVisibility(View.INVISIBLE);
            } else {
                downloadContainer.setVisibility(View.VISIBLE);
                // No status means no download yet: the not-downloaded icon with no progress bar.
                if (resDownloadStatus == null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    downloadText.setVisibility(View.VISIBLE);
                    downloadText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_resource_download_noyet_selector, 0);
                } else if (resDownloadStatus.getStatus() == DownloadStatus.STATUS_ERROR) {
                    progressBar.setVisibility(View.INVISIBLE);
                    downloadText.setVisibility(View.VISIBLE);
                    downloadText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_resource_download_error_selector, 0);
                } else if (resDownloadStatus.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    progressBar.setVisibility(View.INVISIBLE);
                    downloadText.setVisibility(View.VISIBLE);
                    downloadText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_resource_download_finish, 0);
                } else {
                    // Any other status shows the progress bar with its percent; preparing,
                    // downloading and waiting get the downloading icon, and every other status
                    // gets the pause icon.
                    downloadText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setPerCent(resDownloadStatus.getProgress());

                    if (resDownloadStatus.getStatus() == DownloadStatus.STATUS_PREPARING
                            || resDownloadStatus.getStatus() == DownloadStatus.STATUS_DOWNLOADING
                            || resDownloadStatus.getStatus() == DownloadStatus.STATUS_WAITING) {
                        downloadText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_resource_downloading, 0);
                    } else {
                        downloadText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_resource_download_pause, 0);
                    }
                }
            }

            //RTL配置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // getLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), hence the version
                // check; in a right-to-left layout the title is aligned to the view's start.
                int layoutDirection = AppContextUtil.getContext().getResources().getConfiguration().getLayoutDirection();
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    titleText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                }
            }
        }

        @Override
        public void onClick(View view) {

            int viewId = view.getId();

            // Reading the item from the tag means a tap before onPopulateView has run does
            // nothing.
            CatalogListItem<PlatformResource> catalogListItem = (CatalogListItem) rootView.getTag();

            if (catalogListItem != null) {

                PlatformResource resource = catalogListItem.getData();

                // Every tap on either target posts the adapter position first, before any download
                // or open event.
                EventBus.postEvent("eventscrollposition", getAdapterPosition());
                // 点击下载
                if (viewId == R.id.tv_catalog_resource_download) {
                    // With no task, a download is requested; a task that is preparing, downloading
                    // or waiting is paused directly; any other task that is not completed is
                    // requested again; a completed task gets no action beyond the position event.
                    DownloadTask downloadTask = DownloadHelper.getDownloadTask(resource.getType(), resource.getResourceId());
                    if (downloadTask == null) {
                        EventBus.postEvent("eOnDownloadResource", resource);
                    } else {
                        if (downloadTask.isPreparing() || downloadTask.isDownloading() || downloadTask.isWaiting()) {
                            DownloadManager.getInstance().pause(downloadTask.getTaskId());
                        } else if (!downloadTask.isCompleted()) {
                            EventBus.postEvent("eOnDownloadResource", resource);
                        }
                    }
                    // 点击打开
                } else {
                    // Any other view id, in practice the row itself, opens the resource.
                    selectedResource = resource;
                    EventBus.postEvent("eOnOpenResource", resource);
                }
            }
        }
    }

    /**
     * 空白位置的占位
     */
    public static class PlaceholderViewHolder extends BaseStudyViewHolder<PlatformResource> {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds nothing and shows nothing, so the row is just its inflated layout.
         */
        @Override
        public void onBindView(View rootView) {

        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> item) {

        }
    }

    /**
     * 目录头，填充父类型 HEADER 数据
     */
    public static class HeaderViewHolder extends BaseStudyViewHolder<PlatformResource> {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Bind and populate are both empty, so this row shows only its inflated layout.
         */
        @Override
        public void onBindView(View rootView) {

        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> item) {

        }
    }

}
