package util;

import android.content.Context;
import android.content.Intent;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.me.view.AboutActivity;
import com.nd.cloudoffice.me.view.IntroduceActivity;
import com.nd.cloudoffice.me.view.SettingActivity;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Where the rows of the me screens lead: settings, about, the product guide, the member's own
 * card in the organisation, and the account's security page.
 */
public class IntentHelp {

    public static void toSetActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void toAbout(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    public static void toNewGuideActivity(Context context) {
        context.startActivity(new Intent(context, IntroduceActivity.class));
    }

    public static void toSelfInfoActivity(Context context) {
        AppFactory.instance().goPage(context, "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id=" + CloudPersonInfoBz.getPersonId());
    }

    public static void toNewAccountSafeActivity(Context context) {
        AppFactory.instance().goPage(context, "cmp://com.nd.cloudoffice.account/accountSecurityPage");
    }
}
