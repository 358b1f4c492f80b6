/*
 * Shows a contact list for comparison against a list the caller supplies, and returns the user's
 * selection. launch or launchForResult stores that list in DataCache under a key and passes only
 * the key as an intent extra. initData hands the cached list to the presenter, then loads contacts
 * once READ_CONTACTS is granted, either at once or from onRequestPermissionsResult. The presenter
 * drives the loading, empty and list states and the OK button through the View methods here.
 * Confirming the dialog after OK writes the selected contacts under the key, fires an app event
 * carrying them as JSON, and finishes with RESULT_OK.
 */
package com.nd.sdp.android.abi.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.Gson;
import com.nd.sdp.android.abi.DataCache;
import com.nd.sdp.android.abi.R;
import com.nd.sdp.android.abi.StatusModel;
import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.ui.adapter.ContactsCompareAdapter;
import com.nd.sdp.android.abi.ui.constract.BasePresenterActivity;
import com.nd.sdp.android.abi.ui.constract.IContactCompareContract;
import com.nd.sdp.android.abi.ui.impl.ContactComparePresenterImpl;
import com.nd.sdp.android.abi.ui.widget.CommonTitleBar;
import com.nd.sdp.android.abi.ui.widget.StickyListView.StickyListHeadersListView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

public class ContactCompareActivity extends BasePresenterActivity<IContactCompareContract
        .Presenter> implements IContactCompareContract.View {
    /**
     * Request code for the READ_CONTACTS prompt; onRequestPermissionsResult loads data only when
     * this code comes back.
     */
    private static final int READ_CONTACT_PERMISSION_REQUEST_CODE = 76;
    /**
     * Extra name carrying the DataCache key; the launch methods write it and initData reads it.
     */
    private static final String KEY_STRING_EXTRA = "KEY_STRING_EXTRA";
    private CommonTitleBar mTitleBar;
    private StickyListHeadersListView mLvContacts;
    private View mLoadingView;
    private View mEmptyView;
    private Button mBtnOk;
    private ContactsCompareAdapter mAdapter;
    /**
     * DataCache key shared with the caller: the input list is read from it, and the confirmed
     * selection is written back to it.
     */
    private String mCacheKey;

    private static final String TAG = ContactCompareActivity.class.getSimpleName();

    public ContactCompareActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the selector layout, so both screens rely on the same view ids.
        setContentView(R.layout.abi_activity_contact_selector);
        // initView runs first because the listeners in initEvent attach to its views; initData
        // comes last because it can start loading, and the resulting view callbacks touch those
        // views.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(this.getString(R.string.abi_choose_contact));
        mTitleBar.setRightText(this.getString(R.string.abi_choose_all));
        mEmptyView = findViewById(R.id.ll_no_data);
        mLoadingView = findViewById(R.id.rl_loading);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mLvContacts = (StickyListHeadersListView) findViewById(R.id.lv_contact);
        mAdapter = new ContactsCompareAdapter(this);
        mLvContacts.setAdapter(mAdapter);
        // The screen starts in the loading state until a view callback switches it.
        showLoadingView();
    }

    private void initData() {
        mCacheKey = getIntent().getStringExtra(KEY_STRING_EXTRA);
        // The input list is given to the presenter before any loading starts; with no key, the
        // presenter gets no input list at all.
        if (!TextUtils.isEmpty(mCacheKey)) {
            getPresenter().setInputData(DataCache.getContacts(mCacheKey));
        }
        // If the permission is already granted, load now. On API 23 and up, ask for it and load
        // from onRequestPermissionsResult. Below 23 without the permission, nothing loads and the
        // loading view remains.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED) {
            getPresenter().loadData();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACT_PERMISSION_REQUEST_CODE);
        }
    }

    private void initEvent(){
        mTitleBar.registerTitleBarCallback(new CommonTitleBar.TitleBarCallback(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onButtonClick(int id) {
                // Only title bar button id 1 is handled; it asks the presenter to switch
                // select-all on or off.
                switch (id){
                    case 1:
                        getPresenter().setSelectOrNot();
                        break;
                }
            }
        });
        mLvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection lives on the StatusModel in the adapter's list, so it is toggled in
                // place and then notifyDataSetChanged redraws the row. The OK button's enabled
                // state is recomputed from the presenter after each tap.
                mAdapter.getData().get(position).status.toggleSelect();
                setBtnEnabled(getPresenter().hasItemSelected());
                mAdapter.notifyDataSetChanged();
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // Nothing happens when there is no cache key or no contact is selected, so the
                // dialog only appears with at least one selection.
                if (!TextUtils.isEmpty(mCacheKey)) {
                    final List<Contact> datas = getPresenter().getSelectedData();
                    if (datas != null && !datas.isEmpty()) {
                        // The confirm message formats the selected count into the tip string, for
                        // example 3 when three contacts are ticked.
                        new AlertDialog.Builder(ContactCompareActivity.this)
                                .setTitle(R.string.abi_import_contact)
                                .setMessage(String.format(getString(R.string.abi_import_confirm_tip), datas
                                        .size()))
                                .setPositiveButton(R.string.abi_ok, new DialogInterface.OnClickListener() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Writes the selection under the same key that held the
                                        // input list, so obtainSelectedContacts(key) in the store
                                        // reads the confirmed contacts.
                                        DataCache.setContacts(datas, mCacheKey);

                                        MapScriptable mapScriptable = new MapScriptable<>();
                                        Gson gson = new Gson();
                                        // The event payload maps the cache key to the cached list,
                                        // serialized by Gson as a JSON string.
                                        mapScriptable.put(mCacheKey, gson.toJson(DataCache.getContacts(mCacheKey)));
                                        AppFactory.instance().triggerEvent(ContactCompareActivity.this, "event_compare_contact", mapScriptable);
                                        // RESULT_OK is set before finish so the launching activity
                                        // receives it. Cancel only dismisses the dialog and writes
                                        // nothing to the cache.
                                        setResult(RESULT_OK);
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setNegativeButton(R.string.abi_cancel, new DialogInterface.OnClickListener() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission is requested; a denial
        // leaves the loading view showing.
        if (requestCode == READ_CONTACT_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getPresenter().loadData();
        }
    }

    @Override
    public void bindData(List<StatusModel<Contact>> data) {
        // Each StatusModel wraps a Contact together with the selection status that item clicks
        // toggle.
        mAdapter.bindData(data);
    }

    @Override
    public void showTitle(String title) {
        mTitleBar.setTitle(title);
    }

    @Override
    protected IContactCompareContract.Presenter createPresenter() {
        return new ContactComparePresenterImpl(this);
    }

    @Override
    protected void attachToPresenter() {
    }

    @Override
    protected void detachToPresenter() {
        getPresenter().onDetachView();
    }

    /**
     * Each of the three state methods shows exactly one of the list, empty view and loading view;
     * the select-all button is visible only with the list.
     */
    @Override
    public void showContactsView() {
        mLvContacts.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mTitleBar.setRightBtnVisible(true);
    }

    @Override
    public void showEmptyDataView() {
        mLvContacts.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mTitleBar.setRightBtnVisible(false);
    }

    @Override
    public void showLoadingView() {
        mLvContacts.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mTitleBar.setRightBtnVisible(false);
    }

    @Override
    public void setBtnEnabled(boolean enable) {
        mBtnOk.setEnabled(enable);
    }

    @Override
    public void setBtnVisible(boolean visible) {
        mBtnOk.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelectVisible(boolean visible) {
        mTitleBar.setRightBtnVisible(visible);
    }

    @Override
    public void showSelectAllOrNot(boolean isSelectAll) {
        // true shows the choose-all label, and false shows the cancel-choose-all label.
        mTitleBar.setRightText(getString(isSelectAll ? R.string.abi_choose_all : R.string
                .abi_cancel_choose_all));
    }

    /**
     * Caches data under key before starting, so initData can read it back. NEW_TASK lets a
     * non-Activity context start the screen, and no result is returned to the caller.
     */
    public static void launch(Context context, String key, List<Contact> data) throws
            IllegalArgumentException {
        // An empty key or a null list is rejected; an empty list is accepted.
        if (TextUtils.isEmpty(key) || data == null) {
            throw new IllegalArgumentException();
        }
        DataCache.setContacts(data, key);
        Intent intent = new Intent(context, ContactCompareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STRING_EXTRA, key);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, bundle);
    }

    public static void launchForResult(Activity activity, int requestCode, String key, List<Contact> data) throws
            IllegalArgumentException {
        // A negative request code is rejected along with an empty key or null list, since
        // startActivityForResult delivers no result for negative codes.
        if (requestCode < 0 || TextUtils.isEmpty(key) || data == null) {
            throw new IllegalArgumentException();
        }
        DataCache.setContacts(data, key);

        Intent intent = new Intent(activity, ContactCompareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STRING_EXTRA, key);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
