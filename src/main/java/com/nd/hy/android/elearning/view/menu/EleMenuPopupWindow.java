/*
 * A drop-down popup that lists EleMenuItem entries centred under an anchor view. addMenuItem
 * appends to a list and marks it dirty. show rebuilds the ListView's adapter only when the list is
 * dirty, then places the window. Tapping a row dismisses the popup and then passes the matching
 * item to the registered listener. The click handler, the adapter and addMenuItem all share the
 * same menuItems list, so a row position is also an index into that list.
 */
package com.nd.hy.android.elearning.view.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

import java.util.ArrayList;
import java.util.List;

public class EleMenuPopupWindow extends PopupWindow {
    
    private Context context;
    private ListView listView;
    private List<EleMenuItem> menuItems;
    /**
     * Set by addMenuItem and cleared by updateAdapter, so items added while the popup is showing
     * appear only on the next show.
     */
    private boolean dirty;
    
    private MenuItemClickListener itemClickListener;

    /**
     * Sets the width from a dimension resource and lets the height wrap the content. Because the
     * window is focusable and outside-touchable with a background set, a tap outside it dismisses
     * it, and the ColorDrawable(0) background is transparent.
     */
    @SuppressWarnings("deprecation")
	public EleMenuPopupWindow(Context context){
        this.context = context;
        setWidth(this.context.getResources().getDimensionPixelSize(R.dimen.ele_nav_menu_window_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View contentView = inflater.inflate(R.layout.ele_navigation_menu, null);
        setContentView(contentView);
        
        initViews();
        // The list is created after initViews, which is fine because the click handler reads
        // menuItems only when a row is tapped.
        menuItems = new ArrayList<EleMenuItem>();
    }

    private void initViews() {
        listView = (ListView) getContentView().findViewById(R.id.ele_lv_nav_menu);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs, so the listener sees it already
                // dismissed.
                dismiss();
                if(null != itemClickListener) {
                    EleMenuItem menuItem = menuItems.get(position);
                    itemClickListener.OnMenuItemClickListener(view, menuItem);
                }
            }
        });
    }

    public void show(View anchor) {
        if(dirty) {
            updateAdapter();
        }
        // Centres the window horizontally on the anchor. For example, with a window width of 300
        // and an anchor width of 100, xoff is -150 + 50 = -100.
        int xoff = -this.getWidth() /2 + anchor.getWidth() / 2;
        showAsDropDown(anchor, xoff, 0);
    }
    
    public void addMenuItem(EleMenuItem menuItem){
        menuItems.add(menuItem);
        dirty = true;
    }

    private void updateAdapter() {
        // The flag is cleared first, and a new adapter is built over the live menuItems list
        // rather than a copy.
        dirty = false;
        listView.setAdapter(new BaseAdapter() {
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a row only when there is no recycled view to reuse.
                if(null == convertView){
                    convertView = LayoutInflater.from(context).inflate(R.layout.ele_navigation_menu_item, null);
                }
                ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ele_iv_nav_menu_item_icon);
                TextView tvName = (TextView) convertView.findViewById(R.id.ele_tv_nav_menu_item_name);
                EleMenuItem menuItem = menuItems.get(position);
                if(null != menuItem.getTitle()) {
                    tvName.setText(menuItem.getTitle()); 
                }
                // The icon view is made visible only for items that have a drawable.
                if(null != menuItem.getDrawable()) {
                    ivIcon.setVisibility(View.VISIBLE);
                    ivIcon.setImageDrawable(menuItem.getDrawable());
                }
                return convertView;
            }
            
            @Override
            public long getItemId(int position) {
                // Row ids are plain positions, so the id adds nothing beyond the index.
                return position;
            }
            
            @Override
            public Object getItem(int position) {
                return menuItems.get(position);
            }
            
            @Override
            public int getCount() {
                return menuItems.size();
            }
        });
    }

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener){
        this.itemClickListener = menuItemClickListener;
    }

    /**
     * Callback fired after a row tap, with the tapped row view and its menu item.
     */
    public interface MenuItemClickListener {
        public void OnMenuItemClickListener(View view, EleMenuItem menuItem);
    }

}
