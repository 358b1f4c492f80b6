/*
 * Lets the user pick device contacts and hands the picked ones back under a key the caller
 * chooses. launch or launchForResult puts only the key into the intent. initData loads contacts
 * once READ_CONTACTS is granted, and the presenter then drives the loading, empty and list states,
 * the OK button and the alphabet bar through the View methods here. Taps toggle each row's
 * selection and the alphabet bar jumps the list to a letter. Confirming after OK stores the
 * selection in DataCache under the key, fires an app event carrying it as JSON, and finishes with
 * RESULT_OK.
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
import com.nd.sdp.android.abi.ui.adapter.ContactsSelectorAdapter;
import com.nd.sdp.android.abi.ui.constract.BasePresenterActivity;
import com.nd.sdp.android.abi.ui.constract.IContactSelectorContract;
import com.nd.sdp.android.abi.ui.impl.ContactSelectorPresenterImpl;
import com.nd.sdp.android.abi.ui.widget.AlphabeticBar;
import com.nd.sdp.android.abi.ui.widget.CommonTitleBar;
import com.nd.sdp.android.abi.ui.widget.StickyListView.StickyListHeadersListView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

public class ContactSelectorActivity extends BasePresenterActivity<IContactSelectorContract.Presenter> implements
        IContactSelectorContract.View {
    /**
     * Extra name for the DataCache key; it is the same string as in ContactCompareActivity, but
     * each class keeps its own constant.
     */
    private static final String KEY_STRING_EXTRA = "KEY_STRING_EXTRA";
    private static final String TAG = ContactSelectorActivity.class.getSimpleName();
    /**
     * Request code for the contacts permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int READ_CONTACT_PERMISSION_REQUEST_CODE = 76;

    private CommonTitleBar mTitleBar;
    private StickyListHeadersListView mLvContacts;
    private AlphabeticBar mAlphabeticBar;
    private View mLoadingView;
    private View mEmptyView;
    private Button mBtnOk;
    private ContactsSelectorAdapter mAdapter;
    /**
     * Read from the intent only when OK is tapped, so it stays null until then.
     */
    private String mCacheKey;

    public ContactSelectorActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abi_activity_contact_selector);
        // initView must come before initEvent, whose listeners attach to the views; initData is
        // last because loading can call back into the view methods.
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
        mAlphabeticBar = (AlphabeticBar)findViewById(R.id.alphabetic_bar);
        mLvContacts = (StickyListHeadersListView) findViewById(R.id.lv_contact);

        mAdapter = new ContactsSelectorAdapter(this);
        mLvContacts.setAdapter(mAdapter);
        // The alphabet bar starts visible; setAlphabeticBarVisible can hide it later.
        mAlphabeticBar.setVisibility(View.VISIBLE);
        // The screen starts in the loading state until a view callback switches it.
        showLoadingView();
    }

    private void initData() {
        // Unlike the compare screen, no input list is read here; only device contacts are loaded.
        // On API 23 and up, a missing permission is requested and loading waits for the answer.
        // Below 23 without the permission, nothing loads.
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
                // Title bar button id 1 is the only one handled; it toggles select-all in the
                // presenter.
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
                // Flips the selection flag of the tapped row's StatusModel in place. It then
                // enables OK only if the presenter still sees a selection, and redraws the list.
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
                // The key is fetched here rather than in initData. With an empty key or no
                // selection, the tap does nothing.
                mCacheKey = getIntent()
                        .getStringExtra(KEY_STRING_EXTRA);
                if (!TextUtils.isEmpty(mCacheKey)) {
                    final List<Contact> datas = getPresenter().getSelectedData();
                    if (datas != null && !datas.isEmpty()) {
                        // The confirm message formats the selected count into the tip string, for
                        // example 2 for two selected contacts.
                        new AlertDialog.Builder(ContactSelectorActivity.this)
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
                                        // Stores the selection under the key, so
                                        // obtainSelectedContacts(key) in the store returns it
                                        // after RESULT_OK.
                                        DataCache.setContacts(datas, mCacheKey);

                                        MapScriptable mapScriptable = new MapScriptable<>();
                                        Gson gson = new Gson();
                                        // The payload maps the key to the cached selection as a
                                        // Gson JSON string; the event name differs from the one
                                        // the compare screen uses.
                                        mapScriptable.put(mCacheKey, gson.toJson(DataCache.getContacts(mCacheKey)));
                                        AppFactory.instance().triggerEvent(ContactSelectorActivity.this, "event_select_contact", mapScriptable);
                                        // The result is set before finish so the caller receives
                                        // RESULT_OK. Cancel just closes the dialog and keeps the
                                        // screen open.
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
        mAlphabeticBar.setOnTouchingLetterChangedListener(new AlphabeticBar.
                OnTouchingLetterChangedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTouchingLetterChanged(String s) {
                // Looks up the adapter row for the touched letter; -1 means no row matches and the
                // list stays where it is. Header views are added because ListView positions count
                // them: for example, row 5 with one header selects position 6.
                int position = mAdapter.getPositionByIndexerLetter(s);
                if (position != -1) {
                    mLvContacts.setSelection(position + mLvContacts.getHeaderViewsCount());
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked because a single permission is requested; on denial the
        // loading view remains.
        if (requestCode == READ_CONTACT_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getPresenter().loadData();
        }
    }

    @Override
    public void bindData(List<StatusModel<Contact>> data) {
        // Each StatusModel pairs a Contact with the selection status that item clicks toggle.
        mAdapter.bindData(data);
    }

    @Override
    public void showTitle(String title) {
        mTitleBar.setTitle(title);
    }

    @Override
    protected IContactSelectorContract.Presenter createPresenter() {
        return new ContactSelectorPresenterImpl(this);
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
    public void setAlphabeticBarVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the bar takes no space when hidden.
        mAlphabeticBar.setVisibility(visible ? View.VISIBLE : View.GONE);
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
     * Only the key travels in the intent, and DataCache is not touched until the user confirms.
     * NEW_TASK allows starting from a non-Activity context, and no result comes back.
     */
    public static void launch(Context context, String key) throws
            IllegalArgumentException {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException();
        }
        Intent intent = new Intent(context, ContactSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STRING_EXTRA, key);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, bundle);
    }

    public static void launchForResult(Activity activity, int requestCode, String key) throws
            IllegalArgumentException {
        // Negative request codes are rejected because startActivityForResult delivers no result
        // for them; an empty key is rejected too.
        if (requestCode < 0 || TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException();
        }

        Intent intent = new Intent(activity, ContactSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STRING_EXTRA, key);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
