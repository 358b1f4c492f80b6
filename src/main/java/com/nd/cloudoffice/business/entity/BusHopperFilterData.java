/*
 * Holds filter options as plain data: a list of departments and a list of persons, each paired
 * with its own int value, plus an int user role. The nested static classes Departments and Persons
 * each carry an int id and a name string. Because they are static, they can be constructed without
 * an outer BusHopperFilterData instance. Every getter returns the stored reference as is, so a
 * caller that changes a returned list changes the list held here.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BusHopperFilterData {
    /**
     * Null until setDepartments is called, and the getter then hands back that same list instance.
     */
    private List<Departments> departments;
    /**
     * Stored and returned unchanged; nothing in this class derives it from the departments list,
     * so it need not match that list's size.
     */
    private int deptOutstrip;
    /**
     * Null until setPersons is called; like departments, the list is shared with whoever set it.
     */
    private List<Persons> persons;
    private int personOutstrip;

    /**
     * Defaults to 0 until set; no range or allowed values are enforced here.
     */
    private int userRole;

    public BusHopperFilterData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public List<Departments> getDepartments() {
        return departments;
    }

    public int getDeptOutstrip() {
        return deptOutstrip;
    }

    public List<Persons> getPersons() {
        return persons;
    }

    public int getPersonOutstrip() {
        return personOutstrip;
    }

    public void setDepartments(List<Departments> departments) {
        this.departments = departments;
    }

    public void setDeptOutstrip(int deptOutstrip) {
        this.deptOutstrip = deptOutstrip;
    }

    public void setPersons(List<Persons> persons) {
        this.persons = persons;
    }

    public void setPersonOutstrip(int personOutstrip) {
        this.personOutstrip = personOutstrip;
    }

    /**
     * Id and name of one department; they stay at 0 and null until their setters run.
     */
    public static class Departments {
        private int deptId;
        private String sdepartmentName;

        public Departments() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public void setSdepartmentName(String sdepartmentName) {
            this.sdepartmentName = sdepartmentName;
        }

        public int getDeptId() {
            return deptId;
        }

        public String getSdepartmentName() {
            return sdepartmentName;
        }
    }

    /**
     * Id and name of one person, following the same pattern as Departments; the fields are 0 and
     * null until set.
     */
    public static class Persons {
        private int personId;
        private String spersonName;

        public Persons() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setPersonId(int personId) {
            this.personId = personId;
        }

        public void setSpersonName(String spersonName) {
            this.spersonName = spersonName;
        }

        public int getPersonId() {
            return personId;
        }

        public String getSpersonName() {
            return spersonName;
        }
    }
}
