/*
 * Fetches the user's courses from the mycourses path a page at a time and lists them through
 * CourseAdapter. onCreateView starts the first request; later pages come from the adapter's
 * load-more callback, which raises pageIndex and calls loadCourses again. Each page is appended to
 * courses, the same list handed to the adapter, which is then notified. Subclasses change only
 * getTabName, the tab segment of the path. Tapping a course stores it on the host activity and
 * opens CourseDetailsNewActivity with the course's fields as extras.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.course.list.adapter.CourseAdapter;
import app.course.list.adapter.OnLoadMoreListener;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelURLVars;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ApiResponseHandler;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.CourseDetailsNewActivity;
import com.zennenor.empoweredtls.view.ShowAllTabCourseNewACtivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "All" tab of ShowAllTabCourseNewACtivity: the user's courses, a page at a time, under the
 * activity's urlVars. The other tabs are this list for their own tab segment of the path. A
 * course opened from the list becomes the activity's courseDetails.
 */
public class AllCOursesTabFragment extends Fragment {
    RecyclerView recyclerCourses;
    ProgressBar progressBar;
    AppCompatTextView textNoCourse;
    /**
     * Grows by each non-empty page and is shared with the adapter; a trailing null entry is
     * treated as the loading row.
     */
    private List<ModelCourseDetails> courses = new ArrayList<>();
    /**
     * Null until the first non-empty page; whether it exists decides between first setup and
     * appending a later page.
     */
    private CourseAdapter adapter;
    /**
     * Page number written into the path, starting at 1.
     */
    private int pageIndex = 1;

    public AllCOursesTabFragment() {
    }

    /**
     * The tab's segment of the course list path.
     */
    protected String getTabName() {
        return "All";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_courses, container, false);
        recyclerCourses = view.findViewById(R.id.recyclerCourses);
        progressBar = view.findViewById(R.id.progressBar);
        textNoCourse = view.findViewById(R.id.textNoCourse);
        loadCourses();
        return view;
    }

    /**
     * The path has the shape of the activity's own job-role request, with this tab's segment:
     * "api/v1/mycourses/{index}/{pageSize}/{category}/{search}/{status}/{courseType}/{subcategory}/{isShowCatalogue}/{sortBy}/null/{tab}/null".
     * Unset filters travel as the text "null".
     */
    private String buildCoursesQuery(ModelURLVars urlVars) {
        // With pageIndex 2, page size 10 and tab "All", the path starts "api/v1/mycourses/2/10/"
        // and ends "/null/All/null".
        return "api/v1/mycourses/" + pageIndex + "/" + urlVars.getPageSize() + "/" + urlVars.getFinalCategory() + "/" +
                urlVars.getSearch() + "/" + urlVars.getStatus() + "/" + urlVars.getCourseType() + "/" +
                urlVars.getFinalSubcategory() + "/" + urlVars.getIsShowCatalogue() + "/" + urlVars.getSortBy() +
                "/null/" + getTabName() + "/null";
    }

    private void loadCourses() {
        // The host must be ShowAllTabCourseNewACtivity; the callback keeps this reference for the
        // adapter, the response handler and openCourse.
        final ShowAllTabCourseNewACtivity activity = (ShowAllTabCourseNewACtivity) getActivity();
        // The try covers only building and enqueuing the request, such as an unset session;
        // exceptions inside the callbacks are not caught here.
        try {
            String authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
            APIInterface apiService = RetrofitClient.getClient().create(APIInterface.class);
            apiService.getCourses(authToken, buildCoursesQuery(activity.urlVars)).enqueue(new Callback<List<ModelCourseDetails>>() {
                @Override
                public void onResponse(Call<List<ModelCourseDetails>> call, Response<List<ModelCourseDetails>> response) {
                    // The reply can arrive after the fragment's view is destroyed; returning early
                    // keeps it from touching views that are gone.
                    if (getView() == null) {
                        return;
                    }
                    new ApiResponseHandler<List<ModelCourseDetails>>().handleResponse(response, activity);
                    progressBar.setVisibility(View.GONE);
                    // Only a page with at least one course adds items; an empty or missing body
                    // goes to the else branch.
                    if (response.body() != null && response.body().size() > 0) {
                        courses.addAll(response.body());
                        // First non-empty page: the layout manager, adapter and listeners are set
                        // up once.
                        if (adapter == null) {
                            recyclerCourses.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                            adapter = new CourseAdapter(activity, courses, recyclerCourses, activity.urlVars.getIsShowCatalogue(), null);
                            adapter.setCourseItemListener(new CourseAdapter.CourseItemListener() {
                                @Override
                                public void onItemClick(ModelCourseDetails course, int position, View view) {
                                    openCourse(activity, course);
                                }

                                @Override
                                public void onRequestClick(ModelCourseDetails course, int position, View view) {
                                }

                                @Override
                                public void onEnrollClick(ModelCourseDetails course, int position, View view) {
                                }
                            });
                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // The next page number is set before the request, so the call
                                    // after page 1 asks for page 2.
                                    pageIndex += 1;
                                    loadCourses();
                                }
                            });
                            recyclerCourses.setAdapter(adapter);
                        } else {
                            // Later pages were already appended to the shared list; setLoaded and
                            // a full refresh make the adapter show them.
                            adapter.setLoaded();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (adapter != null && courses.size() > 1 && courses.get(courses.size() - 1) == null) {
                        // An empty page ends the paging: its loading row goes.
                        courses.remove(courses.size() - 1);
                        // After the removal, the size equals the old index of the loading row. For
                        // example, 11 entries with null at index 10 become 10, so position 10 is
                        // reported as removed.
                        adapter.notifyItemRemoved(courses.size());
                    }
                    // The empty-list text shows only when no course has arrived over all pages
                    // loaded so far.
                    textNoCourse.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onFailure(Call<List<ModelCourseDetails>> call, Throwable t) {
                    ErrorLogger.log("ERROR", "" + t.toString());
                    // Same guard as in onResponse: views are touched only while they still exist.
                    if (getView() != null) {
                        progressBar.setVisibility(View.GONE);
                        textNoCourse.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void openCourse(ShowAllTabCourseNewACtivity activity, ModelCourseDetails course) {
        // Set before starting the details screen so the host activity holds the chosen course
        // object.
        activity.courseDetails = course;
        // The details screen can fill its header from these extras before it has loaded the course
        // itself.
        Intent intent = new Intent(activity, CourseDetailsNewActivity.class);
        intent.putExtra("ThumbnailPath", course.getThumbnailPath());
        intent.putExtra("CourseCode", course.getCourseCode());
        intent.putExtra("CourseTitle", course.getCourseTitle());
        intent.putExtra("CourseDescription", course.getDescription());
        intent.putExtra("CourseId", course.getCourseId());
        intent.putExtra("CourseType", course.getCourseType());
        startActivity(intent);
    }
}
