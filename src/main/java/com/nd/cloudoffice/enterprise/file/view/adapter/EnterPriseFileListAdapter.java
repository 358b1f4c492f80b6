/*
 * Adapter for a list of folder and file entries, where docCommType 0 is a folder and 1 is a file.
 * A position-to-Boolean map holds the check state for a multi-select mode that setCheckBoxVisibe
 * switches on and off. A list of label ids, mSelectList, is shared by all rows. Each bind builds a
 * small tag adapter from the entry's labels and marks those whose id is in that list. A tag click
 * updates the list and sends it out through SelectTagListener. Row clicks go to the folder, file,
 * edit, collect or long-click listeners, depending on the entry type and on whether checkbox mode
 * is on. updataName and updateCollect patch a row that is on screen without a full rebind.
 */
package com.nd.cloudoffice.enterprise.file.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.entity.LableModel;
import com.nd.cloudoffice.enterprise.file.utils.FileTypeImageUtil;
import com.nd.cloudoffice.enterprise.file.utils.SizeUtil;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.enterprise.file.widget.label.Label;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EnterPriseFileListAdapter extends BaseAdapter {

    private List<EnterPriseListModel> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    //用来控制CheckBox的选中状况
    private HashMap<Integer, Boolean> isSelected;
    private boolean isShowCheckBox;//初始状态设为不显示
    private OnCheckClickListener mCheckClickListener;
    private FolderOnClickListener mFolderOnClickListener;
    private FileOnClickListener mFileOnClickListener;
    private CollectOnClickListener mCollectOnClickListener;
    private EditOnClickListener mEditOnClickListener;
    private SelectTagListener mOnSelectTagListener;
    private ItemOnLongClickListener mItemOnLongClickListener;

    /**
     * Ids of the labels currently selected across every row, kept without duplicates by
     * resetListData.
     */
    private List<Long> mSelectList;
    /**
     * Decides whether file rows show the collect toggle; folder rows never show it.
     */
    private boolean isShowAtt;


    /**
     * data must not be null because initData reads its size; the list is kept by reference, so
     * addData and setData change the caller's list.
     */
    public EnterPriseFileListAdapter(Context context, List<EnterPriseListModel> data
            , SelectTagListener selectTagListener, boolean isShowAtt) {
        this.mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
        isSelected = new HashMap<Integer, Boolean>();
        mSelectList = new ArrayList<>();
        mOnSelectTagListener = selectTagListener;
        this.isShowAtt = isShowAtt;
        initData();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //初始化 isSelected 的数据
    private void initData() {
        // Writes false for keys 0 to size-1 only; keys beyond the current size stay in the map.
        for (int i = 0; i < mData.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    /**
     * When flag is true, labId is added if it is not already present. When it is false, every copy
     * of labId is removed through the iterator, which avoids a ConcurrentModificationException.
     */
    private void resetListData(long labId, boolean flag) {

        if(flag){
            boolean isExist = false ;
            for(int i = 0 ; i < mSelectList.size();i++){
                if(labId == mSelectList.get(i)){
                    isExist = true;
                    break;
                }
            }

            if(!isExist){
                mSelectList.add(labId);
            }
        }else{
            Iterator<Long> iter = mSelectList.iterator();

           while(iter.hasNext()){
               Long label = iter.next();

               // label is unboxed here, so the Long and the long are compared by value, not by
               // reference.
               if(label == labId){
                   iter.remove();
               }
           }
        }
    }

    public void addData(List<EnterPriseListModel> data) {
        // New entries start unchecked: with 10 existing items and 5 added, keys 10 to 14 are set
        // to false.
        int pos = mData.size();
        mData.addAll(data);
        for (int i = pos; i < mData.size(); i++) {
            getIsSelected().put(i, false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public List<EnterPriseListModel> getData() {
        return mData;
    }

    /**
     * Returns the live map, so callers that change it change what getView shows.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.enterprise_file_list_item, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_cb);
            holder.fileTagImage = (ImageView) convertView
                    .findViewById(R.id.file_tag_image);
            holder.fileName = (TextView) convertView
                    .findViewById(R.id.file_name);
            holder.fileTagComplie = (ImageView) convertView
                    .findViewById(R.id.file_tag_complie);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.file_tag_info_layout);
            holder.fileSize = (TextView) convertView
                    .findViewById(R.id.file_tag_size);
            holder.fileDate = (TextView) convertView.findViewById(R.id.file_tag_date);
            holder.fileTagCollect = (CheckedTextView) convertView.findViewById(R.id.file_tag_collect);
            holder.tagOption = (TagCloudLayout) convertView.findViewById(R.id.tag_option);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EnterPriseListModel data = mData.get(position);

        //文件夹0  文件1
        final int type = data.getDocCommType();

        //获取当前文件是否是标记状态
        final int isCollect = data.getIsAttention();

        //显示或隐藏CheckBox
        if (isShowCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            //根据isSelected来设置checkbox的选中状况
            //如果位置id对应的filelist是被选中的，即显示
            if (getIsSelected().get(position) != null) {
                // The check state comes from the map at this position, not from the recycled view.
                holder.checkBox.setChecked(getIsSelected().get(position));
            }

        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The tag list is rebuilt on every bind. A label shows as selected whenever its id is in
        // mSelectList, so a label selected in one row also shows selected in every row that has
        // the same id.
        final List<Label> tagDatas = new ArrayList<>();
        final List<LableModel> labels = data.getLabels();

        if(labels != null){
            for(LableModel model:labels){
                Label label = new Label();
                label.setTagName(model.getLabName());
                label.setTagId(model.getLabId());

                if(mSelectList.contains(model.getLabId())){
                    label.setSelected(true);
                }else{
                    label.setSelected(false);
                }

                tagDatas.add(label);
            }
        }

        // The icon is a 24dp square. Its margins depend on the row: a folder gets 14dp left with
        // 29dp top and bottom, a file without tags gets 22dp top, and a file with tags gets 11dp
        // top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(mContext, 24), Utils.dip2px(mContext, 24));

        if (type == 0) {
            holder.tagOption.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.fileTagCollect.setVisibility(View.GONE);
            layoutParams.setMargins(Utils.dip2px(mContext, 14),
                    Utils.dip2px(mContext, 29), 0, Utils.dip2px(mContext, 29));
            holder.fileTagImage.setLayoutParams(layoutParams);
        } else {
            holder.infoLayout.setVisibility(View.VISIBLE);
            if(isShowAtt){
                holder.fileTagCollect.setVisibility(View.VISIBLE);
            }else{
                holder.fileTagCollect.setVisibility(View.GONE);
            }
            if (Utils.isEmpty(tagDatas)) {
                layoutParams.setMargins(Utils.dip2px(mContext, 14),
                       Utils.dip2px(mContext, 22), 0, 0);
                holder.fileTagImage.setLayoutParams(layoutParams);
                holder.tagOption.setVisibility(View.GONE);
            } else {
                layoutParams.setMargins(Utils.dip2px(mContext, 14),
                        Utils.dip2px(mContext, 11), 0, 0);
                holder.fileTagImage.setLayoutParams(layoutParams);
                holder.tagOption.setVisibility(View.VISIBLE);
            }
        }

        // Only an isAttention value of 1 shows as collected; any other value shows unchecked.
        if (isCollect == 1) {
            holder.fileTagCollect.setChecked(true);
        } else {
            holder.fileTagCollect.setChecked(false);
        }

        String ext = data.getExt();
        //文件夹0  文件1
        if (type == 1) {
            FileTypeImageUtil.setFileImage(mContext, holder.fileTagImage, ext);
        } else {
            holder.fileTagImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_folder));
        }

        holder.fileName.setText(data.getName());
        holder.fileSize.setText(SizeUtil.getPrintSize((long) data.getTotalSize()));

        // The add time is first written as a string in FORMAT_YMDHMS and then passed to
        // getFormatCommDateString for display.
        holder.fileDate.setText(DateUtil.getFormatCommDateString(DateUtil.date2Str(data.getAddTime(), DateUtil.FORMAT_YMDHMS)
                , DateUtil.FORMAT_YMDHMS));

        if(!Utils.isEmpty(tagDatas)){
            // Each bind creates a new tag adapter for this row, so tag selection state comes only
            // from tagDatas, which is built from mSelectList.
            final EnterPriseTagAdapter tagAdapter = new EnterPriseTagAdapter(mContext, tagDatas);
            holder.tagOption.setAdapter(tagAdapter);
            tagAdapter.notifyDataSetChanged();

            holder.tagOption.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void itemClick(int position) {
                    // This position is the index of the tapped tag within the row's tag cloud, not
                    // the list row.
                    tagAdapter.setSelectIndex(position, new EnterPriseTagAdapter.SelectClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void selectClick(long labId, boolean flag) {
                            // The shared id list is updated first, and then the whole list is sent
                            // out, not just the id that changed.
                            resetListData(labId,flag);

                            if(mOnSelectTagListener != null){
                                mOnSelectTagListener.tagSelect(mSelectList);
                            }
                        }
                    });
                }
            });
        }


        holder.fileTagCollect.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The toggle's state is read before anything changes it. A checked item asks the
                // listener to un-collect (false), and an unchecked item asks it to collect (true).
                // The view itself is changed later by updateCollect.
                if (holder.fileTagCollect.isChecked()) {
                    if (mCollectOnClickListener != null) {
                        mCollectOnClickListener.collect(data.getId(), type, position, false);
                    }
                } else {
                    if (mCollectOnClickListener != null) {
                        mCollectOnClickListener.collect(data.getId(), type, position, true);
                    }
                }
            }
        });

        // The edit button gets its listener only outside checkbox mode.
        if (!isShowCheckBox) {
            holder.fileTagComplie.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (mEditOnClickListener != null) {
                        mEditOnClickListener.edit(position);
                    }
                }
            });
        }

        /**
         * 事件监听，通过isSelected来操作改变CheckBox的状态
         */
        if (isShowCheckBox) {
            // In checkbox mode the long-click listener is removed, so a long press does not
            // trigger the normal long-click action while items are being picked.
            convertView.setOnLongClickListener(null);
            convertView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // The checkbox is toggled first so the map stores the new state before the
                    // listener is told about this position.
                    holder.checkBox.toggle();
                    getIsSelected().put(position, holder.checkBox.isChecked());
                    if (mCheckClickListener != null) {
                        mCheckClickListener.check(position);
                    }
                }
            });
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {

                    // Folders (type 0) and files (type 1) go to separate listeners; any other type
                    // is ignored.
                    if (mFolderOnClickListener != null && type == 0) {
                        mFolderOnClickListener.onItemClick(position);
                    } else if (mFileOnClickListener != null && type == 1) {
                        mFileOnClickListener.onItemClick(position);
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    if (mItemOnLongClickListener != null) {
                        mItemOnLongClickListener.onLongClick(position);
                    }
                    // Returning true consumes the long press, so no click is sent after it.
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * Clears every check mark in the map and redraws.
     */
    public void resetSelect() {
        for (int i = 0; i < mData.size(); i++) {
            getIsSelected().put(i, false);

        }
        notifyDataSetChanged();
    }

    /**
     * A rebind is needed because getView attaches different click listeners depending on this
     * flag.
     */
    public void setCheckBoxVisibe(Boolean visiable) {
        isShowCheckBox = visiable;
        notifyDataSetChanged();
    }

    /**
     * Sets every position to checked when checkedAll is true, or to unchecked otherwise.
     */
    public void setCheckedAdd(boolean checkedAll) {
        for (int i = 0; i < mData.size(); i++) {
            if (checkedAll) {
                getIsSelected().put(i, true);
            } else {
                getIsSelected().put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the list it already holds rather than the reference, then marks
     * every position unchecked.
     */
    public void setData(List<EnterPriseListModel> data) {
        mData.clear();
        mData.addAll(data);
        initData();
        notifyDataSetChanged();
    }

    /**
     * Replaces this adapter's selection map.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    public void setOnCheckClickListener(OnCheckClickListener checkClickListener) {
        mCheckClickListener = checkClickListener;
    }

    public void setOnFolderOnClickListener(FolderOnClickListener clickListener) {
        mFolderOnClickListener = clickListener;
    }

    public void setOnFileOnClickListener(FileOnClickListener clickListener) {
        mFileOnClickListener = clickListener;
    }

    public void setOnEditClick(EditOnClickListener editClick) {
        mEditOnClickListener = editClick;
    }

    public void setOnCollectClick(CollectOnClickListener collectClick) {
        mCollectOnClickListener = collectClick;
    }

    public void setOnItemOnLongClickListener(ItemOnLongClickListener longClickListener) {
        mItemOnLongClickListener = longClickListener;
    }

    /**
     * Changes only the on-screen name text, and only for a visible row; mData is not updated. The
     * child index is the position minus the first visible position: with the first visible at 5,
     * position 7 is child 2.
     */
    public void updataName(int position, ListView listView, String str) {
        int visiblePosition = listView.getFirstVisiblePosition();//第一个可见位置
        int lastVisiblePosition = listView.getLastVisiblePosition();//最后一个可见位置
        if (position - visiblePosition >= 0 && position <= lastVisiblePosition) {
            View itemView = listView.getChildAt(position - visiblePosition);
            ViewHolder holder = (ViewHolder) itemView.getTag();
            holder.fileName.setText(str);
        }
    }

    /**
     * For a visible row, updates both the model's isAttention (1 or 0) and the toggle; a row off
     * screen changes neither.
     */
    public void updateCollect(int position, ListView listView, Boolean flag) {
        int visiblePosition = listView.getFirstVisiblePosition();//第一个可见位置
        int lastVisiblePosition = listView.getLastVisiblePosition();//最后一个可见位置
        // 按可见范围进行判断，这样保证每次调用该方法只会更新一个item
        if (position >= visiblePosition && position <= lastVisiblePosition) {
            View itemView = listView.getChildAt(position - visiblePosition);
            ViewHolder holder = (ViewHolder) itemView.getTag();
            mData.get(position).setIsAttention(flag ? 1 : 0);
            holder.fileTagCollect.setChecked(flag);
        }
    }

    /**
     * Holds the row's views so rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        private CheckBox checkBox;
        private ImageView fileTagImage;
        private TextView fileName;
        private ImageView fileTagComplie;
        private LinearLayout infoLayout;
        private TextView fileSize;
        private TextView fileDate;
        private CheckedTextView fileTagCollect;
        private TagCloudLayout tagOption;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public interface CollectOnClickListener {
        /**
         * flag is true when collecting is requested and false when un-collecting.
         */
        void collect(long id, int docCommTypes, int position, boolean flag);
    }

    public interface EditOnClickListener {
        void edit(int position);
    }

    public interface FolderOnClickListener {
        void onItemClick(int position);
    }

    public interface FileOnClickListener {
        void onItemClick(int position);
    }

    public interface ItemOnLongClickListener {
        void onLongClick(int position);
    }

    public interface OnCheckClickListener {
        /**
         * Receives the row position after its check state has been saved in the map.
         */
        void check(int position);
    }

    public interface SelectTagListener {
        /**
         * Receives the adapter's live id list, which later tag clicks will keep changing.
         */
        void tagSelect(List<Long> selectData);
    }
}
