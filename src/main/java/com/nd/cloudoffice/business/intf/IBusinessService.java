package com.nd.cloudoffice.business.intf;

import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.InjectTarget;
import com.nd.cloudoffice.business.module.detail.VBusinessOwnerData;
import com.nd.cloudoffice.business.pojo.VAddBusinessResult;
import com.nd.cloudoffice.business.pojo.VBusinessAction;
import com.nd.cloudoffice.business.pojo.VBusinessDetail;
import com.nd.cloudoffice.business.pojo.VBusinessDetailInfo;
import com.nd.cloudoffice.business.pojo.VBusinessLinkman;
import com.nd.cloudoffice.business.pojo.VBusinessWrap;
import com.nd.cloudoffice.business.pojo.VFilter;
import com.nd.cloudoffice.business.pojo.VRequestMessage;
import com.nd.cloudoffice.business.service.BusinessService;

import java.util.List;

/**
 * The annotation names BusinessService as the implementation; the controller's IBusinessService
 * field is marked to be filled through this link.
 */
@InjectTarget(BusinessService.class)
public interface IBusinessService {

    /**
     * 获取新增商机权限
     *
     * @param customId
     *            客户ID
     * @param callback
     *            权限 0表示没有权限，1表示有权限
     */
    void getAddBusinessPrivilege(final long customId, Callback<Integer> callback);

    /**
     * 商机列表
     *
     * @param pageNo
     *            页码
     * @param pageSize
     *            单页大小
     * @param filter
     *            按条件查询
     * @param ownerId
     *            拥有者ID
     * @param maxChgTm
     *            更新时间
     */
    void getBusinessList(int pageNo, int pageSize, List<VFilter> filter, Long ownerId, Integer maxChgTm, Callback<VBusinessWrap> callback);

    /**
     * 商机操作类型
     *
     * @param dataId
     *            商机ID
     * @param statusDataId
     *            商机状态下的操作
     */
    void getBusinessActions(long dataId, Long statusDataId, Callback<List<VBusinessAction>> callback);

    /**
     * 商机详情
     *
     * @param dataId
     *            商机ID
     */
    void getBusinessDetails(long dataId, Callback<VBusinessDetail> callback);

    /**
     * 获取商机相关的个人信息
     *
     * @param pageIndex
     *            :当前页
     * @param pageSize
     *            :当前页能给显示的条数
     * @param dataId
     *            :商机ID
     */
    void getPersonLinks(long dataId, int pageIndex, int pageSize, Callback<List<VBusinessLinkman>> callback);

    /**
     * 商机转移
     *
     * @param customId
     *            需要转移的商机ID
     * @param uid
     *            目标人员的ID
     */
    void transferBusiness(long customId, long uid, Callback<VRequestMessage> callback);

    /**
     * 删除商机
     *
     * @param customId
     *            需要删除的商机ID
     */
    void deleteBusiness(long customId, Callback<VRequestMessage> callback);

    /**
     * 添加商机
     */
    void addBusiness(VBusinessDetailInfo business, Callback<VAddBusinessResult> callback);

    /**
     * 删除商机附件
     */
    void deleteDoc(long docId, Callback<Boolean> callback);

    /**
     * 关注商机
     *
     * @param customId
     *            需要关注的商机ID
     * @param pageType
     *            要关注的状态
     */
    void attentionBusiness(long customId, int pageType, Callback<VRequestMessage> callback);


    /**
     *添加商机相关联系人
     */
    void addLinkmanToBusiness(long customId, long linkManId, Callback<VRequestMessage> callback);

    /**
     * 批量移除商机相关联系人
     */
    void deleteLinkman(long customId, List<Long> nLinkManIdList, Callback<VRequestMessage> callback);

    /**
     * Counterpart of addBusiness for a record that already exists. The controller sends here when
     * bussId is not -1 and treats a null result as a failed save.
     */
    void editBusiness(VBusinessDetailInfo business, Callback<VAddBusinessResult> callback);

    /**
     * Delivers a session string through the callback, with no parameters; nothing shown here
     * checks it for null or empty.
     */
    void getCsSession(Callback<String> callback);

    /**
     * 商机分页获取机会拥有者
     */
    void getOwnerLinks(long dataId, Callback<VBusinessOwnerData> callback);
}
