/*
 * Static business-layer entry points that pull the user's configuration, often-used people and
 * projects, and base data (people, projects, departments) from the ERP server into the local
 * database, and read them back for the UI. Most methods take the current user code from
 * ErpUserConfig and create a new data-access object for each call. Base-data sync is throttled in
 * three ways: a timestamp kept through BzUserKeyPairConfig limits it to once per seven days, an
 * atomic flag stops overlapping runs, and the class monitor guards the import and the timestamp
 * read and write.
 */
package nd.erp.android.bz;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.app.SysContext;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.da.DaBaseData;
import nd.erp.android.da.DaDepartment;
import nd.erp.android.da.DaOftenPerson;
import nd.erp.android.da.DaOftenProject;
import nd.erp.android.da.DaPerson;
import nd.erp.android.da.DaProject;
import nd.erp.android.da.DaUserConfig;
import nd.erp.android.entity.EnOftenPerson;
import nd.erp.android.entity.EnOftenProject;
import nd.erp.android.entity.EnSyncBaseData;
import nd.erp.android.entity.EnUserConfig;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;

public class BzSysFrame {

    private static final String TAG = BzSysFrame.class.getSimpleName();
    /**
     * Key under which the last successful base-data sync time is stored; it is paired with
     * SYNC_FAKE_USER_ID rather than the current user's code, so there is one entry for it.
     */
    private static final String SYNC_BASE_DATA_KEY = "syncBaseDate";
    private static final String SYNC_FAKE_USER_ID = "100";
    /**
     * True while importBaseDataIfNeed is running; getAndSet lets only one caller through at a
     * time, and the others return false at once instead of waiting.
     */
    private static final AtomicBoolean sSyncing = new AtomicBoolean(false);

    /**
     * 下载用户配置
     */
    public static int setUserConfig() {

        int r = 0;

        DaUserConfig daUc = new DaUserConfig();

        String userCode = ErpUserConfig.getInstance().getUserCode();
        EnUserConfig ucf = daUc.getERPUserConfig(userCode);
        // The fetched config is written locally only when it carries a user ID; otherwise the
        // method returns 0 and the local copy is left as it was.
        if (ucf != null && !TextUtils.isEmpty(ucf.getUserID())) {
            // 获取数据成功
            r = daUc.setUserConfig(ucf);
        }

        return r;
    }

    /**
     * 获取用户配置
     */
    public static EnUserConfig getUserConfig() {
        DaUserConfig daUc = new DaUserConfig();
        String userCode = ErpUserConfig.getInstance().getUserCode();
        return daUc.getUserConfig(userCode);
    }

    public static boolean importOftenPerson() {
        boolean r = false;

        // 再从ERP获取常用联系人数据，保存到本地数据库
        String userCode = ErpUserConfig.getInstance().getUserCode();
        DaOftenPerson daop = new DaOftenPerson();
        List<EnOftenPerson> p = daop.getERPOftenPerson(userCode);
        // A null list leaves local data untouched and returns false; an empty list is still passed
        // to importPersons.
        if (p != null) {
            r = daop.importPersons(userCode, p);
        }

        return r;
    }

    public static void mountOftenPersonNum(String personCode) {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        new DaOftenPerson().mountNum(userCode, personCode);
    }

    public static List<Map<String, String>> getPerson(String deptCode) {
        return new DaPerson().getList(deptCode);
    }

    public static List<Map<String, String>> getOftenPerson() {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        return new DaOftenPerson().getOftenPerson(userCode);
    }

    public static List<Map<String, String>> getOftenProject() {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        return new DaOftenProject().getOftenProject(userCode);
    }

    public static void getOftenOuPerson(Handler handler) {
        new DaOftenPerson().getOftenOuPerson(handler);
    }

    public static boolean importOftenProject() {
        boolean r = false;

        // 再从ERP获取常用项目数据，保存到本地数据库
        String userCode = ErpUserConfig.getInstance().getUserCode();
        DaOftenProject daop = new DaOftenProject();
        List<EnOftenProject> op = daop.getERPOftenProject(userCode);
        if (op != null) {
            r = daop.importProjects(userCode, op);
        }
        return r;
    }

    public static void mountOftenProjectNum(String projectCode) {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        new DaOftenProject().mountNum(userCode, projectCode);
    }

    public static List<Map<String, String>> getProject(String deptCode) {
        return new DaProject().getList(deptCode);
    }

    public static boolean importBaseData() {
        // Holds the class monitor, the same lock used for the sync-time check and write, so no two
        // imports run at once and none overlaps a timestamp read or write.
        synchronized (BzSysFrame.class) {
            boolean r = false;

            String userCode = ErpUserConfig.getInstance().getUserCode();
            DaBaseData daop = new DaBaseData();

            EnSyncBaseData op = daop.getERPBaseData(userCode, null);

            if (op != null) {
                // Import happens only if the server sent at least one of persons, projects or
                // departments; a response with all three null returns false.
                if (op.getPersons() != null || op.getProjects() != null || op.getDepts() != null)
                    r = daop.importBaseData(userCode, op);
            }
            return r;
        }
    }

    /**
     * 上次同步基础数据的时间早于7天前时需要重新同步
     */
    private static boolean needSyncBaseData() {
        synchronized (BzSysFrame.class) {
            // Example: the cutoff is now minus 7 days; a sync stored 8 days ago is before it, so
            // this returns true, while one stored 6 days ago returns false.
            Calendar rightNow = Calendar.getInstance();
            rightNow.add(Calendar.DAY_OF_MONTH, -7);
            Date before = rightNow.getTime();

            // When no time has been stored, the Date(0) default is earlier than any cutoff, so the
            // first check always asks for a sync.
            Date syncBaseDateTime = BzUserKeyPairConfig.getUserKeyPairConfig(SYNC_FAKE_USER_ID,
                    SYNC_BASE_DATA_KEY, new Date(0));
            return syncBaseDateTime.before(before);
        }
    }

    public static boolean importBaseDataIfNeed() {
        boolean r = false;
        // getAndSet(true) both tests and claims the flag, so a concurrent second caller sees true
        // and leaves; each later exit path must reset it to false.
        if (sSyncing.getAndSet(true)) {
            return false;
        }
        if (!needSyncBaseData()) {
            sSyncing.set(false);
            return false;
        }
        try {
            r = importBaseData();

            // The timestamp moves only after a successful import, so a failed or empty sync is
            // retried on the next call instead of waiting seven days.
            if (r) {
                synchronized (BzSysFrame.class) {
                    BzUserKeyPairConfig.setUserKeyPairConfig(SYNC_FAKE_USER_ID, SYNC_BASE_DATA_KEY,
                            new Date());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = false;
        } finally {
            // Reset in finally so an exception in the import cannot leave the flag set and block
            // all future syncs.
            sSyncing.set(false);
        }
        return r;
    }

    public static void asyncImportBaseDataIfNeed() {
        long uid = ErpUserConfig.getInstance().getUcId();
        if (0 == uid) {
            return;
        }

        // Checked on the caller's thread so no task is queued when no sync is due;
        // importBaseDataIfNeed checks again on the pool thread, since another run may have
        // finished meanwhile.
        if (!needSyncBaseData()) {
            return;
        }
        NDApp.threadPool.submit(new Runnable() {

            @Override
            public void run() {
                importBaseDataIfNeed();
            }
        });
    }

    /**
     * 获取部门
     */
    public static List<Map<String, String>> getDepartment(String filter) {
        DaDepartment dd = new DaDepartment();
        return dd.getDeptList(filter);
    }

    public static List<Map<String, String>> getChildDepartment(String personCode) {
        DaDepartment dd = new DaDepartment();
        return dd.getDeptChildList(personCode);
    }

    /**
     * 查询是否休息日
     */
    public static String isHoliday(String date) {
        String holiday = "";
        String url = SysContext.getServerURL("ToDo") + "isHoliday";
        HttpParams params = new HttpParams();
        params.add("date", date);
        try {
            holiday = (String) BizJSONRequest.sendForEntity(url, params, String.class);
        } catch (Exception e) {
            NDLog.e(TAG, "[isHoliday]:" + e.getStackTrace().toString());
            e.printStackTrace();
        }
        return holiday;
    }

    public static String getIsNeedXm() {
        return new DaOftenProject().getIsNeedXm();
    }

    public static void setIsNeedXm() {
        new DaOftenProject().setIsNeedXm();
    }

    public static int getPersonCount() {
        return new DaPerson().getPersonCount();
    }

    public static void syncOftenData() {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        DaOftenPerson daop = new DaOftenPerson();
        // The reply is read as two strings: element 0 holds often-used persons and element 1
        // often-used projects, each as comma-separated code&count pairs.
        List<String> s = daop.getERPOftenData(userCode);
        if (s.size() > 0) {
            String pStr = s.get(0);
            List<EnOftenPerson> nList = new ArrayList<EnOftenPerson>();
            if (!TextUtils.isEmpty(pStr)) {
                // Example: "P01&3,P02&1" becomes two entries, P01 with count 3 and P02 with count
                // 1; a count that is not an integer throws NumberFormatException out of this
                // method.
                String[] pArr = pStr.split("\\,");
                for (int i = 0; i < pArr.length; i++) {
                    String[] pArr2 = pArr[i].split("\\&");
                    EnOftenPerson nEn = new EnOftenPerson();
                    nEn.setsUserID(userCode);
                    nEn.setsPersonCode(pArr2[0]);
                    nEn.setlNum(Integer.parseInt(pArr2[1]));
                    nList.add(nEn);
                }
            }
            daop.importPersons(userCode, nList);
            pStr = s.get(1);
            List<EnOftenProject> rList = new ArrayList<EnOftenProject>();
            if (!TextUtils.isEmpty(pStr)) {
                String[] pArr = pStr.split("\\,");
                for (int i = 0; i < pArr.length; i++) {
                    String[] pArr2 = pArr[i].split("\\&");
                    EnOftenProject rEn = new EnOftenProject();
                    rEn.setsUserID(userCode);
                    rEn.setsXmCode(pArr2[0]);
                    rEn.setlNum(Integer.parseInt(pArr2[1]));
                    rList.add(rEn);
                }
            }
            new DaOftenProject().importProjects(userCode, rList);
        }
    }
}
