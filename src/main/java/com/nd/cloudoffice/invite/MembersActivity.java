/*
 * Loads the device's phone contacts into groups keyed by a first character from ChineseCharToEn,
 * shows every group expanded, and lets the user mark one contact at a time. onCreate submits
 * loadContactsTask to a shared thread pool. That task fills contactGroups from the contacts
 * provider and then posts bindAdapter to the UI thread, so the adapter is attached only after the
 * list is complete. Tapping a child clears the mark on the previous selection, marks the tapped
 * user and redraws the list. The back view closes the screen.
 */
package com.nd.cloudoffice.invite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.service.view.UmengBaseActivity;
import com.nd.cloudoffice.invite.common.ChineseCharToEn;
import com.nd.cloudoffice.invite.common.ThreadPool;
import com.nd.cloudoffice.invite.entity.Contacts;
import com.nd.cloudoffice.invite.entity.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MembersActivity extends UmengBaseActivity implements View.OnClickListener,ExpandableListView.OnChildClickListener {

    private ExpandableListView listView;
    /**
     * Groups in key order, filled by getContacts on the worker thread and read by the adapter on
     * the UI thread after bindAdapter. An index in this list is the adapter's group position.
     */
    private List<Contacts> contactGroups = new ArrayList<Contacts>();
    /**
     * Runs on a pool thread. Loading must finish before onContactsLoaded, so the adapter never
     * sees a partly built list.
     */
    Runnable loadContactsTask = new Runnable(){

        public void run() {
            getContacts();
            onContactsLoaded();
        }
    };
    
    /**
     * Group and child position of the currently marked user. Both are -1 until the first tap, and
     * onChildClick uses them to clear the old mark.
     */
    int selectedGroup = -1;
    int selectedChild = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudinvite_members);
        
        listView = (ExpandableListView) findViewById(R.id.listView);
        
        final View cancel = findViewById(R.id.back);
        
        cancel.setOnClickListener(this);
        // Contacts are queried off the UI thread. The list has no adapter until loading completes.
        ThreadPool.threadPool.submit(loadContactsTask);
    }

    void onContactsLoaded(){
        
        // This is called from the pool thread, and the adapter must be set on the UI thread, so
        // the work is posted there.
        this.runOnUiThread(new Runnable(){

            public void run() {
                bindAdapter();
            }});
    }
    
    void bindAdapter(){
        
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        // Each group is expanded right after binding, so all contacts show without tapping the
        // headers.
        int count = adapter.getGroupCount();
        for(int i=0;i<count;i++)
            listView.expandGroup(i);
    }

    /**
     * 获取电话簿联系人
     *
     */

    public void getContacts(){

        // First queries every contact id, then runs a separate data query for each id. Name, email
        // and mobile come from rows whose mimetype matches; if several rows share a mimetype, the
        // last one read wins.
        Uri uri=Uri.parse("content://com.android.contacts/contacts");//访问所有联系人
        ContentResolver resolver = getBaseContext().getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{"_id"},null,null,null);//查询所有联系人的id

        ChineseCharToEn cte = new ChineseCharToEn();

        // Holds one Contacts group per key. The first user with a new key stores that iteration's
        // Contacts object, and later users with the same key are appended to it.
        Map<String,Contacts> map = new HashMap<String,Contacts>();

        while(cursor.moveToNext()){
            int contactsId = cursor.getInt(0);
            Contacts contacts = new Contacts();
            User user = new User();
            uri = Uri.parse("content://com.android.contacts/contacts/"+contactsId+"/data");
            Cursor cr = resolver.query(uri, new String[]{"mimetype","data1","data2"},null,null,null);
            while(cr.moveToNext()){
                String data = cr.getString(cr.getColumnIndex("data1"));
                String type = cr.getString(cr.getColumnIndex("mimetype"));
                if("vnd.android.cursor.item/name".equals(type)){
                    user.setName(data);
                }else if("vnd.android.cursor.item/email_v2".equals(type)){
                    user.setEmail(data);
                }else if("vnd.android.cursor.item/phone_v2".equals(type)){
                    user.setMobile(data);
                }
            }
            cr.close();
            // Only the first character of getAllFirstLetter's result becomes the group key. For
            // example, a result of "zs" puts the user in group "z".
            String firstChar = cte.getAllFirstLetter(user.getName());
            String key = firstChar.substring(0,1);

            if(map.get(key)==null){
                List<User> lst = new ArrayList<User>();

                contacts.setUsers(lst);

                map.put(key, contacts);
            }
            // setLetter runs for every user, but it always writes the key the group is stored
            // under.
            map.get(key).setLetter(key);
            map.get(key).getUsers().add(user);
        }
        cursor.close();

        //使其按字母排序
        Map<String, Contacts> map1 = new TreeMap<String, Contacts>(new StringComparator());
        // Copying into a TreeMap with StringComparator orders groups by String.compareTo, which
        // compares UTF-16 code units. For example, "A" (65) sorts before "a" (97).
        map1.putAll(map);

        for (Map.Entry<String, Contacts> entry : map1.entrySet())
        {
            Contacts value = entry.getValue();
            // Groups are appended to contactGroups; the list is not cleared first.
            contactGroups.add(value);
        }

    }

    /**
     * Orders keys by natural String order. Both arguments are cast to String, so only String keys
     * are accepted.
     */
    class StringComparator implements Comparator {

        public int compare(Object object1, Object object2) {// 实现接口中的方法
            String s1 = (String) object1;
            String s2 = (String) object2;
            return compareStrings(s1, s2);
        }
        public int compareStrings(String s1, String s2) {
            int rst = s1.compareTo(s2.toString());
            return rst;
        }
    }
    
    /**
     * Keeps a single marked user: the previous user's bol flag is cleared before the tapped user's
     * flag is set, then every row is redrawn. Returning true reports the click as handled.
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        
        if(selectedGroup != -1){
            User user = contactGroups.get(selectedGroup).getUsers().get(selectedChild);
            user.setBol(false);
        }
        User user = contactGroups.get(groupPosition).getUsers().get(childPosition);
        user.setBol(true);
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        adapter.notifyDataSetChanged();
        return true;
    }
    
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    };
    
    /**
     * Reads contactGroups directly. Group positions index that list, and child positions index
     * each group's user list.
     */
    BaseExpandableListAdapter adapter = new BaseExpandableListAdapter(){

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public boolean hasStableIds() {
            return true;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            
            // A recycled row is reused as is; a new row is inflated only when none is supplied.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplication()).inflate(R.layout.cloudinvite_iten_phone_group, null);
            }
            
            Contacts contacts = contactGroups.get(groupPosition);
            
            TextView content = (TextView) convertView.findViewById(R.id.content);
            
            content.setText(contacts.getLetter());
            
            return convertView;
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public int getGroupCount() {
            return contactGroups.size();
        }

        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        public int getChildrenCount(int groupPosition) {
            return contactGroups.get(groupPosition).getUsers().size();
        }

        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplication()).inflate(R.layout.cloudinvite_item_members_child, null);
            }
            
            final User user = contactGroups.get(groupPosition).getUsers().get(childPosition);
            
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView tel = (TextView) convertView.findViewById(R.id.tel);
            final ImageView invited = (ImageView) convertView.findViewById(R.id.invited);
            
            name.setText(user.getName());
            tel.setText(user.getMobile());
            
            // The else branch matters because a recycled row may still show the mark from the user
            // it displayed before.
            if(user.isBol()){
                invited.setVisibility(View.VISIBLE);
            }else {
                invited.setVisibility(View.INVISIBLE);
            }
            
            return convertView;
        }

        public long getChildId(int groupPosition, int childPosition) {
            // Packs the group position into the high 32 bits and the child position into the low
            // 32. For example, group 2 and child 5 give 2 << 32 | 5 = 8589934597.
            long id = groupPosition;
            id = id << 32 | childPosition;
            return id;
        }

        public Object getChild(int groupPosition, int childPosition) {
            // Returns the same packed value as getChildId, boxed as a Long, rather than the User.
            long id = groupPosition;
            id = id << 32 | childPosition;
            return id;
        }};
        
    
}
