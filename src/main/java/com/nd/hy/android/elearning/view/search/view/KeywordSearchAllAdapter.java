/*
 * Shows a keyword search's mixed results as one RecyclerView row per result category: jobs,
 * courses, trainings and cloud courses. Binding looks at each item's runtime type, sets the row
 * title from the injected title map, maps the raw items through ModelMapper, and fills an embedded
 * SimpleListView with the matching list adapter. Each holder keeps a numeric channel code and its
 * result object. A tap on the "more" link or on a nested entry posts that code, and for entries
 * also the position and data, on EventBus.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.EleCloudCourseSearchRes;
import com.nd.hy.android.elearning.data.model.EleJobSearchRes;
import com.nd.hy.android.elearning.data.model.EleOtherSearchRes;
import com.nd.hy.android.elearning.data.model.EleTrainSearchRes;
import com.nd.hy.android.elearning.data.model.JobSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchListAdapter;
import com.nd.hy.android.elearning.view.course.EleCourseSearchListAdapter;
import com.nd.hy.android.elearning.view.job.JobSearchListAdapter;
import com.nd.hy.android.elearning.view.search.mapper.ModelMapper;
import com.nd.hy.android.elearning.view.search.model.OpenItem;
import com.nd.hy.android.elearning.view.train.TrainSearchListAdapter;
import com.nd.hy.android.elearning.widget.SimpleListView;
import com.nd.hy.android.elearning.widget.SimpleListViewAdapterFactory;

import java.util.List;
import java.util.Map;

/**
 * 全部Adapter
 */
public class KeywordSearchAllAdapter extends RecyclerView.Adapter<KeywordSearchAllAdapter.CatalogViewHolder> {

    /**
     * Raw list of per-category result objects; entries that match none of the four handled types
     * are skipped when binding.
     */
    private List datas;
    private ViewGroup parentView;
    private SimpleListView.OnItemClickListener itemClickListener;
    /**
     * Looked up with the keys "job", "other", "cloudcourse" and "train"; a missing key yields a
     * null title.
     */
    private Map<String, String> typeTitleMap;
    private ModelMapper mapper;

    public KeywordSearchAllAdapter(List datas, Map<String, String> typeTitleMap) {
        this.datas = datas;
        this.typeTitleMap = typeTitleMap;
        mapper = new ModelMapper();
    }

    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so the bind methods can build list adapters from its Context and the holder can
        // find its row index; binding therefore relies on a holder having been created first.
        parentView = parent;
        return new CatalogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_item_search_keword_catalog, parent, false));

    }

    @Override
    public void onBindViewHolder(CatalogViewHolder holder, int position) {

        // An exception from a bad position or object is printed and that row is left as it was.
        try {
            Object object = datas.get(position);

            bindItem(holder, object);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Only swaps the list reference; the RecyclerView shows the new data after a notify call.
     */
    public void setData(List datas) {
        this.datas = datas;
    }


    /**
     * Dispatches on the object's runtime class; for any other type the recycled holder keeps its
     * previous title, list and channel code.
     */
    private void bindItem(CatalogViewHolder holder, Object object) {
        //通过判断类型类型   进行binding
        if (object instanceof EleJobSearchRes) {

            // 如果是岗位类型的返回 则
            bindJobResult(holder, (EleJobSearchRes) object);
        } else if (object instanceof EleOtherSearchRes) {
            // 课程类型的
            bindOtherResult(holder, (EleOtherSearchRes) object);

        } else if (object instanceof EleTrainSearchRes) {
            // 班级类型的返回

            bindTrainResult(holder, (EleTrainSearchRes) object);

        } else if (object instanceof EleCloudCourseSearchRes) {
            // 云课堂类型的返回

            bindCloudCourseResult(holder, (EleCloudCourseSearchRes) object);

        }
    }

    /**
     * Fills the row for job results and tags it with channel code 3, the value later sent with
     * "more" and item-open events.
     */
    private void bindJobResult(CatalogViewHolder holder, EleJobSearchRes jobSearchRes) {

        try {
            // 得到jobs
            String channelTitle = typeTitleMap.get("job");

            holder.titleView.setText(channelTitle);
            // The mapper turns the response items into JobSearchItem models for the nested list.
            List<JobSearchItem> jobsItems = this.mapper.mapperJobsItem(jobSearchRes.getItems());

            // A new adapter is built on every bind, so the nested list always reflects the current
            // response.
            JobSearchListAdapter adapter = new JobSearchListAdapter(parentView.getContext(),jobsItems);

            holder.listView.setAdapter(new SimpleListViewAdapterFactory(adapter));

            // channelType and data must be set together; the click handlers read both to build
            // their events.
            holder.channelType = 3;
            holder.data = jobSearchRes;

            // The "more" link is hidden when the total count is below 5 and shown otherwise.
            if(jobSearchRes.getCount() < 5){
                holder.moreView.setVisibility(View.GONE);
            } else {
                holder.moreView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the course results stored under the "other" key, using channel code 1.
     */
    private void bindOtherResult(CatalogViewHolder holder, EleOtherSearchRes otherSearchRes) {


        try {
            String channelTitle = typeTitleMap.get("other");

            holder.titleView.setText(channelTitle);
            List<CourseSearchItem> coursesItems = this.mapper.mapperToCourse(otherSearchRes.getItems());

            EleCourseSearchListAdapter adapter = new EleCourseSearchListAdapter(parentView.getContext(),coursesItems);

            holder.listView.setAdapter(new SimpleListViewAdapterFactory(adapter));

            holder.channelType = 1;
            holder.data = otherSearchRes;

            // Same threshold as for jobs: a count of 4 hides the link, while 5 or more shows it.
            if(otherSearchRes.getCount() < 5){
                holder.moreView.setVisibility(View.GONE);
            } else {
                holder.moreView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds cloud course results with channel code 4 and the "cloudcourse" title.
     */
    private void bindCloudCourseResult(CatalogViewHolder holder, EleCloudCourseSearchRes otherSearchRes) {


        try {
            String channelTitle = typeTitleMap.get("cloudcourse");

            holder.titleView.setText(channelTitle);
            List<CloudCourseSearchItem> coursesItems = this.mapper.mapperToCloudCourse(otherSearchRes.getItems());

            EleCloudCourseSearchListAdapter adapter = new EleCloudCourseSearchListAdapter(parentView.getContext(),coursesItems);

            holder.listView.setAdapter(new SimpleListViewAdapterFactory(adapter));

            // Code 4 separates cloud course rows from course rows (1) in the events posted by the
            // holder.
            holder.channelType = 4;
            holder.data = otherSearchRes;

            if(otherSearchRes.getCount() < 5){
                holder.moreView.setVisibility(View.GONE);
            } else {
                holder.moreView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds training results with channel code 2 and the "train" title.
     */
    private void bindTrainResult(CatalogViewHolder holder, EleTrainSearchRes trainSearchRes) {

        try {
            String channelTitle = typeTitleMap.get("train");
            holder.titleView.setText(channelTitle);
            List<TrainSearchItem> trainItems = this.mapper.mapperToTrain(trainSearchRes.getItems());

            TrainSearchListAdapter adapter = new TrainSearchListAdapter(parentView.getContext(),trainItems);

            holder.listView.setAdapter(new SimpleListViewAdapterFactory(adapter));

            holder.channelType = 2;
            holder.data = trainSearchRes;

            if(trainSearchRes.getCount() < 5){
                holder.moreView.setVisibility(View.GONE);
            } else {
                holder.moreView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(SimpleListView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds one category row; it is also the nested list's item listener, so entry taps are
     * handled here with the row's current channel and data.
     */
    class CatalogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SimpleListView.OnItemClickListener {

        /**
         * Category code set during binding (1 course, 2 training, 3 job, 4 cloud course); it stays
         * 0 until the first bind.
         */
        int channelType;
        TextView titleView;
        SimpleListView listView;
        View rootView;
        View moreView;
        /**
         * The whole response object of the bound category, passed unchanged inside OpenItem.
         */
        Object data;

        public CatalogViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.ele_search_catalog);
            listView = (SimpleListView) itemView.findViewById(R.id.ele_slv_search_result_catalog);
            // Registered once per holder; later binds only change the fields the handler reads.
            listView.setOnItemClickListener(this);
            // Right-to-left layouts align the title to the right edge, others to the left, both
            // centred vertically.
            if (LayoutDirectionUtil.isLayoutDirectionRtl(itemView.getContext())) {
                titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            moreView = itemView.findViewById(R.id.ele_search_more);

            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads channelType when the tap happens, not when the listener is made, so it
                    // posts the code of the category currently bound.
                    EventBus.postEvent("event_search_more", Integer.valueOf(channelType));
                }
            });
        }

        @Override
        public void onClick(View v) {
            try {
                if (itemClickListener != null) {
                    // Reports the row's index among the parent's attached child views, which can
                    // differ from the adapter position once rows scroll or are recycled.
                    itemClickListener.onItemClick(v, parentView.indexOfChild(rootView));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // The position is the entry's index in the nested list, paired with the category code
            // and full response so the receiver can find the tapped item.
            EventBus.postEvent("event_open_search_item", new OpenItem(channelType, position, data));
        }
    }
}
