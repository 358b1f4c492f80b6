/*
 * Renders the visible nodes of an organization tree supplied by a TreeNodeBinder, drawing user
 * nodes with avatar, title and an optional checkbox, and other nodes with their name and user
 * count. Count and items are read from the binder on every call, so the list follows whatever the
 * binder exposes after notifyDataSetChanged. getView looks one row ahead so bindView can pick a
 * divider style, and each row is indented by its level on the side that matches the layout
 * direction. The constructor registers a selection change listener with ListenersManager; clear()
 * removes it.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

public class SimpleTreeAdapter extends BaseAdapter {

    private TreeNodeBinder binder;

    private boolean multiSelect;

    public SimpleTreeAdapter(TreeNodeBinder tree) {
        binder = tree;
        registerListener();

    }

    private void registerListener(){
        ListenersManager.getInstance().addDataChangeListener(dataChangeListener);
    }

    /**
     * Any selection change in ListenersManager rebinds all rows so checkboxes follow it; the
     * arguments are not used.
     */
    private ListenersManager.OnSelectDataChangeListener dataChangeListener = new ListenersManager.OnSelectDataChangeListener() {

        @Override
        public void onChange(long userId, boolean isAdd) {
            notifyDataSetChanged();
        }
    };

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
        // The id is the position itself, so it follows the binder's current ordering rather than a
        // particular node.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获得当前节点的对象
        final Node node = getItem(position);
        // next stays null for the final row; bindView uses that to hide both dividers under a last
        // user.
        Node next = null;
        if(position+1 < getCount())
            next = getItem(position+1);
        // 重用convertView
        return bindView(node,next,position,convertView,parent);
    }

    private View bindView(final Node node,Node next, int position, View convertView, ViewGroup parent) {

        final Context context = parent.getContext();

        SimpleTreeHolder viewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.tree_list_item, parent, false);
            viewHolder = new SimpleTreeHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.id_user_icon);
            viewHolder.userLayout = convertView.findViewById(R.id.treenode_user_layout);
            viewHolder.userLabel = (TextView) convertView.findViewById(R.id.treenode_user_label);
            viewHolder.userDesc = (TextView) convertView.findViewById(R.id.treenode_user_desc);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check_box);
            viewHolder.userCount = (TextView) convertView.findViewById(R.id.id_treenode_usercount);
            viewHolder.userDivider = convertView.findViewById(R.id.v_user_divider);
            viewHolder.nodeDivider = convertView.findViewById(R.id.v_node_divider);
            viewHolder.content = (RelativeLayout)convertView.findViewById(R.id.rl_content);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SimpleTreeHolder) convertView.getTag();
        }

        // 设置ICON

        if(node.getIcon() == -1){
            viewHolder.icon.setVisibility(View.GONE);
        }
        else{
            viewHolder.icon.setVisibility(View.VISIBLE);
            CommonUtil.setImageViewDrawable(viewHolder.icon, node.getIcon());
        }
        // The checkbox is hidden first and shown again only for users in multi-select mode, so an
        // org row reusing a user row never shows one.
        viewHolder.checkBox.setVisibility(View.GONE);

        if(node.isUser()){
            //如果是人员则需要显示人员的信息
            User user = (User)node.getObjData();
            if(multiSelect){
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                ListenersManager.getInstance().setAdapterCheckBox(viewHolder.checkBox, user.getUid());
            }
            viewHolder.userIcon.setVisibility(View.VISIBLE);
            viewHolder.userLayout.setVisibility(View.VISIBLE);
            viewHolder.label.setVisibility(View.GONE);
            viewHolder.userCount.setVisibility(View.GONE);

            String name = com.nd.android.mycontact.common.CommonUtil.getUsrName(user);

            if(OrgConfig.isOrgCodeVisible()){
                String orgCode = CommonUtil.getUserOrgId(user);
                viewHolder.userLabel.setText(com.nd.android.mycontact.common.CommonUtil.getMainTitle(context, name, user.getNickName(),orgCode), TextView.BufferType.SPANNABLE);
            }else{
                viewHolder.userLabel.setText(com.nd.android.mycontact.common.CommonUtil.getMainTitle(context, name, user.getNickName(), ""),  TextView.BufferType.SPANNABLE);
            }

            // The description line is hidden on every user row.
            viewHolder.userDesc.setVisibility(View.GONE);

            // Avatar and profile link use the node id as the uid, while the checkbox uses
            // user.getUid().
            ContentServiceAvatarManager.displayAvatar(node.getId(),viewHolder.userIcon);
            viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppFactory.instance().goPage(context,  "cmp://com.nd.social.me/me_HomePage?uid=" + node.getId());
                }
            });
        }else{
            // Org rows hide the user views and always show the count, including 0, as plain text.
            viewHolder.userIcon.setVisibility(View.GONE);
            viewHolder.userLayout.setVisibility(View.GONE);
            String orgName = node.getName();

            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setText(orgName);

            long count = node.getUserCount();
            viewHolder.userCount.setVisibility(View.VISIBLE);
            viewHolder.userCount.setText(count + "");
        }

        // 设置节点的层级间隔
        if(CommonUtil.getLayoutDirection() == 0){
            viewHolder.content.setPadding(node.getLevel() * 30, 0, 0, 0);
        }
        else{
            viewHolder.content.setPadding(0, 0, node.getLevel() * 30, 0);
        }

        // Last row and a user: no divider; user followed by a user: user divider; any other case,
        // an org row or a user before an org, gets the node divider. For rows org, userA, userB:
        // org gets the node divider, userA the user divider, userB none.
        if(node.isUser() && next == null){
            viewHolder.userDivider.setVisibility(View.GONE);
            viewHolder.nodeDivider.setVisibility(View.GONE);
        }
        else if(node.isUser() && next != null && next.isUser()){
            viewHolder.userDivider.setVisibility(View.VISIBLE);
            viewHolder.nodeDivider.setVisibility(View.GONE);
        }
        else{
            viewHolder.userDivider.setVisibility(View.GONE);
            viewHolder.nodeDivider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void clear(){
            ListenersManager.getInstance().removeDataChangeListener(dataChangeListener);
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Applies on the next bind; rows already drawn keep their checkbox state until
     * notifyDataSetChanged.
     */
    public void setMultiSelect(boolean isMultiSelect) {
        this.multiSelect = isMultiSelect;
    }

    private final class SimpleTreeHolder {
        ImageView icon;
        TextView label;
        ImageView userIcon;
        View userLayout;
        TextView userLabel;
        TextView userDesc;
        CheckBox checkBox;
        TextView userCount;
        View userDivider;
        View nodeDivider;
        RelativeLayout content;
    }
}
