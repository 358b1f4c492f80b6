package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description :客户首页添加按钮pop
 */
public class CustomerHomeAddPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;

    private View rootView;
    /**
     * Anchor kept from the constructor; show() passes it to showAtLocation, which uses it to find
     * the window to attach to.
     */
    private View targetView;

    /**
     * Used as both key and value of the single query parameter sent to the import page, giving
     * "?contact_key=contact_key".
     */
    public static final String KEY_PARAM_CONTACT = "contact_key";
    public static final String PAGE_COMPARE = "contactexportcompare";
    public static final String PAGE_IMPORT = "contactexportmain";

    public CustomerHomeAddPop(Context context, View target) {
        super(context);
        this.mContext = context;
        this.targetView = target;
        rootView = View.inflate(this.mContext, R.layout.layout_pop_right_menu, null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        // A background drawable is set so that, on older Android releases, the popup responds to
        // outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        findComponent();
        initComponent();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void findComponent() {
    }

    private void initComponent() {
        // The import row stays hidden unless AppFactory returns a component for this id, so the
        // import link below can only be tapped when that component exists.
        boolean bVisible = AppFactory.instance().getComponent("com.nd.sdp.contact-export") != null;
        rootView.findViewById(R.id.llyt_address_book_import)
                .setVisibility(bVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.menu_add_cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelp.toCusAddActivity(mContext, 1, 0, null);
                CustomerHomeAddPop.this.dismiss();
            }
        });

        rootView.findViewById(R.id.menu_add_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelp.toCusAddPersonalActivity(mContext, 1, 0, null);
                CustomerHomeAddPop.this.dismiss();
            }
        });

        rootView.findViewById(R.id.tv_address_book_import).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(KEY_PARAM_CONTACT, KEY_PARAM_CONTACT);

                String url = getCmpPageUrl(PAGE_IMPORT, map);
                AppFactory.instance().goPage(mContext, url);
                dismiss();
            }
        });

        // The content view fills the screen, so a tap anywhere outside the menu items lands on
        // this view and closes the menu.
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static String getCmpPageUrl(String pageName, Map<String, String> paramMap) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (paramMap != null && paramMap.size() > 0) {
            int i = 0;
            Iterator paramIt = paramMap.keySet().iterator();
            while (paramIt.hasNext()) {
                String paramKey = (String) paramIt.next();
                String paramValue = paramMap.get(paramKey);
                if (!Utils.isEmpty(paramKey) && !Utils.isEmpty(paramValue)) {
                    if (0 == i) {
                        stringBuilder.append("?");
                    } else {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(paramKey).append("=").append(paramValue);
                    i ++;
                }
            }
        }
        Log.i("TAG", stringBuilder.toString());
        String pageUrl = "cmp://com.nd.sdp.contact-export/" + pageName + stringBuilder.toString();
        return pageUrl;
    }

    /**
     * The window is shown at 0,0 with no gravity and, being MATCH_PARENT in both directions,
     * covers the screen.
     */
    public void show() {
        showAtLocation(targetView, Gravity.NO_GRAVITY, 0,0);
    }
}
