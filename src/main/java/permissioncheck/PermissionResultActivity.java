/*
 * Shows a built-in screen after a refused permission, with a message and two buttons. The client
 * reaches the screen through a static field, because an Intent cannot carry it: startActivity
 * stores it, and onCreate takes it and clears the field. Each button calls the client if there is
 * one and then finishes the screen.
 */
package permissioncheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The refusal screen: says a permission is missing, then either cancels or opens the app's
 * settings through the client that opened it.
 */
public class PermissionResultActivity extends Activity {

    /**
     * Hand-off slot between startActivity and onCreate. A second startActivity before onCreate
     * replaces the first client.
     */
    private static IPermissionClient sClient;

    public static void startActivity(Context context, IPermissionClient client) {
        sClient = client;
        Intent intent = new Intent(context, PermissionResultActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied into a final local so the listeners keep the client after the field is cleared.
        // If the activity is recreated the field is already null, so the buttons only finish.
        final IPermissionClient client = sClient;
        sClient = null;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText("缺少必要的权限，请在设置中打开");
        Button settings = new Button(this);
        settings.setText("去设置");
        Button cancel = new Button(this);
        cancel.setText("取消");
        root.addView(message);
        root.addView(settings);
        root.addView(cancel);
        setContentView(root);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (client != null) {
                    client.onGoToSettingActivity(PermissionResultActivity.this);
                }
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (client != null) {
                    client.onCancel();
                }
                finish();
            }
        });
    }
}
