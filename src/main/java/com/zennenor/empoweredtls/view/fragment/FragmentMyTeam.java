/*
 * Fetches the signed-in user's team from the API and lists each member's name and e-mail, or shows
 * noTeam when the answer is null, empty or the call fails. onCreateView inflates the layout, calls
 * ButterKnife.bind, gives the list a layout manager and enqueues the request with the session's
 * token. The callback hides the progress bar and then either sets a TeamAdapter over the returned
 * list or shows noTeam. Both callbacks check getView first, so an answer that arrives after the
 * view is destroyed touches no views.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.chaipoint.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "My Team" tab of TeamUserActivity: the signed-in manager's team members, each with the name
 * and e-mail address. noTeam shows when the team is empty or can't be loaded.
 */
public class FragmentMyTeam extends Fragment {

    RecyclerView recyclerMyTeam;

    /**
     * Hidden whether the call answers or fails.
     */
    ProgressBar progressBar;

    /**
     * Made visible on a null or empty body or a failure; nothing here hides it again.
     */
    AppCompatTextView noTeam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_team, container, false);
        ButterKnife.bind(this, rootView);
        // RecyclerView lays out no rows without a layout manager, so it is set before any adapter
        // arrives.
        recyclerMyTeam.setLayoutManager(new LinearLayoutManager(getContext()));

        // The header is the token type, a space, then the access token, for example "Bearer abc".
        // UserSession.loginResponse must already be set, or this line throws a
        // NullPointerException.
        String authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        // enqueue returns at once, and the list is filled later in the callback; Retrofit on
        // Android delivers these callbacks on the main thread.
        RetrofitClient.getClient().create(APIInterface.class).getMyTeam(authToken).enqueue(new Callback<List<ModelProfile>>() {
            @Override
            public void onResponse(Call<List<ModelProfile>> call, Response<List<ModelProfile>> response) {
                // getView is null once the fragment's view is destroyed, and returning here keeps
                // the callback off views that no longer exist.
                if (getView() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Retrofit gives a null body for a non-2xx status, so an error answer and an empty
                // list both end at noTeam.
                if (response.body() != null && response.body().size() > 0) {
                    recyclerMyTeam.setAdapter(new TeamAdapter(response.body()));
                } else {
                    noTeam.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<ModelProfile>> call, Throwable t) {
                ErrorLogger.log("FragmentMyTeam", "Exception" + t.toString());
                if (getView() != null) {
                    progressBar.setVisibility(View.GONE);
                    noTeam.setVisibility(View.VISIBLE);
                }
            }
        });
        return rootView;
    }

    /**
     * One row a team member: the name over the e-mail address.
     */
    private static class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.MemberHolder> {
        /**
         * Positions index straight into this list, so row n shows members.get(n).
         */
        private final List<ModelProfile> members;

        TeamAdapter(List<ModelProfile> members) {
            this.members = members;
        }

        @Override
        public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The platform's two-line row layout holds two TextViews, text1 and text2, which
            // MemberHolder looks up.
            return new MemberHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(MemberHolder holder, int position) {
            // The user name goes in text1, the upper line, and the e-mail in text2 below it.
            holder.name.setText(members.get(position).getUserName());
            holder.email.setText(members.get(position).getEmailId());
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        /**
         * Finds the two TextViews once, when the row is created, so binding only sets their text.
         */
        static class MemberHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView email;

            MemberHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(android.R.id.text1);
                email = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
