/*
 * Full-screen popup presenting tags in a TagCloudLayout, where each tap toggles a tag's selected
 * flag. The constructor keeps the caller's list, and initComponent wires the adapter and click
 * handling only when that list has entries. After each toggle the list is written back, the
 * adapter refreshed, and the whole list passed to SelectListener. Tapping the rlyt_all view closes
 * the popup.
 */
package com.nd.cloudoffice.product.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.product.widget.Tag.TagEntity;
import com.nd.cloudoffice.product.widget.Tag.TagMultiAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：选择标签
 *
 */
public class SelectTagPop extends PopupWindow implements View.OnClickListener {

    private List<TagEntity> tagList = new ArrayList<>();
    private View rootView;
    private SelectListener selectListener;
    private TagCloudLayout tagLayout;
    private Context context;
    private TagMultiAdapter tagAdapter;

    public interface SelectListener {
        void onSelectTag(List<TagEntity> selectedTag);
    }

    public SelectTagPop(Context context, List<TagEntity> tagList, SelectListener selectListener) {
        super(context);
        this.context = context;
        this.tagList = tagList;
        this.selectListener = selectListener;

        rootView = View.inflate(context, R.layout.pop_pro_select_tag, null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findComponent() {
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
        tagLayout = (TagCloudLayout) rootView.findViewById(R.id.tagLayout);

    }

    private void initComponent() {
        // A null or empty list leaves the tag layout without an adapter or click listener, so
        // nothing is selectable.
        if (null != tagList && tagList.size() > 0) {
            tagAdapter = new TagMultiAdapter(context, tagList);
            tagLayout.setAdapter(tagAdapter);
            tagLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void itemClick(int position) {

                    // The entry is read from the adapter, so position indexes the adapter's items.
                    TagEntity entity = tagAdapter.getItem(position);
                    if (entity.isSelected()) {
                        entity.setSelected(false);
                    } else {
                        entity.setSelected(true);
                    }

                    // The bounds check skips the write-back and callback when position lies past
                    // the list's end. The listener must be non-null and receives every tag with
                    // its flag, not just the selected ones.
                    if (tagList.size() > position) {
                        tagList.set(position, entity);
                        tagAdapter.updateList(tagList);
                        selectListener.onSelectTag(tagList);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rlyt_all) {
            dismiss();

        }
    }

    public void show(View targetView) {
        showAtLocation(targetView, Gravity.NO_GRAVITY, 0, 0);
    }
}
