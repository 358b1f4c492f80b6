/*
 * Presents a rework popup for a task: the name and end date are shown, and a reason list lets the
 * user fill the reason field by tapping an entry. The list is seeded from the current user's
 * cached JSON under KEY_REWORKREASONLIST. It is then refreshed from BzToDo.getTaskReason on a pool
 * thread, which saves the new list back to that cache. Confirm passes a non-blank reason to
 * notifyDone and cancel calls notifyCancel; both close the popup returned by showPopup.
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

public class ReworkAction extends Action {

    private final static String KEY_REWORKREASONLIST = "reworkReasonList";

    public ReworkAction(ActionListener handler) {
        super(handler);
    }

    public void showRework(String name, Date endDate, View v, final Context context) {

        // v is used both for the inflater's context and as the second argument to showPopup; the
        // context parameter separately backs the adapters and the toast.
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.erp_todo_popup_rework, null);
        ((TextView) view.findViewById(R.id.txtName)).setText(name);;
        ((TextView) view.findViewById(R.id.endDate)).setText(sFormat.format(endDate));
        final TextView reworkReason = (TextView) view.findViewById(R.id.txtReason);

        final ListView listView = (ListView) view.findViewById(R.id.reasonList);

        // show the cached reasons first, then refresh them from the server
        try {
            // Failures here are printed and swallowed so the popup still opens, with an empty
            // list.
            List<EnTaskReason> reasons = JSONHelper.parseArray(BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(KEY_REWORKREASONLIST, ""), EnTaskReason.class);
            ArrayAdapter<EnTaskReason> adapter = new ArrayAdapter<EnTaskReason>(context, R.layout.erp_todo_item_reason, reasons);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NDApp.threadPool.submit(new AsyncRunner(null) {

            @Override
            public void run() {

                final List<EnTaskReason> reasons = BzToDo.getTaskReason(ErpUserConfig.getInstance().getUserCode(), "02", 10);
                // When the fetch yields null nothing is saved or posted, so the cached list stays
                // on screen.
                if (reasons != null) {
                    BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(KEY_REWORKREASONLIST, JSONHelper.serialize(reasons));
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


        // Looking up the adapter at click time, rather than capturing it, lets the listener keep
        // working after the refresh swaps adapters.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                reworkReason.setText(listView.getAdapter().getItem(position).toString());

            }
        });



        final PopupWindow popup  = showPopup(view, v);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses first and then notifies, whereas confirm notifies and then
                // dismisses.
                popup.dismiss();
                notifyCancel();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim is only used for the emptiness check; the reason sent on is the raw text.
                if(TextUtils.isEmpty(reworkReason.getText().toString().trim())){
                    ToastHelper.displayToastShort(context, "请输入返工理由");
                } else {
                    notifyDone(reworkReason.getText().toString());
                    popup.dismiss();
                }
            }
        });
    }
}
