/*
 * Adapts a letter-sorted contact list for a ListView. The first row of each letter group shows the
 * letter as a header, and each row shows a name, a phone number and either an invitation status or
 * an invite button. Tapping invite strips the phone number down to digits and checks it as a
 * mobile number. If it passes, the contact is sent to BzInvite.wSaveMember on the shared thread
 * pool, and the result comes back to the UI thread as a toast plus, on success, a row marked
 * invited. getSectionForPosition and getPositionForSection map between rows and the character
 * codes of their sort letters.
 */
package com.nd.cloudoffice.invite.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.invite.R;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.entity.PersonInfo;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.contacts.utils.ProjectHelper;
import com.nd.cloudoffice.invite.view.sortview.SortModel;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private Activity activity;
    /**
     * The list must be non-null once set, since getCount and getItem use it without a check.
     */
    private List<SortModel> list = null;

    public SortAdapter(Activity activity, List<SortModel> list) {
        this.activity = activity;
        this.list = list;
    }

    static class ViewHolder {
        TextView txv_letter;
        TextView txv_name;
        TextView txv_phone;
        TextView txv_status;
        TextView txv_invite;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        // The adapter keeps the given list itself, so later changes to that list show up at the
        // next redraw.
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int pos, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        final SortModel model = list.get(pos);

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.cloudinvite_item_contact, null);
            viewHolder.txv_letter = (TextView) view.findViewById(R.id.txv_letter);
            viewHolder.txv_name = (TextView) view.findViewById(R.id.txv_name);
            viewHolder.txv_phone = (TextView) view.findViewById(R.id.txv_phone);
            viewHolder.txv_status = (TextView) view.findViewById(R.id.txv_status);
            viewHolder.txv_invite = (TextView) view.findViewById(R.id.txv_invite);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(pos);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (pos == getPositionForSection(section)) {
            viewHolder.txv_letter.setVisibility(View.VISIBLE);
            viewHolder.txv_letter.setText(model.getSortLetters());
        } else {
            viewHolder.txv_letter.setVisibility(View.GONE);
        }

        final SortModel entity = this.list.get(pos);
        viewHolder.txv_name.setText(entity.getName());
        viewHolder.txv_phone.setText(entity.getPhone());
        // An invited contact shows "joined" when status is 1 and "sent" otherwise, and the invite
        // button is hidden. A contact not yet invited shows only the button.
        if (entity.isInvited()) {
            if (entity.getStatus() == 1) {
                viewHolder.txv_status.setText(activity.getResources().getString(R.string.invite_status_joined));
            } else {
                viewHolder.txv_status.setText(activity.getResources().getString(R.string.invite_status_send));
            }
            viewHolder.txv_status.setVisibility(View.VISIBLE);
            viewHolder.txv_invite.setVisibility(View.GONE);
        } else {
            viewHolder.txv_status.setVisibility(View.GONE);
            viewHolder.txv_invite.setVisibility(View.VISIBLE);
        }

        viewHolder.txv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces, a "+86" prefix and hyphens are removed before the check, so "+86
                // 123-4567" becomes "1234567". The same stripping is repeated when the number is
                // sent.
                if (ProjectHelper.checkMobile(entity.getPhone().replace(" ", "").replace("+86", "").replace("-", ""))) {
                    NDApp.threadPool.submit(mInvitation);
                } else {
                    ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.invite_msg_mobile_error));
                }
            }

            // This runnable is a field of the per-bind listener, so it captures the entity of the
            // row that was bound.
            Runnable mInvitation = new Runnable() {
                @Override
                public void run() {
                    PersonInfo personInfo = new PersonInfo();
                    personInfo.setSYgMobile(entity.getPhone().replace(" ", "").replace("+86", "").replace("-", ""));
                    personInfo.setSPersonName(entity.getName());

                    ResponseEn responseEn = BzInvite.wSaveMember(personInfo);
                    // A null response means the call failed outright, and only the generic error
                    // toast is shown.
                    if (responseEn != null) {
                        String msg = activity.getResources().getString(R.string.invite_msg_success);
                        if (1 == responseEn.getCode()) {
                            // Posted before the toast, so on success the list refresh runs first.
                            // The contact bound to this row when it was clicked is the one marked.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SortModel item = entity;
                                    item.setIsInvited(true);
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            // When the code is not 1, the server's own message replaces the
                            // success text in the toast.
                            msg = responseEn.getMessage();
                        }
                        final String finalMsg = msg;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.displayToastShort(activity, finalMsg);
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.invite_msg_error));
                            }
                        });
                    }
                }
            };
        });

        return view;

    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // This returns the character code of the first sort letter as is, without upper-casing.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // This is a linear scan over all rows, returning the first row whose upper-cased first
        // sort letter equals the section, or -1 when none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // The input must be non-empty after trimming, or substring throws. For example, " bob"
        // gives "B", and a name starting with a digit or a non-Latin character gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; only the two position mappings above are implemented.
        return null;
    }

}
