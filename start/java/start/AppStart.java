package start;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (not a test): `mvn -q test -Dtest=AppStart [-Duser=ID -Dpassword=PW]`.
 * It runs the app from its launcher against the backend stand-in and prints each screen reached
 * (its activity and the texts it shows) and each dialog shown. Where the login screen asks, it
 * types the user id and password given, then taps Login. It ends when nothing new has opened for
 * a few seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final long QUIET_MILLIS = 5000;

    @Test
    public void start() throws Exception {
        String user = System.getProperty("user");
        String password = System.getProperty("password");
        AppHost host = new AppHost();
        Dialog shownDialog = null;
        try {
            Activity screen = host.launch();
            while (screen != null) {
                System.out.println("== " + screen.getClass().getSimpleName());
                print(screen.getWindow().getDecorView());
                if (screen instanceof LoginActivity && user != null) {
                    ((EditText) screen.findViewById(R.id.mUserID)).setText(user);
                    ((EditText) screen.findViewById(R.id.mPassword)).setText(password == null ? "" : password);
                    System.out.println("   (typed the user id and password, tapped Login)");
                    screen.findViewById(R.id.mBtnLogin).performClick();
                    user = null;
                }
                screen = null;
                long end = System.currentTimeMillis() + QUIET_MILLIS;
                while (screen == null && System.currentTimeMillis() < end) {
                    screen = host.next(200);
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                        shownDialog = dialog;
                        System.out.println("-- dialog");
                        print(dialog.getWindow().getDecorView());
                        end = System.currentTimeMillis() + QUIET_MILLIS;
                    }
                }
            }
        } finally {
            host.stop();
        }
    }

    private static void print(View view) {
        for (String text : AppHost.texts(view)) {
            System.out.println("   " + text);
        }
    }
}
