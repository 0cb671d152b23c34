/*
 * Declares each server call as a Retrofit method; RetrofitClient.getClient() builds the
 * implementation. Each method returns a Call that the caller runs, and Gson converts the reply
 * body into the named model type. The annotations decide the wire format: @Query adds URL
 * parameters, @Body sends JSON, @Field with @FormUrlEncoded sends form fields, @Header sets
 * Authorization per call, and @Url replaces the relative path. getOnPremiseFlag needs no token,
 * and getLatestVersionNew takes an empty one, so both can run before getLoginToken.
 */
package com.zennenor.empoweredtls.service;

import app.common.core.data.model.ModelBookmarkingData;

import com.zennenor.empoweredtls.model.AddJobRole;
import com.zennenor.empoweredtls.model.CourseEnrollModule;
import com.zennenor.empoweredtls.model.ModelAssessmentQuestions;
import com.zennenor.empoweredtls.model.ModelAssessmentReview;
import com.zennenor.empoweredtls.model.ModelCompetencyMaster;
import com.zennenor.empoweredtls.model.ModelCompetencyMasterList;
import com.zennenor.empoweredtls.model.ModelContentCompletion;
import com.zennenor.empoweredtls.model.ModelCourseCategory;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelDashboardConfiguration;
import com.zennenor.empoweredtls.model.ModelGetShowtab;
import com.zennenor.empoweredtls.model.ModelIsTermsAndPassword;
import com.zennenor.empoweredtls.model.ModelJobRoleType;
import com.zennenor.empoweredtls.model.ModelLeaderBoard;
import com.zennenor.empoweredtls.model.ModelLeaderBoardRequest;
import com.zennenor.empoweredtls.model.ModelLoginResponse;
import com.zennenor.empoweredtls.model.ModelManagerEvaluation;
import com.zennenor.empoweredtls.model.ModelMobilePermissions;
import com.zennenor.empoweredtls.model.ModelNotification;
import com.zennenor.empoweredtls.model.ModelOnPremiseFlag;
import com.zennenor.empoweredtls.model.ModelOrganizationDetails;
import com.zennenor.empoweredtls.model.ModelPostAssessmentResponseManager;
import com.zennenor.empoweredtls.model.ModelPostManagerQuestionDetail;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.model.ModelSettings;
import com.zennenor.empoweredtls.model.ModelSortedEvents;
import com.zennenor.empoweredtls.model.ModelUserDetails;
import com.zennenor.empoweredtls.model.ModelUserProgress;
import com.zennenor.empoweredtls.model.ModelVersionHistory;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app server's requests, relative to RetrofitClient.baseUrl. The auth argument is the
 * "Authorization" header, "<token_type> <access_token>" from the login. The server also serves
 * the signed-in user's picture at api/v1/user/GetMyProfilePicture, which Glide loads itself.
 */
public interface APIInterface {

    /** Logs in; the password arrives encoded by CredentialEncoder. */
    @FormUrlEncoded
    @POST("api/v1/account/Token")
    Call<ModelLoginResponse> getLoginToken(@Field("user_id") String userId, @Field("password") String password,
                                           @Field("org_code") String orgCode, @Field("grant_type") String grantType,
                                           @Field("imei_no") String imeiNo, @Field("isLoggedin_web") int isLoggedinWeb,
                                           @Field("device_token") String deviceToken);

    /**
     * Takes no Authorization header, so it can be called before any token exists.
     */
    @GET("api/v1/account/OnPremiseFlag")
    Call<ModelOnPremiseFlag> getOnPremiseFlag(@Query("orgCode") String orgCode);

    /**
     * Returns the sub-organisation value and customer code of the signed-in user's organisation.
     */
    @GET("api/v1/account/OrganizationDetail")
    Call<ModelOrganizationDetails> getOrganizationDetail(@Header("Authorization") String auth);

    /** Sent before login, with an empty auth. */
    @GET("api/v1/version/Latest")
    Call<ModelVersionHistory> getLatestVersionNew(@Header("Authorization") String auth);

    /**
     * Returns a bare integer instead of a model; Gson parses the body as a JSON number.
     */
    @GET("api/v1/user/CheckToken")
    Call<Integer> checkUserToken(@Header("Authorization") String auth);

    /**
     * One ModelMobilePermissions per feature code, each with its own access flag.
     */
    @GET("api/v1/user/MobilePermissions")
    Call<List<ModelMobilePermissions>> getMobilePermissions(@Header("Authorization") String auth);

    /**
     * Both flags arrive in one reply, read through the two getters of ModelIsTermsAndPassword.
     */
    @GET("api/v1/user/TermsConditionPasswordFlag")
    Call<ModelIsTermsAndPassword> getTermsConditionPasswordFlag(@Header("Authorization") String auth);

    /**
     * The same ModelProfile type that getMyTeam returns per member, here for the signed-in user
     * alone.
     */
    @GET("api/v1/user/GetMyProfile")
    Call<ModelProfile> getUserDetails(@Header("Authorization") String auth);

    /**
     * The reply is read as ModelUserDetails, so Gson keeps only userName and emailId and drops any
     * other JSON fields.
     */
    @GET("api/v1/user/Configuration")
    Call<ModelUserDetails> getUserConfiguration(@Header("Authorization") String auth);

    /**
     * Paged through the query string; for example, page 1 with pageSize 20 sends
     * ?page=1&pageSize=20.
     */
    @GET("api/v1/user/Settings")
    Call<List<ModelSettings>> getUserSetting(@Header("Authorization") String auth, @Query("page") int page,
                                             @Query("pageSize") int pageSize);

    /** Replaces the signed-in user's picture with this one, a base64 JPEG. */
    @FormUrlEncoded
    @POST("api/v1/user/UpdateProfilePicture")
    Call<Boolean> updateProfilePicture(@Header("Authorization") String auth, @Field("picture") String picture);

    /** The user's calendar events of one month (1 to 12), one entry per date, in date order. */
    @GET("api/v1/calendar/Events")
    Call<List<ModelSortedEvents>> getCalenderEvents(@Header("Authorization") String auth, @Query("month") int month,
                                                    @Query("year") int year);

    /**
     * Call<Void> discards any body, so the caller learns the outcome from the response status
     * alone.
     */
    @POST("api/v1/user/Logout")
    Call<Void> logOut(@Header("Authorization") String auth);

    /**
     * Gson builds this object without running its three-argument constructor and fills every
     * field, the two show flags included, straight from the JSON.
     */
    @GET("api/v1/dashboard/Configuration")
    Call<ModelDashboardConfiguration> getDashboardConfig(@Header("Authorization") String auth);

    /**
     * The whole setting arrives as one string in ModelGetShowtab.value, and the caller must
     * interpret it.
     */
    @GET("api/v1/dashboard/ShowTabCourses")
    Call<ModelGetShowtab> getshowTabcourses(@Header("Authorization") String auth);

    /**
     * All three counts come in one reply; Gson leaves any count missing from the JSON at zero.
     */
    @GET("api/v1/dashboard/ProgressStatus")
    Call<ModelUserProgress> getRefreshedChartStatus(@Header("Authorization") String auth);

    /**
     * The filter travels as a JSON body of ranks, configuredColumnName and houseCode, which needs
     * a method with a body; the Object type argument adds no field to the JSON.
     */
    @POST("api/v1/leaderboard/TopRanks")
    Call<List<ModelLeaderBoard>> getTopRanks(@Header("Authorization") String auth, @Body ModelLeaderBoardRequest<Object> request);

    /** An accepted upload (2xx) counts as synced. */
    @POST("api/v1/bookmark/Sync")
    Call<Void> postBookmarkingDataSync(@Header("Authorization") String auth, @Body List<ModelBookmarkingData> bookmarks);

    /**
     * Paged the same way as getUserSetting, with page and pageSize in the query string.
     */
    @GET("api/v1/notification/List")
    Call<List<ModelNotification>> getNotification(@Header("Authorization") String auth, @Query("page") int page,
                                                  @Query("pageSize") int pageSize);

    /**
     * The count is a bare JSON number, read straight into Integer.
     */
    @GET("api/v1/notification/Count")
    Call<Integer> getNotificationCount(@Header("Authorization") String auth);

    /**
     * The id goes in the query string, and Retrofit sends an empty POST body.
     */
    @POST("api/v1/notification/Read")
    Call<Boolean> readNotification(@Header("Authorization") String auth, @Query("notificationId") int notificationId);

    /**
     * The course list; path is relative to the base URL:
     * api/v1/mycourses//{index}/{pageSize}/{category}/{search}/{status}/{courseType}/{subcategory}/{isShowCatalogue}/{sortBy}.
     */
    @GET
    Call<List<ModelCourseDetails>> getCourses(@Header("Authorization") String auth, @Url String path);

    /**
     * Takes nothing but the header and returns the categories as a list.
     */
    @GET("api/v1/course/Categories")
    Call<List<ModelCourseCategory>> getCourseCategories(@Header("Authorization") String auth);

    /**
     * The reply maps onto a single CourseEnrollModule object, not a list.
     */
    @GET("api/v1/course/EnrollConfiguration")
    Call<CourseEnrollModule> getCourseEnrollConfiguration(@Header("Authorization") String auth);

    /**
     * The course id goes in the query string; the integer reply goes back to the caller as the
     * server sent it.
     */
    @POST("api/v1/course/Enroll")
    Call<Integer> enrollForCourse(@Header("Authorization") String auth, @Query("courseId") int courseId);

    /**
     * Same shape as enrollForCourse; only the path differs.
     */
    @POST("api/v1/course/Request")
    Call<Integer> requestForCourse(@Header("Authorization") String auth, @Query("courseId") int courseId);

    /**
     * Returns one ModelCourseDetails, the type that getCourses returns as a list, here for a
     * single course id.
     */
    @GET("api/v1/course/Modules")
    Call<ModelCourseDetails> getCourseModules(@Header("Authorization") String auth, @Query("courseId") int courseId);

    /** The body's status is CredentialEncoder.encode(courseId + "completed"). */
    @POST("api/v1/course/ContentCompletion")
    Call<ModelContentCompletion> postContentCompletion(@Header("Authorization") String auth, @Body ModelContentCompletion content);

    /**
     * Asks about the course as a whole; isFeedbackSubmitted asks the same question for one module.
     */
    @GET("api/v1/feedback/IsCourseFeedbackSubmitted")
    Call<Boolean> isCourseFeedbackSubmitted(@Header("Authorization") String auth, @Query("courseId") int courseId);

    /**
     * Both ids go in the query string, for example ?courseId=12&moduleId=3.
     */
    @GET("api/v1/feedback/IsFeedbackSubmitted")
    Call<Boolean> isFeedbackSubmitted(@Header("Authorization") String auth, @Query("courseId") int courseId,
                                      @Query("moduleId") int moduleId);

    /**
     * Returns a bare integer for the given module id.
     */
    @GET("api/v1/authoring/MasterId")
    Call<Integer> getAuthoringMasterId(@Header("Authorization") String auth, @Query("moduleId") int moduleId);

    /**
     * Takes an authoring id and returns the page count as a bare integer.
     */
    @GET("api/v1/authoring/PageCount")
    Call<Integer> getPageNo(@Header("Authorization") String auth, @Query("authoringId") int authoringId);

    /**
     * The ids are strings here, unlike the int ids of the course calls; Retrofit writes either
     * form into the query as text.
     */
    @GET("api/v1/assessment/ManagerQuestions")
    Call<List<ModelAssessmentQuestions>> getAssessmentQuestionsForManager(@Header("Authorization") String auth,
                                                                         @Query("courseId") String courseId,
                                                                         @Query("moduleId") String moduleId);

    /**
     * The body carries one ModelPostManagerQuestionDetail per answer; the reply gives marks,
     * percentage and status.
     */
    @POST("api/v1/assessment/ManagerEvaluation")
    Call<ModelPostAssessmentResponseManager> postAssessmentQuestionManager(@Header("Authorization") String auth,
                                                                           @Body ModelManagerEvaluation evaluation);

    /**
     * Six query parameters; each boolean goes out as the text true or false, for example
     * isPreAssessment=false.
     */
    @GET("api/v1/assessment/Review")
    Call<List<ModelAssessmentReview>> getReviewQuestion(@Header("Authorization") String auth, @Query("courseId") String courseId,
                                                        @Query("moduleId") String moduleId,
                                                        @Query("assessmentConfigId") String assessmentConfigId,
                                                        @Query("isPreAssessment") boolean isPreAssessment,
                                                        @Query("isContentAssessment") boolean isContentAssessment,
                                                        @Query("isAdaptive") boolean isAdaptive);

    /**
     * POST with a ModelCompetencyMaster body as the filter; the reply is a list of
     * ModelCompetencyMasterList.
     */
    @POST("api/v1/competency/Master")
    Call<List<ModelCompetencyMasterList>> getCompetencyMasterDertails(@Header("Authorization") String auth,
                                                                     @Body ModelCompetencyMaster request);

    /**
     * The keywords go in the query string, and Retrofit URL-encodes them before sending.
     */
    @GET("api/v1/jobrole/Search")
    Call<List<ModelJobRoleType>> getJobRole(@Header("Authorization") String auth, @Query("keywords") String keywords);

    /**
     * The same AddJobRole type serves as both the request body and the reply.
     */
    @POST("api/v1/jobrole/Add")
    Call<AddJobRole> addJobRole(@Header("Authorization") String auth, @Body AddJobRole request);

    /** The signed-in manager's team members. */
    @GET("api/v1/team/MyTeam")
    Call<List<ModelProfile>> getMyTeam(@Header("Authorization") String auth);

    /** The questions of the social quiz now open. */
    @GET("api/v1/quiz/SocialQuiz")
    Call<List<ModelAssessmentQuestions>> getSocialQuizQuestions(@Header("Authorization") String auth);

    /** The user's answers to the social quiz; the answer is their review, one row per option. */
    @POST("api/v1/quiz/SocialQuiz")
    Call<List<ModelAssessmentReview>> postSocialQuizAnswers(@Header("Authorization") String auth,
                                                            @Body List<ModelPostManagerQuestionDetail> answers);
}
