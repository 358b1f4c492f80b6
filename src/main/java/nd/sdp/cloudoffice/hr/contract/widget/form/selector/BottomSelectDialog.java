/*
 * Bottom-anchored, full-width dialog listing dictionary entries as tappable rows. init builds and
 * shows the dialog, which runs onCreate to bind the container, and only then fills rows through
 * setItem. Tapping a row reports the entry to the owning CommonSelector, records it as the current
 * value and closes the dialog; setVal recolours rows to mark one value.
 */
package nd.sdp.cloudoffice.hr.contract.widget.form.selector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.ContractDict;

public class BottomSelectDialog extends Dialog {
    private Context mContext;
    private TextView tvCancel;
    LinearLayout lLContainer;
    /**
     * Row views keyed by dictionary value, rebuilt on every setItem; null until then.
     */
    Map<Integer, LinearLayout> items;

    private BottomSelectDialog(Context context) {
        super(context, R.style.contract_TransDimDialog);
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static BottomSelectDialog init(Context context, List<ContractDict.Dict> dicts, final CommonSelector commonSelector) {
        final BottomSelectDialog dialog = new BottomSelectDialog(context);
        dialog.setContentView(R.layout.contract_widget_bottom_select);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width spans the whole screen in pixels; the window is pinned to the bottom edge.
        params.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        // show() must precede setItem: show triggers onCreate, which assigns lLContainer, and
        // filling rows earlier would hit a null container.
        dialog.show();
        dialog.setItem(dicts, commonSelector);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Empty list: no rows are added and li stays null. A duplicate value overwrites the earlier
     * map entry though both rows stay visible, so setVal reaches only the later row.
     */
    private void setItem(List<ContractDict.Dict> dicts, final CommonSelector commonSelector) {
        lLContainer.removeAllViews();
        items = new HashMap<>();
        LinearLayout li = null;
        for (final ContractDict.Dict d: dicts) {
            // The context must be an Activity, since its layout inflater is used.
            li = (LinearLayout) ((Activity)mContext).getLayoutInflater().inflate(R.layout.contract_widget_bottom_select_item, null);
            li.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    commonSelector.onSelect(d.getValue(), d.getText());
                    // Storing the value lets the selector highlight this row when it opens the
                    // dialog next time.
                    commonSelector.setValue(d.getValue());
                    dismiss();
                }
            });
            TextView tv = li.findViewById(R.id.tv_text);
            tv.setText(d.getText());
            items.put(d.getValue(), li);
            lLContainer.addView(li);
        }
        // The last item has no divider
        if(li != null){
            li.findViewById(R.id.v_divider).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_widget_bottom_select);
        tvCancel = findViewById(R.id.tv_cancel);
        lLContainer = findViewById(R.id.ll_container);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setVal(int value) {
        for (Map.Entry<Integer, LinearLayout> entry: items.entrySet()) {
            // The Integer key is unboxed for a numeric comparison; the matching row gets the blue
            // colour, all others the regular text colour. Requires setItem to have run, since
            // items is otherwise null.
            if(entry.getKey() == value) {
                TextView t = entry.getValue().findViewById(R.id.tv_text);
                t.setTextColor(getContext().getResources().getColor(R.color.contract_font_blue));
            } else {
                TextView t = entry.getValue().findViewById(R.id.tv_text);
                t.setTextColor(getContext().getResources().getColor(R.color.contract_font_2));
            }
        }
    }
}
