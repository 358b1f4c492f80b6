/*
 * Sends business-opportunity requests to the server through the shared BaseRequest instance and
 * turns the JSON replies into model objects for the caller. Each method builds its request in one
 * of two ways: it fills placeholders in or appends query parameters to a URL from HttpConfig, or
 * it builds a body map. It then parses the reply with JsonUtil and fills the target model with
 * InjectionWrapperUtil. The result goes back through Callback.onResult. Failed requests and
 * replies that are not JSON give null, except in getAddBusinessPrivilege, whose failure path gives
 * 1. The class keeps no state between calls.
 */
package com.nd.cloudoffice.business.service;

import android.text.TextUtils;

import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.base.BaseRequest;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.MLog;
import com.nd.cloudoffice.business.base.core.net.RequestCallback;
import com.nd.cloudoffice.business.conf.HttpConfig;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.module.detail.VBusinessOwnerData;
import com.nd.cloudoffice.business.pojo.VAddBusinessResult;
import com.nd.cloudoffice.business.pojo.VBusiness;
import com.nd.cloudoffice.business.pojo.VBusinessAction;
import com.nd.cloudoffice.business.pojo.VBusinessDetail;
import com.nd.cloudoffice.business.pojo.VBusinessDetailInfo;
import com.nd.cloudoffice.business.pojo.VBusinessLinkman;
import com.nd.cloudoffice.business.pojo.VBusinessWrap;
import com.nd.cloudoffice.business.pojo.VFilter;
import com.nd.cloudoffice.business.pojo.VRequestMessage;
import com.nd.cloudoffice.business.utils.InjectionWrapperUtil;
import com.nd.cloudoffice.business.utils.JsonUtil;
import com.nd.cloudoffice.business.utils.MUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so calls share nothing and one instance can serve any number of callers.
 */
public class BusinessService implements IBusinessService {


    @Override
    public void getBusinessList(int lBussType, int sortField, List<VFilter> filters, Long lastStartId, Integer pageSize, Callback<VBusinessWrap> callback) {
        String url = HttpConfig.URL_POST_BUSINESS_LIST;
        // Stays 2 for a first-page request; it changes only when a startId is sent, as the next
        // branch shows.
        int cacheType = 2;
        // A LinkedHashMap makes the JSON body list its keys in the order they are put here.
        Map<String, Object> map = new LinkedHashMap<>();
        // A null pageSize leaves the key out of the body entirely rather than sending null.
        if (pageSize != null) {
            map.put("pageSize", pageSize);
        }
        // Null or 0 means the first page, with no startId. For example, lastStartId 120 sends
        // startId 120 and picks cacheType 0 when the device is online and 1 when it is offline.
        if (lastStartId != null && lastStartId != 0) {
            map.put("startId", lastStartId);
            if (MUtil.isOnline(MEApplication.getContext())) {
                cacheType = 0;
            } else {
                cacheType = 1;
            }
        }
        // Type 5 sends no lBussType key at all, while any other value is sent unchanged.
        if (lBussType != 5) {
            map.put("lBussType", lBussType);
        }
        // sortField 0 sorts on dEditTime and 1 on lSalesAmount, both with sortType 2. Value 2
        // sorts on lSalesStage with sortType 1. Any other value adds no sort keys.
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
        if (filters != null) {
            map.put("expression", filters);
        }
        // Unlike the other POST methods, this one sends the body as a JSON string, which carries
        // the filter list as nested objects.
        BaseRequest.getDefaultInstance().post(url, JsonUtil.toJson(map), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // If data is null, toString throws here and the outer catch delivers null.
                    if (JsonUtil.isJson(data.toString())) {
                        Map<String, Object> map1 = JsonUtil.fromJson(data.toString(), Map.class);
                        // The reply must be an object whose "data" key holds a list of maps, and
                        // each map becomes one VBusiness.
                        List<Map<String, Object>> dataMaps = (List<Map<String, Object>>) map1.get("data");
                        List<VBusiness> datas = InjectionWrapperUtil.injectMaps(dataMaps, VBusiness.class);
                        VBusinessWrap vw = new VBusinessWrap();
                        vw.setvBusinesses(datas);
                        // Owners are optional. A missing or non-map "analisis" entry throws, the
                        // exception is logged, and the wrap is still delivered without owners.
                        try {
                            vw.setOwners((List) ((Map<Object, Object>) map1.get("analisis")).get("ownerList"));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        callback.onResult(vw);
                    } else {
                        callback.onResult(null);
                    }
                } catch (Exception e) {
                    callback.onResult(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                // Logs the failure code and message, then reports null so the caller can still end
                // its loading state.
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        }, cacheType);

    }

    @Override
    public void addBusiness(VBusinessDetailInfo vAddBusiness, final Callback<VAddBusinessResult> callback) {
        String url = HttpConfig.URL_POST_ADD_BUSINESS;
        // Every value is sent as a string. sBussName goes in as returned, while the other fields
        // pass through String.valueOf, so a null object becomes the text "null".
        Map<String, String> map = new HashMap<String, String>();
        map.put("sBussName", vAddBusiness.getsBussName());
        map.put("customId", String.valueOf(vAddBusiness.getCustomId()));
        map.put("sCustomName", String.valueOf(vAddBusiness.getsCustomName()));
        map.put("lSalesStage", String.valueOf(vAddBusiness.getlSalesStage()));
        if (!TextUtils.isEmpty(String.valueOf(vAddBusiness.getlChanceType()))) {
            map.put("lChanceType", String.valueOf(vAddBusiness.getlChanceType()));
        }
        if (!TextUtils.isEmpty(String.valueOf(vAddBusiness.getlBussSource()))) {
            map.put("lBussSource", String.valueOf(vAddBusiness.getlBussSource()));
        }
        map.put("lSalesAmount", String.valueOf(vAddBusiness.getlSalesAmount()));
        map.put("dFinishDate", String.valueOf(vAddBusiness.getdFinishDate()));
        // The remark is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(vAddBusiness.getsRemark())) {
            map.put("sRemark", vAddBusiness.getsRemark());
        }
        MLog.i("mapddddddddddd" + map);
        // Posts the form map with trailing argument 0, the value used by every write in this class
        // that passes one.
        BaseRequest.getDefaultInstance().post(url, map, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // A JSON reply is mapped onto VAddBusinessResult. A null or non-JSON reply gives
                // null.
                if (data != null && JsonUtil.isJson(data.toString())) {
                    Map<String, Object> map = JsonUtil.fromJson(data.toString(), Map.class);
                    VAddBusinessResult vm = InjectionWrapperUtil.injectMap(map, VAddBusinessResult.class);
                    callback.onResult(vm);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        }, 0);
    }

    @Override
    public void editBusiness(VBusinessDetailInfo vAddBusiness, final Callback<VAddBusinessResult> callback) {
        String url = HttpConfig.URL_POST_EDIT_BUSINESS;
        // Builds the same body as addBusiness with bussId added, so both methods send identical
        // field names and conversions.
        Map<String, String> map = new HashMap<String, String>();
        map.put("bussId", String.valueOf(vAddBusiness.getBussId()));
        map.put("sBussName", vAddBusiness.getsBussName());
        map.put("customId", String.valueOf(vAddBusiness.getCustomId()));
        map.put("sCustomName", String.valueOf(vAddBusiness.getsCustomName()));
        map.put("lSalesStage", String.valueOf(vAddBusiness.getlSalesStage()));
        if (!TextUtils.isEmpty(String.valueOf(vAddBusiness.getlChanceType()))) {
            map.put("lChanceType", String.valueOf(vAddBusiness.getlChanceType()));
        }
        if (!TextUtils.isEmpty(String.valueOf(vAddBusiness.getlBussSource()))) {
            map.put("lBussSource", String.valueOf(vAddBusiness.getlBussSource()));
        }
        map.put("lSalesAmount", String.valueOf(vAddBusiness.getlSalesAmount()));
        map.put("dFinishDate", String.valueOf(vAddBusiness.getdFinishDate()));
        if (!TextUtils.isEmpty(vAddBusiness.getsRemark())) {
            map.put("sRemark", vAddBusiness.getsRemark());
        }
        // Uses the same trailing 0 and the same reply handling as addBusiness.
        BaseRequest.getDefaultInstance().post(url, map, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && JsonUtil.isJson(data.toString())) {
                    Map<String, Object> map = JsonUtil.fromJson(data.toString(), Map.class);
                    VAddBusinessResult vm = InjectionWrapperUtil.injectMap(map, VAddBusinessResult.class);
                    callback.onResult(vm);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        }, 0);

    }

    @Override
    public void getBusinessDetails(long bussId, Callback<VBusinessDetail> callback) {
        // Fills the :bussId placeholder, so bussId 42 turns ":bussId" in the template into "42".
        String url = HttpConfig.URL_GET_BUSINESS_DETAILS.replace(":bussId", String.valueOf(bussId));
        BaseRequest.getDefaultInstance().get(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && JsonUtil.isJson(data.toString())) {
                    Map<String, Object> map = JsonUtil.fromJson(data.toString(), Map.class);
                    // Logs the attachment list as JSON before the whole reply map is turned into
                    // VBusinessDetail.
                    MLog.i(JsonUtil.toJson(map.get("attachList")));
                    VBusinessDetail vm = InjectionWrapperUtil.injectMap(map, VBusinessDetail.class);
                    callback.onResult(vm);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        }, 2);
    }

    @Override
    public void attentionBusiness(long bussId, int lOperateType, final Callback<VRequestMessage> callback) {
        String url = HttpConfig.URL_POST_ATTENTION_BUSINESS;
        Map<String, String> map = new HashMap<String, String>();
        // Both values go into the form as strings. lOperateType is passed through unchanged and
        // chooses the operation on the server side.
        map.put("bussId", String.valueOf(bussId));
        map.put("lOperateType", String.valueOf(lOperateType));
        BaseRequest.getDefaultInstance().post(url, map, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && JsonUtil.isJson(data.toString())) {
                    Map<String, Object> map = JsonUtil.fromJson(data.toString(), Map.class);
                    VRequestMessage vm = InjectionWrapperUtil.injectMap(map, VRequestMessage.class);
                    callback.onResult(vm);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        }, 0);
    }

    @Override
    public void getBusinessActions(long bussId, Long lastStartId, final Callback<List<VBusinessAction>> callback) {
        // The page size is fixed at 15 by filling the :pageSize placeholder, so callers cannot
        // change it.
        String url = HttpConfig.URL_GET_BUSINESS_ACTIONS.replace(":bussId", String.valueOf(bussId)).replace(":pageSize", String.valueOf(15));
        // Later pages append startId after the filled template. Null or 0 asks for the first page,
        // as in getBusinessList.
        if (lastStartId != null && lastStartId != 0l) {
            url += "&startId=" + lastStartId;
        }
        BaseRequest.getDefaultInstance().get(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && JsonUtil.isJson(data.toString())) {
                    // The reply is a bare JSON array, not an object with a "data" key, so it is
                    // parsed straight to a list.
                    List<Map<String, Object>> dataMaps = JsonUtil.fromJson(data.toString(), List.class);
                    List<VBusinessAction> datas = InjectionWrapperUtil.injectMaps(dataMaps, VBusinessAction.class);
                    callback.onResult(datas);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        }, MUtil.isOnline(MEApplication.getContext()) ? 0 : 1);

    }

    @Override
    public void deleteBusiness(long bussId, final Callback<VRequestMessage> callback) {
        String url = HttpConfig.URL_DELETE_DEL_BUSINESS.replace(":bussId", String.valueOf(bussId));
        // The delete call takes no trailing number, unlike the get and post calls here.
        BaseRequest.getDefaultInstance().delete(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && JsonUtil.isJson(data.toString())) {
                    Map<String, Object> map = JsonUtil.fromJson(data.toString(), Map.class);
                    VRequestMessage vm = InjectionWrapperUtil.injectMap(map, VRequestMessage.class);
                    callback.onResult(vm);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        });
    }

    @Override
    public void transferBusiness(long bussId, long lOwnerPesonId, final Callback<VRequestMessage> callback) {
        String url = HttpConfig.URL_POST_TRANSFER_BUSINESS;
        Map<String, String> map = new HashMap<String, String>();
        map.put("bussId", String.valueOf(bussId));
        // The key lOwnerPesonId is spelled as the server field name in this code and must stay
        // unchanged.
        map.put("lOwnerPesonId", String.valueOf(lOwnerPesonId));
        BaseRequest.getDefaultInstance().post(url, map, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && JsonUtil.isJson(data.toString())) {
                    Map<String, Object> map = JsonUtil.fromJson(data.toString(), Map.class);
                    VRequestMessage vm = InjectionWrapperUtil.injectMap(map, VRequestMessage.class);
                    callback.onResult(vm);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        }, 0);
    }

    @Override
    public void getPersonLinks(long bussId, int pageNum, int pageSize, final Callback<List<VBusinessLinkman>> callback) {
        String url = HttpConfig.URL_GET_BUSINESS_LINKMAN.replace(":bussId", String.valueOf(bussId));
        // -1 means leave the parameter out. For example, pageNum 2 with pageSize -1 appends only
        // "&pageNum=2".
        if (pageNum != -1) {
            url += "&pageNum=" + String.valueOf(pageNum);
        }
        if (pageSize != -1) {
            url += "&pageSize=" + String.valueOf(pageSize);
        }
        BaseRequest.getDefaultInstance().get(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && JsonUtil.isJson(data.toString())) {
                    List<Map<String, Object>> dataMaps = JsonUtil.fromJson(data.toString(), List.class);
                    List<VBusinessLinkman> datas = InjectionWrapperUtil.injectMaps(dataMaps, VBusinessLinkman.class);
                    callback.onResult(datas);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        }, 2);
    }

    @Override
    public void addLinkmanToBusiness(long bussId, long linkId, final Callback<VRequestMessage> callback) {
        String url = HttpConfig.URL_POST_ADD_LINKMAN;
        Map<String, String> map = new HashMap<String, String>();
        // Both ids go in as strings, and the reply is turned into VRequestMessage like the other
        // write operations.
        map.put("bussId", String.valueOf(bussId));
        map.put("linkId", String.valueOf(linkId));
        BaseRequest.getDefaultInstance().post(url, map, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && JsonUtil.isJson(data.toString())) {
                    Map<String, Object> map = JsonUtil.fromJson(data.toString(), Map.class);
                    VRequestMessage vm = InjectionWrapperUtil.injectMap(map, VRequestMessage.class);
                    callback.onResult(vm);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        }, 0);
    }

    @Override
    public void deleteLinkman(long bussId, List<Long> linkIdList, final Callback<VRequestMessage> callback) {
        String url = HttpConfig.URL_DELETE_DEL_LINKMAN.replace(":bussId", String.valueOf(bussId));
        // Each id is put in the URL as its own linkIdList value.
        for (Long linkId : linkIdList) {
            // Ids [3, 7] give "&linkIdList=3&linkIdList=7". An empty list adds no parameters.
            url += "&linkIdList=" + String.valueOf(linkId);
        }
        BaseRequest.getDefaultInstance().delete(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && JsonUtil.isJson(data.toString())) {
                    Map<String, Object> map = JsonUtil.fromJson(data.toString(), Map.class);
                    VRequestMessage vm = InjectionWrapperUtil.injectMap(map, VRequestMessage.class);
                    // Requires a success count of at least 1. Otherwise null is delivered, so
                    // callers see the same null for zero deletions and for request failures.
                    if (vm.getSuccess() >= 1) {
                        callback.onResult(vm);
                    } else {
                        callback.onResult(null);
                    }
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        });
    }

    @Override
    public void deleteDoc(long docId, final Callback<Boolean> callback) {
        // The single document id is added as the attachIdList query parameter, starting the query
        // with "?".
        String url = HttpConfig.URL_DEL_DOC + "?attachIdList=" + docId;
        BaseRequest.getDefaultInstance().delete(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && JsonUtil.isJson(data.toString())) {
                    Map<String, Object> map = JsonUtil.fromJson(data.toString(), Map.class);
                    // The cast requires "success" to arrive as a Double. A value of 1 gives true
                    // and any other number gives false.
                    if ((Double) map.get("success") == 1) {
                        callback.onResult(true);
                    } else {
                        callback.onResult(false);
                    }
                } else {
                    // Callers get three outcomes: true, false, or null for a reply that is not
                    // JSON or a failed request.
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        });
    }

    @Override
    public void getOwnerLinks(long bussId, final Callback<VBusinessOwnerData> callback) {
        // Fills :bussId, and the reply object is turned into VBusinessOwnerData, which lives in
        // the detail module rather than pojo.
        String url = HttpConfig.URL_GET_OWNER_LINKMAN.replace(":bussId", String.valueOf(bussId));
        BaseRequest.getDefaultInstance().get(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && JsonUtil.isJson(data.toString())) {
                    Map<String, Object> map = JsonUtil.fromJson(data.toString(), Map.class);
                    VBusinessOwnerData vm = InjectionWrapperUtil.injectMap(map, VBusinessOwnerData.class);
                    callback.onResult(vm);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                callback.onResult(null);
            }
        }, 2);
    }

    @Override
    public void getCsSession(final Callback<String> callback) {
        // When offline, null is delivered at once and no request is made.
        if (!MUtil.isOnline(MEApplication.getContext())) {
            callback.onResult(null);
        } else {

            String url = HttpConfig.URL_GET_CS_SESSION;
            BaseRequest.getDefaultInstance().get(url, new RequestCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null && JsonUtil.isJson(data.toString())) {
                        Map<String, Object> map = JsonUtil.fromJson(data.toString(), Map.class);
                        String session = null;
                        // A "session" value that is not a String throws ClassCastException, which
                        // is caught and logged, so null is delivered.
                        try {
                            session = (String) map.get("session");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onResult(session);
                    } else {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    MLog.e("code:%s,message:%s", code, message);
                    callback.onResult(null);
                }
            }, 0);

        }
    }

    @Override
    public void getAddBusinessPrivilege(long customId, final Callback<Integer> callback) {
        // Fills :customId with the customer whose add permission is being checked.
        String url = HttpConfig.URL_GET_PRIVILEGE.replace(":customId", String.valueOf(customId));

        BaseRequest.getDefaultInstance().get(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && JsonUtil.isJson(data.toString())) {
                    try {
                        // The whole reply body is parsed as an integer, so a reply of "3" gives 3.
                        // A JSON object or array fails to parse and gives null.
                        Integer pr = Integer.valueOf(data.toString());
                        callback.onResult(pr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(null);
                    }
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e("code:%s,message:%s", code, message);
                // Failure delivers 1 instead of null, so callers get a number even when the
                // request fails.
                callback.onResult(1);
            }
        }, 0);
    }
}
