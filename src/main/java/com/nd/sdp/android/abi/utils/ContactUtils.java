/*
 * Compares two contact snapshots and labels contacts as modified, added, removed or unchanged, and
 * sorts contacts by first letter. compareContacts pairs contacts with isSameContact, which matches
 * on a shared phone number plus equal nickname-free names. It then tells changed from unchanged
 * contacts by comparing their FastJsonUtils JSON strings. Each group goes through
 * StatusModel.toStatusList with a callback that sets the status code and text. The sorter and
 * belongToWellNumber both rely on isAbc, which accepts only ASCII letters.
 */
package com.nd.sdp.android.abi.utils;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.abi.Constants;
import com.nd.sdp.android.abi.ContactParser;
import com.nd.sdp.android.abi.StatusModel;
import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.model.Phone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Func1;

public class ContactUtils {

    private static final String TAG = "ContactUtils";

    /**
     * 比较通讯录差异
     *
     * @param oriList    第一次通讯录列表
     * @param latestList 最新的通讯录列表
     * @return 带状态的通讯录列表；任一列表为 null 或两个列表都为空时返回 null
     */
    public static List<StatusModel<Contact>> compareContacts(final List<Contact> oriList, final List<Contact> latestList) {
        // Stays null unless both lists are non-empty, because the one-sided cases return straight
        // from their own branches.
        List<StatusModel<Contact>> diffList = null;

        if (oriList != null && latestList != null) {
            if (oriList.isEmpty() && latestList.isEmpty()) {
                // 两个通讯录都为空，返回 null
            } else if (oriList.isEmpty()) {
                // 第一次通讯录为空，state=more
                return StatusModel.toStatusList(latestList, new Func1<StatusModel<Contact>, StatusModel<Contact>>() {
                    @Override
                    public StatusModel<Contact> call(StatusModel<Contact> contactStatus) {
                        // With no original contacts there is nothing to match against, so every
                        // latest contact is marked as added.
                        contactStatus.status.setStatusCode(Constants.STATUS_CODE.L_MORE.getCode());
                        contactStatus.status.setInfo(Constants.STATUS_CODE.L_MORE.getDesc());
                        return contactStatus;
                    }
                });
            } else if (latestList.isEmpty()) {
                // 最新的通讯录为空，state=less
                return StatusModel.toStatusList(oriList, new Func1<StatusModel<Contact>, StatusModel<Contact>>() {
                    @Override
                    public StatusModel<Contact> call(StatusModel<Contact> contactStatus) {
                        contactStatus.status.setStatusCode(Constants.STATUS_CODE.L_LESS.getCode());
                        contactStatus.status.setInfo(Constants.STATUS_CODE.L_LESS.getDesc());
                        return contactStatus;
                    }
                });
            } else {
                // 第一次通讯录和最新的通讯录都不为空

                // 保存修改的差异（原联系人和最新联系人成对保存）
                List<Contact> updateList = new ArrayList<>();

                // 保存新增的差异
                List<Contact> moreList = new ArrayList<>();

                // 保存删除的差异
                List<Contact> lessList = new ArrayList<>();

                // 保存一致的列表
                List<Contact> sameList = new ArrayList<>();

                // Each original contact is searched for in the latest list; the break makes only
                // the first matching latest contact count.
                for (Contact oriContacts : oriList) {
                    boolean contains = false;
                    for (Contact latestContact : latestList) {
                        // 判断是否为同一联系人
                        if (isSameContact(oriContacts, latestContact)) {
                            contains = true;
                            // 联系人属性是否有改变
                            if (TextUtils.equals(FastJsonUtils.toJson(oriContacts), FastJsonUtils.toJson(latestContact))) {
                                sameList.add(oriContacts);
                            } else {
                                // 联系人属性有改变
                                updateList.add(oriContacts);
                                // Appending both contacts keeps each pair adjacent: changed
                                // contacts A and B give [A-old, A-new, B-old, B-new], and this
                                // order survives the MODIFY labelling below.
                                updateList.add(latestContact);
                            }
                            break;
                        }
                    }
                    // A contact that matches no latest contact was removed.
                    if (!contains) {
                        // 删除的列表
                        lessList.add(oriContacts);
                    }
                }

                //校验是否有新增
                for (Contact latestContact : latestList) {
                    // The second pass only checks membership, so contacts already matched as
                    // changed or unchanged are not counted again as added.
                    boolean contains = false;
                    for (Contact oriContacts : oriList) {
                        // 判断是否为同一联系人
                        if (isSameContact(oriContacts, latestContact)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        // 新增的列表
                        moreList.add(latestContact);
                    }
                }

                // 构造差异列表
                diffList = new ArrayList<>();

                // Groups are appended as modified pairs, then added, removed and unchanged, and
                // empty groups are skipped. Example: original [A(111, Ann), B(222, Bob)] and
                // latest [A'(111, Ann, another field changed), C(333, Cy)] give [A MODIFY, A'
                // MODIFY, C L_MORE, B L_LESS].
                if (!updateList.isEmpty()) {
                    List<StatusModel<Contact>> list = StatusModel.toStatusList(updateList, new Func1<StatusModel<Contact>, StatusModel<Contact>>() {
                        @Override
                        public StatusModel<Contact> call(StatusModel<Contact> contactStatus) {
                            contactStatus.status.setStatusCode(Constants.STATUS_CODE.MODIFY.getCode());
                            contactStatus.status.setInfo(Constants.STATUS_CODE.MODIFY.getDesc());
                            return contactStatus;
                        }
                    });
                    diffList.addAll(list);
                }

                if (!moreList.isEmpty()) {
                    List<StatusModel<Contact>> list = StatusModel.toStatusList(moreList, new Func1<StatusModel<Contact>, StatusModel<Contact>>() {
                        @Override
                        public StatusModel<Contact> call(StatusModel<Contact> contactStatus) {
                            contactStatus.status.setStatusCode(Constants.STATUS_CODE.L_MORE.getCode());
                            contactStatus.status.setInfo(Constants.STATUS_CODE.L_MORE.getDesc());
                            return contactStatus;
                        }
                    });
                    diffList.addAll(list);
                }

                if (!lessList.isEmpty()) {
                    List<StatusModel<Contact>> list = StatusModel.toStatusList(lessList, new Func1<StatusModel<Contact>, StatusModel<Contact>>() {
                        @Override
                        public StatusModel<Contact> call(StatusModel<Contact> contactStatus) {
                            contactStatus.status.setStatusCode(Constants.STATUS_CODE.L_LESS.getCode());
                            contactStatus.status.setInfo(Constants.STATUS_CODE.L_LESS.getDesc());
                            return contactStatus;
                        }
                    });
                    diffList.addAll(list);
                }

                if (!sameList.isEmpty()) {
                    List<StatusModel<Contact>> list = StatusModel.toStatusList(sameList, new Func1<StatusModel<Contact>, StatusModel<Contact>>() {
                        @Override
                        public StatusModel<Contact> call(StatusModel<Contact> contactStatus) {
                            contactStatus.status.setStatusCode(Constants.STATUS_CODE.SAME.getCode());
                            contactStatus.status.setInfo(Constants.STATUS_CODE.SAME.getDesc());
                            return contactStatus;
                        }
                    });
                    diffList.addAll(list);
                }
            }
        }

        return diffList;
    }

    /**
     * A null contact never matches. Two contacts match when they share a phone number and have
     * equal nickname-free names, or when neither has any phone and the names are equal.
     */
    public static boolean isSameContact(Contact oriContacts, Contact latestContact) {
        if (oriContacts == null || latestContact == null) {
            return false;
        }

        ContactParser oriParser = new ContactParser();
        ContactParser latestPaser = new ContactParser();
        oriParser.setContact(oriContacts);
        latestPaser.setContact(latestContact);

        // 电话是否相同
        if (oriContacts.getPhones() != null && !oriContacts.getPhones().isEmpty()) {
            if (latestContact.getPhones() == null) {
                // 最新通讯录没有电话号码
                return false;
            }
            for (Phone ori : oriContacts.getPhones()) {
                for (Phone latest : latestContact.getPhones()) {
                    // 电话号码相同时，按名字判断是否为同一人
                    if (TextUtils.equals(ori.number, latest.number)) {
                        // The first equal number decides the result, and later shared numbers are
                        // not checked. Example: phones {111, 222} against {222} with names Ann and
                        // Ann gives true, while names Ann and Bo gives false.
                        return TextUtils.equals(oriParser.getNameIgnoreNickname(), latestPaser.getNameIgnoreNickname());
                    }
                }
            }
            // Also reached when the latest contact has an empty phone list, because the inner loop
            // then never runs.
            return false;
        } else {
            // 第一次没有电话号码
            if (latestContact.getPhones() == null || latestContact.getPhones().isEmpty()) {
                // 且最新通讯录也没有电话号码
                return TextUtils.equals(oriParser.getNameIgnoreNickname(), latestPaser.getNameIgnoreNickname());
            } else {
                // 第一次无电话号码，但最新通讯录有电话号码
                return false;
            }
        }
    }

    /**
     * 将用户列表按首字母从小到大排序，非字母开头的排在最前
     *
     * @param list 要排序的用户列表
     * @return 排序后的同一列表
     */
    public static List<Contact> sortAllContacts(List<Contact> list) {
        // Sorts in place and returns the same list; a null list is returned unchanged.
        if (list != null) {
            // One parser serves both sides of every comparison, so each getFirstLetter call must
            // follow its own setContact.
            final ContactParser parser = new ContactParser();
            Collections.sort(list, new Comparator<Contact>() {
                @Override
                public int compare(Contact lhs, Contact rhs) {
                    char s1 = 1;
                    char s2 = 1;
                    // A contact whose first letter cannot be read is mapped to 0, so it sorts before
                    // all others and ties with other such contacts.
                    try {
                        parser.setContact(lhs);
                        s1 = parser.getFirstLetter().charAt(0);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                        s1 = 0;
                    }

                    try {
                        parser.setContact(rhs);
                        s2 = parser.getFirstLetter().charAt(0);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                        s2 = 0;
                    }

                    // Sort keys are 0 for an unreadable letter, 1 for a non-letter, and otherwise
                    // the letter's code. Order is therefore unreadable, then non-letters, then
                    // letters by code, which puts all uppercase before lowercase ('Z' 90 comes
                    // before 'a' 97).
                    if (s1 != 0 && !isAbc(s1)) s1 = 1;
                    if (s2 != 0 && !isAbc(s2)) s2 = 1;
                    // The chars are widened to int before subtracting, so the result cannot
                    // overflow: 'B' (66) minus 'A' (65) gives 1.
                    return s1 - s2;
                }
            });


        }
        return list;
    }

    /**
     * Returns true only when the first character is an ASCII letter; null or empty input becomes a
     * space and so gives false.
     */
    public static boolean belongToWellNumber(String firstLetter) {
        if (TextUtils.isEmpty(firstLetter)) {
            firstLetter = " ";
        }
        char s = firstLetter.charAt(0);

        return isAbc(s);
    }

    /**
     * 65 to 90 is 'A' to 'Z' and 97 to 122 is 'a' to 'z'; accented or CJK letters give false.
     */
    private static boolean isAbc(char ch) {
        return (ch >= 65 && ch <= 90) || (ch >= 97 && ch <= 122);
    }

}
