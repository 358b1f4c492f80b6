/*
 * Reads and searches users of the virtual organization that VORGManager reports, through CacheDao
 * data layers whose URL templates are filled from argument maps. Each call builds a map that holds
 * v_org_id plus its own keys, and those keys must match the ${...} placeholders of the layer the
 * map is passed to. Detail reads use the default detail layer, and paging and name search use two
 * list layers built on first use. The batch query and the current-node update call the server
 * directly. listAll and the keyword-only search go to the account client's own UserCacheDao.
 */
package com.nd.android.smartcan.vorg.dao;

import android.net.Uri;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UserDao;
import com.nd.smartcan.accountclient.model.UserList;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * virtual_organizations/users
 *
 */
public final class UserCacheDao extends CacheDao<User> implements UserDao {

	/**
	 * Delegate for the calls that are not scoped to a virtual organization.
	 */
	com.nd.smartcan.accountclient.dao.UserCacheDao mUCUserCacheDao = new com.nd.smartcan.accountclient.dao.UserCacheDao();

	/**
	 * Built on first use by getOrgNodeUserListDataLayer and reused afterwards; the search layer
	 * below follows the same pattern.
	 */
	private ListDataLayer mOrgNodeUserListDataLayer;

	private ListDataLayer mOrgNodeUserSearchListDataLayer;

	public UserCacheDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public UserCacheDao(final String fake) {
		super(fake);
	}

	@Override
	public User get(final long userId, final String realm) throws DaoException {
		return get(userId, realm, false);
	}

	@Override
	public User get(final long userId, String realm, boolean refresh) throws DaoException {
		// The realm is normalised by RealmUtil before it fills ${realm} and before the
		// default-realm check below.
		realm = RealmUtil.defaultRealm(realm);
		Map<String, Object> nArgsMap = new HashMap<String, Object>();
		nArgsMap.put("user_id", userId);
		nArgsMap.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		nArgsMap.put("realm", realm);
		// The keys user_id, v_org_id and realm fill the placeholders of the detail URL from
		// getDefaultDetailDefine; refresh is passed straight through to CacheDao.
		User user = super.get(getDefaultDetailDataLayer(), nArgsMap, refresh);
		if (null != user) {
			user.setHasDetail(true);
			if (!RealmUtil.equalsDefaultRealm(realm)) { // 有RealmExInfo，重新填充进去
				// The realm record is fetched with the same refresh flag, and its extra info is
				// put over the user's own map, replacing entries that have the same key.
				UserRealmCacheDao dao = new UserRealmCacheDao();
				UserRealm userRealm = dao.get(userId, realm, refresh);
				if (null != userRealm && null != userRealm.getRealmExInfo()) {
					user.getRealmExInfo().putAll(userRealm.getRealmExInfo());
				}
			}
		}
		return user;
	}

	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
		// Detail entries are keyed by user_id and use the same 24 * 3600 = 86400 expiry as both
		// list layers.
		return super.getDefaultDetailDefine()
				.withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/users/${user_id}?realm=${realm}")
				.withKeyField("user_id").withExpire(24 * 3600);
	}

	@Override
	protected DataSourceDefine getDefaultListDefine() {
		return super.getDefaultListDefine();
	}

	/**
	 * 拿到OrgNodeUser缓存层，负责获取组织-部门-用户层级关系的用户
	 *
	 * @return 缓存层
	 */
	public ListDataLayer getOrgNodeUserListDataLayer() {
		// The ${user_id} in this query is the caller's own id, which list() supplies, not an id of
		// the listed users.
		if (mOrgNodeUserListDataLayer == null) {
			mOrgNodeUserListDataLayer = newListDataLayer(newListDefine()
					.withApi("${UCVORGBaseUrl}"
							+ "virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}/users?user_id=${user_id}&$offset=${__start}&$limit=${__count}")
					.withKeyField("user_id").withSortField("user_id").withExpire(24 * 3600));
		}
		return mOrgNodeUserListDataLayer;
	}

	/**
	 * 拿到OrgNodeUserSearch缓存层，负责获取组织-部门-用户层级关系的用户根据名字搜索
	 *
	 * @return 缓存层
	 */
	public ListDataLayer getOrgNodeUserSearchListDataLayer() {
		if (mOrgNodeUserSearchListDataLayer == null) {
			// Same shape as the node layer, with name and filter added; search() supplies both
			// already URI-encoded.
			mOrgNodeUserSearchListDataLayer = newListDataLayer(newListDefine().withApi("${UCVORGBaseUrl}"
					+ "virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}/users/actions/" +
					"search?user_id=${user_id}&name=${user_name}&filter=${filter}&$offset=${__start}&$limit=${__count}").withKeyField("user_id")
					.withSortField("user_id").withExpire(24 * 3600));
		}
		return mOrgNodeUserSearchListDataLayer;
	}

	@Override
	protected String getResourceUri() {
		return null;
	}

	@Override
	public User getUserDetailFromCache(long userId, String realm) {
		return null; // 缓存里面拿不到详细信息
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<User> getUserInfo(long[] uids, final String realm) throws DaoException {
		List<User> list = new ArrayList<User>();
		// A null or empty array returns an empty list without any request.
		if (uids != null && uids.length > 0) {
			for (int i = 0; i < uids.length; i++) {
				// Each id becomes a bare User, and the list of them is the POST body of the batch
				// query.
				User user = new User(uids[i]);
				list.add(user);
			}
			Map<String, Object> postParams = new HashMap<String, Object>();
			postParams.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
			postParams.put("realm", realm);
			UserList res = post("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/users/actions/query?realm=${realm}",
					list, postParams, UserList.class);

			// A null response yields a new empty list, so the placeholder users are not handed
			// back.
			if (res == null) {
				list = new ArrayList<User>();
			} else {
				list = (List<User>) res.getItems();
			}

		}
		return list;
	}

	@Override
	public void getUserInfo(final long uid, final String realm, final boolean force, final IDataRetrieveListener<User> listener) {
		// Runs on the shared network executor, so the listener is called on that thread, not the
		// caller's.
		ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				try {
					// onServerDataRetrieve fires only for a non-null user and onException for a
					// DaoException; done() follows in both cases.
					User user = get(uid, realm, force);
					if (user != null && listener != null) {
						listener.onServerDataRetrieve(user);
					}
				} catch (DaoException e) {
					if (listener != null) {
						listener.onException(e);
					}
				}

				if (listener != null) {
					listener.done();
				}
			}
		});

	}

	@Override
	public List<User> list(final long orgId, final long nodeId, final int count, final int page) throws DaoException {
		Map<String, Object> nArgsMap = new HashMap<String, Object>();
		nArgsMap.put("__count", count);
		nArgsMap.put("__page", page);
		nArgsMap.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		nArgsMap.put("org_id", orgId);
		nArgsMap.put("node_id", nodeId);
		// The current user's id fills ${user_id} of the node layer, __count and __page carry the
		// paging, and refresh is fixed at false.
		nArgsMap.put("user_id", VORGManager.getInstance().getCurrentUid());

		return listOrgNodeUser(nArgsMap, false);
	}

	@Override
	public List<User> listAll(final long org_id, final int count, final int page, final boolean refresh) throws DaoException {
		return mUCUserCacheDao.listAll(org_id, count, page, refresh);
	}

	/**
	 * 拿到用户列表，有缓存
	 *
	 * @param nArgsMap
	 *            参数列表
	 * @param refresh
	 *            是否重新刷新数据
	 * @return 用户列表
	 * @throws DaoException
	 *             处理异常
	 */
	public List<User> listOrgNodeUser(final Map<String, Object> nArgsMap, final boolean refresh) throws DaoException {
		return list(getOrgNodeUserListDataLayer(), nArgsMap, refresh);
	}

	@Override
	public List<User> search(final String keyword, final int count, final int page) throws DaoException {
		return mUCUserCacheDao.search(keyword, count, page);
	}

	@Override
	public List<User> search(final String keyword, long org_id, long node_id, int count, int page) throws DaoException {
		// Passes an empty filter, which still goes through Uri.encode and fills ${filter}.
		return search(keyword, "", org_id, node_id, count, page);
	}

	@Override
	public List<User> search(final String keyword, String filter, long org_id, long node_id, int count, int page) throws DaoException {
		Map<String, Object> nArgsMap = new HashMap<String, Object>();
		nArgsMap.put("__count", count);
		nArgsMap.put("__page", page);
		nArgsMap.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		nArgsMap.put("org_id", org_id);
		nArgsMap.put("node_id", node_id);
		// Keyword and filter are URI-encoded before they fill the name and filter query parameters
		// of the search URL.
		nArgsMap.put("user_name", Uri.encode(keyword));
		nArgsMap.put("filter", Uri.encode(filter));
		nArgsMap.put("user_id", VORGManager.getInstance().getCurrentUid());

		return searchOrgNodeUser(nArgsMap, false);
	}

	public List<User> searchOrgNodeUser(final Map<String, Object> nArgsMap, final boolean refresh) throws DaoException {
		return list(getOrgNodeUserSearchListDataLayer(), nArgsMap, refresh);
	}

	@Override
	public User setCurrentNode(final long userId, final long orgId, final long nodeId) throws DaoException {
		// A direct PATCH that bypasses the cache: path placeholders are bound from the arguments,
		// node_id is added as a string field, and the updated User is returned.
		ClientResource cr = new ClientResource("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/users/"
				+ "${user_id}/current_node");
		try {
			cr.bindArgument("v_org_id", Long.valueOf(VORGManager.getInstance().getVOrganizationId()));
			cr.bindArgument("org_id", Long.valueOf(orgId));
			cr.bindArgument("user_id", Long.valueOf(userId));
			cr.addField("node_id", String.valueOf(nodeId));
			return cr.patch(User.class);
		} catch (ResourceException e) {
			// The request's trace id is reported before the ResourceException is wrapped in a
			// DaoException for the caller.
			UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
			throw new DaoException(e);
		}
	}

	@Override
	public void triggerSynchronize(long userId) throws DaoException {
	}
}
