/*
 * Binds its views by hand, then fetches ranks from the server with Retrofit and shows them in a
 * vertical RecyclerView. onCreate prepares the API service and the authorization header that every
 * later request reuses, so loadLeaderBoard depends on onCreate having run first. The first load
 * and each filter choice both go through loadLeaderBoard. It shows the progress bar, enqueues the
 * request, and in the callback switches between the list and the no-user message. Each result
 * replaces the adapter rather than updating it.
 */
package com.zennenor.empoweredtls.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.view.list.adapter.LeaderBoardAdapter;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.LeadershipFilterDialog;
import com.zennenor.empoweredtls.model.ModelLeaderBoard;
import com.zennenor.empoweredtls.model.ModelLeaderBoardRequest;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The leaderboard: the top ten ranks on opening; the filter icon opens LeadershipFilterDialog,
 * whose choice of attribute column and number of ranks comes back through applyFilter and
 * reloads the list.
 */
public class LeaderBoardActivity extends AppCompatActivity implements LeadershipFilterDialog.FilterListener {
    /**
     * These view fields are found by id in onCreate and are null until then.
     */
    Toolbar toolbar;
    RecyclerView recyclerLeaderBoard;
    ProgressBar progressBar;
    AppCompatTextView textNoUser;
    AppCompatImageView mActionFilter;
    /**
     * If the setup in onCreate throws, apiService stays null. The call in loadLeaderBoard then
     * fails inside its try, and the no-user text is shown.
     */
    private APIInterface apiService;
    /**
     * The token type and access token joined by one space: token type Bearer and token abc give
     * "Bearer abc".
     */
    private String authHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        toolbar = findViewById(R.id.toolbar);
        recyclerLeaderBoard = findViewById(R.id.recyclerLeaderBoard);
        progressBar = findViewById(R.id.progressBar);
        textNoUser = findViewById(R.id.textNoUser);
        mActionFilter = findViewById(R.id.action_filter);

        // Applied only when the app config asks for it. FLAG_SECURE keeps this window out of
        // screenshots and screen recordings.
        if (AppConfig.isScreenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        // The up arrow acts like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerLeaderBoard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // A setup failure is logged, not rethrown, so the screen still opens.
        try {
            apiService = RetrofitClient.getClient().create(APIInterface.class);
            authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        mActionFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on each tap. Registering this activity as its listener
                // routes the user's choice to applyFilter.
                LeadershipFilterDialog dialog = new LeadershipFilterDialog(LeaderBoardActivity.this);
                // The transparent window background removes the default dialog frame, so only the
                // dialog layout's own drawing shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setFilterListener(LeaderBoardActivity.this);
                dialog.show();
            }
        });
        // The first load uses an empty column name and ten ranks, before any filter is chosen.
        loadLeaderBoard("", 10);
    }

    /**
     * The filter dialog's choice: the configured column ("null" for no attribute) and the number
     * of ranks.
     */
    @Override
    public void applyFilter(String findColumn, int rank) {
        loadLeaderBoard(findColumn, rank);
    }

    /**
     * Builds the request with the given column and rank count and an empty house code. The
     * progress bar stays visible until a callback or the catch hides it.
     */
    private void loadLeaderBoard(String configuredColumnName, int ranks) {
        ModelLeaderBoardRequest<Object> request = new ModelLeaderBoardRequest<>();
        request.setRanks(ranks);
        request.setConfiguredColumnName(configuredColumnName);
        request.setHouseCode("");
        progressBar.setVisibility(View.VISIBLE);
        try {
            // On Android, Retrofit runs enqueue off the main thread and delivers both callbacks on
            // it, so the views can be changed directly.
            apiService.getTopRanks(authHeader, request).enqueue(new Callback<List<ModelLeaderBoard>>() {
                @Override
                public void onResponse(Call<List<ModelLeaderBoard>> call, Response<List<ModelLeaderBoard>> response) {
                    progressBar.setVisibility(View.GONE);
                    // body() is null for a non-2xx response; that case is treated the same as an
                    // empty list.
                    List<ModelLeaderBoard> leaders = response.body();
                    boolean empty = leaders == null || leaders.isEmpty();
                    textNoUser.setVisibility(empty ? View.VISIBLE : View.GONE);
                    recyclerLeaderBoard.setVisibility(empty ? View.GONE : View.VISIBLE);
                    if (!empty) {
                        // A fresh adapter is set on each load, replacing the previous filter's
                        // list.
                        recyclerLeaderBoard.setAdapter(new LeaderBoardAdapter(LeaderBoardActivity.this, leaders));
                    }
                }

                @Override
                public void onFailure(Call<List<ModelLeaderBoard>> call, Throwable t) {
                    // A network or parsing failure is logged, and the no-user text replaces the
                    // list.
                    ErrorLogger.log("LeaderBoardActivity", "" + t);
                    progressBar.setVisibility(View.GONE);
                    recyclerLeaderBoard.setVisibility(View.GONE);
                    textNoUser.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // Reached when the request cannot be made, for example when apiService is null because
            // the setup in onCreate failed.
            ErrorLogger.log(e);
            progressBar.setVisibility(View.GONE);
            textNoUser.setVisibility(View.VISIBLE);
        }
    }
}
