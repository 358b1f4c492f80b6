/*
 * Shows the popup used to refuse a delay, with the task name, its formatted end date, a pickable
 * list of preset reasons and a free-text reason field, and returns the reason through the Action
 * listener. Reasons are shown at once from the per-user cache under KEY_REFUSEDELAYREASONLIST.
 * They are then replaced by a list fetched on NDApp.threadPool, which also overwrites that cache
 * for the next popup. The popup is shown only after the list and its click listener are wired.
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

public class RefuseDelayAction extends Action {

    /**
     * Stores the last fetched reasons as JSON per user, so reopening the popup shows them before
     * the network call returns.
     */
    private final static String KEY_REFUSEDELAYREASONLIST = "refuseDelayReasonList";

    public RefuseDelayAction(ActionListener handler) {
        super(handler);
    }

    public void showRefuseDelay(String name, Date endDate, View v, final Context context) {

        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.erp_todo_popup_refuse_delay, null);
        ((TextView) view.findViewById(R.id.txtName)).setText(name);;
        ((TextView) view.findViewById(R.id.endDate)).setText(sFormat.format(endDate));
        final TextView refuseReason = (TextView) view.findViewById(R.id.txtReason);

        final ListView listView = (ListView) view.findViewById(R.id.reasonList);

        // show the cached reasons first, then refresh them from the server
        try {
            List<EnTaskReason> reasons = JSONHelper.parseArray(BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(KEY_REFUSEDELAYREASONLIST, ""), EnTaskReason.class);
            ArrayAdapter<EnTaskReason> adapter = new ArrayAdapter<EnTaskReason>(context, R.layout.erp_todo_item_reason, reasons);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NDApp.threadPool.submit(new AsyncRunner(null) {

            @Override
            public void run() {
                // Runs off the calling thread; the list and context captured here are used later
                // inside the Runnable posted to sHandler, which is the only place the refreshed
                // adapter is set.
                final List<EnTaskReason> reasons = BzToDo.getTaskReason(ErpUserConfig.getInstance().getUserCode(), "11", 10);

                if (reasons != null) {
                    BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(KEY_REFUSEDELAYREASONLIST, JSONHelper.serialize(reasons));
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
                // Picking an item overwrites anything already typed in the reason field with that
                // item's toString text.
                refuseReason.setText(listView.getAdapter().getItem(position).toString());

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
                // Blank or whitespace-only text only shows a toast and the popup stays open;
                // otherwise notifyDone gets the untrimmed text before the popup is dismissed.
                if(TextUtils.isEmpty(refuseReason.getText().toString().trim())){
                    ToastHelper.displayToastShort(context, "请输入拒绝理由");
                } else {
                    notifyDone(refuseReason.getText().toString());
                    popup.dismiss();
                }
            }
        });
    }
}
