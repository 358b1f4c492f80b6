package com.nd.smartcan.accountclient.core;

/**
 * Stand-in for the account client's failure (wrong password, no current user).
 */
public class AccountException extends Exception {

    public AccountException(String message) {
        super(message);
    }
}
