/*
 * Builds in-memory sample organisation data from three fixed string arrays. It produces a flat
 * letter-grouped people list, a flat favourites list, and two department trees: one with people as
 * leaves and one with sub-departments as leaves. Each method builds fresh objects on every call,
 * so callers can change the results freely.
 */
package com.nd.cloud.org;

import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.org.entity.AbstractOrg;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgLetter;
import com.nd.cloud.org.entity.OrgPeople;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试
 */
public class Test {
    private static String[] LETTER = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",};
    private static String[] NAME = {"张三", "李四", "王五", "赵六"};
    private static String[] DEPARTMENT = {"客服部", "研发部", "销售部", "财务部"};

    /**
     * For each of the 26 letters, adds one OrgLetter header followed by four people named with the
     * letter plus a NAME entry, for 26 × 5 = 130 items. The header always comes before its group.
     */
    public static List<AbstractOrg> genAllPeopleData() {
        List<AbstractOrg> ret = new ArrayList<AbstractOrg>();
        for (String letter : LETTER) {
            ret.add(new OrgLetter(letter));
            for (String name : NAME) {
                OrgPeople p = new OrgPeople();
                p.setSPersonName(letter + name);
                ret.add(p);
            }
        }
        return ret;
    }

    /**
     * Builds the same 104 people as genAllPeopleData but without letter headers.
     */
    public static List<OrgPeople> genFavoritesPeopleData() {
        List<OrgPeople> ret = new ArrayList<OrgPeople>();
        for (String letter : LETTER) {
            for (String name : NAME) {
                OrgPeople p = new OrgPeople();
                p.setSPersonName(letter + name);
                ret.add(p);
            }
        }
        return ret;
    }

    /**
     * Builds four top-level departments, each with three children whose names end in 1, 2 or 3.
     * Each child holds four people. The children are created with their parent and also attached
     * through addChild, and only the top-level departments go into the TreeList.
     */
    public static TreeList genDepartmentPeopleData() {
        TreeList ret = new TreeList();
        for (String d : DEPARTMENT) {
            OrgDepartment department = new OrgDepartment();
            department.setDepName(d);
            for (String letter : new String[]{"1", "2", "3"}) {
                OrgDepartment cd = new OrgDepartment(department);
                cd.setDepName(d + letter);
                for (String name : NAME) {
                    OrgPeople p = new OrgPeople();
                    // People are prefixed with the digit, not a letter, so the same name appears
                    // in each sub-department under a different prefix.
                    p.setSPersonName(letter + name);
                    cd.addChild(p);
                }
                department.addChild(cd);
            }
            ret.add(department);
        }
        return ret;
    }

    /**
     * Has the same shape as genDepartmentPeopleData, but the leaves are departments built with
     * their parent cd, named digit + name + the 部门 suffix.
     */
    public static TreeList genDepartmentData() {
        TreeList ret = new TreeList();
        for (String d : DEPARTMENT) {
            OrgDepartment department = new OrgDepartment();
            department.setDepName(d);
            for (String letter : new String[]{"1", "2", "3"}) {
                OrgDepartment cd = new OrgDepartment(department);
                cd.setDepName(d + letter);
                for (String name : NAME) {
                    OrgDepartment p = new OrgDepartment(cd);
                    p.setDepName(letter + name +"部门");
                    cd.addChild(p);
                }
                department.addChild(cd);
            }
            ret.add(department);
        }
        return ret;
    }
}
