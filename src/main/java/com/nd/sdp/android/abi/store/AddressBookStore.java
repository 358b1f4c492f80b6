package com.nd.sdp.android.abi.store;

/**
 * Holds the one address-book service of the process.
 */
public final class AddressBookStore {

    private static final IAddressBookStore INSTANCE = new AddressBookStoreImpl();

    private AddressBookStore() {
    }

    public static IAddressBookStore getInstance() {
        return INSTANCE;
    }
}
