package com.raizlabs.android.dbflow.config;

/** Stand-in for DBFlow's database holder (DBFlow is not served): what a module's generated holder registers. */
public class DatabaseHolder {
}
