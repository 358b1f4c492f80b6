/*
 * Binds comment records into list rows, each showing author name, formatted time, text and an
 * avatar. The delete label is shown only for rows whose delete privilege is 1, and tapping it
 * passes that comment's id to an optional listener. Tapping the avatar opens the author's profile
 * page by person id.
 */
package com.nd.cloudoffice.chatrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordComment;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

public class ChatrecordCommentAdapter extends BaseAdapter {

  private Context mContext;
  private List<ChatRecordComment> mDatas;
  /**
   * Optional; delete taps do nothing until setOnDelClickListener is called.
   */
  private OnDelClickListener mOnDelClickListener;

  public ChatrecordCommentAdapter(Context context, List<ChatRecordComment> listDatas) {
    mContext = context;
    mDatas = listDatas;
  }

  /**
   * A null batch is ignored; otherwise the comments are appended after the existing rows and the
   * list redraws.
   */
  public void addChatRecordListData(List<ChatRecordComment> datas) {
    if (datas != null) {
      mDatas.addAll(datas);
      notifyDataSetChanged();
    }
  }

  public void clear() {
    mDatas.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Reports 0 when no list was supplied.
    return mDatas == null ? 0 : mDatas.size();
  }

  @Override
  public Object getItem(int position) {
    return mDatas.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Returns the row position rather than the comment id; delete callbacks use getCmtId instead.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.chatrecord_common_item, parent, false);
      holder.roundImageView = (RoundImageView) convertView.findViewById(R.id.rv_avatar);
      holder.name = (TextView) convertView.findViewById(R.id.phblish_name);
      holder.time = (TextView) convertView.findViewById(R.id.publish_time);
      holder.content = (TextView) convertView.findViewById(R.id.common_content);
      holder.del = (TextView) convertView.findViewById(R.id.commom_del);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final ChatRecordComment comment = mDatas.get(position);
    holder.name.setText(comment.getSoperatorName());
    holder.content.setText(comment.getScmtContent());
    holder.time.setText(DateUtil.getFormatDateTimeString(mContext, comment.getDaddTime(), DateUtil.FORMAT_FULL_T));

    // Only a value of exactly 1 shows the delete label; any other value hides it without keeping
    // its space.
    if (comment.getDelPri() == 1) {
      holder.del.setVisibility(View.VISIBLE);
    } else {
      holder.del.setVisibility(View.GONE);
    }
    // Rebound on every getView, so the listener always reports the comment currently in this
    // recycled row.
    holder.del.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOnDelClickListener != null) {
          mOnDelClickListener.onClick(comment.getCmtId());
        }
      }
    });

    // The avatar service is keyed by a user id derived from the comment's company id and operator,
    // while the profile link below uses the operator id directly.
    long userId = PeopleDao.getUcIdByPId(comment.getComId(), comment.getLoperator());

    ImagesLoader.getInstance(mContext).displayAvatar(userId, holder.roundImageView);

    holder.roundImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The operator id is appended as the org_people_id query value of the profile route.
        AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id=" + comment.getLoperator());
      }
    });

    return convertView;
  }

  class ViewHolder {
    RoundImageView roundImageView;
    TextView name;
    TextView time;
    TextView del;
    TextView content;
  }

  public void setOnDelClickListener(OnDelClickListener listener) {
    this.mOnDelClickListener = listener;
  }

  public interface OnDelClickListener {
    void onClick(long id);
  }

}
