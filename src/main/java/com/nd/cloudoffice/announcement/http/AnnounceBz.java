/*
 * Wraps the server's notice HTTP API at SysContext.serverUrl. Each public static method builds a
 * request URL, plus a JSON body for saves, edits and record lookups, and sends it through
 * BaseHelper.invoke. It then parses the reply with fastjson into a ResultData envelope. Read
 * methods return the envelope's data or the whole envelope, and write methods return its code,
 * sometimes paired with its error message. No state is kept between calls, but
 * SysContext.serverUrl is read on every call and must be set first. Exceptions are printed and
 * turned into null, 0, false or an empty string rather than thrown.
 */
package com.nd.cloudoffice.announcement.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nd.cloudoffice.announcement.entity.AnnounceResult;
import com.nd.cloudoffice.announcement.entity.Announcement;
import com.nd.cloudoffice.announcement.entity.Category;
import com.nd.cloudoffice.announcement.entity.Comment;
import com.nd.cloudoffice.announcement.entity.Person;
import com.nd.cloudoffice.announcement.entity.ResultData;
import com.nd.cloudoffice.announcement.utils.SysContext;
import com.nd.cloudoffice.announcement.utils.Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnounceBz {
	/**
	 * Base path shared by the notice endpoints; isAdmin and getPersonIdByUCID build their own URLs
	 * under other API roots from the same server address.
	 */
	private static String getApiUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(SysContext.serverUrl).append("/api/cloudoffice/NoticeApi");
		return sb.toString();
	}

	/*
	 * 查找公告：currPage 为数字时 pageSize = 20，其余参数原样拼到查询串中
	 */
	public static List<Announcement> getAnnouncementList(Map<String, Object> params) {
		// Only used to decide whether pageSize is added. A null params map, a missing currPage
		// (NPE on toString) or a non-numeric value all throw into the empty catch and leave the
		// map as it was. Otherwise the caller's own map gains pageSize.
		try {
			Integer.parseInt(params.get("currPage").toString());
			params.put("pageSize", 20);
		} catch (Exception e) {
		}
		// For example, {currPage=2} becomes "?currPage=2&pageSize=20", with entries in the map's
		// iteration order.
		String url = getApiUrl() + "/MGetaff_noticeList.ashx" + getParams(params);
		ResultData<List<Announcement>> resultData = new ResultData<List<Announcement>>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			// A null reply falls through to return null, the same as a caught exception; most
			// methods below follow this shape.
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<List<Announcement>>>() {
				});
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only values are URL-encoded, never keys. An entry whose value is null throws in toString, is
	 * printed and skipped. Because i counts appended entries only, the next entry still gets "?".
	 * A null or empty map gives "".
	 */
	private static String getParams(Map<String, Object> params) {
		StringBuffer buffer = new StringBuffer();
		if (params != null) {
			int i = 0;
			for (Map.Entry<String, Object> e : params.entrySet()) {
				try {
					buffer.append((i == 0 ? "?" : "&")).append(e.getKey()).append("=")
							.append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
					i++;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return buffer.toString();
	}

	public static List<Category> getCategoryList() {
		// One fixed request of up to 50 categories with no paging parameter, so only the first
		// page the server returns is seen.
		String url = getApiUrl() + "/MGetaff_noticetypeList.ashx?pageSize=50";
		ResultData<List<Category>> resultData = new ResultData<List<Category>>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<List<Category>>>() {
				});
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static AnnounceResult findAnnouncementById(int id) {
		// point=1 is always sent; the whole AnnounceResult payload is returned, or null on
		// failure.
		String url = getApiUrl() + "/MGetaff_noticeInfo.ashx?noticeId=" + id + "&point=1";
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				ResultData<AnnounceResult> resultData = JSON.parseObject(json,
						new TypeReference<ResultData<AnnounceResult>>() {
						});
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parameters travel as a JSON POST body rather than a query string, with rang under the key
	 * "ToRang" and a fixed pageSize of 1000. The whole envelope is returned so callers can read
	 * its code as well as the list.
	 */
	public static ResultData<List<Person>> getAcRecordList(int typeId, int id, int already, int currPage, String rang,
			int attachId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("noticeId", id);
		param.put("attachId", attachId);
		param.put("typeId", typeId);
		param.put("already", already);
		param.put("currPage", currPage);
		param.put("ToRang", rang);
		param.put("pageSize", 1000);
		String url = getApiUrl() + "/MGetPesonRecordList.ashx";
		ResultData<List<Person>> resultData = new ResultData<List<Person>>();
		try {
			String json = BaseHelper.invoke(url, JSON.toJSONString(param), "POST");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<List<Person>>>() {
				});
				return resultData;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isAdmin(String comId) {
		String url = SysContext.serverUrl + "/api/cloudoffice/CompanyApi/CheckIsComAdmin.ashx?comId=" + comId;
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			// The reply is read as bare boolean text, not as a ResultData envelope;
			// Boolean.parseBoolean is true only for "true" in any letter case, so any other body
			// yields false.
			if (Utils.notEmpty(json)) {
				return Boolean.parseBoolean(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String getPersonIdByUCID() {
		String url = SysContext.serverUrl + "/api/cloudoffice/OrganizationWithoutLoginApi/GetPersonIdByUCID.ashx?mUcId="
				+ SysContext.uid;
		try {
			ResultData<Long> result = new ResultData<Long>();
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				result = JSON.parseObject(json, new TypeReference<ResultData<Long>>() {
				});
				// A null data field becomes the string "null" here, while a failed request gives
				// "".
				return result.getData() + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static List<Integer> getUnreadAcIdList() {
		String url = getApiUrl() + "/MGetaff_noticeUnReadList.ashx";
		ResultData<List<Integer>> result = new ResultData<List<Integer>>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				result = JSON.parseObject(json, new TypeReference<ResultData<List<Integer>>>() {
				});
				// Returns the ids of unread notices, or null when the request fails.
				return result.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<Comment> getCommentList(int id) {

		// Fetches the replies without paging or ordering parameters.
		String url = getApiUrl() + "/MGetaff_noticereplyList.ashx?"
				+ "noticeId=" + id;
		ResultData<List<Comment>> resultData = new ResultData<List<Comment>>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<List<Comment>>>() {
				});
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the raw envelope rather than the list so callers can use its paging fields and code.
	 */
	public static ResultData getCommentList(int id, int currPage) {

		// The space in the order clause is written as %20 by hand because this URL is never passed
		// through URLEncoder; replies come sorted by dAddTime descending.
		String url = getApiUrl() + "/MGetaff_noticereplyList.ashx?noticeId=" + id + "&currPage=" + currPage
				+ "&orderBy=dAddTime%20desc";
		ResultData<List<Comment>> resultData = new ResultData<List<Comment>>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<List<Comment>>>() {
				});
				return resultData;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Object[] addAnnouncement(Announcement ac) {
		String url = getApiUrl() + "/MSaveaff_notice.ashx";
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String json = BaseHelper.invoke(url, JSON.toJSONString(ac), "POST");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<Integer>>() {
				});
				// A null return signals a failed request, so callers must check for null before
				// reading index 0 (code) or 1 (message).
				return new Object[] { resultData.getCode(), resultData.getErrorMessage() };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int deleteAnnouncement(int id, boolean isClear) {
		// isClear is sent as isDel, and the boolean prints as "true" or "false".
		String url = getApiUrl() + "/MDeleteaff_notice.ashx?noticeId=" + id + "&isDel=" + isClear;
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<Integer>>() {
				});
				// On failure 0 is returned, which callers cannot tell apart from a reply whose
				// code is 0; the other int-returning write methods share this rule.
				return resultData.getCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/*
	 * 修改公告：返回 { code, errorMessage }
	 */
	public static Object[] editAnnouncement(Announcement ac) {
		String url = getApiUrl() + "/MModifyaff_notice.ashx";
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String json = BaseHelper.invoke(url, JSON.toJSONString(ac), "POST");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<Integer>>() {
				});
				return new Object[] { resultData.getCode(), resultData.getErrorMessage() };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * noticeId：公告编码 isTop：是否置顶
	 */
	public static Object[] updateAnnouncementTop(int id, boolean isTop, boolean sure) {
		// sure is forwarded as lSure; the result has the same {code, message} shape as add and
		// edit.
		String url = getApiUrl() + "/MSetaff_noticeTop.ashx?noticeId=" + id + "&isTop=" + isTop + "&lSure=" + sure;
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<Integer>>() {
				});
				return new Object[] { resultData.getCode(), resultData.getErrorMessage() };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 增加回复 noticeId：公告编号 sContent:回复内容
	 */
	public static int comment(int id, String content) {
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			// The URL is built inside the try because URLEncoder.encode declares a checked
			// encoding exception. A null content throws NPE here and the method returns 0.
			String url = getApiUrl() + "/MSaveaff_noticereply.ashx?noticeId=" + id + "&sContent="
					+ URLEncoder.encode(content, "UTF-8") + "&point=0,0";
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<Integer>>() {
				});
				return resultData.getCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int vote(int id, int voteId) {
		// "point=0,0" is a literal whose comma is sent unencoded, as in the other point parameters
		// here.
		String url = getApiUrl() + "/MSaveaff_noticeVote.ashx?noticeId=" + id + "&voteId=" + voteId + "&point=0,0";
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<Integer>>() {
				});
				return resultData.getCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/*
	 * 状态修改：id：公告编码 lState：状态值
	 */
	public static Object[] updateAnnouncementStatus(int id, int lState, boolean lSure) {
		// The state value is passed through unchecked, and lSure is appended after the point
		// parameter.
		String url = getApiUrl() + "/MSetaff_noticeStatus.ashx?noticeId=" + id + "&lState=" + lState
				+ "&point=0,0&lSure=" + lSure;
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<Integer>>() {
				});
				return new Object[] { resultData.getCode(), resultData.getErrorMessage() };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 处理是否生效：noticeId：公告Id isEffective:是否有效
	 */
	public static int updateAnnouncementEffective(int id, boolean lSure) {
		// lSure is sent as isEffective; the method returns the envelope code, or 0 on failure.
		String url = getApiUrl() + "/MSetaff_noticeEffective.ashx?noticeId=" + id + "&isEffective=" + lSure;
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<Integer>>() {
				});
				return resultData.getCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 记录附件下载：noticeId：公告Id attachId：附件Id
	public static int down(int id, int attachId) {
		// Records a download for one attachment of one notice; the result is the envelope code, or
		// 0 on failure.
		String url = getApiUrl() + "/MSaveaff_noticeDown.ashx?noticeId=" + id + "&attachId=" + attachId
				+ "&point=0,0";
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<Integer>>() {
				});
				return resultData.getCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 删除回复：noticeId：公告Id id：回复Id
	public static int delComment(int id, int key) {
		// id is the notice and key is the reply, sent as noticeId and id.
		String url = getApiUrl() + "/MDelnoticeReply.ashx?noticeId=" + id + "&id=" + key;
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<Integer>>() {
				});
				return resultData.getCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int getUnreadAcIdCount() {
		String url = getApiUrl() + "/MGetaff_noticeUnRead.ashx";
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String json = BaseHelper.invoke(url, null, "GET");
			if (json != null) {
				resultData = JSON.parseObject(json, new TypeReference<ResultData<Integer>>() {
				});
				// getData is unboxed from Integer, so a reply with null data throws NPE, which is
				// caught and turned into 0.
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}
