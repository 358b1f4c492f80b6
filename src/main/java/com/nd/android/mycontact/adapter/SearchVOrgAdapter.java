/*
 * Lists organizations found by a search, one text row each, and reports a tapped row to an
 * IOrgSelListener. getView stores each Organization on its row's label tag, and the single shared
 * click listener reads it back through the row's holder tag before passing id, name and object to
 * onSelect. setData clears an internal LinkedList and copies the given items into it, while
 * addData appends.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IOrgSelListener;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.LinkedList;
import java.util.List;

/**
 * 虚拟组织搜索列表
 */
public class SearchVOrgAdapter extends BaseAdapter {
    private List<Organization> organizations;
    private Context context;

    private IOrgSelListener orgSelListener;

    public void setOrgSelListener(IOrgSelListener selector){
        orgSelListener = selector;
    }


    /**
     * The list is created here and never reassigned, so setData and addData can clear or append to
     * it without null checks.
     */
    public SearchVOrgAdapter(Context context){
        this.context = context;
        organizations = new LinkedList<Organization>();
    }

    /**
     * Copies the items instead of keeping the reference; a null argument simply leaves the list
     * empty.
     */
    public void setData(List<Organization> items){
        organizations.clear();
        if(items != null){
            organizations.addAll(items);
        }
    }

    public void addData(List<Organization> items){
        if(items != null){
            organizations.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return organizations == null ? 0 : organizations.size();
    }

    @Override
    public Organization getItem(int pos) {
        return organizations.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        SearchVOrgHolder holder = null;
        if (view == null) {
            holder = new SearchVOrgHolder();
            view = LayoutInflater.from(context).inflate(R.layout.vorg_srch_list_item, null);
            holder.label = (TextView) view.findViewById(R.id.label);

            view.setTag(holder);
        } else {
            holder = (SearchVOrgHolder) view.getTag();
        }

        final Organization organization = organizations.get(pos);

        String name = com.nd.android.mycontact.common.CommonUtil.getOrgName(organization);
        holder.label.setText(name);
        // The organization goes on the label rather than the row, because the row's own tag
        // already holds the holder.
        holder.label.setTag(organization);

        // One listener serves every row; it finds the organization through the tag chain instead
        // of capturing pos.
        view.setOnClickListener(itemClickListener);

        return view;
    }

    class SearchVOrgHolder{
        public TextView label;;
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both instanceof checks skip views that getView did not bind; with no selector set, a
            // tap does nothing.
            if(v.getTag() != null && v.getTag() instanceof SearchVOrgHolder){
                SearchVOrgHolder holder = (SearchVOrgHolder)v.getTag();
                if(holder.label.getTag() != null && holder.label.getTag() instanceof Organization){
                    Organization org = (Organization)holder.label.getTag();
                    if(orgSelListener != null){
                        orgSelListener.onSelect(org.getOrgId(), org.getOrgName(), org);
                    }
                }
            }
        }
    };

}
