package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ApiResponseHandler;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentCourseDetails;
import com.zennenor.empoweredtls.view.fragment.FragmentModules;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one course: its header (FragmentCourseDetails) above its module list (FragmentModules).
 * It is started with the header fields and an int "CourseId". The course details are fetched on
 * every resume while online. Each answer replaces courseDetails with a new object; the module list
 * is added with the first one and told of the later ones by "value_changed_refresh".
 */
public class CourseDetailsNewActivity extends AppCompatActivity {

    /**
     * The course as the server last sent it, null until the first answer. The fragments read it.
     */
    public ModelCourseDetails courseDetails;

    private int courseId;
    private APIInterface apiInterface;
    private String authToken;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details_new);

        // FLAG_SECURE blocks screenshots and shows the window blank in screen recordings.
        if (AppConfig.isScreenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        progressBar = findViewById(R.id.progressBar);

        courseId = getIntent().getExtras().getInt("CourseId");

        try {
            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
            apiInterface = RetrofitClient.getClient().create(APIInterface.class);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.courseDetailsContainer, new FragmentCourseDetails())
                    .commit();
        } else {
            // A module list restored with the activity would read a course that is not loaded
            // yet; it is added again when the details arrive.
            Fragment modules = fragmentManager.findFragmentById(R.id.modulesContainer);
            if (modules != null) {
                fragmentManager.beginTransaction().remove(modules).commitNow();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (apiInterface != null && NetworkUtils.isNetworkAvailable(this)) {
            loadCourseDetails();
        }
    }

    /**
     * Fetches the course details, keeps them in courseDetails and hands them to both fragments.
     */
    private void loadCourseDetails() {
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.getCourseModules(authToken, courseId).enqueue(new Callback<ModelCourseDetails>() {
            @Override
            public void onResponse(Call<ModelCourseDetails> call, Response<ModelCourseDetails> response) {
                new ApiResponseHandler<ModelCourseDetails>().handleResponse(response, CourseDetailsNewActivity.this);
                progressBar.setVisibility(View.GONE);
                if (response.body() == null || isFinishing()) {
                    return;
                }
                courseDetails = response.body();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentCourseDetails header = (FragmentCourseDetails) fragmentManager.findFragmentById(R.id.courseDetailsContainer);
                if (header != null) {
                    header.showDetails();
                }
                if (fragmentManager.findFragmentById(R.id.modulesContainer) == null) {
                    fragmentManager.beginTransaction()
                            .add(R.id.modulesContainer, new FragmentModules())
                            .commitAllowingStateLoss();
                } else {
                    sendBroadcast(new Intent("value_changed_refresh").setPackage(getPackageName()));
                }
            }

            @Override
            public void onFailure(Call<ModelCourseDetails> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                ErrorLogger.log(t);
            }
        });
    }

    /**
     * Tells the course list that opened this screen the course's status ("course_list_refresh"
     * with "ProgressStatus"), so that its row shows it. Nothing is sent before the course loads.
     */
    @Override
    protected void onDestroy() {
        if (courseDetails != null && courseDetails.getStatus() != null) {
            sendBroadcast(new Intent("course_list_refresh").putExtra("ProgressStatus", courseDetails.getStatus())
                    .setPackage(getPackageName()));
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
