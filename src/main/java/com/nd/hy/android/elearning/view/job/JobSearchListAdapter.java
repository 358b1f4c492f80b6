/*
 * Shows job search results as list rows. getView inflates a row layout when no recycled view is
 * given and wraps it in a JobSearchViewHolder. When a recycled view is given, it reads back the
 * holder that onBindView stored as that row's tag. bindItem then fills in the logo, title,
 * description and two counts from the JobSearchItem at that position. The logo is reloaded only
 * when its URL differs from the one last recorded on the image view, so recycled rows showing the
 * same job keep their image.
 */
package com.nd.hy.android.elearning.view.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.JobSearchItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.List;

public class JobSearchListAdapter extends AbsBaseAdapter<JobSearchItem> {

    /**
     * Used to inflate rows, start Glide loads and resolve the format strings for the counts.
     */
    private Context context;

    /**
     * The untyped list is handed to the base adapter, which backs getItem.
     */
    public JobSearchListAdapter(Context context, List data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        JobSearchViewHolder viewHolder = null;
        View view = convertView;
        if (convertView == null) {
            // With a null parent, the row root's layout_* attributes are not applied from any
            // parent.
            view = LayoutInflater.from(context).inflate(R.layout.ele_list_item_job, null);
            viewHolder = new JobSearchViewHolder(view);
        } else {
            // A recycled row carries its holder in its tag, so the child lookups are not repeated.
            viewHolder = (JobSearchViewHolder) convertView.getTag();
        }
        // bindItem does nothing for a null item, so the row keeps whatever it showed before.
        viewHolder.bindItem(getItem(position));
        return view;
    }

    class JobSearchViewHolder extends AbsViewHolder {
        RelativeLayout jobContainer;
        ImageView logoView;
        TextView titleView;
        TextView descriptionView;
        TextView userCountView;
        TextView courseCountView;
        ImageView recommendedIcon;
        ImageView hotIcon;
        ImageView hotRecommendedIcon;

        @Override
        public void populateView(Object data) {
            bindItem((JobSearchItem) data);
        }

        public JobSearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View itemView) {
            jobContainer = (RelativeLayout) itemView.findViewById(R.id.rl_job_container);
            logoView = (ImageView) itemView.findViewById(R.id.iv_job_logo);
            titleView = (TextView) itemView.findViewById(R.id.tv_job_title);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_job_description);
            userCountView = (TextView) itemView.findViewById(R.id.tv_job_user_count);
            courseCountView = (TextView) itemView.findViewById(R.id.tv_job_course_count);
            recommendedIcon = (ImageView) itemView.findViewById(R.id.iv_common_recommended);
            hotIcon = (ImageView) itemView.findViewById(R.id.iv_common_hot);
            hotRecommendedIcon = (ImageView) itemView.findViewById(R.id.iv_common_hotrecommended);
            // getView depends on this tag: it casts the tag of a recycled row back to the holder.
            itemView.setTag(this);

        }

        public void bindItem(final JobSearchItem jobSearchItem) {
            if (jobSearchItem != null) {
                String imgUrl = jobSearchItem.getLogoUrl();
                // The image view's id is used as the tag key, and the value stored is the last
                // requested original URL. For example, if a recycled row already tagged with URL A
                // is bound to an item with URL A, no new Glide request is made. A null URL never
                // equals a stored tag, so it always triggers a load.
                if (logoView.getTag(logoView.getId()) == null
                        || !logoView.getTag(logoView.getId()).toString().equals(imgUrl)) {
                    // Glide gets the resized URL, but the tag stores the unresized one, so later
                    // comparisons use the item's own logo URL.
                    String resizedImgUrl = ImageSizeUtil.getItemImageUrl(context, imgUrl);
                    Glide.with(context).load(resizedImgUrl).placeholder(R.drawable.ele_default_3).crossFade().into(logoView);
                    logoView.setTag(logoView.getId(), imgUrl);
                }

                titleView.setText(jobSearchItem.getTitle());
                // A new TextViewEndUtil listener is added to the description's view tree on every
                // bind, with a limit argument of 2.
                descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(descriptionView, 2));
                TextUtil.setTextView(context, descriptionView, jobSearchItem.getDescription());

                // The recommended icon is always hidden here, and the two hot icons are left as
                // they are.
                recommendedIcon.setVisibility(View.GONE);

                // Each count is turned into a string and passed through TextUtil.replaceString
                // with 2, and the result fills the string resource's format placeholder.
                userCountView.setText(String.format(context.getString(R.string.ele_train_user_count), TextUtil.replaceString(2,jobSearchItem.getUserCount() + "")));
                courseCountView.setText(String.format(context.getString(R.string.ele_course_num), TextUtil.replaceString(2,jobSearchItem.getCourseCount() + "")));

            }
        }
    }
}
