/*
 * Shows public-account search or recommendation results in a RecyclerView, one card per account
 * with logo, name, description, an id line and a follow button. setPspList replaces the list and
 * its type; type 0 marks the recommended list, whose taps also fire a statistics event before
 * PspInfoActivity opens with the account as a serializable extra. Following runs through the
 * PspUtils subscription Observable, and on success the account is marked followed and the list
 * redrawn so its button disappears. updateItemIsFollowedInfo pushes a follow state change from
 * outside into the matching row.
 */
package com.nd.module_im.psp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.PspUtils;
import com.nd.module_im.im.widget.CircleProcessor;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;

/**
 * 公众号搜索结果适配器
 */
public class PspNetSearchAdapter extends RecyclerView.Adapter<PspNetSearchAdapter.PspNetSearchViewHolder>  {

    /**
     * Held by reference, and follow results change its items in place; setPspList does not call
     * notifyDataSetChanged itself.
     */
    private List<OfficialAccountDetail> pspList;

    /**
     * Only compared with 0 in the item click handler; any other value just skips the statistics
     * event.
     */
    private int listType = 0;//0:推荐的公众号列表

    private Context context;

    private DisplayImageOptions avatarOptions;

    public PspNetSearchAdapter(Context context) {
        this.context = context;
        // Logos show the same default circle while loading, for an empty URI and on failure, are
        // cached in memory only, and are cropped by CircleProcessor before display.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.im_psp_default_circle)
                .showImageForEmptyUri(R.drawable.im_psp_default_circle)
                .showImageOnFail(R.drawable.im_psp_default_circle)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .preProcessor(new CircleProcessor())
                .build();
    }

    public void setPspList(List<OfficialAccountDetail> pspList, int listType) {
        this.pspList = pspList;
        this.listType = listType;
    }

    @Override
    public PspNetSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.im_psp_search_list_item, parent, false);
        return new PspNetSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PspNetSearchViewHolder holder, int position) {
        // A null entry is skipped, leaving the holder's views as last bound.
        final OfficialAccountDetail pspinfo = pspList.get(position);
        if (pspinfo != null) {
            if (TextUtils.isEmpty(pspinfo.getPsp_name())){
                holder.nameView.setText("" + pspinfo.getPsp_id());
            } else{
                holder.nameView.setText(pspinfo.getPsp_name());
            }

            holder.descView.setText(pspinfo.getDescription());
            // followCountView receives the app id formatted with im_psp_oa_id.
            holder.followCountView.setText(context.getString(R.string.im_psp_oa_id, pspinfo.getApp_id()));

            // 公众号认证图标
            if (pspinfo.getIs_auth() == 1) {
                // The auth icon is the name's right compound drawable; the else branch clears all
                // four, so a recycled holder does not keep a stale icon.
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.im_psp_auth_public, 0);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pspinfo != null) {
                        if(listType == 0) {
                            /***************************** 统计推荐公众号信息 ***************************/
                            EventAspect.triggerEvent("IM_public_search", "推荐");
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The detail screen receives the whole account under the key
                        // psp_info_data, so OfficialAccountDetail must stay Serializable.
                        bundle.putSerializable("psp_info_data", pspinfo);
                        intent.putExtras(bundle);
                        intent.setClass(v.getContext(), PspInfoActivity.class);
                        v.getContext().startActivity(intent);
                    }
                }
            });

            //更新logo
            AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, "" + pspinfo.getUri(), holder.logoView, true, avatarOptions);
            // Only unfollowed accounts get a click listener and a visible button; for followed
            // ones the button is hidden, so a listener left from an earlier binding cannot be
            // tapped.
            if(pspinfo.getIsFollowed() == OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED) {
                holder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        followPsp(view, pspinfo);
                    }
                });

                // Type ENT, in any letter case, labels the button with im_psp_collect; every other
                // type uses im_psp_follow.
                if("ENT".equalsIgnoreCase(pspinfo.getType())){
                	holder.followButton.setText(R.string.im_psp_collect);
                }else{
                	holder.followButton.setText(R.string.im_psp_follow);
                }
                holder.followButton.setVisibility(View.VISIBLE);
            }else{
                holder.followButton.setVisibility(View.GONE);
            }

        }
    }

	private void followPsp(final View view , final OfficialAccountDetail pspinfo){
        if(view != null && pspinfo != null) {
			// The Observable is built from the account's psp id and type and subscribed without
			// choosing a scheduler here, so callbacks run wherever PspUtils delivers them; an
			// error shows its message as a toast.
			Observable<OfficialAccountDetail> subObservable = PspUtils.getSubObservable(pspinfo.getPsp_id(), pspinfo.getType());
            subObservable.subscribe(new Subscriber<OfficialAccountDetail>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.display(view.getContext(), e.getMessage());
                }

                @Override
                public void onNext(OfficialAccountDetail officialAccountDetail) {
                    handleFollowed(officialAccountDetail);
                }
                
                // On each onNext the toast text is built for a successful follow, the bound
                // account is set to FOLLOWED and the whole list is redrawn, which hides this row's
                // button on rebind; the emitted account itself is not read.
                private void handleFollowed(OfficialAccountDetail t) {
                    boolean isFollowed = true;
                    boolean isFollow = true;

                    ToastUtils.display(view.getContext(), PspUtils.getSubToast(isFollowed, pspinfo.getType(), isFollow));
                    pspinfo.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return pspList == null ? 0 : pspList.size();
    }
    
    public void updateItemIsFollowedInfo(OfficialAccountDetail account){
        // Rows match by psp id; only the first match is updated, with one notifyDataSetChanged,
        // and no match leaves the list untouched.
        if(account == null || pspList == null || pspList.size() <= 0){
            return;
        }

        for (int i = 0; i < pspList.size(); i++) {
            if (pspList.get(i) != null && pspList.get(i).getPsp_id() == account.getPsp_id()) {
                pspList.get(i).setIsFollowed(account.getIsFollowed());
                notifyDataSetChanged();
                break;
            }
        }
        
    }

    /**
     * Finds the card's child views once per holder, so each binding only sets values.
     */
    static class PspNetSearchViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView descView;
        TextView followCountView;
        Button followButton;

        public PspNetSearchViewHolder(View itemView) {
            super(itemView);

            logoView = (ImageView) itemView.findViewById(R.id.logo_imgv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            descView = (TextView) itemView.findViewById(R.id.psp_desc);
            followCountView = (TextView) itemView.findViewById(R.id.num_follow_tv);
            followButton = (Button) itemView.findViewById(R.id.btn_psp_recommend_follow);
        }

    }
}
