/*
 * Shows conversations in a RecyclerView with an empty-state text laid over it, and keeps both in
 * sync with the IM core. Three dispatcher streams are merged and debounced, and each quiet period
 * triggers refresh. refresh loads all conversations on an io thread, turns them into rows through
 * RecentConversationFactory, and hands them to show on the main thread. refresh also runs when the
 * activity is created and on every resume. Title-menu entries from two factories are kept in menus
 * so that a selected item can be matched back by id.
 */
package com.nd.module_im.im.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.adapter.RecentContactAdapter;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.widget.chat_listitem.RecentContactItemDecoration;
import com.nd.module_im.viewInterface.contact.ContactDisplayType;
import com.nd.module_im.viewInterface.recentConversation.conversation.RecentConversationFactory;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.DynTitleMenuFactory;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.ITitleMenu;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.TitleMenuFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The conversation list (page chat_list, the first tab): pinned first, then the newest; a row
 * opens its chat, a long press its menu; the "+" menu starts chats, groups, searches. The list
 * follows new messages and changes of the conversations.
 */
public class RecentConversationFragment extends Fragment {

    private RecentContactAdapter adapter;
    private RecyclerView listView;
    private TextView emptyView;
    /**
     * Holds the change listener and the current load. Unsubscribing it in onDestroy stops both,
     * and a CompositeSubscription that has been unsubscribed cannot hold new work.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Only the latest load is tracked, so a new refresh can drop the previous one from the
     * composite.
     */
    private Subscription refreshSubscription;
    /**
     * Refilled in onCreateOptionsMenu and read in onOptionsItemSelected. The ids passed to
     * Menu.add are the ids matched there.
     */
    private final List<ITitleMenu> menus = new ArrayList<ITitleMenu>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked and the title-menu entries never
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        listView = new RecyclerView(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecentContactAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.addItemDecoration(new RecentContactItemDecoration(getActivity(), 0));
        emptyView = new TextView(getActivity());
        emptyView.setText(R.string.im_chat_no_recent_conversation);
        emptyView.setGravity(android.view.Gravity.CENTER);
        root.addView(listView);
        // The empty text is added after the list, so it is drawn on top of it. show toggles its
        // visibility.
        root.addView(emptyView);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each map returns its input unchanged. The events serve only as signals to reload, so
        // their content is never read.
        Observable<Object> changes = Observable.merge(
                MessageDispatcher.instance.getRefreshUI(),
                MessageDispatcher.instance.getMsgReceived().map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        return o;
                    }
                }),
                MessageDispatcher.instance.getMsgChanged().map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        return o;
                    }
                }));
        // The 200 ms debounce collapses bursts: ten messages arriving 50 ms apart cause one
        // refresh, 200 ms after the last one, instead of ten. observeOn makes refresh run on the
        // main thread.
        subscriptions.add(changes.debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        refresh();
                    }
                }, new Action1<Throwable>() {
                    // An error ends the merged stream quietly. After that, no further change
                    // triggers a refresh until the activity is created again.
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
        // The initial load, so the list is filled without waiting for a change event.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Shows the conversations as they are now. */
    public void refresh() {
        // Calls made before onCreateView do nothing, because there is no adapter yet.
        if (adapter == null) {
            return;
        }
        // Removing a subscription from a CompositeSubscription also unsubscribes it. An older load
        // still running on the io thread therefore never reaches show, and only the newest result
        // is displayed.
        if (refreshSubscription != null) {
            subscriptions.remove(refreshSubscription);
        }
        // The query and row building run off the main thread. Only show runs on the main thread.
        refreshSubscription = Observable.fromCallable(new java.util.concurrent.Callable<List<RecentConversation>>() {
            @Override
            public List<RecentConversation> call() {
                List<IConversation> all = _IMManager.instance.getAllConversations();
                return RecentConversationFactory.createList(all);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RecentConversation>>() {
                    @Override
                    public void call(List<RecentConversation> rows) {
                        show(rows);
                    }
                }, new Action1<Throwable>() {
                    // A failed load is dropped, and the list keeps the rows it already shows.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        subscriptions.add(refreshSubscription);
    }

    private void show(List<RecentConversation> rows) {
        // clear and the adds happen inside one batch on the adapter's list. notifyDataSetChanged
        // then redraws every row.
        adapter.getList().beginBatchedUpdates();
        adapter.getList().clear();
        for (RecentConversation row : rows) {
            adapter.getList().add(row);
        }
        adapter.getList().endBatchedUpdates();
        adapter.notifyDataSetChanged();
        // An empty result shows the placeholder over the list; otherwise the placeholder is
        // hidden.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The rows shown now. */
    public List<IRecentConversation> getRows() {
        // Copies into a new list, so callers can change it without touching the adapter. This
        // needs onCreateView to have run, because adapter is null before that.
        List<IRecentConversation> rows = new ArrayList<IRecentConversation>();
        for (int i = 0; i < adapter.getList().size(); i++) {
            rows.add(adapter.getList().get(i));
        }
        return rows;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so that rebuilding the options menu does not add duplicate entries to
        // menus.
        menus.clear();
        menus.addAll(TitleMenuFactory.getInstance().buildMenu(ContactDisplayType.RECENTLIST));
        menus.addAll(DynTitleMenuFactory.getInstance().getDynTitleMenus());
        for (ITitleMenu m : menus) {
            MenuItem item = menu.add(Menu.NONE, m.getId(), Menu.NONE, m.getLabel(getActivity()));
            // An icon of 0 means the entry has none, and the item shows its label only.
            if (m.getIcon() != 0) {
                item.setIcon(m.getIcon());
            }
            item.setShowAsAction(m.getShowAsAction());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first entry with a matching id handles the click. An unmatched id goes to the
        // default handling.
        for (ITitleMenu m : menus) {
            if (m.getId() == item.getItemId()) {
                m.onClick(getActivity());
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Ends the change listener and any load still in flight before the fragment goes away.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
