package app.core.local.offline.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.core.local.offline.model.UserProfileData;

/**
 * The offline accounts, one for each user id and org id. Only the password's SHA-256 digest is
 * kept, which is all that the offline login check needs. Each call opens the database and closes
 * it again.
 */
public class UserProfileStore extends SQLiteOpenHelper {
    private static final String DATABASE = "user_profile.db";
    private static final String TABLE = "user_profile";
    private static final String WHERE_ACCOUNT = "user_id = ? AND org_id = ?";

    public UserProfileStore(Context context) {
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT NOT NULL, org_id TEXT NOT NULL,"
                + " password TEXT, device_id TEXT, access_token TEXT, user_name TEXT, email TEXT,"
                + " PRIMARY KEY (user_id, org_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean hasAccount(String userId, String orgId) {
        try (SQLiteDatabase db = getReadableDatabase()) {
            return DatabaseUtils.queryNumEntries(db, TABLE, WHERE_ACCOUNT, new String[]{userId, orgId}) > 0;
        }
    }

    /**
     * True when the account exists and was saved with this password.
     */
    public boolean isPasswordValid(String userId, String orgId, String password) {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE, new String[]{"password"}, WHERE_ACCOUNT, new String[]{userId, orgId},
                     null, null, null)) {
            return cursor.moveToFirst() && password != null && digest(password).equals(cursor.getString(0));
        }
    }

    public void insertAccount(UserProfileData profile) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert(TABLE, null, values(profile));
        }
    }

    /**
     * Writes the fields that are set on the account with the same user id and org id; the fields
     * left null keep their stored values, so the home page's name and email leave the password as
     * it is.
     */
    public void updateAccount(UserProfileData profile) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.update(TABLE, values(profile), WHERE_ACCOUNT, new String[]{profile.getUserId(), profile.getOrgId()});
        }
    }

    private static ContentValues values(UserProfileData profile) {
        ContentValues values = new ContentValues();
        values.put("user_id", profile.getUserId());
        values.put("org_id", profile.getOrgId());
        if (profile.getPassword() != null) {
            values.put("password", digest(profile.getPassword()));
        }
        putIfSet(values, "device_id", profile.getDeviceId());
        putIfSet(values, "access_token", profile.getAccessToken());
        putIfSet(values, "user_name", profile.getUserName());
        putIfSet(values, "email", profile.getEmail());
        return values;
    }

    private static void putIfSet(ContentValues values, String column, String value) {
        if (value != null) {
            values.put(column, value);
        }
    }

    private static String digest(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
