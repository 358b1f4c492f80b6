/*
 * Binds a list of contact entries into swipeable RecyclerView cards that show an avatar, a name, a
 * post, the main mobile number and the last-communication time, with blank fields replaced by
 * string resources. Taps on the cancel-association text and on the phone button go to a listener
 * supplied by the host, and a tap on the content area opens a customer detail page. Once attached
 * to a RecyclerView, the adapter registers an ItemSlideHelper and serves as its callback, finding
 * the touched child and reporting how far that child may slide. Those click handlers call the
 * listener directly, so setOnItemClickListener must run before either button is tapped.
 */
package com.nd.cloudoffice.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.selectlist.utils.ItemSlideHelper;
import com.nd.cloudoffice.business.entity.ContactListItem;
import com.nd.cloudoffice.business.utils.CommonUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Date;
import java.util.List;

public class BusinessContactsAdapter extends RecyclerView.Adapter<BusinessContactsAdapter.ViewHolder> implements ItemSlideHelper.Callback {
    private Context mContext;
    private OnContactListItemClick mListener;
    private RecyclerView mRecyclerView;
    /**
     * The caller's list is held by reference, and onBindViewHolder casts every element to
     * ContactListItem, so only that type may be stored here.
     */
    private List<Object> mDataList;

    public BusinessContactsAdapter(Context context, List<Object> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bus_detail_contact_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The cast fails at bind time for any element that is not a ContactListItem.
        final ContactListItem contactItem = (ContactListItem) mDataList.get(position);

        final String slinkName = CommonUtil.getEmptyStr(contactItem.getSlinkName());
        final String headUrl = CommonUtil.getEmptyStr(contactItem.getHeadUrl());
        final String spost = CommonUtil.getEmptyStr(contactItem.getSpost());
        String smainMobPhone = CommonUtil.getEmptyStr(contactItem.getSmainMobPhone());
        String dcommTime = CommonUtil.getEmptyStr(contactItem.getDcommTime());

        holder.contactNameText.setText(slinkName);
        ImagesLoader.getInstance(mContext).displayImage(headUrl, holder.contactAvatarImage, getImageOptions());
        // Each branch sets every field and visibility it touches, because holders are recycled and
        // would otherwise keep text or button state from an earlier contact.
        if ("".equals(spost)) {
            holder.contactPositionText.setText(mContext.getResources().getString(R.string.bus_detail_no_position));
        } else {
            holder.contactPositionText.setText(spost);
        }

        if ("".equals(smainMobPhone)) {
            holder.contactPhoneText.setText(mContext.getResources().getString(R.string.bus_detail_no_contact_info));
            // With no main number there is nothing to dial, so the phone button is hidden rather
            // than left active.
            holder.phoneBtn.setVisibility(View.GONE);
        } else {
            holder.contactPhoneText.setText(smainMobPhone);
            holder.phoneBtn.setVisibility(View.VISIBLE);
        }

        if ("".equals(dcommTime)) {
            holder.lastTalkText.setText(mContext.getResources().getString(R.string.bus_contact_list_last_talk) + mContext.getResources().getString(R.string.bus_opportunity_field_is_empty));
        } else {
            // The stored time uses a 'T' separator and includes seconds, and it is reformatted to
            // a space separator with minute precision for display.
            Date date = Helper.string2Date(dcommTime, "yyyy-MM-dd'T'HH:mm:ss");
            holder.lastTalkText.setText(mContext.getResources().getString(R.string.bus_contact_list_last_talk) + Helper.date2String(date, "yyyy-MM-dd HH:mm"));
        }

        // Listeners are recreated on every bind so each one captures this row's item, while
        // getAdapterPosition is read at click time so the reported position matches the row's
        // current place in the list.
        holder.cancelAssociateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancelAssociate(holder.getAdapterPosition(), contactItem.getLinkId());
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link id of the contact becomes the customerId query parameter of the
                // detail-page route.
                String uri = "cmp://com.nd.cloudoffice.customer/customerPersonalDetailPage?customerId="
                        + contactItem.getLinkId();
                AppFactory.instance().goPage(mContext, uri);
            }
        });

        holder.phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole phone list goes to the listener, not only the main number shown on the
                // card.
                mListener.onPhoneBtnClick(contactItem.getPhoneList());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // This defers to the base implementation, so every row uses the single layout inflated in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<Object> getDataList() {
        return mDataList;
    }

    /**
     * Only the reference is swapped, so the caller must trigger a notify call for the RecyclerView
     * to redraw.
     */
    public void setDataList(List<Object> dataList) {
        mDataList = dataList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardView;
        ImageView contactAvatarImage;
        TextView contactNameText;
        TextView contactPhoneText;
        TextView contactPositionText;
        TextView lastTalkText;
        ImageView phoneBtn;
        TextView cancelAssociateText;

        public ViewHolder(View itemView) {
            super(itemView);
            // The content area is the item's clickable card, separate from the slide-out action
            // area measured by getHorizontalRange.
            cardView = (LinearLayout) itemView.findViewById(R.id.layout_contacts_content);

            contactAvatarImage = (ImageView) itemView.findViewById(R.id.iv_contact_avatar);
            contactNameText = (TextView) itemView.findViewById(R.id.tv_contact_name);
            contactPhoneText = (TextView) itemView.findViewById(R.id.tv_contact_phone);
            contactPositionText = (TextView) itemView.findViewById(R.id.tv_contact_position);
            lastTalkText = (TextView) itemView.findViewById(R.id.tv_last_talk);
            phoneBtn = (ImageView) itemView.findViewById(R.id.iv_phone);
            cancelAssociateText = (TextView) itemView.findViewById(R.id.tv_cancel_associate);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView is kept because findTargetView and getChildViewHolder rely on it, so
        // those callbacks only work after attachment.
        mRecyclerView = recyclerView;
        // Each attachment adds a new touch helper bound to this adapter as its callback.
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
    }

    @Override
    public View findTargetView(float x, float y) {
        // This returns null when no child lies under the touch point.
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    // Slide range is the width of the item's second child (the action area)
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // The value is 0 when the item root is not a LinearLayout or has no second child, which
        // means no slide. The layout-params width is read, so the action area needs a fixed width,
        // because MATCH_PARENT and WRAP_CONTENT would give -1 or -2.
        int delRegionWidth = 0;
        if (holder.itemView instanceof LinearLayout) {
            View delGroup = ((ViewGroup) holder.itemView).getChildAt(1);
            if (delGroup != null) {
                delRegionWidth = delGroup.getLayoutParams().width;
            }
        }
        return delRegionWidth;
    }

    /**
     * A new options object is built for each bind. The default avatar covers loading, an empty URI
     * and failure, and RGB_565 with a 100 ms fade keeps decoding light.
     */
    private DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bus_detail_contact_avatar_default)
                .showImageForEmptyUri(R.drawable.bus_detail_contact_avatar_default)
                .showImageOnFail(R.drawable.bus_detail_contact_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    public void setOnItemClickListener(OnContactListItemClick listener) {
        mListener = listener;
    }

    public interface OnContactListItemClick {
        /**
         * The contactId argument receives the item's link id.
         */
        void onCancelAssociate(int position, long contactId);

        void onPhoneBtnClick(List<String> phoneList);
    }
}
