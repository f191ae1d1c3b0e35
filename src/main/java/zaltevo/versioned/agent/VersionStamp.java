/*
 * Holds a fixed build version string and a build time string in static fields, and returns them
 * through two static getters.
 */
package zaltevo.versioned.agent;

/**
 * This class contains build version information
 */

public class VersionStamp {
    static private String m_Version  = "09.14.45.02";
    static private String m_BuildTime = "Fri Jun 17 16:50:06 CDT 2005";

    public static String getVersion() {
        return m_Version;
    }
    public static String getBuildTime() {
        return m_BuildTime;
    }
}
