package com.nd.cloudoffice.joblog.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.activity.JoblogDetailActivity;
import com.nd.cloudoffice.joblog.entity.ContentItem;
import com.nd.cloudoffice.joblog.entity.RepWorklog;
import com.nd.cloudoffice.joblog.sqlite.BizDatabaseHelper;
import com.nd.cloudoffice.joblog.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists work logs. Opening an unread log marks it read in the database and in memory before its
 * detail screen opens.
 */
public class JobLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;

	public List<RepWorklog> dataList = new ArrayList<>();

	private boolean isShow;

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String state;


	public JobLogAdapter(Context context, List<RepWorklog> list, String state) {
		this.mContext = context;
		this.dataList = list;
		this.state = state;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		final ItemViewHolder holder = (ItemViewHolder) viewHolder;
		// The divider is hidden on the first row only.
		holder.item_view.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		final RepWorklog worklog = dataList.get(position);
		long ucId = PeopleDao.getUcIdByPId(worklog.getComId(), worklog.getPersonId());
		ImagesLoader.getInstance(mContext).displayAvatar(ucId, holder.item_image);
		holder.item_name.setText(worklog.getPersonName());
		holder.item_text.setText(worklog.getSctmName());
		holder.item_time.setText(format.format(worklog.getDDate()));
		// Only bReaded "0" shows the unread badge. Null or any other value hides it.
		if (worklog.getBReaded() != null && "0".equals(worklog.getBReaded())) {
			holder.ranking.setVisibility(View.VISIBLE);
		} else {
			holder.ranking.setVisibility(View.GONE);
		}
		// The attachment icon shows only when the attachment count is positive.
		holder.item_file.setVisibility(worklog.getLattachnum() <= 0 ? View.GONE : View.VISIBLE);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 未读日志点开后标记为已读
				if ("0".equals(worklog.getBReaded())) {
					// The database row is updated first, then the in-memory flag, then the row's badge
					// is hidden (the list shows this adapter through LoadMoreRecyclerView's wrapper,
					// which does not hear this adapter's notifications).
					BizDatabaseHelper.getInstance(mContext).updateByWrkId(worklog.getWrkId(), state);
					worklog.setBReaded("1");
					holder.ranking.setVisibility(View.GONE);
				}

				Intent intent = new Intent(mContext, JoblogDetailActivity.class);
				// The id is sent as a string, and state goes along as "type" for the detail
				// screen.
				intent.putExtra("jId", worklog.getWrkId() + "");
				intent.putExtra("type", state);
				mContext.startActivity(intent);
			}
		});
		// sContent is JSON shaped like {"items":[{title, value}, ...]}. Any parse error is
		// swallowed and the content area is left as it was.
		String sContent = worklog.getSContent();
		if (Utils.notEmpty(sContent)) {
			try {
				Map<String, List<ContentItem>> maps = JSON.parseObject(sContent, new TypeReference<Map<String, List<ContentItem>>>() {
				});
				List<ContentItem> items = maps.get("items");
				if (Utils.notEmpty(items)) {
					// Cleared first because the holder is recycled. Without this, lines from
					// earlier logs would pile up in this row.
					holder.content.removeAllViews();
					for (ContentItem item : items) {
						View view = LayoutInflater.from(mContext).inflate(R.layout.cloudjoblog_content_item, null);
						TextView title = (TextView) view.findViewById(R.id.title);
						TextView content = (TextView) view.findViewById(R.id.content);
						title.setText(item.getTitle());
						content.setText(item.getValue());
						holder.content.addView(view);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.cloudjoblog_list_item, viewGroup, false);
		ItemViewHolder viewHolder = new ItemViewHolder(view);
		return viewHolder;
	}

	public void setIsShowDelete(boolean show) {
		this.isShow = show;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list reference; the caller's list is used as is.
	 */
	public void updateListView(List<RepWorklog> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		View item_view;
		ImageView item_image;
		TextView item_text;
		TextView item_name;
		TextView item_time;
		ImageView ranking;
		ImageView item_file;
		LinearLayout content;

		public ItemViewHolder(View itemView) {
			super(itemView);
			item_view=itemView.findViewById(R.id.item_view);
			item_image = (ImageView) itemView.findViewById(R.id.item_image);
			item_file = (ImageView) itemView.findViewById(R.id.file);
			item_text = (TextView) itemView.findViewById(R.id.item_text);
			ranking = (ImageView) itemView.findViewById(R.id.ranking);
			item_name = (TextView) itemView.findViewById(R.id.name);
			item_time = (TextView) itemView.findViewById(R.id.time);
			content = (LinearLayout) itemView.findViewById(R.id.content_container);

		}

	}
}
