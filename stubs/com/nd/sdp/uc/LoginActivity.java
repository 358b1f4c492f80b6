package com.nd.sdp.uc;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * Stand-in for the sign-in service's login page: a name and a password field and a button. An
 * empty field is refused on the page; otherwise the sign-in server is asked, every component hears
 * of the login (the uc_on_login_success event, then the login hooks), and the login_success_page of
 * the page configuration opens.
 */
public class LoginActivity extends Activity {

    public static final String LOGIN_PAGE = "cmp://com.nd.sdp.uc_component/login";

    private EditText mName;
    private EditText mPassword;
    private TextView mMessage;
    private Button mLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mName = new EditText(this);
        mName.setHint("账号");
        mPassword = new EditText(this);
        mPassword.setHint("密码");
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLogin = new Button(this);
        mLogin.setText("登录");
        mMessage = new TextView(this);
        root.addView(mName);
        root.addView(mPassword);
        root.addView(mLogin);
        root.addView(mMessage);
        setContentView(root);
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final String name = mName.getText().toString();
        final String password = mPassword.getText().toString();
        if (name.trim().isEmpty() || password.isEmpty()) {
            mMessage.setText("请输入账号和密码");
            return;
        }
        mLogin.setEnabled(false);
        mMessage.setText("正在登录...");
        AppFactory.instance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    UCManager.getInstance().login(name, password);
                } catch (AccountException e) {
                    error = e.getMessage();
                }
                final String failure = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginResult(failure);
                    }
                });
            }
        });
    }

    private void onLoginResult(String error) {
        mLogin.setEnabled(true);
        if (error != null) {
            mMessage.setText(error);
            return;
        }
        mMessage.setText("");
        // as the sign-in component does: its login success event, then the system login event's hooks
        MapScriptable login = new MapScriptable();
        login.put("uid", UCManager.getInstance().getCurrentUserId());
        AppFactory.instance().triggerEvent(this, "uc_on_login_success", login);
        AppFactory.instance().notifyLogin();
        Map<String, Object> page = AppFactory.instance().getPageConfig(LOGIN_PAGE);
        Object props = page == null ? null : page.get("properties");
        Object next = props instanceof Map ? ((Map<?, ?>) props).get("login_success_page") : null;
        AppFactory.instance().goPage(this, next != null ? next.toString()
                : "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        finish();
    }
}
