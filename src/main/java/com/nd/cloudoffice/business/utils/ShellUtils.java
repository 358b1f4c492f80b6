package com.nd.cloudoffice.business.utils;

/** Runs a shell command. */
public class ShellUtils {

    /** The command's exit value, or -1 when it cannot run. */
    public static int execCommand(String command, boolean isRoot) {
        Process p = null;
        try {
            p = new ProcessBuilder(isRoot ? "su" : "sh", "-c", command).redirectErrorStream(true).start();
            p.getOutputStream().close();
            byte[] buf = new byte[4096];
            while (p.getInputStream().read(buf) != -1) {
                // discard output so the child never blocks on a full pipe
            }
            return p.waitFor();
        } catch (Exception e) {
            return -1;
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
    }
}
