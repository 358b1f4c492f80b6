/*
 * Drives the popup for stopping a task, showing its name and formatted end date beside a list of
 * preset stop reasons and a reason field. Reasons appear first from the per-user cache under
 * KEY_STOPREASONLIST. A task on NDApp.threadPool then fetches a newer list, stores it back in that
 * cache and posts a fresh adapter through sHandler. Selecting an entry fills the field; confirm
 * forwards a non-blank reason to notifyDone, while cancel calls notifyCancel.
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

public class StopAction extends Action {
    /**
     * Per-user config key under which the fetched reason list is kept as JSON between popups.
     */
    private final static String KEY_STOPREASONLIST = "stopReasonList";

    public StopAction(ActionListener actionListener) {
        super(actionListener);
    }

    public void showStop(String name, Date endDate, View v, final Context context) {

        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.erp_todo_popup_stop, null);
        ((TextView) view.findViewById(R.id.txtName)).setText(name);
        ((TextView) view.findViewById(R.id.endDate)).setText(sFormat.format(endDate));
        final TextView stopReason = (TextView) view.findViewById(R.id.txtReason);

        final ListView listView = (ListView) view.findViewById(R.id.reasonList);

        // show the cached reasons first, then refresh them from the server
        try {
            // Shows whatever was saved last time immediately; a read or parse exception is printed
            // and the list is left empty.
            List<EnTaskReason> reasons = JSONHelper.parseArray(BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(KEY_STOPREASONLIST, ""), EnTaskReason.class);
            ArrayAdapter<EnTaskReason> adapter = new ArrayAdapter<EnTaskReason>(context, R.layout.erp_todo_item_reason, reasons);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NDApp.threadPool.submit(new AsyncRunner(null) {

            @Override
            public void run() {
                final List<EnTaskReason> reasons = BzToDo.getTaskReason(ErpUserConfig.getInstance().getUserCode(), "07", 10);
                if (reasons != null) {
                    // Saving before posting means the next popup starts from this list, even if
                    // this popup has closed by the time the post runs.
                    BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(KEY_STOPREASONLIST, JSONHelper.serialize(reasons));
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
                // Replaces the field's text with the tapped item's toString, using the adapter
                // current at the time of the tap.
                stopReason.setText(listView.getAdapter().getItem(position).toString());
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
                // A blank reason shows a toast and leaves the popup open for another try.
                if (TextUtils.isEmpty(stopReason.getText().toString().trim())) {
                    ToastHelper.displayToastShort(context, "请输入终止理由");
                } else {
                    notifyDone(stopReason.getText().toString());
                    popup.dismiss();
                }
            }
        });
    }

}
