package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host here: Robolectric in place of a device. It starts the backend stand-in,
 * points the app at it through the "baseUrl" setting, starts the launcher activity and then each
 * activity that the running ones start, as the system would.
 */
public class AppHost {
    public final BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();

    public AppHost() throws IOException {
        backend = BackendServer.start();
        app.getSharedPreferences("myPreference", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", backend.baseUrl()).commit();
        // The user allows the phone-state permission that the login screen asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the activity that the manifest names as the launcher, as a tap on its icon does. */
    public Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return open(intent.setClassName(app, name));
    }

    /**
     * Runs the app's main thread until a running activity starts another, then starts that one;
     * null when none is started within the time.
     */
    public Activity next(long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return open(started);
            }
            Thread.sleep(20);
        }
        return null;
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName(), true,
                getClass().getClassLoader()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public void stop() {
        backend.stop();
    }

    /** The texts that the view shows, in order: an empty field shows its hint, a password dots. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            boolean password = (textView.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
            if (view instanceof EditText && text.isEmpty() && textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            } else if (!text.isEmpty()) {
                texts.add(password ? text.replaceAll(".", "*") : text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
