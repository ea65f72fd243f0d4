// Stand-in for Umeng's common SDK configuration (the served one fails the JVM's verifier here).
package com.umeng.commonsdk;

public class UMConfigure {
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
