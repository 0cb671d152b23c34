package com.zennenor.empoweredtls.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's switches. The security switches are on, so the checks that they gate stay in force.
 */
public class AppConfig {
    /** Runs the signature, installer, debugger, emulator and tamper checks when a screen starts. */
    public static boolean securityChecksEnabled = true;
    /** True only once a check has verified this copy of the app; nothing here verifies it. */
    public static boolean isAppVerified = false;
    /** Keeps the screens out of screenshots; the "isScreenCaptureBlocked" preference overrides it. */
    public static boolean isScreenCaptureBlocked = true;
    /** Cleared each time the home page is opened after a login. */
    public static boolean homePageFlag = false;
    /** Set when the user closes the CEO message. */
    public static boolean ceoMessageDismissed = false;
    /** The modules whose files are being downloaded, by module id. */
    public static Map<Integer, Boolean> downloadingModules = new HashMap<>();
}
