/*
 * Feeds a list with user search results held as SearchBean entries, inflating one row per user
 * with avatar, title, an optional department line and an optional selection checkbox. Each
 * constructor registers a listener with the shared ListenersManager, so any change to the
 * selection calls notifyDataSetChanged and every visible row's checkbox is rebound; clear()
 * unregisters that listener. setData replaces the list reference while addData appends, creating a
 * list first when none exists; neither method triggers a redraw on its own.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class SearchTreeAdapter extends BaseAdapter{
    private Context context;
    private List<SearchBean> items;
    private boolean multiSelected;
    
    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to it show up
     * after the next notifyDataSetChanged.
     */
    public SearchTreeAdapter(Context context, List<SearchBean> items, boolean multiSelected){
        this.context = context;
        this.items = items;
        this.multiSelected = multiSelected;
        ListenersManager.getInstance().addDataChangeListener(dataChangeListener);
    }

    /**
     * Leaves items null, so getCount reports 0 until setData or addData supplies a list.
     */
    public SearchTreeAdapter(Context context, boolean multiSelected){
        this.context = context;
        this.multiSelected = multiSelected;
        ListenersManager.getInstance().addDataChangeListener(dataChangeListener);
    }
    
    public void setData(List<SearchBean> items) {
        this.items = items;
    }

    /**
     * Appends to whatever list is current, including one passed to setData or the constructor, so
     * the caller's list grows too. A null argument adds nothing, and nothing here calls
     * notifyDataSetChanged.
     */
    public void addData(List<SearchBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<SearchBean>();
        }
    	if(items != null){
    		this.items.addAll(items);
    	}
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SearchBean getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // Reuses the holder stored on a recycled row, so findViewById runs only when a row is
        // first inflated.
        SearchTreeHolder holder = null;
        if (view == null) {
            holder = new SearchTreeHolder();
            view = LayoutInflater.from(context).inflate(R.layout.pop_list_item, null);
            holder.userIcon = (ImageView) view.findViewById(R.id.user_icon);
            holder.label = (TextView) view.findViewById(R.id.label);
            holder.depart = (TextView) view.findViewById(R.id.depart);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_check_box);
            view.setTag(holder);
        } else {
            holder = (SearchTreeHolder) view.getTag();
        }
        
        final SearchBean it = items.get(pos);

        String name = CommonUtil.getUsrName(it.user);

        // With org codes enabled, the user's org id goes to getMainTitle next to the name and nick
        // name; otherwise an empty string takes its place. The spannable buffer lets the returned
        // title keep its spans.
        if(OrgConfig.isOrgCodeVisible()){
            String orgCode = CommonUtil.getUserOrgId(it.user);
            holder.label.setText(com.nd.android.mycontact.common.CommonUtil.getMainTitle(context, name, it.user.getNickName(),orgCode), TextView.BufferType.SPANNABLE);
        }else{
            holder.label.setText(com.nd.android.mycontact.common.CommonUtil.getMainTitle(context, name, it.user.getNickName(), ""),  TextView.BufferType.SPANNABLE);
        }

        String nodeName = CommonUtil.getUserNodeName(it.user);
        // Hides the department line for users with no node name, so a recycled row does not keep
        // the previous user's department.
        if(TextUtils.isEmpty(nodeName)) {
            holder.depart.setVisibility(View.GONE);
        } else {
            holder.depart.setVisibility(View.VISIBLE);
            holder.depart.setText(nodeName);
        }
        ContentServiceAvatarManager.displayAvatar(it.user.getUid(), holder.userIcon);
        // A new listener is attached on every bind, capturing this row's bean so a tap on the
        // avatar opens that user's profile page by uid.
        holder.userIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppFactory.instance().goPage(context, "cmp://com.nd.social.me/me_HomePage?uid=" + it.user.getUid());
            }
        });

        // Hands the checkbox and uid to ListenersManager only in multi-select mode; otherwise the
        // box is hidden so recycled rows never show one.
        if(multiSelected){
            holder.checkBox.setVisibility(View.VISIBLE);
            ListenersManager.getInstance().setAdapterCheckBox(holder.checkBox, it.user.getUid());
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }
    
    class SearchTreeHolder{
        public ImageView userIcon;
        public TextView label;;
        public TextView depart;
        public CheckBox checkBox;
    }
    
    /**
     * Called by ListenersManager for any selection add or remove; userId and isAdd are ignored and
     * all rows are rebound.
     */
    ListenersManager.OnSelectDataChangeListener dataChangeListener = new ListenersManager.OnSelectDataChangeListener() {
        
        @Override
        public void onChange(long userId, boolean isAdd) {
            notifyDataSetChanged();
        }
    };
    
    public void clear(){
        ListenersManager.getInstance().removeDataChangeListener(dataChangeListener);
    }
}
