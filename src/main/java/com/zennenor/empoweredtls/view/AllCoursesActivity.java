/*
 * Shows a paged, filterable list of courses fetched through Retrofit, and lets the user open a
 * course, enroll in it or request it. onCreate reads the filters from the intent extras into a
 * ModelURLVars, then initData starts the enroll-config, course and category requests side by side.
 * loadCourses turns urlVars into a path with buildCoursesQuery, appends each page to the shared
 * courses list, and builds the CourseAdapter on the first non-empty page; the adapter's load-more
 * callback raises pageIndex and calls loadCourses again. refreshCourses swaps in a new urlVars,
 * clears the list and reloads it. A broadcast receiver, registered in onStart, updates the status
 * of the last clicked row.
 */
package com.zennenor.empoweredtls.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import app.course.list.adapter.CourseAdapter;
import app.course.list.adapter.OnLoadMoreListener;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.CourseFilterDialog;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.CourseEnrollModule;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelCourseCategory;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelURLVars;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ApiResponseHandler;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own TabLayout listener; the tab callbacks only drive mViewPager and take no part in
 * loading courses.
 */
public class AllCoursesActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Backing list handed to CourseAdapter's constructor. Pages are appended here, refreshCourses
     * clears it, and a trailing null entry may be removed, each followed by a notify call so the
     * rows match.
     */
    private List<ModelCourseDetails> courses = new ArrayList<>();
    /**
     * These package-private view fields are filled by AllCoursesActivity_ViewBinding during
     * ButterKnife.bind in onCreate, so they are null before that call.
     */
    RecyclerView recyclerCourses;
    ProgressBar progressBar;
    AppCompatImageView mActionFilter;
    AppCompatTextView textNoCourse, textPageTitle;
    Toolbar toolbar;
    RelativeLayout filterDialog;

    ViewPager mViewPager;
    TabLayout tabLayout;
    APIInterface apiService;
    private String authToken;
    private CourseAdapter adapter;
    /**
     * Page number sent as the index segment: starts at 1, load-more adds one, and refreshCourses
     * takes it from the new urlVars.
     */
    private int pageIndex = 1;
    int pageSize = 10;
    String courseType;
    private int category, subcategory;
    /**
     * Adapter position of the last clicked course; progressReceiver writes the broadcast status
     * into the list at this index.
     */
    int selectedPosition = 0;
    /**
     * search and status hold the literal text "null" when the intent lacks them, so that word ends
     * up in the URL segment.
     */
    private String search, status, pageTitle;

    /**
     * Set once in onCreate to "true" or "false"; onItemClick checks both this and urlVars' value,
     * so catalogue rules apply if either one is "true".
     */
    String isShowCatalogue;
    /**
     * The text form of category and subcategory, or the literal "null" when the id is 0.
     */
    String finalCategory, finalSubcategory;
    /**
     * Holds every path segment of the course query. onCreate replaces this initial object, and
     * refreshCourses replaces it again.
     */
    public ModelURLVars urlVars = new ModelURLVars();
    /**
     * Null until loadEnrollConfig gets a 200; onItemClick treats null like SelfEnroll and ignores
     * clicks on courses that are not applicable.
     */
    private CourseEnrollModule enrollConfig;
    /**
     * Null until loadCategories gets a non-empty 200 body; it is passed to the filter dialog as it
     * is, even while still null.
     */
    private List<ModelCourseCategory> categories;
    String sortBy;

    /**
     * Handles the "course_list_refresh" broadcast: copies its "ProgressStatus" extra into the
     * course at selectedPosition and redraws just that row.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String completedPer = intent.getStringExtra("ProgressStatus");
            courses.get(selectedPosition).setStatus(completedPer);
            adapter.notifyItemChanged(selectedPosition);
        }
    };

    /**
     * The caller shows progressBar first, and both callbacks hide it. A 200 marks the course
     * applicable and redraws every row; any other status or a network failure marks it not
     * applicable and shows a toast.
     */
    private void enrollCourse(final ModelCourseDetails model) {
        Call<Integer> call = apiService.enrollForCourse(authToken, model.getCourseId());
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    // Only 200 counts as success; a 201 or 204, for example, takes the failure
                    // branch.
                    if (response.code() == 200) {
                        model.setCourseApplicable(true);
                        adapter.notifyDataSetChanged();
                    } else {
                        model.setCourseApplicable(false);
                        Toast.makeText(AllCoursesActivity.this, R.string.enroll_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                try {
                    model.setCourseApplicable(false);
                    Toast.makeText(AllCoursesActivity.this, R.string.enroll_fail, Toast.LENGTH_SHORT).show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as enrollCourse, but it changes the approval status: "Requested" on a 200, and an
     * empty string on any other status or on failure.
     */
    private void requestCourse(final ModelCourseDetails model) {
        Call<Integer> call = apiService.requestForCourse(authToken, model.getCourseId());
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    if (response.code() == 200) {
                        model.setCourseApprovalStatus("Requested");
                        adapter.notifyDataSetChanged();
                    } else {
                        model.setCourseApprovalStatus("");
                        Toast.makeText(AllCoursesActivity.this, R.string.request_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                try {
                    model.setCourseApprovalStatus("");
                    Toast.makeText(AllCoursesActivity.this, R.string.request_fail, Toast.LENGTH_SHORT).show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Joins nine urlVars values after a fixed prefix whose double slash leaves an empty segment,
     * and a null from a getter is concatenated as the text null. With index 1, size 10, catalogue
     * "false", sort "recently" and every other value "null", the result is
     * "api/v1/mycourses//1/10/null/null/null/null/null/false/recently".
     */
    private String buildCoursesQuery() {
        String query = "api/v1/mycourses//" + urlVars.getIndex() + "/" + urlVars.getPageSize() + "/" + urlVars.getFinalCategory() + "/" +
                urlVars.getSearch() + "/" + urlVars.getStatus() + "/" + urlVars.getCourseType() + "/" +
                urlVars.getFinalSubcategory() + "/" + urlVars.getIsShowCatalogue() + "/" + urlVars.getSortBy();
        return query;
    }

    /**
     * Every response goes through ApiResponseHandler first. Only a 200 with a non-empty body
     * builds a new list; an empty body, another status or a failure leaves categories as it was.
     */
    private void loadCategories() {
        Call<List<ModelCourseCategory>> call = apiService.getCourseCategories(authToken);
        call.enqueue(new Callback<List<ModelCourseCategory>>() {
            @Override
            public void onResponse(Call<List<ModelCourseCategory>> call, Response<List<ModelCourseCategory>> response) {
                try {
                    ApiResponseHandler<List<ModelCourseCategory>> responseHandler = new ApiResponseHandler<>();
                    responseHandler.handleResponse(response, AllCoursesActivity.this);
                    if (response.raw().code() == 200) {
                        if (response.body() != null && response.body().size() > 0) {
                            categories = new ArrayList<>();
                            // The first entry is a synthetic category with id 0, matching
                            // onCreate, which sends 0 as "null", meaning no category filter.
                            categories.add(new ModelCourseCategory(0, "", "All Categories", ""));
                            categories.addAll(response.body());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<ModelCourseCategory>> call, Throwable t) {
                try {
                    ErrorLogger.log("ERROR", "" + t.toString());
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });
    }

    /**
     * Uses the urlVars in place at call time. A non-empty page is appended, creating the adapter
     * on first use and otherwise refreshing it; an empty or null body drops the trailing null
     * entry. Every response then sets the no-course text.
     */
    private void loadCourses() throws Exception {
        Call<List<ModelCourseDetails>> call = apiService.getCourses(authToken, buildCoursesQuery());

        call.enqueue(new Callback<List<ModelCourseDetails>>() {
            @Override
            public void onResponse(Call<List<ModelCourseDetails>> call, final Response<List<ModelCourseDetails>> response) {
                try {
                    ApiResponseHandler<List<ModelCourseDetails>> responseHandler = new ApiResponseHandler<>();
                    responseHandler.handleResponse(response, AllCoursesActivity.this);
                    // Built on every response but used only in the branch that first creates the
                    // adapter.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(AllCoursesActivity.this, LinearLayoutManager.VERTICAL, false);
                    if (response.body() != null) {
                        if (response.body().size() > 0) {
                            // Pages accumulate; a new filter set starts clean only because
                            // refreshCourses clears the list before calling here.
                            courses.addAll(response.body());
                            if (adapter == null) {
                                recyclerCourses.setLayoutManager(layoutManager);
                                // enrollConfig may still be null here if the config request has
                                // not returned yet; loadEnrollConfig pushes it into the adapter
                                // later.
                                adapter = new CourseAdapter(AllCoursesActivity.this, courses, recyclerCourses, urlVars.getIsShowCatalogue(), enrollConfig);
                                recyclerCourses.setAdapter(adapter);
                                progressBar.setVisibility(View.GONE);
                            } else {
                                adapter.setIsShowCatalogue(urlVars.getIsShowCatalogue());
                                adapter.setLoaded();
                                adapter.notifyDataSetChanged();
                            }
                            if (adapter != null) {
                                // Set again after every non-empty page, replacing the previous
                                // listener on the same adapter.
                                adapter.setCourseItemListener(new CourseAdapter.CourseItemListener() {
                                    @Override
                                    public void onItemClick(ModelCourseDetails course, int position, View view) {
                                        selectedPosition = position;
                                        Intent intent;
                                        // In catalogue mode, an applicable course always opens.
                                        // Otherwise the config decides: DirectAccess opens the
                                        // course, while null, SelfEnroll, TrainingApproval,
                                        // NoAccess or any other value does nothing. For example, a
                                        // non-applicable course under "SelfEnroll" ignores the tap
                                        // and leaves the enroll button as the way in. Outside
                                        // catalogue mode, every course opens.
                                        if (isShowCatalogue.equalsIgnoreCase("true") || urlVars.getIsShowCatalogue().equalsIgnoreCase("true")) {
                                            if (course.isCourseApplicable()) {
                                                intent = new Intent(AllCoursesActivity.this, CourseDetailsNewActivity.class);
                                            } else if (enrollConfig == null || enrollConfig.getValue().equalsIgnoreCase("SelfEnroll") ||
                                                    enrollConfig.getValue().equalsIgnoreCase("TrainingApproval") ||
                                                    enrollConfig.getValue().equalsIgnoreCase("NoAccess")) {
                                                return;
                                            } else if (enrollConfig.getValue().equalsIgnoreCase("DirectAccess")) {
                                                intent = new Intent(AllCoursesActivity.this, CourseDetailsNewActivity.class);
                                            } else {
                                                return;
                                            }
                                        } else {
                                            intent = new Intent(AllCoursesActivity.this, CourseDetailsNewActivity.class);
                                        }
                                        intent.putExtra("ThumbnailPath", course.getThumbnailPath());
                                        intent.putExtra("CourseCode", course.getCourseCode());
                                        intent.putExtra("CourseTitle", course.getCourseTitle());
                                        intent.putExtra("CourseDescription", course.getDescription());
                                        intent.putExtra("CourseId", course.getCourseId());
                                        intent.putExtra("CourseType", course.getCourseType());
                                        // Null when the config has not loaded, so the details
                                        // screen receives no access type.
                                        intent.putExtra("CourseConfigType", enrollConfig == null ? null : enrollConfig.getValue());
                                        intent.putExtra("IsCourseCourseApplicable", course.isCourseApplicable());
                                        intent.putExtra("CourseApprovalStatus", course.getCourseApprovalStatus());
                                        // The clicked view's transition name drives the
                                        // shared-element animation into the details screen.
                                        androidx.core.app.ActivityOptionsCompat activityOptions =
                                                androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(AllCoursesActivity.this, view,
                                                        ViewCompat.getTransitionName(view));
                                        startActivity(intent, activityOptions.toBundle());
                                    }

                                    @Override
                                    public void onRequestClick(ModelCourseDetails course, int position, View view) {
                                        // Shown here and hidden by whichever callback
                                        // requestCourse's call reaches.
                                        progressBar.setVisibility(View.VISIBLE);
                                        requestCourse(course);
                                    }

                                    @Override
                                    public void onEnrollClick(ModelCourseDetails course, int position, View view) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        enrollCourse(course);
                                    }
                                });
                            }
                            // Each load-more moves to the next page: after page 1 the index
                            // becomes 2, so the query asks for ".../2/10/..." and loadCourses
                            // appends the result.
                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    pageIndex += 1;
                                    urlVars.setIndex(pageIndex);
                                    try {
                                        loadCourses();
                                    } catch (Exception e) {
                                        ErrorLogger.log(e);
                                    }
                                }
                            });
                        } else {
                            // An empty page means the paging has run out.
                            progressBar.setVisibility(View.GONE);
                            // Remove the trailing null entry from the list
                            if ((adapter == null || adapter.getItemCount() != 0) && courses.size() > 1 &&
                                    courses.get(courses.size() - 1) == null) {
                                courses.remove(courses.size() - 1);
                                // After the removal, the list size equals the index the entry had:
                                // with 11 entries, index 10 is removed and notifyItemRemoved(10)
                                // is sent.
                                adapter.notifyItemRemoved(courses.size());
                            }
                        }
                    } else {
                        // A null body, such as from an error response, is handled the same way as
                        // an empty page.
                        progressBar.setVisibility(View.GONE);
                        if ((adapter == null || adapter.getItemCount() != 0) && courses.size() > 1 &&
                                courses.get(courses.size() - 1) == null) {
                            courses.remove(courses.size() - 1);
                            adapter.notifyItemRemoved(courses.size());
                        }
                    }
                    // The no-course text shows when the first page came back empty (no adapter
                    // yet) or the adapter holds zero items.
                    if (adapter != null) {
                        if (adapter.getItemCount() > 0) {
                            textNoCourse.setVisibility(View.GONE);
                        } else {
                            textNoCourse.setVisibility(View.VISIBLE);
                        }
                    } else {
                        textNoCourse.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<List<ModelCourseDetails>> call, Throwable t) {
                // A network failure only hides the spinner and logs; the list and the no-course
                // text stay as they were.
                progressBar.setVisibility(View.GONE);
                try {
                    ErrorLogger.log("ERROR", "" + t.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs alongside loadCourses, so either may finish first: if the adapter already exists it
     * receives the config here, otherwise the adapter's constructor picks it up. A non-200 status
     * or a failure shows a server-error toast and leaves enrollConfig null.
     */
    private void loadEnrollConfig() {
        Call<CourseEnrollModule> call = apiService.getCourseEnrollConfiguration(authToken);
        call.enqueue(new Callback<CourseEnrollModule>() {
            @Override
            public void onResponse(Call<CourseEnrollModule> call, Response<CourseEnrollModule> response) {
                try {
                    if (response != null) {
                        if (response.code() == 200) {
                            enrollConfig = response.body();
                            if (adapter != null) {
                                adapter.setEnrollConfig(enrollConfig);
                            }
                        } else {
                            Toast.makeText(AllCoursesActivity.this,
                                    getResources().getString(R.string.server_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AllCoursesActivity.this,
                                getResources().getString(R.string.server_error),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<CourseEnrollModule> call, Throwable t) {
                try {
                    ErrorLogger.log(t);
                    Toast.makeText(AllCoursesActivity.this,
                            getResources().getString(R.string.server_error),
                            Toast.LENGTH_SHORT).show();
                } catch (Resources.NotFoundException e) {
                    ErrorLogger.log(e);
                }
            }
        });
    }

    /**
     * The match is case-sensitive, so only lowercase "catalogue" sets that title, although
     * onCreate checks it ignoring case. Titles starting with "Result" are shown verbatim, and any
     * other value leaves the layout's text unchanged.
     */
    private void setTitleFromPage() {
        try {
            switch (pageTitle) {
                case "My courses": {
                    textPageTitle.setText(R.string.my_courses_page_title);
                    break;
                }
                case "Continue learning": {
                    textPageTitle.setText(R.string.continue_learning_page_title);
                    break;
                }
                case "Completed": {
                    textPageTitle.setText(R.string.Completed_page_title);
                    break;
                }
                case "Not started": {
                    textPageTitle.setText(R.string.not_started_page_title);
                    break;
                }
                case "catalogue": {
                    textPageTitle.setText(R.string.catalogue_page_title);
                    break;
                }
                default:
                    if (pageTitle.startsWith("Result")) {
                        textPageTitle.setText(pageTitle);
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The dialog gets the live urlVars and categories objects; it cannot be cancelled by back or
     * by an outside touch, so it must close itself.
     */
    private void showFilterDialog() {
        try {
            Dialog mDialog = new CourseFilterDialog(this, urlVars, this.categories);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: views are bound before they are used, and the API client, token and urlVars
     * are all ready before initData fires the requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_courses);
        ButterKnife.bind(this);

        // FLAG_SECURE blocks screenshots and screen recording of this window while the app-wide
        // switch is on.
        if (AppConfig.isScreenCaptureBlocked) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        toolbar.setNavigationIcon(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white));
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {
            apiService = RetrofitClient.getClient().create(APIInterface.class);
            // Header value is the token type, a space, then the access token, for example "Bearer"
            // followed by the token.
            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The launching intent must carry an extras bundle, because getExtras() is dereferenced
        // directly.
        if (getIntent().getExtras().containsKey("category")) {
            category = getIntent().getExtras().getInt("category");
        } else {
            category = 0;
        }
        if (getIntent().getExtras().containsKey("subcategory")) {
            subcategory = getIntent().getExtras().getInt("subcategory");
        } else {
            subcategory = 0;
        }
        if (getIntent().getExtras().containsKey("search")) {
            search = getIntent().getExtras().getString("search");
        } else {
            search = "null";
        }
        if (getIntent().getExtras().containsKey("status")) {
            status = getIntent().getExtras().getString("status");
        } else {
            status = "null";
        }
        if (getIntent().getExtras().containsKey("totalCount")) {
            int totalCount = getIntent().getExtras().getInt("totalCount");
        }
        if (getIntent().getExtras().containsKey("PageTitle")) {
            pageTitle = getIntent().getExtras().getString("PageTitle");
        } else {
            pageTitle = "";
        }
        String currentTab = "";
        if (getIntent().getExtras().containsKey("valueTab")) {
            currentTab = getIntent().getExtras().getString("valueTab");
        }
        setTitleFromPage();

        // An id of 0 means no filter and goes into the URL as "null".
        if (category == 0) {
            finalCategory = "null";
        } else {
            this.finalCategory = String.valueOf(category);
        }
        if (subcategory == 0) {
            finalSubcategory = "null";
        } else {
            this.finalSubcategory = String.valueOf(subcategory);
        }

        // A fresh object replaces the field's initial one before every segment is set below.
        urlVars = new ModelURLVars();

        courseType = "null";

        // Catalogue title: catalogue "true", sorted "a-z". Positive category: catalogue "true",
        // and sortBy stays null. Real search text: catalogue "true", sort "undefined". Otherwise:
        // "false" and "recently". For example, search "java" with category 0 gives true/undefined.
        if (pageTitle.equalsIgnoreCase("catalogue")) {
            isShowCatalogue = "true";
            sortBy = "a-z";
        } else if (category > 0) {
            isShowCatalogue = "true";
        } else {
            // The placeholder "null" and empty text both count as no search.
            if (search != null && !search.equalsIgnoreCase("null") && search.length() > 0) {
                isShowCatalogue = "true";
                sortBy = "undefined";
            } else {
                isShowCatalogue = "false";
                sortBy = "recently";
            }
        }
        urlVars.setIndex(pageIndex);
        urlVars.setPageSize(pageSize);
        urlVars.setFinalCategory(finalCategory);
        urlVars.setSearch(search);
        urlVars.setStatus(status);
        urlVars.setFinalSubcategory(finalSubcategory);
        urlVars.setCourseType(courseType);
        urlVars.setIsShowCatalogue(isShowCatalogue);
        urlVars.setSortBy(sortBy);

        initData();

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mViewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Replaces the whole filter set and empties the list before loading; paging starts again at
     * its index. Offline, the alert's OK button closes the activity.
     */
    public void refreshCourses(ModelURLVars urlVars) {
        // The whole filter object is swapped, so its index, page size and every segment come from
        // the caller.
        this.urlVars = urlVars;
        pageIndex = urlVars.getIndex();
        if (courses != null) {
            courses.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (NetworkUtils.isNetworkAvailable(AllCoursesActivity.this)) {
                // The page title is hidden once a refreshed filter set is being shown.
                textPageTitle.setVisibility(View.GONE);
                try {
                    loadCourses();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            } else {
                ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                modelAlertDialog.setSuccess(false);
                modelAlertDialog.setInfo(false);
                modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
                modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
                modelAlertDialog.setPositiveEnabled(true);
                modelAlertDialog.setNegativeEnabled(false);
                modelAlertDialog.setNeutralEnabled(false);
                modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
                alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        alertDialog.dismiss();
                        finish();
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Fires three independent requests whose responses can arrive in any order. Offline, it shows
     * an alert instead, whose OK button closes the activity. The filter button is wired in both
     * cases.
     */
    public void initData() {
        if (NetworkUtils.isNetworkAvailable(AllCoursesActivity.this)) {
            loadEnrollConfig();
            try {
                loadCourses();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            loadCategories();
        } else {
            ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
            modelAlertDialog.setSuccess(false);
            modelAlertDialog.setInfo(false);
            modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
            modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
            modelAlertDialog.setPositiveEnabled(true);
            modelAlertDialog.setNegativeEnabled(false);
            modelAlertDialog.setNeutralEnabled(false);
            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
            final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                    finish();
                }
            });
            alertDialog.show();
        }
        mActionFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
    }

    @Override
    protected void onStart() {
        // Not exported, so broadcasts from other apps are not delivered; paired with
        // unregisterReceiver in onDestroy.
        registerReceiver(progressReceiver, new IntentFilter("course_list_refresh"), Context.RECEIVER_NOT_EXPORTED);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(progressReceiver);
        super.onDestroy();
    }

    /**
     * Does nothing beyond super, so returning to this screen does not reload the list; row updates
     * come through progressReceiver.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
