/*
 * Checks the static helpers of ApiResponseHandler: the completion gates for a course and a module,
 * the prerequisite lookup by module sequence, date rewriting, the data saver download check,
 * recursive delete, and the way handleResponse ends the session. Models come from lenient Gson
 * JSON, so each case sets only the fields it concerns and leaves the rest at their defaults.
 */
package com.zennenor.empoweredtls.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.model.ModelLoginResponse;
import com.zennenor.empoweredtls.view.LoginActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseHandlerTest {
    private static final Gson GSON = new Gson();

    /**
     * Gson accepts the unquoted names and single-quoted strings used throughout these tests.
     */
    private static ModelCourseDetails course(String json) {
        return GSON.fromJson(json, ModelCourseDetails.class);
    }

    private static ModelCourseModules module(String json) {
        return GSON.fromJson(json, ModelCourseModules.class);
    }

    @Test
    public void courseGatesCountAMissingStepAsDone() {
        // A course without a pre-assessment counts as done. A course with one passes here on
        // Completed and fails on inprogress.
        assertTrue(ApiResponseHandler.isPreAssessmentCompleted(course("{preAssessment:false}")));
        assertTrue(ApiResponseHandler.isPreAssessmentCompleted(course("{preAssessment:true,preAssessmentStatus:'Completed'}")));
        assertFalse(ApiResponseHandler.isPreAssessmentCompleted(course("{preAssessment:true,preAssessmentStatus:'inprogress'}")));
        // Course completion goes by progress alone: 99 fails and 100 passes.
        assertFalse(ApiResponseHandler.isCourseCompleted(course("{progressPercentage:99}")));
        assertTrue(ApiResponseHandler.isCourseCompleted(course("{progressPercentage:100}")));
        // As with the pre-assessment, no assessment means done, while an assessment with no status
        // is not done.
        assertTrue(ApiResponseHandler.isAssessmentCompleted(course("{assessment:false}")));
        assertFalse(ApiResponseHandler.isAssessmentCompleted(course("{assessment:true}")));
        // Feedback has no flag that skips it, so an empty course fails and only a completed status
        // passes.
        assertFalse(ApiResponseHandler.isFeedbackCompleted(course("{}")));
        assertTrue(ApiResponseHandler.isFeedbackCompleted(course("{feedbackStatus:'completed'}")));
    }

    @Test
    public void moduleGatesReadTheirOwnStatus() {
        // The module has its pre-assessment and assessment completed, its content in progress and
        // no feedback status. Each gate must read its own status field.
        ModelCourseModules module = module("{preAssessment:true,preAssessmentStatus:'completed',assessment:true,"
                + "assessmentStatus:'completed',status:'inprogress'}");
        assertTrue(ApiResponseHandler.isModulePreAssessmentCompleted(module));
        assertTrue(ApiResponseHandler.isModuleAssessmentCompleted(module));
        assertFalse(ApiResponseHandler.isModuleContentCompleted(module));
        assertFalse(ApiResponseHandler.isModuleFeedbackCompleted(module));
        // A pre-assessment with no status is not done.
        assertFalse(ApiResponseHandler.isModulePreAssessmentCompleted(module("{preAssessment:true}")));
        // The assessment gate ignores the module's overall status: status completed without an
        // assessmentStatus still fails.
        assertFalse(ApiResponseHandler.isModuleAssessmentCompleted(module("{assessment:true,status:'completed'}")));
        // Content completion reads the module's status, so Completed passes here while inprogress
        // failed above.
        assertTrue(ApiResponseHandler.isModuleContentCompleted(module("{status:'Completed'}")));
        assertTrue(ApiResponseHandler.isModuleFeedbackCompleted(module("{feedbackStatus:'completed'}")));
    }

    @Test
    public void prerequisiteIsTheFirstUnfinishedEarlierModule() {
        // The sequence 3, 1, 2 orders the modules Three, One, Two. For Two, Three is completed and
        // One is in progress, so the prerequisite is unmet and named One. For One, the only
        // earlier module is Three, so it passes.
        ModelCourseDetails course = course("{moduleSequenceList:[3,1,2],modulesList:["
                + "{moduleId:1,moduleName:'One',status:'inprogress'},{moduleId:2,moduleName:'Two'},"
                + "{moduleId:3,moduleName:'Three',status:'completed'}]}");
        ModelCourseModules two = course.getModulesList().get(1);
        assertFalse(ApiResponseHandler.isPrerequisiteCompleted(course, two));
        assertEquals("One", ApiResponseHandler.getPrerequisiteName(course, two));
        assertTrue(ApiResponseHandler.isPrerequisiteCompleted(course, course.getModulesList().get(0)));
        // A course with no modules gives nothing to wait for, so the module passes.
        assertTrue(ApiResponseHandler.isPrerequisiteCompleted(course("{modulesList:[]}"), two));
    }

    @Test
    public void datesAreRewrittenAndBadOnesKept() {
        // Reparses the yyyy-MM-dd input and prints it with EEE, the short weekday name.
        assertEquals("Tue", ApiResponseHandler.convertDateFormat("2024-03-05", "yyyy-MM-dd", "EEE"));
        // formatDate reads the date-time form and gives a two-digit day, short month and year.
        // Text it cannot parse comes back as it was.
        assertEquals("05 Mar 2024", ApiResponseHandler.formatDate("2024-03-05T09:30:00"));
        assertEquals("soon", ApiResponseHandler.formatDate("soon"));
    }

    @Test
    public void downloadIsRefusedOnlyUnderDataSaverOnAMeteredNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // With no background restriction the download is allowed. Turning on background
        // restriction, as data saver does, refuses it.
        assertTrue(ApiResponseHandler.isDownloadAllowed(activity));
        shadowOf(manager).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        assertFalse(ApiResponseHandler.isDownloadAllowed(activity));
    }

    @Test
    public void deleteRecursiveRemovesAWholeTree() throws Exception {
        // A nested folder and a file below a cache-dir root. A directory can be removed only once
        // it is empty, so the root can go only after everything under it.
        File root = new File(Robolectric.buildActivity(Activity.class).get().getCacheDir(), "12_7");
        new File(root, "a/b").mkdirs();
        assertTrue(new File(root, "a/b/index.html").createNewFile());
        ApiResponseHandler.deleteRecursive(root);
        assertFalse(root.exists());
    }

    @Test
    public void onlyARefusedTokenEndsTheSession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A non-null login response marks the session as signed in, so its clearing can be seen.
        UserSession.loginResponse = new ModelLoginResponse();
        ResponseBody body = ResponseBody.create(MediaType.parse("text/plain"), "");
        new ApiResponseHandler<String>().handleResponse(Response.success("ok"), activity);
        // A success and a server error both leave the session in place and start no activity.
        new ApiResponseHandler<String>().handleResponse(Response.<String>error(500, body), activity);
        assertNotNull(UserSession.loginResponse);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A 401 clears the login response and starts LoginActivity.
        new ApiResponseHandler<String>().handleResponse(Response.<String>error(401, body), activity);
        assertNull(UserSession.loginResponse);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
