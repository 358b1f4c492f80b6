/*
 * Reads the device identifier from the telephony system service, falling back to an empty string
 * when the lookup fails.
 */
package nd.sdp.common.leaf.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.nd.sdp.imapp.fix.Hack;

public class DeviceUtil {
  
  DeviceUtil() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
  
  public static String getImei(final Context context) {
    String imei = "";
    // Any exception from the service lookup or the cast is swallowed, leaving the empty default as
    // the result.
    try {
      imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
          .getDeviceId();
    } catch (Exception e) {
      // fall back to an empty IMEI
    }

    return imei;
  }
}
