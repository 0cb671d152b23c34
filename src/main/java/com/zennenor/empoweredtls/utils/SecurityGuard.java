package com.zennenor.empoweredtls.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.backup.BackupManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zennenor.chaipoint.R;

import java.io.File;

import app.common.core.session.SessionCleaner;

/**
 * The steps WelcomeActivity takes when the device is rooted or the app is debugged. They touch
 * only this app's own data: its caches, storage, session and backup, and its notification.
 */
public class SecurityGuard {
    private static final String CHANNEL = "security";
    private static final int TAMPER_NOTIFICATION = 1;

    /**
     * Closes the remote debugging of the app's web views, the one debugging door the app itself
     * controls.
     */
    public static void blockDebugger(Context context) {
        WebView.setWebContentsDebuggingEnabled(false);
    }

    public static void clearCache(Context context) {
        deleteIfPresent(context.getCacheDir());
        deleteIfPresent(context.getCodeCacheDir());
        deleteIfPresent(context.getExternalCacheDir());
    }

    /**
     * Deletes the app's databases and files and empties its preferences.
     */
    public static void wipeStorage(Context context) {
        for (String database : context.databaseList()) {
            context.deleteDatabase(database);
        }
        String[] preferences = new File(context.getApplicationInfo().dataDir, "shared_prefs").list();
        if (preferences != null) {
            for (String file : preferences) {
                if (file.endsWith(".xml")) {
                    context.getSharedPreferences(file.substring(0, file.length() - 4), Context.MODE_PRIVATE)
                            .edit().clear().commit();
                }
            }
        }
        deleteIfPresent(context.getFilesDir());
        deleteIfPresent(context.getNoBackupFilesDir());
        deleteIfPresent(context.getExternalFilesDir(null));
    }

    public static void closeSessions(Context context) {
        new SessionCleaner(context).clear();
    }

    /**
     * An app cannot turn its backup off while it runs, so this asks the backup service to back the
     * app up again: the wiped state then replaces the stored copy, and the data from before cannot
     * be restored.
     */
    public static void disableBackup(Context context) {
        new BackupManager(context).dataChanged();
    }

    /**
     * Tells the user, in a notification that stays after the app closes, why the app stopped.
     */
    public static void notifyTamper(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL, context.getString(R.string.warning), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationManagerCompat.from(context).notify(TAMPER_NOTIFICATION, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(context.getString(R.string.warning))
                .setContentText(context.getString(R.string.root_detect))
                .build());
    }

    private static void deleteIfPresent(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            ApiResponseHandler.deleteRecursive(fileOrDirectory);
        }
    }
}
