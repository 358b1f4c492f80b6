package com.nd.cloud.org.business;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.entity.Area;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The region server: regions under a region, and regions found by a key word.
 */
public class AreaBiz {

    /** The regions directly under the region pId (0: the provinces). */
    public static List<Area> GetAreasByPID(int pId) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pId", String.valueOf(pId));
        return JsonHttpClient.getInstance().getList(getUrl("GetAreasByPID"), params, Area.class);
    }

    /** At most limit regions of the level whose name holds the key word. */
    public static List<Area> GetAreasByKeyword(String keyWord, int level, int limit) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyWord", keyWord);
        params.put("level", String.valueOf(level));
        params.put("limit", String.valueOf(limit));
        return JsonHttpClient.getInstance().getList(getUrl("GetAreasByKeyword"), params, Area.class);
    }

    private static String getUrl(String method) {
        return GlobalVariables.getModulePrefix("AreaApi") + method + ".ashx";
    }
}
