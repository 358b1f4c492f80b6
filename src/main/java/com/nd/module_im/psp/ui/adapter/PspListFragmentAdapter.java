/*
 * Adapts a list of public account details to a searchable list view with pinned alphabetical
 * section headers. refresh sorts the accounts by display name, then setData stores them and
 * rebuilds a StringArrayAlphabetIndexer from those same names, so section positions follow row
 * positions. getView recycles rows through a view holder and showData fills them. Search filtering
 * compares the query with the display name, and getOriginalList hands the stored list to the
 * searchable base class.
 */
package com.nd.module_im.psp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.group.util.GeneralListComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 公众号列表适配器
 */
public class PspListFragmentAdapter extends SearchablePinnedHeaderListViewAdapter<OfficialAccountDetail> {
    /**
     * The list shown and filtered; the caller's list is stored by reference, and refresh sorts it
     * in place.
     */
    protected List<OfficialAccountDetail> mContacts;
    private Context context;

    public PspListFragmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence getSectionTitle(int sectionIndex) {
        // Sections come from the indexer set in setData, so this cast relies on that indexer
        // supplying AlphaBetSection objects, and sectionIndex must be within getSections().
        final StringArrayAlphabetIndexer.AlphaBetSection section = (StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex];
        return section.getName();
    }

    private static class PspListViewHolder {
        public ImageView avatar;
        public ImageView authIcon;
        TextView nameView;
        TextView headerView;
        TextView descriptionView;
    }


    /**
     * One name per account in list order, using the same display name as sorting and filtering; a
     * null list gives an empty array.
     */
    private String[] getContactNames(List<OfficialAccountDetail> contacts) {
        ArrayList<String> contactNames = new ArrayList<>();

        if (contacts != null) {
            for (OfficialAccountDetail contactEntity : contacts) {
                String displayName = getDisplayName(contactEntity);
                contactNames.add(displayName);
            }
        }

        return contactNames.toArray(new String[contactNames.size()]);
    }

    public void setData(List<OfficialAccountDetail> pContacts) {
        mContacts = pContacts;

        // The indexer receives names in list order, so setData expects a list already sorted by
        // display name, as refresh provides.
        String[] generatedContactNames = getContactNames(pContacts);
        setSectionIndexer(new StringArrayAlphabetIndexer(generatedContactNames, true));
    }


    /**
     * 获取显示名称：名称全拼，为空时使用公众号ID
     */
    private String getDisplayName(OfficialAccountDetail contactEntity) {
        // 单个显示逻辑
        String displayName;

        // The full-sequence name is preferred; when it is empty the numeric psp id is used as
        // text, so id 1024 displays, sorts and filters as "1024".
        displayName = contactEntity.getNameFullSequencer();

        if (TextUtils.isEmpty(displayName)) {
            displayName = String.valueOf(contactEntity.getPsp_id());
        }
        return displayName;
    }

    public void refresh(List<OfficialAccountDetail> friendsList) {
        mContacts = friendsList;
        final GeneralListComparator comparator = new GeneralListComparator();
        // Sorting uses GeneralListComparator on the same display names the indexer receives next,
        // keeping sections consistent with row order.
        Collections.sort(mContacts,new Comparator<OfficialAccountDetail>() {
            public int compare(OfficialAccountDetail group, OfficialAccountDetail t1) {
                return comparator.compare(getDisplayName(group), getDisplayName(t1));
            }
        });

        setData(mContacts);
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PspListViewHolder viewHolder;

        // A new row view inflates the layout and caches its child views in a holder stored as the
        // tag; a recycled row reads that holder back instead of searching again.
        if (convertView == null) {
            viewHolder = new PspListViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.im_psp_psplist_psp_item, parent, false);

            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.user_item_img_face);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.user_item_tx_name);
            viewHolder.headerView = (TextView) convertView.findViewById(R.id.header_text);
            viewHolder.authIcon = (ImageView) convertView.findViewById(R.id.psp_auth_public);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.user_item_tx_description);        //公众号停用标识
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PspListViewHolder) convertView.getTag();
        }

        OfficialAccountDetail pspinfo = getItem(position);
        showData(pspinfo, viewHolder, position);
        return convertView;
    }

    public void showData(final OfficialAccountDetail pspinfo, PspListViewHolder vh, int position){
        // An account without a name shows its psp id as text; only named accounts get the
        // status-dependent color and marker.
        if (TextUtils.isEmpty(pspinfo.getPsp_name())) {
            vh.nameView.setText("" + pspinfo.getPsp_id());
        } else {
            // Both branches set the name color and the description visibility, so a recycled row
            // does not keep the previous named account's look.
            if (("CANCELLED").equals(pspinfo.getStatus())) {//停用的公众号名称为灰色，并显示停用标识
                vh.nameView.setTextColor(0xffBABABA);
                vh.descriptionView.setVisibility(View.VISIBLE);
            } else {
                vh.nameView.setTextColor(0xff000000);
                vh.descriptionView.setVisibility(View.GONE);
            }
            vh.nameView.setText(pspinfo.getPsp_name());
        }

        vh.nameView.setVisibility(View.VISIBLE);

        int auth = pspinfo.getIs_auth();
        // Only an is_auth value of 1 shows the verified icon; any other value hides it.
        if(auth == 1){
            vh.authIcon.setVisibility(View.VISIBLE);
        }
        else{
            vh.authIcon.setVisibility(View.GONE);
        }

        //公众号头像
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, "" + pspinfo.getUri(), vh.avatar, true);
        vh.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击头像
                AvatarManger.instance.clickAvatar(MessageEntity.PUBLIC_NUMBER, "" +
                                pspinfo.getUri(), v.getContext()
                );
            }
        });
        // The header text is bound from the section indexer for this position, with null as the
        // second argument.
        bindSectionHeader(vh.headerView, null, position);
    }

    @Override
    public boolean doFilter(OfficialAccountDetail item, CharSequence constraint) {
        boolean result = true;

        // An empty constraint keeps every item; otherwise it is a case-insensitive substring test
        // in the default locale, so "AB" matches the display name "cab".
        if (!TextUtils.isEmpty(constraint)) {

            String displayName = getDisplayName(item);

            result =
                    !TextUtils.isEmpty(displayName) && displayName.toLowerCase(Locale.getDefault())
                            .contains(
                                    constraint.toString()
                                            .toLowerCase(Locale.getDefault()));

        }

        return result;
    }

    @Override
    public List<OfficialAccountDetail> getOriginalList() {
        return mContacts;
    }
}
