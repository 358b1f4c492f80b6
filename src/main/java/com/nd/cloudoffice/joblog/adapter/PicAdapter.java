package com.nd.cloudoffice.joblog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.activity.ImagePreviewActivity1;
import com.nd.cloudoffice.joblog.activity.JbAddActivity;
import com.nd.cloudoffice.joblog.common.FileUploadTask;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PicAdapter extends BaseAdapter {
	public List<String> listData = new ArrayList<>();
	/** 已提交上传的图片路径 */
	public List<String> hasUpList = new ArrayList<>();

	private Activity mActivity;

	public PicAdapter(Activity act) {
		this.mActivity = act;
	}

	/**
	 * Appends to the current paths rather than replacing them.
	 */
	public void addData(List<String> addList) {
		this.listData.addAll(addList);
		notifyDataSetChanged();
	}

	public void deleteImage(int pos) {
		String imagePath = listData.get(pos);
		// Takes the text after the last separator, so "/sd/a/small_p1.jpg" gives "small_p1.jpg".
		String name = imagePath.substring(imagePath.lastIndexOf(File.separator) + 1);
		listData.remove(pos);
		// Removes the same path that was taken out of listData.
		if (hasUpList.contains(imagePath))
			hasUpList.remove(imagePath);

		// 缩略图需按原图文件名从路径集合中移除
		if (name.startsWith("small_")) {
			// "small_" is six characters, so "small_p1.jpg" becomes "p1.jpg", which is compared
			// with the file name of each pathSet entry.
			String originalName = name.substring(6);
			Set<String> pathSet = JbAddActivity.pathSet;
			for (String path : pathSet) {
				String name1 = path.substring(path.lastIndexOf(File.separator) + 1);
				if (originalName.equals(name1)) {
					JbAddActivity.pathSet.remove(path);
					break;
				}
			}
		} else {
			JbAddActivity.pathSet.remove(imagePath);
		}

		for (Map.Entry<String, String[]> e : JbAddActivity.imageUrls.entrySet()) {
			String value = e.getValue()[1];
			// Compares using the name without its extension: "p1.jpg" checks whether the entry's
			// second element contains "p1". Names without a dot never match.
			if (name.contains(".") && value.contains(name.substring(0, name.lastIndexOf(".")))) {
				JbAddActivity.imageUrls.remove(value);
				break;
			}
		}
		((JbAddActivity) mActivity).saveLocal();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One more than the number of paths, so the last cell is the add button.
		return listData.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View cloudjoblog_convertView, ViewGroup parent) {
		// Every call inflates a fresh view; the recycled view passed in is never reused.
		ViewHolder v = new ViewHolder();
		View convertView = LayoutInflater.from(mActivity).inflate(R.layout.cloudjoblog_item_pic_grid, null);
		v.img = (ImageView) convertView.findViewById(R.id.image);
		v.del = (ImageView) convertView.findViewById(R.id.delete);
		convertView.setTag(v);

		// 最后一项为添加图片按钮
		if (pos == listData.size()) {
			v.del.setVisibility(View.GONE);
			v.img.setImageResource(R.drawable.cloudjoblog_add_picture);
		} else {
			final String url = listData.get(pos);
			String name = url.substring(url.lastIndexOf(File.separator) + 1);
			v.del.setVisibility(View.VISIBLE);
			if (url.startsWith("http")) {
				ImagesLoader.getInstance(mActivity).displayImage(url, v.img);
			} else {
				try {
					ImagesLoader.getInstance(mActivity).displayImage("file://" + url, v.img);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Starts an upload only once per path, even though the grid redraws often.
				if (!hasUpList.contains(url)) {
					new FileUploadTask(mActivity, url, name, PicAdapter.this, pos).execute();
					hasUpList.add(url);
				}
			}
		}

		v.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured when this cell was bound.
				deleteImage(pos);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same test as binding: the cell after the last path is the add button.
				if (pos == listData.size()) {
					itemHandler.addPic();
				} else {
					List<String> imageUrls = new ArrayList<String>();
					// Sends a copy, so the preview does not see later changes to listData.
					imageUrls.addAll(listData);
					Intent intent = new Intent(mActivity, ImagePreviewActivity1.class);
					intent.putExtra("imageUrls", (Serializable) imageUrls);
					intent.putExtra("index", pos);
					mActivity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		ImageView del;
	}

	/**
	 * Receives taps on the add cell and must be set before that cell is tapped.
	 */
	private ItemHandler itemHandler;

	public void setItemHandler(ItemHandler itemHandler) {
		this.itemHandler = itemHandler;
	}

	public interface ItemHandler {
		void addPic();
	}
}
