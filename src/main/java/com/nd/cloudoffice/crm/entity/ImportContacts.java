package com.nd.cloudoffice.crm.entity;

import java.util.List;

/**
 * A contact picked from the phone's address book: its name and numbers, as the contact picker
 * hands them over (JSON).
 */
public class ImportContacts {
    private Name name;
    private List<Phone> phones;

    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }

    public static class Name {
        private String displayName;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }

    public static class Phone {
        private String number;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
