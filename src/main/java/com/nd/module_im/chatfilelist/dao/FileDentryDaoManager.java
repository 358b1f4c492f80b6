/*
 * Wraps the content-service DentryDao calls for a chat's shared files behind a per-contact
 * session. Each public method first asks getSession with clear false and, if that gives null, asks
 * again with clear true. A DaoException with status code 403 triggers one fresh session and a
 * single retry, while other codes are rethrown. Results come back as Dentry objects or as
 * FileDentry rows stamped with the contact type and id.
 */
package com.nd.module_im.chatfilelist.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.smartcan.content.dao.DentryDao;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class FileDentryDaoManager {
	/**
	 * Status code on which callers fetch a fresh session and retry once; every other code is
	 * rethrown.
	 */
	public static final int SESSION_AUTH_ERROR = 403;

	/**
	 * Person and group contacts go through their conversation, looked up with the id as a decimal
	 * string, and give null when no conversation exists. CNF and PSP contacts pass the id
	 * directly. An unknown contact type, or a null session from the provider, also gives null. The
	 * clear flag is handed to SessionProvider unchanged.
	 */
	public static Session getSession(int contactType, long contactId,
			boolean clear) throws Exception {
		Session session = new Session();
		ISession iSession;
		switch (contactType) {
		case FileDentry.CONTACT_TYPE_PERSON:
			IConversation conversation = MessageEntity.PERSON.getConversation("" + contactId);
			if (conversation == null) {
				return null;
			}
			iSession = SessionProvider.instance.getSessionByConversationId(conversation.getConversationId(), clear, ContentType.FILE);
			break;
		case FileDentry.CONTACT_TYPE_GROUP:
			IConversation groupConversation = MessageEntity.GROUP.getConversation("" + contactId);
			if (groupConversation == null) {
				return null;
			}
			iSession = SessionProvider.instance.getSessionByConversationId(groupConversation.getConversationId(), clear,ContentType.FILE);
			break;
		case FileDentry.CONTACT_TYPE_CNF:
			iSession = SessionProvider.instance.getSessionForCNF("" + contactId,
					clear);
			break;
		case FileDentry.CONTACT_TYPE_PSP:
			iSession = SessionProvider.instance.getSessionForPsp("" + contactId,
					clear);
			break;
		default:
			return null;
		}
		if (iSession==null) {
			session=null;
		}else {
			session.session = iSession.getSession();
			session.path = iSession.getPath();
		}

		return session;
	}

	/**
	 * Returns null when no session can be had, when the refreshed session after a 403 is null, or
	 * when the listing gives null. Otherwise it returns a LinkedList in the order the service
	 * returned. The retry reuses the path read from the first session.
	 */
	public static List<FileDentry> getFileDentries(int contactType,
			long contactId, String filter, int limit, String sort)
			throws Exception {
		List<FileDentry> fileDentries;
		Session session = getSession(contactType, contactId, false);
		if (session == null) {
			session = getSession(contactType, contactId, true);
		}
		if (session == null) {
			fileDentries = null;
		} else {
			List<Dentry> dentries = null;
			String path = session.path;
			try {
				dentries = listDentries(null, path, filter, limit,
						sort, session.session);
			} catch (DaoException e) {
				if (e.getStatus().getCode() == SESSION_AUTH_ERROR) {
					session = getSession(contactType, contactId, true);
					if (session == null) {
						return null;
					}
					dentries = listDentries(null, path, filter, limit,
							sort, session.session);
				} else {
					throw e;
				}
			}
			if (dentries == null) {
				fileDentries = null;
			} else {
				fileDentries = new LinkedList<FileDentry>();
				// Each entry is converted and stamped with the contact, because setFromDentry
				// leaves contactType and contactId untouched.
				for (Dentry dentry : dentries) {
					FileDentry fDentry = new FileDentry();
					fDentry.setFromDentry(dentry);
					fDentry.setContactType(contactType);
					fDentry.setContactId(contactId);
					fileDentries.add(fDentry);
				}
			}
		}
		return fileDentries;
	}

	/**
	 * With limit -1 this fetches everything in pages of 1000 and ignores filter. Each next page
	 * starts past the last item's updateAt: with desc sort and a last updateAt of 5000, the next
	 * filter is "updateAt lt 5000". Items sharing the last updateAt are dropped first, unless the
	 * whole page shares it, and the next page starts past the updateAt before them, so they all
	 * come again. Paging stops at a page shorter than 1000 or at a null result.
	 */
	private static List<Dentry> listDentries(UUID dentryId, String path,
			String filter, int limit, String sort, String session)
			throws DaoException {
		List<Dentry> dentries;

		Dentry dentry = new Dentry();
		if (dentryId != null) {
			dentry.setDentryId(dentryId);
		}
		if (!TextUtils.isEmpty(path)) {
			dentry.setPath(path);
		}

		// Any sort other than the two updateAt forms is replaced by updateAt desc, so that the
		// paging filter follows the same field and direction as the sort.
		if (limit == -1) {
			String filter2;
			if ("updateAt desc".equals(sort)) {
				filter2 = "updateAt lt ";
			} else if ("updateAt asc".equals(sort)) {
				filter2 = "updateAt gt ";
			} else {
				sort = "updateAt desc";
				filter2 = "updateAt lt ";
			}
			DentryDao dao = new DentryDao();
			dentries = new LinkedList<Dentry>();
			int limit2 = 1000;
			DentryList list = dao.list(dentry, null, limit2, sort,
					UUID.fromString(session));
			if (list == null) {
				dentries = null;
			} else {
				List<Dentry> dentries2 = list.getDentries();
				if (dentries2 == null) {
					dentries = null;
				} else {
					dentries.addAll(dentries2);
					while (dentries2.size() >= limit2) {
						long updateAt = dentries2.get(dentries2.size() - 1)
								.getUpdateAt();
						if (dentries2.get(0).getUpdateAt() != updateAt) {
							while (dentries.get(dentries.size() - 1).getUpdateAt() == updateAt) {
								dentries.remove(dentries.size() - 1);
							}
							updateAt = dentries.get(dentries.size() - 1).getUpdateAt();
						}
						list = dao.list(dentry, filter2 + updateAt, limit2,
								sort, UUID.fromString(session));
						if (list == null) {
							break;
						}
						dentries2 = list.getDentries();
						if (dentries2 == null) {
							break;
						}
						dentries.addAll(dentries2);
					}
				}
			}
		} else {
			// A single request with the caller's filter, limit and sort; getDentries is called
			// directly on the returned list.
			DentryDao dao = new DentryDao();
			dentries = dao.list(dentry, filter, limit, sort,
					UUID.fromString(session)).getDentries();
		}
		return dentries;
	}

	/**
	 * Does nothing when no session can be obtained. After a 403, if the refreshed session is null
	 * the original exception is rethrown, so once the request was tried a failed delete always
	 * surfaces as an exception.
	 */
	public static void delete(FileDentry fileDentry, int contactType,
			long contactId) throws Exception {
		Session session = getSession(contactType, contactId, false);
		if (session == null) {
			session = getSession(contactType, contactId, true);
		}
		if (session != null) {
			try {
				deleteDentry(UUID.fromString(fileDentry.getDentryId()),
						session.session);
			} catch (DaoException e) {
				if (e.getStatus().getCode() == SESSION_AUTH_ERROR) {
					session = getSession(contactType, contactId, true);
					if (session == null) {
						throw e;
					}
					deleteDentry(UUID.fromString(fileDentry.getDentryId()),
							session.session);
				} 
				else {
						throw e;
					  }
			}
		}
	}

	/**
	 * The request Dentry carries only the id, so the delete is addressed by id alone.
	 */
	private static void deleteDentry(UUID dentryId, String session)
			throws DaoException {
		Dentry dentry = new Dentry();
		dentry.setDentryId(dentryId);
		DentryDao dao = new DentryDao();
		dao.delete(dentry, UUID.fromString(session));
	}

	/**
	 * The id and the path are each sent as a one-element list only when given; an empty path or a
	 * null id is sent as null. Results are sorted by updateAt desc, so the first entry is the most
	 * recently updated match. A null or empty result gives null.
	 */
	public static Dentry getFileDentry(UUID dentryId, String path,
			int contactType, long contactId) throws Exception {
		Dentry dentry = null;
		Session session = getSession(contactType, contactId, false);
		if (session == null) {
			session = getSession(contactType, contactId, true);
		}
		if (session != null) {
			DentryList dentryList;
			DentryDao dao = new DentryDao();
			List<String> paths = null;
			if (!TextUtils.isEmpty(path)) {
				paths = new LinkedList<String>();
				paths.add(path);
			}
			List<UUID> dentryIds = null;
			if (dentryId != null) {
				dentryIds = new LinkedList<UUID>();
				dentryIds.add(dentryId);
			}
			try {
				dentryList = dao.multiGet(dentryIds, paths, "updateAt desc",
						UUID.fromString(session.session));
			} catch (DaoException e) {
				if (e.getStatus().getCode() == SESSION_AUTH_ERROR) {
					session = getSession(contactType, contactId, true);
					if (session == null) {
						return dentry;
					}
					dentryList = dao.multiGet(dentryIds, paths, "updateAt desc",
							UUID.fromString(session.session));
				} else {
					throw e;
				}
			}
			if (dentryList == null || dentryList.getDentries() == null
					|| dentryList.getDentries().size() == 0) {
				dentry = null;
			} else {
				dentry = dentryList.getDentries().get(0);
			}
		}
		return dentry;
	}

	private static List<Dentry> searchDentryList(String key, String parentId,
			String path, String filter, int limit, String sort,String session)
			throws DaoException {
		// The key is percent-encoded before the search call; for example "a b" becomes "a%20b".
		key = Uri.encode(key);
		DentryList dentryList = Dentry.search(path, parentId, key, filter, sort,
				limit, UUID.fromString(session), null);
		return dentryList.getDentries();
	}

	/**
	 * Follows the same session, retry and conversion steps as getFileDentries, but searches by
	 * name under the session path with no parent id.
	 */
	public static List<FileDentry> searchDentry(String name, String filter,
			String sort, int limit, int contactType, long contactId)
			throws Exception {
		List<FileDentry> fileDentries;
		Session session = getSession(contactType, contactId, false);
		if (session == null) {
			session = getSession(contactType, contactId, true);
		}
		if (session == null) {
			fileDentries = null;
		} else {
			List<Dentry> dentries = null;
			String path = session.path;
			try {
				dentries = searchDentryList(name, null, path, filter, limit,
						sort, session.session);
			} catch (DaoException e) {
				if (e.getStatus().getCode() == SESSION_AUTH_ERROR) {
					session = getSession(contactType, contactId, true);
					if (session == null) {
						return null;
					}
					dentries = searchDentryList(name, null, path, filter,
							limit, sort, session.session);
				} else {
					throw e;
				}
			}
			if (dentries == null) {
				fileDentries = null;
			} else {
				fileDentries = new LinkedList<FileDentry>();
				for (Dentry dentry : dentries) {
					FileDentry fDentry = new FileDentry();
					fDentry.setFromDentry(dentry);
					fDentry.setContactType(contactType);
					fDentry.setContactId(contactId);
					fileDentries.add(fDentry);
				}
			}
		}
		return fileDentries;
	}
}
