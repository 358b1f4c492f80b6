/*
 * Shows a popup for urging a task, with the task's name, formatted end date, a list of quick memos
 * and a field for the urge text. Unlike the other actions, its list holds plain strings. Cached
 * memos are parsed from the per-user JSON under KEY_URGEREASONLIST, then BzToDo.getUrgeQuickMemo
 * is called on a pool thread, and a non-null result is saved back and posted to the list through
 * sHandler. Confirm sends non-blank text to notifyDone; cancel calls notifyCancel.
 */
package com.nd.erp.todo.view.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.erp.todo.R;

import java.util.Date;
import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.AsyncRunner;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.sdk.util.ToastHelper;
import nd.erp.todo.task.bz.BzToDo;

public class UrgeAction extends Action {

    private final static String KEY_URGEREASONLIST = "urgeReasonList";

    public UrgeAction(ActionListener handler) {
        super(handler);
    }

    public void showUrge(String name, Date endDate, View v, final Context context) {

        final View view = LayoutInflater.from(v.getContext()).inflate(R.layout.erp_todo_popup_urge, null);
        ((TextView) view.findViewById(R.id.txtName)).setText(name);
        ((TextView) view.findViewById(R.id.endDate)).setText(sFormat.format(endDate));
        final TextView urgeReason = (TextView) view.findViewById(R.id.txtReason);

        final ListView listView = (ListView) view.findViewById(R.id.reasonList);


        // show the cached memos first, then refresh them from the server
        try {
            // The cache is parsed as String elements, matching what the refresh serializes; any
            // exception is printed and the list stays unset until the refresh arrives.
            List<String> reasons = JSONHelper.parseArray(BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(KEY_URGEREASONLIST, ""), String.class);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.erp_todo_item_reason, reasons);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NDApp.threadPool.submit(new AsyncRunner(null) {

            @Override
            public void run() {
                // Takes only the user code; a null result skips both the cache write and the list
                // update.
                final List<String> reasons = BzToDo.getUrgeQuickMemo(ErpUserConfig.getInstance().getUserCode());

                if (reasons != null) {
                    BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(KEY_URGEREASONLIST, JSONHelper.serialize(reasons));
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.erp_todo_item_reason, reasons);
                            listView.setAdapter(adapter);
                        }
                    });
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // With a String adapter, the item's toString is the memo text itself, which
                // replaces the field's contents.
                urgeReason.setText(listView.getAdapter().getItem(position).toString());
            }
        });


        final PopupWindow popup = showPopup(view, v);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                notifyCancel();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-blank text reaches notifyDone, and it is passed untrimmed; the popup is
                // closed after the listener is told.
                if (TextUtils.isEmpty(urgeReason.getText().toString().trim())) {
                    ToastHelper.displayToastShort(context, "请输入催单理由");
                } else {
                    notifyDone(urgeReason.getText().toString());
                    popup.dismiss();
                }
            }
        });
    }
}
