/*
 * Feeds a drag-sortable grid of log templates, and draws whatever sits at the last list index as
 * an add button rather than a template. The grid's drag code calls exchange to reorder the list,
 * and the dropped cell is drawn blank once. setIsCancel switches to an edit mode where templates
 * show a delete icon and the last cell becomes a finish checkmark. Tapping a delete icon asks for
 * confirmation and removes the template on the server from a pool thread. It then calls setRemove
 * and remove on the UI thread to drop the row locally.
 */
package com.nd.cloudoffice.joblog.view.draggridview;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.view.AlertDialog;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.activity.JbHomeActvity;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;

import java.util.List;

public class DragAdapter extends BaseAdapter {
    /** 是否显示底部的ITEM **/
    private boolean isItemShow = false;
    /**
     * Used to inflate rows and to post server results back to the UI thread through runOnUiThread.
     */
    private Activity activity;
    /** 控制的postion **/
    private int holdPosition;
    private static final String TAG = "DragAdapter";
    /** 是否改变 **/
    private boolean isChanged = false;
    /** 列表数据 **/
    public List<TemplateEntity> dataList;
    /** 最后一个的位置 **/
    public static int lastOne = 0;

    /**
     * When false, getView clears the label of the last (add) cell.
     */
    boolean isVisible = true;
    /** 要删除的position **/
    public int remove_position = -1;
    /**
     * Edit mode: when true, templates show delete icons and the last cell becomes a finish button.
     */
    private boolean isCancel = false;

    /**
     * The list is held by reference, so exchange and remove also change the caller's list.
     */
    public DragAdapter(Activity activity, List<TemplateEntity> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        // lastOne is static, so all instances share it; each size-changing method resets it to
        // size minus one, which gives -1 for an empty list.
        lastOne = dataList.size() - 1;
    }

    /**
     * Appends at the end; because getView draws the last index as the add button, the appended
     * item takes that role.
     */
    public void addItem(TemplateEntity other) {
        dataList.add(other);
        lastOne = dataList.size() - 1;
        this.notifyDataSetChanged();
    }

    /** 设置删除的position **/
    public void setRemove(int position) {
        // Only marks the row, and getView blanks its label; the entry stays in dataList until
        // remove() runs.
        remove_position = position;
        lastOne = dataList.size() - 1;
        notifyDataSetChanged();
    }

    public List<TemplateEntity> getCfgList() {
        return dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return (null == dataList) ? 0 : dataList.size();
    }

    @Override
    public TemplateEntity getItem(int position) {
        // Returns null only for a null or empty list; an out-of-range position on a non-empty list
        // still throws from List.get.
        return (null == dataList || dataList.size() == 0) ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever exchange or remove reorders the
        // list.
        return position;
    }

    /** 设置是否显示拖动中的ITEM **/
    public void setShowDropItem(boolean show) {
        // While true, getView skips the one-time blanking of the dropped cell.
        isItemShow = show;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no state from an
        // earlier row carries over.
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(activity).inflate(R.layout.cloudjoblog_item_drag_grid, null);
        holder.item_image = (ImageView) view.findViewById(R.id.item_image);
        holder.item_text = (TextView) view.findViewById(R.id.item_text);
        holder.item_delete = (ImageView) view.findViewById(R.id.item_delete);
        view.setTag(holder);
        final TemplateEntity entity = getItem(position);
        holder.item_text.setText(entity.getSName());
        // The last position always gets the add icon instead of a template icon.
        if(position == dataList.size() - 1){
            
            holder.item_image.setImageResource(R.drawable.cloudjoblog_add);
            
        }else{
            
            // With no icon value, the icon is picked by type: 1 daily, 2 weekly, 3 monthly, and
            // any other value custom.
            if(TextUtils.isEmpty(entity.getSIcon())) {
                //默认图标 
                if(entity.getLType() == 1){
                    
                    holder.item_image.setImageResource(R.drawable.cloudjoblog_daily);
                    
                }else if(entity.getLType() == 2){
                    
                    holder.item_image.setImageResource(R.drawable.cloudjoblog_weekly);
                    
                }else if(entity.getLType() == 3){
                    
                    holder.item_image.setImageResource(R.drawable.cloudjoblog_monthly);
                    
                }else{
                    //自定义日志模板
                    holder.item_image.setImageResource(R.drawable.cloudjoblog_custom);
                }
            } else {
                ImagesLoader.getInstance(activity).displayImage(entity.getSIcon(), holder.item_image);
            }
        }
        // In edit mode, delete icons show here on every cell and the add cell is relabelled finish
        // with a check icon; the add cell's delete icon is hidden again further down.
        if (isCancel) {
            if(position == dataList.size() - 1){
                
                holder.item_text.setText(activity.getResources().getString(R.string.cloudLog_common_button_title_finish));
                holder.item_image.setImageResource(R.drawable.cloudjoblog_gouxuan);
            }
            
            holder.item_delete.setVisibility(View.VISIBLE);
        } else {
            holder.item_delete.setVisibility(View.INVISIBLE);
        }

        // One-shot blank for the cell dropped in exchange: label and image cleared and delete
        // hidden. isChanged is reset only when the row at holdPosition is drawn, so the flag lasts
        // until that row renders.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            holder.item_text.setText("");
            holder.item_text.setSelected(true);
            holder.item_text.setEnabled(true);
            holder.item_image.setImageResource(-1);
            isChanged = false;
            holder.item_delete.setVisibility(View.GONE);
        }
        // Overrides the edit-mode VISIBLE above, so the add/finish cell never shows a delete icon.
        if(position == dataList.size() - 1){
            //加号按钮
            holder.item_delete.setVisibility(View.GONE);
        }
        if (!isVisible && (position == -1 + dataList.size())) {
            holder.item_text.setText("");
            holder.item_text.setSelected(true);
            holder.item_text.setEnabled(true);
        }

        // The row pending removal shows an empty label between setRemove and remove.
        if (remove_position == position) {
            holder.item_text.setText("");
        }
        
        // The listener captures this row's entity and position as finals, so the dialog and the
        // server call act on the template drawn here.
        holder.item_delete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                /**
                 * 将此模板移除日志周期
                 */
                
                SpannableString str = new SpannableString(activity.getString(R.string.cloudLog_common_alert_delte)
                        + entity.getSName()
                        + activity.getResources().getString(R.string.cloudLog_common_alert_delte_temp));
                
                // 模板名称高亮显示
                str.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_light)), 4, 4 + entity.getSName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                // The highlight starts at index 4 and spans the name's length, so it matches the
                // name only when the cloudLog_common_alert_delte prefix is four characters.
                // Confirming submits the removal to NDApp.threadPool, keeping the network call off
                // the UI thread.
                new AlertDialog(activity).builder()
                        .setMsgSpannable(str)
                        .setPositiveButton(activity.getResources().getString(R.string.cloudLog_common_button_title_confirm), new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                NDApp.threadPool.submit(MRemoveTempCfg);
                            }
                        })
                        .setNegativeButton(activity.getResources().getString(R.string.cloudLog_common_button_title_cancel), new View.OnClickListener() {
                            
                            // Cancelling runs no code, and the template stays.
                            @Override
                            public void onClick(View v) {
                              
                            }
                        }).show();
            }
            
            /**
             * 将此模板移除日志周期
             */
            Runnable MRemoveTempCfg = new Runnable() {
                
                @Override
                public void run() {
                    try {
                        // The id is sent as a string. rs[0] is read as the status, with "1"
                        // meaning success, and rs[1] as the failure message.
                        final Object[] rs = BzJobLog.MRemoveTempCfg(entity.getTpcId() + "");
                        
                        if (null != rs && "1".equals(rs[0].toString())) {
                            
                            activity.runOnUiThread(new Runnable() {
                               
                                @Override
                                public void run() {
                                    // Order matters: setRemove records the position, then remove()
                                    // deletes that index and resets remove_position to -1.
                                    setRemove(position);// 删除完成,触发视图刷新
                                    // 删除时,调用方法执行真正删除操作
                                    remove();
                                    JbHomeActvity.isDelete = true;
                                    DragAdapter.this.notifyDataSetChanged();
                                    ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.cloudLog_delete_success));
                                }
                            });
                            
                        }else if (null != rs && rs[1] != null) {
                            
                            activity.runOnUiThread(new Runnable() {
                               
                                @Override
                                public void run() {
                                    // Shows the server's own message when the call returned one
                                    // without success.
                                    ToastHelper.displayToastShort(activity, rs[1].toString());
                                }
                            });
                            
                        } else {
                            
                            activity.runOnUiThread(new Runnable() {
                               
                                @Override
                                public void run() {
                                    ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.cloudLog_delete_failure));
                                }
                            });
                        }
                        
                    } catch (Exception e) {
                        // Any exception, including a null rs[0] failing in toString, ends in the
                        // generic failure toast on the UI thread.
                        e.printStackTrace();
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.cloudLog_delete_failure));
                            }
                        });
                    }
                    
                }
            };
        });
        return view;
    }

    /**
     * Filled per row in getView and set as the row view's tag.
     */
    static class ViewHolder {

        ImageView item_image;
        TextView item_text;
        ImageView item_delete;
    }

    public boolean isVisible() {

        return isVisible;
    }

    /**
     * 将拖动位置的数据移动到放下的位置
     * */
    public void exchange(int dragPostion, int dropPostion) {

        // holdPosition is set so the next getView blanks the cell at the drop index.
        holdPosition = dropPostion;
        TemplateEntity dragItem = getItem(dragPostion);

        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);

        // Example [A,B,C,D], drag 1 to 3: inserting B at 4 gives [A,B,C,D,B], then removing index
        // 1 gives [A,C,D,B]. Inserting after the drag index leaves that index valid, and a drop on
        // the last index inserts at size, which List.add allows.
        if (dragPostion < dropPostion) {

            dataList.add(dropPostion + 1, dragItem);
            dataList.remove(dragPostion);
        } else {

            // Inserting before the drag index shifts the original right, hence drag+1. Example
            // [A,B,C,D], drag 3 to 1: inserting D gives [A,D,B,C,D], then removing index 4 gives
            // [A,D,B,C]. Equal positions leave the list unchanged.
            dataList.add(dropPostion, dragItem);
            dataList.remove(dragPostion + 1);
        }
        isChanged = true;
        notifyDataSetChanged();
    }

    // 点击 删除时，调用该方法
    public void remove() {

        // Needs remove_position set by setRemove first, because List.remove throws on -1.
        dataList.remove(remove_position);
        remove_position = -1;
        lastOne = dataList.size() - 1;
        notifyDataSetChanged();
    }
    
    public void setIsCancel(boolean isCancel){
        
        // There is no notify here, so the mode change shows on the grid's next redraw.
        this.isCancel = isCancel;
        
    }
    
    public void setListDate(List<TemplateEntity> dataList){
        // Replaces the list reference outright; the new list must be non-null because size() is
        // called on it.
        this.dataList = dataList;
        lastOne = dataList.size() - 1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {

        // Like setIsCancel, only stored, and takes effect on the next getView.
        isVisible = visible;
    }
}
