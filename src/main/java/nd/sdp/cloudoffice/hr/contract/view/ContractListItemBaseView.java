/*
 * A single row with a name label and a value label, inflated from a layout straight into this
 * LinearLayout by init, which every constructor reaches through the three-argument one. setData
 * fills the two labels and tints the value text.
 */
package nd.sdp.cloudoffice.hr.contract.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.hr.contract.R;

public class ContractListItemBaseView extends LinearLayout {

    TextView mTvName;
    TextView mTvValue;

    public ContractListItemBaseView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ContractListItemBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContractListItemBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init(){
        inflate(getContext(), R.layout.contract_tv_contract_list, this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvValue = (TextView) findViewById(R.id.tv_value);
    }

    public void setData(String name, String value){
        setData(name, value, 0);
    }

    /**
     * type is a color resource id, and 0 selects the default font color. A null name leaves both
     * labels as they were, and a null value shows as empty text.
     */
    public void setData(String name, String value, int type){
        if (name != null) {
            mTvName.setText(name);

            mTvValue.setText(value == null ? "" : value);

            mTvValue.setTextColor(type == 0 ? getResources().getColor(R.color.contract_font_1) : getResources().getColor(type));
        }
    }
}
