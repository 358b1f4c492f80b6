/*
 * Reads and writes the local Project table through BizDatabaseHelper. getList pairs each active
 * project with its active children to build "parent-child" picker rows, optionally filtered by
 * pinyin or name. getProjectNameFromLocalProject runs two lookups in sequence: the project itself,
 * then its parent. insertProject and isProjectExist support adding synced projects one at a time.
 */
package nd.erp.android.da;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.entity.EnProject;

public class DaProject {

    private static final String TAG = "ERPMobile_DaProject";

    public DaProject() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取项目列表
     */
    public List<Map<String, String>> getList(String spliterCode) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        String sql;
        spliterCode = spliterCode.trim();
        if (TextUtils.isEmpty(spliterCode)) { // 没有输入查询条件，最多展示100条
            // A self-join: a is the parent and b a child whose sXmFCode equals a.sXmCode, and both
            // must be unfinished and undeleted. Columns are joined with '-', e.g. parent "P" and
            // child "C" give "P-C", and codes and pinyin are paired the same way.
            sql = "SELECT a.sXmName||'-'||b.sXmName, a.sXmCode||'-'||b.sXmCode, a.sXmPY||'-'||b.sXmPY FROM Project a, Project b ";
            // Without a filter, pairs are capped at 100 and the parent's grade is not checked.
            sql += " WHERE a.bIsFinish=0 and a.bdel=0 and b.bIsFinish=0 and b.bdel=0 and a.sXmCode=b.sXmFCode AND a.sXmCode<>b.sXmCode limit 100 ";
        } else { // 输入了查询条件，根据条件查询出项目信息

            sql = "SELECT a.sXmName||'-'||b.sXmName, a.sXmCode||'-'||b.sXmCode, a.sXmPY||'-'||b.sXmPY FROM Project a, Project b ";
            // 以lXmGrade=1的项目作为父项目关联其子项目，按拼音或名称模糊查询
            sql += " WHERE a.bIsFinish=0 and a.bdel=0 and b.bIsFinish=0 and b.bdel=0 and a.lXmGrade=1 AND a.sXmCode=b.sXmFCode AND a.sXmCode<>b.sXmCode AND (a.sXmPY like ? or b.sXmPY like ? or a.sXmName like ? or b.sXmName like ? or a.sXmPY||'-'||b.sXmPY like ? or a.sXmName||'-'||b.sXmName like ? ) ";
        }
        Cursor cur;
        if (TextUtils.isEmpty(spliterCode)) {
            cur = dbHlp.query(sql); // 没有需要查询的条件绑定
        } else {
            // The same "%x%" pattern fills all six placeholders. It matches either side alone or
            // the combined form, so typing "P-C" also finds the pair.
            cur = dbHlp.query(sql, new String[]{"%" + spliterCode + "%", "%" + spliterCode + "%", "%" + spliterCode + "%", "%" + spliterCode + "%", "%" + spliterCode + "%", "%" + spliterCode + "%",});
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    Map<String, String> item = new HashMap<String, String>();
                    // "value" holds the paired codes, which is what callers store for the
                    // selection.
                    item.put("text", cur.getString(0));
                    item.put("value", cur.getString(1));
                    item.put("sXmPY", cur.getString(2));
                    list.add(item);
                }
            }
        } catch (Exception ex) {
            NDLog.e(TAG, "[getList]:" + ex.getStackTrace().toString());
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return list;
    }

    /**
     * 根据项目code获取项目名称
     *
     * @param sXmCode String 传入参数的项目Code
     * @return String
     */
    public String getProjectNameFromLocalProject(String sXmCode) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        // 精确查询
        String sqlpcode = "select sXmName,sXmFCode from Project where sXmCode=?";
        Cursor cur = null;
        String projectName = null;
        String pprojectCode = null;
        try {
            // The first query reads the project's own name and its parent's code.
            cur = dbHlp.query(sqlpcode, new String[]{String.valueOf(sXmCode)});
            cur.moveToFirst();
            if (cur != null && cur.getCount() > 0) {
                projectName = cur.getString(0);
                pprojectCode = cur.getString(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        String sqlpname = "select sXmName from Project where sXmCode=?";
        String pprojectName = null;
        try {
            // The second query looks up the parent's name. If the first found nothing,
            // pprojectCode is null and String.valueOf makes it search for "null".
            cur = dbHlp.query(sqlpname, new String[]{String.valueOf(pprojectCode)});
            cur.moveToFirst();
            if (cur != null && cur.getCount() > 0) {
                pprojectName = cur.getString(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        // The result looks like "Parent(Child)". Missing values print as "null", so an unknown
        // code yields "null(null)".
        return pprojectName + "(" + projectName + ")";
    }

    /**
     * 插入单条数据
     */
    public boolean insertProject(EnProject pj) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        boolean flag = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put("sXmCode", pj.getsXmCode());
            cv.put("sXmName", pj.getsXmName());
            cv.put("sXmFCode", pj.getsXmFCode());
            cv.put("sXmPY", pj.getsXmPY());
            cv.put("lXmGrade", pj.getlXmGrade());

            long id = dbHlp.insert("Project", null, cv);
            // Success means the insert did not return -1. Exceptions are swallowed and leave the
            // result false.
            if (id != -1) {
                flag = true;
            }
        } catch (Exception ex) {
        }
        return flag;
    }

    /**
     * 判断项目是否存在
     *
     * @param value String
     * @return boolean
     */
    public boolean isProjectExist(String value) {
        boolean flag = false;
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        String sql = "select count(*) from Project where sXmCode=?";
        Cursor cursor = null;
        try {
            cursor = dbHlp.query(sql, new String[]{String.valueOf(value)});
            cursor.moveToFirst();
            if ((cursor != null) && (cursor.getCount() > 0)) {
                // The result is true only when exactly one row has the code, as in
                // DaPerson.isPersonExist.
                if (Integer.parseInt(cursor.getString(0)) == 1 ? true : false) {
                    flag = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * 更新同步的项目结构信息（未实现，始终返回true）
     *
     * @param project EnProject
     * @return boolean
     */
    public boolean updateSyncedLocalProject(EnProject project) {
        return true;
    }
}
