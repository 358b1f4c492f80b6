package com.nd.cloudoffice.sign;

import android.app.Activity;
import android.os.Bundle;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The sign component's FaceRegister page: hands on to the face component's registration
 * (cmp://com.nd.cloudoffice.face/register) and closes.
 */
public class SignGoToFace extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppFactory.instance().goPage(this, "cmp://com.nd.cloudoffice.face/register");
        finish();
    }
}
