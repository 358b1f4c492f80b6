/*
 * Maps a UCEnv to the virtual organisation server's base URL. PreFormal and FormalB have their own
 * addresses, and every other value falls to the default. A null env throws NullPointerException at
 * the switch.
 */
package com.nd.android.smartcan.vorg;

import com.nd.smartcan.accountclient.UCEnv;

/**
 * The virtual-organisation server's address of each environment.
 */
public final class VORGConstant {

    private VORGConstant() {
    }

    public static String getUcVORGServerUrl(UCEnv env) {
        switch (env) {
            case PreFormal:
                return "http://vorg-preformal.example/";
            case FormalB:
                return "http://vorg-b.example/";
            default:
                return "http://vorg.example/";
        }
    }
}
