/*
 * Records login events in the local UsingLog table and uploads pending entries to the server in
 * batches. addOneTimeLoginInfo builds an EnUsingLog and passes it to DaUsingLog.
 * PostUnLoadListToServer reads up to defaultPageSize pending rows and posts them. On a "1" reply
 * it marks those rows uploaded and then deletes every uploaded row. All state is static, so both
 * methods share one DAO and one table.
 */
package nd.erp.android.bz;

import android.os.Build;

import java.util.Date;
import java.util.List;

import nd.erp.android.app.SysContext;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.da.DaUsingLog;
import nd.erp.android.entity.EnUsingLog;
import nd.erp.android.handler.AuthBiz;
import nd.erp.android.util.net.HttpParams;

public class BzUsingLog {
    private static DaUsingLog usingLogDao = new DaUsingLog();
    /**
     * When true, a successful upload is followed by deleting all rows flagged uploaded, not only
     * the batch just sent.
     */
    private static boolean cleanAfterUpload = true;
    private static int defaultPageSize = 20;

    /**
     * 添加登录信息到数据库
     */
    public static boolean addOneTimeLoginInfo(String versionCode) {
        boolean result = false;
        // Without a non-blank user ID no row is written and the method returns false.
        if (AuthBiz.getUserID()!=null && !AuthBiz.getUserID().trim().equals("")) {
            EnUsingLog info = new EnUsingLog();
            info.setIsUpLoad(false);
            info.setdDate(new Date());
            info.setsVersion(versionCode.trim());
            info.setsSDK(Build.VERSION.RELEASE);
            info.setsUserID(AuthBiz.getUserID());
            info.setlType(1);
            info.setMemo("用户ID：" + AuthBiz.getUserID() + " 登录了");
            result = usingLogDao.addLoginInfo(info);
        }
        return result;
    }

    /**
     * 获取未上传的日志列表 ，有用条数默认为20条
     */
    public static List<EnUsingLog> getUnUploadUsingLogs() {
        return usingLogDao.getUnLoadInfos(defaultPageSize);
    }

    /**
     * 发送日志
     */
    public static boolean PostUnLoadListToServer() {
        String serverURL = SysContext.getServerURL("ToDo") + "PostUsingLogList";
        HttpParams httpParams = new HttpParams();
        httpParams.add("userID", AuthBiz.getUserID());
        // At most 20 rows go per call; any beyond that stay pending for later calls.
        List<EnUsingLog> list = BzUsingLog.getUnUploadUsingLogs();
        boolean result = false;
        if (list != null && list.size() > 0) {
            String resultString = "";
            try {
                // If the send throws, resultString stays empty, the check below fails, and the
                // rows stay pending to be sent again.
                resultString = BizJSONRequest.send(serverURL, httpParams, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultString.trim().equals("1")) {
                result = true;
                usingLogDao.setHasUpload(list);
            }
            //上传成功后，默认清空已传的上传记录
            if (result && cleanAfterUpload) {
                usingLogDao.cleanHasUpLoadData();
            }
        }
        return result;
    }

}
