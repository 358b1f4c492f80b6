/*
 * Shows friends that match a search text passed in the fragment arguments, and opens a chat when a
 * row is tapped. A search request goes from search() to a Handler message, then to the presenter,
 * and the presenter answers through showFriends(). A second Handler message shows a loading dialog
 * only when no answer arrives within 300 ms. Name changes reported by NameCache go through a
 * debounced Rx subject, so each burst of changes redraws the list only once. The NameCache
 * listener, Handler messages and presenter are released in onDestroyView, and the Rx subscription
 * is released in onDestroy.
 */
package com.nd.module_im.friend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.module_im.ModuleResources;
import com.nd.module_im.NameCache;
import com.nd.module_im.common.activity.SearchUserActivity;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.common.utils.ChatLauncher;
import com.nd.module_im.common.utils.ErrorHandler;
import com.nd.module_im.friend.adapter.FriendSearchAdapter;
import com.nd.module_im.friend.presenter.FriendSearchPresenter;
import com.nd.module_im.friend.presenter.impl.FriendSearchPresenterImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.friend.Friend;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class FriendSearchFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        NameCache.NameChangeListener, FriendSearchPresenter.FriendSearchPresenterCallback {
    /**
     * Receives one entry per NameCache change; the subscription made in onCreate redraws the list
     * from it.
     */
    private PublishSubject<NameCache.NameEntry> nameChangeSubject = PublishSubject.create();
    private String searchText;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Holds the view with id friends_list_tx_add, which is shown only when the result list is
     * empty.
     */
    protected View listView;
    private ListView listView2;
    private LoadingDialog loadingDialog;
    private FriendSearchAdapter adapter;
    private Subscription subscription;
    private FriendSearchPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchText = getArguments().getString("search_text");
        presenter = new FriendSearchPresenterImpl(this);

        //延迟200ms刷新，避免频繁刷新列表
        subscription = nameChangeSubject.debounce(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<NameCache.NameEntry, Boolean>() {
            @Override
            public Boolean call(NameCache.NameEntry nameCacheModel) {
                return isAdded();
            }
        }).subscribe(new Action1<NameCache.NameEntry>() {
            @Override
            public void call(NameCache.NameEntry nameCacheModel) {
                // The adapter is non-null here because onNameChanged only emits once showFriends
                // has created it.
                adapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ErrorHandler.handle(throwable);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ModuleResources.LayoutIds.im_chat_fragment_friend_search, null);
        listView2 = (ListView) view.findViewById(ModuleResources.ViewIds.friendlist_friend_list);
        listView = view.findViewById(ModuleResources.ViewIds.friends_list_tx_add);
        view.findViewById(ModuleResources.ViewIds.btn_add_friend).setOnClickListener(this);
        // A listener set in itemClickListener takes the place of this fragment's own
        // chat-launching onItemClick.
        if(itemClickListener != null) {
            listView2.setOnItemClickListener(itemClickListener);
        } else {
            listView2.setOnItemClickListener(this);
        }
        // This registration must be paired with the removal in onDestroyView, or NameCache keeps
        // calling this fragment after its views are gone.
        NameCache.instance.addNameChangedListener(this);
        // Runs the first search as soon as the views exist, using the text read from the arguments
        // in onCreate.
        search(this.searchText);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(loadingDialog != null) {
            loadingDialog.dismissDialog();
        }

        // Drops any pending search (what 2) or loading-dialog (what 1) message, so neither runs
        // against a destroyed view.
        handler.removeCallbacksAndMessages(null);

        NameCache.instance.removeNameChangedListener(this);

        presenter.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void showFriends(List<Friend> friends) {
        // Cancels the delayed loading-dialog message, so a result that arrives within 300 ms never
        // shows the dialog.
        handler.removeMessages(1);
        if(loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        // The adapter is created lazily on the first result, including the empty result that
        // search() produces for empty text.
        if(adapter == null) {
            adapter = new FriendSearchAdapter(getActivity());
            listView2.setAdapter(adapter);
            listView2.setCacheColorHint(0);
            listView2.setDivider(null);
        }

        // A null or empty list shows the empty-state view, and a non-empty list hides it.
        if(friends != null && friends.size() > 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
        adapter.setFriends(friends);
    }

    public void search(String sKey) {
        // Empty or null text skips the presenter and shows an empty result at once.
        if(TextUtils.isEmpty(sKey)) {
            showFriends(null);
        } else {
            // Each new key cancels the previous pending one. For example, typing "a" then "ab"
            // within 90 ms sends only "ab" to the presenter.
            handler.removeMessages(2);
            // Start the search after a short delay
            handler.sendMessageDelayed(handler.obtainMessage(2, sKey), 90);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object tag = view.getTag();
        // Expects the adapter to store the Friend as the row view's tag. Any other tag only logs
        // an error.
        if(tag != null && tag instanceof Friend) {
            Friend friend = (Friend) tag;
            String convId = friend.getConversationId();
            ChatLauncher.startChat(this.getActivity(), friend.getUid(), convId, friend.getName(), false);
        }else{
            Log.e("chat", "friend tag set error");
        }
    }

    @Override
    public void onNameChanged(String id, String name) {
        // Name changes that arrive before the first result are ignored, since there is no list to
        // redraw yet.
        if(adapter != null) {
            nameChangeSubject.onNext(new NameCache.NameEntry(id, name));
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == ModuleResources.ViewIds.btn_add_friend) {
            Activity activity = getActivity();
            // getActivity() can be null when the fragment is detached, so the click is ignored in
            // that case.
            if(activity != null) {
                Intent intent = new Intent(activity, SearchUserActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * The Handler is built without an explicit Looper, so it runs on the looper of the thread that
     * constructs the fragment. Message 1 creates the loading dialog, and message 2 carries the
     * search key in obj.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    loadingDialog = new LoadingDialog(getActivity(), getString(ModuleResources.StringIds.im_chat_searching_user));
                    loadingDialog.setDialogCancelable(true);
                    break;
                }
                case 2: {
                    // Schedules the loading dialog 300 ms ahead. showFriends removes it if results
                    // come back sooner.
                    handler.sendEmptyMessageDelayed(1, 300);
                    presenter.search(msg.obj.toString());
                    break;
                }
            }
            return false;
        }
    });
}
