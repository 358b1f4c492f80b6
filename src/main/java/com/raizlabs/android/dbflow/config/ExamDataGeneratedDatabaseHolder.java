package com.raizlabs.android.dbflow.config;

/**
 * The database holder that DBFlow generates for the exam data module. Its tables (the kept answers
 * of the old exam data module) are not in this project, so it registers none.
 */
public class ExamDataGeneratedDatabaseHolder extends DatabaseHolder {
}
