/*
 * Robolectric tests of the local SQLite stores on the test application: EmployeeLoginStore,
 * UserProfileStore, BookmarkStore's bookmarks and offline courses, and SessionCleaner. Helpers
 * build a login or a profile, or write a bookmark row straight into its table. Each test checks
 * what a store returns after a series of writes, with a worked case of which rows match a user and
 * organisation.
 */
package app.common.core.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;


import com.google.gson.Gson;
import com.zennenor.empoweredtls.model.EmployeeLogin;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelLoginResponse;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.common.core.data.model.ModelBookmarkingData;
import app.common.core.session.SessionCleaner;
import app.core.local.login.EmployeeLoginStore;
import app.core.local.offline.model.UserProfileData;
import app.core.local.offline.store.UserProfileStore;
import app.data.model.OfflineCourse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every login built here has the same password and org code, and only the user id varies.
     */
    private static EmployeeLogin login(String userId) {
        EmployeeLogin login = new EmployeeLogin();
        login.setUser_id(userId);
        login.setPassword("secret");
        login.setOrg_code("chaipoint");
        login.setIsLoggedin_web(0);
        return login;
    }

    /**
     * The profile is always user u1 in org chaipoint. A null password or name leaves that field
     * unset, which updateAccount relies on below.
     */
    private static UserProfileData profile(String password, String userName) {
        UserProfileData profile = new UserProfileData();
        profile.setUserId("u1");
        profile.setOrgId("chaipoint");
        profile.setPassword(password);
        profile.setUserName(userName);
        return profile;
    }

    /**
     * Inserts directly into the bookmark table, bypassing the store's own methods, with course_id
     * fixed at 12. The synced argument is the sync_status column, and 0 marks a bookmark not yet
     * posted.
     */
    private void bookmark(BookmarkStore store, String userId, String orgCode, int moduleId, String text, int synced) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("org_code", orgCode);
        values.put("course_id", 12);
        values.put("module_id", moduleId);
        values.put("bookmark", text);
        values.put("sync_status", synced);
        store.getWritableDatabase().insert("bookmark", null, values);
    }

    @Test
    public void loginStoreKeepsTheFirstLoginUntilCleared() {
        EmployeeLoginStore store = new EmployeeLoginStore(context);
        // An empty store gives null rather than throwing.
        assertNull(store.getEmployeeLogin());
        store.insert(login("first"));
        store.insert(login("second"));
        // Both inserts are kept as rows, giving a count of 2, yet getEmployeeLogin returns the
        // first one.
        assertEquals(2, store.getLoginCount());
        EmployeeLogin kept = store.getEmployeeLogin();
        assertEquals("first", kept.getUser_id());
        assertEquals("secret", kept.getPassword());
        store.clearLogins();
        assertEquals(0, store.getLoginCount());
        assertNull(store.getEmployeeLogin());
    }

    @Test
    public void profileStoreChecksTheAccountOfOneUserAndOrg() {
        UserProfileStore store = new UserProfileStore(context);
        store.insertAccount(profile("pass1", null));
        assertTrue(store.hasAccount("u1", "chaipoint"));
        // Accounts are keyed by user and org together, so the same user id under another org is
        // not found.
        assertFalse(store.hasAccount("u1", "other"));
        assertTrue(store.isPasswordValid("u1", "chaipoint", "pass1"));
        assertFalse(store.isPasswordValid("u1", "chaipoint", "pass2"));
        assertFalse(store.isPasswordValid("u1", "other", "pass1"));

        // The home page saves the name without a password; the password stays.
        store.updateAccount(profile(null, "User One"));
        assertTrue(store.isPasswordValid("u1", "chaipoint", "pass1"));
        // A non-null password replaces the stored one, so after this the old password no longer
        // matches.
        store.updateAccount(profile("pass2", null));
        assertTrue(store.isPasswordValid("u1", "chaipoint", "pass2"));
        assertFalse(store.isPasswordValid("u1", "chaipoint", "pass1"));
    }

    @Test
    public void bookmarkStoreGivesOnlyTheUsersUnpostedBookmarks() {
        BookmarkStore store = new BookmarkStore(context);
        bookmark(store, "u1", "chaipoint", 5, "page 3", 0);
        bookmark(store, "u1", "chaipoint", 5, "page 9", 0);
        bookmark(store, "u1", "chaipoint", 6, "page 1", 1);
        bookmark(store, "u2", "chaipoint", 7, "page 2", 0);
        bookmark(store, "u1", "other", 8, "page 4", 0);

        // Of the five rows, only module 5 is for u1 in chaipoint with sync_status 0. Module 6 is
        // synced, 7 belongs to u2 and 8 to another org. Its two rows yield one id, so ids are
        // distinct.
        assertEquals(Collections.singletonList(5), store.getModuleIds("u1", "chaipoint"));
        List<ModelBookmarkingData> bookmarks = store.getBookmarks("u1", "chaipoint", 5);
        assertEquals(Arrays.asList("page 3", "page 9"),
                Arrays.asList(bookmarks.get(0).getBookmark(), bookmarks.get(1).getBookmark()));
        // Gson leaves out null fields by default, so the read bookmark serialises only these four
        // fields, without user or org.
        assertEquals("{\"courseId\":12,\"moduleId\":5,\"bookmark\":\"page 3\",\"syncStatus\":0}",
                new Gson().toJson(bookmarks.get(0)));

        bookmarks.get(0).setSyncStatus(1);
        // updateBookmark writes the new sync status back, and a synced bookmark drops out of
        // getBookmarks: 2 becomes 1.
        store.updateBookmark(bookmarks.get(0));
        assertEquals(1, store.getBookmarks("u1", "chaipoint", 5).size());
        bookmarks.get(1).setSyncStatus(1);
        store.updateBookmark(bookmarks.get(1));
        // With both module 5 bookmarks synced, u1 has no unposted module left.
        assertTrue(store.getModuleIds("u1", "chaipoint").isEmpty());
    }

    @Test
    public void offlineCoursesAreTheUsersCoursesWithADownloadedModule() {
        BookmarkStore store = new BookmarkStore(context);
        ModelCourseDetails course = new Gson().fromJson("{\"courseId\":12,\"courseCode\":\"C12\","
                + "\"courseTitle\":\"Tea\",\"courseType\":\"elearning\"}", ModelCourseDetails.class);
        store.saveCourse("u1", "chaipoint", course);
        // A saved course is not listed as offline until one of its modules is marked downloaded.
        assertTrue(store.getCourses("u1", "chaipoint").isEmpty());

        store.updateDownloadStatus(12, 7, 1);
        store.updateDownloadStatus(12, 8, 1);
        // Two downloaded modules of course 12 still give one course, not one per module.
        List<OfflineCourse> courses = store.getCourses("u1", "chaipoint");
        assertEquals(1, courses.size());
        assertEquals("Tea", courses.get(0).getTitle());
        // The course JSON had no image, and the list gives an empty string rather than null.
        assertEquals("", courses.get(0).getImagePath());
        assertTrue(store.getCourses("u2", "chaipoint").isEmpty());

        // The course stays listed while any of its modules is still marked 1, and it goes once
        // both are 0.
        store.updateDownloadStatus(12, 7, 0);
        assertEquals(1, store.getCourses("u1", "chaipoint").size());
        store.updateDownloadStatus(12, 8, 0);
        assertTrue(store.getCourses("u1", "chaipoint").isEmpty());
    }

    @Test
    public void sessionCleanerEndsTheSessionAndTheKeptLoginOnly() {
        // Makes the session look signed in, so that clear has fields to null.
        UserSession.loginResponse = new ModelLoginResponse();
        UserSession.userId = "u1";
        UserSession.orgCode = "chaipoint";
        new EmployeeLoginStore(context).insert(login("u1"));
        new UserProfileStore(context).insertAccount(profile("pass1", null));

        new SessionCleaner(context).clear();

        assertNull(UserSession.loginResponse);
        assertNull(UserSession.userId);
        assertNull(UserSession.orgCode);
        assertEquals(0, new EmployeeLoginStore(context).getLoginCount());
        // clear removes the kept login but leaves the profile store's account, so the password
        // check for u1 still passes.
        assertTrue(new UserProfileStore(context).isPasswordValid("u1", "chaipoint", "pass1"));
    }
}
