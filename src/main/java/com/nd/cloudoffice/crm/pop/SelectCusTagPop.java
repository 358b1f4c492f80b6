/*
 * Shows a cloud of CusAddTag items that the user toggles on and off, and reports the whole list
 * after each toggle. The adapter and the tap handler are set up only when the list passed in is
 * non-empty. Otherwise no tag taps are handled and only a tap on rlyt_all closes the popup.
 * Selection is stored as a flag on each tag, and the toggled tag is written back into the caller's
 * own list, so the caller sees changes through the list it passed.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.erp.common.entity.CusAddTag;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.crm.widget.Tag.TagSysAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:选择标签</p>
 */
public class SelectCusTagPop extends PopupWindow implements View.OnClickListener {
    private List<CusAddTag> sysList = new ArrayList<>();
    private Context mContext;
    private View rootView;
    private TagCloudLayout sysTag;

    private TagSysAdapter sysAdapter;
    private SelectListener selectListener;

    public SelectCusTagPop(Context mContext,List<CusAddTag> sysList,SelectListener selectListener) {
        super(mContext);
        this.mContext = mContext;
        this.sysList = sysList;
        this.selectListener = selectListener;
        rootView = View.inflate(mContext, R.layout.layout_pop_select_tag, null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(rootView);
        this.setBackgroundDrawable(new BitmapDrawable());
        findComponent();
        initComponent();
    }

    private void findComponent(){
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
        sysTag = (TagCloudLayout)rootView.findViewById(R.id.sysTag);
    }

    private void initComponent(){
        // A null or empty list leaves sysAdapter null and sets no item listener.
        if(sysList != null && sysList.size() > 0){
            sysAdapter = new TagSysAdapter(mContext,sysList);
            sysTag.setAdapter(sysAdapter);
            sysTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                @Override
                public void itemClick(int position) {
                    CusAddTag tag = sysAdapter.getItem(position);
                    // Each tap inverts the tapped tag's flag, so tags behave as independent
                    // checkboxes and several can be on at once.
                    if(tag.isSelected()){
                        tag.setSelected(false);
                    }else{
                        tag.setSelected(true);
                    }
                    // The bounds check keeps set() within the list. The adapter is then refreshed,
                    // and the listener receives the full list with every tag's current flag, not
                    // just the tapped tag.
                    if(sysList.size() > position){
                        sysList.set(position,tag);
                        sysAdapter.updateList(sysList);
                        selectListener.onSelectTag(sysList);
                    }

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the outer container closes the popup; tag taps leave it open so several tags can be
        // chosen.
        if (v.getId() == R.id.rlyt_all) {
            dismiss();
        }
    }

    public void show(View parent){
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 点击回调
     */
    public interface SelectListener{
        void onSelectTag(List<CusAddTag> sysTags);
    }
}
