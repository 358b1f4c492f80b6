/*
 * Bridges a named list data provider to JavaScript as sdp.listDataProvider. setConstructParam
 * looks the provider up once per instance, and the JS methods fail or return defaults until that
 * lookup succeeds. query parses a where string, page and size; queryCore then queries the
 * provider, sends the rows as one JSON array through notify, and records paging state in
 * queryParam so nextPage can repeat the query one page further on. addObserver and removeObserver
 * share mObserverMap, keyed by random UUIDs under lock, so JS can later detach an observer by the
 * key it was sent.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataObserver;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsNewInstance;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDataProviderModule implements IJsNewInstance{

    public final static String MODULE_NAME = "sdp.listDataProvider";
    private static final String JSON_WHERE = "where";
    private static final String JSON_PAGE = "page";
    private static final String JSON_SIZE = "size";
    private static final String TAG=ListDataProviderModule.class.getSimpleName();
    /**
     * Marks a page or size that was not given or could not be parsed; it is passed to the provider
     * unchanged and stored as is, never incremented.
     */
    private static final int NULL_VALUE = -2;
    private static final String PROVIDERNAME = "providerName";
    private static final String SIGN_AND="&" ;
    private static final String DEFAULT_RETURN="";
    private static final String SIGN_EQUAL="=";


    /**
     * Paging state of the last successful query: where map, next page and size. It stays empty
     * until queryCore succeeds, which lets nextPage reject calls made before any query.
     */
    private Map<String,Object> queryParam= new HashMap<String,Object>();

    private final Object lock = new Object(); // 用于构造observer时防止线程安全问题
    /**
     * Maps the UUID sent to JS in each change notification to the observer registered under it;
     * entries are added only after the provider accepted the observer.
     */
    private Map<String, IListDataObserver> mObserverMap =  new HashMap<String,IListDataObserver>();

    private ListDataProviderBase listDataProvider=null;

    /**
     * Returns null when the call may proceed, else a standard error string. Both checks run, so
     * when the provider and the parameter are both null the -3 code replaces -1.
     */
    private String checkParam(JSONObject jsonObject){
        String result = null;
        if (listDataProvider == null) {
            Logger.e(TAG,"listDataProvider is null，get fail");
            result = getJsSdkErrorStr(-1);
        }

        if(jsonObject==null){
            Logger.e(TAG,"param is null");
            result = getJsSdkErrorStr(-3);
        }
        return  result;
    }


    private JSONObject  getJsSdkErrorMsg(int errorCode){
        return  JsSdkError.getStdErrMsg(errorCode, MODULE_NAME);
    }

    private String  getJsSdkErrorStr(int errorCode){
        return  JsSdkError.getStdErrMsg(errorCode, MODULE_NAME).toString();
    }

    /**
     * Parses an ampersand-separated key=value string into a map. For "age=15&name=x" it yields
     * {age=15, name=x}; a piece with no '=', such as "a" in "a&b=1", is skipped, and text after a
     * second '=' is dropped. An empty string, or a non-empty one containing neither sign, gives
     * null.
     */
    private Map<String,String> getWhere(String where){
        Map<String,String> params = null;

        if(!TextUtils.isEmpty(where)){
            params=new HashMap<>();

            if(where.contains(SIGN_AND)){
                String [] pararms= where.split(SIGN_AND);
                for(String str :pararms){
                    // The limit -1 keeps a trailing empty value, so "k=" maps k to an empty string
                    // instead of being skipped.
                    String [] subParam= str.split(SIGN_EQUAL, -1);
                    if(subParam.length<2){
                        continue;
                    }
                    params.put(subParam[0],subParam[1]);
                }
            }else if(where.contains(SIGN_EQUAL)){
                String [] subParam= where.split(SIGN_EQUAL, -1);
                // Index 1 always exists here because the string contains '=', so a split with
                // limit -1 yields at least two elements.
                params.put(subParam[0],subParam[1]);
            }else {
                return null;
            }
        }
        return  params ;
    }

    /**
     * Runs one provider query. Rows go out as a single notify carrying a JSON array string,
     * followed by success. It returns false after calling fail when the cursor is null or empty, a
     * row fails JSON conversion, or the provider throws; queryParam is then left as it was. The
     * cursor is closed in finally on every path.
     */
    private boolean  queryCore(INativeContext iNativeContext ,Map<String,String> where,int page,int size){
        ICursor query=null;
        try {
            JSONArray array=new JSONArray();

            query = listDataProvider.query(where, page, size);

            if(query!= null && query.getCount()>0){
                while (query.moveToNext()){
                    Map<String, String> map = query.toMap();
                    try {
                        array.put(JsonUtils.map2jsonObj(map));
                    } catch (Exception e) {
                        Logger.e(TAG, "map cast json fail"+e.getMessage());
                        iNativeContext.fail(getJsSdkErrorMsg(-1));
                        return  false ;
                    }
                }
                Logger.i(TAG,"the count of this query has get  "+query.getCount()+"=-----="+array.toString());
                iNativeContext.notify(array.toString());
                iNativeContext.success(ProtocolUtils.getSuccessMessage(true));

                // Only a non-empty result updates the paging state. Example: page 0 with size 20
                // stores page 1 and size 20, so the next nextPage fetches page 1. A NULL_VALUE
                // page is stored unchanged, so nextPage repeats the same unpaged query.
                queryParam.put(JSON_WHERE,where);
                try {
                    if(page==NULL_VALUE){
                        queryParam.put(JSON_PAGE, NULL_VALUE);
                    }else{
                        queryParam.put(JSON_PAGE,page+1);
                    }
                } catch (NumberFormatException e) {
                    Logger.w(TAG, "Param---page   is unformat, set the default vaule "+e.getMessage());
                }
                if(size == NULL_VALUE){
                    queryParam.put(JSON_SIZE,NULL_VALUE);
                }else{
                    queryParam.put(JSON_SIZE,size);
                }
            }
            else {
                Logger.e(TAG,"the data of this query is empty. where "+where +" page "+page +" size "+size);
                iNativeContext.fail(getJsSdkErrorMsg(-1));
                return false ;
            }
        }catch (Exception e){
            Logger.e(TAG, "query fail "+e.getMessage());
            iNativeContext.fail(getJsSdkErrorMsg(-1));
            return false ;
        }finally {
            if(query!=null){
                query.close();
            }
        }

        return true;
    }




    public ListDataProviderModule() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /***
     * 添加观察者
     * @param context 代表当前会话
     */
    @JsMethod(sync = false)
    public void addObserver(INativeContext context, JSONObject jsonObject){
        if(context==null){
            Logger.e(TAG,"INativeContext is null，  addObserver fail");
            return;
        }

        if (listDataProvider == null) {
            Logger.e(TAG,"listDataProvider is null， addObserver fail");
            context.fail(getJsSdkErrorMsg(-1));
            return;

        }

        // The key identifies this observer both in every onChange notification sent to JS and in
        // mObserverMap, where removeObserver looks it up from the "key" field.
        final String randomKey = UUID.randomUUID().toString();

        // On each provider change this sends {"observerKey": key} through notify. addObserver
        // itself never calls success, so the key reaches JS only through these notifications.
        IListDataObserver observer = new IListDataObserver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onChange(ListDataProviderBase listDataProviderBase) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("observerKey", randomKey);
                } catch (JSONException e) {
                    Logger.e(TAG, "json put fail "+e.getMessage());
                    context.fail(getJsSdkErrorMsg(-1));
                    return;
                }

                context.notify(obj);
            }
        };

        try {
            listDataProvider.addObserver(observer);
            // notifyChange is called right after registration; the observer is stored in
            // mObserverMap only once both calls have returned without throwing.
            listDataProvider.notifyChange();
        } catch (Exception e) {
            Logger.e(TAG, "  addObserver fail "+e.getMessage());
            context.fail(getJsSdkErrorMsg(-1));
            return;
        }

        synchronized (lock) {
            if(mObserverMap == null) {
                mObserverMap =  new HashMap<>();
            }
            mObserverMap.put(randomKey, observer);
        }
    }

    @JsMethod(sync = true)
    public String getFilters(INativeContext context, JSONObject jsonObject) {
        // Starts as the empty JSON array "[]", which is returned when the provider is missing, has
        // no filters, or the list cannot be serialized.
        String filterArray=new JSONArray().toString();
        if (listDataProvider == null ) {
            Logger.e(TAG,"listDataProvider is null， " +
                    "get filters fail");
        }else {
            List<String> providerFilter =listDataProvider.getProviderFilter();
            if(providerFilter==null || providerFilter.isEmpty()){
                Logger.e(TAG, "get filters is empty");
            }else {
                try {
                    filterArray=JsonUtils.list2jsonStr(providerFilter);
                } catch (IOException e) {
                    Logger.e(TAG, "list cast jsonstr fail"+e.getMessage());
                }
            }
        }
        return filterArray;
    }
/**
 * 根据名字获取对应的ListDataProviderBase对象<br />
 * 通过AppFactory.instance().getDataCenter().getListProvider(String
 * providerName)获取，获取不到时返回null；
 * 主要增加其他业务调用getListDataProvider获取
 *
 *
 * */
     public ListDataProviderBase getListDataProvider(String providerName){
        if(TextUtils.isEmpty(providerName)){
            Logger.e(TAG,"providerName is null， " +
                    "get ListDataProvider fail");
            return   null;
        }
        // The cast throws ClassCastException if the data center holds a provider of another type
        // under this name; a null result is logged and returned.
        ListDataProviderBase listDataProvider= (ListDataProviderBase)AppFactory.instance().getDataCenter().getListProvider(providerName);
        if(listDataProvider==null){
            Logger.e(TAG, "given providerName is "+providerName+", and obtained ListDataProvider is null");
        }

        return listDataProvider;
    }

    @JsMethod(sync = true)
    public String getName(INativeContext context, JSONObject jsonObject) {
        String providerName = "";
        if (listDataProvider == null) {
            Logger.e(TAG, "listDataProvider is null, get providerName fail");
            return DEFAULT_RETURN;
        }


        try{
            providerName=listDataProvider.getProviderName();
            if(TextUtils.isEmpty(providerName)){
                Logger.e(TAG,"providerName is null");
                providerName=DEFAULT_RETURN;
            }
        }catch (Exception e){
            Logger.e(TAG," get providerName fail");
            providerName=DEFAULT_RETURN;
        }

        return providerName;
    }
    /**
     * Repeats the last successful query with the stored page, which queryCore then advances again.
     * It fails if no query has succeeded yet on this instance; missing stored values fall back to
     * NULL_VALUE.
     */
    @JsMethod(sync = false)
    public void nextPage(INativeContext context,JSONObject jsonObject){
        if(context==null){
            Logger.e(TAG,"INativeContext is null，  query fail");
            return ;
        }

        if (listDataProvider == null) {
            Logger.e(TAG,"listDataProvider is null, query fail");
            context.fail(getJsSdkErrorMsg(-1));
            return;

        }

        if(queryParam.isEmpty()){
            Logger.e(TAG,"please query，"
                    + " then nextPage，  nextPage fail");
            context.fail(getJsSdkErrorMsg(-1));
            return ;
        }

        try {
            queryCore(context,MapHelper.cast(MapHelper.getMapByKey(queryParam, JSON_WHERE))
                    ,MapHelper.getIntValueByKey(queryParam, JSON_PAGE, NULL_VALUE)
                    ,MapHelper.getIntValueByKey(queryParam, JSON_SIZE, NULL_VALUE));
        } catch (Exception e) {
            Logger.e(TAG,"prepare data error"+e.getMessage());
            context.fail(getJsSdkErrorMsg(-1));
        }

    }

    /***
     *query
     * @param iNativeContext 代表当前会话
     * @param jsonObject example:{"where":"age=15","page":0,"size":20}
     * */
    @JsMethod(sync = false)
    public void query(INativeContext iNativeContext, JSONObject jsonObject)  {


        if(iNativeContext==null){
            Logger.e(TAG,"INativeContext is null，  query fail");
            return ;
        }

        String checkParam = checkParam(jsonObject);
        if(checkParam!=null){
            iNativeContext.fail(checkParam);
            return;
        }


        String whereParam=jsonObject.optString(JSON_WHERE);
        Map<String,String> where=null;
        // A missing or unparseable where string becomes an empty map, so the query runs without
        // filters rather than failing.
        if(TextUtils.isEmpty(whereParam)){
            Logger.i(TAG,"where is null");
            where=new HashMap<>();
        }else {
            where=getWhere(whereParam);
            if(where==null || where.isEmpty()){
                Logger.i(TAG,"where parse fail");
                where=new HashMap<>();
            }
        }

        // optString turns a JSON number into its text, so {"page":0} and {"page":"0"} both parse
        // to 0. A missing key gives an empty string and leaves page at NULL_VALUE, as does text
        // such as "1.5".
        String pageParam = jsonObject.optString(JSON_PAGE);
        int page=NULL_VALUE ;
        if(TextUtils.isEmpty(pageParam)){
            Logger.i(TAG,"page is null, don't pass the param---page");
        }else {
            try {
                page= Integer.valueOf(pageParam);
            } catch (NumberFormatException e) {
                page=NULL_VALUE;
                Logger.w(TAG, "param----page "+pageParam+"is unformat, set the default vaule");
            }
        }
        int size = NULL_VALUE ;
        String sizeParam = jsonObject.optString(JSON_SIZE);
        if(TextUtils.isEmpty(sizeParam)){
            Logger.i(TAG, "size is null, set default value, don't pass the param---size");

        }else {
            try {
                size= Integer.valueOf(sizeParam);
            } catch (NumberFormatException e) {
                Logger.w(TAG, "Param---page "+sizeParam+" is unformat, set the default vaule");
            }
        }
        queryCore(iNativeContext, where , page, size);
    }

    /***
     * 移除观察者
     *
     * @param context 代表当前会话
     */
    @JsMethod(sync = true)
    public String removeObserver(INativeContext context,JSONObject jsonObject){
        // Returns the empty string when the provider or parameter is null, and -3 when the key is
        // missing or unknown. It returns -1 when nothing is registered or the provider throws, and
        // the success message only after both the provider and mObserverMap have dropped the
        // observer.
        String result = DEFAULT_RETURN;

        if (listDataProvider == null || jsonObject==null) {
            return result;
        }


        String observerKey=jsonObject.optString("key");
        if(TextUtils.isEmpty(observerKey)){
            Logger.e(TAG, "key is null，  remove observer fial");
            result=getJsSdkErrorStr(-3);
            return  result;
        }

        IListDataObserver observer;
        synchronized (lock) {
            if(mObserverMap == null || mObserverMap.isEmpty()) {
                Logger.e(TAG, "hasn't addObserver， " +
                        "please addObserve");
                result= getJsSdkErrorStr(-1);
                return  result;
            }

            observer = mObserverMap.get(observerKey);
        }
        // The lookup happens under lock, but removal from the provider runs outside it. The map
        // entry is deleted only afterwards, so a failed provider removal keeps the key usable for
        // another attempt.
        if(observer == null) {
            Logger.e(TAG, "observer which key matched " +
                    " isn't exist");
            result=getJsSdkErrorStr(-3);
            return  result;
        }

        try {
            listDataProvider.removeObserver(observer);
        } catch (Exception e) {
            Logger.e(TAG, "  removeObserver fail "+e.getMessage());
            result=getJsSdkErrorStr(-1);
            return  result;
        }
        synchronized (lock) {
            mObserverMap.remove(observerKey);
        }
        result = ProtocolUtils.getSuccessMessage(true);
        return  result;

    }
    /**
     * Resolves providerName from the construction parameters. A null object or an empty name
     * leaves listDataProvider null, so query, nextPage and addObserver then fail with -1.
     */
    @Override
    public void setConstructParam(JSONObject jsonObject) {
        if(jsonObject==null){
            return;
        }

        String providerName=jsonObject.optString(PROVIDERNAME);
        if(TextUtils.isEmpty(providerName)){
            Logger.e(TAG,"providerName is null， " +
                    "getKvDataProvider fail");

        }else {
            this.listDataProvider = getListDataProvider(providerName);
        }


    }
}
