/*
 * Reads and writes per-user key/value settings through one shared data-access object. Typed
 * overloads turn booleans, ints and dates into strings on write (dates via
 * DateHelper.DateTimeFormat) and parse them back on read (DateHelper.buildDate), falling back to
 * the caller's default when nothing usable is stored. The ForCurrentUser variants take the user
 * code from ErpUserConfig; the others take it as an argument, which BzSysFrame uses to keep an
 * entry under a fixed code.
 */
package nd.erp.android.bz;

import android.text.TextUtils;

import java.util.Date;

import nd.erp.android.da.DaUserKeyPairConfig;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;

public class BzUserKeyPairConfig {
    private final static String TAG = "ERPMobile_" + DaUserKeyPairConfig.class.getSimpleName();
    /**
     * Single instance shared by all static methods.
     */
    private static DaUserKeyPairConfig daUserKeyPairConfig = new DaUserKeyPairConfig();

    public static boolean setEnUserKeyPairConfig(EnUserKeyPairConfig enUserkeyPair) {
        return daUserKeyPairConfig.setEnUserKeyPairConfig(enUserkeyPair);
    }

    public static EnUserKeyPairConfig setUserKeyPairConfigForCurrentUser(String keyName,
            boolean defaultValue) {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        return setUserKeyPairConfig(userCode, keyName, String.valueOf(defaultValue));
    }

    public static EnUserKeyPairConfig setUserKeyPairConfigForCurrentUser(String keyName, int value) {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        return setUserKeyPairConfig(userCode, keyName, String.valueOf(value));
    }

    public static EnUserKeyPairConfig setUserKeyPairConfigForCurrentUser(String keyName, String value) {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        return setUserKeyPairConfig(userCode, keyName, value);
    }

    public static EnUserKeyPairConfig setUserKeyPairConfigForCurrentUser(String keyName, Date value) {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        return setUserKeyPairConfig(userCode, keyName, DateHelper.DateTimeFormat(value));
    }

    public static EnUserKeyPairConfig setUserKeyPairConfig(String userCode, String keyName,
            Date value) {
        return setUserKeyPairConfig(userCode, keyName, DateHelper.DateTimeFormat(value));
    }

    /**
     * Builds a new entity from the three values and saves it; the save's boolean result is dropped
     * and the built entity is returned either way.
     */
    public static EnUserKeyPairConfig setUserKeyPairConfig(String userCode, String keyName,
            String value) {
        EnUserKeyPairConfig userKeyPair = new EnUserKeyPairConfig();
        userKeyPair.setValue(value);
        userKeyPair.setKeyName(keyName);
        userKeyPair.setsPersoncode(userCode);

        setEnUserKeyPairConfig(userKeyPair);

        return userKeyPair;
    }

    public static String getUserKeyPairConfigForCurrentUser(String keyName, String defaultValue)
    {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        EnUserKeyPairConfig ukp = getUserKeyPairConfig(userCode, keyName, defaultValue);
        // Because getUserKeyPairConfig substitutes defaultValue for a missing key, r becomes the
        // stored value or defaultValue; it stays defaultValue directly only when the user code is
        // empty and ukp is null.
        String r = defaultValue;
        if (ukp != null) {
            r = ukp.getValue();
        }

        return r;
    }

    public static int getUserKeyPairConfigForCurrentUser(String keyName, int defaultValue)
    {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        EnUserKeyPairConfig ukp = getUserKeyPairConfig(userCode, keyName,
                String.valueOf(defaultValue));
        int r = defaultValue;
        if (ukp != null) {
            try {
                r = Integer.parseInt(ukp.getValue());
            } catch (Exception e) {
                e.printStackTrace();
                r = 0;
            }
        }

        return r;
    }

    public static boolean getUserKeyPairConfigForCurrentUser(String keyName, boolean defaultValue)
    {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        EnUserKeyPairConfig ukp = getUserKeyPairConfig(userCode, keyName,
                String.valueOf(defaultValue));
        boolean r = defaultValue;
        if (ukp != null) {
            // Case-insensitive match: "TRUE" or "True" give true, and any other stored text gives
            // false rather than defaultValue.
            r = ukp.getValue().toLowerCase().equals("true");
        }

        return r;
    }

    public static Date getUserKeyPairConfigForCurrentUser(String keyName, Date defaultValue)
    {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        // A null default means a missing key yields an entity with a null value, which the isEmpty
        // check below turns into defaultValue.
        EnUserKeyPairConfig ukp = getUserKeyPairConfig(userCode, keyName, (String) null);
        Date d = defaultValue;
        try {
            // If the user code is empty ukp is null; the exception from this call is caught, so
            // defaultValue is returned, as it is for a date string buildDate cannot parse.
            String dateStr = ukp.getValue();
            if (!TextUtils.isEmpty(dateStr)) {
                d = DateHelper.buildDate(dateStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return d;
    }

    public static Date getUserKeyPairConfig(String userCode, String keyName, Date defaultValue)
    {
        // Same parsing as the current-user overload; BzSysFrame calls this one with its fixed user
        // code and Date(0) as default.
        EnUserKeyPairConfig ukp = getUserKeyPairConfig(userCode, keyName, (String) null);
        Date d = defaultValue;
        try {
            String dateStr = ukp.getValue();
            if (!TextUtils.isEmpty(dateStr)) {
                d = DateHelper.buildDate(dateStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return d;
    }

    public static EnUserKeyPairConfig getUserKeyPairConfigForCurrentUser(String keyName)
    {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        return daUserKeyPairConfig.getUserKeyPairConfig(userCode, keyName);
    }

    public static EnUserKeyPairConfig getUserKeyPairConfig(String userCode, String keyName,
            String defaultValue)
            {
        EnUserKeyPairConfig ukp = null;
        // An empty user code yields null instead of a default entity, so callers must handle null.
        if (TextUtils.isEmpty(userCode)) {
            // 参数错误，返回null;
            return ukp;
        }
        ukp = daUserKeyPairConfig.getUserKeyPairConfig(userCode, keyName);
        // A missing entry becomes an unsaved entity holding defaultValue and keyName with no
        // person code set, so callers get a value without anything being written.
        if (ukp == null) {
            ukp = new EnUserKeyPairConfig();
            ukp.setValue(defaultValue);
            ukp.setKeyName(keyName);
        }
        return ukp;
            }

    public static EnUserKeyPairConfig getUserKeyPairConfig(String userCode, String keyName)
    {
        // Unlike the three-argument overload this passes straight through, so a missing key gives
        // whatever the data-access object returns.
        return daUserKeyPairConfig.getUserKeyPairConfig(userCode, keyName);
    }


}
