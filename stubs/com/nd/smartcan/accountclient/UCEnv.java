package com.nd.smartcan.accountclient;

/**
 * Stand-in for the account client's server environments, by their number.
 */
public enum UCEnv {
    Formal(0), Test(1), Dev(2), Aws(3), PreFormal(4), FormalB(5);

    private final int mValue;

    UCEnv(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** The environment of the number, or Formal for an unknown one. */
    public static UCEnv forValue(int value) {
        for (UCEnv e : values()) {
            if (e.mValue == value) {
                return e;
            }
        }
        return Formal;
    }
}
