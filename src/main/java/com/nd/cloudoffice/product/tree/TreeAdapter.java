/*
 * Shows a flat list of product type beans as an indented tree whose rows can expand or collapse.
 * In normal mode it lets the user choose one type; in edit mode it offers add and edit actions
 * instead. Tapping a row that has children passes the shared list and that bean to
 * TreeUtils.filterNodeList and then redraws. Tapping the select icon stores the bean as typeBean.
 * The chosen bean and the edit flag are adapter state, and both setters redraw. The add and edit
 * icons open ProductTypeEditActivity with the bean.
 */
package com.nd.cloudoffice.product.tree;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.activity.ProductTypeActivity;
import com.nd.cloudoffice.product.activity.ProductTypeEditActivity;
import com.nd.cloudoffice.product.entity.ProTypeBean;

import java.util.ArrayList;
import java.util.List;

public class TreeAdapter extends BaseAdapter {

	private Context context;
	private List<ProTypeBean>  mDataList;
	private NodeOnClickListener mNodeOnClickListener;
	private boolean isEdit  = false;
	private ProTypeBean typeBean;
	
	public ProTypeBean getTypeBean() {
		return typeBean;
	}

	public void setTypeBean(ProTypeBean typeBean) {
		this.typeBean = typeBean;
		notifyDataSetChanged();
	}

	public void setEdit(boolean  isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}
	
	
	public TreeAdapter(Context  context) {
		this.mDataList = new ArrayList<>();
		this.context   = context;
		mNodeOnClickListener = new NodeOnClickListener();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public ProTypeBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled. The whole-row click listener is set once, at inflation. The per-row
		// listeners below are set again on every call, because the bean shown in the row changes.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_product_tree, null);
			viewHolder.icon  = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.label);
			viewHolder.select = (ImageView) convertView.findViewById(R.id.select);
			viewHolder.linEdit = (LinearLayout) convertView.findViewById(R.id.linEdit);
			viewHolder.add  = (ImageView) convertView.findViewById(R.id.add);
			viewHolder.edit = (ImageView) convertView.findViewById(R.id.edit);
			convertView.setTag(viewHolder);
			convertView.setOnClickListener(mNodeOnClickListener);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ProTypeBean node = getItem(position);
		// Indents by level in pixels: level 1 gets 10 left padding, and level 3 gets 10 + 2*30 =
		// 70.
		convertView.setPadding(10 + (node.getLevelCnt() - 1) * 30,10,10,10);

		//折叠箭头
		if (node.getChildCount() == 0) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			if (node.isExpand()) {
				viewHolder.icon.setImageResource(R.drawable.product_tree_expand);
			} else {
				viewHolder.icon.setImageResource(R.drawable.product_tree_unexpand);
			}
		}
		//未选 选中
		if(Helper.isNotEmpty(typeBean) && node.getLproTypeId() == typeBean.getLproTypeId()){
			// Matching uses the type id, not object identity, so a reloaded list still marks the
			// chosen type.
			viewHolder.select.setImageResource(R.drawable.product_item_selected);
		}else{
			viewHolder.select.setImageResource(R.drawable.product_item_unselect);
		}
		// Add is hidden from level 3 onward, so new child types can only be made under levels 1
		// and 2.
		viewHolder.add.setVisibility(node.getLevelCnt() >= 3 ? View.GONE : View.VISIBLE);

		// Edit mode swaps the select icon for the add/edit group. The two are never visible
		// together.
		viewHolder.linEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		viewHolder.select.setVisibility(isEdit  ? View.GONE    : View.VISIBLE);

		// The bean is stored on the label and select views, so the row listener and the select
		// listener can read it from the view they receive.
		viewHolder.label.setTag(node);
		viewHolder.label.setText(node.getSproTypeName() + "("+node.getSproTypeNo()+")");
		viewHolder.select.setTag(node);

		// These listeners capture this call's bean and are replaced on every bind, so a recycled
		// row opens the editor for the bean it currently shows.
		viewHolder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ProductTypeEditActivity.class);
				// Extra type 2 marks this add action apart from the edit action below, which
				// passes 1. Both actions pass the bean.
				intent.putExtra("type", 2);
				intent.putExtra("typeBean", node);
				context.startActivity(intent);
			}
		});

		viewHolder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ProductTypeEditActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("typeBean", node);
				context.startActivity(intent);
			}
		});

		//分类被单机的事件
		viewHolder.select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the bean from the tag, then redraws so the previous choice loses its mark.
				// The activity is notified only when the adapter was built with a
				// ProductTypeActivity context.
				typeBean = (ProTypeBean) view.getTag();
				notifyDataSetChanged();
				if(context instanceof ProductTypeActivity)  ((ProductTypeActivity) context).setNoEmpty();
			}
		});

		return convertView;
	}

	/**
	 * 外部调用，更新列表
	 * @param treeNodes
	 */
	public void updateList(List<ProTypeBean> treeNodes) {
		// The old list is cleared first, unless the same list is passed again. It is held by
		// reference, so this also empties a list a caller passed earlier. A non-null list is then
		// used directly, not copied.
		if (treeNodes != mDataList) {
			mDataList.clear();
		}
		if (treeNodes != null) {
			mDataList = treeNodes;
		}
		this.notifyDataSetChanged();//当提供的数据源 添加 减少 等时调用
	}

	/**
	 * viewholder
	 * 
	 */
	private static class ViewHolder {//通用的ViewHolder设计，只需要将他作为私有内部类就行了
		private ImageView icon;
		private TextView label;
		private LinearLayout linEdit;
		private ImageView select,add,edit;
	}

	class NodeOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {   //节点被单击事件
			// The row's tag is the ViewHolder set at inflation. The bean comes from the label tag,
			// which is refreshed on every bind. Rows without children ignore the tap.
			ViewHolder viewHolder = (ViewHolder) v.getTag();
			ProTypeBean  node = (ProTypeBean) viewHolder.label.getTag();
			if (node.getChildCount() > 0) {
				// TreeUtils works on the current list, which is not reassigned here. The redraw
				// then shows whatever rows it leaves.
				TreeUtils.filterNodeList(mDataList, node);
				notifyDataSetChanged();
			}
		}

	}
}
