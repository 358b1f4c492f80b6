/*
 * Renders an operation-record timeline from one mixed list of date headers and record items.
 * getItemViewType picks a row kind from each element's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills either a header or a record row. A record row shows
 * the time of day from its add time, the operator's name and avatar, and the content.
 * mOperationDateList starts empty and is only exposed through its getter.
 */
package com.nd.cloudoffice.selectlist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.base.view.CircleImageView;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.selectlist.R;
import com.nd.cloudoffice.selectlist.entity.OperationRecordDate;
import com.nd.cloudoffice.selectlist.entity.OperationRecordItem;
import com.nd.cloudoffice.selectlist.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OperationRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context mContext;

  private LayoutInflater mInflater;
  /**
   * Date headers and record items in display order; setDataList swaps the reference without
   * notifying the view, so callers refresh it themselves.
   */
  private List<Object> mDataList;
  private List<String> mOperationDateList;

  //列表项类型
  public static final int OPERATION_DATE = 0;
  public static final int OPERATION_CONTENT = 1;

  public OperationRecordAdapter(Context context, List<Object> dataList) {
    mContext = context;
    mDataList = dataList;
    mInflater = LayoutInflater.from(mContext);
    mOperationDateList = new ArrayList<>();
  }

  public List<Object> getDataList() {
    return this.mDataList;
  }

  public void setDataList(List<Object> dataList) {
    this.mDataList = dataList;
  }

  public List<String> getOperationDateList() {
    return this.mOperationDateList;
  }

  @Override
  public int getItemViewType(int position) {
    // e.g. a list of [date, item, item] gives types OPERATION_DATE, OPERATION_CONTENT,
    // OPERATION_CONTENT; other classes fall back to the base adapter's type.
    Object object = mDataList.get(position);
    if (object instanceof OperationRecordDate) {
      return OPERATION_DATE;
    } else if (object instanceof OperationRecordItem) {
      return OPERATION_CONTENT;
    } else {
      return super.getItemViewType(position);
    }
  }

  @Override
  public int getItemCount() {
    // Assumes mDataList is set: unlike the search adapter there is no null check.
    return mDataList.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    View view;
    if (viewType == OPERATION_DATE) {
      view = mInflater.inflate(R.layout.item_detail_op_record_date, parent, false);
      holder = new OperationDateViewHolder(view);
    } else if (viewType == OPERATION_CONTENT) {
      view = mInflater.inflate(R.layout.item_detail_op_record_content, parent, false);
      holder = new OperationContentViewHolder(view);
    } else {
      view = mInflater.inflate(R.layout.item_detail_default, parent, false);
      holder = new OperationContentViewHolder(view);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The holder class, not the view type, decides how a row is bound.
    if (holder instanceof OperationDateViewHolder) {
      OperationDateViewHolder dateViewHolder = (OperationDateViewHolder) holder;
      OperationRecordDate operationDate = (OperationRecordDate) mDataList.get(position);
      dateViewHolder.operationDateText.setText(operationDate.getOperationDate());
    }
    else if (holder instanceof OperationContentViewHolder) {
      OperationContentViewHolder contentViewHolder = (OperationContentViewHolder) holder;
      OperationRecordItem mRecord = (OperationRecordItem) mDataList.get(position);

      // The add time is parsed as yyyy-MM-dd'T'HH:mm:ss, and only hours and minutes are shown,
      // e.g. a value ending in T14:05:00 shows 14:05.
      Date date= Helper.string2Date(mRecord.getdAddTime(), "yyyy-MM-dd'T'HH:mm:ss");

      //最后一项
      if (position == mDataList.size() - 1) {
        contentViewHolder.downLineView.setVisibility(View.INVISIBLE);
      } else {
        contentViewHolder.downLineView.setVisibility(View.VISIBLE);
      }

      //时间
      contentViewHolder.operationTimeText.setText(Helper.date2String(date, "HH:mm"));
      //操作人
      contentViewHolder.operationPersonText.setText(mRecord.getsPesonName());
      //头像
      Long comId = Long.parseLong(CloudPersonInfoBz.getComId());
      Long pId = Long.parseLong(mRecord.getPesonId());
      Long ucId = PeopleDao.getUcIdByPId(comId, pId);
      ImagesLoader.getInstance(mContext).displayAvatar(ucId, contentViewHolder.operationPersonAvatar);
      //内容
      String content = StringUtil.handleEmptyStr(mRecord.getsContent());
      contentViewHolder.operationContentText.setText(content);
      StringUtil.setTextAlign(contentViewHolder.operationContentText);
    }
  }

  /**
   * Holds the single date label of a header row.
   */
  public class OperationDateViewHolder extends RecyclerView.ViewHolder {

    TextView operationDateText;

    public OperationDateViewHolder(View itemView) {
      super(itemView);
      operationDateText = (TextView) itemView.findViewById(R.id.tv_operation_date);
    }
  }

  /**
   * Holds the time, connector line, operator name, avatar and content views of a record row.
   */
  public class OperationContentViewHolder extends RecyclerView.ViewHolder {

    TextView operationTimeText;
    View downLineView;
    TextView operationPersonText;
    CircleImageView operationPersonAvatar;
    TextView operationContentText;

    public OperationContentViewHolder(View itemView) {
      super(itemView);
      operationTimeText = (TextView) itemView.findViewById(R.id.tv_operation_time);
      downLineView = itemView.findViewById(R.id.view_down_line);
      operationPersonText = (TextView) itemView.findViewById(R.id.tv_operation_person);
      operationPersonAvatar = (CircleImageView) itemView.findViewById(R.id.iv_person_avatar);
      operationContentText = (TextView) itemView.findViewById(R.id.tv_operation_content);
    }
  }
}
