/*
 * Shows the competency list of the profile held by the host activity and refreshes it each time
 * the fragment resumes. onCreateView must run first: it binds the views, reads the profile from
 * TeamUserActivity and builds the API service and authorization header that loadCompetencyList
 * needs. On resume, a connection check picks between sending the request and showing a blocking
 * no-connection dialog that closes the activity. The reply callback fills the recycler with
 * dividers, shows the empty message, or shows a load-failed toast and finishes the host activity.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelCompetencyMaster;
import com.zennenor.empoweredtls.model.ModelCompetencyMasterList;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.TeamUserActivity;
import app.adapter.CompetencyAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMyTeamCareerAdvancement extends Fragment {

    View rootView;

    RecyclerView recyclerview;

    AppCompatTextView noData1;

    ProgressBar progressBar;

    /**
     * Holds a copy of the last non-empty reply; the adapter is built from the response body
     * itself, not from this list.
     */
    private List<ModelCompetencyMasterList> competencyList = new ArrayList<>();
    private CompetencyAdapter adapter;

    /**
     * Filled in onCreateView and sent as the header of every list request; it stays null if
     * building it throws there.
     */
    String authToken;
    APIInterface apiService;
    private ModelProfile profile;


    /**
     * Asks for page 1 with a page size of 200 in one request, so only that single page is ever
     * fetched; profile, apiService and authToken must already be set by onCreateView.
     */
    private void loadCompetencyList() {

        ModelCompetencyMaster modelCompetencyMaster = new ModelCompetencyMaster();
        modelCompetencyMaster.setUserId(profile.getUserId());
        modelCompetencyMaster.setPage(1);
        modelCompetencyMaster.setPageSize(200);
        modelCompetencyMaster.setShowCatalogue(false);

        Call<List<ModelCompetencyMasterList>> apiCall = apiService.getCompetencyMasterDertails(authToken, modelCompetencyMaster);
        apiCall.enqueue(new Callback<List<ModelCompetencyMasterList>>() {
            @Override
            public void onFailure(Call<List<ModelCompetencyMasterList>> call, Throwable t) {
                // A network or conversion failure closes the whole host activity after a short
                // toast, not just this screen. A reply after the screen was left is dropped.
                ErrorLogger.log("FragmentMyTeamCareerAdvancement", "Exception" + t.toString());
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), getActivity().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }

            @Override
            public void onResponse(Call<List<ModelCompetencyMasterList>> call,
                                   Response<List<ModelCompetencyMasterList>> response) {
                if (!isAdded()) {
                    return;
                }
                // Hidden before the branches, so the spinner also goes away for an empty list or a
                // failed load.
                progressBar.setVisibility(View.GONE);
                try {
                    // Built for every reply but attached only when there are items to show.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                    // A 200 reply with, say, 3 entries takes this branch and shows three rows.
                    if (response.code() == 200 && response.body().size() > 0) {

                        competencyList.clear();
                        competencyList.addAll(response.body());
                        recyclerview.setLayoutManager(layoutManager);
                        // A fresh adapter on every load replaces the previous one, so the list
                        // redraws from the top.
                        adapter = new CompetencyAdapter(getContext(), response.body(), recyclerview);
                        DividerItemDecoration itemDecorate = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                        itemDecorate.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
                        recyclerview.setAdapter(adapter);
                        // Each resume loads the list again: the divider of the last load goes.
                        while (recyclerview.getItemDecorationCount() > 0) recyclerview.removeItemDecorationAt(0);
                        recyclerview.addItemDecoration(itemDecorate);
                    } else if (response.body().size() == 0) {
                        noData1.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), getActivity().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }

            }
        });
    }

    /**
     * Offers only an OK button, and the dialog cannot be cancelled by back or an outside touch, so
     * pressing OK is the only way out and it finishes the host activity.
     */
    private void showNoInternetDialog() {
        final ModelAlertDialog alertModel = new ModelAlertDialog();
        alertModel.setSuccess(false);
        alertModel.setInfo(false);
        alertModel.setAlertTitle(getResources().getString(R.string.noConnection));
        alertModel.setAlertMsg(getResources().getString(R.string.noInternet));
        alertModel.setPositiveEnabled(true);
        alertModel.setNegativeEnabled(false);
        alertModel.setNeutralEnabled(false);
        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), alertModel);
        // Window size and background are set after construction; the transparent background leaves
        // only the dialog's own layout visible.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                getActivity().finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on every resume, so coming back to this screen fetches the list again rather than
     * reusing the old one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadCompetencyList();
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_my_tem_career_advancement, container, false);
        // Fills recyclerview, noData1 and progressBar through the generated binding class; this
        // has to happen before the callback touches them.
        ButterKnife.bind(this, rootView);
        // The cast requires the host to be TeamUserActivity; any other host throws
        // ClassCastException here.
        profile = ((TeamUserActivity) getActivity()).userProfile;

        try {
            apiService = RetrofitClient.getClient().create(APIInterface.class);
            // Authorization header: token type followed by the access token
            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception ex) {
            // Failure is only logged, so apiService or authToken can stay null and the next load
            // runs without them.
            ErrorLogger.log("FragmentMyTeamCareerAdvancement", "Exception" + ex.toString());
        }

        return rootView;
    }


}
