/*
 * Stores remembered logins in a single-table SQLite database, one row per insert. Each row holds
 * the user id, password, grant type, org code, imei_no and two integer flags. Callers count the
 * rows, read the earliest one or delete them all. insert never replaces a row, so repeated inserts
 * leave several rows until clearLogins runs. Every method opens the database in
 * try-with-resources, which closes it before the method returns.
 */
package app.core.local.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennenor.empoweredtls.model.EmployeeLogin;

/**
 * Keeps the login that "Remember me" saves, so that the next start can sign the user in again.
 * LoginActivity writes it; WelcomeActivity reads it and logs in silently when exactly one is kept.
 * Each call opens the database and closes it again.
 */
public class EmployeeLoginStore extends SQLiteOpenHelper {
    private static final String DATABASE = "employee_login.db";
    private static final String TABLE = "employee_login";

    public EmployeeLoginStore(Context context) {
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key. onCreate runs only when the file does not exist yet, so a column
        // added here reaches no existing install unless the version is raised and onUpgrade
        // handles it.
        db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT, password TEXT, is_deleted INTEGER,"
                + " grant_type TEXT, org_code TEXT, imei_no TEXT, is_loggedin_web INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The number of logins kept.
     */
    public int getLoginCount() {
        try (SQLiteDatabase db = getReadableDatabase()) {
            // queryNumEntries returns a long, and the cast is exact for any count up to
            // Integer.MAX_VALUE.
            return (int) DatabaseUtils.queryNumEntries(db, TABLE);
        }
    }

    /**
     * Removes every kept login.
     */
    public void clearLogins() {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // A null where clause deletes every row in the table.
            db.delete(TABLE, null, null);
        }
    }

    public void insert(EmployeeLogin employeeLogin) {
        ContentValues values = new ContentValues();
        values.put("user_id", employeeLogin.getUser_id());
        values.put("password", employeeLogin.getPassword());
        values.put("is_deleted", employeeLogin.getIsDeleted());
        values.put("grant_type", employeeLogin.getGrant_type());
        values.put("org_code", employeeLogin.getOrg_code());
        values.put("imei_no", employeeLogin.getImei_no());
        values.put("is_loggedin_web", employeeLogin.getIsLoggedin_web());
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert(TABLE, null, values);
        }
    }

    /**
     * The first kept login, or null when none is kept.
     */
    public EmployeeLogin getEmployeeLogin() {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE, null, null, null, null, null, "rowid", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            EmployeeLogin employeeLogin = new EmployeeLogin();
            // Columns are found by name, so getColumnIndexOrThrow throws if a column is renamed in
            // onCreate without changing these reads.
            employeeLogin.setUser_id(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
            employeeLogin.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
            employeeLogin.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
            employeeLogin.setGrant_type(cursor.getString(cursor.getColumnIndexOrThrow("grant_type")));
            employeeLogin.setOrg_code(cursor.getString(cursor.getColumnIndexOrThrow("org_code")));
            employeeLogin.setImei_no(cursor.getString(cursor.getColumnIndexOrThrow("imei_no")));
            employeeLogin.setIsLoggedin_web(cursor.getInt(cursor.getColumnIndexOrThrow("is_loggedin_web")));
            return employeeLogin;
        }
    }
}
