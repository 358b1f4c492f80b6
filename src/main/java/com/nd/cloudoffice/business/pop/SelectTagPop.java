/*
 * Shows a full-screen tag picker built from a TagCloudLayout and a TagMultiAdapter. Each tap flips
 * one tag's selected flag, refreshes the adapter and passes the whole list to SelectListener
 * straight away, so there is no confirm step. Tapping the backdrop only dismisses.
 */
package com.nd.cloudoffice.business.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.business.widget.Tag.TagEntity;
import com.nd.cloudoffice.business.widget.Tag.TagMultiAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectTagPop extends PopupWindow implements View.OnClickListener {

    private Context context;
    private SelectListener selectListener;
    private View rootView;

    private TagCloudLayout tagLayout;
    private TagMultiAdapter tagAdapter;
    /**
     * The empty initial list is replaced in the constructor by the caller's argument, which may be
     * null.
     */
    private List<TagEntity> tagList = new ArrayList<>();

    public interface SelectListener{
        void onSelectTag(List<TagEntity> tagList);
    }

    public SelectTagPop(Context context, List<TagEntity> tagList, SelectListener selectListener) {
        super(context);

        this.context = context;
        // The caller's list reference is kept as is, so the changes made in the click handler are
        // written into that same list.
        this.tagList = tagList;
        this.selectListener = selectListener;

        rootView = View.inflate(context, R.layout.pop_select_tag, null);

        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();
    }

    private void findComponent() {
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
        tagLayout = (TagCloudLayout) rootView.findViewById(R.id.tagLayout);
    }

    private void initComponent() {
        // For a null or empty list no adapter is attached, the layout stays empty and the listener
        // is never called.
        if(tagList != null && tagList.size() > 0){
            tagAdapter = new TagMultiAdapter(context, tagList);
            tagLayout.setAdapter(tagAdapter);
            tagLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                @Override
                public void itemClick(int position) {
                    // Each tap toggles the flag, so tapping the same tag twice returns it to its
                    // starting state.
                    TagEntity selectTag = tagAdapter.getItem(position);
                    if(selectTag.isSelected()){
                        selectTag.setSelected(false);
                    }else{
                        selectTag.setSelected(true);
                    }
                    // When position is out of range, the flag on the adapter item still flips, but
                    // the list is not written, the adapter is not refreshed and the listener is
                    // not called.
                    if(tagList.size() > position){
                        tagList.set(position, selectTag);
                        tagAdapter.updateList(tagList);
                        // The listener receives the full list after every toggle, not just the tag
                        // that was tapped.
                        selectListener.onSelectTag(tagList);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rlyt_all){
            dismiss();
        }
    }

    public void show(View parentView) {
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }
}
