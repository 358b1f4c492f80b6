/*
 * Shows configurable profile properties as one flat list in which each category gives a header row
 * followed by its field rows, and lets the user tick or untick fields. Positions map to rows by
 * walking the categories and summing their item counts, so getCount, getItem and getItemViewType
 * must all agree on that layout. Ticked fields live in the hosting HrProFilePropertyActivity's
 * selectValue list, which getView reads on every bind and the click handler edits directly. The
 * filter searches the unfiltered shallowCopy and writes its result into mListData, which is what
 * the list displays.
 */
package com.nd.cloudoffice.hrprofile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.activity.HrProFilePropertyActivity;
import com.nd.cloudoffice.hrprofile.entity.CategoryProperty;
import com.nd.cloudoffice.hrprofile.entity.FieldsItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description:人力云档案属性配置自定义Adapter,支持根据输入搜索属性项(实际为假搜索假过滤，在数据集合中过滤，数据未优化)
 */
public class CategoryPropertyAdapter extends BaseAdapter implements Filterable{
    private Context mContext;
    private ArrayList<CategoryProperty> mListData;
    /**
     * Unfiltered source for the filter; mListData is rebuilt from it each time a filter result is
     * published.
     */
    private ArrayList<CategoryProperty> shallowCopy;
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Points at the activity's selectValue list once a field row has been bound; until then it is
     * null, which deleteSelect treats as nothing to remove.
     */
    private List<FieldsItem> selectValues;
    /**
     * Created once, so every getFilter call returns the same filter working on the same adapter
     * state.
     */
    private final Filter filter = new FakeSearchFilter();

    private LayoutInflater mInflater;

    /**
     * Both lists start as separate copies of listData, so clearing mListData during filtering
     * never empties shallowCopy or the caller's list.
     */
    public CategoryPropertyAdapter(Context context, ArrayList<CategoryProperty> listData) {
        mContext = context;
        //初始化构造listview数据
        mListData = new ArrayList<>(listData);
        //浅拷贝对象用于构造数据源特征值
        shallowCopy = new ArrayList<>(listData);
        mInflater = LayoutInflater.from(mContext);
    }
    /**
     * 删除"已选择属性"集合中的属性项
     *
     * @param fieldName
     */
    private void deleteSelect(String fieldName) {
        // Removes every entry with a matching field name, not only the first. The iterator's
        // remove avoids the ConcurrentModificationException that removing inside a for-each would
        // throw. fieldName must be non-null.
        if (selectValues == null || selectValues.size() <= 0) return;
        Iterator<FieldsItem> selectItr = selectValues.iterator();
        while (selectItr.hasNext()) {
            FieldsItem selectedItem = selectItr.next();
            if (fieldName.equals(selectedItem.getFieldName()))
                selectItr.remove();
        }
    }
    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row, which is how header rows are
        // kept unclickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // View type 0 is a category header, so headers are disabled and field rows enabled.
        return getItemViewType(position) == 0 ? false : true;
    }

    @Override
    public int getCount() {
        // The total is the sum of each category's item count. In the layout the other methods
        // assume, the first row of each category is its header.
        int itemCount = 0;
        if (mListData == null) {
            return itemCount;
        }
        for (CategoryProperty category : mListData) {
            itemCount += category.getItemCount();
        }

        return itemCount;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int position) {
        if (mListData == null || position < 0 || position > getCount()) {
            return null;
        }
        //数据集合, 将类别名称和条目都封装到List对象中
        int lastCategoryItemCount = 0;
        // Walks the categories, keeping the number of rows before the current one. With item
        // counts 3 and 2, position 3 gives pos 3 in the first category (not < 3), then pos 0 in
        // the second, its header. Position 4 gives pos 1, the second category's first field via
        // get(1).
        for (CategoryProperty category : mListData) {
            int itemCount = category.getItemCount();
            int pos = position - lastCategoryItemCount;
            if (pos < itemCount) {
                // Offset 0 inside a category is its header, which getView casts to String; any
                // other offset is a FieldsItem.
                if (pos == 0) {
                    //获取当前位置的category name
                    return category.getItem(pos);
                } else {
                    //获取属性项
                    return category.get(pos);
                }
            }
            lastCategoryItemCount += itemCount;
        }
        // Reached when position equals getCount, one past the last row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * 判断条目类型  0:类别 1:Item
     */
    @Override
    public int getItemViewType(int position) {
        if (mListData == null || position < 0 || position > getCount()) {
            return TYPE_ITEM;
        }
        // 数据集合, 将类别名称和条目都封装到List对象中
        int lastCategoryItemCount = 0;
        // A row is a header exactly when position equals the running total of the earlier
        // categories' counts, e.g. 0 and 3 for counts 3 and 2. Every other position, and any
        // out-of-range one, is a field row.
        for (CategoryProperty category : mListData) {
            int itemCount = category.getItemCount();
            int pos = position - lastCategoryItemCount;
            if ((pos) == 0) {
                return TYPE_CATEGORY_ITEM;
            }
            lastCategoryItemCount += itemCount;
        }
        return TYPE_ITEM;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated afresh on each call instead of reusing convertView, so the checkbox
        // starts unticked before the selection below is applied.
        int itemType = getItemViewType(position);

        switch (itemType) {
            case TYPE_CATEGORY_ITEM: // 类别
                convertView = mInflater.inflate(
                        R.layout.hrprofile_property_item_header, null);
                TextView title = (TextView)convertView.findViewById(R.id.header);

                title.setText((String) getItem(position));// 设置显示文字内容

                break;
            case TYPE_ITEM:// 普通条目
                convertView = mInflater.inflate(
                        R.layout.hrprofile_property_item, null);
                TextView content = (TextView)convertView.findViewById(R.id.content);
                final CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.select_cb);

                content.setText(((FieldsItem) getItem(position)).getFieldCNName());
                //初始化条目的选择状态
                selectValues =((HrProFilePropertyActivity)  mContext).selectValue;
                if(selectValues != null){
                    for (FieldsItem selectedProperty : selectValues) {
                        // Field name is the row's identity; any selected entry with the same name
                        // ticks the box.
                        if( selectedProperty.getFieldName().equals(((FieldsItem)getItem(position)).getFieldName())){
                            checkBox.setChecked(true);
                        }
                    }
                }
                //为每个列表项添加监听器
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //当前选择状态为选择时,切换为未选择状态,并删除数据,条目name作为每个条目的唯一标识不能有重复
                        if(checkBox.isChecked()){
                            //姓名、状态、编号这几项不支持取消选择
                            String deleteFieldName = ((FieldsItem) getItem(position)).getFieldName();
                            // The three keys come from string resources. A matching field stays
                            // ticked and only a toast is shown.
                            if(deleteFieldName.equals(mContext.getResources().getString(R.string.hrprofile_common_tag_name_key))||
                                    deleteFieldName.equals(mContext.getResources().getString(R.string.hrprofile_common_tag_state_key))||
                                    deleteFieldName.equals(mContext.getResources().getString(R.string.hrprofile_common_tag_no_key))){
                                ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.hrprofile_toast_no_del));
                            }else{
                                checkBox.toggle();
                                // Untick first, then drop every selected entry with this field
                                // name from the shared list.
                                deleteSelect(deleteFieldName);
                            }
                        }else{
                            checkBox.toggle();
                            //当前选择状态为未选择状态时,切换为选择状态,并增加数据
                            ((HrProFilePropertyActivity)  mContext).selectValue.add(((FieldsItem) getItem(position)));
                        }
                    }
                });
                break;
        }

        return convertView;
    }

    /**
     * 重置适配器数据的方法
     * @param listData
     */
    public void setDatas(ArrayList<CategoryProperty> listData) {
        // Both lists become separate copies of listData, so a later publishResults leaves the
        // caller's list alone and filtering starts from the new data.
        this.mListData.clear();
        // clear() acts on the old list, which only this adapter holds because it was a copy.
        this.mListData = new ArrayList<>(listData);
        this.shallowCopy = new ArrayList<>(listData);
        notifyDataSetChanged();
    }
    /**
     * 假搜索过滤器
     */
    class FakeSearchFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter's worker thread. It only reads shallowCopy and builds new
            // objects, leaving the change to mListData for publishResults on the UI thread.
            FilterResults results = new FilterResults();
            // Empty or null input restores the full data. The count is the summed row count, so an
            // empty source gives 0.
            if(TextUtils.isEmpty(constraint)){
                results.values = shallowCopy;
                int itemCount = 0;
                if(shallowCopy != null)
                for (CategoryProperty category : shallowCopy) {
                    itemCount += category.getItemCount();
                }
                results.count = itemCount;

            }else{
                // Each surviving category is a new CategoryProperty holding only its matching
                // fields, so shallowCopy's categories are never altered. For example, a constraint
                // that matches two fields in one category yields a single category with those two
                // fields; categories with no hit are dropped.
                ArrayList<CategoryProperty> filterList = new ArrayList<>();
                //过滤分组类别
                for (CategoryProperty category : shallowCopy) {

                    CategoryProperty property = new CategoryProperty(category.getmCategoryName());
                    ArrayList<FieldsItem> fieldsItemList = new ArrayList<>();
                    //循环判断过滤属性项,集合用于判断该类别下是否有属性项
                    for (FieldsItem fieldsItem : category.getCategoryItem()) {
                        // Case-sensitive substring match on the display name only.
                        if(fieldsItem.getFieldCNName().contains(constraint)){
                                fieldsItemList.add(fieldsItem);
                        }
                    }
                    if(fieldsItemList.size()>0){
                        property.setCategoryItem(fieldsItemList);
                        filterList.add(property);
                    }
                }
                // Here count is the number of matching categories, not rows; publishResults only
                // tests it for zero.
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // mListData is cleared in both branches, so a search with no hits leaves the list
            // empty and invalidated instead of showing the old rows.
            mListData.clear();
            if(results.count == 0){
                notifyDataSetInvalidated();
            }else{
                // results.values is either shallowCopy itself or a fresh list. addAll copies its
                // elements, so later clears of mListData leave shallowCopy intact.
                mListData.addAll((List<CategoryProperty>)results.values);
            notifyDataSetChanged();
            }
        }

    }
}
