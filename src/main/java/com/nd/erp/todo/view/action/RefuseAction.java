/*
 * Builds and shows a popup for refusing a task: it fills in the task name and formatted end date,
 * lists preset reasons, and hands the chosen or typed reason to the listener passed to the
 * constructor. The list first comes from a per-user cached JSON copy. A pool thread then fetches a
 * fresh list, rewrites the cache and swaps the adapter through sHandler. Confirm needs non-blank
 * text before calling notifyDone; cancel dismisses the popup and calls notifyCancel.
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
import nd.erp.todo.task.entity.EnTaskReason;

public class RefuseAction extends Action {

    private final static String KEY_REFUSEREASONLIST = "refuseReasonList";

    public RefuseAction(ActionListener handler) {
        super(handler);
    }

    public void showRefuseTask(String name, Date endDate, View v, final Context context) {

        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.erp_todo_popup_refuse, null);
        ((TextView) view.findViewById(R.id.txtName)).setText(name);;
        ((TextView) view.findViewById(R.id.endDate)).setText(sFormat.format(endDate));
        final TextView reworkReason = (TextView) view.findViewById(R.id.txtReason);

        final ListView listView = (ListView) view.findViewById(R.id.reasonList);


        // show the cached reasons first, then refresh them from the server
        try {
            // If reading or parsing the cached JSON throws, the exception is only printed and the
            // list stays without an adapter until the server refresh posts one.
            List<EnTaskReason> reasons = JSONHelper.parseArray(BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(KEY_REFUSEREASONLIST, ""), EnTaskReason.class);
            ArrayAdapter<EnTaskReason> adapter = new ArrayAdapter<EnTaskReason>(context, R.layout.erp_todo_item_reason, reasons);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NDApp.threadPool.submit(new AsyncRunner(null) {

            @Override
            public void run() {
                final List<EnTaskReason> reasons = BzToDo.getTaskReason(ErpUserConfig.getInstance().getUserCode(), "12", 10);
                // A null result leaves both the stored cache and the list as they are; otherwise
                // the cache is rewritten before the UI update is posted.
                if (reasons != null) {
                    BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(KEY_REFUSEREASONLIST, JSONHelper.serialize(reasons));
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ArrayAdapter<EnTaskReason> adapter = new ArrayAdapter<EnTaskReason>(context, R.layout.erp_todo_item_reason, reasons);
                            listView.setAdapter(adapter);
                        }
                    });
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter is read at click time, so this works on whichever list, cached or
                // refreshed, is currently shown; the field gets the item's toString text.
                reworkReason.setText(listView.getAdapter().getItem(position).toString());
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
                // Whitespace-only input counts as empty and keeps the popup open; the text passed
                // to notifyDone is the untrimmed field value.
                if (TextUtils.isEmpty(reworkReason.getText().toString().trim())) {
                    ToastHelper.displayToastShort(context, "请输入拒绝理由");
                } else {
                    notifyDone(reworkReason.getText().toString());
                    popup.dismiss();
                }
            }
        });

    }
}
