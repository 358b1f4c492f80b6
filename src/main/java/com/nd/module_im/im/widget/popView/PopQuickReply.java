/*
 * Shows a quick-reply list inside a ListView that the caller supplies, sizes it to fit above the
 * keyboard, and reports the chosen text through onItemSelectListener. The rows come from an array
 * passed to setQuickReply. When that array is null or empty, they come from stored replies
 * instead; getReplyTexts seeds those with resource defaults on first use and adds a settings row
 * last if editing is allowed. setListView must run before show: the first show builds the adapter
 * in initPopup, and later calls reuse it through updatePopup. Picking a row or opening settings
 * hides the list again through dismiss.
 */
package com.nd.module_im.im.widget.popView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.IMConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.activity.QuickReplyAcitivty;
import com.nd.module_im.im.adapter.QuickReplyAdapter;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;
import com.nd.module_im.im.db.QuickReplyOperator;
import com.nd.module_im.im.widget.quick_replay.QuickReplayItemView;
import com.nd.sdp.android.common.res.StyleUtils;
import com.tumblr.remember.Remember;

public class PopQuickReply {

    private onItemSelectListener itemSelectListener;
    
    private ListView listView;
    private QuickReplyAdapter replyAdapter;
    private QuickReplyList replyList;
    
    /**
     * Replies supplied by the caller. When non-empty they replace the stored list and leave out
     * the settings row.
     */
    private String[] replyTexts;
    
    private Context context;
    private int itemHeight;
    /**
     * Set by the first initPopup, so later show calls only refresh sizes and data instead of
     * creating another adapter.
     */
    private boolean initialized = false;
    private boolean allowEdit = true;
    
    public PopQuickReply(Context context, long usrId) {
        this.context = context;
    }
    
    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }
    
    public void setOnItemSelectListener(onItemSelectListener listener) {
        itemSelectListener = listener;
    }
    
    /**
     * Loads the rows, attaches a new adapter in popup state and the click handler, then sizes the
     * list. The list's layout params must be RelativeLayout.LayoutParams, or the cast throws.
     */
    private void initPopup(View anchor, int contentHeight) {
        initialized = true;
        getReplyTexts();
        replyAdapter = new QuickReplyAdapter(context, replyList);
        replyAdapter.setState(QuickReplayItemView.ITEM_STATE.POP_STATE);
        listView.setAdapter(replyAdapter);
        listView.setOnItemClickListener(itemClickListener);
        
        itemHeight = DisplayUtil.dip2px(context, 48.0F);
        
        // at most 5 items high, and never below the keyboard
        int h = replyList.size() * itemHeight;
        // Example at density 2: itemHeight is 96 px, so 8 rows give 768, capped to 480. With
        // contentHeight 1200, a stored keyboard height of 600 and a 25dp margin of 50 px,
        // maxHeight is 550 and h stays 480.
        if (h > 5 * itemHeight) {
            h = 5 * itemHeight;
        }
        // The default 0 applies when no keyboard height is stored, so the list may then use the
        // full content height less the 25dp margin.
        int inputerHeigh = Remember.getInt("keyboard_height", 0);
        int maxHeight = contentHeight - inputerHeigh - DisplayUtil.dip2px(context, 25.0F);
        h = Math.min(h, maxHeight);
        
        // The list is half as wide as the anchor view.
        int w = anchor.getWidth() / 2;
        
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        listView.setLayoutParams(lp);
    }
    
    /**
     * Repeats the initPopup sizing for the current row count, then pushes the reloaded list into
     * the existing adapter. It relies on initPopup having created replyAdapter.
     */
    private void updatePopup(View anchor, int contentHeight) {
        getReplyTexts();
        
        itemHeight = DisplayUtil.dip2px(context, 48.0F);
        
        int h = replyList.size() * itemHeight;
        if (h > 5 * itemHeight) {
            h = 5 * itemHeight;
        }
        int inputerHeigh = Remember.getInt("keyboard_height", 0);
        int maxHeight = contentHeight - inputerHeigh - DisplayUtil.dip2px(context, 25.0F);
        h = Math.min(h, maxHeight);
        
        int w = anchor.getWidth() / 2;
        
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        listView.setLayoutParams(lp);

        replyAdapter.setData(replyList);
        replyAdapter.notifyDataSetChanged();
    }
    
    public void setListView(ListView lv) {
        listView = lv;
    }
    
    /**
     * Rebuilds the rows. The adapter is refreshed only once show has created it, so before that
     * only replyList changes.
     */
    public void refreshQuickReply() {
        getReplyTexts();
        if (replyAdapter != null) {
            replyAdapter.setData(replyList);
            replyAdapter.setState(QuickReplayItemView.ITEM_STATE.POP_STATE);
            replyAdapter.notifyDataSetChanged();
        }
        
    }
    
    /**
     * Keeps a copy, so later changes to the caller's array don't alter the rows. Passing null or
     * an empty array switches back to stored replies.
     */
    public void setQuickReply(String[] replies) {
        replyTexts = (replies == null ? null : replies.clone());
    }
    
    public void getReplyTexts() {
        if (replyTexts == null || replyTexts.length <= 0) {
            // 判断默认快捷回复语的语言是否与当前系统语言一致，如果不一致，则同步到DB
            // 如果一致，则不进行操作
            if (!IMConfig.getInstance().getDefaultQuickReplyLanguage()
                    .equals(CommonUtils.getCurrSysLanguage())) {
                QuickReplyOperator.getInstance().synDefaultReplyLanguage();
                IMConfig.getInstance().setDefaultQuickReplyLanguageWithCurr();
            }

            // Stored replies are reloaded on each call, after any language sync above.
            replyList = QuickReplyOperator.getInstance().getReply();
            
            // Seeding runs once, because the init flag is set even when stored replies already
            // exist. If all replies are deleted later, the list stays empty rather than getting
            // the defaults back.
            if (!IMConfig.getInstance().getIsQuickReplyInit()) {
                if (replyList == null || replyList.size() == 0) {
                    String[] defaultReply = context.getResources().getStringArray(R.array.im_chat_default_quick_reply);
                    replyList = new QuickReplyList();
                    int len = defaultReply.length;
                    for (int i=0; i<len; i++) {
                        int resId = i;
                        String strValue = defaultReply[i];
                        QuickReply reply = new QuickReply();
                        reply.setText(strValue);
                        // Each default uses its array index as both order and resource id; for
                        // example, the third default gets 2 for both.
                        reply.setOrder(resId);
                        reply.setResId(resId);
                        replyList.add(reply);
                        QuickReplyOperator.getInstance().insertReply(reply);
                    }
                }
                IMConfig.getInstance().setQuickReplyInit(true);
            }
            
            if (replyList == null) {
                replyList = new QuickReplyList();
            }
            // The settings row has only text and is not written to storage. It is always last,
            // which the click listener relies on.
            if (allowEdit) {
                QuickReply set = new QuickReply();
                set.setText(context.getString(R.string.im_chat_set));
                replyList.add(set);
            }
            
        } else {
            if (replyList == null) {
                replyList = new QuickReplyList();
            }
            // Reuses the list object and clears it first, so repeated calls don't append
            // duplicates. These rows carry text only.
            replyList.clear();
            for (String str : replyTexts) {
                QuickReply reply = new QuickReply();
                reply.setText(str);
                replyList.add(reply);
            }
        }
        
    }
    
    /**
     * Example: three stored replies plus the settings row give a size of 4, so position 3 opens
     * the settings screen and positions 0 to 2 report their text.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For stored replies with allowEdit set, the last position (the settings row) opens the quick
            // reply settings screen.
            if (allowEdit && (replyTexts == null || replyTexts.length <= 0)
                    && position == replyList.size() - 1) { // 快捷回复语设置
                Intent intent = new Intent(context, QuickReplyAcitivty.class);
                Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                activity.startActivity(intent);
                
            } else { // 选择某项快捷回复语
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelect(position, replyList.get(position).getText());
                }
            }
            // Both branches hide the list afterwards.
            dismiss();
        }
        
    };
    
    /**
     * height is the content area height used to cap the list above the keyboard. The list scrolls
     * back to its first row each time it is shown.
     */
    public void show(View anchor, int height) {
        if (!initialized) {
            initPopup(anchor, height);
        } else {
            updatePopup(anchor, height);
        }
        listView.setSelection(0);
        listView.setVisibility(View.VISIBLE);
    }
    
    public void dismiss() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Requires setListView to have been called.
     */
    public boolean isShow() {
        return listView.getVisibility() == View.VISIBLE;
    }

    public interface onItemSelectListener {
        void onItemSelect(int index, String text);
    }
    
}
