/*
 * Fills a RecyclerView with five summary cards for a business detail screen: customer caring under
 * recent arrangements, talk records, contacts, team members and attachments. Each list position is
 * its own view type, so onCreateViewHolder picks the layout from the position, and
 * onBindViewHolder casts the entry at that fixed index to its card class and hands it to a load
 * method. Each load method either fills a "have" layout with a capped count, a hint, a few preview
 * slots and the last operator's avatar, or shows the "no" layout with a default icon. Taps on card
 * areas come back to this adapter's onClick, which turns them into numeric codes for the
 * registered OnItemClickListener. Talk record thumbnails start BusinessPictureListActivity
 * directly.
 */
package com.nd.cloudoffice.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.activity.BusinessPictureListActivity;
import com.nd.cloudoffice.business.entity.BusCaringLastRecord;
import com.nd.cloudoffice.business.entity.BusTalkRecordPicture;
import com.nd.cloudoffice.business.entity.BusinessAttachment;
import com.nd.cloudoffice.business.entity.BusinessAttachmentCard;
import com.nd.cloudoffice.business.entity.BusinessCaringCard;
import com.nd.cloudoffice.business.entity.BusinessContact;
import com.nd.cloudoffice.business.entity.BusinessContactCard;
import com.nd.cloudoffice.business.entity.BusinessLastTalkRecord;
import com.nd.cloudoffice.business.entity.BusinessTalkRecordCard;
import com.nd.cloudoffice.business.entity.BusinessTeamMem;
import com.nd.cloudoffice.business.entity.BusinessTeamMemCard;
import com.nd.cloudoffice.business.holder.AttachmentHolder;
import com.nd.cloudoffice.business.holder.ContactsHolder;
import com.nd.cloudoffice.business.holder.RecentArrangementHolder;
import com.nd.cloudoffice.business.holder.TalkRecordHolder;
import com.nd.cloudoffice.business.holder.TeamMemberHolder;
import com.nd.cloudoffice.business.utils.CommonUtil;
import com.nd.cloudoffice.contractmanagement.utils.StringUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is its own click listener for every card area, so one onClick handles all cards by
 * view id.
 */
public class BusinessDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Positional list: index 0 must be a BusinessCaringCard, 1 a BusinessTalkRecordCard, 2 a
     * BusinessContactCard, 3 a BusinessTeamMemCard and 4 a BusinessAttachmentCard, or the casts in
     * onBindViewHolder throw ClassCastException.
     */
    private List<Object> mDataList;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener is called, and onClick uses it without a null check.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * Comment counts above this are shown as "9999+".
     */
    private static final int MAX_COMMENT_NUM = 9999;
    /**
     * Caps the count shown on the talk record, contact, team member and attachment cards: 1200
     * attachments show "999+" plus the unit string, while 5 show "5" plus the unit.
     */
    private static final int MAX_OTHER_CARD_COUNT = 999;
    /**
     * Caps the customer caring count: 150 shows "99+" plus the unit string, while 42 shows "42"
     * plus the unit.
     */
    private static final int MAX_RECENT_ARRANGEMENT_CARD_COUNT = 99;
    /**
     * Built once in initParams from the constructor's context and reused for every inflate.
     */
    private LayoutInflater mInflater;

    /**
     * Keeps the given list reference itself, so later changes to that list show up after the
     * RecyclerView is refreshed.
     */
    public BusinessDetailAdapter(Context context, List<Object> data) {
        mContext = context;
        mDataList = data;

        initParams();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 图片显示选项
     */
    private DisplayImageOptions getImageOptions() {
        // Options for attachment previews: the unknown-file icon covers loading, empty URI and
        // failure. Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel
        // instead of 4) and faded in over 100 ms. A new options object is built on each call.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_unknown_file_type)
                .showImageForEmptyUri(R.drawable.ic_unknown_file_type)
                .showImageOnFail(R.drawable.ic_unknown_file_type)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    /**
     * 图片显示选项
     */
    private DisplayImageOptions getRecordImageOptions() {
        // Same settings as getImageOptions, except the placeholder is the no-photo drawable; used
        // for talk record thumbnails.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bus_detail_no_photo)
                .showImageForEmptyUri(R.drawable.bus_detail_no_photo)
                .showImageOnFail(R.drawable.bus_detail_no_photo)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    /**
     * Runs on every bind and sets this adapter as the click listener on the card areas whose ids
     * onClick knows. For the recent arrangement holder, that means all three cards, including the
     * visit plan and important meeting cards, which this adapter never fills with data.
     */
    private void initEvents(RecyclerView.ViewHolder viewHolder){
        if (viewHolder instanceof RecentArrangementHolder){
            RecentArrangementHolder recentArrangementHolder = ((RecentArrangementHolder) viewHolder);
            recentArrangementHolder.customerCaringCard.setOnClickListener(this);
            recentArrangementHolder.visitPlanCard.setOnClickListener(this);
            recentArrangementHolder.importantMeetingCard.setOnClickListener(this);
        }else if (viewHolder instanceof TalkRecordHolder){
            ((TalkRecordHolder) viewHolder).haveRecordLayout.setOnClickListener(this);
        }else if (viewHolder instanceof ContactsHolder){
             ((ContactsHolder) viewHolder).haveContactLayout.setOnClickListener(this);
        }else if (viewHolder instanceof TeamMemberHolder){
             ((TeamMemberHolder) viewHolder).haveTeamMemLayout.setOnClickListener(this);
        }else if (viewHolder instanceof AttachmentHolder){
            ((AttachmentHolder) viewHolder).haveAttachmentLayout.setOnClickListener(this);
        }
    }

    /**
     * Must run before onCreateViewHolder, which inflates through mInflater.
     */
    private void initParams(){
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 点击某张图片，跳转到图片列表
     */
    private void initPictureListEvent(ImageView imageView, final List<BusTalkRecordPicture> pictureList, final int position){
        // The position and list are captured as final, so each thumbnail opens the viewer at its
        // own index within the same record's picture list.
        imageView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BusinessPictureListActivity.class);
                intent.putExtra("image_index", position);
                // The raw cast needs the list to really be an ArrayList, or it throws
                // ClassCastException. Its elements go into the intent as Parcelables.
                intent.putParcelableArrayListExtra("image_urls", (ArrayList) pictureList);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 加载附件信息
     */
    private void loadAttachmentData(AttachmentHolder attachmentHolder, BusinessAttachmentCard attachmentCard){
        // A count of zero or less shows the empty layout and leaves the preview slots as they
        // were.
        int count = attachmentCard.getCount();
        if (count > 0){
            // hasNew arrives as a string, and a non-numeric value makes parseInt throw
            // NumberFormatException.
            int hasNew = Integer.parseInt(attachmentCard.getHasNew());
            List<BusinessAttachment> attachmentList = attachmentCard.getBussAttachs();

            // Reset both slots and the divider on each bind. INVISIBLE keeps their space in the
            // layout, so with only one attachment the first slot keeps its position.
            attachmentHolder.firstAttachmentLayout.setVisibility(View.INVISIBLE);
            attachmentHolder.dividerView.setVisibility(View.INVISIBLE);
            attachmentHolder.secondAttachmentLayout.setVisibility(View.INVISIBLE);

            String attachNumberText = count > MAX_OTHER_CARD_COUNT ? ("999+" + mContext.getResources().getString(R.string.bus_opportunity_one))
                    : (count + mContext.getResources().getString(R.string.bus_opportunity_one));
            attachmentHolder.attachmentNumberText.setText(attachNumberText);
            if (hasNew > 0){
                attachmentHolder.attachmentHintText.setText(mContext.getResources().getString(R.string.business_opp_attachment_today_hint));
            }else{
                attachmentHolder.attachmentHintText.setText(mContext.getResources().getString(R.string.business_opp_attachment_hint));
            }
            // Index 0 fills the first slot and every later index fills the second, so with three
            // attachments the third overwrites the second and the last entry wins. The divider
            // only appears once a second slot is shown.
            for (int i = 0; i < attachmentList.size(); i++){
                if (i == 0){
                    attachmentHolder.firstAttachmentLayout.setVisibility(View.VISIBLE);
                    loadToAttachmentView(attachmentHolder.firstAttachmentImage, attachmentHolder.firstAttachmentDescriptionText, attachmentList.get(i));
                }else{
                    attachmentHolder.secondAttachmentLayout.setVisibility(View.VISIBLE);
                    attachmentHolder.dividerView.setVisibility(View.VISIBLE);
                    loadToAttachmentView(attachmentHolder.secondAttachmentImage, attachmentHolder.secondAttachmentDescriptionText, attachmentList.get(i));
                }
            }
            // Swapping the have and no layouts here and in the else branch keeps exactly one of
            // them visible after each bind.
            attachmentHolder.haveAttachmentLayout.setVisibility(View.VISIBLE);
            attachmentHolder.noAttachmentLayout.setVisibility(View.GONE);

            //加载头像信息
            Long orgId = Long.parseLong(CloudPersonInfoBz.getComId());
            // Turns the card's LaddPId into a ucId for this company through PeopleDao, and
            // ImagesLoader then shows that avatar. A non-numeric id string throws
            // NumberFormatException.
            Long pId = Long.parseLong(attachmentCard.getLaddPId());
            Long ucId = PeopleDao.getUcIdByPId(orgId, pId);
            ImagesLoader.getInstance(mContext).displayAvatar(ucId, attachmentHolder.avatarImage);
            attachmentHolder.operatorName.setText(attachmentCard.getPersonName());
        }else{
            // With no attachments, the avatar slot shows the card's icon and the operator line
            // shows the card title instead of a person.
            attachmentHolder.avatarImage.setImageResource(R.drawable.bus_detail_attachment_item);
            attachmentHolder.operatorName.setText(mContext.getResources().getString(R.string.business_opp_attachment));
            attachmentHolder.haveAttachmentLayout.setVisibility(View.GONE);
            attachmentHolder.noAttachmentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载联系人信息
     */
    private void loadContactData(ContactsHolder contactsHolder, BusinessContactCard contactCard){
        // Same structure as loadAttachmentData, but with three preview slots and the person unit
        // string.
        int count = contactCard.getCount();
        if (count > 0){
            int hasNew = Integer.parseInt(contactCard.getHasNew());
            List<BusinessContact> contactList = contactCard.getLinkMans();
            // All three slots start INVISIBLE, and loadContactView turns on only the ones it
            // fills.
            contactsHolder.firstContactLayout.setVisibility(View.INVISIBLE);
            contactsHolder.secondContactLayout.setVisibility(View.INVISIBLE);
            contactsHolder.thirdContactLayout.setVisibility(View.INVISIBLE);

            String contactNumberText = count > MAX_OTHER_CARD_COUNT ? ("999+" + mContext.getResources().getString(R.string.bus_opportunity_human)) :
                     (count + mContext.getResources().getString(R.string.bus_opportunity_human));
            contactsHolder.contactNumberText.setText(contactNumberText);

            if (hasNew > 0){
                contactsHolder.contactHintText.setText(mContext.getResources().getString(R.string.business_opp_contacts_today_hint));
            }else{
                contactsHolder.contactHintText.setText(mContext.getResources().getString(R.string.business_opp_contacts_hint));
            }

            // Indexes 0 and 1 get their own slots, and every index from 2 on lands in the third
            // slot, so the last contact in the list is the one shown there. Each slot has its own
            // default head drawable.
            for (int i = 0; i < contactList.size(); i++){
                BusinessContact contact = contactList.get(i);
                if (i == 0){
                    loadContactView(contactsHolder.firstContactLayout, contactsHolder.firstContactNameText, contactsHolder.firstContactPositionText,
                            contactsHolder.firstContactImage, R.drawable.bus_detail_contact_first, contact);
                }else if (i == 1){
                    loadContactView(contactsHolder.secondContactLayout, contactsHolder.secondContactNameText, contactsHolder.secondContactPositionText,
                            contactsHolder.secondContactImage, R.drawable.bus_detail_contact_second, contact);
                }else{
                    loadContactView(contactsHolder.thirdContactLayout, contactsHolder.thirdContactNameText, contactsHolder.thirdContactPositionText,
                            contactsHolder.thirdContactImage, R.drawable.bus_detail_contact_third, contact);
                }
            }
            contactsHolder.haveContactLayout.setVisibility(View.VISIBLE);
            contactsHolder.noContactLayout.setVisibility(View.GONE);

            //加载头像信息
            Long orgId = Long.parseLong(CloudPersonInfoBz.getComId());
            // Avatar lookup: company id plus LaddPId give a ucId through PeopleDao, which
            // ImagesLoader displays.
            Long pId = Long.parseLong(contactCard.getLaddPId());
            Long ucId = PeopleDao.getUcIdByPId(orgId, pId);
            ImagesLoader.getInstance(mContext).displayAvatar(ucId, contactsHolder.avatarImage);
            contactsHolder.operatorName.setText(contactCard.getPersonName());
        }else{
            // Empty state: card icon, card title and the no-contact layout.
            contactsHolder.avatarImage.setImageResource(R.drawable.bus_detail_contact_item);
            contactsHolder.operatorName.setText(mContext.getResources().getString(R.string.business_opp_contacts));
            contactsHolder.haveContactLayout.setVisibility(View.GONE);
            contactsHolder.noContactLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载联系人内部信息
     */
    private void loadContactView(ViewGroup viewGroup, TextView nameTextView, TextView positionTextView, ImageView headImage, int defaultImageId, BusinessContact contact){
        // Makes the slot visible before filling it, because loadContactData hid every slot first.
        viewGroup.setVisibility(View.VISIBLE);
        String contactName = contact.getSlinkName();
        // The post and head URL go through CommonUtil.getEmptyStr before being compared with "",
        // while the name is set as returned.
        String contactPost =  CommonUtil.getEmptyStr(contact.getSpost());
        String headImageUrl = CommonUtil.getEmptyStr(contact.getHeadUrl());
        nameTextView.setText(contactName);
        // An empty post is replaced by the "no position" string, so the line is never blank.
        positionTextView.setText("".equals(contactPost) ? mContext.getResources().getString(R.string.bus_detail_no_position) : contactPost);
        // Without a head URL, the slot's default drawable is shown instead of a network load.
        if ("".equals(headImageUrl)){
            headImage.setImageResource(defaultImageId);
        }else{
            ImagesLoader.getInstance(mContext).displayImage(headImageUrl, headImage);
        }
    }

    /**
     * 加载最近安排中的客户关怀信息
     */
    private void loadRecentArrangementData(RecentArrangementHolder recentArrangementHolder, BusinessCaringCard caringCard){
        // Only the customer caring card is filled. Its count comes from getAnnvCount, and the
        // details come from getLastLinkDto.
        int caringCount = caringCard.getAnnvCount();
        if (caringCount > 0){
            BusCaringLastRecord lastRecord = caringCard.getLastLinkDto();
            String annvDate = lastRecord.getAnnvDate();
            String annvName = lastRecord.getAnnvName();
            String slinkmanName = lastRecord.getSlinkName();
            String slinkmanPost = CommonUtil.getEmptyStr(lastRecord.getSpost());

            // The unit string is bus_opportunity_rope, and counts above 99 become "99+".
            String customerCaringNumText = caringCount > MAX_RECENT_ARRANGEMENT_CARD_COUNT ? ("99+" + mContext.getResources().getString(R.string.bus_opportunity_rope))
                       : (caringCount + mContext.getResources().getString(R.string.bus_opportunity_rope));
            recentArrangementHolder.customerCaringNumText.setText(customerCaringNumText);
            // Keeps the text before the first "T", so a timestamp shows only its date part. A null
            // annvDate throws NullPointerException.
            recentArrangementHolder.customerCaringDateText.setText(annvDate.split("T")[0]);
            recentArrangementHolder.customerCaringEventText.setText(annvName);
            // Appends the post in parentheses only when it is not empty; otherwise just the name
            // is shown.
            String manNameText = slinkmanName + ("".equals(slinkmanPost) ? "" : ("(" + slinkmanPost + ")"));
            recentArrangementHolder.customerCaringManText.setText(manNameText);
            recentArrangementHolder.customerCaringCard.setVisibility(View.VISIBLE);
            recentArrangementHolder.noRecentArrangementCard.setVisibility(View.GONE);
        }else{
            // With no caring records, the caring card is removed and the "no recent arrangement"
            // card takes its place.
            recentArrangementHolder.customerCaringCard.setVisibility(View.GONE);
            recentArrangementHolder.noRecentArrangementCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载交流记录信息
     */
    private void loadTalkRecordData(TalkRecordHolder talkRecordHolder, BusinessTalkRecordCard talkRecordCard){
        // Fills the talk record card from the last record: theme and content, up to three
        // thumbnails, date and interval, comment count, meeting count and contact rate, plus the
        // operator avatar.
        int count = talkRecordCard.getCount();
        if (count > 0){
            // hasNew is parsed from a string, so a value that is not an integer throws here before
            // any view changes.
            int hasNew = Integer.parseInt(talkRecordCard.getHasNew());
            BusinessLastTalkRecord lastTalkRecord = talkRecordCard.getLastComm();
            String sthemeName = lastTalkRecord.getSthemeName();
            String scommContent = lastTalkRecord.getScommContent();
            List<BusTalkRecordPicture> pictureList = lastTalkRecord.getPicList();
            String dcommDate = lastTalkRecord.getDcommDate();
            String scommInterval = lastTalkRecord.getScommInterval();
            String commentCnt = lastTalkRecord.getCommentCnt();

            String meetCount = talkRecordCard.getMeetCnt();
            String commRate = talkRecordCard.getCommRate();

            // Uses the same "999+" cap as the other cards, with the rope unit string.
            String talkRecordNumberText = count > MAX_OTHER_CARD_COUNT ? ("999+" + mContext.getResources().getString(R.string.bus_opportunity_rope))
                    : (count + mContext.getResources().getString(R.string.bus_opportunity_rope));

            talkRecordHolder.recordNumberText.setText(talkRecordNumberText);
            if (hasNew > 0){
                talkRecordHolder.recordHintText.setText(mContext.getResources().getString(R.string.business_opp_talk_record_today_hint));
            }else{
                talkRecordHolder.recordHintText.setText(mContext.getResources().getString(R.string.business_opp_talk_record_hint));
            }
            // Theme and content are joined with a full-width colon.
            talkRecordHolder.recordDescriptionText.setText(sthemeName + "：" + scommContent);
            // With no pictures, all three image views are GONE so the row takes no height. With
            // pictures, they start INVISIBLE so the shown ones keep their columns.
            if (pictureList == null || pictureList.size() == 0){
                talkRecordHolder.firstImage.setVisibility(View.GONE);
                talkRecordHolder.secondImage.setVisibility(View.GONE);
                talkRecordHolder.thirdImage.setVisibility(View.GONE);
            }else{
                talkRecordHolder.firstImage.setVisibility(View.INVISIBLE);
                talkRecordHolder.secondImage.setVisibility(View.INVISIBLE);
                talkRecordHolder.thirdImage.setVisibility(View.INVISIBLE);
                // Indexes 0 and 1 have their own views, and every later index reuses the third
                // view, so with five pictures the third view shows the fifth. Each view still
                // opens the full list at its own index.
                for (int i = 0; i < pictureList.size(); i++){
                    if (i == 0){
                        talkRecordHolder.firstImage.setVisibility(View.VISIBLE);
                        // Thumbnails use the no-photo placeholder options, not the unknown-file
                        // ones used for attachments.
                        ImagesLoader.getInstance(mContext).displayImage(pictureList.get(i).getSpath(), talkRecordHolder.firstImage, getRecordImageOptions());
                        initPictureListEvent(talkRecordHolder.firstImage, pictureList, i);
                    }else if (i == 1){
                        talkRecordHolder.secondImage.setVisibility(View.VISIBLE);
                        ImagesLoader.getInstance(mContext).displayImage(pictureList.get(i).getSpath(), talkRecordHolder.secondImage, getRecordImageOptions());
                        initPictureListEvent(talkRecordHolder.secondImage, pictureList, i);
                    }else{
                        talkRecordHolder.thirdImage.setVisibility(View.VISIBLE);
                        ImagesLoader.getInstance(mContext).displayImage(pictureList.get(i).getSpath(), talkRecordHolder.thirdImage, getRecordImageOptions());
                        initPictureListEvent(talkRecordHolder.thirdImage, pictureList, i);
                    }
                }
            }
            // The date is cut at the first "T" and followed by a space and the interval text.
            talkRecordHolder.recordDateText.setText(dcommDate.split("T")[0] + " " + scommInterval);
            // commentCnt is parsed as a long only for the comparison: "12000" shows "9999+", while
            // "37" is shown as given. A non-numeric string throws.
            String num = Long.parseLong(commentCnt) > MAX_COMMENT_NUM ? "9999+" : commentCnt;
            talkRecordHolder.recordCommentNumText.setText(num);
            talkRecordHolder.meetNumberText.setText(meetCount);
            // The contact rate string is shown with the one-time unit string appended, and
            // meetCount is shown as given.
            talkRecordHolder.contactNumberText.setText(commRate + mContext.getResources().getString(R.string.bus_opportunity_one_time));

            talkRecordHolder.haveRecordLayout.setVisibility(View.VISIBLE);
            talkRecordHolder.noRecordLayout.setVisibility(View.GONE);

            //加载头像信息
            Long orgId = Long.parseLong(CloudPersonInfoBz.getComId());
            // Avatar lookup follows the same PeopleDao and ImagesLoader path as the other cards.
            Long pId = Long.parseLong(talkRecordCard.getLaddPId());
            Long ucId = PeopleDao.getUcIdByPId(orgId, pId);
            ImagesLoader.getInstance(mContext).displayAvatar(ucId, talkRecordHolder.avatarImage);
            talkRecordHolder.operatorName.setText(talkRecordCard.getPersonName());
            // Runs after the description text has been set.
            StringUtil.setTextAlign(talkRecordHolder.recordDescriptionText);
        }else{
            // Empty state: talk record icon, title and the no-record layout.
            talkRecordHolder.avatarImage.setImageResource(R.drawable.bus_detail_talk_record_item);
            talkRecordHolder.operatorName.setText(mContext.getResources().getString(R.string.business_opp_talk_record));
            talkRecordHolder.haveRecordLayout.setVisibility(View.GONE);
            talkRecordHolder.noRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载团队成员信息
     */
    private void loadTeamMemData(TeamMemberHolder teamMemberHolder, BusinessTeamMemCard teamMemCard){
        // Same pattern as the other cards, with four teammate slots and the person unit string.
        int count = teamMemCard.getCount();
        if (count > 0){
            int hasNew = Integer.parseInt(teamMemCard.getHasNew());
            List<BusinessTeamMem> teamMemList = teamMemCard.getBussTeams();

            //设置默认情况下，四个团队成员都不显示
            teamMemberHolder.firstTeammateLayout.setVisibility(View.INVISIBLE);
            // All four slots start INVISIBLE so that unused ones keep their space.
            teamMemberHolder.secondTeammateLayout.setVisibility(View.INVISIBLE);
            teamMemberHolder.thirdTeammateLayout.setVisibility(View.INVISIBLE);
            teamMemberHolder.fourthTeammateLayout.setVisibility(View.INVISIBLE);

            // Counts above 999 become "999+" followed by the person unit.
            String teamMemCountStr = count > MAX_OTHER_CARD_COUNT ? ("999+" + mContext.getResources().getString(R.string.bus_opportunity_human)) :
                    (count + mContext.getResources().getString(R.string.bus_opportunity_human));
            teamMemberHolder.teamMemNumberText.setText(teamMemCountStr);
            if (hasNew > 0){
                teamMemberHolder.teamMemHintText.setText(mContext.getResources().getString(R.string.business_opp_team_member_today_hint));
            }else{
                teamMemberHolder.teamMemHintText.setText(mContext.getResources().getString(R.string.business_opp_team_member_hint));
            }
            // Indexes 0 to 2 have their own slots, and every index from 3 on overwrites the
            // fourth, so the last member in the list is shown there.
            for (int i = 0; i < teamMemList.size(); i++){
                if (i == 0){
                    loadTeamMemView(teamMemberHolder.firstTeammateLayout, teamMemberHolder.firstTeammateImage, teamMemberHolder.firstTeammateNameText,teamMemList.get(i));
                }else if (i == 1){
                    loadTeamMemView(teamMemberHolder.secondTeammateLayout, teamMemberHolder.secondTeammateImage, teamMemberHolder.secondTeammateNameText,teamMemList.get(i));
                }else if (i == 2){
                    loadTeamMemView(teamMemberHolder.thirdTeammateLayout, teamMemberHolder.thirdTeammateImage, teamMemberHolder.thirdTeammateNameText,teamMemList.get(i));
                }else{
                    loadTeamMemView(teamMemberHolder.fourthTeammateLayout, teamMemberHolder.fourthTeammateImage, teamMemberHolder.fourthTeammateNameText,teamMemList.get(i));
                }
            }

            // Swap to the filled layout, then load the avatar of the card's LaddPId.
            teamMemberHolder.haveTeamMemLayout.setVisibility(View.VISIBLE);
            teamMemberHolder.noTeamMemLayout.setVisibility(View.GONE);

            //加载头像信息
            Long orgId = Long.parseLong(CloudPersonInfoBz.getComId());
            // The company id and LaddPId are parsed as longs, and a non-numeric string throws
            // NumberFormatException.
            Long pId = Long.parseLong(teamMemCard.getLaddPId());
            Long ucId = PeopleDao.getUcIdByPId(orgId, pId);
            ImagesLoader.getInstance(mContext).displayAvatar(ucId, teamMemberHolder.avatarImage);
            teamMemberHolder.operatorName.setText(teamMemCard.getPersonName());
        }else{
            // Empty state: team member icon, title and the no-team layout.
            teamMemberHolder.avatarImage.setImageResource(R.drawable.bus_detail_team_mem_item);
            teamMemberHolder.operatorName.setText(mContext.getResources().getString(R.string.business_opp_team_member));
            teamMemberHolder.haveTeamMemLayout.setVisibility(View.GONE);
            teamMemberHolder.noTeamMemLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载团队成员内部信息
     */
    private void loadTeamMemView(ViewGroup viewGroup, ImageView headImage, TextView nameTextView, BusinessTeamMem teamMember){
        // Shows the slot that loadTeamMemData hid, then loads the member's avatar through the same
        // company id and person id to ucId lookup.
        viewGroup.setVisibility(View.VISIBLE);
        Long orgId = Long.parseLong(CloudPersonInfoBz.getComId());
        // The member's personId must be a numeric string, or parseLong throws.
        Long pId = Long.parseLong(teamMember.getPersonId());
        Long ucId = PeopleDao.getUcIdByPId(orgId, pId);
        ImagesLoader.getInstance(mContext).displayAvatar(ucId, headImage);
        nameTextView.setText(teamMember.getsPersonName());
    }

    /**
     * Fills one attachment slot. Pictures are loaded from their path, and other files get an icon
     * chosen from their extension.
     */
    private void loadToAttachmentView(ImageView attachImage, TextView attachNameText, BusinessAttachment attachment){
        // The name goes through CommonUtil.getEmptyStr before being shown.
        String attachName = CommonUtil.getEmptyStr(attachment.getSname());
        // The type is compared as getStype().equals(...), so a null type throws
        // NullPointerException.
        if (attachment.getStype().equals("pic")){
            ImagesLoader.getInstance(mContext).displayImage(attachment.getSpath(), attachImage, getImageOptions());
        }else{
            // Extensions are matched by substring in the order doc, ppt, xls, pdf, txt, and the
            // first match wins: "docx" maps to the doc icon and "xlsx" to the excel icon. Anything
            // else gets the unknown-file icon.
            String ext = attachment.getSext();
            if (ext.contains("doc")){
                attachImage.setImageResource(R.drawable.ic_file_doc);
            }else if (ext.contains("ppt")){
                attachImage.setImageResource(R.drawable.ic_file_ppt);
            }else if (ext.contains("xls")){
                attachImage.setImageResource(R.drawable.ic_file_excel);
            }else if (ext.contains("pdf")){
                attachImage.setImageResource(R.drawable.ic_file_pdf);
            }else if (ext.contains("txt")){
                attachImage.setImageResource(R.drawable.ic_file_txt);
            }else{
                attachImage.setImageResource(R.drawable.ic_unknown_file_type);
            }
        }
        attachNameText.setText(attachName);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Object> getDataList(){
        return mDataList;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so positions past 4 fall into the default
        // layout.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each card its own holder pool, so a holder is
        // only ever bound at the position it was created for.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both the holder class and the position must match before data is bound. Default holders
        // for positions past 4 bind nothing.
        if (holder instanceof RecentArrangementHolder){
            if (position == 0){
                loadRecentArrangementData((RecentArrangementHolder) holder, (BusinessCaringCard) mDataList.get(0));
            }
        }else if (holder instanceof TalkRecordHolder){
            if (position == 1){
                loadTalkRecordData((TalkRecordHolder) holder, (BusinessTalkRecordCard) mDataList.get(1));
            }
        }else if (holder instanceof ContactsHolder){
            if (position == 2){
                loadContactData((ContactsHolder) holder, (BusinessContactCard) mDataList.get(2));
            }
        }else if (holder instanceof TeamMemberHolder){
            if (position == 3){
                loadTeamMemData((TeamMemberHolder) holder, (BusinessTeamMemCard) mDataList.get(3));
            }
        }else if (holder instanceof AttachmentHolder){
            if (position == 4){
                loadAttachmentData((AttachmentHolder) holder, (BusinessAttachmentCard) mDataList.get(4));
            }
        }
        // Click listeners are set again on every bind, for all holder types.
        initEvents(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType equals the position, so cases 0 to 4 match the fixed list order, and anything
        // else gets the default layout.
        switch(viewType){
            case 0:
                View recentView = mInflater.inflate(R.layout.item_bus_detail_recent_arrangement, viewGroup, false);
                return new RecentArrangementHolder(recentView);
            case 1:
                View talkRecordView = mInflater.inflate(R.layout.item_bus_detail_talk_record, viewGroup, false);
                return new TalkRecordHolder(talkRecordView);
            case 2:
                View contactsView = mInflater.inflate(R.layout.item_bus_detail_contacts, viewGroup, false);
                return new ContactsHolder(contactsView);
            case 3:
                View teamMemberView = mInflater.inflate(R.layout.item_bus_detail_team_member, viewGroup, false);
                return new TeamMemberHolder(teamMemberView);
            case 4:
                View attachmentView = mInflater.inflate(R.layout.item_bus_detail_attachment, viewGroup, false);
                return new AttachmentHolder(attachmentView);
            default:
                return new ViewHolder(mInflater.inflate(
                        R.layout.item_bus_detail_default, viewGroup, false));
        }
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh. The new list must keep the same positional order.
     */
    public void setDataList(List<Object> list){
        mDataList = list;
    }

    /**
     * Must be called before any card can be tapped, because onClick uses the listener without a
     * null check.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Maps view ids to codes: 8, 9 and 10 for the three recent arrangement cards, and 1 to 4
        // for talk record, contact, team member and attachment, matching their list positions. Any
        // other id is ignored.
        int id = v.getId();
        if (id == R.id.cv_customer_caring) {                //客户关怀
            mItemClickListener.onItemClick(8);
        } else if (id == R.id.cv_visit_plan) {              //拜访规划
            mItemClickListener.onItemClick(9);
        } else if (id == R.id.cv_important_meeting) {       //重要会议
            mItemClickListener.onItemClick(10);
        } else if (id == R.id.ll_have_talk_record) {        //交流记录
            mItemClickListener.onItemClick(1);
        } else if (id == R.id.ll_have_contact) {            //联系人
            mItemClickListener.onItemClick(2);
        } else if (id == R.id.ll_have_team_mem) {           //团队成员
            mItemClickListener.onItemClick(3);
        } else if (id == R.id.ll_have_attachment) {         //附件
            mItemClickListener.onItemClick(4);
        }
    }

    /**
     * Receives the codes from onClick. The value is a code chosen per tapped area, not always an
     * adapter position, since 8 to 10 have no list entries.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Plain holder for the default layout, used for any position outside 0 to 4. It is an inner
     * class, so it keeps a reference to the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
