/*
 * Shows the user's official accounts in a pinned-header list and opens a chat when one is tapped.
 * Loading is delegated to PspListPresenterImpl, which reports back through setPspListData and
 * onInitUnFinish. The host activity must implement FriendsNewFragment.Callback; onAttach enforces
 * this before onCreateView needs the callback for swipe-to-search. onCreateView builds the views
 * first, then the presenter, then requests the data. onDestroy releases the presenter.
 */
package com.nd.module_im.psp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeSearchLayout;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.friend.fragment.FriendsNewFragment;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.psp.ui.adapter.PspListFragmentAdapter;
import com.nd.module_im.psp.ui.presenter.IPspListPresenter;
import com.nd.module_im.psp.ui.presenter.impl.PspListPresenterImpl;
import com.nd.module_im.psp.ui.presenterView.IPspListPresenterView;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

@SuppressLint("ValidFragment")
public class PspListFragment extends Fragment implements AdapterView.OnItemClickListener, IPspListPresenterView {

    public static final int NUMCOLUMNS = 3;

    private PinnedHeaderListView listView;
    private PspListFragmentAdapter adapter;
    private LinearLayout promptLayout;
    private TextView promptText;
    /**
     * Holds the prompt text as inflated from the layout, so it can be restored after
     * onInitUnFinish replaces it with the refreshing text.
     */
    private CharSequence emptyPromptText;
    private View rootView;
    private ProgressDialog progressDialog;

    private IPspListPresenter presenter;
    private FriendsNewFragment.Callback callback;
    private SwipeSearchLayout swipeLayout;

    public static PspListFragment newInstance() {
        return new PspListFragment();
    }

    public PspListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast with IllegalArgumentException, since initViews calls callback methods and
        // runs after onAttach in the fragment lifecycle.
        if (!(activity instanceof FriendsNewFragment.Callback)) {
            throw new IllegalArgumentException();
        }

        this.callback = (FriendsNewFragment.Callback) activity;
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.im_psp_gridlist_new, container,
                false);
        initViews();
        initExtras();
        // The presenter is created after initViews because its callbacks write straight into
        // listView, promptLayout and promptText.
        presenter = new PspListPresenterImpl(this, getActivity());


        // The prompt stays visible until setPspListData receives a non-empty list.
        promptLayout.setVisibility(View.VISIBLE);
        // Asks for all account types with the arguments 0, 1000 and false.
        presenter.initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);


        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for this fragment to take part in the options menu; the search menu item is later
        // passed in through initSearchView.
        setHasOptionsMenu(true);
    }

    private void initViews() {
        // Empty view
        promptLayout = (LinearLayout) rootView
                .findViewById(R.id.psp_prompt_lv);
        promptText = (TextView) rootView.findViewById(R.id.psp_prompt_tv);
        emptyPromptText = promptText.getText();

        listView = (PinnedHeaderListView) rootView
                .findViewById(R.id.elv_psp_group_list);
        adapter = new PspListFragmentAdapter(getActivity());
        // The header colours are set on the adapter, not the list, so the adapter is what paints
        // the pinned header.
        adapter.setPinnedHeaderTextColor(getResources()
                .getColor(R.color.im_chat_pinned_header_text));
        adapter.setPinnedHeaderBackgroundColor(getResources().getColor(
                R.color.common_window_background));

        // A themed inflater makes the pinned header use the IM module theme whatever the host
        // activity's theme is.
        LayoutInflater inflater = StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme);
        listView.setPinnedHeaderView(inflater.inflate(
                R.layout.im_chat_pinned_header_listview_side_header, listView,
                false));
        listView.setAdapter(adapter);
        // The adapter also serves as the scroll listener, so it receives scroll events as well as
        // supplying rows.
        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(this);

        //SwipeSearchLayout
        swipeLayout = (SwipeSearchLayout) rootView.findViewById(R.id.srLayout);
        // When swipe search is available, a pull-down immediately clears the refresh spinner and
        // asks the host to open search. Otherwise the pull gesture is disabled.
        if (callback.isSwipeSearchAvailable()) {
            swipeLayout.setOnRefreshListener(new SwipeSearchLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    swipeLayout.setRefreshing(false);
                    callback.onSearch();
                }
            });
        } else {
            swipeLayout.setEnabled(false);
        }
    }

    /**
     * swipeLayout is null until onCreateView has run, so this and initSearchView must not be
     * called earlier.
     */
    public void setSwipeSearchEnable(boolean isEnable) {
        swipeLayout.setEnabled(isEnable);
    }

    private void initExtras() {
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Null checks cover a fragment destroyed before onCreateView created the presenter;
        // release() runs before super.onDestroy().
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void setPspListData(List<OfficialAccountDetail> pPspListData, boolean append) {
        // A null or empty list shows the prompt with its original text. Otherwise the whole list
        // replaces the adapter contents through refresh, whatever append is.
        if (pPspListData != null && pPspListData.size() > 0) {
            promptLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.refresh(pPspListData);
        } else {
            promptLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            promptText.setText(emptyPromptText);
        }
    }

    @Override
    public void onInitUnFinish() {
        listView.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        promptText.setText(R.string.im_psp_refreshing);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        // Records an analytics event under "IM_public_search" before opening the chat.
        EventAspect.triggerEvent("IM_public_search", "列表选择");
        OfficialAccountDetail item = adapter.getItem(position);
        // Concatenating with "" makes the uri a String; a null uri becomes "null".
        Intent intent = ActivityUtil.getChatIntent(getActivity(), "" + item.getUri(), item.getConv_id(),
                item.getPsp_name(), ChatFragment_Psp.class);
        // Nothing is started when getChatIntent returns null.
        if (intent != null) {
            getActivity().startActivity(intent);
        }
    }


    public void initSearchView(MenuItem searchMenuItem, SearchView searchView) {
        swipeLayout.initWithSearchMenuItem(searchMenuItem, searchView);
    }

}
