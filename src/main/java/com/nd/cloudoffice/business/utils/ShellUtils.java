package com.nd.cloudoffice.business.utils;

/** Runs a shell command. */
public class ShellUtils {

    /** The command's exit value, or -1 when it cannot run. */
    public static int execCommand(String command, boolean isRoot) {
        try {
            Process p = Runtime.getRuntime().exec(new String[]{isRoot ? "su" : "sh", "-c", command});
            return p.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }
}
