/*
 * Lists groups found by a keyword and loads further pages of 20 results when the list is scrolled
 * to its end. start() packs the first page, keyword and next offset into the Intent, and onCreate
 * reads them back. Each extra page is fetched on an IO thread through searchGroups and appended to
 * the same list that backs the adapter. The subscription field doubles as an "in flight" flag, so
 * only one page request runs at a time, and noMore stops requests once a short page arrives.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nd.commonResource.activity.BaseHeaderActivity;
import com.nd.module_im.ModuleResources;
import com.nd.module_im.group.adapter.GroupSearchAdapter;
import com.nd.module_im.group.util.ErrorMessages;
import com.nd.module_im.group.widget.LoadMoreListView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 根据关键字搜索结果
 *
 */
public class SearchGroupsResultActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener, LoadMoreListView.OnLoadMoreListener {

    private LoadMoreListView listView;

    private GroupSearchAdapter adapter;
    private String keyword;
    /**
     * The offset of the next page to request, which grows by 20 after each successful page.
     */
    private int start;

    /**
     * This same list is handed to the adapter, and new pages are appended to it in place.
     */
    private List<Group> groups = new ArrayList<>();
    private boolean loadMore = false;
    private boolean noMore = false;
    private Subscription subscription;

    public static void start(Context context, List<Group> pGroups, String pKeyWord, int pSize) {
        Intent starter = new Intent(context, SearchGroupsResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("LOAD_MORE", true);
        // The list must be Serializable, such as an ArrayList, or this cast throws. The START
        // extra is the number of groups already loaded, used as the offset for the next page.
        bundle.putSerializable("search_groups", (Serializable) pGroups);
        bundle.putString("KEYWORD", pKeyWord);
        bundle.putInt("START", pSize);
        starter.putExtras(bundle);

        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The extras are assumed to be present, as they are when the activity is launched through
        // start().
        Bundle bundle = intent.getExtras();
        if(bundle.containsKey("search_groups")) {
           groups = (List<Group>)bundle.get("search_groups");
        }
        // The keyword and offset are read only when LOAD_MORE is present, which start() always
        // sets. Without it, paging stays disabled.
        if(bundle.containsKey("LOAD_MORE")) {
            loadMore = bundle.getBoolean("LOAD_MORE");
            keyword = bundle.getString("KEYWORD");
            start = bundle.getInt("START");
        }

        if(groups != null) {
            adapter = new GroupSearchAdapter(keyword, groups);
            setContentView(ModuleResources.LayoutIds.im_chat_search_users_list);
            initViews();
            initData();
            initEvents();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the list that onItemClick disabled, once the user comes back from the detail
        // page.
        listView.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        listView = (LoadMoreListView)findViewById(ModuleResources.ViewIds.lv_result_display);
    }

    @Override
    protected void initData() {
        super.initData();

        headerLeftView.setVisibility(View.VISIBLE);
        setHeaderTitle(ModuleResources.StringIds.im_chat_search_result);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        listView.setOnItemClickListener(this);

        if(loadMore) {
            listView.setOnLoadMoreListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Disables the list until onResume, so a quick second tap cannot open a second detail
        // page.
        listView.setEnabled(false);

        Intent intent = new Intent(this, SearchGroupDetailActivity.class);
        intent.putExtra("KEY_GID", groups.get(position).getGid());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        if(!noMore) {
            // A non-null subscription means a page request is still running, so repeated load-more
            // triggers are ignored.
            if (subscription == null) {
                subscription = searchGroups(keyword, start, 20);
            }
        } else {
            Toast.makeText(this, ModuleResources.StringIds.im_chat_no_more, Toast.LENGTH_SHORT).show();
            // Stops the list's loading indicator even though nothing was requested.
            resetLoading();
        }
    }

    private Subscription searchGroups(final String pKeyWord, final int pStart, final int pSize) {
        return Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(Subscriber<? super List<Group>> pSubscriber) {
                try {
                    // This runs on an IO thread because of subscribeOn below. A null result is
                    // reported as a "not found" error instead of an empty page.
                    List<Group> groups = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.GroupSearchByKeyword, pKeyWord, pStart, pSize);
                    if (!pSubscriber.isUnsubscribed()) {
                        if (groups == null) {
                            pSubscriber.onError(new Throwable(
                                    AppFactory.instance().getApplicationContext()
                                            .getString(ModuleResources.StringIds.im_chat_group_not_found_by_keyword)));
                        } else {
                            pSubscriber.onNext(groups);
                        }
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                } finally {
                    // onCompleted is always sent, so resetLoading runs and clears the subscription
                    // for the next page.
                    pSubscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Group>>() {
            @Override
            public void onCompleted() {
                resetLoading();
            }

            @Override
            public void onError(Throwable e) {
                resetLoading();
                String message = ErrorMessages.getErrorMessage(e, ModuleResources.StringIds.im_chat_search_failed);
                Toast.makeText(SearchGroupsResultActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<Group> pGroups) {
                // The offset moves by the page size, not by the number returned. For example, with
                // start 20 and 7 groups returned, start becomes 40, noMore becomes true, and the 7
                // groups are appended.
                start += 20;
                // A page shorter than 20 means the server has no more results.
                if(pGroups.size() < 20) {
                    noMore = true;
                }
                groups.addAll(pGroups);
                adapter.updateData(keyword, groups);
            }
        });
    }

    private void resetLoading() {
        // Clearing the subscription lets the next onLoadMore start a new request.
        listView.finishLoadMore();
        subscription = null;
    }
}
