/*
 * Shows a screen of four course tabs in a ViewPager, with a filter icon that opens a filter
 * dialog. onCreate builds the auth header and Retrofit service, binds views, wires the tabs and
 * seeds the default filter in urlVars. Course categories arrive asynchronously: CategoriesCallback
 * replaces the categories list, which the filter dialog later receives together with urlVars. When
 * the dialog hands back a filter through applyFilter, the activity clears courseList, rebuilds
 * every tab fragment and fetches categories again. Offline paths show an alert whose OK button
 * closes the screen, and onDestroy broadcasts the course status when one is set.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.zennenor.chaipoint.R;
import app.course.list.adapter.CourseAdapter;
import com.zennenor.empoweredtls.dialog.AllTabCourseFilterDialog;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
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
import com.zennenor.empoweredtls.view.fragment.AllCOursesTabFragment;
import com.zennenor.empoweredtls.view.fragment.AssignedTabCOurseFragment;
import com.zennenor.empoweredtls.view.fragment.CareerAdvancmentTabFragment;
import com.zennenor.empoweredtls.view.fragment.YourJobRoleTabFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowAllTabCourseNewACtivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private String pageTitle;
    APIInterface apiService;
    /**
     * Header value in the form "<token_type> <access_token>", set once in onCreate and sent with
     * every request; it stays null if the login response cannot be read.
     */
    String authToken;
    /**
     * Set only by CategoriesCallback, so it is null until the first successful category response.
     */
    private List<ModelCourseCategory> categories;
    /**
     * Read in onDestroy; its status goes out in the refresh broadcast.
     */
    public ModelCourseDetails courseDetails;
    /**
     * CoursesCallback appends to this list and applyFilter empties it; a trailing null entry is
     * treated as a placeholder and dropped when a response adds nothing.
     */
    private List<ModelCourseDetails> courseList;
    AppCompatImageView mActionFilter;
    ProgressBar mProgressBar;
    ViewPager mViewPager;
    private TabPagerAdapter pagerAdapter;
    AppCompatTextView textNoCourse;
    AppCompatTextView textPageTitle;
    Toolbar toolbar;
    TabLayout tabLayout;
    private CourseAdapter adapter;
    /**
     * Filter state shared with the filter dialog; seeded in onCreate and replaced by applyFilter.
     */
    public ModelURLVars urlVars;

    public ShowAllTabCourseNewACtivity() {
        new ModelURLVars();
        this.courseList = new ArrayList<>();
    }

    /**
     * OK handler for the offline alert from reloadCategories: it dismisses the dialog before
     * finishing the activity.
     */
    class DismissAndFinishListener implements CustomAlertDialog.PositiveClickListener {
        private final CustomAlertDialog dialog;

        DismissAndFinishListener(CustomAlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onPositiveClick() {
            this.dialog.dismiss();
            ShowAllTabCourseNewACtivity.this.finish();
        }
    }

    /**
     * Receives the category list. Only a 200 response with at least one item changes categories;
     * any other outcome keeps the previous list.
     */
    class CategoriesCallback implements Callback<List<ModelCourseCategory>> {
        CategoriesCallback() {
        }

        @Override
        public void onResponse(Call<List<ModelCourseCategory>> call, Response<List<ModelCourseCategory>> response) {
            try {
                // The shared handler sees every response first, before the status code and body
                // are checked here.
                new ApiResponseHandler<List<ModelCourseCategory>>().handleResponse(response, ShowAllTabCourseNewACtivity.this);
                if (response.raw().code() == 200 && response.body() != null && response.body().size() > 0) {
                    // A new list is built each time, so categories never carries entries over from
                    // an earlier response.
                    categories = new ArrayList<>();
                    // The synthetic entry with id 0 always heads the list; for example, a body of
                    // 3 categories gives a list of 4 with "All Categories" first.
                    categories.add(new ModelCourseCategory(0, "", "All Categories", ""));
                    categories.addAll(response.body());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<List<ModelCourseCategory>> call, Throwable t) {
            try {
                // Failures are only logged; categories keeps whatever it held before.
                ErrorLogger.log("ERROR", "" + t.toString());
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Receives a page of courses and appends it to courseList, then updates the empty-list text.
     */
    class CoursesCallback implements Callback<List<ModelCourseDetails>> {
        CoursesCallback() {
        }

        @Override
        public void onResponse(Call<List<ModelCourseDetails>> call, Response<List<ModelCourseDetails>> response) {
            try {
                new ApiResponseHandler<List<ModelCourseDetails>>().handleResponse(response, ShowAllTabCourseNewACtivity.this);
                new LinearLayoutManager(ShowAllTabCourseNewACtivity.this, LinearLayoutManager.VERTICAL, false);
                if (response.body() != null) {
                    if (response.body().size() > 0) {
                        // Items are appended, not swapped in, so responses accumulate until
                        // applyFilter clears the list.
                        courseList.addAll(response.body());
                    } else if ((adapter == null || adapter.getItemCount() != 0) && courseList.size() > 1 && courseList.get(courseList.size() - 1) == null) {
                        // Removing the last index first makes the new size equal to the removed
                        // position: with 5 entries, index 4 goes, the size becomes 4 and position
                        // 4 is reported as removed.
                        courseList.remove(courseList.size() - 1);
                        adapter.notifyItemRemoved(courseList.size());
                    }
                } else if ((adapter == null || adapter.getItemCount() != 0) && courseList.size() > 1 && courseList.get(courseList.size() - 1) == null) {
                    courseList.remove(courseList.size() - 1);
                    adapter.notifyItemRemoved(courseList.size());
                }
                // The "no course" text shows whenever there is no adapter or the adapter is empty.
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
            try {
                ErrorLogger.log("ERROR", "" + t.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one fragment per tab position; setupTabs passes 4 as the count, so positions stay
     * within 0 to 3.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int NumofTabs) {
            super(fm);
            this.tabCount = NumofTabs;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle;
            switch (position) {
                case 0:
                    bundle = new Bundle();
                    // Only the first tab receives arguments; the title is passed under the key
                    // "pageTitle".
                    bundle.putString("pageTitle", ShowAllTabCourseNewACtivity.this.pageTitle);
                    Fragment fragment = new AllCOursesTabFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 1:
                    return new AssignedTabCOurseFragment();
                case 2:
                    return new YourJobRoleTabFragment();
                case 3:
                    return new CareerAdvancmentTabFragment();
                default:
                    // Reached only if the count grows past the four cases above.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return this.tabCount;
        }

        /**
         * Every tab is made again after a change of filter, so that it lists under the new one.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    // Fixed first-page path of the job-role course list
    private String buildCoursesQuery() {
        return "api/v1/mycourses/1/10/null/null/null/null/null/false/recently/null/YourJobRole/null";
    }

    private void loadCategories() {
        this.apiService.getCourseCategories(this.authToken).enqueue(new CategoriesCallback());
    }
    /**
     * Runs asynchronously; the result reaches courseList through CoursesCallback.
     */
    private void loadCourses() throws Exception {
        this.apiService.getCourses(this.authToken, buildCoursesQuery()).enqueue(new CoursesCallback());
    }

    /**
     * The four tabs are added before the adapter is built, so getTabCount() gives the adapter a
     * count of 4.
     */
    private void setupTabs() {
        this.tabLayout.addTab(this.tabLayout.newTab().setText("All"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Assigned"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Recommended"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Advancement"));
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this.tabLayout.getTabCount());
        this.mViewPager.setAdapter(this.pagerAdapter);
        // Selecting a tab calls onTabSelected, which moves the pager to the same position.
        this.tabLayout.setOnTabSelectedListener(this);
        // The two listeners keep the pager and the tab strip in step in both directions: swiping
        // updates the selected tab, and tapping a tab changes the page.
        this.mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.mViewPager));
        // The progress bar is hidden and the tabs shown only once the pager is wired.
        this.mProgressBar.setVisibility(View.GONE);
        this.tabLayout.setVisibility(View.VISIBLE);
    }

    private void showFilterDialog() {
        try {
            // The dialog receives categories as they stand at this moment; on the first tap the
            // category request started just before has usually not returned yet, so this may still
            // be null.
            final AllTabCourseFilterDialog alertDialog = new AllTabCourseFilterDialog(this, this.urlVars, this.categories);
            // The background is transparent, so only the dialog's own layout is drawn.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With both cancel paths turned off, the dialog can be closed only through its own
            // controls.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new filter, clears the list that CoursesCallback appends to, then reloads tabs
     * and categories. When offline the list stays cleared and an alert is shown whose OK button
     * finishes the activity.
     */
    public void applyFilter(ModelURLVars urlVars) {
        this.urlVars = urlVars;
        if (this.courseList != null) {
            this.courseList.clear();
            if (NetworkUtils.isNetworkAvailable(this)) {
                try {
                    // Together with POSITION_NONE in getItemPosition, this makes the pager drop
                    // and rebuild every tab fragment.
                    pagerAdapter.notifyDataSetChanged();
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
                // Wrap-content sizing keeps the alert at the size of its own layout instead of the
                // window's default width.
                alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                // Pressing OK dismisses the alert and closes the activity, so an offline filter
                // change leaves this screen.
                alertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        alertDialog.dismiss();
                        ShowAllTabCourseNewACtivity.this.finish();
                    }
                });
                    alertDialog.show();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Moves the pager to the tapped tab's position.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.mViewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Fetches categories again when the network is up. When it is not, it shows the same
     * no-connection alert as applyFilter, and OK closes the screen.
     */
    public void reloadCategories()
    {
        if (NetworkUtils.isNetworkAvailable(this))
        {
            loadCategories();
        }
        else
            {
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
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(new DismissAndFinishListener(alertDialog));
                alertDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_tab_courses);
        // Binding must follow setContentView and come before any use of toolbar, tabLayout,
        // mViewPager or the other bound views below.
        ButterKnife.bind(this);
        this.urlVars = new ModelURLVars();
        try {
            // Both values come from the stored login response; if reading it throws, the error is
            // logged and apiService stays null.
            this.authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
            this.apiService = RetrofitClient.getClient().create(APIInterface.class);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // FLAG_SECURE keeps the screen out of screenshots and recents
        if (AppConfig.isScreenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // getExtras() must be non-null here; when the "PageTitle" key is absent the title becomes
        // an empty string.
        this.pageTitle = getIntent().getExtras().containsKey("PageTitle") ? getIntent().getExtras().getString("PageTitle") : "";
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        try {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the system back button.
                onBackPressed();
            }
        });
        // Tabs are set up before urlVars is seeded; the first tab's fragment gets pageTitle, which
        // is already set.
        setupTabs();
        // Initial filter state handed to the filter dialog: page 1, 100 per page, sorted by
        // "recently", catalogue "false", and every other filter "null".
        this.urlVars.setIndex(1);
        this.urlVars.setPageSize(100);
        this.urlVars.setFinalCategory("null");
        this.urlVars.setSearch("null");
        this.urlVars.setStatus("null");
        this.urlVars.setFinalSubcategory("null");
        this.urlVars.setCourseType("null");
        this.urlVars.setIsShowCatalogue("false");
        this.urlVars.setSortBy("recently");
        this.mActionFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category loading starts just before the dialog opens; the request is
                // asynchronous, so the dialog does not wait for it.
                reloadCategories();
                showFilterDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The "course_list_refresh" broadcast is sent only when courseDetails and its status are
        // both non-null, and always before super.onDestroy().
        Intent intent = new Intent("course_list_refresh");
        if (!(this.courseDetails == null || this.courseDetails.getStatus() == null)) {
            intent.putExtra("ProgressStatus", this.courseDetails.getStatus());
            sendBroadcast(intent);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
