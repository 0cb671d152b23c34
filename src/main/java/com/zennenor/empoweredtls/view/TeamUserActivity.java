/*
 * Fetches the user's profile with the session token, then fills a two-page ViewPager and links it
 * to the tab strip. When offline, the pages are built at once and userProfile stays null. A
 * profile response with no body, or a failed call, shows a load-failed toast and closes the screen
 * instead of showing tabs. Online, setupTabs runs only after userProfile is assigned, so any page
 * created afterwards finds it set.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentMyTeam;
import com.zennenor.empoweredtls.view.fragment.FragmentMyTeamCareerAdvancement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in manager's team, in two tabs: the team (FragmentMyTeam) and the competencies that
 * the manager evaluates (FragmentMyTeamCareerAdvancement). The career advancement tab asks for its
 * list by userProfile's user id, so the tabs are made once the signed-in user's profile is loaded.
 */
public class TeamUserActivity extends AppCompatActivity {

    /**
     * Null until the profile call returns a body, and null for the whole visit when the screen
     * opened offline.
     */
    public ModelProfile userProfile;

    TabLayout tabLayout;

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_user);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // Offline the tabs are made at once: the career advancement tab then shows its
        // no-connection dialog without reading the profile.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            setupTabs();
            return;
        }

        // Token type and access token joined by one space; for a type "Bearer" and token "abc" the
        // header is "Bearer abc". UserSession.loginResponse must already be set.
        String authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        RetrofitClient.getClient().create(APIInterface.class).getUserDetails(authToken).enqueue(new Callback<ModelProfile>() {
            @Override
            public void onResponse(Call<ModelProfile> call, Response<ModelProfile> response) {
                // Retrofit leaves body() null for a non-2xx status, so such a response closes the
                // screen just like a network failure.
                if (response.body() != null) {
                    userProfile = response.body();
                    // Assigning before setupTabs matters: the pages are created by the adapter
                    // afterwards and may read userProfile.
                    setupTabs();
                } else {
                    closeWithLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<ModelProfile> call, Throwable t) {
                ErrorLogger.log(t);
                closeWithLoadFailed();
            }
        });
    }

    /**
     * Finishing rather than staying avoids a screen with no tabs.
     */
    private void closeWithLoadFailed() {
        Toast.makeText(this, getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void setupTabs() {
        // getItem builds a new fragment for a position: 0 gives the team page and any other
        // position the career advancement page, of which getCount allows only 1.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new FragmentMyTeam() : new FragmentMyTeamCareerAdvancement();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.My_Team_menu : R.string.career_advancement);
            }
        });
        // Called after setAdapter so the tabs are created from the adapter's two page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
