/*
 * Feeds a grid of AppData items: each cell shows the app name, an icon chosen from the item's
 * image file name, and a badge when the item is flagged new. Icons are found by reflection on the
 * drawable resource class, so a name like icon.png becomes the field name icon; names not ending
 * in .png clear the icon. Cells are recycled through a ViewHolder kept in the view tag, and
 * setData swaps the list and redraws.
 */
package com.nd.erp.cloudoffice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.erp.cloudoffice.entity.AppData;
import com.nd.erp.cloudoffice.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class AppGridAdapter extends BaseAdapter {
		
		private List<AppData> mData;
		private Context mContext;
		
		
		public AppGridAdapter(Context context, List<AppData> datas) {
			mContext = context;
			mData = datas;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public int getCount() {
			// The list must be non-null; no guard is applied here.
			return mData.size();
		}

		// Looks up a drawable id by its field name, falling back to a default icon
		public int getImageResourceId(String imgSrc){
			int id;
			try {
				// Reflection reads the static int field named imgSrc; a missing or inaccessible
				// field lands in the catch and yields the fallback drawable instead of failing.
				id = R.drawable.class.getField(imgSrc).getInt(new R.drawable());
			} catch (Exception e) {
				e.printStackTrace();
				id = com.nd.cloudoffice.announcement.R.drawable.announce_delete_search_content;
			}
			return id;
		}
		
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			
			// A view is inflated only when none is offered for reuse; otherwise the holder in its
			// tag is reused, avoiding repeated findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.cloud_home_grid_item, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
				holder.isNew = (ImageView) convertView.findViewById(R.id.iv_new);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			AppData data = mData.get(position);
			holder.title.setText(data.getAppName());
			
			String imgSrc = data.getImgSrc();
			if(!TextUtils.isEmpty(imgSrc) && imgSrc.endsWith(".png")){
				// Splits on literal dots and keeps the first piece: for app.icon.png this gives
				// app, not app.icon.
				String[] items = imgSrc.split("\\.");
				int imageResourceId = getImageResourceId(items[0]);
				holder.imageView.setBackgroundDrawable(mContext.getResources().getDrawable(imageResourceId));
				
			}else{
				// Cleared explicitly because a recycled cell may still show the previous item's
				// icon; the badge below is handled the same way.
				holder.imageView.setBackgroundDrawable(null);
			}
			if(data.isbNew()){
				holder.isNew.setVisibility(View.VISIBLE);
			}else{
				holder.isNew.setVisibility(View.GONE);
			}

			return convertView;
		}
		
		class ViewHolder {
			TextView title;
			ImageView imageView;
			ImageView isNew;

			ViewHolder() {
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
		}

		public void setData(List<AppData> datas) {
			// notifyDataSetChanged makes the grid ask for views again for the new list.
			mData = datas;
			notifyDataSetChanged();
		}


	}
