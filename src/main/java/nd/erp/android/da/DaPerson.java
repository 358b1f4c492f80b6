/*
 * Reads and updates the local Person table through the shared BizDatabaseHelper singleton. Lookups
 * turn a person code into a department or name, a department code into the people under it, and a
 * typed filter into display rows for a picker. The sync path works like this: insertSyncedPeople
 * checks each incoming SyncPerson with isPersonExist, then either inserts it or moves an existing
 * one to its new department with the SyncPerson overload of updateSyncedLocalPeople. The list
 * overload marks many people with one sClassCode. Errors raised while reading a cursor are logged
 * and turned into empty or default results.
 */
package nd.erp.android.da;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.entity.SyncPerson;

public class DaPerson {

    private static final String TAG = "ERPMobile_DaPerson";

    public DaPerson() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only keeps a
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据人员编号获取部门编号
     *
     * @param personCode 数据库中的人员编号
     */
    public String getDeptCode(String personCode) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        String sql = "SELECT sdepcode from Person WHERE sPersonCode=?";
        // String.valueOf turns a null code into the text "null", so a null argument searches for
        // that literal instead of failing.
        Cursor cur = dbHlp.query(sql, new String[]{String.valueOf(personCode)});
        String code = "";
        try {
            if (cur != null && cur.getCount() > 0) {
                // If several rows share the code, the loop keeps the last row's department; with
                // no row the result stays "".
                while (cur.moveToNext()) {
                    code = cur.getString(0);
                }
                cur.close();
            }
        } catch (Exception ex) {
            NDLog.e(TAG, "[getDeptPersonList]:" + ex.getStackTrace().toString());
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return code;
    }


    /**
     * 获取部门编号下的人员编号
     *
     * @param deptCode 数据库中的部门编号
     */
    public List<String> getDeptPersonList(String deptCode) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        // The prefix match pulls in sub-departments: deptCode "01" binds "01%", which matches "01"
        // and "0102". The ISNULL branch is needed because a NULL compared with <> is not true in
        // SQL, so people without a class code would otherwise drop out.
        String sql = "SELECT  sPersonCode  FROM Person WHERE sDepCode LIKE ? AND (sClassCode <>'5' or sClassCode  ISNULL)";
        Cursor cur = dbHlp.query(sql, new String[]{deptCode + "%"});
        List<String> personList = new ArrayList<String>();
        try {
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    personList.add(cur.getString(0));
                }
                cur.close();
            }
        } catch (Exception ex) {
            NDLog.e(TAG, "[getDeptPersonList]:" + ex.getStackTrace().toString());
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return personList;
    }

    /**
     * 获取人员列表
     */
    public List<Map<String, String>> getList(String spliterCode) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String sql;

        // spliterCode must be non-null. Trimming first sends an all-blank filter down the
        // unfiltered branch.
        spliterCode = spliterCode.trim();

        if (TextUtils.isEmpty(spliterCode)) {
            // The fifth column builds the display label, e.g. name "Li" and code "001" give
            // "Li(001)". The LEFT JOIN keeps people whose department is missing from Department,
            // and their depName is then null.
            sql = "SELECT distinct a.sPersonName ,a.sPersonCode ,a.sPersonPY , b.sDepName, a.sPersonName || '(' || a.sPersonCode || ')' FROM Person a LEFT JOIN Department b ON a.sDepCode=b.sDepCode  ";
            // Without a filter, only rows with sClassCode below 4 are returned, capped at 50.
            sql += "WHERE sClassCode < 4 limit 50 ";
        } else {
            sql = "SELECT distinct a.sPersonName ,a.sPersonCode ,a.sPersonPY , b.sDepName, a.sPersonName || '(' || a.sPersonCode || ')' FROM Person a LEFT JOIN Department b ON a.sDepCode=b.sDepCode  ";
            // With a filter, the pattern is tried against pinyin, code and name. No row limit
            // applies, and the class check excludes '05' rather than applying the numeric bound.
            sql += " WHERE (a.sPersonPY LIKE ? OR a.sPersonCode LIKE ? OR a.sPersonName LIKE ?) AND (sClassCode <> '05' OR sClassCode ISNULL)";
        }
        Cursor cur;
        if (TextUtils.isEmpty(spliterCode))
            cur = dbHlp.query(sql);
        else
            cur = dbHlp.query(sql, new String[]{"%" + spliterCode + "%", "%" + spliterCode + "%", "%" + spliterCode + "%"});
        try {
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    Map<String, String> item = new HashMap<String, String>();
                    // Callers read the rows by these map keys; "text" carries the name(code)
                    // label.
                    item.put("personName", cur.getString(0));
                    item.put("personCode", cur.getString(1));
                    item.put("sPersonPY", cur.getString(2));
                    item.put("depName", cur.getString(3));
                    item.put("text", cur.getString(4));
                    list.add(item);
                }
                cur.close();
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
     * 获取部门编号下的离职人员人员编号
     *
     * @param deptCode String
     * @return List<String>
     */
    public List<String> getOffDeptPersonList(String deptCode) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        // The same prefix match as getDeptPersonList, but it keeps only class code '5'. Together
        // the two methods split every matching row between them.
        String sql = "SELECT  sPersonCode  FROM Person WHERE sDepCode LIKE ? AND sClassCode ='5'";
        Cursor cur = dbHlp.query(sql, new String[]{deptCode + "%"});
        List<String> personList = new ArrayList<String>();
        try {
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    personList.add(cur.getString(0));
                }
                cur.close();
            }
        } catch (Exception ex) {
            NDLog.e(TAG, "[getDeptPersonList]:" + ex.getStackTrace().toString());
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return personList;
    }

    public int getPersonCount() {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        int count = 0;
        Cursor cur = null;
        try {
            // count(*) always yields a single row; the long value is narrowed to int.
            cur = dbHlp.query("select count(*) from Person ");
            cur.moveToFirst();
            if (cur != null && cur.getCount() > 0) {
                count = (int) cur.getLong(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return count;
    }

    /**
     * 在Person的表中找到personCode对应的personName
     *
     * @param personCode String
     * @return String
     */
    public String getsPersonName(String personCode) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        String sql = "SELECT sPersonName from Person WHERE sPersonCode=?";
        Cursor cur = null;
        String name = "";
        try {
            cur = dbHlp.query(sql, new String[]{String.valueOf(personCode)});
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    // The last matching row wins; with no match the name stays "".
                    name = cur.getString(0);
                }
                cur.close();
            }
        } catch (Exception ex) {
            NDLog.e(TAG, "[getsPersonName]:" + ex.getStackTrace().toString());
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return name;
    }

    /**
     * 插入单条数据
     */
    public boolean insertPerson(SyncPerson p) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        try {
            ContentValues cv = new ContentValues();
            // Only four columns are written; sClassCode is left unset, so the new row takes that
            // column's default.
            cv.put("sPersonCode", p.getsPersonCode());
            cv.put("sPersonName", p.getsPersonName());
            cv.put("sDepCode", p.getsDepCode());
            cv.put("sPersonPY", p.getsPersonPY());
            long id = dbHlp.insert("Person", null, cv);
            // A zero or negative row id counts as a failed insert.
            if (id <= 0) {
                NDLog.v("syso", "添加失败" + p.getsPersonName());
                return false;
            } else {
                NDLog.v("syso", "成功添加" + p.getsPersonName());
                return true;
            }
        } catch (Exception ex) {
            // The exception is swallowed and the method falls through to return false.
            NDLog.e("syso", "[insertPerson]  出错");
        }
        return false;
    }

    /**
     * 插入同步后的人员列表
     */
    public boolean insertSyncedPeople(List<SyncPerson> p) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        try {
            // 批量插入同步人员
            int size = p.size();
            boolean allOk = true;
            // A failed row clears allOk, but the loop goes on, so the rest of the list is still
            // applied. The result is true only if every row succeeded.
            for (int i = 0; i < size; i++) {
                // Each person costs a separate count query before the insert or update.
                if (!isPersonExist(p.get(i).getsPersonCode())) { // 判断该人员在本地是否已经存在
                    ContentValues cv = new ContentValues();
                    cv.put("sPersonCode", p.get(i).getsPersonCode());
                    cv.put("sPersonName", p.get(i).getsPersonName());
                    cv.put("sDepCode", p.get(i).getsDepCode());
                    cv.put("sPersonPY", p.get(i).getsPersonPY());
                    long id = dbHlp.insert("Person", null, cv);
                    if (id <= 0) {
                        allOk = false;
                        NDLog.v("syso", "添加失败" + p.get(i).getsPersonName());
                    } else {
                        NDLog.v("syso", "成功添加" + p.get(i).getsPersonName());
                    }
                } else { // 已经存在(同工号)，更新其部门
                    NDLog.v("syso", p.get(i).getsPersonName() + "有职位变动，需修改");
                    // Existing people only get their department changed; the synced name and
                    // pinyin are not written.
                    if (!updateSyncedLocalPeople(p.get(i))) {
                        allOk = false;
                    }
                }
            }
            return allOk;
        } catch (Exception ex) {
            // An exception such as a null list stops the remaining rows; rows written before it
            // are not undone here.
            NDLog.e("syso", "[insertSyncedPeople]  出错");
        }
        return false;
    }

    public boolean isPersonExist(String personCode) {
        boolean flag = false;
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        String sql = "select count(*) from Person where sPersonCode=?";
        Cursor cursor = null;
        try {
            cursor = dbHlp.query(sql, new String[]{String.valueOf(personCode)});
            cursor.moveToFirst();
            if ((cursor != null) && (cursor.getCount() > 0)) {
                // The result is true only when the count is exactly 1. Zero rows gives false, and
                // so does a code stored twice.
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
     * 根据人员编号批量修改本地人员的sClassCode
     *
     * @param personCode List<String>
     * @param editClassCode String
     * @return boolean
     */
    public boolean updateSyncedLocalPeople(List<String> personCode, String editClassCode) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        try { // 批量标记本地人员
            int size = personCode.size();
            boolean allOk = true;
            for (int i = 0; i < size; i++) {

                // Values are embedded as SQL literals through sqlEscapeString, which wraps them in
                // single quotes and doubles inner quotes, e.g. O'Neil becomes 'O''Neil'. A null
                // class code becomes the text 'null'.
                boolean success = dbHlp.execSQL("UPDATE  Person  SET sClassCode="
                        + DatabaseUtils.sqlEscapeString(String.valueOf(editClassCode))
                        + " WHERE sPersonCode=" + DatabaseUtils.sqlEscapeString(String.valueOf(personCode.get(i))));

                // One failed update clears allOk but does not stop the loop.
                if (!success) {
                    allOk = false;
                    NDLog.v("syso", "标记失败" + personCode.get(i));
                } else {
                    NDLog.v("syso", "标记成功" + personCode.get(i) + "为" + editClassCode);
                }
            }
            return allOk;
        } catch (Exception ex) {
            NDLog.e("syso", "[delSyncedLocalPeople]  出错");
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * 更新同步的人员信息
     *
     * @param p SyncPerson
     */
    public boolean updateSyncedLocalPeople(SyncPerson p) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        boolean success = false;
        try {
            // Only sDepCode changes; the escaping is the same as in the list overload.
            success = dbHlp.execSQL("UPDATE  Person  SET sDepCode="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(p.getsDepCode()))
                    + " WHERE sPersonCode=" + DatabaseUtils.sqlEscapeString(String.valueOf(p.getsPersonCode())));
            if (success) {
                NDLog.v(TAG, "ERPMobile_DaPerson-updateSyncedLocalPeople-已存在改人员，修改成功");
            } else {
                NDLog.v(TAG, "ERPMobile_DaPerson-updateSyncedLocalPeople-已存在改人员，修改失败");
            }
        } catch (Exception ex) {
            NDLog.e("syso", "[updateSyncedLocalPeople]  出错");
            ex.printStackTrace();
        }

        return success;
    }
}
