/*
 * Presents an organization tree to a view. It loads the top level of an organization on an IO
 * thread, expands org nodes on demand, searches users and relays sync results. Each load, search
 * or expansion runs as an RxJava job whose results come back on the Android main thread, where the
 * shared beans list and orgNodeMap are updated before the view is told. The organization is either
 * the signed-in user's (orgId -1) or one built from the id and name passed in. loadOrgTree must
 * have set org before searchOrg queries anything, and onRelease ends all jobs and the sync
 * registration.
 */
package com.nd.android.mycontact.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.bean.TreeBean;
import com.nd.android.mycontact.common.OrgTreeUserSortUtil;
import com.nd.android.mycontact.presenter.IOrgTreePresenter;
import com.nd.android.mycontact.thread.OrgSyner;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 组织架构的Presenter实现
 */

public class OrgTreePresenter implements IOrgTreePresenter {

    /**
     * Rows handed to the view by reference. loadOrgTree replaces their content and expandNode
     * appends to them, both on the main thread.
     */
    private List<TreeBean> beans = new ArrayList<TreeBean>();
    private IOrgTreePresenter.IView view;
    private Organization org;
    private OrgSyner orgSyner;
    private OrgSyner.OnOrgSynObserver synObserver;
    /**
     * Org nodes keyed by node id; this lookup decides which rows addSubData can expand.
     */
    private Map<Long, OrgNode> orgNodeMap = new HashMap<Long, OrgNode>();
    /**
     * Built by fillTree on the IO thread and copied into beans and orgNodeMap only in the
     * main-thread onNext.
     */
    private List<TreeBean> pendingBeans;
    private Map<Long, OrgNode> pendingNodeMap;
    private Subscription searchSubscription, loadSubscription, addSubSubscription;
    /**
     * -1 means the organization is taken from the signed-in user; any other value means it is
     * built from this id and orgName.
     */
    private long orgId;
    private String orgName;
    
    private TreeNodeBinder<TreeBean> binder;

    public OrgTreePresenter(IOrgTreePresenter.IView view) {
        // After a successful sync, a running load or expansion is cancelled so its results from
        // the old data never reach the view. The view is told the outcome either way.
        synObserver = new OrgSyner.OnOrgSynObserver() {
            @Override
            public void onSynEnd(boolean success) {
                if(success){
                    if(loadSubscription != null)
                        loadSubscription.unsubscribe();
                    if(addSubSubscription != null)
                        addSubSubscription.unsubscribe();
                }
                OrgTreePresenter.this.view.onSynOrg(success);
            }

            @Override
            public void onSynErr(Exception e) {
                OrgTreePresenter.this.view.onError(e);
            }
        };

        this.view = view;
        // Registering here ties this presenter to the shared syncer until onRelease unregisters
        // it.
        orgSyner = OrgSyner.getInstance();
        binder = new TreeNodeBinder<TreeBean>();
        orgSyner.registerOnOrgSynObserver(synObserver);
        orgId = -1;
    }

    /**
     * Targets a given organization instead of the signed-in user's. orgName is used only when
     * initOrganization builds that organization.
     */
    public OrgTreePresenter(IOrgTreePresenter.IView view, long orgId, String orgName) {
        synObserver = new OrgSyner.OnOrgSynObserver() {
            @Override
            public void onSynEnd(boolean success) {
                if(success){
                    if(loadSubscription != null)
                        loadSubscription.unsubscribe();
                    if(addSubSubscription != null)
                        addSubSubscription.unsubscribe();
                }
                OrgTreePresenter.this.view.onSynOrg(success);
            }

            @Override
            public void onSynErr(Exception e) {
                OrgTreePresenter.this.view.onError(e);
            }
        };


        this.view = view;
        orgSyner = OrgSyner.getInstance();
        binder = new TreeNodeBinder<TreeBean>();
        orgSyner.registerOnOrgSynObserver(synObserver);
        this.orgId = orgId;
        this.orgName = orgName;
    }

    /**
     * Runs only while org is null, so a found organization is reused by later loads. It tries the
     * user's organization first and the user info's second, logging each failure. If both fail,
     * org stays null and fillTree throws, which reaches the view as onLoadTreeFaild.
     */
    private void loadCurrentOrganization() {
        if (org == null) {
            try {
                org = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage() != null) {
                    Logger.w(OrgTreePresenter.class, "UCManager.getInstance().getCurrentUser().getUser().getOrganization() error:" + e.getMessage());
                } else {
                    Logger.w(OrgTreePresenter.class, "UCManager.getInstance().getCurrentUser().getUser().getOrganization() error:null");
                }
            }
            if (org == null) {
                try {
                    org = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e.getMessage() != null) {
                        Logger.w(OrgTreePresenter.class, "UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization() error:" + e.getMessage());
                    } else {
                        Logger.w(OrgTreePresenter.class, "UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization() error:null");
                    }
                }
            }
        }
    }
    
    /**
     * Builds an organization holding only the given id and name, and only once, since a set org is
     * kept.
     */
    private void initOrganization(long orgId, String orgName) {
        if (org == null) {
            org = new Organization();
            org.setOrgId(orgId);
            org.setOrgName(orgName);
        }
    } 

    /**
     * Unlike fillTree, appends straight to beans and registers the node in orgNodeMap, so the new
     * row can itself be expanded later. A null node adds nothing and returns null.
     */
    private TreeBean createOrgBean(OrgNode node, long count) {
        TreeBean bean = null;
        if (node == null) {
            return bean;
        }
        long pid = node.getParentId();

        bean = new TreeBean(node.getNodeId(), pid, node.getNodeName());
        bean.setCount(count);
        beans.add(bean);
        orgNodeMap.put(node.getNodeId(), node);
        return bean;
    }

    /**
     * Users are leaf rows: the User is kept as objData and nothing goes into orgNodeMap. A null
     * user returns null.
     */
    private TreeBean createUserBean(User user, long pid) {
        TreeBean bean = null;
        if (user == null) {
            return bean;
        }
        bean = new TreeBean(user.getUid(), pid, user.getNickName());
        bean.setObjData(user);
        beans.add(bean);
        return bean;
    }
    
    /**
     * Rows are built into new collections that loadOrgTree copies into beans and orgNodeMap on the
     * main thread, so a reload does not duplicate rows. Root users are added
     * only when the config allows it, and they go in before the org nodes. The method returns true
     * on every path; failures surface only as exceptions.
     */
    private boolean fillTree() throws Exception {

        List<TreeBean> newBeans = new ArrayList<TreeBean>();
        Map<Long, OrgNode> newNodeMap = new HashMap<Long, OrgNode>();
        if (OrgConfig.isRootUserVisible()) {
            List<User> usrs = org.getUsers(-1, 0);
            if(usrs != null ){
                OrgTreeUserSortUtil.sortOrgTreeUserInNormal(usrs);
            }
            // Parent id 0 places these users at the top level beside the root org nodes.
            long pid = 0;
            if (usrs != null) {

                for (User user : usrs) {
                    if (user != null) {
                        TreeBean bean = new TreeBean(user.getUid(), pid, user.getNickName());
                        bean.setObjData(user);
                        newBeans.add(bean);
                    }
                }
            }

        }
        List<OrgNode> list = new ArrayList<OrgNode>();
        list.addAll(org.getSubOrgNodes(-1, 0));
        
        if (!list.isEmpty()) {
            OrgTreeUserSortUtil.sortOrgNodeInNormal(list);
        }
        for (int i = 0; i < list.size(); i++) {
            OrgNode node = list.get(i);
            
            // For the signed-in user's organization (orgId -1) the count comes from
            // getUserAmountForDao. Otherwise, or if that call throws, getUserAmount is used.
            // expandNode applies the same rule.
            long userAmount;
            try{
                if(orgId == -1){
                    userAmount = node.getUserAmountForDao();
                }else{
                    userAmount = node.getUserAmount();
                }
            }catch(Exception e){
                e.printStackTrace();
                userAmount = node.getUserAmount();
            }
            
            TreeBean bean = new TreeBean(node.getNodeId(), node.getParentId(), node.getNodeName());
            bean.setCount(userAmount);
            newBeans.add(bean);
            newNodeMap.put(node.getNodeId(), node);
        }

        // When the org name is empty, the template is logged unformatted, with its placeholders
        // left in.
        if (list == null || list.isEmpty()) {
            String log = "getSubOrgNodes: orgname=%s, orgId=%d org data is empty!";
            if (!TextUtils.isEmpty(org.getOrgName())) {
                log = String.format(log, org.getOrgName(), org.getOrgId());
            }
            Logger.e(OrgTreePresenter.class, log);
            Log.e(OrgTreePresenter.class.getSimpleName(), log);
        }
        // Both fields are assigned only after the whole set is built, so onNext never copies a
        // half-filled list.
        pendingBeans = newBeans;
        pendingNodeMap = newNodeMap;
        return true;
    }

    @Override
    public void onRelease() {
        // Unregistering first stops sync callbacks from reaching a released view. Then every
        // running job is cancelled and the rows are dropped.
        orgSyner.unregisterOnOrgSynObserver(synObserver);
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        if(addSubSubscription != null){
            addSubSubscription.unsubscribe();
        }
        beans.clear();
        orgNodeMap.clear();
    }

    @Override
    public void loadOrgTree() {

        // fillTree runs on an IO thread and its result is applied on the main thread. Failures,
        // including a null organization, go to onError and then to the view's onLoadTreeFaild.
        loadSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    if(orgId == -1){
                        loadCurrentOrganization();
                    }else{
                        initOrganization(orgId, orgName);
                    }
                    
                    boolean isSuc = fillTree();
                    subscriber.onNext(isSuc);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                view.onLoadTreeFaild();
            }

            @Override
            public void onNext(Boolean aBoolean) {

                // Clearing and refilling keeps the same list object the view already holds,
                // instead of handing it a new one.
                beans.clear();
                beans.addAll(pendingBeans);
                orgNodeMap.clear();
                orgNodeMap.putAll(pendingNodeMap);
                view.onLoadTreeSucs(binder, beans);
            }
        });
    }

    @Override
    public void synOrgTree() {
        orgSyner.synOrg(false);
    }

    @Override
    public void cancelSearch() {
        if (searchSubscription != null){
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
    }

    @Override
    public void searchOrg(final String text, final int num, final int page, final boolean isAdd) {

        // org is set by loadOrgTree, so a search before the first load finishes only shows a
        // toast.
        if (org == null) {
            view.toast(R.string.tree_init_not_finish_text);
        } else {
            final SearchParam searchParam = new SearchParam();
            searchParam.text = text;
            searchParam.num = num;
            searchParam.page = page;
            searchParam.isAdd = isAdd;
            // Only the newest search may reach the view, so an older one still running is
            // cancelled.
            if(searchSubscription != null){
                searchSubscription.unsubscribe();
                searchSubscription = null;
            }
            searchSubscription = Observable.create(new Observable.OnSubscribe<SearchParam>() {

                @Override
                public void call(Subscriber<? super SearchParam> subscriber) {
                    // An empty query skips the lookup and delivers a null mList to the view.
                    searchParam.mList = null;
                    if (!TextUtils.isEmpty(searchParam.text)) {
                        try {
                            searchParam.mList = org.searchUsers(searchParam.text, searchParam.num, searchParam.page);
                            if (null != searchParam.mList){
                                Log.e("searchParam", "searchParam.mList"+searchParam.mList.size() + " searchParam.num "+searchParam.num +" searchParam.page "+searchParam.page);
                            }else{
                                Log.e("searchParam", "searchParam.mList is empty"+ " searchParam.num "+searchParam.num + " searchParam.page "+searchParam.page);
                            }
                            if (searchParam.mList != null) {
                                OrgTreeUserSortUtil.sortOrgTreeUserInSearch(searchParam.mList);
                            }
                        } catch (DaoException e) {
                            e.printStackTrace();
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                Logger.e(OrgTreePresenter.class, "searchOrg:" + e.getMessage());
                            } else {
                                Logger.e(OrgTreePresenter.class, "searchOrg: not error message!");
                            }
                            // After onError, RxJava's wrapped subscriber drops the onNext and
                            // onCompleted below. The view therefore gets onSearchFinish from
                            // onError instead.
                            subscriber.onError(e);
                        } catch (Exception e){
                            // Other exceptions are swallowed. mList is null if the query failed,
                            // or holds the unsorted result if sorting failed, and the search still
                            // reports as finished.
                            e.printStackTrace();
                        }
                    }

                    subscriber.onNext(searchParam);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SearchParam>() {
                        @Override
                        public void onCompleted() {

                            view.dismissSearchProgress();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            view.onSearchFinish(searchParam);
                            view.toast(R.string.tree_data_load_faild);
                            view.dismissSearchProgress();
                        }

                        @Override
                        public void onNext(SearchParam searchParam) {
                            view.onSearchFinish(searchParam);
                        }

                    });
        }

    }
    
    /**
     * Only nodes recorded in orgNodeMap can be expanded, which means org rows created by fillTree
     * or expandNode. A previous expansion still running is cancelled first.
     */
    @Override
    public void addSubData(final Node node, int pos) {

        // A row not in orgNodeMap, such as a user row, gives null here. The call below then throws
        // into the generic catch and only onCompleted runs, so progress is dismissed with nothing
        // expanded.
        final OrgNode orgNode = orgNodeMap.get(node.getId());

        if(addSubSubscription != null){
            addSubSubscription.unsubscribe();
        }
        addSubSubscription = Observable.create(new Observable.OnSubscribe<LoadSubNodeParam>() {

            @Override
            public void call(Subscriber<? super LoadSubNodeParam> subscriber) {
                try {
                    LoadSubNodeParam param = new LoadSubNodeParam();

                    // Children are fetched and sorted on the IO thread. A null from either listing
                    // is passed on as it is.
                    param.subOrgNodes = orgNode.getSubOrgNodes(-1, 0);
                    if (param.subOrgNodes != null) {
                        OrgTreeUserSortUtil.sortOrgNodeInNormal(param.subOrgNodes);
                    }
                    
                    param.users = orgNode.getUsers(-1, 0);
                    if (param.users != null) {
                        OrgTreeUserSortUtil.sortOrgTreeUserInNormal(param.users);
                    }

                    subscriber.onNext(param);

                } catch (DaoException e) {
                    e.printStackTrace();
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        Logger.e(OrgTreePresenter.class, "getSubNodes:" + e.getMessage());
                    } else {
                        Logger.e(OrgTreePresenter.class, "getSubNodes: not error message!");
                    }
                    Log.e("OrgTreeView", "Method addSubData:" + e.getMessage());
                    subscriber.onError(e);
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // After onError this call is dropped by the wrapped subscriber, so onError
                    // dismisses progress itself.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoadSubNodeParam>() {
                    @Override

                    public void onCompleted() {
                        view.dismissProgress();
                        // Clearing the field marks that no expansion is running.
                        addSubSubscription = null;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.toast(R.string.tree_network_error);
                        view.dismissProgress();
                    }

                    @Override
                    public void onNext(LoadSubNodeParam loadSubNodeParam) {

                        expandNode(node, loadSubNodeParam);
                    }

                });
    }

    /**
     * Runs on the main thread. Users are added under the node before sub-orgs. Both go through the
     * create methods, so they also join beans, and sub-orgs become expandable through orgNodeMap.
     * isDataChage is true when either list has at least one entry; for example, 0 orgs and 2 users
     * gives true.
     */
    private void expandNode(Node node, LoadSubNodeParam param) {
        if (param != null) {

            List<OrgNode> orgBackList = param.subOrgNodes;

            List<User> userBackList = param.users;

            if (userBackList != null) {
                for (int j = 0; j < userBackList.size(); j++) {
                    User user = userBackList.get(j);
                    TreeBean bean = createUserBean(user, node.getId());
                    binder.addNode(node, bean);
                }
            }
            if (orgBackList != null) {
                for (int i = 0; i < orgBackList.size(); i++) {
                    OrgNode child = orgBackList.get(i);
                    long userAmount;
                    try{
                        if(orgId == -1){
                            userAmount = child.getUserAmountForDao();
                        }else{
                            userAmount = child.getUserAmount();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        userAmount = child.getUserAmount();
                    }
                    
                    TreeBean bean = createOrgBean(child, userAmount);
                    binder.addNode(node, bean);
                }
            }

            boolean isDataChage = false;
            
            if ((orgBackList != null && orgBackList.size() > 0)
                    || (userBackList != null && userBackList.size() > 0)) {
                isDataChage = true;
            }
            view.onExpandOrgNode(isDataChage, binder, node);
        }
    }

    /**
     * Carries the two child lists from the IO thread to expandNode; either may be null.
     */
    private static class LoadSubNodeParam {
        public List<OrgNode> subOrgNodes = null;
        public List<User> users = null;
    }
}
