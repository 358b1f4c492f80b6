/*
 * Vertical layout inflated from its own XML, holding a grid of pictures fed by an accessory
 * adapter with delete buttons shown, plus an add button. A tap on add passes this view to the
 * registered listener, and delete reports from the adapter go to the listener given to
 * setOnDelClickListener. Pictures arrive through setPathList or setData, which replace the shown
 * list.
 */
package com.nd.cloudoffice.hrprofile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.adapter.HrProfileAccessoryAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 附件栏：已选图片的九宫格（本地图片显示时即上传，上传后的地址记入 pathSet）与"添加附件"按钮
 */
public class CustomerAccessoryView extends LinearLayout {

    public interface onAddClickListener {
        /**
         * @param view 本附件栏
         */
        void onAddClick(View view);
    }

    public interface onDelClickListener {
        void onDelClick(List<String> pathList);
    }

    /** 已上传（或原有）附件在服务器上的地址 */
    public Set<String> pathSet = new LinkedHashSet<>();
    /**
     * Starts empty and is handed to the adapter at construction; setPathList replaces the
     * reference rather than filling this list.
     */
    private List<String> picList = new ArrayList<>();
    private final GridView mGridView;
    private final HrProfileAccessoryAdapter mAdapter;
    private onAddClickListener mAddListener;

    public CustomerAccessoryView(Context context) {
        this(context, null);
    }

    public CustomerAccessoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.hrprofile_widget_accessory, this);
        mGridView = (GridView) findViewById(R.id.gv_accessory);
        mAdapter = new HrProfileAccessoryAdapter(context, this, picList);
        mAdapter.setIsShowDelete(true);
        mGridView.setAdapter(mAdapter);
        TextView add = (TextView) findViewById(R.id.tv_add_accessory);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the add tap does nothing.
                if (mAddListener != null) {
                    mAddListener.onAddClick(CustomerAccessoryView.this);
                }
            }
        });
    }

    public void setOnAddClickListener(onAddClickListener listener) {
        mAddListener = listener;
    }

    public void setOnDelClickListener(final onDelClickListener listener) {
        mAdapter.setOnDelClickListener(new HrProfileAccessoryAdapter.onDelClickListener() {
            @Override
            public void onDelClick(List<String> pathList) {
                // Wraps the caller's listener in the adapter's own listener type and passes the
                // path list through unchanged.
                listener.onDelClick(pathList);
            }
        });
    }

    /**
     * Returns the live set itself, so callers that change it change this view's state.
     */
    public Set<String> getPathSet() {
        return pathSet;
    }

    public List<String> getPicList() {
        return picList;
    }

    /**
     * 显示这些图片（本地图片随即上传）
     */
    public void setPathList(List<String> paths) {
        // The field and the adapter get the same list reference, so getPicList afterwards returns
        // this exact list.
        picList = paths;
        mAdapter.setDatas(paths);
    }

    /**
     * Alias of setPathList.
     */
    public void setData(List<String> paths) {
        setPathList(paths);
    }

    public GridView getmGridView() {
        return mGridView;
    }

    /**
     * Exposes the adapter for callers that need more than this view's own methods.
     */
    public HrProfileAccessoryAdapter getAdapter() {
        return mAdapter;
    }
}
