/*
 * Combines local person lookups through DaPerson with searches of the server's AsyncTask service.
 * selectPersonByStr turns the server's JSON rows into string maps for display.
 * syncPersonInSameDept fetches the current user's colleagues and compares their codes with the
 * people stored locally for the user's department. It inserts new people and updates those found
 * in the list getOffDeptPersonList returns with flag "". Local people the server no longer lists
 * are updated with flag "5".
 */
package nd.erp.android.bz;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.SysContext;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.da.DaPerson;
import nd.erp.android.entity.SyncPerson;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.StrHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class BzPeople {
    private static DaPerson dal = new DaPerson();

    /**
     * Uses its own DaPerson rather than the shared one; a person whose code is absent is inserted,
     * otherwise the stored row is updated.
     */
    public static boolean checkAndInsertIntoPerson(SyncPerson p_Person) {
        DaPerson dal = new DaPerson();
        if (!dal.isPersonExist(p_Person.getsPersonCode())) {
            return dal.insertPerson(p_Person);
        } else {
            return dal.updateSyncedLocalPeople(p_Person);
        }
    }

    /**
     * Two codes count as the same department when DaPerson returns equal department codes for
     * them.
     */
    public static boolean checkInSameDept(String str1, String str2) {
        String depCode1 = dal.getDeptCode(str1);
        String depCode2 = dal.getDeptCode(str2);
        return depCode1.equals(depCode2);
    }

    public static String getsPersonName(String sPersonCode) {
        return dal.getsPersonName(sPersonCode);
    }

    @SuppressLint("ParserError")
    public static List<Map<String, String>> selectPersonByStr(String selectStr) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        HttpParams data = new HttpParams();
        data.add("selectStr", selectStr);
        // Any failure in the request, in the JSON or from a missing key is printed and swallowed;
        // the list then holds only the rows parsed before it, possibly none.
        try {
            String serverUrl = SysContext.getServerURL("AsyncTask") + "selectPersonByStr";
            String person_json = BizJSONRequest.send(serverUrl, data);
            JSONArray person_json_array = new JSONArray(person_json);
            for (int i = 0, n = person_json_array.length(); i < n; i++) {
                JSONObject json = person_json_array.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                map.put("personName", json.getString("sPersonName"));
                map.put("personCode", json.getString("sPersonCode"));
                map.put("depCode", json.getString("sDepCode"));
                map.put("sPersonPY", StrHelper.getPYHeader(json.getString("sPersonName")));
                map.put("depName", json.getString("sDepName"));
                map.put("sFDepCode", json.getString("sFDepCode"));
                map.put("lDepGrade", json.getString("lDepGrade"));
                // Display label is the name followed by the code in parentheses, e.g. A and 007
                // give A(007).
                map.put("text", json.getString("sPersonName") + "(" + json.getString("sPersonCode") + ")");
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @SuppressLint("ParserError")
    public static boolean syncPersonInSameDept() {
        try {
            String people_json = "";
            HttpParams data = new HttpParams();
            data.add("sPersonCode", ErpUserConfig.getInstance().getUserCode());
            String serverUrl = SysContext.getServerURL("AsyncTask") + "findPersonInSameDept";
            people_json = BizJSONRequest.send(serverUrl, data);
            // Drops the first and last character of the response, so the JSON array must arrive
            // wrapped in one extra character on each side. An empty response makes substring
            // throw, and the method returns false.
            people_json = people_json.substring(1, people_json.length() - 1);
            JSONArray people_json_array = new JSONArray(people_json);
            List<SyncPerson> syncedPeople = new ArrayList<SyncPerson>();
            SyncPerson p_tmp;
            JSONObject json;
            for (int i = 0, n = people_json_array.length(); i < n; i++) {
                p_tmp = new SyncPerson();
                json = people_json_array.getJSONObject(i);
                p_tmp.setsPersonCode(json.getString("sPersonCode"));
                p_tmp.setsPersonName(json.getString("sPersonName"));
                p_tmp.setsDepCode(json.getString("sDepCode"));
                p_tmp.setsPersonPY(StrHelper.getPYHeader(json.getString("sPersonName")));
                syncedPeople.add(p_tmp);
            }
            // An empty server list returns true before any local row is changed.
            if (syncedPeople.size() == 0) {
                return true;
            }
            String sUserUCDept = String.valueOf(ErpUserConfig.getInstance().getUcDepartmentId());
            // The department code is the UC department id without its last two digits, e.g. 12345
            // gives 123; a one-digit id throws and the method returns false.
            String sDepCode = sUserUCDept.substring(0, sUserUCDept.length() - 2);
            List<String> localPeopleInDept = dal.getDeptPersonList(sDepCode);
            List<String> localPeopleNotInDept = new ArrayList<String>(localPeopleInDept);
            List<SyncPerson> syncedPeopleNotLocal = new ArrayList<SyncPerson>(syncedPeople);
            // Every code found on both sides is removed from both difference lists, leaving server
            // people not stored locally and local people the server did not return. A code listed
            // twice locally makes the second removal look up index -1 and throw, giving false.
            for (int i = 0, n = localPeopleInDept.size(); i < n; i++) {
                for (int j = 0, n1 = syncedPeople.size(); j < n1; j++) {
                    if (localPeopleInDept.get(i).equals(syncedPeople.get(j).getsPersonCode())) {
                        syncedPeopleNotLocal.remove(syncedPeopleNotLocal.indexOf(syncedPeople.get(j)));
                        localPeopleNotInDept.remove(localPeopleNotInDept.indexOf(localPeopleInDept.get(i)));
                    }
                }
            }
            List<String> offDeptPeopleList = dal.getOffDeptPersonList(sDepCode);
            if (syncedPeopleNotLocal.size() > 0 && offDeptPeopleList.size() > 0) {
                List<SyncPerson> syncedPeopleNewComing = new ArrayList<SyncPerson>(syncedPeopleNotLocal);
                List<String> newComingPeopleInLocal = new ArrayList<String>();
                // Server people whose codes appear in the list getOffDeptPersonList returns are
                // moved out of the insert list and collected to be updated instead.
                for (int i = 0; i < offDeptPeopleList.size(); ++i) {
                    for (int j = 0; j < syncedPeopleNotLocal.size(); ++j) {
                        if (syncedPeopleNotLocal.get(j).getsPersonCode().equals(offDeptPeopleList.get(i))) {
                            syncedPeopleNewComing.remove(syncedPeopleNewComing.indexOf(syncedPeopleNotLocal.get(j)));
                            newComingPeopleInLocal.add(offDeptPeopleList.get(i));
                        }
                    }
                }
                syncedPeopleNotLocal = new ArrayList<SyncPerson>(syncedPeopleNewComing);
                if (!(newComingPeopleInLocal.size() > 0)) {
                } else {
                    if (dal.updateSyncedLocalPeople(newComingPeopleInLocal, "")) {
                    } else {
                    }
                }
            }
            // Nothing differs, so no write is made.
            if (syncedPeopleNotLocal.size() <= 0 && localPeopleNotInDept.size() <= 0) {
                return true;
            }
            // The boolean results of these inserts and updates are ignored; once no exception is
            // thrown the method returns true.
            if (syncedPeopleNotLocal.size() > 0) {
                if (dal.insertSyncedPeople(syncedPeopleNotLocal)) {
                } else {
                }
            }
            if (localPeopleNotInDept.size() > 0) {
                if (dal.updateSyncedLocalPeople(localPeopleNotInDept, "5")) {
                } else {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
