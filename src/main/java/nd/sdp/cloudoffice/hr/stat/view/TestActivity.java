/*
 * Test screen that inflates its layout, wires one button to open the HR statistics data-analysis
 * page through the AppFactory page router, and sets a ProgressView's current count to 20. Other
 * code launches it through start.
 */
package nd.sdp.cloudoffice.hr.stat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.cloudoffice.hr.stat.R;
import nd.sdp.cloudoffice.hr.stat.widget.ProgressView;
import nd.sdp.common.leaf.core.base.BaseRxActivity;

public class TestActivity extends BaseRxActivity {

    public TestActivity() {
        // Boolean.FALSE unboxes to false, so this block never runs and only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds an explicit intent for this activity and starts it from the given context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_stat_activity_test);
        findViewById(R.id.btn_hrstat).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(TestActivity.this, "cmp://com.nd.cloudoffice.hr-stat/dataAnalysis");
            }
        });

        ((ProgressView) findViewById(R.id.p)).setCurrentCount(20f);
    }
}
