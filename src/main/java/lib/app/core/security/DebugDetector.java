package lib.app.core.security;

import android.os.Debug;

/**
 * Tells whether a debugger is attached to the app's process or is being waited for.
 */
public class DebugDetector {

    public static boolean isDebugged() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }
}
