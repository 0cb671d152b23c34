package com.zennenor.empoweredtls.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.view.LoginActivity;
import com.zennenor.empoweredtls.view.OpenMediaActivity;
import com.zennenor.empoweredtls.view.VideoOpenerActivity;

import java.io.File;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Response;

/**
 * Shared helpers of the course screens: the answer check that every API call goes through, the
 * gates that decide whether a course or module step may be opened, date formatting and the
 * downloaded-file helpers.
 */
public class ApiResponseHandler<T> {

    /**
     * The status every completed step carries, compared ignoring case.
     */
    private static final String COMPLETED = "completed";

    /**
     * Looks at every API answer before its caller does. A successful answer passes untouched. Any
     * other answer is logged with its status and address; a 401 means the server no longer
     * accepts the token, so the session's token is dropped and the login screen opens in a new
     * task, in place of the screens that needed the token.
     */
    public void handleResponse(Response<T> response, Context context) {
        if (response.isSuccessful()) {
            return;
        }
        ErrorLogger.log("ApiResponseHandler", response.code() + " " + response.raw().request().url());
        if (response.code() == 401) {
            UserSession.loginResponse = null;
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The key of the organisation and its sub-organisation: the name-based UUID of "org:subOrg",
     * with the organisation code lower-cased. A null organisation code throws, and the callers then
     * fall back to "ent".
     */
    public static String generateKey(String orgCode, String subOrgValue) {
        String value = orgCode.toLowerCase(Locale.ROOT) + ":" + (subOrgValue == null ? "" : subOrgValue);
        return UUID.nameUUIDFromBytes(value.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * True when the course has no pre-assessment or its pre-assessment is completed.
     */
    public static boolean isPreAssessmentCompleted(ModelCourseDetails courseDetails) {
        return !courseDetails.isPreAssessment() || COMPLETED.equalsIgnoreCase(courseDetails.getPreAssessmentStatus());
    }

    /**
     * True when the course's progress has reached 100 percent.
     */
    public static boolean isCourseCompleted(ModelCourseDetails courseDetails) {
        return courseDetails.getProgressPercentage() >= 100;
    }

    /**
     * True when the course has no final assessment or its assessment is completed.
     */
    public static boolean isAssessmentCompleted(ModelCourseDetails courseDetails) {
        return !courseDetails.isAssessment() || COMPLETED.equalsIgnoreCase(courseDetails.getAssessmentStatus());
    }

    /**
     * True when the course's feedback has been submitted.
     */
    public static boolean isFeedbackCompleted(ModelCourseDetails courseDetails) {
        return COMPLETED.equalsIgnoreCase(courseDetails.getFeedbackStatus());
    }

    /**
     * True when every module that comes before this one in the course's sequence is completed. A
     * module outside the sequence has no prerequisite.
     */
    public static boolean isPrerequisiteCompleted(ModelCourseDetails courseDetails, ModelCourseModules module) {
        return getPrerequisiteName(courseDetails, module) == null;
    }

    /**
     * The name of the first module before this one in the course's sequence whose content is not
     * completed, or null when there is none.
     */
    public static String getPrerequisiteName(ModelCourseDetails courseDetails, ModelCourseModules module) {
        List<Integer> sequence = courseDetails.getModuleSequenceList();
        int position = sequence == null ? -1 : sequence.indexOf(module.getModuleId());
        for (int i = 0; i < position; i++) {
            for (ModelCourseModules earlier : courseDetails.getModulesList()) {
                if (earlier.getModuleId() == sequence.get(i) && !isModuleContentCompleted(earlier)) {
                    return earlier.getModuleName();
                }
            }
        }
        return null;
    }

    /**
     * True when the module has no pre-assessment or its pre-assessment is completed.
     */
    public static boolean isModulePreAssessmentCompleted(ModelCourseModules module) {
        return !module.isPreAssessment() || COMPLETED.equalsIgnoreCase(module.getPreAssessmentStatus());
    }

    /**
     * True when the module's content is completed: its status reads "completed".
     */
    public static boolean isModuleContentCompleted(ModelCourseModules module) {
        return COMPLETED.equalsIgnoreCase(module.getStatus());
    }

    /**
     * True when the module has no assessment or its assessment is completed.
     */
    public static boolean isModuleAssessmentCompleted(ModelCourseModules module) {
        return !module.isAssessment() || COMPLETED.equalsIgnoreCase(module.getAssessmentStatus());
    }

    /**
     * True when the module's feedback has been submitted.
     */
    public static boolean isModuleFeedbackCompleted(ModelCourseModules module) {
        return COMPLETED.equalsIgnoreCase(module.getFeedbackStatus());
    }

    /**
     * Rewrites a date from one pattern to another, e.g. "2024-03-05" from "yyyy-MM-dd" to "EEE"
     * gives "Tue". A value that does not parse is returned as it is.
     */
    public static String convertDateFormat(String value, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(value));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Shows a server date ("2024-03-05", any time after it is ignored) as "05 Mar 2024".
     */
    public static String formatDate(String date) {
        return convertDateFormat(date, "yyyy-MM-dd", "dd MMM yyyy");
    }

    /**
     * False when the user has turned on Data Saver for this app and the active network is metered:
     * a module is then not downloaded.
     */
    public static boolean isDownloadAllowed(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getRestrictBackgroundStatus() != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
                || !manager.isActiveNetworkMetered();
    }

    /**
     * Opens the downloaded copy of a document, audio or video module, the file
     * Document/courseId_moduleId.ext in the app's files (or localPath when given), where ext is the
     * extension of the module's decoded path. A video opens in VideoOpenerActivity at its seek
     * point; audio and documents open in OpenMediaActivity, whose "Type" is "audio", or for a
     * document "image", "video", "audio" or else the MIME type its name gives (e.g.
     * "application/pdf"). Both get "Module", "IsOnline" false and the file in "OffLinePath". A
     * failure is logged.
     */
    public static void openOfflineModule(Activity activity, ModelCourseModules module, String localPath, int courseId, ModelCourseDetails courseDetails) {
        try {
            if (localPath == null) {
                String path = CredentialEncoder.decode(module.getPath());
                localPath = activity.getFilesDir() + "/Document/" + courseId + "_" + module.getModuleId() + path.substring(path.lastIndexOf('.'));
            }
            Intent intent;
            if (module.getModuleType().equalsIgnoreCase("video")) {
                intent = new Intent(activity, VideoOpenerActivity.class);
                intent.putExtra("Type", "video");
                intent.putExtra("courseID", courseId);
                intent.putExtra("videoSeekedLocation", module.getVideoSeekedLocation());
            } else {
                intent = new Intent(activity, OpenMediaActivity.class);
                String mimeType = URLConnection.guessContentTypeFromName(localPath);
                MimeTypeUtils.MimeType kind = MimeTypeUtils.parseMimeType(mimeType);
                if (module.getModuleType().equalsIgnoreCase("audio") || MimeTypeUtils.isAudio(kind)) {
                    intent.putExtra("Type", "audio");
                } else if (MimeTypeUtils.isImage(kind)) {
                    intent.putExtra("Type", "image");
                } else if (MimeTypeUtils.isVideo(kind)) {
                    intent.putExtra("Type", "video");
                } else {
                    intent.putExtra("Type", mimeType);
                }
            }
            intent.putExtra("Module", module);
            intent.putExtra("IsOnline", false);
            intent.putExtra("OffLinePath", localPath);
            activity.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Records the locale and the orientation that the activity now shows, as the home page does
     * when it is created, so that a configuration change handled in place does not restart it.
     */
    public static void refreshSession(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        UserSession.locale = configuration.locale.getDisplayName();
        UserSession.orientation = configuration.orientation;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
}
