package app.common.core.session;

import android.content.Context;

import com.zennenor.empoweredtls.utils.UserSession;

import app.core.local.login.EmployeeLoginStore;

/**
 * Ends the user's session at logout: drops the token and the user's ids from UserSession and the
 * login that "Remember me" kept, so the next start opens the login screen. The offline account,
 * the bookmarks not yet posted and the downloads stay on the device.
 */
public class SessionCleaner {
    private final Context context;

    public SessionCleaner(Context context) {
        this.context = context;
    }

    public void clear() {
        UserSession.loginResponse = null;
        UserSession.userId = null;
        UserSession.orgCode = null;
        UserSession.subOrgValue = null;
        UserSession.encryptionKey = null;
        UserSession.userDetails = null;
        new EmployeeLoginStore(context).clearLogins();
    }
}
