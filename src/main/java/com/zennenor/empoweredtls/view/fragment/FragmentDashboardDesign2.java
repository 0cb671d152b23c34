/*
 * Dashboard screen fragment. It inflates the dashboard layout and shows either a client-specific
 * menu row or mLayout3, depending on UserSession.orgCode. When a network is available it fires
 * three asynchronous Retrofit calls that fill a progress pie chart, a permission list and a
 * top-ten leader board. A fourth call, for the show-tab flag, is sent whether or not a network is
 * present. The callbacks write their results into fields (mobilePermissions, showTabValue,
 * showTabModel) that onClick reads later, so card taps made before those calls return see the
 * defaults. Every card routes through one onClick switch that starts an activity or swaps in a
 * fragment.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.view.list.adapter.LeaderBoardAdapter;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelGetShowtab;
import com.zennenor.empoweredtls.model.ModelLeaderBoard;
import com.zennenor.empoweredtls.model.ModelLeaderBoardRequest;
import com.zennenor.empoweredtls.model.ModelMobilePermissions;
import com.zennenor.empoweredtls.model.ModelUserProgress;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityCategorization;
import com.zennenor.empoweredtls.view.ActivityMyCalender;
import com.zennenor.empoweredtls.view.ActivitySetting;
import com.zennenor.empoweredtls.view.ActivitySocial;
import com.zennenor.empoweredtls.view.AllCoursesActivity;
import com.zennenor.empoweredtls.view.ILTCourseList;
import com.zennenor.empoweredtls.view.LeaderBoardActivity;
import com.zennenor.empoweredtls.view.MyTeamActivity;
import com.zennenor.empoweredtls.view.ShowAllTabCourseNewACtivity;
import com.zennenor.empoweredtls.view.SurveyActivity;
import com.zennenor.empoweredtls.view.TODOListActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields below are first read right after ButterKnife.bind in onCreateView. None is
 * assigned anywhere in this class's own code, so they depend on that bind having run.
 */
public class FragmentDashboardDesign2 extends Fragment implements View.OnClickListener {
    RelativeLayout mLayout1;
    LinearLayout mLayout2;
    LinearLayout mLayout3;
    PieChart mUserProgressPieChart;
    ProgressBar mProgressBarUserProgress;
    AppCompatTextView   mNoUser;
    RecyclerView        mRecyclerLeaderBoard;
    ProgressBar         mProgressLeaderBoard;
    CardView cardMyTeam;
    CardView cardCategorization;
    CardView cardMyCourses;
    CardView cardOpinionPoll;
    CardView cardSurvey;
    CardView cardSocial;
    CardView cardCatelogue;
    CardView cardToDoList;
    CardView cardLeaderBoard;
    CardView cardAttendance;
    AppCompatTextView viewall;
    CardView cardContinuelearning;
    CardView cardMyCalender;
    CardView cardTodo;
    CardView cardsettings;
    LinearLayout layoutJockeyMenus;

    ModelGetShowtab showTabModel;
    /**
     * Starts empty, so the case-insensitive comparison with Yes in onClick fails until the
     * show-tab response stores a value.
     */
    String showTabValue="";

    View rootView;
    APIInterface apiInterface;
    /**
     * Holds the token type, a space and the access token, built in onCreateView. The leader board,
     * chart and show-tab requests send it.
     */
    String authHeader;
    List<ModelLeaderBoard>   leaderBoardList;
    /**
     * Starts as an empty list, so the attendance loop in onClick has something to iterate before
     * loadMobilePermissions replaces the reference.
     */
    List<ModelMobilePermissions> mobilePermissions = new ArrayList<>();
    LeaderBoardAdapter           leaderBoardAdapter;

    public FragmentDashboardDesign2() {
        // Required empty public constructor
    }

    /**
     * Builds one pie slice per positive count in a fixed order: in progress, completed, not
     * started. Each slice's colour is added in the same step, so the colours list lines up index
     * by index with the entries. For example, counts 3, 0 and 2 give two slices, 3 in yellow and 2
     * in red, and the zero completed count adds nothing.
     */
    private void showUserProgress(ModelUserProgress userProgress) {
        mLayout1.setVisibility(View.VISIBLE);
        mProgressBarUserProgress.setVisibility(View.GONE);

        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // When all three counts are zero, one placeholder slice of value 1 fills the whole ring in
        // the not-started red. A user with nothing started, in progress or completed still sees a
        // full chart rather than none.
        if (userProgress.getInprogressCount() == 0 && userProgress.getCompletedCount() == 0 && userProgress.getNotStartedCount() == 0) {
            pieEntries.add(new PieEntry(1));
            colors.add(Color.rgb(221, 79, 67));
        }
        else {
            if (userProgress.getInprogressCount() > 0) {
                pieEntries.add(new PieEntry(userProgress.getInprogressCount()));
                colors.add(Color.rgb(255, 206, 69));
            }
            if (userProgress.getCompletedCount() > 0) {
                pieEntries.add(new PieEntry(userProgress.getCompletedCount()));
                colors.add(Color.rgb(19, 158, 91));
            }
            if (userProgress.getNotStartedCount() > 0) {
                pieEntries.add(new PieEntry(userProgress.getNotStartedCount()));
                colors.add(Color.rgb(221, 79, 67));
            }
        }

        // The dataset label is empty because the legend is turned off below. setColors receives a
        // list of the same length as the entries, which the paired adds above ensure.
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        PieData pieData = new PieData(pieDataSet);
        pieDataSet.setColors(colors);
        mUserProgressPieChart.setDescription(null);
        pieData.setValueTextSize(14);
        pieData.setValueTextColor(Color.BLACK);
        mUserProgressPieChart.setData(pieData);
        mUserProgressPieChart.getLegend().setEnabled(false);
        // Animates the slices in along the Y axis over 1000 milliseconds.
        mUserProgressPieChart.animateY(1000);
        mUserProgressPieChart.setHoleColor(Color.TRANSPARENT);

        // isEmpty is true when the data holds no entries. Here that happens only when no count is
        // positive yet not all are zero, such as a negative count with the others zero. The chart
        // and its container are then hidden together.
        if (mUserProgressPieChart.isEmpty()) {
            mUserProgressPieChart.setVisibility(View.GONE);
            mLayout1.setVisibility(View.GONE);
        }
        else {
            mUserProgressPieChart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the top 10 ranks with an empty configured column name and house code. The callback
     * then either fills a horizontal list or shows the no-user text.
     */
    private void loadLeaderBoard() {
        ModelLeaderBoardRequest<Object> request = new ModelLeaderBoardRequest<>();
        request.setRanks(10);
        request.setConfiguredColumnName("");
        request.setHouseCode("");

        apiInterface.getTopRanks(authHeader, request).enqueue(new Callback<List<ModelLeaderBoard>>() {
            @Override
            public void onResponse(Call<List<ModelLeaderBoard>> call, Response<List<ModelLeaderBoard>> response) {
               try {
                   // A non-null body, even an empty one, hides the spinner first. The size check
                   // then picks between the list and the no-user text.
                   if (response.body() != null) {
                       mProgressLeaderBoard.setVisibility(View.GONE);
                       if (response.body().size() > 0) {
                           mNoUser.setVisibility(View.GONE);
                           mRecyclerLeaderBoard.setVisibility(View.VISIBLE);

                           // A new layout manager and adapter are built on each successful
                           // response instead of updating existing ones, so leaderBoardAdapter
                           // always wraps the list from the latest response.
                           leaderBoardList = response.body();
                           LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                           mRecyclerLeaderBoard.setLayoutManager(layoutManager);
                           leaderBoardAdapter = new LeaderBoardAdapter(getActivity(), leaderBoardList);
                           mRecyclerLeaderBoard.setAdapter(leaderBoardAdapter);
                       }
                       else {
                           mRecyclerLeaderBoard.setVisibility(View.GONE);
                           mNoUser.setVisibility(View.VISIBLE);
                       }
                   }
                   else {
                       // getResources throws IllegalStateException once the fragment is detached.
                       // A late response then jumps to the catch before any of the view updates
                       // below it, and the views stay as they were.
                       Toast.makeText( getActivity(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT ).show();
                       mProgressLeaderBoard.setVisibility(View.GONE);
                       mRecyclerLeaderBoard.setVisibility(View.GONE);
                       mNoUser.setVisibility(View.VISIBLE);
                   }
               }
               catch (Exception e){
                   e.printStackTrace();
               }
            }

            @Override
            public void onFailure(Call<List<ModelLeaderBoard>> call, Throwable t) {
                try {
                    Toast.makeText( getActivity(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT ).show();
                    mProgressLeaderBoard.setVisibility(View.GONE);
                    mRecyclerLeaderBoard.setVisibility(View.GONE);
                    mNoUser.setVisibility(View.VISIBLE);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds its own token string from UserSession instead of reading authHeader; the two hold the
     * same value.
     */
    private void loadMobilePermissions() {
        String authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        apiInterface.getMobilePermissions( authToken ).enqueue( new Callback<List<ModelMobilePermissions>>() {
            @Override
            public void onResponse(Call<List<ModelMobilePermissions>> call, Response<List<ModelMobilePermissions>> response) {
                try {
                    // Only HTTP 200 replaces mobilePermissions. Other codes and failures leave the
                    // previous list in place and are at most logged.
                    if (response.code() == 200) {
                        mobilePermissions = response.body();
                    }
                }
                catch (Exception e) {
                    ErrorLogger.log( e );
                }
            }

            @Override
            public void onFailure(Call<List<ModelMobilePermissions>> call, Throwable t) {
                ErrorLogger.log( "TAG", "onFailure--> " + t.toString() );
            }
        } );
    }

    /**
     * Stores both the whole response model and its value string. onClick reads only showTabValue,
     * to decide whether the My courses card for the chaipoint client opens anything.
     */
    private void loadShowTabCourses() {
        apiInterface.getshowTabcourses(authHeader).enqueue(new Callback<ModelGetShowtab>() {
            @Override
            public void onResponse(Call<ModelGetShowtab> call, Response<ModelGetShowtab> response) {
                try {
                    if (response.body() != null){
                        // This local variable shadows the field of the same name, so the qualified
                        // FragmentDashboardDesign2.this is needed to store it on the fragment.
                        ModelGetShowtab showTabModel = response.body();
                        FragmentDashboardDesign2.this.showTabModel = showTabModel;
                        showTabValue = FragmentDashboardDesign2.this.showTabModel.getValue();

                    }
                    else {
                        Toast.makeText( getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT ).show();
                    }
                }
                catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<ModelGetShowtab> call, Throwable t) {
                try {
                    Toast.makeText( getActivity(), getString( R.string.server_error), Toast.LENGTH_SHORT ).show();
                }
                catch (Exception e) {
                    ErrorLogger.log( e );
                }
            }
        });
    }
    /**
     * A non-null body is drawn by showUserProgress. A null body, an exception thrown while
     * drawing, or a failed call all end with the load-failed toast and mLayout1 hidden.
     */
    private void loadUserProgressChart() {
        apiInterface.getRefreshedChartStatus(authHeader).enqueue(new Callback<ModelUserProgress>() {
            @Override
            public void onResponse(Call<ModelUserProgress> call, Response<ModelUserProgress> response) {
                try {
                    if (response.body() != null) {
                        showUserProgress(response.body());
                    }
                    else {
                        Toast.makeText( getActivity(), getResources().getString( R.string.loadFailed), Toast.LENGTH_SHORT ).show();
                        mLayout1.setVisibility( View.GONE );
                    }
                }
                catch (Exception e) {
                    e.printStackTrace(  );
                    // The fallback toast can itself fail, as it does once the fragment is
                    // detached; that is only logged.
                    try {
                        Toast.makeText( getActivity(), getResources().getString( R.string.loadFailed), Toast.LENGTH_SHORT ).show();
                        mLayout1.setVisibility( View.GONE );
                    }
                    catch (Exception ex) {
                        ErrorLogger.log( ex );
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelUserProgress> call, Throwable t) {
                try {
                    Toast.makeText( getActivity(), getResources().getString( R.string.loadFailed), Toast.LENGTH_SHORT ).show();
                    mLayout1.setVisibility( View.GONE );
                }
                catch (Exception e) {
                    ErrorLogger.log( e );
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates with attachToRoot false because the fragment returns this view and the fragment
        // manager attaches it.
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The bind must come before every field access below, since the layout and card fields are
        // not set anywhere else in this class.
        ButterKnife.bind(this, rootView);

        // The one client code compared here gets its own menu row and mLayout3 is hidden; every
        // other client gets the reverse. UserSession.orgCode must not be null or this throws.
        if (UserSession.orgCode.equalsIgnoreCase( "jockey" )){
            layoutJockeyMenus.setVisibility(View.VISIBLE);
            mLayout3.setVisibility(View.GONE);
        }
        else {
            layoutJockeyMenus.setVisibility(View.GONE);
            mLayout3.setVisibility(View.VISIBLE);
        }

        // apiInterface and authHeader are set before the load methods run, because those methods
        // read them when they build their requests.
        apiInterface = RetrofitClient.getClient().create( APIInterface.class );
        // The chart starts out visible with its spinner hidden. A response or a failure changes
        // this once the chart call returns.
        mUserProgressPieChart.setVisibility( View.VISIBLE );
        mProgressBarUserProgress.setVisibility( View.GONE );
        // UserSession.loginResponse must already be set, or this line throws before any request is
        // made.
        authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        // When offline, none of the three data calls is made. A non-cancelable dialog is shown
        // instead, and its OK button collapses the dashboard to mLayout3.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadUserProgressChart();
            loadMobilePermissions();
            loadLeaderBoard();
        }
        else {
            final ModelAlertDialog data = new ModelAlertDialog();
            data.setSuccess( false );
            data.setInfo( false );
            data.setAlertTitle( getResources().getString( R.string.noConnection ) );
            data.setAlertMsg(getResources().getString(R.string.noInternet ));
            data.setPositiveEnabled( true );
            data.setNegativeEnabled( false );
            data.setNeutralEnabled( false );
            data.setTextPositiveBtn(getResources().getString(R.string.ok));

            final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), data);
            // The window is wrapped to its content and given a transparent background before show,
            // so only the dialog's own content appears.
            alertDialog.getWindow().setLayout( ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT );
            alertDialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
            // Back and outside touches cannot close the dialog, so the user leaves through the
            // positive button and its layout changes run.
            alertDialog.setCancelable( false );
            alertDialog.setCanceledOnTouchOutside( false );
            alertDialog.setPositiveListener( new CustomAlertDialog.PositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    // This shows mLayout3 even for the client whose menu row hid it above, so both
                    // that row and mLayout3 end up visible.
                    mLayout1.setVisibility( View.GONE );
                    mLayout2.setVisibility( View.GONE );
                    mLayout3.setVisibility( View.VISIBLE );
                    alertDialog.dismiss();
                }
            } );
            alertDialog.show();
        }
        // Every card and the view-all link share this fragment as their listener, and onClick
        // tells them apart by view id.
        cardMyTeam.setOnClickListener(this);
        cardCategorization.setOnClickListener(this);
        cardMyCourses.setOnClickListener(this);
        cardOpinionPoll.setOnClickListener(this);
        cardSurvey.setOnClickListener(this);
        cardSocial.setOnClickListener(this);
        cardCatelogue.setOnClickListener(this);
        cardToDoList.setOnClickListener(this);
        cardLeaderBoard.setOnClickListener(this);
        cardAttendance.setOnClickListener(this);
        viewall.setOnClickListener(this);
        cardContinuelearning.setOnClickListener(this);
        cardMyCalender.setOnClickListener(this);
        cardTodo.setOnClickListener(this);
        cardsettings.setOnClickListener(this);

        // Sent even when offline, after the listeners are set. A tap on My courses before its
        // response arrives still sees the empty showTabValue.
        loadShowTabCourses();
        return rootView;
    }


    @Override
    public void onClick(View v) {
        // access and title are working values used only by the attendance case and the course-list
        // cases.
        boolean access = false;
        String title="";
        Intent i;
        switch (v.getId()){
            case R.id.cardMyTeam:
                i = new Intent(getActivity(), MyTeamActivity.class);
                startActivity(i);
                break;
            case R.id.cardCategorization:
                i = new Intent(getActivity(), ActivityCategorization.class);
                startActivity(i);
                break;
            case R.id.cardContinueLearning:
                // PageTitle and status are passed as Intent extras. The continue-learning card
                // sends status inprogress, while the My courses card below sends no status.
                title = "Continue learning";
                i = new Intent(getActivity(), AllCoursesActivity.class);
                i.putExtra("status", "inprogress");
                i.putExtra("PageTitle", title);
                startActivity(i);
                break;
            case R.id.cardMyCourses:
                title = "My courses";
                // For the chaipoint client, the card opens the tabbed course list only when the
                // show-tab value equals Yes, ignoring case. Any other value, including the empty
                // default, makes the tap do nothing. Other clients always get the plain course
                // list.
                if (UserSession.orgCode.equalsIgnoreCase( "chaipoint" )) // call get showTab page
                {
                    if (showTabValue.equalsIgnoreCase("Yes")){

                        i = new Intent(getActivity(), ShowAllTabCourseNewACtivity.class);
                        i.putExtra("PageTitle", title);
                        startActivity(i);
                    }
                }
                else {
                    i = new Intent(getActivity(), AllCoursesActivity.class);
                    i.putExtra("PageTitle", title);
                    startActivity(i);
                }
                break;
            case R.id.cardOpinionPoll:
                // Replaces the content of the activity's container with the poll list and adds the
                // transaction to the back stack under OPINION_POLL_LIST, so Back returns to this
                // dashboard. getActivity must be non-null when the card is tapped.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, new FragmentPollList());
                ft.addToBackStack("OPINION_POLL_LIST");
                ft.commit();
                break;
            case R.id.cardSocial:
                i = new Intent( getActivity(), ActivitySocial.class );
                startActivity(i);
                break;
            case R.id.cardSurvey:
                i = new Intent( getActivity(), SurveyActivity.class );
                startActivity(i);
                break;
            case R.id.cardCatelogue:
                i = new Intent(getActivity(), AllCoursesActivity.class);
                title = "catalogue";
                // status is the four-letter string null, not a null reference.
                i.putExtra("status", "null");
                i.putExtra("PageTitle", title);
                startActivity(i);
                break;
            case R.id.cardToDoList:
                i = new Intent( getActivity(), TODOListActivity.class );
                startActivity(i);
                break;
            // cardToDo and cardToDoList open the same activity, as do cardLeaderBoard and
            // viewAllid below.
            case R.id.cardToDo:
                i = new Intent( getActivity(), TODOListActivity.class );
                startActivity( i );
                break;
            case R.id.cardLeaderBoard:
                i = new Intent( getActivity(), LeaderBoardActivity.class );
                startActivity(i);
                break;
            case R.id.viewAllid:
                i = new Intent( getActivity(), LeaderBoardActivity.class );
                startActivity(i);
                break;
            case R.id.cardMyCalender:
                i = new Intent( getActivity(), ActivityMyCalender.class );
                startActivity(i);
                break;
            case R.id.cardsettings:{
                i = new Intent( getActivity(), ActivitySetting.class );
                startActivity(i);
                break;
            }
            case R.id.cardAttendance:{
                // The loop does not stop at a match, so with several ilta entries the last one
                // decides. For example, true then false leaves access false. With no ilta entry,
                // or before permissions arrive, access stays false and the toast is shown.
                for (ModelMobilePermissions permission : mobilePermissions) {
                    if (permission.getCode().equalsIgnoreCase("ilta")) {
                        access = permission.getAccess();
                    }
                }
                if (access) {

                    i = new Intent(getContext(), ILTCourseList.class);
                    startActivity(i);
                }
                else {
                    Toast.makeText(getContext(), getResources().getString(R.string.attendance_feature), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }
}
