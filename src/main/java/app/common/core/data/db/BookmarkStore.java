package app.common.core.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennenor.empoweredtls.model.ModelCourseDetails;

import java.util.ArrayList;
import java.util.List;

import app.common.core.data.model.ModelBookmarkingData;
import app.data.model.OfflineCourse;

/**
 * The offline data: the bookmarks waiting to be posted, the download status of each module, and
 * the courses whose modules were downloaded. Bookmarks and courses belong to one user id and org
 * code; the downloaded files, and so their status, belong to the device. Each call opens the
 * database and closes it again.
 */
public class BookmarkStore extends SQLiteOpenHelper {
    private static final String DATABASE = "offline.db";
    private static final String UNSYNCED = "user_id = ? AND org_code = ? AND sync_status = 0";

    public BookmarkStore(Context context) {
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, org_code TEXT,"
                + " course_id INTEGER, module_id INTEGER, bookmark TEXT, sync_status INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE module_download (course_id INTEGER, module_id INTEGER, status INTEGER,"
                + " PRIMARY KEY (course_id, module_id))");
        db.execSQL("CREATE TABLE offline_course (user_id TEXT, org_code TEXT, course_id INTEGER, code TEXT,"
                + " type TEXT, title TEXT, description TEXT, image_path TEXT,"
                + " PRIMARY KEY (user_id, org_code, course_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The ids of the modules that have bookmarks not yet posted.
     */
    public List<Integer> getModuleIds(String userId, String orgCode) {
        List<Integer> moduleIds = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(true, "bookmark", new String[]{"module_id"}, UNSYNCED,
                     new String[]{userId, orgCode}, null, null, "module_id", null)) {
            while (cursor.moveToNext()) {
                moduleIds.add(cursor.getInt(0));
            }
        }
        return moduleIds;
    }

    /**
     * The bookmarks of one module that are not yet posted, oldest first.
     */
    public List<ModelBookmarkingData> getBookmarks(String userId, String orgCode, int moduleId) {
        List<ModelBookmarkingData> bookmarks = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query("bookmark", new String[]{"id", "course_id", "module_id", "bookmark",
                     "sync_status"}, UNSYNCED + " AND module_id = ?", new String[]{userId, orgCode,
                     String.valueOf(moduleId)}, null, null, "id")) {
            while (cursor.moveToNext()) {
                bookmarks.add(new ModelBookmarkingData(cursor.getLong(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getInt(4)));
            }
        }
        return bookmarks;
    }

    /**
     * Writes the bookmark and its sync status back to its row.
     */
    public void updateBookmark(ModelBookmarkingData bookmark) {
        ContentValues values = new ContentValues();
        values.put("bookmark", bookmark.getBookmark());
        values.put("sync_status", bookmark.getSyncStatus());
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.update("bookmark", values, "id = ?", new String[]{String.valueOf(bookmark.getId())});
        }
    }

    /**
     * Records whether the module's files are on the device: 1 after a download, 0 after a delete.
     */
    public void updateDownloadStatus(int courseId, int moduleId, int status) {
        ContentValues values = new ContentValues();
        values.put("course_id", courseId);
        values.put("module_id", moduleId);
        values.put("status", status);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict("module_download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Keeps the course of a downloaded module for the offline course list.
     */
    public void saveCourse(String userId, String orgCode, ModelCourseDetails course) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("org_code", orgCode);
        values.put("course_id", course.getCourseId());
        values.put("code", course.getCourseCode());
        values.put("type", course.getCourseType());
        values.put("title", course.getCourseTitle());
        values.put("description", course.getDescription());
        values.put("image_path", course.getThumbnailPath());
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict("offline_course", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The user's courses that still have a downloaded module, in the order they were saved. Missing
     * texts come back empty.
     */
    public List<OfflineCourse> getCourses(String userId, String orgCode) {
        List<OfflineCourse> courses = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT course_id, IFNULL(code, ''), IFNULL(type, ''),"
                     + " IFNULL(title, ''), IFNULL(description, ''), IFNULL(image_path, '') FROM offline_course c"
                     + " WHERE user_id = ? AND org_code = ? AND EXISTS (SELECT 1 FROM module_download d"
                     + " WHERE d.course_id = c.course_id AND d.status = 1) ORDER BY c.rowid",
                     new String[]{userId, orgCode})) {
            while (cursor.moveToNext()) {
                courses.add(new OfflineCourse(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        }
        return courses;
    }
}
