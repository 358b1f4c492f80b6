/*
 * Renders a tree of virtual organizations from a TreeNodeBinder; each row shows a name, a select
 * button, and an icon only for nodes that have child orgs. Pressing the button hands the node's
 * id, name and any Organization in its data to the IOrgSelListener. getView pads rows by level and
 * adds extraIndent to rows without an icon so their names line up with rows that have one.
 * extraIndent is measured from the first icon that has been laid out and stays zero until then.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IOrgSelListener;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.core.Organization;

/**
 * 虚拟组织树
 */
public class VOrgTreeAdapter extends BaseAdapter {
    /**
     * Horizontal space one icon takes, its width plus both side margins; 0 means not yet measured,
     * and once set it is never changed.
     */
    private int extraIndent = 0;

    private TreeNodeBinder binder;

    private IOrgSelListener orgSelListener;

    public void setOrgSelListener(IOrgSelListener selector){
        orgSelListener = selector;
    }

    public VOrgTreeAdapter(TreeNodeBinder tree) {
        binder = tree;
    }

    @Override
    public int getCount() {
        return binder.getCount();
    }

    @Override
    public Node getItem(int position) {
        return binder.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Node node = getItem(position);
        View view = bindView(node,position,convertView,parent);

        // 设置节点的层级间隔；无图标的节点额外缩进一个图标宽度以对齐
        if(node.getIcon() == -1 || !node.getHasSonOrg()) {
            if(CommonUtil.getLayoutDirection() == 0) {
                view.setPadding(node.getLevel() * 30 + extraIndent, 3, 3, 3);
            }
            else{
                view.setPadding(3, 3, node.getLevel() * 30 + extraIndent, 3);
            }
        }else {
            if(CommonUtil.getLayoutDirection() == 0) {
                view.setPadding(node.getLevel() * 30, 3, 3, 3);
            }
            else{
                view.setPadding(3, 3, node.getLevel() * 30, 3);
            }
        }

        return view;
    }

    private View bindView(final Node node, int position, View convertView, ViewGroup parent) {

        final Context context = parent.getContext();

        VOrgTreeHolder viewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.vtree_list_item, parent, false);
            viewHolder = new VOrgTreeHolder();

            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            viewHolder.selectButton = (AppCompatButton)convertView.findViewById(R.id.btn_sel);
            // A transparent tint keeps the button's support background tint from showing.
            viewHolder.selectButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VOrgTreeHolder) convertView.getTag();
        }

        // 设置ICON

        if(node.getIcon() == -1 || !node.getHasSonOrg()){
            viewHolder.icon.setVisibility(View.GONE);
        }
        else{
            viewHolder.icon.setVisibility(View.VISIBLE);
            CommonUtil.setImageViewDrawable(viewHolder.icon, node.getIcon());
        }

        viewHolder.selectButton.setVisibility(View.VISIBLE);
        // Putting the node on the button's tag lets the one shared listener know which row was
        // pressed.
        viewHolder.selectButton.setTag(node);
        viewHolder.selectButton.setOnClickListener(itemClickListener);

        convertView.setBackgroundColor(context.getResources().getColor(R.color.tree_bg));

        viewHolder.label.setVisibility(View.VISIBLE);
        viewHolder.label.setText(node.getName());

        // 首次测得图标宽度后记录其占用的横向空间
        if(extraIndent == 0 && viewHolder.icon.getWidth() != 0){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.icon.getLayoutParams();
            extraIndent = viewHolder.icon.getWidth() + params.leftMargin + params.rightMargin;
        }

        return convertView;
    }


    private final class VOrgTreeHolder {
        ImageView icon;
        TextView label;
        AppCompatButton selectButton;
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // organization stays null when the node's data is not an Organization, but the
            // listener is still called with the id and name.
            if(v.getTag() != null && v.getTag() instanceof Node){
                Node node = (Node)v.getTag();
                    if(orgSelListener != null){
                        com.nd.smartcan.accountclient.core.Organization organization = null;
                        if(node.getObjData() != null && node.getObjData() instanceof com.nd.smartcan.accountclient.core.Organization){
                            organization = (com.nd.smartcan.accountclient.core.Organization)node.getObjData();
                        }
                        orgSelListener.onSelect(node.getId(), node.getName(), organization);
                    }

            }
        }
    };
}
