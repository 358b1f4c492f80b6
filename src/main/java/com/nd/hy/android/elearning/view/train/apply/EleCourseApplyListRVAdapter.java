/*
 * Shows the required and optional courses of a training for picking, and keeps the pick state in
 * the course models themselves. A click on an optional row flips that model's temporary check flag
 * and updates the row icon. notifyPickStateChanged then rescans the whole list and pushes four
 * results to the listener: whether all are picked, the count and hours of picked optional courses,
 * and whether an earlier pick was dropped. setData triggers the same report, so the listener
 * should be set first for the initial state to reach it. Required courses are never toggled and
 * are left out of the count, hours and ids.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleCoursePickModel;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 2选1必修项目，选修项目列表Adapter
 */
public class EleCourseApplyListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shared with the caller: toggling changes these models in place, and each result below is
     * recomputed by scanning this list.
     */
    private List<EleCoursePickModel> pickedCourses;

    public EleCourseApplyListRVAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and at once reports its pick state to the listener, if one is set.
     */
    public void setData(List<EleCoursePickModel> courses) {
        this.pickedCourses = courses;
        notifyPickStateChanged();
    }

    // 用来标志必修是否被选中 选修选中或者删除 等状态
    private OnCourseApplyItemClickListener itemClickListener;

    public void setItemClickListener(OnCourseApplyItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Runs after setData and after each toggle. With no listener set it does nothing, and no state
     * is kept for a listener added later.
     */
    private void notifyPickStateChanged() {
        if (itemClickListener != null) {
            itemClickListener.onAllPick(isAllPicked());//所有的课程都选上了
            itemClickListener.onPickedCountChanged(getOptionCoursePickedCount());//已选选修课程数量
            itemClickListener.onPickedHourChanged(getPickedHours());

            itemClickListener.onWarn(hasRemovedCourse());
        }
    }

    public interface OnCourseApplyItemClickListener extends OnRecyclerViewItemClickListener<EleCoursePickModel> {
        void onAllPick(boolean isTrue);//所有的课程都选择了

        void onPickedCountChanged(int count);//已选课程数量变化

        void onPickedHourChanged(String pickedHours);//已选课程学时变化

        void onWarn(boolean is);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.ele_list_item_train_2_course_apply, parent, false);
        CourseApplyViewHolder itemViewHolder = new CourseApplyViewHolder(mainView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderParam, int position) {
        // Only one view type is created, so holders from onCreateViewHolder always pass this
        // check.
        if (holderParam instanceof CourseApplyViewHolder) {
            CourseApplyViewHolder itemViewHolder = (CourseApplyViewHolder) holderParam;
            EleCoursePickModel coursesItem = pickedCourses.get(position);
            itemViewHolder.bindData(position, coursesItem);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData.
        return (pickedCourses == null ? 0 : pickedCourses.size());
    }

    class CourseApplyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout containerLayout;
        ImageView photoView;
        ImageView chooseIcon; // 是否被选中
        ImageView requireIcon; // 是否是必修标志
        TextView titleView;
        TextView hourView;

        public CourseApplyViewHolder(View itemView) {
            super(itemView);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course_picker_container);
            photoView = (ImageView) itemView.findViewById(R.id.sdv_course_picker_photo);
            chooseIcon = (ImageView) itemView.findViewById(R.id.iv_course_picker_choose);
            requireIcon = (ImageView) itemView.findViewById(R.id.iv_course_picker_require);
            titleView = (TextView) itemView.findViewById(R.id.tv_course_picker_title);
            hourView = (TextView) itemView.findViewById(R.id.tv_course_picker_hour);
        }

        public void bindData(int position, EleCoursePickModel coursesItem) {
            // Each bind makes a new listener that holds this position and model, so a recycled row
            // acts on the item it now shows.
            containerLayout.setOnClickListener(new PickClickListener(position, coursesItem));

            Glide.with(context).load(coursesItem.getUrl()).placeholder(R.drawable.ele_default_2).crossFade().into(photoView);
            titleView.setText(coursesItem.getTitle());
            hourView.setText(String.format(context.getString(R.string.ele_train_total_hour), coursesItem.getHour()));

            //设置是否必修
            if (coursesItem.isRequire()) {
                requireIcon.setVisibility(View.VISIBLE);
                // chooseIcon levels stand for the state: 3 for required, 2 for a checked optional,
                // 1 for an unchecked optional. A required row keeps level 3 because neither branch
                // below applies to it.
                chooseIcon.setImageLevel(3);
            } else {
                requireIcon.setVisibility(View.GONE);
            }

            //设置是否选中项
            if (!coursesItem.isRequire() && coursesItem.isTempIsChecked()) {
                chooseIcon.setImageLevel(2);
            } else if (!coursesItem.isRequire() && !coursesItem.isTempIsChecked()) {
                chooseIcon.setImageLevel(1);
            }
        }

        /**
         * Required courses are ignored. An optional one gets the icon level of the state it is
         * about to enter, then its flag is flipped and the results are sent again. For example, a
         * checked course gets level 1 and becomes unchecked.
         */
        void toggleChoice(EleCoursePickModel mTempModel) {

            if (!mTempModel.isRequire()) {
                chooseIcon.setImageLevel(mTempModel.isTempIsChecked() ? 1 : 2);
                mTempModel.setTempIsChecked(!mTempModel.isTempIsChecked());
                //通知按钮变化
                notifyPickStateChanged();
            }
        }

        private class PickClickListener implements View.OnClickListener {
            int position;
            EleCoursePickModel courseModel;

            public PickClickListener(int position, EleCoursePickModel courseModel) {
                this.position = position;
                this.courseModel = courseModel;
            }

            @Override
            public void onClick(View v) {
                // The toggle runs before onItemClick, so the listener already sees the model's new
                // state.
                toggleChoice(courseModel);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, courseModel);
                }
            }
        }
    }

    //当前选择的课程学时
    private String getPickedHours() {
        // Sums the hour strings of checked optional courses as doubles, so "1.5" and "2" give
        // "3.5" and no checked course gives "0.0". A null or empty list returns an empty string,
        // and a non-numeric hour throws NumberFormatException.
        double hours = 0;
        if (pickedCourses != null && !pickedCourses.isEmpty()) {
            for (EleCoursePickModel mModel : pickedCourses) {
                if (!mModel.isRequire() && mModel.isTempIsChecked()) {
                    hours += Double.parseDouble(mModel.getHour());//计算学时总数
                }
            }
            return String.valueOf(hours);
        }
        return "";
    }

    //返回已选课程数量
    public int getOptionCoursePickedCount() {
        // Counts only optional courses with the temporary flag set; required courses never add to
        // it.
        int count = 0;
        if (pickedCourses != null && !pickedCourses.isEmpty()) {
            for (EleCoursePickModel mModel : pickedCourses) {
                if (mModel.isTempIsChecked() && !mModel.isRequire()) {
                    count++;
                }
            }
        }
        return count;
    }

    //返回是否所有课程已选
    public boolean isAllPicked() {
        // Unlike the other scans, this one includes required courses. It returns true only when
        // every model has its temporary flag set, and a null or empty list gives false.
        if (pickedCourses != null && !pickedCourses.isEmpty()) {
            for (EleCoursePickModel mModel : pickedCourses) {
                if (!mModel.isTempIsChecked()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    //返回已选的课程id
    public List<Integer> getPickedCourseIds() {
        // Returns null for a null or empty list, but an empty list when courses exist and no
        // optional one is checked, so callers meet both cases.
        List<Integer> mPickIds = null;
        if (pickedCourses != null && !pickedCourses.isEmpty()) {
            mPickIds = new ArrayList<Integer>();
            for (EleCoursePickModel mTemiModel : pickedCourses) {
                if (!mTemiModel.isRequire() && mTemiModel.isTempIsChecked()) {
                    mPickIds.add(Integer.valueOf(mTemiModel.getId()));
                }
            }
        }
        return mPickIds;
    }

    // 判断前后是否已删除了之前已选的课程
    private boolean hasRemovedCourse() {
        if (pickedCourses != null && !pickedCourses.isEmpty()) {
            for (EleCoursePickModel mModel : pickedCourses) {
                // A course flagged by isChecked but not by isTempIsChecked counts as an earlier
                // pick that was removed. The first such course returns true, and the result is
                // sent to onWarn.
                if (mModel.isChecked() && !mModel.isTempIsChecked()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
