/*
 * Test screen with a single button that opens the hr-contract list page through AppFactory's page
 * routing; start launches the screen from any Context.
 */
package nd.sdp.cloudoffice.hr.contract.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.common.leaf.core.base.BaseRxActivity;

public class TestActivity extends BaseRxActivity {

    public TestActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void start(Context context) {
        // Explicit intent with no extras or flags.
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_activity_test);
        findViewById(R.id.btn_hrcontract).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // 跳转到hrcontract
                AppFactory.instance().goPage(TestActivity.this, "cmp://com.nd.cloudoffice.hr-contract/list");
            }
        });
    }
}
