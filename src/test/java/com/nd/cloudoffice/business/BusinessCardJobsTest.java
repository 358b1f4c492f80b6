package com.nd.cloudoffice.business;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.cloudoffice.crm.Crm;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.BusinessRoutes;
import testsupport.Driver;

import static org.robolectric.Shadows.shadowOf;

/** Job 6: the business card: its overview, following it, changing its sales stage. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardJobsTest {

    private static Activity open(long id) {
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "businessDetail?businessId=" + id);
        return Driver.next();
    }

    @Test
    public void theCardFollowsTheBusiness() {
        final long me = Crm.login("biz-card-follow");
        final long id = BusinessRoutes.add(me, "Card Follow Test Deal", 0, "Card Customer", 1);
        Activity card = open(id);
        Crm.waitForText(card, "Card Follow Test Deal");
        Crm.click(card, R.id.ctv_focus);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BusinessRoutes.get(id).getJSONArray("followers").contains(me);
            }
        });
    }

    @Test
    public void theCardChangesTheSalesStage() {
        long me = Crm.login("biz-card-stage");
        final long id = BusinessRoutes.add(me, "Card Stage Test Deal", 0, "Card Customer", 1);
        final Activity card = open(id);
        Crm.waitForText(card, "Card Stage Test Deal");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Crm.click(card, R.id.ll_bus_stage_choice);
                return shadowOf(Driver.app()).getLatestPopupWindow() != null
                        && shadowOf(Driver.app()).getLatestPopupWindow().isShowing();
            }
        });
        RadioGroup stages = (RadioGroup) shadowOf(Driver.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rg_bus_stage);
        for (int i = 0; i < stages.getChildCount(); i++) {
            if ("商务谈判".equals(((RadioButton) stages.getChildAt(i)).getText().toString())) {
                stages.getChildAt(i).performClick();
            }
        }
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BusinessRoutes.get(id).getIntValue("lSalesStage") == 4;
            }
        });
    }
}
