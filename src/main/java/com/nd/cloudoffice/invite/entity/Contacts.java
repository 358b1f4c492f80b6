/*
 * Plain holder: letter and users are stored and returned as given, and users stays null until it
 * is set.
 */
package com.nd.cloudoffice.invite.entity;

import java.util.List;

/**
 * The phone contacts whose names start with one letter.
 */
public class Contacts {
    private String letter;
    private List<User> users;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
