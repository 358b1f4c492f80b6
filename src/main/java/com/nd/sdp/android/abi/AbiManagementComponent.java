package com.nd.sdp.android.abi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.store.AddressBookStore;
import com.nd.sdp.android.abi.ui.activity.ContactCompareActivity;
import com.nd.sdp.android.abi.ui.activity.ContactSelectorActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class AbiManagementComponent extends ComponentBase {

    private static final String TAG = AbiManagementComponent.class.getSimpleName();
    /**
     * Set from getId() in afterInit; before that, URLs built by getCmpPageUrl contain "null" as
     * the component id.
     */
    public static String COMPONENT_ID;
    public static final String PAGE_IMPORT = "contactexportmain";
    public static final String PAGE_COMPARE = "contactexportcompare";
    public static final String EVENT_INPUT_CONTACT = "event_input_contact";
    public static final String EVENT_SELECT_CONTACT = "event_select_contact";
    public static final String EVENT_COMPARE_CONTACT = "event_compare_contact";
    public static final String KEY_PARAM_CONTACT = "contact_key";
    private List<Contact> mInputContacts;
    /**
     * Read from the page's contact_key parameter; it names the entry in the event map that holds
     * the contact JSON and is passed on to the launched activities.
     */
    private String mContactKey;
    /**
     * True only while the most recent goPage targeted the compare page.
     */
    private boolean mStartComparePage = false;

    public static String getCmpPageUrl(String pageName) {
        return getCmpPageUrl(pageName, null);
    }

    public static String getCmpPageUrl(String pageName, Map<String, String> paramMap) {
        StringBuilder params = new StringBuilder("");
        if (null != paramMap && paramMap.size() > 0) {
            int index = 0;
            for (String str : paramMap.keySet()) {
                String value = paramMap.get(str);
                if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(value)) {
                    if (index == 0) {
                        params.append("?");
                    } else {
                        params.append("&");
                    }
                    params.append(str);
                    params.append("=");
                    params.append(value);
                    index++;
                }
            }
        }

        return "cmp://" + COMPONENT_ID + "/" + pageName + params.toString();
    }

    @Override
    public void afterInit() {
        super.afterInit();
        COMPONENT_ID = this.getId();
        AddressBookStore.getInstance().initialize(this.getContext());
        // The handler is named by string, so it must stay in step with the onInputContact method
        // name.
        AppFactory.instance().registerEvent(this.getContext(), EVENT_INPUT_CONTACT,
                this.getId(), "onInputContact", true);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void loginEvent(MapScriptable mapScriptable) {
        super.loginEvent(mapScriptable);
    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        super.logOutEvent(mapScriptable);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onInit() {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Name matching is case-insensitive; a null uri or any other page name returns null.
        PageWrapper page = null;
        PageUri uri = pageUri;
        Class<?> clazz = null;
        if (uri != null) {
            String pageName = uri.getPageName();
            if (PAGE_IMPORT.equalsIgnoreCase(pageName)) {
                clazz = ContactSelectorActivity.class;
            } else if (PAGE_COMPARE.equalsIgnoreCase(pageName)) {
                clazz = ContactCompareActivity.class;
            }
            if (clazz != null) {
                page = new PageWrapper(clazz.getCanonicalName(), uri);
            }
        }
        return page;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (pageUri != null && context != null) {
            PageUri uri = pageUri;
            // Uses the component's own context for the lookup, not the one passed in.
            PageWrapper page = getPage(getContext(), uri);
            // unknown page names have no wrapper
            if (page == null) {
                return;
            }
            String pageName = uri.getPageName();
            // A URI without contact_key leaves the key null, and onInputContact then ignores every
            // event.
            mContactKey = page.getParam(KEY_PARAM_CONTACT);
            // Reset on every call so an earlier compare-page visit cannot make a later input event
            // open the compare screen.
            mStartComparePage = false;
            if (PAGE_IMPORT.equalsIgnoreCase(pageName)) {
                try {
                    // If launch throws IllegalArgumentException it is only printed, so the
                    // navigation does nothing.
                    ContactSelectorActivity.launch(context.getApplicationContext(), mContactKey);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else if (PAGE_COMPARE.equalsIgnoreCase(pageName)) {
                // The compare activity is not started here; it waits until contacts arrive through
                // onInputContact.
                mStartComparePage = true;
            }
        }
    }

    /**
     * Does nothing when goPage set no key. A non-String value under the key fails the cast, and
     * bad JSON fails the parse; both reach the outer catch and show the error toast. A null or
     * empty parsed list also shows the toast, while a missing or empty JSON string shows nothing.
     */
    public void onInputContact(Context context, MapScriptable mapScriptable) {
        Log.i(TAG, "onInputContact" + mapScriptable.toString());
        if (!TextUtils.isEmpty(mContactKey)) {
            Gson gson = new Gson();
            try {
                String json = (String)mapScriptable.get(mContactKey);
                if (!TextUtils.isEmpty(json)) {
                    Log.i(TAG, "contacts gson = " + json);
                    // The anonymous TypeToken subclass keeps the List<Contact> type so Gson builds
                    // Contact elements.
                    Type type = new TypeToken<List<Contact>>() {}.getType();
                    mInputContacts = gson.fromJson(json, type);
                    if (mInputContacts != null && mInputContacts.size() > 0) {
                        // With the flag false, parsed contacts are only stored in mInputContacts
                        // and nothing is launched.
                        if (mStartComparePage) {
                            try {
                                ContactCompareActivity.launch(context, mContactKey,  mInputContacts);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            Log.i(TAG, "contacts size = " + mInputContacts.size());
                            for (Contact cts : mInputContacts) {
                                Log.i(TAG, "contact =  " + cts.getName().displayName);
                            }
                        }

                    } else {
                        Toast.makeText(context, R.string.abi_input_contact_error_tip,
                                Toast.LENGTH_SHORT).show();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.abi_input_contact_error_tip,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
