/*
 * Provides static, synchronous lookups of administrative areas over HTTP. Each lookup builds its
 * address with getUrl, packs its arguments into a String-to-String map and passes both to
 * JsonHttpClient.getList. getList parses the reply into a list of Area and returns it directly,
 * and any IOException is passed on to the caller. The methods share no state, so they can be
 * called in any order.
 */
package nd.sdp.cloudoffice.yellowpages.base;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.cloudoffice.yellowpages.model.Area;

public class AreaBiz {
    public AreaBiz() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /// <summary>
    /// 区域列表
    /// </summary>
    /// <param name="ids">区域ID</param>
    /// <returns>区域列表</returns>
    public static List<Area> GetAreasByIds(String ids) throws IOException {
        // getUrl appends the method name and ".ashx" to the "AreaApi" module prefix, so the
        // address here ends in "GetAreasByIds.ashx".
        String url = getUrl("GetAreasByIds");
        Map<String, String> params = new HashMap();
        // ids goes into the map unchanged, so any joining of several IDs into one string is the
        // caller's job.
        params.put("ids", ids);
        return JsonHttpClient.getInstance().getList(url, params, Area.class);
    }

    /// <summary>
    /// 通过关键字获取城市
    /// </summary>
    /// <param name="keyWord">关键字</param>
    /// <param name="level">地区等级</param>
    /// <param name="limit">条数</param>
    /// <returns>区域对象列表</returns>
    public static List<Area> GetAreasByKeyword(String keyWord, int level, int limit) throws IOException {
        String url = getUrl("GetAreasByKeyword");
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", keyWord);
        // The map holds only strings, so the int arguments are converted first, e.g. level 2 and
        // limit 10 become "2" and "10".
        params.put("level", String.valueOf(level));
        params.put("limit", String.valueOf(limit));
        return JsonHttpClient.getInstance().getList(url, params, Area.class);
    }

    /// <summary>
    /// 通过名称获取区域
    /// </summary>
    /// <param name="name">搜索关键字</param>
    /// <returns>区域对象列表</returns>
    public static List<Area> GetAreasByNames(String name) throws IOException {
        String url = getUrl("GetAreasByNames");
        Map<String, String> params = new HashMap();
        params.put("name", name);
        return JsonHttpClient.getInstance().getList(url, params, Area.class);
    }

    /// <summary>
    /// 根据父级ID获取下级区域数据
    /// </summary>
    /// <param name="pId">父级ID</param>
    /// <returns>下级区域列表</returns>
    public static List<Area> GetAreasByPID(int pId) throws IOException {
        // Returns the children of one parent area. pId is sent in decimal form, e.g. 0 is sent as
        // "0".
        String url = getUrl("GetAreasByPID");

        Map<String, String> params = new HashMap<>();
        params.put("pId", String.valueOf(pId));
        return JsonHttpClient.getInstance().getList(url, params, Area.class);
    }

    /// <summary>
    /// 根据路径获取指定地区
    /// </summary>
    /// <param name="path">路径</param>
    /// <param name="pId">父级ID</param>
    /// <returns>地区信息</returns>
    public static List<Area> GetAreasByPath(String path, int pId) throws IOException {
        String url = getUrl("GetAreasByPath");

        Map<String, String> params = new HashMap<>();
        params.put("path", path);
        // Both the path text and the parent ID are sent, so the server receives the two together
        // as query values.
        params.put("pId", String.valueOf(pId));
        return JsonHttpClient.getInstance().getList(url, params, Area.class);
    }

    /**
     * Every endpoint in this class follows the same naming pattern: prefix + method name +
     * ".ashx".
     */
    private final static String getUrl(String method) {
        return getUrlPrefix() + method + ".ashx";
    }

    /**
     * The prefix comes from GlobalVariables under the "AreaApi" key, so the host is set by module
     * configuration and not by AppConfig.
     */
    public final static String getUrlPrefix() {
        return GlobalVariables.getModulePrefix("AreaApi");
    }

}
