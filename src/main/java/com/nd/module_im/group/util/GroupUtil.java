/*
 * Static helpers for group screens. They build spannable tags for member roles, guests and
 * department groups, and map message-config and join-policy enums to localized text. They also
 * look up members and display names, trying the local store first and the server second. Tag
 * builders return null when there is nothing to show, so callers can use the plain name. The
 * member and display-name lookups block the calling thread.
 */
package com.nd.module_im.group.util;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.widget.CenterImageSpan;
import com.nd.module_im.common.widget.RoundedBackgroundSpan;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

/**
 * 群聊工具类。
 *
 */
public final class GroupUtil {
	/** 群成员名称中，标签的背景padding（dp） */
	public static final int GROUP_MEMBER_NAME_TAG_BG_PADDING = 3;
	/** 群成员名称中，标签的半径（dp） */
	public static final int GROUP_MEMBER_NAME_TAG_BG_RADIUS = 2;

	/**
	 * 生成群成员名称中的全部标签
	 * @param context 环境变量
	 * @param groupMember 群成员，为null时返回null。
	 * @param department 是否是部门群
	 * @return 标签，如果没有标签就返回null
	 */
	public static CharSequence generateGroupMemberNameTags(Context context,
														   GroupMember groupMember,
														   boolean department) {
		CharSequence tags = null;
		// A null context or member skips all tag building and returns null.
		if (null != context && null != groupMember) {
			// Records whether a role tag exists, so that a guest tag is added after it with a
			// space instead of replacing it.
			boolean flag = false;
			if (GroupMemberRole.GroupMemberRoleOwner == groupMember.getRole()) {
				String server = context.getString(R.string.im_chat_group_owner);
				tags = createNameTag(context,
						R.color.im_chat_group_member_name_bg_owner,
						R.color.im_chat_group_member_name_fg,
						server);
				flag = true;
			} else if (GroupMemberRole.GroupMemberRoleAdmin == groupMember.getRole()) {
				String tag = context.getString(R.string.im_chat_group_administrator);
				tags = createNameTag(context,
						R.color.im_chat_group_member_name_bg_admin,
						R.color.im_chat_group_member_name_fg,
						tag);
				flag = true;
			}

			// 添加类型1、2为嘉宾
			if (department && (1 == groupMember.getAddType()
					|| 2 == groupMember.getAddType())) {
				// Guest tags apply only in department groups, and only to add types 1 and 2.
				String tag = context.getString(R.string.im_chat_group_guest);
				SpannableStringBuilder guestTag = createNameTag(context,
						R.color.im_chat_group_member_name_bg_guest,
						R.color.im_chat_group_member_name_fg,
						tag);
				// For an owner who is also a guest, the result is the owner tag, a space, then the
				// guest tag.
				if (flag) {
					SpannableStringBuilder builder = new SpannableStringBuilder(tags);
					builder.append(" ");
					builder.append(guestTag);
					tags = builder;
				} else {
					tags = guestTag;
				}
			}
			if (null != tags && tags.length() == 0) {
				tags = null;
			}
		}
		return tags;
	}

	/**
	 * 生成名称标签
	 * @param context 环境变量
	 * @param bgColor 背景颜色。
	 * @param textColor 文字颜色。
	 * @param name 名称内容。
	 * @return 显示的内容。
	 */
	private static SpannableStringBuilder createNameTag(Context context,
									   @ColorRes int bgColor,
									   @ColorRes int textColor,
									   String name) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(name);
		// The trailing space sits outside the span, because the span ends at length - 1. For a
		// two-character name the builder has length 3 and the rounded background covers [0, 2).
		builder.append(" ");
		RoundedBackgroundSpan span = new RoundedBackgroundSpan(
				context.getResources().getColor(bgColor),
				context.getResources().getColor(textColor));
		// Padding and radius are given in dp and converted to pixels for the current screen
		// density.
		span.setPadding(DisplayUtil.dip2px(context, GROUP_MEMBER_NAME_TAG_BG_PADDING));
		span.setCornerRadius(DisplayUtil.dip2px(context, GROUP_MEMBER_NAME_TAG_BG_RADIUS));
		builder.setSpan(span, 0, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * 获取群名称，生成显示的完整的群名称。
	 * @param group 群聊对象。
	 * @return 群名称, 如果group为null则会返回null。
 	 */
	public static CharSequence getGroupNameWithTag(Group group) {
		CharSequence name = null;
		if (null != group) {
			name = getGroupNameWithTag(group.getGroupName(), group);
		}
		return name;
	}

	/**
	 * 获取群名称，生成显示的完整的群名称。
	 * @param name 需要显示的群名称。
	 * @param group 群聊对象。
	 * @return 群名称, 如果group为null则会返回null。
	 */
	public static CharSequence getGroupNameWithTag(CharSequence name, Group group) {
		if (null != group) {
			// When the group has tags, they are put in front of the name; otherwise the name is
			// returned as it is.
			CharSequence tags = generateGroupTags(group);
			if (null != tags) {
				SpannableStringBuilder builder = new SpannableStringBuilder(name);
				builder.insert(0, tags);
				name = builder;
			}
		} else {
			name = null;
		}
		return name;
	}

	/**
	 * 生成群聊标签。
	 * @param group 群聊。
	 * @return 标签。
	 */
	public static CharSequence generateGroupTags(Group group) {
		CharSequence tags = null;
		// Only groups whose tag equals the department value get a tag; a null group gets none.
		if (null != group && group.getTag() == GroupTag.DEPARTMENT.getValue()) {
			CenterImageSpan imageSpan = new CenterImageSpan(AppFactory.instance().getApplicationContext(),
					R.drawable.chat_icon_department_group);
			// The '#' at index 0 acts as a placeholder that the image span draws as the department
			// icon, and the space separates the icon from the name.
			SpannableStringBuilder builder = new SpannableStringBuilder("# ");
			builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			tags = builder;
		}
		return tags;
	}

	/**
	 * 获取群名称，生成显示的完整的群名称。
	 * @param name 需要显示的群名称。
	 * @param gid 群聊id。
	 * @return 群名称, 没有标签时返回原名称。
	 */
	public static CharSequence getGroupNameWithTag(CharSequence name, String gid) {
		// gid must be a decimal long string, or Long.parseLong throws NumberFormatException. If
		// the group is not stored locally, a null group reaches generateGroupTags and the name
		// comes back unchanged, unlike the Group overload, which returns null.
		Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(gid));
		CharSequence tags = generateGroupTags(group);
		if (null != tags) {
			SpannableStringBuilder builder = new SpannableStringBuilder(name);
			builder.insert(0, tags);
			name = builder;
		}
		return name;
	}
	
	public static String getMessageConfigString(GroupMessageConfig config, Context context, boolean isDiscuss) {

		// Configs that are not handled give an empty string. Only the block setting has different
		// wording for discussions and for groups.
		String msgconifg = "";
		switch (config) {
		case GroupMessageReceiveAndRemind:
			msgconifg = context.getString(R.string.im_chat_group_notify_receive_and_notify);
			break;
			
		case GroupMessageReciveAndSilent:
			msgconifg = context.getString(R.string.im_chat_group_notify_receive_and_shownum);
			break;
			
		case GroupMessageAutoPopupRemind:
			msgconifg = context.getString(R.string.im_chat_group_message_auto_popup_remind);
			break;
		
		case GroupMessageBlock:
			if (isDiscuss) {
				msgconifg = context.getString(R.string.im_chat_discussion_notify_mask);
			} else {
				msgconifg = context.getString(R.string.im_chat_group_notify_mask);
			}
			break;

		default:
			break;
		}
		return msgconifg;
	}
	
	public static String getGroupJoinPolicyString(GroupJoinRequestPolicy policy, Context context) {
		// Policies without a case give an empty string.
		String msg = "";
		switch (policy) {
		case AUTOMATIC_GRANT:
			msg = context.getString(R.string.im_chat_agree_to_join);
			break;
			
		case AUTOMATIC_REJECT:
			msg = context.getString(R.string.im_chat_reject_request);
			break;
			
		case MANUAL_GRANT:
			msg = context.getString(R.string.im_chat_administrator_grant);
			break;
			
		default:
			break;
		}
		return msg;
	}

    /**
     * 判断异常是否表示该入群请求已不存在（已被处理）
     */
    public static boolean isDealtMessage(Throwable e, Context context){
		// The check compares the exception's message, with an empty fallback, to the localized
		// not-found text, so it works only when the exception resolves to exactly that resource
		// string.
		return GroupExceptionUtil.getExceptionMessage(e, "")
								 .equals(context.getString(R.string.IMG_REQUEST_NOT_FOUND));
    }
	public static String getGroupMemberName(String uri) {
		// The uri is kept as the name when the cache gives an empty name or the lookup throws;
		// first() blocks until the cache emits.
		String name = uri;
		try {
			CharSequence displayName = ContactCacheManager.getInstance()
					.getDisplayNameExceptKey(ContactCacheType.USER, uri)
					.toBlocking().first();
			if (!TextUtils.isEmpty(displayName)) {
				name = displayName.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 获取群成员，默认从数据库获取，如果数据库没有就从服务器获取。
	 * @param gid 群聊的id。
	 * @param size 想要获取数据的数目。（如果超过100按100计算）。
	 * @return 群成员。
	 */
	public static List<GroupMember> getGroupMemberBySize(long gid, long size) throws Exception {
		// Sizes above 100 are clamped, so a request for 250 fetches 100.
		if (100 < size) {
			size = 100;
		}
		List<GroupMember> members = null;
		Group group = _IMManager.instance.getMyGroups().getGroup(gid);
		if (null != group) {
			// Members are read from the database starting at offset 0. A null or empty result
			// triggers a server request for the same page, and an unknown group gives null.
			members = group.getMembersFromDb(0, (int)size);
			if (null == members || members.size() <= 0) {
				// 请求网络
				members = group.getMembersByPage(0, (int)size);
			}
		}
		return members;
	}

	/**
	 * 获取群成员，默认从本地获取，如果本地没有从服务器获取。
	 * @param gid 群聊id。
	 * @param uri 群成员id。
	 * @return 群成员，可为null。
	 */
	public static GroupMember getGroupMember(long gid, String uri) {
		GroupMember member = null;
		if (!TextUtils.isEmpty(uri)) {
			member = getGroupMemberFromLocal(gid, uri);
			if (null == member) {
				member = getGroupMemberFromServer(gid, uri);
			}
		}
		return member;
	}

	/**
	 * 从本地获取群成员。
	 * @param gid 群聊id。
	 * @param uri 群成员id。
	 * @return 群成员。可为null。
	 */
	public static GroupMember getGroupMemberFromLocal(long gid, String uri) {
		GroupMember member = null;
		if (!TextUtils.isEmpty(uri)) {
			// A Group is built from the id alone only to query the locally stored member with that
			// uid.
			Group group = new Group(gid);
			member = group.getGroupMemberByUid(uri);
		}
		return member;
	}

	/**
	 * 从服务器获取群成员，不是异步方法。
	 * @param gid 群聊id。
	 * @param uri 群成员id。
	 * @return 群成员，可为null。
	 */
	public static GroupMember getGroupMemberFromServer(long gid, String uri) {
		GroupMember member = null;
		if (!TextUtils.isEmpty(uri)) {
			member = GroupMember.reflashGroupMember(gid, uri);
		}
		return member;
	}

	/**
	 * Stores a sort key for the member. When the first character is Chinese, the whole name
	 * becomes toneless pinyin with no separator, for example "张三" becomes "zhangsan". If
	 * conversion fails, the name itself is used. Names that start with a non-Chinese character,
	 * and empty names, are stored unchanged.
	 */
	public static void setPinyinValue(GroupMember friend, String name) {
		if (!TextUtils.isEmpty(name)) {
			if (ChineseHelper.isChinese(name.charAt(0))) {
				String pinyin;
				try {
					pinyin = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
				} catch (com.github.stuxuhai.jpinyin.PinyinException e) {
					pinyin = name;
				}
				friend.setNameSimpleSequencer(pinyin);
			} else {
				friend.setNameSimpleSequencer(name);
			}
		} else {
			friend.setNameSimpleSequencer(name);
		}
	}

	/**
	 * A linear scan returns the index of the first member whose uri equals uid, or -1 when none
	 * matches.
	 */
	public static int uidIndexOf(List<GroupMember> members, String uid) {
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).getUri().equals(uid)) {
				return i;
			}
		}
		return -1;
	}

}
