/*
 * Reads AreaInfo rows through ActiveAndroid queries to build province, city and district lists,
 * and looks up an area id by its name. getInstance lazily creates one instance, which holds no
 * data of its own, so every call goes straight to the database.
 */
package com.nd.hy.android.elearning.util;

import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.model.enroll.AreaInfo;

import java.util.List;

public class AreaUtil {

    private static AreaUtil sharedInstance;

    public static AreaUtil getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AreaUtil();
        }

        return sharedInstance;
    }

    public boolean isDBEmpty() {
        List<AreaInfo> areaInfos = queryProvList();
        return areaInfos == null || areaInfos.size() == 0;
    }

    public List<AreaInfo> queryProvList() {
        // Provinces are rows without a parent, but the rows with areaId '1' and '2' are kept out
        // here; those rows are added to the city and district lists instead.
        String where = "parentId is null and areaId<> '1' and areaId<> '2'";
        List<AreaInfo> infoList =
                new Select().from(AreaInfo.class).where(where).execute();
        return infoList;
    }

    public List<AreaInfo> queryCityList(String provinceId) {
        String where = "parentId = ? or areaId= '1'";
        String whereArgs[] = { String.valueOf(provinceId) };
        List<AreaInfo> infoList =
                new Select().from(AreaInfo.class).where(where, whereArgs).execute();
        return infoList;
    }

    public List<AreaInfo> queryDistList(String parentId) {
        String where = "parentId = ? or areaId= '2'";
        String whereArgs[] = { parentId };
        List<AreaInfo> infoList =
                new Select().from(AreaInfo.class).where(where, whereArgs).execute();
        return infoList;
    }

    public String queryAreaId(String areaName) {

        String where = "areaName = ?";
        String whereArgs[] = { areaName };
        List<AreaInfo> infoList =
                new Select().from(AreaInfo.class).where(where, whereArgs).execute();
        // When several rows share the name, the first row returned wins; no match gives an empty
        // string rather than null.
        if (infoList.isEmpty()) {
            return "";
        }
        return infoList.get(0).getAreaId();
    }
}
