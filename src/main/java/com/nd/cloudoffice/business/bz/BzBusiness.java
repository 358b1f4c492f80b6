/*
 * Reads business filter options, lists, counts and privileges from the business server with
 * BaseHelper.invoke and fastjson, building each URL by concatenating onto BUSINESS_SERVER_URL
 * rather than through getAPIUrl. Every method follows the same path: it calls invoke with a method
 * string, skips parsing when the reply is null, and parses the JSON through a TypeReference so the
 * generic wrapper type is kept. Most methods return the data only when the wrapper's code equals
 * 1, while getBusList and getSelectBusList return the parsed object without checking any code.
 * Every exception is caught, printed and turned into a null return, so a null result can mean a
 * transport failure, a parse failure or a code other than 1.
 */
package com.nd.cloudoffice.business.bz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nd.cloudoffice.contractmanagement.common.BaseHelper;
import com.nd.cloudoffice.business.common.BusinessConfig;
import com.nd.cloudoffice.business.entity.BusFilterCheck;
import com.nd.cloudoffice.business.entity.BusFilterData;
import com.nd.cloudoffice.business.entity.BusHopperFilterData;
import com.nd.cloudoffice.business.entity.BusTypeCount;
import com.nd.cloudoffice.business.entity.BusinessListResp;
import com.nd.cloudoffice.business.entity.BusinessSelEnt;
import com.nd.cloudoffice.business.entity.TCommBusinessResp;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BzBusiness {
    public BzBusiness() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取通用的商机筛选条件数据
     */
    public static BusFilterData getBusFilterData() {
        // The type segment is fixed at 0 here; BusinessGetBz.getExtraData reaches the same path
        // with a type chosen by the caller.
        String url = BusinessConfig.BUSINESS_SERVER_URL + "/bussinessInfo/getBusDtoSearchData/0";
        try {
            String busFilterResult = BaseHelper.invoke(url, null, "GET");
            if (busFilterResult != null) {
                // The anonymous TypeReference subclass keeps the full generic type,
                // TCommBusinessResp of BusFilterData, so fastjson can build the nested data
                // object; the print in its initializer is guarded by a false condition and never
                // runs.
                TCommBusinessResp<BusFilterData> filterDataTCommBusinessResp = JSON.parseObject(busFilterResult, new TypeReference<TCommBusinessResp<BusFilterData>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }
                });
                // Code 1 is the only value treated as success; any other code falls through to the
                // null return, the same result as a network error.
                if (filterDataTCommBusinessResp != null && filterDataTCommBusinessResp.getCode() == 1) {
                    return filterDataTCommBusinessResp.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取商机漏斗筛选条件
     */
    public static BusHopperFilterData getBusHopperFilterData() {
        // The URL keeps a trailing slash after getBussAnalyseSearch, as it is sent.
        String url = BusinessConfig.BUSINESS_SERVER_URL + "/bussAnalyse/getBussAnalyseSearch/";
        try {
            String busHopperFilterResult = BaseHelper.invoke(url, null, "GET");
            if (busHopperFilterResult != null) {
                TCommBusinessResp<BusHopperFilterData> busHopperFilterDataTCommBusinessResp
                        = JSON.parseObject(busHopperFilterResult, new TypeReference<TCommBusinessResp<BusHopperFilterData>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }
                });
                if (busHopperFilterDataTCommBusinessResp != null && busHopperFilterDataTCommBusinessResp.getCode() == 1) {
                    return busHopperFilterDataTCommBusinessResp.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取商机列表通用查询方法
     */
    public static BusinessListResp getBusList(Map<String,Object> map) {

        String url = BusinessConfig.BUSINESS_SERVER_URL + "/bussinessInfo/getBusDtos";
        try {
            // The filter map is handed to invoke with "POST"; how it is encoded into the request
            // is decided by BaseHelper.
            String getBusListResult = BaseHelper.invoke(url, map, "POST");
            if(getBusListResult != null) {
                BusinessListResp busListResp = JSON.parseObject(getBusListResult, new TypeReference<BusinessListResp>(){
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }
                });
                // There is no code check: the whole response is returned whenever parsing yields
                // an object, so callers must look at its status themselves.
                if(busListResp != null) {
                    return busListResp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取商机权限
     */
    public static String getBusPrivilege(long id) {
        // The numeric id is appended directly as the last path segment, for example id 42 gives
        // getBussPrivilege/42.
        String url = BusinessConfig.BUSINESS_SERVER_URL + "/bussinessInfo/getBussPrivilege/" + id;
        try {
            String priResult = BaseHelper.invoke(url, null, "GET");
            if (priResult != null) {
                TCommBusinessResp<Map<String,String>> busPriResp = JSON.parseObject(priResult, new TypeReference<TCommBusinessResp<Map<String,String>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }
                });
                if (busPriResp != null && busPriResp.getCode() == 1) {
                    // Only the priStr entry of the data map is returned, and a missing key gives
                    // null. If the data map itself is null, the NullPointerException is caught
                    // below and the method returns null.
                    String priStr = busPriResp.getData().get("priStr");
                    return priStr;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取商机各种类型的统计值
     */
    public static BusTypeCount getBusTypeCount() {
        String url = BusinessConfig.BUSINESS_SERVER_URL + "/bussinessInfo/getBusCountForTop";
        try {
            String countResult = BaseHelper.invoke(url, null, "GET");
            if (countResult != null) {
                TCommBusinessResp<BusTypeCount> busTypeCountTCommBusinessResp = JSON.parseObject(countResult, new TypeReference<TCommBusinessResp<BusTypeCount>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }
                });
                if (busTypeCountTCommBusinessResp != null && busTypeCountTCommBusinessResp.getCode() == 1) {
                    // The count object is returned as parsed, with no check of its own fields.
                    BusTypeCount busTypeCount = busTypeCountTCommBusinessResp.getData();
                    return busTypeCount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 过滤已经被删除的部门和成员
     */
    public static BusFilterCheck getDeletedDepOrPerson(String deptList, String personList) {
        String url = BusinessConfig.BUSINESS_SERVER_URL + "/bussAnalyse/checkDepOrPerson/";
        try {
            // The two id strings are sent under deptIds and personIds, the same keys
            // BusinessPostBz.getBussFunnel puts in its body.
            Map<String, Object> params = new HashMap<>();
            params.put("deptIds", deptList);
            params.put("personIds", personList);
            String result = BaseHelper.invoke(url, params, "POST");
            if (result != null) {
                TCommBusinessResp<BusFilterCheck> filterCheckTCommBusinessResp
                        = JSON.parseObject(result, new TypeReference<TCommBusinessResp<BusFilterCheck>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }
                });
                if (filterCheckTCommBusinessResp != null && filterCheckTCommBusinessResp.getCode() == 1) {
                    return filterCheckTCommBusinessResp.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取商机列表
     * @param map
     */
    public static TCommBusinessResp<List<BusinessSelEnt>> getSelectBusList(Map<String, Object> map) {
        // The select list is served under the contractInfo prefix, not bussinessInfo.
        String url = BusinessConfig.BUSINESS_SERVER_URL + "/contractInfo/getSelectBuss";
        try {
            String getSelectBusResult = BaseHelper.invoke(url, map, "POST");
            if (getSelectBusResult != null) {
                TCommBusinessResp<List<BusinessSelEnt>> busListResp = JSON.parseObject(getSelectBusResult, new TypeReference<TCommBusinessResp<List<BusinessSelEnt>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }
                });
                // The wrapper is returned with its code, not unwrapped, so a reply whose code is
                // not 1 still reaches the caller instead of becoming null.
                if (busListResp != null) {
                    return busListResp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
