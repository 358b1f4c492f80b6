package com.nd.smartcan.frame.log;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Stand-in for the host framework's log4j set-up: the root level and where logs go (the console
 * here; a file and logcat on a device).
 */
public final class ConfigureLog4J {

    private static final ConfigureLog4J INSTANCE = new ConfigureLog4J();
    private Level mRootLevel = Level.DEBUG;
    private boolean mUseFileAppender;
    private boolean mUseLogCatAppender;

    private ConfigureLog4J() {
    }

    public static ConfigureLog4J getInstance() {
        return INSTANCE;
    }

    public void setRootLevel(Level level) {
        mRootLevel = level;
    }

    public void setUseFileAppender(boolean use) {
        mUseFileAppender = use;
    }

    public void setUseLogCatAppender(boolean use) {
        mUseLogCatAppender = use;
    }

    public void configure() {
        Logger root = Logger.getRootLogger();
        root.setLevel(mRootLevel);
        if ((mUseFileAppender || mUseLogCatAppender) && !root.getAllAppenders().hasMoreElements()) {
            root.addAppender(new ConsoleAppender(new PatternLayout("%d %-5p %c - %m%n")));
        }
    }
}
