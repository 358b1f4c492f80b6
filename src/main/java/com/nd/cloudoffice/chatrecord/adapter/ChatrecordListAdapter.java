/*
 * Binds communication records to ListView rows: a date header, source label, mode icon, address,
 * comment count and avatar, plus an optional picture grid and voice list that are inflated from
 * ViewStubs only when a record has them. The constructor registers the adapter as the list's
 * scroll listener, so the shared image loader pauses while the list moves and resumes when it
 * stops. Each bound voice list is kept in voiceAdapters, and when one starts playing, the adapters
 * belonging to other rows are destroyed. Taps on the source name, address and avatar open
 * component pages through AppFactory, and the re-upload icon reports the record's localId to a
 * listener set by the host.
 */
package com.nd.cloudoffice.chatrecord.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RoundImageView;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.widget.MyGridView;
import com.nd.android.cloudoffice.widget.MyListView;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.activity.ImagePagerActivity;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListRela;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordPic;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordVoice;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 沟通记录列表适配器
 */
public class ChatrecordListAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
	/**
	 * The caller's list is kept by reference, so addChatRecordListData and clear change that same
	 * list object.
	 */
	private List<ChatRecordListItemData> mDatas;
	private Context mContext;
	/**
	 * This one loader instance is paused and resumed in onScrollStateChanged and is handed to
	 * every picture adapter this class creates.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private OnUploadClickListener mOnUploadClickListener;
	
	//当前正在播放项
	public int currentPlayingIndex = -1;
	//保存语音播放列表
	public List<VoiceDetailListAdapter> voiceAdapters = new ArrayList<VoiceDetailListAdapter>();

    //是否来自转发
    private boolean isFromRelay;
    
    /**
     * Overwritten on every bind that has pictures, so it only refers to the grid adapter of the
     * most recently bound row.
     */
    private ChatrecordMediaAdapter mAdapter;//图片适配器对象
    /**
     * Likewise overwritten per bind; the full set of live voice adapters is kept in voiceAdapters.
     */
    private VoiceDetailListAdapter mVoiceAdapter;//语音列表适配器对象
	
	/**
	 * lv is not stored; it is only used to install this adapter as its scroll listener, which
	 * replaces any scroll listener set on it before.
	 */
	public ChatrecordListAdapter(Context context, List<ChatRecordListItemData> datas, ListView lv){
		this.mContext = context;
		this.mDatas = datas;
		lv.setOnScrollListener(this);
	}
	
	/**
	 * 获取沟通客户的名称
	 * @param data
	 * @return
	 */
	private String getFrom(ChatRecordListItemData data){
		// Joins every relation's source name with commas, then shortens the result by record type.
		// Example: names "AB" and "CD" give "AB,CD"; for ifrom 1 this becomes "AB..." and for
		// ifrom 3 it becomes "A...", before being formatted into the type's string resource.
		String from = "";
		List<ChatRecordListRela> relas = data.getRelaList();
		if(relas != null && relas.size() > 0){
			for(int i = 0; i < relas.size(); i++){
				if(i == relas.size() - 1){
					from += relas.get(i).getSfromName();
				}else{
					from += relas.get(i).getSfromName() + ",";
				}
			}
		}
		// Types 1 and 2 keep two characters and types 3 and 4 keep one, counting commas as
		// characters; any other ifrom gives an empty label.
		switch (data.getIfrom()) {
		case 1:
			if(from.length()>2){
				from = from.substring(0, 2) + "...";
			}
			from = String.format(mContext.getResources().getString(R.string.chatrecord_from_type_customer), from);
			break;
		case 2:
			if(from.length()>2){
				from = from.substring(0, 2) + "...";
			}
			from = String.format(mContext.getResources().getString(R.string.chatrecord_from_type_bus), from);
			break;
		case 3:
			if(from.length()>1){
				from = from.substring(0, 1) + "...";
			}
			from = String.format(mContext.getResources().getString(R.string.chatrecord_from_type_link), from);
			break;
		case 4:
			if(from.length()>1){
				from = from.substring(0, 1) + "...";
			}
			from = String.format(mContext.getResources().getString(R.string.chatrecord_from_type_contract), from);
			break;
		default:
			from = "";
			break;
		}
		return from;
	}
	
	/**
	 * 增加另外的沟通列表数据
	 * @param datas
	 */
	public void addChatRecordListData(List<ChatRecordListItemData> datas) {
		// A null batch is ignored, and no refresh is triggered for it.
		if (datas != null) {
			mDatas.addAll(datas);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 清空沟通记录列表数据
	 */
	public void clear() {
		mDatas.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView draws nothing instead of calling getView.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when rows are added or removed ahead of a
		// given record.
		return position;
	}

	/**
	 * Caches the view lookups for a row so recycled rows skip findViewById.
	 */
	private class ViewHolder{ // 控件ViewHolder
		TextView dateTv;// 时间
		TextView from_name;//来源名称
		ImageView mode;//方式图像
		TextView person_name;
		TextView tv_content;
		TextView tv_theme;
		TextView communication_time;
		/**
		 * Looked up from the same id as tv_address, so both fields point to one view; the address
		 * click listener is attached through this field.
		 */
		TextView adress;
		TextView tv_address;
		TextView tv_no_address;
		TextView addressNo;
		View addressLv;
		TextView tv_publish_time;
		/**
		 * Holds the ViewStub until a record with pictures first uses this row, then holds the
		 * inflated grid layout; the instanceof checks in getView tell the two states apart.
		 */
		View viewStub;// 资源提示条及图片
		View voiceViewStub;//语音列表
		View reUploadView; //隐藏的重发View
		ImageView reUpload;
		TextView commTotal; // 评论总数
		RoundImageView rvAvatar;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {  //判断该convertView是否有内在
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chatrecord_list_data_item, null);
			viewHolder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
			// addressNo and tv_no_address come from the same id and therefore refer to one view.
			viewHolder.addressNo = (TextView) convertView.findViewById(R.id.tv_no_address);
			viewHolder.addressLv = convertView.findViewById(R.id.lv_address_lv);
			viewHolder.mode = (ImageView) convertView.findViewById(R.id.im_mode);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.tv_no_address = (TextView) convertView.findViewById(R.id.tv_no_address);
			viewHolder.from_name = (TextView) convertView.findViewById(R.id.from_name);
			viewHolder.person_name = (TextView) convertView.findViewById(R.id.person_name);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_theme = (TextView) convertView.findViewById(R.id.tv_theme);
			viewHolder.communication_time = (TextView) convertView.findViewById(R.id.communication_time);
			viewHolder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
			viewHolder.adress = (TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.commTotal = (TextView) convertView.findViewById(R.id.comm_total);
			viewHolder.rvAvatar = (RoundImageView) convertView.findViewById(R.id.rv_avatar); 
			// On a freshly inflated row both stub ids still resolve to ViewStubs, so these casts
			// hold here.
			viewHolder.viewStub = (ViewStub) convertView.findViewById(R.id.grid_stub);
			viewHolder.voiceViewStub = (ViewStub) convertView.findViewById(R.id.voice_stub);
			viewHolder.reUploadView = convertView.findViewById(R.id.re_upload_ll);
			viewHolder.reUpload = (ImageView)convertView.findViewById(R.id.re_upload);
			convertView.setTag(viewHolder);
		} else {  //通过tag找到缓存的布局
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final ChatRecordListItemData data = mDatas.get(position);

        final long localId = data.getLocalId();
        // A negative localId shows the re-upload area. The click listener is set again on every
        // bind, so that a recycled view reports this record's localId and not its earlier
        // record's.
        if (localId < 0) {
            viewHolder.reUploadView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.reUploadView.setVisibility(View.GONE);
        }
        viewHolder.reUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUploadClickListener != null) {
                    mOnUploadClickListener.onClick(localId);
                }

            }
        });
		
        //处理图片信息
		final List<ChatRecordPic> dataList;
		List<ChatRecordPic> list = data.getPicList();
		// At most the first nine pictures are shown. Example: a record with 12 pictures shows
		// pictures 0–8, and the pager opened from the grid only receives those nine.
		if(list != null && list.size() > 0){
			dataList = new ArrayList<ChatRecordPic>();
			if(list.size() > 9){
				for(int i = 0; i < 9; i++){
					dataList.add(list.get(i));
				}
			}else{
				dataList.addAll(list);
			}
			
			// ViewStub.inflate replaces the stub in the hierarchy and can run only once, so the
			// inflated view is stored back and reused by later binds of this row view.
			if(viewHolder.viewStub instanceof ViewStub){
				viewHolder.viewStub = ((ViewStub)viewHolder.viewStub).inflate();
			}
			viewHolder.viewStub.setVisibility(View.VISIBLE);
			
			MyGridView mgv = (MyGridView) viewHolder.viewStub.findViewById(R.id.gv_images);
			// A new grid adapter is built on every bind, so a recycled row never shows the
			// previous record's pictures.
			mAdapter = new ChatrecordMediaAdapter(mContext,mImageLoader,mgv,dataList,false);
			mgv.setAdapter(mAdapter);
			mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The remote spath is preferred and the local path is used when spath is
					// empty. The tapped position is passed as image_index so the pager opens on
					// that image.
					List<String> imgList = new ArrayList<String>();
					for (int i = 0; i < dataList.size(); i++) {
						if (TextUtils.isEmpty(dataList.get(i).getSpath())) {
							imgList.add(dataList.get(i).getLocalPath());
						}else{
							imgList.add(dataList.get(i).getSpath());
						}
					}
					// imgList always has exactly one entry per dataList item, so sizing the array
					// from dataList matches it.
					String[] urls = imgList.toArray(new String[dataList.size()]);
					Intent intent =  new Intent(mContext, ImagePagerActivity.class);
					intent.putExtra("image_urls", urls);
					intent.putExtra("image_index", position);
					mContext.startActivity(intent);
				}
			});
			mgv.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {  
					return false;
				}
			});
			
		}else{
			// Hiding works whether the field still holds the stub or the inflated grid, so a
			// recycled row drops the previous record's pictures.
			viewHolder.viewStub.setVisibility(View.GONE);
		}
		
		//处理语音信息
		List<ChatRecordVoice> voiceList = data.getVoiceList();
		if (voiceList != null && voiceList.size() > 0) {
			if(viewHolder.voiceViewStub instanceof ViewStub){
				viewHolder.voiceViewStub = ((ViewStub)viewHolder.voiceViewStub).inflate();
			}
			viewHolder.voiceViewStub.setVisibility(View.VISIBLE);
			
			MyListView mlv = (MyListView) viewHolder.voiceViewStub.findViewById(R.id.voice_list_view);
			// A recycled row view still carries the adapter of its earlier record; that adapter is
			// destroyed and taken out of voiceAdapters so the playing callback no longer reaches
			// it.
			if (mlv.getAdapter() instanceof VoiceDetailListAdapter) {
				VoiceDetailListAdapter oldVoiceAdapter = (VoiceDetailListAdapter) mlv.getAdapter();
				oldVoiceAdapter.destroy();
				voiceAdapters.remove(oldVoiceAdapter);
			}
			// The row position becomes the adapter's index, which the playing callback compares
			// with currentPlayingIndex.
			mVoiceAdapter = new VoiceDetailListAdapter(mContext, voiceList, position);
			mVoiceAdapter.setOnVoicePlayingListener(new VoiceDetailListAdapter.OnVoicePlayingListener() {
				
				@Override
				public void playing(int index) {
					// Example: if row 3 starts playing while adapters for rows 1, 3 and 5 exist,
					// those of rows 1 and 5 are destroyed and row 3 keeps playing; an index of -1
					// destroys none.
					currentPlayingIndex = index;
					if (voiceAdapters != null && voiceAdapters.size() > 0) {
						for (VoiceDetailListAdapter adapter : voiceAdapters) {
							//不是正在播放的语音列表则停止播放
							if ((adapter.getIndex() != currentPlayingIndex) && (currentPlayingIndex != -1)) {
								adapter.destroy();
							}
						}
					}
				}
			});
			mlv.setAdapter(mVoiceAdapter);
			// Every bind that has voices appends a new adapter, replacing the one this row held before.
			// The playing callback below walks all of them.
			voiceAdapters.add(mVoiceAdapter);
		}else{
			// Hides the voice area of a recycled row whose new record has no voices; a stub that
			// was never inflated simply stays hidden.
			viewHolder.voiceViewStub.setVisibility(View.GONE);
		}
		
		// The header appears on row 0 and wherever the formatted date differs from the previous
		// row's. Example: if rows 4 and 5 format to the same string, row 5 hides its header. The
		// comparison is on the formatted strings, not on raw timestamps.
		String date = DateUtil.getFormatDateString(mContext,  data.getDaddTime(), DateUtil.FORMAT_FULL_T);// 第一行的日期
		if(position == 0){
			LinearLayout.LayoutParams layoutP = (LinearLayout.LayoutParams) viewHolder.dateTv.getLayoutParams();
			// setMargins takes left, top, right and bottom in pixels; only row 0 gets these values
			// here.
			layoutP.setMargins(0,2,0,22);
			viewHolder.dateTv.setLayoutParams(layoutP);
			viewHolder.dateTv.setVisibility(View.VISIBLE);
			viewHolder.dateTv.setText(date);
		}else{
			String dateLast = DateUtil.getFormatDateString(mContext,  mDatas.get(position - 1).getDaddTime(), DateUtil.FORMAT_FULL_T);
			if(dateLast.equals(date)){//如果同一天
				viewHolder.dateTv.setVisibility(View.GONE);
			}else{
				viewHolder.dateTv.setVisibility(View.VISIBLE);
				viewHolder.dateTv.setText(date);
			}
		}

		String from = getFrom(data);
		// The address line is shown only when both latitude and longitude are non-zero; if either
		// one is zero, the no-address view is shown instead. Both text views receive sposition
		// further down.
		if (data.getLat()!=0&&data.getLng()!=0) {
			viewHolder.addressLv.setVisibility(View.VISIBLE);
			viewHolder.addressNo.setVisibility(View.GONE);
		}else {
			viewHolder.addressLv.setVisibility(View.GONE);
			viewHolder.addressNo.setVisibility(View.VISIBLE);
		}
		String swayName=data.getSwayName();
		// The icon is cleared first so that a recycled row keeps no old icon when swayName is null
		// or matches none of the five localized mode strings.
		viewHolder.mode.setImageDrawable(null);
		if (null != swayName) {
			if (swayName.equals(mContext.getResources().getString(R.string.mode_meet))) {
				viewHolder.mode.setImageResource(R.drawable.chatrecord_icon_meet);
			}else if(swayName.equals(mContext.getResources().getString(R.string.mode_tel))){
				viewHolder.mode.setImageResource(R.drawable.chatrecord_icon_phone);
			}else if(swayName.equals(mContext.getResources().getString(R.string.mode_email))){
				viewHolder.mode.setImageResource(R.drawable.chatrecord_icon_email);
			}else if(swayName.equals(mContext.getResources().getString(R.string.mode_weixin))){
				viewHolder.mode.setImageResource(R.drawable.chatrecord_icon_weixin);
			}else if(swayName.equals(mContext.getResources().getString(R.string.mode_qq))){
				viewHolder.mode.setImageResource(R.drawable.chatrecord_icon_qq);
			}
		}
		if (null!=data.getRelaList()&&data.getRelaList().size()>0) {
			// Only the first relation's isDel sets the colour: 1 gives text_first_color, while any
			// other value, or having no relations at all, gives text_third_color.
			int isDel = data.getRelaList().get(0).getIsDel();
			if (isDel ==1) {
				viewHolder.from_name.setTextColor(mContext.getResources().getColor(R.color.text_first_color));
			}else {
				viewHolder.from_name.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
			}
		}else {
			viewHolder.from_name.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
		}
		viewHolder.commTotal.setText(data.getCommentCnt() + "");
		viewHolder.tv_address.setText(data.getSposition());
		viewHolder.tv_no_address.setText(data.getSposition());
		viewHolder.from_name.setText(from);
		viewHolder.person_name.setText(data.getSoperatorName());
		viewHolder.tv_content.setText(data.getScommContent());
		viewHolder.tv_theme.setText(data.getSthemeName());
		// Shows the formatted communication date followed by a space and the raw interval text.
		viewHolder.communication_time.setText(DateUtil.getFormatCommDateString( data.getDcommDate(), DateUtil.FORMAT_FULL_T) + " " + data.getScommInterval());
		viewHolder.tv_publish_time.setText(DateUtil.getFormatDateTimeString(mContext,  data.getDaddTime(), DateUtil.FORMAT_FULL_T));
		// The avatar is looked up by the uid that PeopleDao maps from the company id and the
		// operator id.
		long uid = PeopleDao.getUcIdByPId( data.getComId(), data.getLoperator());
		ImagesLoader.getInstance(mContext).displayAvatar(uid, viewHolder.rvAvatar);
		viewHolder.adress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Latitude and longitude are added to the page address as they are, and only the
				// address text is URI-encoded.
				AppFactory.instance().goPage(mContext.getApplicationContext(), "cmp://com.nd.cloudoffice.thirdlib/ShowPoint?latitude="+data.getLat()+"&longitude="+data.getLng()+"&address="+Uri.encode(data.getSposition()));
			}
		});
		viewHolder.from_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// For each known type the target component must be present, the relation list must
				// be non-empty and the first relation's isDel must be 0. A deleted relation shows
				// a toast, a missing component shows a different toast, and an empty relation list
				// does nothing. Types 1 and 3 both depend on the customer component.
				switch (data.getIfrom()) {
				case 1://如果来自客户
					if(null !=AppFactory.instance().getComponent("com.nd.cloudoffice.customer")){
						if(null !=data.getRelaList()&& data.getRelaList().size()>0){
							int isDel = data.getRelaList().get(0).getIsDel();
							if (isDel == 0) {
								// When isFromRelay is set, the tap closes the hosting screen
								// instead of opening the detail page; this cast requires mContext
								// to be an Activity.
								if(isFromRelay){
									((Activity)mContext).finish();
								}else{
									AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.customer/customerCompanyDetailPage?customerId="+data.getRelaList().get(0).getIfromId());
								}
							}else {
								ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.component_del_customer));
							}
						}
					}else{
						ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.component_no_customer));
					}
					break;
				case 2://如果来自商机
					if(null !=AppFactory.instance().getComponent("com.nd.cloudoffice.business")){
						if(null !=data.getRelaList()&& data.getRelaList().size()>0){
							int isDel = data.getRelaList().get(0).getIsDel();
							if (isDel == 0) {
								if(null !=data.getRelaList()&& data.getRelaList().size()>0){
									// Business and contract taps always navigate, whatever
									// isFromRelay is.
									AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.business/businessDetail?businessId="+data.getRelaList().get(0).getIfromId());
								}
							}else {
								ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.component_del_business));
							}
						}
					}else{
						ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.component_no_business));
					}
					break;
				case 3://如果来自联系人
					if(null !=AppFactory.instance().getComponent("com.nd.cloudoffice.customer")){
						if(null !=data.getRelaList()&& data.getRelaList().size()>0){
							int isDel = data.getRelaList().get(0).getIsDel();
							if (isDel == 0) {
								if(null !=data.getRelaList()&& data.getRelaList().size()>0){
									if(isFromRelay){
										((Activity)mContext).finish();
									}else{
										AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.customer/customerPersonalDetailPage?customerId="+data.getRelaList().get(0).getIfromId());
									}
								}
							}else {
								ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.component_del_linkman));
							}
						}
					}else{
						ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.component_no_linkman));
					}
					break;
				case 4://如果来自合同
					if(null !=AppFactory.instance().getComponent("com.nd.cloudoffice.contractmanagement")){
						if(null !=data.getRelaList()&& data.getRelaList().size()>0){
							int isDel = data.getRelaList().get(0).getIsDel();
							if (isDel == 0) {
								if(null !=data.getRelaList()&& data.getRelaList().size()>0){
									AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.contractmanagement/detailPage?contractId="+data.getRelaList().get(0).getIfromId());
								}
							}else {
								ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.component_del_contract));
							}
						}
					}else{
						ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.component_no_contract));
					}
					break;
				default:
					break;
				}
			}
		});
		viewHolder.rvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The person page is opened with the operator id itself, not with the uid used for
                // the avatar image.
                AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id=" + data.getLoperator());
            }
        });
		
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The values 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states: loading
		// resumes only when idle and is paused in both moving states.
		switch (scrollState) {
		case 0://停止滚动
			mImageLoader.resume();
			break;
		case 1://正在滚动
			mImageLoader.pause();
			break;
		case 2://甩动屏幕
			mImageLoader.pause();
			break;
		}
	}
	
	/**
	 * The new list replaces the old reference, so later addChatRecordListData and clear calls
	 * change this list.
	 */
	public void setData(List<ChatRecordListItemData> datas) {
		this.mDatas = datas;
		this.notifyDataSetChanged();
	}

    public void setIsFromRelay(boolean isFromRelay) {
        // When true, tapping a customer or contact source finishes the current Activity instead of
        // opening a detail page.
        this.isFromRelay = isFromRelay;
    }

	public void setOnUploadClickListener(OnUploadClickListener l) {
		this.mOnUploadClickListener = l;
	}

	/**
	 * Receives the localId of the row whose re-upload icon was tapped; it is called only after a
	 * listener has been set.
	 */
	public interface OnUploadClickListener {
		public void onClick(long localId);
	}
}
