/*
 * Shows tag categories as vertical rows of chips built by an EleSearchCategoryAdapter, and turns
 * the chosen tags into filter ids and titles. The view and its adapter share one category list
 * object: the adapter writes each choice into it, and the view reads the choices back from it.
 * Categories arrive from the tag server through Retrofit and RxJava and replace the list's
 * contents in place. Rows are redrawn whenever the adapter reports a change, or directly after a
 * choice made in code.
 */
package com.nd.hy.android.search.tag.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.search.tag.common.SchedulerFactory;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatformHelper;
import com.nd.hy.android.search.tag.model.SearchTagCategory;
import com.nd.hy.android.search.tag.service.api.SearchTagApi;
import com.nd.hy.android.search.tag.view.adapter.EleSearchCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The tag filter over a list: one row a tag category (from the tag server), one tag (or all) chosen
 * in each. A change of the chosen tags tells the listener their ids and titles.
 */
public class SearchTagView extends LinearLayout {
    public interface OnSelectChangeListener {
        void onSelectChangeListener(List<String> tagIds, String tagTitles, String conASC);
    }

    public interface OnLoadTagListener {
        void onLoadTagSuccess(List<String> tagIds);

        void onLoadTagFail(String message);
    }

    private EleSearchCategoryAdapter adapter;
    /**
     * Cleared and refilled in place, never replaced, so the adapter's reference to it stays valid.
     */
    private List<SearchTagCategory> dataList = new ArrayList<SearchTagCategory>();
    private OnSelectChangeListener selectListener;
    private OnLoadTagListener loadListener;
    /**
     * Any adapter refresh, chip taps included, rebuilds all rows.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            render();
        }
    };

    public SearchTagView(Context context) {
        this(context, null);
    }

    public SearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(EleSearchCategoryAdapter adapter) {
        if (this.adapter != null) {
            // Drops the old adapter's observer so its refreshes no longer redraw this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Registered before setDataList, so the notification that call sends already triggers the
        // first render.
        adapter.registerDataSetObserver(observer);
        adapter.setDataList(dataList);
        setOnSelectChangeListener();
    }

    /** Has the adapter's tag choices reported to this view's listener. */
    public void setOnSelectChangeListener() {
        // Does nothing without an adapter; setAdapter calls this again, so the order of the two
        // calls does not matter.
        if (adapter != null) {
            adapter.setOnSelectChangeListener(new EleSearchCategoryAdapter.OnSelectChangeListener() {
                @Override
                public void OnSelectChangeListener(String tagId) {
                    // The listener field is read at tap time, so it may be set before or after the
                    // adapter.
                    if (selectListener != null) {
                        // Reports the full set of chosen ids and titles, not only the tapped
                        // tagId; the third argument is null here.
                        selectListener.onSelectChangeListener(getTagIdsOfFilterCondition(), getFilterConditionTitles(), null);
                    }
                }
            });
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        selectListener = listener;
    }

    public void setOnLoadTagListener(OnLoadTagListener listener) {
        loadListener = listener;
    }

    private void render() {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, this));
            }
        }
    }

    /** Loads the tag categories of a kind of content from the tag server. */
    public void requestNetWorkData(String customType) {
        // Each call builds a new Retrofit adapter against the helper's fixed base address and
        // parses the reply with the shared Jackson mapper.
        new RestAdapter.Builder()
                .setEndpoint(EleSearchTagPlatformHelper.getBaseUrl())
                .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                .build().create(SearchTagApi.class)
                .getTagTree(customType)
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SearchTagCategory>>() {
                    @Override
                    public void call(List<SearchTagCategory> categories) {
                        // Replacing the contents in place keeps the list the adapter already
                        // holds.
                        dataList.clear();
                        dataList.addAll(categories);
                        if (adapter != null) {
                            // setDataList notifies the observer, so the rows redraw; without an
                            // adapter the data waits for setAdapter.
                            adapter.setDataList(dataList);
                        }
                        if (loadListener != null) {
                            loadListener.onLoadTagSuccess(getTagIdsOfFilterCondition());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (loadListener != null) {
                            // The message may be null when the throwable carries none.
                            loadListener.onLoadTagFail(throwable.getMessage());
                        }
                    }
                });
    }

    public List<SearchTagCategory> getDataList() {
        return dataList;
    }

    /** The chosen tags, one at most a category. */
    public List<SearchTagCategory> getFilterConditions() {
        // A category with nothing chosen, or with a chosen id that no child has, adds nothing.
        List<SearchTagCategory> chosen = new ArrayList<SearchTagCategory>();
        for (SearchTagCategory c : dataList) {
            if (c.getSelectedTag() != null) {
                chosen.add(c.getSelectedTag());
            }
        }
        return chosen;
    }

    public List<String> getTagIdsOfFilterCondition() {
        List<String> ids = new ArrayList<String>();
        for (SearchTagCategory t : getFilterConditions()) {
            ids.add(t.getId());
        }
        return ids;
    }

    /** The chosen tags' titles joined, "" for none. */
    public String getFilterConditionTitles() {
        StringBuilder sb = new StringBuilder();
        for (SearchTagCategory t : getFilterConditions()) {
            // Titles are comma-separated: chosen tags A and B give "A, B".
            sb.append(sb.length() == 0 ? "" : ", ").append(t.getTitle());
        }
        return sb.toString();
    }

    public void clearSeletedTags() {
        for (SearchTagCategory c : dataList) {
            // Clears every choice and redraws directly; the select listener is not told.
            c.setSelectedTagId(null);
        }
        render();
    }

    /** Chooses the tag with that id in its category. */
    public void setTagSelectedPosition(String tagId) {
        for (SearchTagCategory c : dataList) {
            for (SearchTagCategory t : c.getChildren()) {
                // Every category with a child of this id gets it chosen, and an unknown id changes
                // nothing; the select listener is not told.
                if (t.getId().equals(tagId)) {
                    c.setSelectedTagId(tagId);
                }
            }
        }
        render();
    }
}
