/*
 * Shows one course's details: a header with type, image, code, title and description, a row of
 * pre-assessment, assessment, feedback and certificate buttons, and expandable lists of the
 * course's sections and modules. onCreate fills the header straight from the intent extras, or,
 * when opened from a notification, reads only the course id and lets loadCourseDetails fill the
 * header once the server answers. onResume reloads the details whenever the network is up and
 * registers a receiver that redraws both module adapters when a download broadcast arrives;
 * onDestroy unregisters it. The button handlers depend on the has-flags and courseDetails set by
 * loadCourseDetails, and show a CustomAlertDialog naming the step still to be done when a step is
 * taken out of order. launchModule, downloadModule and showDeleteDialog first record
 * pendingModule, so onRequestPermissionsResult can resume the same action under request codes 103,
 * 102 and 101.
 */
package com.zennenor.empoweredtls.view;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import app.adapter.CourseModulesAdapter;
import app.common.core.data.db.BookmarkStore;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelContentCompletion;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ApiResponseHandler;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.CredentialEncoder;
import com.zennenor.empoweredtls.utils.DownloadTask;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.NonScrollExpandableListView;
import com.zennenor.empoweredtls.utils.UserSession;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseDetailsActivity extends AppCompatActivity {

    /**
     * Empty until the intent or a loaded response sets it. populateHeader hands it to Glide, and
     * assessment screens get it only when the launching intent carried a ThumbnailPath key.
     */
    private String thumbnailPath = "";
    private String courseCode = "";
    /**
     * Lowercased and matched in populateHeader against six course type names. Any other value
     * leaves the type icon and label as the layout defines them.
     */
    private String courseType = "";
    private String courseTitle = "";
    private String courseDescription = "";
    /**
     * Comes from the int extra CourseId, or from the string extra CourseID parsed on the
     * notification path. It is the id used for the details request, feedback and the discussion
     * screen.
     */
    private int courseId;
    /**
     * Set only in onCreate. loadCourseDetails then copies code, title, description, type and
     * thumbnail from the response, because the notification intent carries nothing but the id.
     */
    boolean fromNotification = false;
    /**
     * All false until a response arrives. While a flag is false, its button's click handler does
     * nothing at all.
     */
    boolean hasAssessment, hasPreAssessment, hasFeedback;

    /**
     * Holds the module of the last launch, download or delete, the action that a permission
     * result resumes. It is read in onRequestPermissionsResult.
     */
    private ModelCourseModules pendingModule;

    /**
     * Built once in onCreate from RetrofitClient. Every request here is enqueued, so results come
     * back through Retrofit callbacks rather than as return values.
     */
    private APIInterface apiInterface;
    /**
     * The token type and access token joined by one space: type T and token X give "T X". It is
     * sent with every request this screen makes.
     */
    private String authToken;
    /**
     * Null until the first response with a body. The button handlers, launchModule, downloadModule
     * and deleteDownloadedFile all read it, so they expect a load to have finished first.
     */
    private ModelCourseDetails courseDetails;
    /**
     * Both adapters wrap the same courseDetails. The section adapter is built with true and the
     * module adapter with false, and each stays null until its list is non-empty in a response.
     */
    private CourseModulesAdapter sectionAdapter,moduleAdapter;
    /**
     * Set together with the certificate icon in loadCourseDetails.
     */
    boolean hasCertificate;

    /**
     * These views are injected by ButterKnife.bind in onCreate, so they are unusable before that
     * call.
     */
    @BindView(R.id.acivCourseType)
    AppCompatImageView mCourseTypeImage;

    @BindView(R.id.actvCourseType)
    AppCompatTextView mCourseType;

    @BindView(R.id.actvSection)
    AppCompatTextView mSectionText;

    /**
     * Used as the shared element of the scene transitions into AssessmentDetailsActivity, under
     * the transition name it already carries.
     */
    @BindView(R.id.cvAcpi)
    public AppCompatImageView mCourseImage;

    @BindView(R.id.actvCourseCode)
    AppCompatTextView mCourseCode;

    @BindView(R.id.actvCourseTitle)
    AppCompatTextView mCourseTitle;

    @BindView(R.id.actvDurationVal)
    AppCompatTextView mDurationVal;

    @BindView(R.id.actvPointsVal)
    AppCompatTextView mPointsVal;

    /**
     * Filled by moduleAdapter, which is replaced by a new adapter on every successful load that
     * has modules.
     */
    @BindView(R.id.expandableModulesList)
    NonScrollExpandableListView mExpandableModulesList;

    /**
     * Filled by sectionAdapter whenever the response has at least one section.
     */
    @BindView(R.id.expandableSectionList)
    NonScrollExpandableListView mExpandableSectionList;

    /**
     * Shown in onCreate and hidden once loadCourseDetails ends, on success, on an empty body or on
     * failure.
     */
    @BindView(R.id.pbProgressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.actvCourseDescription)
    AppCompatTextView mCourseDescription;

    @BindView(R.id.acivDiscussionForum)
    AppCompatImageView mDiscussionForum;

    @BindView(R.id.actvDaysLeft)
    AppCompatTextView mDaysLeft;

    @BindView(R.id.rlCourseDuration)
    RelativeLayout mCourseDuration;

    @BindView(R.id.rlCompletionPeriod)
    RelativeLayout mCompletionPeriod;

    @BindView(R.id.pbCourseProgress)
    ProgressBar mCourseProgress;

    @BindView(R.id.actvCourseProgressText)
    AppCompatTextView mCourseProgressText;

    @BindView(R.id.rlCourseProgressLayout)
    RelativeLayout mCourseProgressLayout;

    /**
     * Made visible only once a response body arrives, so the action buttons appear together with
     * their enabled or disabled icons.
     */
    @BindView(R.id.llButtonLayout)
    LinearLayout mButtonLayout;

    @BindView(R.id.acivButtonAssessment)
    AppCompatImageView mButtonAssessment;

    @BindView(R.id.acivButtonPreAssessment)
    AppCompatImageView mButtonPreAssessment;

    @BindView(R.id.acivButtonFeedback)
    AppCompatImageView mButtonFeedback;

   @BindView(R.id.acivButtonCertificate)
    AppCompatImageView mButtonCertificate;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Registered in onResume for the action download_file_refresh. It only redraws whichever
     * adapters exist, so rows pick up a new download state without another request. Any exception
     * is printed and dropped.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (sectionAdapter != null) {
                    sectionAdapter.notifyDataSetChanged();
                }
                if (moduleAdapter != null) {
                    moduleAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks the annotated ids up
        // in it; in the other order the bound fields would not be found.
        setContentView(R.layout.activity_course_details);

        ButterKnife.bind(this);

        // With FLAG_SECURE the platform blocks screenshots and screen recording of this window and
        // hides its content in the recents view.
        if (com.zennenor.empoweredtls.utils.AppConfig.isScreenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // After setSupportActionBar, getSupportActionBar returns the toolbar's action bar. The up
        // arrow configured below is handled by onSupportNavigateUp.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // If getSupportActionBar returns null, the resulting exception is logged and the screen
        // carries on without the up arrow.
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        mProgressBar.setVisibility(View.VISIBLE);

        // This has to come before the notification branch below, which calls loadCourseDetails at
        // once, and before onResume, which calls it again.
        apiInterface = RetrofitClient.getClient().create(APIInterface.class);

        // Reads the static login response from UserSession, so a login must have stored it before
        // this screen opens.
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        // The extras bundle must exist. On this path CourseID arrives as a string: "12" gives 12,
        // while a non-numeric string throws NumberFormatException. onResume, which runs after
        // onCreate, also requests the details when the network is up.
        if (getIntent().getExtras().containsKey("isNotification")) {
            fromNotification = true;
            courseId = Integer.parseInt(getIntent().getExtras().getString("CourseID"));
            loadCourseDetails();
        } else {
            // Only ThumbnailPath is optional here. A missing string key reads as null, and a
            // missing CourseId reads as 0. The header is drawn at once from these values without
            // waiting for the network.
            if (getIntent().getExtras().containsKey("ThumbnailPath")) {
                thumbnailPath = getIntent().getExtras().getString("ThumbnailPath");
            }
            courseCode = getIntent().getExtras().getString("CourseCode");
            courseTitle = getIntent().getExtras().getString("CourseTitle");
            courseDescription = getIntent().getExtras().getString("CourseDescription");
            courseId = getIntent().getExtras().getInt("CourseId");
            courseType = getIntent().getExtras().getString("CourseType");
            populateHeader();
        }


        // The assessment opens only in this order: pre-assessment done, then course done, then
        // assessment not yet done. Each failed check shows a dialog naming the step to finish
        // instead.
        mButtonAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasAssessment) {
                    if (ApiResponseHandler.isPreAssessmentCompleted(courseDetails)) {
                        if (ApiResponseHandler.isCourseCompleted(courseDetails)) { // Course completed
                            if (!ApiResponseHandler.isAssessmentCompleted(courseDetails)) { // Assessment not yet completed
                                Intent intent = new Intent(CourseDetailsActivity.this, AssessmentDetailsActivity.class);
                                intent.putExtra("CourseId", String.valueOf(courseDetails.getCourseId()));
                                intent.putExtra("isPreAssessment", false);
                                intent.putExtra("isContentAssessment", false);
                                intent.putExtra("isAdaptiveLearning", false);
                                // This button takes the thumbnail from the loaded details, unlike
                                // the other launches here, which forward the field only when the
                                // intent had the key.
                                if (courseDetails.getThumbnailPath()!=null && courseDetails.getThumbnailPath().length()>0) {
                                    intent.putExtra("ThumbnailPath", courseDetails.getThumbnailPath());
                                }

                                // The course image animates into the next screen as a shared
                                // element, matched by its transition name.
                                ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(CourseDetailsActivity.this, mCourseImage, ViewCompat.getTransitionName(mCourseImage));
                                startActivity(intent, activityOptions.toBundle());
                            } else { // Assessment already completed
                                // Info dialog with only an OK button. Back or a touch outside also
                                // cancel it, and OK just dismisses it.
                                ModelAlertDialog alertDialog = new ModelAlertDialog();
                                alertDialog.setSuccess(true);
                                alertDialog.setInfo(true);
                                alertDialog.setAlertTitle("");
                                alertDialog.setAlertMsg(getResources().getString(R.string.assessment_completed));
                                alertDialog.setPositiveEnabled(true);
                                alertDialog.setNegativeEnabled(false);
                                alertDialog.setNeutralEnabled(false);
                                alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                                final CustomAlertDialog alert = new CustomAlertDialog(CourseDetailsActivity.this, alertDialog);
                                // The background is transparent, so only the dialog's own layout is drawn.
                                alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alert.setCancelable(true);
                                alert.setCanceledOnTouchOutside(true);
                                alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        alert.dismiss();
                                    }
                                });
                                alert.show();
                            }

                        } else { // Complete Course
                            // Reached when the pre-assessment is done but the course is not.
                            ModelAlertDialog alertDialog = new ModelAlertDialog();
                            alertDialog.setSuccess(true);
                            alertDialog.setInfo(true);
                            alertDialog.setAlertTitle("");
                            alertDialog.setAlertMsg(getResources().getString(R.string.completeCourse));
                            alertDialog.setPositiveEnabled(true);
                            alertDialog.setNegativeEnabled(false);
                            alertDialog.setNeutralEnabled(false);
                            alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                            final CustomAlertDialog alert = new CustomAlertDialog(CourseDetailsActivity.this, alertDialog);
                            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alert.setCancelable(true);
                            alert.setCanceledOnTouchOutside(true);
                            alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alert.dismiss();
                                }
                            });
                            alert.show();
                        }
                    } else { // Complete Pre Assessment
                        // Reached when the pre-assessment is not yet done; that gate comes before
                        // every other check.
                        ModelAlertDialog alertDialog = new ModelAlertDialog();
                        alertDialog.setSuccess(true);
                        alertDialog.setInfo(true);
                        alertDialog.setAlertTitle("");
                        alertDialog.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                        alertDialog.setPositiveEnabled(true);
                        alertDialog.setNegativeEnabled(false);
                        alertDialog.setNeutralEnabled(false);
                        alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                        final CustomAlertDialog alert = new CustomAlertDialog(CourseDetailsActivity.this, alertDialog);
                        alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alert.setCancelable(true);
                        alert.setCanceledOnTouchOutside(true);
                        alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                alert.dismiss();
                            }
                        });
                        alert.show();
                    }
                }
            }
        });

        // A null pre-assessment status is treated as never attempted and opens the pre-assessment.
        // Otherwise it opens unless the status equals "completed" ignoring case, so "Completed"
        // shows the dialog while any other status opens it.
        mButtonPreAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasPreAssessment) {
                    Intent intent;
                    if (courseDetails.getPreAssessmentStatus() != null) {

                        // The inner null check repeats the one above and always passes here.
                        if (courseDetails.getPreAssessmentStatus() != null && !courseDetails.getPreAssessmentStatus().toLowerCase().equalsIgnoreCase("completed")) {// Can attempt assessment
                            intent = new Intent(CourseDetailsActivity.this, AssessmentDetailsActivity.class);
                            intent.putExtra("CourseId", String.valueOf(courseDetails.getCourseId()));
                            intent.putExtra("isPreAssessment", true);
                            intent.putExtra("isContentAssessment", false);
                            intent.putExtra("isAdaptiveLearning", false);
                            // On the notification path the intent has no ThumbnailPath key, so no
                            // thumbnail is forwarded even though loadCourseDetails filled the
                            // field.
                            if (getIntent().getExtras().containsKey("ThumbnailPath")) {
                                intent.putExtra("ThumbnailPath", thumbnailPath);
                            }
                        } else { // Assessment already completed
                            ModelAlertDialog alertDialog = new ModelAlertDialog();
                            alertDialog.setSuccess(true);
                            alertDialog.setInfo(true);
                            alertDialog.setAlertTitle("");
                            alertDialog.setAlertMsg(getResources().getString(R.string.preassessment_completed));
                            alertDialog.setPositiveEnabled(true);
                            alertDialog.setNegativeEnabled(false);
                            alertDialog.setNeutralEnabled(false);
                            alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                            final CustomAlertDialog alert = new CustomAlertDialog(CourseDetailsActivity.this, alertDialog);
                            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alert.setCancelable(true);
                            alert.setCanceledOnTouchOutside(true);
                            alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alert.dismiss();
                                }
                            });
                            alert.show();
                            // Leaving here skips the shared launch below, since intent is never
                            // assigned in this branch.
                            return;
                        }
                    } else {
                        intent = new Intent(CourseDetailsActivity.this, AssessmentDetailsActivity.class);
                        intent.putExtra("CourseId", String.valueOf(courseDetails.getCourseId()));
                        intent.putExtra("isPreAssessment", true);
                        intent.putExtra("isContentAssessment", false);
                        intent.putExtra("isAdaptiveLearning", false);
                        if (getIntent().getExtras().containsKey("ThumbnailPath")) {
                            intent.putExtra("ThumbnailPath", thumbnailPath);
                        }
                    }
                    // Both branches that assign intent meet here. The launch uses the same
                    // shared-element transition as the assessment button.
                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(CourseDetailsActivity.this, mCourseImage, ViewCompat.getTransitionName(mCourseImage));
                    startActivity(intent, activityOptions.toBundle());
                }
            }
        });

        // Network is checked first, then pre-assessment, course and assessment completion, and
        // only then whether feedback is still open. openFeedback also asks the server before
        // opening the form.
        mButtonFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasFeedback) {
                    if (NetworkUtils.isNetworkAvailable(CourseDetailsActivity.this)) {
                        if (ApiResponseHandler.isPreAssessmentCompleted(courseDetails)) {
                            if (ApiResponseHandler.isCourseCompleted(courseDetails)) { // Course completed
                                if (ApiResponseHandler.isAssessmentCompleted(courseDetails)) { // Assessment completed
                                    if (!ApiResponseHandler.isFeedbackCompleted(courseDetails)) {
                                        // courseId is turned into a string here and parsed back to
                                        // an int in openFeedback; the feedback id is passed on as
                                        // text.
                                        openFeedback(String.valueOf(courseId), String.valueOf(courseDetails.getFeedbackId()));
                                    } else { // Feedback already submitted
                                        ModelAlertDialog alertDialog = new ModelAlertDialog();
                                        alertDialog.setSuccess(true);
                                        alertDialog.setInfo(true);
                                        alertDialog.setAlertTitle("");
                                        alertDialog.setAlertMsg(getResources().getString(R.string.completed_Feedback));
                                        alertDialog.setPositiveEnabled(true);
                                        alertDialog.setNegativeEnabled(false);
                                        alertDialog.setNeutralEnabled(false);
                                        alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                                        final CustomAlertDialog alert = new CustomAlertDialog(CourseDetailsActivity.this, alertDialog);
                                        alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        alert.setCancelable(true);
                                        alert.setCanceledOnTouchOutside(true);
                                        alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                alert.dismiss();
                                            }
                                        });
                                        alert.show();
                                    }

                                } else { // Complete Assessment
                                    ModelAlertDialog alertDialog = new ModelAlertDialog();
                                    alertDialog.setSuccess(true);
                                    alertDialog.setInfo(true);
                                    alertDialog.setAlertTitle("");
                                    alertDialog.setAlertMsg(getResources().getString(R.string.completeCourseAssessment));
                                    alertDialog.setPositiveEnabled(true);
                                    alertDialog.setNegativeEnabled(false);
                                    alertDialog.setNeutralEnabled(false);
                                    alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                                    final CustomAlertDialog alert = new CustomAlertDialog(CourseDetailsActivity.this, alertDialog);
                                    alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    alert.setCancelable(true);
                                    alert.setCanceledOnTouchOutside(true);
                                    alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            alert.dismiss();
                                        }
                                    });
                                    alert.show();
                                }
                            } else { // Complete Course
                                ModelAlertDialog alertDialog = new ModelAlertDialog();
                                alertDialog.setSuccess(true);
                                alertDialog.setInfo(true);
                                alertDialog.setAlertTitle("");
                                alertDialog.setAlertMsg(getResources().getString(R.string.completeCourse));
                                alertDialog.setPositiveEnabled(true);
                                alertDialog.setNegativeEnabled(false);
                                alertDialog.setNeutralEnabled(false);
                                alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                                final CustomAlertDialog alert = new CustomAlertDialog(CourseDetailsActivity.this, alertDialog);
                                alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alert.setCancelable(true);
                                alert.setCanceledOnTouchOutside(true);
                                alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        alert.dismiss();
                                    }
                                });
                                alert.show();
                            }
                        } else { // Complete Pre Assessment
                            ModelAlertDialog alertDialog = new ModelAlertDialog();
                            alertDialog.setSuccess(true);
                            alertDialog.setInfo(true);
                            alertDialog.setAlertTitle("");
                            alertDialog.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                            alertDialog.setPositiveEnabled(true);
                            alertDialog.setNegativeEnabled(false);
                            alertDialog.setNeutralEnabled(false);
                            alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                            final CustomAlertDialog alert = new CustomAlertDialog(CourseDetailsActivity.this, alertDialog);
                            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alert.setCancelable(true);
                            alert.setCanceledOnTouchOutside(true);
                            alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alert.dismiss();
                                }
                            });
                            alert.show();
                        }
                    } else {
                        // The only dialog here built with success and info both false. It has a
                        // title, the no-connection text, unlike the info dialogs, which have an
                        // empty title.
                        ModelAlertDialog error = new ModelAlertDialog();
                        error.setSuccess(false);
                        error.setInfo(false);
                        error.setAlertTitle(getResources().getString(R.string.noConnection));
                        error.setAlertMsg(getResources().getString(R.string.noInternet));
                        error.setPositiveEnabled(true);
                        error.setNegativeEnabled(false);
                        error.setNeutralEnabled(false);
                        error.setTextPositiveBtn(getResources().getString(R.string.ok));
                        final CustomAlertDialog alert = new CustomAlertDialog(CourseDetailsActivity.this, error);
                        alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alert.setCancelable(true);
                        alert.setCanceledOnTouchOutside(true);
                        alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                alert.dismiss();
                            }
                        });
                        alert.show();
                    }
                }

            }

        });

        // Passes the course id as an int under CourseID, whereas a notification delivers the same
        // key as a string.
        mDiscussionForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CourseDetailsActivity.this, DiscussionActivity.class);
                intent.putExtra("CourseID", courseId);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks with the server whether feedback was already submitted for the course. true gives a
     * toast, false opens FeedbackActivity with both ids as strings. A missing body makes
     * booleanValue throw, which is logged, and a network failure is ignored without any message.
     */
    private void openFeedback(String courseID, String feedbackID) {

        apiInterface.isCourseFeedbackSubmitted(authToken, Integer.parseInt(courseID)).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                try {
                    if (response.body().booleanValue()) {
                        Toast.makeText(CourseDetailsActivity.this, getResources().getString(R.string.feedback_completed), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(CourseDetailsActivity.this, FeedbackActivity.class);
                        intent.putExtra("courseID", courseID);
                        intent.putExtra("feedbackId", feedbackID);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters through the application context, the same context onResume registers with.
        // The platform requires the same context for both calls.
        getApplicationContext().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], final int[] grantResults) {
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showDeleteDialog(pendingModule);
                }
                break;
            }
            case 102: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    downloadModule(pendingModule);
                }
                break;
            }
            case 103: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    launchModule(pendingModule);
                }
                break;
            }
            default: {
                pendingModule = null;
            }
        }
    }

    /**
     * Removes the local copy of one module, clears its download flag in BookmarkStore and redraws
     * both lists. courseDetails must be loaded, since the file names are built from its course id.
     */
    private void deleteDownloadedFile(ModelCourseModules module) {
        try {
            // The names are those downloadModule saves under: with a zip path, course 12 and
            // module 32 delete Document/12_32.zip and the folder Document/12_32 it was unpacked
            // into. Without a zip path, only Document/12_32 with the extension of the decoded
            // getPath is deleted. A null path throws and is only logged.
            if (module.getZipPath().length() > 0) {
                String zipPath = CredentialEncoder.decode(module.getZipPath());
                String fileNameToConvert = courseDetails.getCourseId() + "_" + module.getModuleId();  // 12_32

                ContextWrapper cw = new ContextWrapper(CourseDetailsActivity.this);
                File directory = cw.getFilesDir();
                File file = new File(directory, "Document");                         // Doc dir
                // The extension runs from the last dot of the decoded zip path, so "pack.zip"
                // gives ".zip". A path without a dot makes substring throw, and that is only
                // logged.
                File file1 = new File(file + "/" + fileNameToConvert + zipPath.substring(zipPath.lastIndexOf(".")));
                File file2 = new File(file + "/" + fileNameToConvert);
                file1.delete();
                // The unpacked folder goes through deleteRecursive because File.delete does not
                // remove a directory that still holds files.
                ApiResponseHandler.deleteRecursive(file2);
            } else {
                String path = CredentialEncoder.decode(module.getPath());
                String fileNameToConvert = courseDetails.getCourseId() + "_" + module.getModuleId();  // 12_32

                ContextWrapper cw = new ContextWrapper(CourseDetailsActivity.this);
                File directory = cw.getFilesDir();
                File file = new File(directory, "Document");                         // Doc dir
                // Here the extension comes from the decoded module path, the same source
                // downloadModule uses for non-SCORM modules.
                File file1 = new File(file + "/" + fileNameToConvert + path.substring(path.lastIndexOf(".")));
                file1.delete();
            }
            // The module is no longer downloaded, so the offline list no longer counts it.
            new BookmarkStore(this).updateDownloadStatus(courseDetails.getCourseId(), module.getModuleId(), 0);
            // Both lists are redrawn because the same module can appear in the section list and in
            // the module list.
            if (moduleAdapter != null) {
                moduleAdapter.notifyDataSetChanged();
            }

            if (sectionAdapter != null) {
                sectionAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Reports one module of the current course as finished, asynchronously. The response is passed
     * to ApiResponseHandler.handleResponse, and a failed call is ignored.
     */
    private void markContentCompleted(ModelCourseModules module) {
        ModelContentCompletion modelContentCompletion = null;

        try {
            // The third argument is CredentialEncoder.encode applied to the course id followed by
            // "completed"; course 12 gives "12completed".
            modelContentCompletion = new ModelContentCompletion(courseDetails.getCourseId(),
                    module.getModuleId(), CredentialEncoder.encode(courseDetails.getCourseId() + "completed"), "");
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Sent even when building the completion object threw above; that exception is only
        // printed.
        Call<ModelContentCompletion> contentCompletion = apiInterface.postContentCompletion(authToken, modelContentCompletion);

        contentCompletion.enqueue(new Callback<ModelContentCompletion>() {
            @Override
            public void onResponse(Call<ModelContentCompletion> call, Response<ModelContentCompletion> response) {
                ApiResponseHandler<ModelContentCompletion> apiResponse = new ApiResponseHandler<>();
                apiResponse.handleResponse(response, CourseDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<ModelContentCompletion> call, Throwable t) {

            }
        });
    }

    /**
     * pendingModule is recorded first, so a permission result under code 103 can relaunch the same
     * module. The switch uses the lowercased module type. Document, audio, video, external link
     * and YouTube modules are reported complete as soon as they are opened; SCORM, assessment and
     * classroom modules are not. An unknown type does nothing, and any exception is logged.
     */
    public void launchModule(ModelCourseModules module) {
        pendingModule = module;
        try {
            Intent intent;
            switch (module.getModuleType().toLowerCase()) {
                case "scorm":
                    intent = new Intent(this, CoursePlayerActivity.class);
                    // putExtra accepting the module object means ModelCourseModules is
                    // Serializable or Parcelable.
                    intent.putExtra("ModelCourseModules", module);
                    intent.putExtra("courseID", courseDetails.getCourseId());
                    startActivity(intent);

                    break;
                case "document":
                    // These three types share one path: ApiResponseHandler.openOfflineModule opens
                    // the module, and the module is then marked complete. The null argument is
                    // passed the same way in all three cases.
                    ApiResponseHandler.openOfflineModule(this, module, null, courseDetails.getCourseId(), courseDetails);
                    markContentCompleted(module);
                    break;
                case "audio":
                    ApiResponseHandler.openOfflineModule(this, module, null, courseDetails.getCourseId(), courseDetails);
                    markContentCompleted(module);
                    break;
                case "video":
                    ApiResponseHandler.openOfflineModule(this, module, null, courseDetails.getCourseId(), courseDetails);
                    markContentCompleted(module);
                    break;
                case "assessment":
                    // A content assessment opens only when the module is not yet completed. It is
                    // marked as a content assessment and carries the module id, so the assessment
                    // screen can tell it from a course-level one.
                    if (!ApiResponseHandler.isModuleContentCompleted(module)) {
                        intent = new Intent(this, AssessmentDetailsActivity.class);
                        intent.putExtra("CourseId", String.valueOf(courseDetails.getCourseId()));
                        intent.putExtra("isPreAssessment", false);
                        intent.putExtra("isContentAssessment", true);
                        intent.putExtra("isAdaptiveLearning", false);
                        intent.putExtra("moduleId", String.valueOf(module.getModuleId()));
                        if (getIntent().getExtras().containsKey("ThumbnailPath")) {
                            intent.putExtra("ThumbnailPath", thumbnailPath);
                        }

                        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(CourseDetailsActivity.this, mCourseImage, ViewCompat.getTransitionName(mCourseImage));
                        startActivity(intent, activityOptions.toBundle());
                    } else {
                        ModelAlertDialog alertDialog = new ModelAlertDialog();
                        alertDialog.setSuccess(true);
                        alertDialog.setInfo(true);
                        alertDialog.setAlertTitle("");
                        alertDialog.setAlertMsg(getResources().getString(R.string.moduleCompleted));
                        alertDialog.setPositiveEnabled(true);
                        alertDialog.setNegativeEnabled(false);
                        alertDialog.setNeutralEnabled(false);
                        alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                        final CustomAlertDialog alert1 = new CustomAlertDialog(this, alertDialog);
                        alert1.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        alert1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alert1.setCancelable(true);
                        alert1.setCanceledOnTouchOutside(true);
                        alert1.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                alert1.dismiss();
                            }
                        });
                        alert1.show();
                    }
                    break;
                case "externallink":
                    // The decoded path is handed to any app that can view it. If none can,
                    // ActivityNotFoundException reaches the outer catch and the completion report
                    // is skipped.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CredentialEncoder.decode(module.getPath())));
                    this.startActivity(intent);
                    markContentCompleted(module);
                    break;
                case "youtube":
                    String vid = module.getYoutubeVideoId();
                    // For id abc, the app intent uses "vnd.youtube:abc", and the fallback is the
                    // watch page URL with abc appended. The fallback runs only when no app handles
                    // the vnd.youtube scheme. The completion report follows either launch.
                    Intent appYT = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + vid));
                    Intent brwYT = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + vid));
                    try {
                        startActivity(appYT);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(brwYT);
                    }
                    markContentCompleted(module);
                    break;
                case "classroom":
                    // Classroom modules open ILTCourseActivity with the module's title,
                    // description and both ids. No completion is reported here.
                    intent = new Intent(this, ILTCourseActivity.class);
                    intent.putExtra("ModuleTitle", module.getModuleName());
                    intent.putExtra("ModuleDescription", module.getDescription());
                    intent.putExtra("CourseID", courseDetails.getCourseId());
                    intent.putExtra("ModuleID", module.getModuleId());
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Records pendingModule for permission code 102, then builds the remote URL and the local
     * target file and hands both to DownloadTask. SCORM modules download their zip path and other
     * types their path, both decoded with CredentialEncoder. The return value is true on every
     * path.
     */
    public boolean downloadModule(final ModelCourseModules module) {
        pendingModule = module;
        if (NetworkUtils.isNetworkAvailable(CourseDetailsActivity.this)) {
            // A one-element array, so the decoded value can be written inside the try; if decoding
            // throws, the URL stays empty.
            String[] urlFile = {""};
            try {
                urlFile[0] = module.getModuleType().equalsIgnoreCase("SCORM") ? CredentialEncoder.decode(module.getZipPath()) : CredentialEncoder.decode(module.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ContextWrapper cw = new ContextWrapper(CourseDetailsActivity.this);
            final File directory = cw.getFilesDir();
            String BASE_URL_FILE = "";

            int lengthPath = urlFile[0].length();
            int slash = urlFile[0].lastIndexOf("/");
            // Adding one keeps the trailing slash in the base and out of the file name. With no
            // slash, lastIndexOf gives -1, which becomes 0, so the base is empty and the whole
            // string is the name.
            slash = slash + 1;

            BASE_URL_FILE = urlFile[0].substring(0, (slash));
            String remainingPath = urlFile[0].substring(slash, lengthPath);

            // Creates the Document folder in app-internal storage when missing, so the download
            // has a place to write to.
            File file = new File(directory, "Document");
            if (!file.exists()) {
                file.mkdirs();
            }

            int dotPosition = remainingPath.lastIndexOf(".");
            // The extension includes its dot, so "My Doc.pdf" gives ".pdf".
            final String extension = remainingPath.substring(dotPosition);

            // The local name is courseId_moduleId plus the extension, for example
            // Document/12_32.pdf, the same name deleteDownloadedFile removes.
            final String downloadedPath = directory + "/Document/" + courseDetails.getCourseId() + "_" + module.getModuleId() + extension;

            try {
                // Only the file name is encoded. The base keeps its slashes and scheme as they
                // are.
                remainingPath = URLEncoder.encode(remainingPath, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // URLEncoder writes spaces as "+" for form data, while a URL path needs "%20". A
            // literal plus sign was already encoded as %2B, so only spaces change here. For
            // example, "My Doc.pdf" becomes "My+Doc.pdf", then "My%20Doc.pdf". The regex needs
            // "\\+" because a plain + is a quantifier.
            remainingPath = remainingPath.replaceAll("\\+", "%20");

            final String downloadPath = "" + BASE_URL_FILE + remainingPath;

            // When ApiResponseHandler.isDownloadAllowed returns false, no download starts and the download
            // preference message is shown instead.
            if (ApiResponseHandler.isDownloadAllowed(CourseDetailsActivity.this)) {
                // DownloadTask receives the local target, the encoded remote URL, the module and
                // course, and the module type. The network is checked again just before start.
                DownloadTask downloadTask = new DownloadTask(CourseDetailsActivity.this, downloadedPath, downloadPath, module, courseDetails, courseDetails.getCourseId(), module.getModuleType());
                if (NetworkUtils.isNetworkAvailable(CourseDetailsActivity.this)) {
                    downloadTask.start();
                }
            } else {
                ModelAlertDialog alertDialog = new ModelAlertDialog();
                alertDialog.setSuccess(true);
                alertDialog.setInfo(true);
                alertDialog.setAlertTitle("");
                alertDialog.setAlertMsg(getResources().getString(R.string.download_preference_permit_message));
                alertDialog.setPositiveEnabled(true);
                alertDialog.setNegativeEnabled(false);
                alertDialog.setNeutralEnabled(false);
                alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                final CustomAlertDialog alert = new CustomAlertDialog(CourseDetailsActivity.this, alertDialog);
                alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.setCancelable(true);
                alert.setCanceledOnTouchOutside(true);
                alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        alert.dismiss();
                    }
                });
                alert.show();
            }
        } else {
            // The no-connection dialog is the only result when offline; no paths are built and
            // nothing is written.
            ModelAlertDialog error = new ModelAlertDialog();
            error.setSuccess(false);
            error.setInfo(false);
            error.setAlertTitle(getResources().getString(R.string.noConnection));
            error.setAlertMsg(getResources().getString(R.string.noInternet));
            error.setPositiveEnabled(true);
            error.setNegativeEnabled(false);
            error.setNeutralEnabled(false);
            error.setTextPositiveBtn(getResources().getString(R.string.ok));
            final CustomAlertDialog alert = new CustomAlertDialog(CourseDetailsActivity.this, error);
            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.setCancelable(true);
            alert.setCanceledOnTouchOutside(true);
            alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alert.dismiss();
                }
            });
            alert.show();
        }
        return true;
    }

    /**
     * Records pendingModule for permission code 101, then asks for confirmation. Only Yes deletes,
     * through deleteDownloadedFile, before dismissing; No, back or a touch outside just close the
     * dialog.
     */
    public void showDeleteDialog(final ModelCourseModules module) {
        pendingModule = module;
        ModelAlertDialog alertDialog = new ModelAlertDialog();
        alertDialog.setSuccess(true);
        alertDialog.setInfo(true);
        alertDialog.setAlertTitle("");
        alertDialog.setAlertMsg(getResources().getString(R.string.delete_y_n));
        alertDialog.setPositiveEnabled(true);
        alertDialog.setNegativeEnabled(true);
        alertDialog.setNeutralEnabled(false);
        alertDialog.setTextPositiveBtn(getResources().getString(R.string.yes));
        alertDialog.setTextNegativeBtn(getResources().getString(R.string.no));
        final CustomAlertDialog alert = new CustomAlertDialog(CourseDetailsActivity.this, alertDialog);
        alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
            @Override
            public void onPositiveClick() {
                deleteDownloadedFile(module);
                alert.dismiss();
            }
        });
        alert.setNegativeListener(new CustomAlertDialog.NegativeClickListener() {
            @Override
            public void onNegativeClick() {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Fetches the course with its modules and sections. The response goes to
     * ApiResponseHandler.handleResponse first, and the screen is updated only when a body came
     * back. Each load replaces courseDetails and builds new adapters, so the refresh receiver
     * always redraws the latest ones.
     */
    private void loadCourseDetails() {
        apiInterface.getCourseModules(authToken, courseId).enqueue(new Callback<ModelCourseDetails>() {
            @Override
            public void onResponse(Call<ModelCourseDetails> call, Response<ModelCourseDetails> response) {
                new ApiResponseHandler<ModelCourseDetails>().handleResponse(response, CourseDetailsActivity.this);

                if (response.body() != null) {
                    courseDetails = response.body();

                    // On the notification path the header can only be drawn now, from the
                    // response, because the intent held nothing but the id.
                    if (fromNotification) {
                        courseCode = courseDetails.getCourseCode();
                        courseTitle = courseDetails.getCourseTitle();
                        courseDescription = courseDetails.getDescription();
                        courseType = courseDetails.getCourseType();
                        thumbnailPath = courseDetails.getThumbnailPath();
                        populateHeader();
                    }

                    // Each of the four flags picks an enabled or disabled icon and sets the flag
                    // its click handler checks.
                    if (courseDetails.isAssessment()) {
                        mButtonAssessment.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.assessment_enabled));
                        hasAssessment = true;
                    } else {
                        mButtonAssessment.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.assessment_disabled));
                        hasAssessment = false;
                    }

                    if (courseDetails.isPreAssessment()) {
                        mButtonPreAssessment.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.preassessment_enabled));
                        hasPreAssessment = true;
                    } else {
                        mButtonPreAssessment.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.preassessment_disabled));
                        hasPreAssessment = false;
                    }

                    if (courseDetails.isFeedback()) {
                        mButtonFeedback.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.feedback_enabled));
                        hasFeedback = true;
                    } else {
                        mButtonFeedback.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.feedback_disabled));
                        hasFeedback = false;
                    }

                    if (courseDetails.isCertificateIssued()) {
                        mButtonCertificate.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.certificate_enabled));
                        hasCertificate = true;
                    } else {
                        mButtonCertificate.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.certificate_disabled));
                        hasCertificate = false;
                    }

                    mPointsVal.setText(String.valueOf(courseDetails.getCourseCreditPoints()));
                    mCourseProgress.setProgress(courseDetails.getProgressPercentage());
                    // The progress bar gets the percentage, and the label picks a state: 45 gives
                    // in progress, 0 or below gives not started, and 100 or more gives completed.
                    mCourseProgressText.setText((courseDetails.getProgressPercentage() > 0 && courseDetails.getProgressPercentage() < 100) ?
                            getResources().getString(R.string.in_progress) :
                            ((courseDetails.getProgressPercentage() <= 0) ? getResources().getString(R.string.not_started) : getResources().getString(R.string.completed)));
                    mButtonLayout.setVisibility(View.VISIBLE);

                    try {
                        // The days-left row shows only for a positive period. If reading the
                        // period throws, the row is hidden as well.
                        if (courseDetails.getCompletionPeriodDays() > 0) {
                            int daysLeft = courseDetails.getCompletionPeriodDays();
                            mCompletionPeriod.setVisibility(View.VISIBLE);
                            mDaysLeft.setText(String.valueOf(daysLeft));
                        } else {
                            mCompletionPeriod.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCompletionPeriod.setVisibility(View.GONE);
                    }

                    try {
                        // The duration row follows the same rule: shown only for a positive value,
                        // and hidden if the value is zero, negative or throws.
                        if (courseDetails.getDuration() > 0) {
                            int duration = courseDetails.getDuration();
                            mCourseDuration.setVisibility(View.VISIBLE);
                            mDurationVal.setText(String.valueOf(duration));
                        } else {
                            mCourseDuration.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCourseDuration.setVisibility(View.GONE);
                    }
                        /*  Sections Tabs */

                    if (response.body().getSections().size() > 0) {
                        // The section caption is shown only when at least one section exists.
                        sectionAdapter = new CourseModulesAdapter(CourseDetailsActivity.this, courseDetails, true);
                        mExpandableSectionList.setAdapter(sectionAdapter);
                        mProgressBar.setVisibility(View.GONE);
                        mSectionText.setVisibility(View.VISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    /*  Modules Tabs */
                    if (response.body().getModulesList().size() > 0) {
                        // The module list keeps its previous adapter when the new response has no
                        // modules.
                        moduleAdapter = new CourseModulesAdapter(CourseDetailsActivity.this, courseDetails, false);
                        mExpandableModulesList.setAdapter(moduleAdapter);
                    }
                }
                // Hides the spinner on every response, including one with a null body.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ModelCourseDetails> call, Throwable t) {
                // A failed request hides the spinner and shows a load-failed toast. Earlier data
                // on screen stays as it was.
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(CourseDetailsActivity.this, R.string.loadFailed, Toast.LENGTH_SHORT).show();
                try {
                    String text = "" + t.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Maps the course type to an index and then to an icon and label; "assessment" and
     * "certification" share the assessment icon and text. Glide loads the thumbnail and shows the
     * default course image while loading and when the load fails. The description is hidden when
     * it is empty or is the literal text "null".
     */
    private void populateHeader() {
        int courseTypeIndex = -1;
        switch (courseType.toLowerCase()) {
            case "elearning":
                courseTypeIndex = 0;
                break;
            case "webinar":
                courseTypeIndex = 1;
                break;
            case "classroom":
                courseTypeIndex = 2;
                break;
            case "assessment":
                courseTypeIndex = 3;
                break;
            case "certification":
                courseTypeIndex = 4;
                break;
            case "blended":
                courseTypeIndex = 5;
                break;
            default:
                courseTypeIndex = -1;
        }
        switch (courseTypeIndex) {
            case 1:
                mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.ic_webinar_type));
                mCourseType.setText(getResources().getString(R.string.webinar));
                break;
            case 2:
                mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.ic_classroom_type));
                mCourseType.setText(getResources().getString(R.string.classroom));
                break;
            case 3:
                mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.ic_assessment_type));
                mCourseType.setText(getResources().getString(R.string.assessment));
                break;
            case 4:
                mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.ic_assessment_type));
                mCourseType.setText(getResources().getString(R.string.assessment));
                break;
            case 5:
                mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.ic_blended_type));
                mCourseType.setText(getResources().getString(R.string.blended));
                break;
            case 0:
                mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(CourseDetailsActivity.this, R.mipmap.ic_elearning_type));
                mCourseType.setText(getResources().getString(R.string.elearning));
                break;
        }

        // One placeholder serves both states, so a missing or broken thumbnail looks the same as
        // one still loading.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_course_image)
                .error(R.mipmap.default_course_image);

        RequestBuilder<Drawable> load = Glide.with(this).load(thumbnailPath);
        load.apply(options);
        load.into(mCourseImage);

        mCourseCode.setText(courseCode);
        mCourseTitle.setText(courseTitle);
        mCourseDescription.setText(courseDescription);

        if (courseDescription.length() == 0 || courseDescription.equalsIgnoreCase("null")) {
            mCourseDescription.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {

        // Reloading on every resume lets progress, completion and download changes made in other
        // screens show on return. Without a network, nothing is requested and the current content
        // stays.
        if (NetworkUtils.isNetworkAvailable(CourseDetailsActivity.this)) {
            loadCourseDetails();
        }
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from this app reach the receiver.
        // Registering on the application context pairs with the unregister in onDestroy.
        getApplicationContext().registerReceiver(refreshReceiver,
                new IntentFilter("download_file_refresh"), Context.RECEIVER_NOT_EXPORTED);
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow just closes this screen and returns to whatever launched it.
        finish();
        return true;
    }
}
