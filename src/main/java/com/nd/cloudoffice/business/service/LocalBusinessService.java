/*
 * Stands in for the remote business service by building fixed sample records in memory and handing
 * them straight to the callback on the caller's thread. getBusinessList and getBusinessDetails
 * return hand-written businesses, documents, actions, a linkman and permissions.
 * getBusinessActions returns generated actions, and deleteDoc reports success. The aciontId
 * counter is the one piece of state these calls share: getBusinessDetails and getBusinessActions
 * both draw action ids from it, so ids keep rising across calls on one instance. getCsSession is
 * the only method that reaches the real BusinessService.
 */
package com.nd.cloudoffice.business.service;

import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.MLog;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.module.detail.VBusinessOwnerData;
import com.nd.cloudoffice.business.pojo.VAddBusinessResult;
import com.nd.cloudoffice.business.pojo.VBusiness;
import com.nd.cloudoffice.business.pojo.VBusinessAction;
import com.nd.cloudoffice.business.pojo.VBusinessDetail;
import com.nd.cloudoffice.business.pojo.VBusinessDetailInfo;
import com.nd.cloudoffice.business.pojo.VBusinessDoc;
import com.nd.cloudoffice.business.pojo.VBusinessLinkman;
import com.nd.cloudoffice.business.pojo.VBusinessWrap;
import com.nd.cloudoffice.business.pojo.VFilter;
import com.nd.cloudoffice.business.pojo.VPermission;
import com.nd.cloudoffice.business.pojo.VRequestMessage;
import com.nd.cloudoffice.business.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 测试数据接口
 */
public class LocalBusinessService implements IBusinessService {
    /**
     * Next action id to hand out, starting at 1000. Each generated action takes the current value
     * and then advances it. For example, a first getBusinessDetails call uses 1000 to 1004, and a
     * following getBusinessActions call uses 1005 to 1016.
     */
    private long aciontId = 1000;
    @Override
    public void getBusinessList(int lBussType, int sortField, List<VFilter> filters, Long lastStartId, Integer pageSize, Callback<VBusinessWrap> callback) {
        // LinkedHashMap keeps insertion order, so the logged JSON lists lBussType first, then the
        // sort keys, then the filters.
        Map map = new LinkedHashMap();
        map.put("lBussType", lBussType);
        // Sort codes 0, 1 and 2 map to edit time, sales amount and sales stage, with sortType 2, 2
        // and 1 respectively. Any other code adds no sort keys at all.
        if (sortField == 0) {
            map.put("sortField", "dEditTime");
            map.put("sortType", 2);
        } else if (sortField == 1) {
            map.put("sortField", "lSalesAmount");
            map.put("sortType", 2);
        } else if (sortField == 2) {
            map.put("sortField", "lSalesStage");
            map.put("sortType", 1);
        }
        // A null filter list leaves the expression key out instead of writing a null value.
        if (filters != null) {
            map.put("expression", filters);
        }
        // The request map is only logged. The records built below are the same whatever sortField,
        // filters, lastStartId or pageSize hold.
        MLog.i(JsonUtil.toJson(map));
        // Four hand-written records cover sale stages 0 to 3 with short and long names and small
        // to very large amounts. The loop then adds 30 more, giving 34 records on every call.
        List<VBusiness> datas = new ArrayList<>();
        VBusiness data = new VBusiness();
        data.setBusinessName("普华永道律师事务所，大中华超长");
        data.setIsfollow(true);
        data.setOwnerName("好长好长好长");
        // Update and deal times are read from the clock at build time, so all records carry nearly
        // the same current timestamp.
        data.setUpdateTime(new Date().getTime());
        data.setDealTime(new Date().getTime());
        data.setSaleStage(0);
        data.setOwnerId(1l);
        data.setSaleAmount(1000);
        datas.add(data);

        VBusiness data1 = new VBusiness();
        data1.setBusinessName("testfdsf2fdsfa普华永道律师事务所，大中超长超长超长超长超长超长");
        data1.setIsfollow(false);
        data1.setOwnerName("c");
        data1.setUpdateTime(new Date().getTime());
        data1.setDealTime(new Date().getTime());
        data1.setSaleStage(1);
        data1.setOwnerId(2313123);
        data1.setSaleAmount(100000000);
        datas.add(data1);
        VBusiness data2 = new VBusiness();
        data2.setBusinessName("1111111，大中华");
        data2.setIsfollow(false);
        data2.setOwnerName("好长好长");
        data2.setUpdateTime(new Date().getTime());
        data2.setDealTime(new Date().getTime());
        data2.setSaleStage(2);
        data2.setOwnerId(3);
        data2.setSaleAmount(100000000000.00);
        datas.add(data2);

        VBusiness data3 = new VBusiness();
        data3.setBusinessName("f事务所，大中华");
        data3.setIsfollow(true);
        data3.setOwnerName("xxxvvdvSSS");
        data3.setUpdateTime(new Date().getTime());
        data3.setDealTime(new Date().getTime());
        data3.setSaleStage(3);
        data3.setOwnerId(111114l);
        data3.setSaleAmount(100000000000.00);
        datas.add(data3);
        // The 30 generated records differ only in owner name suffix and owner id: i = 0 gives id
        // 11110, and i = 29 gives 11139.
        for (int i = 0; i < 30; i++) {
            VBusiness data4 = new VBusiness();
            data4.setBusinessName("f事务所，大中华");
            data4.setIsfollow(true);
            data4.setOwnerName("xxxvvdv" + i);
            data4.setUpdateTime(new Date().getTime());
            data4.setDealTime(new Date().getTime());
            data4.setSaleStage(3);
            data4.setOwnerId(i + 11110);
            data4.setSaleAmount(100000000000.00);
            datas.add(data4);
        }
        // The result is delivered synchronously, so the callback has run before this method
        // returns.
        VBusinessWrap vw = new VBusinessWrap();
        vw.setvBusinesses(datas);
        callback.onResult(vw);
    }

    @Override
    public void getCsSession(Callback<String> callback) {
        // Session requests go to a fresh BusinessService, so this call behaves like the real
        // service, unlike the sample-data methods here.
        new BusinessService().getCsSession(callback);
    }

    @Override
    public void addBusiness(VBusinessDetailInfo vAddBusiness, Callback<VAddBusinessResult> callback) {

    }

    @Override
    public void editBusiness(VBusinessDetailInfo vAddBusiness, Callback<VAddBusinessResult> callback) {

    }

    @Override
    public void getBusinessDetails(long bussId, Callback<VBusinessDetail> callback) {
        // The detail always holds four documents, eight actions, one linkman and a permission
        // object, whatever bussId is.
        VBusinessDetail vBusinessDetail = new VBusinessDetail();
        List<VBusinessDoc> datas = new ArrayList<>();
        VBusinessDoc data = new VBusinessDoc();

        data.setDocName("公出文档.doc");
        data.setOwnerName("小明");
        data.setDocTimeFormat("12-20 11:20");
        data.setDocUri("http://error");
        datas.add(data);
        VBusinessDoc data1 = new VBusinessDoc();
        data1.setDocName("公出文档2.doc");
        data1.setOwnerName("小东");
        data1.setDocTimeFormat("11-20 11:20");
        data1.setDocUri("http://files.example/v0.1/download?dentryId=9763d210-0737-4046-8ba8-82c3b723e850&path=/dev_content_cocs3/crm/商机相关api(5).docx");
        datas.add(data1);
        VBusinessDoc data2 = new VBusinessDoc();
        data2.setDocName("公出文档3.doc");
        data2.setOwnerName("小华");
        data2.setDocTimeFormat("10-20 11:20");
        data2.setDocUri("http://files.example/v0.1/download?dentryId=bf76a9cb-4314-4e97-b8c9-962bc54fe941&path=/dev_content_cocs3/ftpweb/upload/news/AngularJS的介绍 (9).pptx");
        datas.add(data2);
        VBusinessDoc data3 = new VBusinessDoc();
        data3.setDocName("公出文档X.doc");
        data3.setOwnerName("小华X");
        data3.setDocTimeFormat("10-20 12:20");
        data3.setDocUri("http://files.example/v0.1/download?dentryId=9763d210-0737-4046-8ba8-82c3b723e850&path=/dev_content_cocs3/crm/商机相关api(5).docx&1=3");
        datas.add(data3);
        vBusinessDetail.setDocs(datas);
        List<VBusinessAction> datas2 = new ArrayList<>();

        // The first three actions get no action id from this code. The third one also gets no
        // action date.
        VBusinessAction data21 = new VBusinessAction();
        data21.setActionDate("今天");
        data21.setImgUri("http://photos.example/officephoto/900267/80");
        data21.setUserName("张三");
        data21.setAction("取消了关注");
        data21.setActionTime("3:06");
        datas2.add(data21);
        VBusinessAction data22 = new VBusinessAction();

        data22.setActionDate("01-30");
        data22.setImgUri("http://photos.example/officephoto/900267/80");
        data22.setUserName("李四");
        data22.setAction("添加\"老王\"为联合跟进人");
        data22.setActionTime("11:20");
        datas2.add(data22);
        VBusinessAction data23 = new VBusinessAction();

        data23.setImgUri("http://photos.example/officephoto/900267/8021212");
        data23.setUserName("小明");
        data23.setAction("创建了商机");
        data23.setActionTime("11:20");
        datas2.add(data23);
        // Each of the five actions takes its id before the counter advances, but its user name is
        // built after. So the action with id 1000 is labelled with 1001.
        for (int i = 0; i < 5; i++) {
            VBusinessAction data24 = new VBusinessAction();
            data24.setActionId(aciontId++);
            data24.setActionDate("今天");
            data24.setUserName("张~" + aciontId);
            data24.setAction("取消了关注");
            data24.setActionTime("3:06");
            datas2.add(data24);
        }
        vBusinessDetail.setActions(datas2);
        List<VBusinessLinkman> vls = new ArrayList<>();
        VBusinessLinkman vl = new VBusinessLinkman();
        vl.setBussId(123);
        vl.setsCustName("123213");
        vl.setLinkId(33333L);
        vl.setsLinkName("ssfsfsf");
        vl.setsOwner("xxxxx");
        vls.add(vl);
        vBusinessDetail.setLinkManList(vls);
        // Only the add-contact, delete-attachment and delete-business permissions are set here,
        // each to true.
        VPermission vp = new VPermission();
        vp.setAddContactPermission(true);
        vp.setDelBusinessAttachFlag(true);
        vp.setDelBusinessPermission(true);
        vBusinessDetail.setVPermission(vp);
        callback.onResult(vBusinessDetail);
    }

    @Override
    public void attentionBusiness(long  bussId, int lOperateType, Callback<VRequestMessage> callback) {

    }

    @Override
    public void getBusinessActions(long bussId, Long lastStartId, Callback<List<VBusinessAction>> callback) {
        List<VBusinessAction> datas2 = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            VBusinessAction data2 = new VBusinessAction();
            data2.setActionId(aciontId++);
            data2.setActionDate("今天");
            data2.setUserName("张三" + aciontId);
            data2.setAction("取消了关注");
            data2.setActionTime("3:06");
            datas2.add(data2);
        }
        callback.onResult(datas2);
    }

    @Override
    public void deleteBusiness(long bussId, Callback<VRequestMessage> callback) {

    }

    @Override
    public void transferBusiness(long bussId, long lOwnerPesonId, Callback<VRequestMessage> callback) {

    }

    @Override
    public void getPersonLinks(long bussId, int pageNum, int pageSize, Callback<List<VBusinessLinkman>> callback) {

    }

    @Override
    public void addLinkmanToBusiness(long bussId, long linkId, Callback<VRequestMessage> callback) {

    }

    @Override
    public void deleteLinkman(long bussId, List<Long> linkIdList, Callback<VRequestMessage> callback) {

    }

    @Override
    public void deleteDoc(long docId, Callback<Boolean> callback) {
        // Reports success at once without touching any stored document.
        callback.onResult(true);
    }

    @Override
    public void getOwnerLinks(long bussId, Callback<VBusinessOwnerData> callback) {

    }

    @Override
    public void getAddBusinessPrivilege(long customId, Callback<Integer> callback) {

    }
}
