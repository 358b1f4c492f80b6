/*
 * Converts between objects and JSON through one shared Gson instance, taking explicit Types so
 * generic targets keep their type arguments.
 */
package nd.sdp.common.leaf.core.util;

import com.google.gson.Gson;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Type;

public class GsonUtil {
  
  /**
   * Gson instances are thread-safe, so one is reused by every call.
   */
  private static final Gson gson = new Gson();
  
  private GsonUtil() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
  
  public static <T> T fromJson(final String json, final Type type) {
    return gson.fromJson(json, type);
  }
  
  public static String toJson(final Object obj, final Type type) {
    return gson.toJson(obj, type);
  }
}
