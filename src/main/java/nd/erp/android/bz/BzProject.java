/*
 * Combines local project lookups through DaProject with three searches of the server's AsyncTask
 * service: by keyword, by project code and by parent code. Each search sends one parameter through
 * BizJSONRequest. On failure it prints the exception and returns a fallback: the rows built so
 * far, null, or an empty list.
 */
package nd.erp.android.bz;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.SysContext;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.da.DaProject;
import nd.erp.android.entity.EnProject;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.util.StrHelper;

public class BzProject {

    private static DaProject dal = new DaProject();

    /**
     * Uses its own DaProject rather than the shared one; an absent code is inserted, otherwise the
     * stored project is updated.
     */
    public static boolean checkAndInsertIntoProject(EnProject p_Project) {
        DaProject dal = new DaProject();
        if (!dal.isProjectExist(p_Project.getsXmCode())) {
            return dal.insertProject(p_Project);
        } else {
            return dal.updateSyncedLocalProject(p_Project);
        }
    }

    /**
     * The name comes from DaProject's local lookup only; no server request is made.
     */
    public static String getProjectName(String sXmCode) {
        return dal.getProjectNameFromLocalProject(sXmCode);
    }

    public static boolean isProjectExist(String sXmCode) {
        return dal.isProjectExist(sXmCode);
    }

    /**
     * 根据关键字搜索项目相关信息
     *
     * @param selectStr 关键字字符串
     */
    @SuppressLint("ParserError")
    public static List<Map<String, String>> selectProjectByStr(String selectStr) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        List<EnProject> projectList = new ArrayList<EnProject>();
        HttpParams data = new HttpParams();
        data.add("selectStr", selectStr);
        try {
            String serverUrl = SysContext.getServerURL("AsyncTask") + "selectProjectByStr";
            projectList = BizJSONRequest.sendForEntityList(serverUrl, data, EnProject.class);
            if (projectList.size() == 0) {
                return list;
            }
            // Each map holds the name as text, the parent code and code joined by a dash as value,
            // e.g. 01 and 0103 give 01-0103, and StrHelper.getPYHeader of the name as sXmPY.
            for (int i = 0, n = projectList.size(); i < n; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("text", projectList.get(i).getsXmName());
                map.put("value", projectList.get(i).getsXmFCode() + "-" + projectList.get(i).getsXmCode());
                map.put("sXmPY", StrHelper.getPYHeader(projectList.get(i).getsXmName()));
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据项目code搜索项目相关信息
     *
     * @param xmCode 项目code
     */
    @SuppressLint("ParserError")
    public static EnProject selectProjectByXMCode(String xmCode) {
        EnProject project = new EnProject();
        HttpParams data = new HttpParams();
        data.add("sXmCode", xmCode);
        try {
            String serverUrl = SysContext.getServerURL("AsyncTask") + "selectProjectByXmCode";
            // The empty EnProject created above is always replaced: by the server result, or by
            // null when the request or parsing throws.
            project = BizJSONRequest.sendForEntity(serverUrl, data, EnProject.class);
        } catch (Exception e) {
            e.printStackTrace();
            project = null;
        }
        return project;
    }

    /**
     * 根据项目父code搜索项目相关信息
     *
     * @param xmFCode 项目父code
     */
    @SuppressLint("ParserError")
    public static List<EnProject> selectProjectByXmFCode(String xmFCode) {
        List<EnProject> project = new ArrayList<EnProject>();
        HttpParams data = new HttpParams();
        data.add("sXmFCode", xmFCode);
        try {
            String serverUrl = SysContext.getServerURL("AsyncTask") + "selectProjectByXmFCode";
            // On failure the empty list created above is returned, so an error and a parent with
            // no children both yield an empty list.
            project = BizJSONRequest.sendForEntityList(serverUrl, data, EnProject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return project;
    }


}
