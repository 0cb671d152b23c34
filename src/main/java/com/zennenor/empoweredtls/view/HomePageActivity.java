/*
 * Runs the signed-in home screen: a start drawer of numbered menu entries, an end drawer listing
 * notifications, a bottom bar, a toolbar with search, badge and logout, and a container holding
 * the dashboard fragment. onCreate prepares theme, preferences and a progress dialog, then
 * initViews runs optional integrity checks, builds the menu and search bar, creates three Retrofit
 * APIs from the static UserSession token and starts the show-tab, user-details and bookmark-sync
 * requests. A user-details success chains into the notification count, which chains into the
 * notification list. onResume restarts on locale or orientation change, may fetch the dashboard
 * message and refreshes the badge count.
 */
package com.zennenor.empoweredtls.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import app.adapter.MenuListAdapter;
import app.adapter.NotificationAdapter;
import app.common.core.data.db.BookmarkStore;
import app.core.local.offline.store.UserProfileStore;
import app.common.core.data.model.ModelBookmarkingData;
import app.core.local.offline.model.UserProfileData;
import lib.app.core.security.IntegrityChecker;
import app.common.core.session.SessionCleaner;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelDashboardConfiguration;
import com.zennenor.empoweredtls.model.ModelGetShowtab;
import com.zennenor.empoweredtls.model.ModelMenu;
import com.zennenor.empoweredtls.model.ModelMobilePermissions;
import com.zennenor.empoweredtls.model.ModelNotification;
import com.zennenor.empoweredtls.model.ModelUserDetails;
import com.zennenor.empoweredtls.profab.ActivityProfab;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ApiResponseHandler;
import com.zennenor.empoweredtls.utils.DashboardDesign;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.NotificationBadgeDrawable;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.view.fragment.FragmentDashboardDesign2;
import com.zennenor.empoweredtls.view.fragment.FragmentHomePage;
import com.zennenor.empoweredtls.view.fragment.FragmentPollList;
import com.zennenor.empoweredtls.view.fragment.FragmentUserProgress;
import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the bottom bar views and the notification panel's close
 * button can all share the single onClick below, registered in initViews.
 */
public class HomePageActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {


    /**
     * Built by setupNavigationMenu over menuItems; openMenuItem calls notifyDataSetChanged on it
     * after each selection, including ids it does not handle, so the rows are redrawn once
     * selectedMenuId has changed.
     */
    public MenuListAdapter menuAdapter;
    /**
     * Set only when a notification response has at least one entry; the notification list's click
     * handler indexes into this same list by row position, so it must stay the list that was given
     * to the NotificationAdapter.
     */
    List<ModelNotification> notifications;
    ModelGetShowtab showTab;
    ProgressDialog progressDialog;
    /**
     * True for 2000 ms after a first back press; onBackPressed reads it to choose between showing
     * the hint and leaving.
     */
    boolean backPressedOnce = false;
    /**
     * Starts empty, so until fetchMobilePermissions replaces it with the server list, both
     * attendance entry points (drawer id 119 and the survey tab) find no "ilta" entry and only
     * show the feature toast.
     */
    List<ModelMobilePermissions> permissions = new ArrayList<>();
    Toolbar toolbar;
    ListView mListMenuItem;
    DrawerLayout mDrawerLayout;
    ListView mListNotifications;
    AppCompatTextView mNoNotification;
    AppCompatImageView mNotificationCloseDialog;
    NavigationView navigationView;
    RelativeLayout mNotificationTitleDialog;
    FrameLayout container;
    CircleImageView profileImage;
    AppCompatImageView orgLogo;
    AppCompatImageView menuIcon;
    private ModelUserDetails userDetails;
    AppCompatTextView userNameText;
    /**
     * Starts as "" and is replaced by fetchShowTabCourses; drawer id 102 compares it with "Yes"
     * ignoring case, so before that response arrives the tab course screen is not opened for the
     * org that uses it.
     */
    String showTabValue = "";
    /**
     * Token type, a space and the access token, e.g. type "Bearer" and token "abc" give "Bearer
     * abc". Built in initViews and sent by the requests here and by the profile picture load;
     * fetchMobilePermissions builds its own copy in the same form.
     */
    private String authHeader;
    /**
     * The three interfaces come from three different RetrofitClient factories: user configuration
     * goes through apiUser, the notification calls through apiNotification, and all other requests
     * through apiMain.
     */
    APIInterface apiMain, apiUser, apiNotification;
    /**
     * Position i in this list is row i of the drawer list, because the item click handler maps a
     * row straight to menuItems.get(pos).
     */
    private List<ModelMenu> menuItems;
    /**
     * Set by setupSearchToolbar from the inflated search menu; stays null when the search toolbar
     * view is null, and setupSearch reads it.
     */
    private Menu searchMenu;
    private MenuItem searchMenuItem;
    /**
     * Last unread count from the server, turned into text for the toolbar badge.
     */
    private int notificationCount;
    /**
     * Both start on the preference file named "False", where isMsgFromCeo is kept; logOutUser
     * later reassigns prefs to clear that file and the "valueTab" file, while prefsEditor stays on
     * its original file.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    Toolbar searchtollbar;
    /**
     * Menu id of the last drawer choice, starting at 101, the home entry; openMenuItem sets it
     * before acting for every id it handles.
     */
    public int selectedMenuId = 101;

    LinearLayout navigation_home;
    LinearLayout navigation_explore;
    LinearLayout navigation_profile;
    LinearLayout navigation_survey;
    LinearLayout navigation_discussion;
    LinearLayout navigation_poll;
    LinearLayout navigation_history;
    LinearLayout navigation_mycourses;
 
    /**
     * Created in initViews just before the sync loop reads it; the sync callbacks use the same
     * store to write back the synced state.
     */
    BookmarkStore bookmarkStore;
    /**
     * <p >
     * <h1>configureWebView</h1> is used to configure the web view on the
     * CEO message dialog to load the message</p>
     */
    private void configureWebView(WebView webView) throws Exception{
        // Several settings are set twice and the later call wins, so the view ends with wide
        // viewport off, overview mode on, JavaScript and DOM storage on, all file access off,
        // media playback allowed without a gesture, a default font size of 50 and a 70 percent
        // initial scale.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // With file access and both file-URL access settings off, the loaded HTML cannot read
        // local files.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDisplayZoomControls(false);

        // Set whether the WebView should enable support for the "viewport" HTML meta tag or
        // should use a wide viewport. When the value of the setting is false, the layout
        // width is always set to the width of the WebView control in device-independent
        // (CSS) pixels.

        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultFontSize(50);
        // setInitialScale takes a percentage, so the page starts drawn at 70 percent of its size.
        webView.setInitialScale(70);

    }

    /**
     * <p >
     * <h1>showCeoMessageDialog</h1> shows the message from the CEO in a dialog</p>
     */

    private void showCeoMessageDialog(ModelDashboardConfiguration ceoMessage) {


        try {
            final Dialog dialog = new Dialog(HomePageActivity.this);
            // requestWindowFeature must come before setContentView, otherwise the platform throws;
            // FEATURE_NO_TITLE removes the dialog's title strip.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.message_from_ceo_dialogue_layout);
            ButterKnife.bind(HomePageActivity.this);
            dialog.setCancelable(true);


            androidx.appcompat.widget.AppCompatTextView messageHeading = dialog.findViewById(R.id.messageHeading);

            CircleImageView ceoProfileImage = dialog.findViewById(R.id.ceoProfileImage);
            View seperator = dialog.findViewById(R.id.view2);
            LinearLayout btnClose = dialog.findViewById(R.id.btnClose);

            WebView ceoMessage_webView = dialog.findViewById(R.id.ceoMessage);


            // When ceoMessage is null the heading and picture are left as the layout defines them.
            if (ceoMessage != null) {
                messageHeading.setText(ceoMessage.getCeoMessageHeading());
                // A null or empty picture path hides both the picture and its separator; otherwise
                // the path is appended to RetrofitClient.baseUrl, so it must be relative to that
                // base, and the gray profile image shows while loading and on error.
                // fetchDashboardConfig passes "" for a missing picture to reach the hiding branch.
                if (ceoMessage.getCeoProfilePicture() != null && ceoMessage.getCeoProfilePicture().length() > 0) {
                    seperator.setVisibility(View.VISIBLE);
                    ceoProfileImage.setVisibility(View.VISIBLE);
                    RequestOptions options = new RequestOptions()
                            .error(R.mipmap.profile_gray)
                            .placeholder(R.mipmap.profile_gray);
                    RequestManager requestManager = Glide.with(HomePageActivity.this);
                    requestManager.applyDefaultRequestOptions(options);
                    requestManager.load(RetrofitClient.baseUrl + ceoMessage.getCeoProfilePicture()).into(ceoProfileImage);
                } else {
                    seperator.setVisibility(View.GONE);
                    ceoProfileImage.setVisibility(View.GONE);
                }

            }

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared AppConfig flag is set only when the close button is used; since
                    // the dialog is cancelable, back or an outside touch dismisses it without
                    // setting the flag.
                    AppConfig.ceoMessageDismissed = true;
                    dialog.dismiss();
                }
            });


            // configureWebView declares Exception, which is one reason the whole body sits in a
            // try; any failure here, including a null description, is logged and dialog.show below
            // is skipped.
            configureWebView(ceoMessage_webView);
            // The description is HTML and is loaded only when non-empty; otherwise the WebView
            // stays blank.
            if (ceoMessage.getCeoMessageDescription().length() > 0)
                ceoMessage_webView.loadData(ceoMessage.getCeoMessageDescription(), "text/html", null);


            dialog.show();
        } catch (Exception e) {
			 ErrorLogger.log(e);
        }

    }


    /**
     * <p>
     * <h1>openMenuItem</h1> This method is used to open the menu item selected
     * by the user
     * <p>
     */
    private void openMenuItem(ModelMenu menu) {

        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intent intent;
        // Ids match the ModelMenu entries built in setupNavigationMenu. Course-list ids reuse
        // AllCoursesActivity with a "status" extra (inprogress, completed, notstarted or the text
        // "null") and a "PageTitle" extra; most other ids each open their own activity and close
        // the drawer.
        switch (menu.getMenuID()) {
            case 101:
                selectedMenuId = menu.getMenuID();
                // The fragment depends on DashboardDesign.version: 2 gives
                // FragmentDashboardDesign2 with back stack name DASHBOARD_2, any other value
                // FragmentHomePage with HOME. Each selection pushes another back stack entry;
                // initViews and the home tab in onClick make the same choice.
                transaction.replace(R.id.container,
                        DashboardDesign.version == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                transaction.addToBackStack(DashboardDesign.version == 2 ? "DASHBOARD_2" : "HOME");
                transaction.commit();
                mDrawerLayout.closeDrawers();
                menuAdapter.notifyDataSetChanged();
                break;
            case 102:
                selectedMenuId = menu.getMenuID();
                // For one org code the course screen depends on the show-tab setting: "Yes" in any
                // case opens ShowAllTabCourseNewACtivity, any other value, including the initial
                // "", only closes the drawer and refreshes the list. Every other org opens
                // AllCoursesActivity with no status extra.
                if (UserSession.orgCode.equalsIgnoreCase("chaipoint")) {
                    if (showTabValue.equalsIgnoreCase("Yes")) {
                        Intent tabsIntent = new Intent(this, ShowAllTabCourseNewACtivity.class);
                        tabsIntent.putExtra("PageTitle", "My courses");
                        startActivity(tabsIntent);
                    } else {
                        mDrawerLayout.closeDrawers();
                        menuAdapter.notifyDataSetChanged();
                        // This break leaves the switch early, so the closing steps after the if
                        // only run for the two branches that start an activity.
                        break;
                    }
                } else {
                    intent = new Intent(this, AllCoursesActivity.class);
                    intent.putExtra("PageTitle", "My courses");
                    startActivity(intent);
                }
                mDrawerLayout.closeDrawers();
                menuAdapter.notifyDataSetChanged();
                break;
            case 103:
                 selectedMenuId = menu.getMenuID();
                intent = new Intent(this, AllCoursesActivity.class);
                intent.putExtra("status", "inprogress");
                intent.putExtra("PageTitle", "Continue learning");
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                menuAdapter.notifyDataSetChanged();
                break;
            case 104:
                selectedMenuId = menu.getMenuID();
                intent = new Intent(this, AllCoursesActivity.class);
                intent.putExtra("status", "completed");
                intent.putExtra("PageTitle", "Completed");
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                menuAdapter.notifyDataSetChanged();
                break;
            case 105:
                selectedMenuId = menu.getMenuID();
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, GamificationActivity.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                menuAdapter.notifyDataSetChanged();
                break;
            case 106:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, OpinionPollListActivity.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                menuAdapter.notifyDataSetChanged();
                break;
            case 107:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, SurveyActivity.class);
                startActivity(intent);
                menuAdapter.notifyDataSetChanged();
                break;
            case 108:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, AllCoursesActivity.class);
                intent.putExtra("status", "notstarted");
                intent.putExtra("PageTitle", "Not started");
                startActivity(intent);
                menuAdapter.notifyDataSetChanged();
                break;
            case 109:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, MyTeamActivity.class);
                startActivity(intent);
                menuAdapter.notifyDataSetChanged();
                break;
            case 110:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, ActivityUserProgress.class);
                startActivity(intent);
                menuAdapter.notifyDataSetChanged();
                break;
            case 111:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, ActivityMyCalender.class);
                startActivity(intent);
                menuAdapter.notifyDataSetChanged();
                break;
            case 112:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, TODOListActivity.class);
                startActivity(intent);
                menuAdapter.notifyDataSetChanged();
                break;
            case 113:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, LeaderBoardActivity.class);
                startActivity(intent);
                menuAdapter.notifyDataSetChanged();
                break;
            case 114:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, ActivitySetting.class);
                startActivity(intent);
                menuAdapter.notifyDataSetChanged();
                break;
            case 115:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, ActivitySocial.class);
                startActivity(intent);
                menuAdapter.notifyDataSetChanged();
                break;
            case 116:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, MySuggestionActivity.class);
                startActivity(intent);
                menuAdapter.notifyDataSetChanged();
                break;
            case 117:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                intent = new Intent(this, ActivityProfab.class);
                startActivity(intent);
                menuAdapter.notifyDataSetChanged();
                break;
            case 118:
                selectedMenuId = menu.getMenuID();
                intent = new Intent(this, AllCoursesActivity.class);
                // The status is the four-letter text "null", not a Java null, so
                // AllCoursesActivity receives a real string.
                intent.putExtra("status", "null");
                intent.putExtra("PageTitle", "catalogue");
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                menuAdapter.notifyDataSetChanged();
                break;
            case 119:
                selectedMenuId = menu.getMenuID();
                mDrawerLayout.closeDrawers();
                // access follows the last permission whose code equals "ilta" ignoring case; with
                // no such entry, or before the permission list arrives, it stays false and only a
                // toast appears. The drawer is closed either way.
                boolean access = false;
                for (ModelMobilePermissions item : permissions) {
                    if (item.getCode().equalsIgnoreCase("ilta")) {
                        access = item.getAccess();
                    }
                }
                if (access) {
                    intent = new Intent(this, ILTCourseList.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.attendance_feature), Toast.LENGTH_SHORT).show();
                }

                menuAdapter.notifyDataSetChanged();
                break;
            default:
                menuAdapter.notifyDataSetChanged();
                break;
        }
    }
    /**
     * <p >
     * <h1>openNotification</h1> This method is used to open the notification.
     * <h3>Parameters</h3>
     * <p >
     * <ul>
     * <li>Notification</li>
     * </ul>
     * </p>
     */
    private void openNotification(ModelNotification notification) {
        // Types are matched exactly, with case; any other type does nothing. For "Course" the id
        // is the second "/"-separated part of the url, e.g. "course/42" gives "42", so such urls
        // need at least one "/". "Survey" acts only on the url "myteam" (any case); "Quiz" ignores
        // the url.
        switch (notification.getType()) {
            case "Course":
                Intent intent = new Intent(this, CourseDetailsActivity.class);
                intent.putExtra("isNotification", true);
                intent.putExtra("CourseID", notification.getUrl().split("/")[1]);
                startActivity(intent);
                break;
            case "Survey":
                if (notification.getUrl().equalsIgnoreCase("myteam")) {
                    Intent teamActivity = new Intent(this, MyTeamActivity.class);
                    startActivity(teamActivity);
                }
                break;
            case "Quiz":
                Intent quizCorner = new Intent(this, ActivityQuizCorner.class);
                startActivity(quizCorner);
                break;
        }
    }
    /**
     * <h1>syncBookmarks</h1> Uploads offline bookmarks and marks them as synced
     */
    private void syncBookmarks(List<ModelBookmarkingData> bookmarks) {
        // Each call sends the bookmarks of one module; initViews makes one call per module id.
        apiMain.postBookmarkingDataSync(authHeader, bookmarks)
                .enqueue(new Callback<Void>() {

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // On an accepted upload each bookmark gets status 1 and is stored as synced;
                        // a refused one stays unsynced, to be sent again.
                        try {
                            if (!response.isSuccessful()) {
                                return;
                            }
                            // update db to sync field
                            for (ModelBookmarkingData bookmark : bookmarks) {
                                bookmark.setSyncStatus(1);
                                bookmarkStore.updateBookmark(bookmark);
                            }

                        } catch (Exception e) {
							 ErrorLogger.log(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                    }
                });
    }

    /**
     * <h1>markNotificationRead</h1> This method is hit when the notification is read </p>
     */
    private void markNotificationRead(ModelNotification notification) {
        // The notification opens once the read call finishes, whether the server accepted it,
        // refused it or could not be reached; the response status is not checked, so navigation
        // waits for the round trip but does not depend on its result.
        apiNotification.readNotification(authHeader, notification.getId()).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                openNotification(notification);
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                openNotification(notification);
            }
        });
    }


    /**
     * Called from onResume while isMsgFromCeo is missing or true. Any 200 response writes false
     * before the flags are read, so later resumes skip this call until that preference file is
     * cleared, as logOutUser does.
     */
    private void fetchDashboardConfig() {
        apiMain.getDashboardConfig(authHeader).enqueue(new Callback<ModelDashboardConfiguration>() {
            @Override
            public void onResponse(Call<ModelDashboardConfiguration> call, Response<ModelDashboardConfiguration> response) {
                try {
                    if(response != null && response.code() == 200) {
                        prefsEditor.putBoolean("isMsgFromCeo", false);
                        prefsEditor.commit();
                        boolean showMessageAfterLogin = response.body().isShowCEOMessageAfterLogin();
                        boolean showMessageOnLanding = response.body().isShowCEOMessageOnLandingPage();
                        // Either flag shows the dialog. A new model with heading, description and
                        // picture is passed on, and an empty picture is passed as "" so
                        // showCeoMessageDialog hides the image.
                        if (showMessageAfterLogin || showMessageOnLanding) {

                            if (response.body().getCeoProfilePicture().equalsIgnoreCase("")) {

                                showCeoMessageDialog(new ModelDashboardConfiguration(response.body().getCeoMessageHeading(), response.body().getCeoMessageDescription(), ""));
                            } else {

                                showCeoMessageDialog(new ModelDashboardConfiguration(response.body().getCeoMessageHeading(), response.body().getCeoMessageDescription(), response.body().getCeoProfilePicture()));

                            }

                        }
                    }
                }
                catch(Exception e) {
					 ErrorLogger.log("HomePageActivity", "Exception--> " + e);
                }
            }

            @Override
            public void onFailure(Call<ModelDashboardConfiguration> call, Throwable t) {
				 // The shared progressDialog is dismissed on failure, which also closes it if
				 // fetchUserDetails is still waiting.
				 ErrorLogger.log("HomePageActivity", "Failure--> " + t.toString());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds its token straight from UserSession.loginResponse in the same "type token" form as
     * authHeader. onCreate is its only caller, so a configuration change that reruns initViews
     * does not refresh the permissions.
     */
    private void fetchMobilePermissions() {
        String authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        apiMain.getMobilePermissions(authToken).enqueue(new Callback<List<ModelMobilePermissions>>() {
            @Override
            public void onResponse(Call<List<ModelMobilePermissions>> call, Response<List<ModelMobilePermissions>> response) {
                try {
                    // On a 200 the server list replaces permissions whole; other codes and
                    // failures keep the previous list.
                    if (response.code() == 200) {
                        permissions = response.body();
                    }
                } catch (Exception e) {
					 ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<List<ModelMobilePermissions>> call, Throwable t) {
				 ErrorLogger.log("TAG", "onFailure--> " + t.toString());
            }
        });
    }
    /**
     * <p >
     * <h1>fetchNotifications</h1> This method is used to fetch all the
     * notifications for the particular user</p>
     */
    private void fetchNotifications() {
        // Called only after fetchNotificationCount gets a 200. The progress dialog is closed
        // first; the request is sent with the arguments 1 and 100.
        apiNotification.getNotification(authHeader,1,100).enqueue(new Callback<List<ModelNotification>>() {
            @Override
            public void onResponse(Call<List<ModelNotification>> call, Response<List<ModelNotification>> response) {
                try {
                    progressDialog.dismiss();
                    if (response.code() == 200) {
                        // A non-empty 200 body becomes notifications and gets a new
                        // NotificationAdapter; an empty body or another code shows the
                        // no-notification text but leaves the previous list and adapter in place.
                        if (response.body().size() > 0) {
                            notifications = response.body();

                            NotificationAdapter notificationAdapter = new NotificationAdapter(HomePageActivity.this, notifications);

                            mListNotifications.setAdapter(notificationAdapter);
                            mNoNotification.setVisibility(View.GONE);
                        } else {
                            mNoNotification.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mNoNotification.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {

                    // On an exception only the progress dialog is closed; the error itself is not
                    // logged.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ModelNotification>> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
					 ErrorLogger.log(e);
                }
            }
        });
    }
    /**
     * <p >
     * <h1>fetchNotificationCount</h1> This method is used to fetch the
     * notification count</p>
     */
    private void fetchNotificationCount() {
        // Runs on every onResume and after user details load. A null body only closes the progress
        // dialog; a 200 hides the empty text, sets the badge and then loads the list; a non-200
        // with a body shows the empty text.
        apiNotification.getNotificationCount(authHeader).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    if (response.body() != null) {
                        if (response.code() == 200) {
                            mNoNotification.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            // A count of 0 still goes to the badge as "0" and still fetches the
                            // list, so the list call decides the final state of the empty text.
                            notificationCount = response.body();
                            setNotificationBadge(String.valueOf(notificationCount));
                            fetchNotifications();
                        } else {
                            mNoNotification.setVisibility(View.VISIBLE);
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
					 ErrorLogger.log(e);
                }
            }
        });
    }
    /**
     * <p >
     * <h1>fetchShowTabCourses</h1> This method is used to fetch the show-tab
     * setting of the user and store it in the preferences</p>
     */
    private void fetchShowTabCourses() {
        // The value goes into the field read by openMenuItem and into the "valueTab" preference
        // file under the key "valueTab", which logOutUser clears. A null body or a network failure
        // shows the server-error toast and keeps the previous value.
        apiMain.getshowTabcourses(authHeader).enqueue(new Callback<ModelGetShowtab>() {
            @Override
            public void onResponse(Call<ModelGetShowtab> call, Response<ModelGetShowtab> response) {
                try {
                    if (response.body() != null) {
                        showTab = response.body();
                        showTabValue = showTab.getValue();

                        SharedPreferences pref = getSharedPreferences("valueTab", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("valueTab", showTabValue);
                        editor.commit();


                    } else {
                        Toast.makeText(HomePageActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
					 ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<ModelGetShowtab> call, Throwable t) {


                Toast.makeText(HomePageActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * <p >
     * <h1>fetchUserDetails</h1> This method is to get Configurations
     * Details of the user .
     * <p>
     * <P>
     * This method is hit whenever the Home Page is Initiated
     * <p>
     * </P>
     */

    private void fetchUserDetails() throws Exception {
        // progressDialog is made here with these settings (onCreate makes a plain one for an
        // offline start). The notification, dashboard and logout callbacks dismiss this same
        // instance. It cannot be cancelled by the user, so it stays until a callback dismisses it.
        progressDialog = new ProgressDialog(HomePageActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        // ApiResponseHandler.handleResponse is handed every response before the status is checked
        // here.
        apiUser.getUserConfiguration(authHeader).enqueue(new Callback<ModelUserDetails>() {
            @Override
            public void onResponse(Call<ModelUserDetails> call, Response<ModelUserDetails> response) {
                try {

                    ApiResponseHandler apiResponseHandler=new ApiResponseHandler<ModelUserDetails>();
                    apiResponseHandler.handleResponse(response,
                            HomePageActivity.this);

                   // Only the raw HTTP code 200 counts; any other code just closes the dialog with
                   // no message.
                   if(response.raw().code()==200)
                    {
                        userDetails = response.body();
                        // The details are also written to the static UserSession. The stored
                        // offline profile is updated only when an account with this user id and
                        // org already exists; no new account is added here.
                        UserSession.userDetails = userDetails;
                        final UserProfileData userProfileData = new UserProfileData();
                        userProfileData.setUserName(UserSession.userDetails.getUserName());
                        userProfileData.setEmail(UserSession.userDetails.getEmailId());
                        userProfileData.setOrgId(UserSession.orgCode);
                        userProfileData.setUserId(UserSession.userId);
                        final UserProfileStore store = new UserProfileStore(HomePageActivity.this);
                        boolean isPresent = store.hasAccount(userProfileData.getUserId(), userProfileData.getOrgId());
                        if (isPresent) {
                            store.updateAccount(userProfileData);
                        }
                        // to clear glide cache
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(HomePageActivity.this).clearDiskCache();
                            }
                        };
                        // Glide requires clearDiskCache off the main thread, hence the new Thread;
                        // it runs alongside the image request below, with no ordering between the
                        // two.
                        new Thread(runnable).start();

                        RequestOptions options = new RequestOptions()
                                .error(R.mipmap.profile_gray)
                                .placeholder(R.mipmap.profile_gray);
                        RequestManager requestManager = Glide
                                .with(HomePageActivity.this);
                        requestManager.applyDefaultRequestOptions(options);
                        // The picture URL is fixed and carries no user id; the user is picked by
                        // the Authorization header, which Glide adds through LazyHeaders. A
                        // GlideUrl's cache key is its URL without headers, so all accounts map to
                        // one cache entry.
                        String imageUrl = RetrofitClient.baseUrl + "/api/v1/user/GetMyProfilePicture";
                        LazyHeaders.Builder builder = new LazyHeaders.Builder();
                        builder.addHeader("Authorization", authHeader);
                        LazyHeaders headers = builder.build();
                        requestManager.load
                                (new GlideUrl(imageUrl, headers))
                                .into(profileImage);
                        // The count request starts here and is not awaited; its callbacks dismiss
                        // the same progress dialog, which this method also dismisses below.
                        fetchNotificationCount();
                        userNameText.setText(userDetails.getUserName());

                        try{
                            // refreshSession has its own try so that a failure there still lets
                            // the dialog close on the next line.
                            ApiResponseHandler.refreshSession(HomePageActivity.this);
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                        progressDialog.dismiss();
                       
                    } else
                    {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Any exception in the success path, such as a null body with code 200, closes
                    // the dialog and offers a server-error alert whose OK button goes to
                    // LoginActivity and finishes this screen.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                    modelAlertDialog.setSuccess(false);
                    modelAlertDialog.setInfo(false);
                    modelAlertDialog.setAlertTitle("");
                    modelAlertDialog.setAlertMsg(getResources().getString(R.string.server_error));
                    modelAlertDialog.setPositiveEnabled(true);
                    modelAlertDialog.setNegativeEnabled(false);
                    modelAlertDialog.setNeutralEnabled(false);
                    modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alert = new CustomAlertDialog(HomePageActivity.this, modelAlertDialog);
                    alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.setCancelable(true);
                    alert.setCanceledOnTouchOutside(true);
                    alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alert.dismiss();
                            startActivity(new Intent(HomePageActivity.this,LoginActivity.class));
                            finish();
                        }
                    });
                    // isFinishing guards show() so no dialog window is added for an activity that
                    // is already ending.
                    if (!isFinishing()) {
						 alert.show();
					}
					ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<ModelUserDetails> call, Throwable t) {
                // A network failure gives the same server-error alert and the same route back to
                // LoginActivity as an exception in onResponse.
                try {
                    progressDialog.dismiss();
                    ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                    modelAlertDialog.setSuccess(false);
                    modelAlertDialog.setInfo(false);
                    modelAlertDialog.setAlertTitle("");
                    modelAlertDialog.setAlertMsg(getResources().getString(R.string.server_error));
                    modelAlertDialog.setPositiveEnabled(true);
                    modelAlertDialog.setNegativeEnabled(false);
                    modelAlertDialog.setNeutralEnabled(false);
                    modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alert = new CustomAlertDialog(HomePageActivity.this, modelAlertDialog);
                    alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.setCancelable(true);
                    alert.setCanceledOnTouchOutside(true);
                    alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alert.dismiss();
                            startActivity(new Intent(HomePageActivity.this,LoginActivity.class));
                            finish();
                        }
                    });
                    if (!isFinishing()) {
						 alert.show();
					}
				} catch (Exception e) {

                    ErrorLogger.log(e);
                }
            }
        });
    }
    /**
     * Called from onCreate and again from onConfigurationChanged, so every step here, including
     * setContentView, the fragment replace, the network requests and the bookmark sync, repeats on
     * each handled configuration change.
     */
    private void initViews() {
        try {
			 // When checks are on, a bad signature, an emulator, a non-zero tamper code or an
			 // unverified app each lead to finish().
			 if (AppConfig.securityChecksEnabled) {
                try {
                    IntegrityChecker checker = new IntegrityChecker();
                    boolean checkSignature = checker.isSignatureValid(this);
                    boolean checkEmulator = checker.isEmulator(this);
                    int checkTamper = checker.getTamperCode(this);

                    if (!checkSignature) {
                        finish();
                    }
                    if (checkEmulator) {
                        finish();
                    }
                    if (checkTamper != 0) {
                        finish();
                    }
                    // finish the app if the license could not be verified
                    if (!AppConfig.isAppVerified) {
                        finish();
                    }


                } catch (PackageManager.NameNotFoundException e) {
					 ErrorLogger.log(e);
                }
            }

            setContentView(R.layout.activity_home_page);
            ButterKnife.bind(this);
            // To prevent screen capture.
            if (AppConfig.isScreenCaptureBlocked) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
            //Toolbar

            toolbar.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, UserSession.themeConfig.getColorPrimary_id()));
            menuIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, UserSession.themeConfig.getMenu_icon_id()));
            // setSupportActionBar makes this toolbar the action bar, so onCreateOptionsMenu
            // inflates into it and setNotificationBadge can find the notification item in
            // toolbar.getMenu(). Colors, menu icon and logo all come from resource ids held by
            // UserSession.themeConfig.
            setSupportActionBar(toolbar);
            // Asks for onCreateOptionsMenu to run again, which matters when initViews reruns after
            // a configuration change.
            supportInvalidateOptionsMenu();

            orgLogo.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, UserSession.themeConfig.getLogo_id()));

            setupSearchToolbar();
            //Navigation menu
            setupNavigationMenu();

            // With no login response the screen hands over to LoginActivity and calls finish();
            // the API objects and the first fragment are then not created, while the listener
            // wiring after this if still runs.
            if (UserSession.loginResponse == null) {
                UserSession.loginResponse = null;
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else {
                try {
                    authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
                } catch (Exception e) {
					 ErrorLogger.log(e);
                }
                // All three clients are created again from RetrofitClient each time initViews
                // runs.
                apiMain = RetrofitClient.getClient().create(APIInterface.class);
                apiUser = RetrofitClient.getUserClient().create(APIInterface.class);
                apiNotification = RetrofitClient.notificationClient().create(APIInterface.class);

                // The show-tab setting is requested before the first fragment is placed; drawer id
                // 102 uses whatever answer has arrived at tap time.
                fetchShowTabCourses();
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container,
                        DashboardDesign.version == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                transaction.addToBackStack(DashboardDesign.version == 2 ? "DASHBOARD_2" : "HOME");
                transaction.commit();

                mListMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                        // Row position maps directly into menuItems, so the adapter must show the
                        // items in list order.
                        openMenuItem(menuItems.get(pos));
                    }
                });
                // Looked up only when logged in; fetchUserDetails fills them with the picture and
                // the user name.
                profileImage = findViewById(R.id.profilePic);
                userNameText = findViewById(R.id.textName);

                // Offline, no user details are loaded.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    fetchUserDetails();
                }
            }
            // The end drawer holds the notification panel and is locked closed, which stops swipe
            // gestures but not openDrawer; the toolbar's notification item opens it and the
            // panel's close button closes it.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
            navigation_home.setOnClickListener(this);
            navigation_profile.setOnClickListener(this);
            navigation_survey.setOnClickListener(this);
            navigation_discussion.setOnClickListener(this);
            navigation_poll.setOnClickListener(this);
            mNotificationCloseDialog.setOnClickListener(this);
            navigation_history.setOnClickListener(this);
            navigation_mycourses.setOnClickListener(this);
            navigation_explore.setOnClickListener(this);
            mListNotifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    // Offline, a tap on a notification does nothing; online it marks the item read
                    // and then opens it.
                    if (NetworkUtils.isNetworkAvailable(HomePageActivity.this)) {
                        markNotificationRead(notifications.get(pos));
                    }
                }
            });
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                }
            });
            // sync bookmark offline data
            bookmarkStore = new BookmarkStore(this);
            if (NetworkUtils.isNetworkAvailable(this)) {
                // One sync request is sent per module id that has stored bookmarks.
                final List<Integer> moduleIds = bookmarkStore.getModuleIds(UserSession.userId, UserSession.orgCode);
                for (int id : moduleIds) {
                    List<ModelBookmarkingData> bookmarksForModule = bookmarkStore.getBookmarks(UserSession.userId, UserSession.orgCode, id);
                    syncBookmarks(bookmarksForModule);
                }
            }

        } catch (Exception e) {
			 ErrorLogger.log(e);
        }
    }
    /**
     * Fragment tabs replace the container and push a named back stack entry; the other tabs start
     * activities. My courses here always opens AllCoursesActivity without a status, unlike drawer
     * id 102, and the survey tab applies the same "ilta" permission check as drawer id 119. A tap
     * on a registered view with no case here, such as the discussion tab, does nothing.
     */
    @Override
    public void onClick(View view) {

        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intent intent;
        switch (view.getId()) {
            case R.id.closeDialog:
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                }
                break;
           
            case R.id.navigation_home:
                    transaction.replace(R.id.container,
                            DashboardDesign.version == 2 ? new FragmentDashboardDesign2() : new FragmentHomePage());
                    transaction.addToBackStack(DashboardDesign.version == 2 ? "DASHBOARD_2" : "HOME");
                    transaction.commit();
                break;
            case R.id.navigation_history:
                    intent = new Intent(this, AllCoursesActivity.class);
                    intent.putExtra("status", "completed");
                    intent.putExtra("PageTitle", "Completed");
                    startActivity(intent);
                break;
            case R.id.navigation_mycourses:
                    intent = new Intent(this, AllCoursesActivity.class);

                    intent.putExtra("PageTitle", "My courses");
                    startActivity(intent);
                break;
            case R.id.navigation_poll:
                    transaction.replace(R.id.container, new FragmentPollList());
                    transaction.addToBackStack("OPINION_POLL_LIST");
                    transaction.commit();
                break;
            case R.id.navigation_progress:
                    transaction.replace(R.id.container, new FragmentUserProgress());
                    transaction.addToBackStack("USER_PROGRESS");
                    transaction.commit();
                break;
            case R.id.navigation_profile:
                    intent = new Intent(this, ActivityMyProfile.class);
                    startActivity(intent);
                break;
           
            case R.id.navigation_explore:
                    intent = new Intent(this, ActivityCategorization.class);
                    startActivity(intent);

                break;
            case R.id.navigation_survey:
                    boolean access = false;
                    for (ModelMobilePermissions item : permissions) {
                        if (item.getCode().equalsIgnoreCase("ilta")) {
                            access = item.getAccess();
                        }
                    }
                    if (access) {
                        Intent intentNavSurvey = new Intent(this, ILTCourseList.class);
                        startActivity(intentNavSurvey);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.attendance_feature), Toast.LENGTH_SHORT).show();
                    }


                break;

        }

    }

    /**
     * <h1>logOutUser</h1> This method is used to logout the User
     */
    private void logOutUser() {
        // Reached from showLogoutDialog only when online and with the progress dialog showing.
        // Every server answer is handled alike: the dialog closes, the token is cleared,
        // LoginActivity starts and this activity finishes. finish() does not end the method, so
        // the preference clearing below still runs.
        apiMain.logOut(authHeader).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                try {
                    progressDialog.dismiss();
                    UserSession.loginResponse = null;
                    if (response.code() == 200) {
                        Intent intent = new Intent(HomePageActivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK removes every activity of the task
                        // before LoginActivity starts, so back cannot return to the home screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(HomePageActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    // Clearing "False" removes isMsgFromCeo, so the dashboard message is fetched
                    // again at the next resume of a new session; clearing "valueTab" drops the
                    // stored show-tab value.
                    prefs = getSharedPreferences("False", Context.MODE_PRIVATE);
                    SharedPreferences.Editor cleanEdit = prefs.edit();
                    cleanEdit.clear();
                     cleanEdit.commit();


                    prefs = getSharedPreferences("valueTab", Context.MODE_PRIVATE);
                    cleanEdit = prefs.edit();
                    cleanEdit.clear();
                    cleanEdit.commit();
                } catch (Exception e) {
					 ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Unlike onResponse, this path leaves UserSession.loginResponse and both preference files
                // as they are.
                Intent intent = new Intent(HomePageActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * <p >
     * <h1>showLogoutDialog</h1> This method is used to show a dialog when user
     * clicks on log off button</p>
     */
    private void showLogoutDialog() {
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(true);
        modelAlertDialog.setInfo(true);
        modelAlertDialog.setAlertTitle(getResources().getString(R.string.logout_title));
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.logout_msg));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(true);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.yes));
        modelAlertDialog.setTextNegativeBtn(getResources().getString(R.string.no));
        final CustomAlertDialog alert = new CustomAlertDialog(HomePageActivity.this, modelAlertDialog);
        alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        // Yes clears the session through SessionCleaner first, then logs out on the server when
        // online or, offline, clears the token and goes straight to LoginActivity with the task
        // cleared. No only dismisses the dialog.
        alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alert.dismiss();
                 SessionCleaner cleaner = new SessionCleaner(HomePageActivity.this);
                cleaner.clear();
                if (NetworkUtils.isNetworkAvailable(HomePageActivity.this)) {
                    // This reuses the dialog of fetchUserDetails (or onCreate's); logOutUser
                    // dismisses it in onResponse.
                    progressDialog.show();
                    logOutUser();
                } else {
                    UserSession.loginResponse = null;
                    Intent intent = new Intent(HomePageActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
        alert.setNegativeListener(new CustomAlertDialog.NegativeClickListener() {
            @Override
            public void onNegativeClick() {
                alert.dismiss();
            }
        });
        if (!isFinishing()) {
            alert.show();
        }

    }
    /**
     * <p >
     * <h1>restartActivity</h1>This method is used to restart the activity.</p>
     */
    private void restartActivity() {
        // Reuses the intent that started this activity, so its extras carry over. The new instance
        // runs onCreate, which records the current locale and orientation, so its own onResume
        // finds them equal and does not restart again.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
    /**
     * <p >
     * <h1>setupNavigationMenu</h1> This method is used to set up the Navigation
     * Menu</p>
     */
    private void setupNavigationMenu() {
        // The order here is the drawer order. Every org gets 101, 102, 118, 110, 108, 103, 104,
        // 109, 111, 112, 113, 119 and 114; one org code drops 105, 106, 107 and 115 and relabels
        // 118, and 117 appears only for a different org code.
        menuItems = new ArrayList<>();
        menuItems.add(new ModelMenu(101, getResources().getString(R.string.Home_menu)));
        menuItems.add(new ModelMenu(102, getResources().getString(R.string.My_Courses_menu)));
        if (UserSession.orgCode.equalsIgnoreCase("sbig")) {
            menuItems.add(new ModelMenu(118, getString(R.string.course_library_menu)));
        } else {
            menuItems.add(new ModelMenu(118, getResources().getString(R.string.Browse_Catalogue_menu)));
        }
        menuItems.add(new ModelMenu(110, getResources().getString(R.string.My_Progress_menu)));
        menuItems.add(new ModelMenu(108, getResources().getString(R.string.Not_Started_menu)));
        menuItems.add(new ModelMenu(103, getResources().getString(R.string.Continue_learning_menu)));
        menuItems.add(new ModelMenu(104, getResources().getString(R.string.My_Learning_history_menu)));
        if (!UserSession.orgCode.equalsIgnoreCase("sbig")) {
            menuItems.add(new ModelMenu(105, getResources().getString(R.string.Gamification_menu)));
        }
        if (!UserSession.orgCode.equalsIgnoreCase("sbig")) {
            menuItems.add(new ModelMenu(106, getResources().getString(R.string.Opinion_Poll_menu)));
        }
        if (!UserSession.orgCode.equalsIgnoreCase("sbig")){
            menuItems.add(new ModelMenu(107, getResources().getString(R.string.Survey_menu)));
        }

        menuItems.add(new ModelMenu(109, getResources().getString(R.string.My_Team_menu)));

        menuItems.add(new ModelMenu(111, getResources().getString(R.string.My_Calender_menu)));
        menuItems.add(new ModelMenu(112, getResources().getString(R.string.TO_DO_menu)));
        menuItems.add(new ModelMenu(113, getResources().getString(R.string.Leader_Board_menu)));
        menuItems.add(new ModelMenu(119, getResources().getString(R.string.attendance)));

        if (!UserSession.orgCode.equalsIgnoreCase("sbig")) {
            menuItems.add(new ModelMenu(115, getResources().getString(R.string.Social_menu)));
        }
        if (UserSession.orgCode.equalsIgnoreCase("asianpaints")) {
            menuItems.add(new ModelMenu(117, getResources().getString(R.string.profab_menu)));
        }
        // Settings is added last, so it is always the final row.
        menuItems.add(new ModelMenu(114, getResources().getString(R.string.Settings_menu)));
        menuAdapter = new MenuListAdapter(HomePageActivity.this, menuItems);
        mListMenuItem.setAdapter(menuAdapter);
    }

    /**
     * Runs a 300 ms circular reveal on the view with the given id, centered vertically at x equal
     * to the adjusted width, with that width as the full radius. The view must be laid out:
     * getWidth returns 0 before layout, which gives a zero radius. Callers only use it on API 21
     * and above, where createCircularReveal exists.
     */
    public void revealToolbar(int id, int position, boolean startRevealed, boolean showSearchAction) {
        final View view = findViewById(id);
        if (showSearchAction) {
            view.setVisibility(View.VISIBLE);
        }
        int width = view.getWidth();
        // position moves the center left by position button widths minus half a button, and
        // startRevealed moves it left by the overflow width. Example: a 1080 px view, position 1,
        // a 144 px button and a 108 px overflow give 1080 - (144 - 72) - 108 = 900, so the circle
        // centers at x 900 and grows from 0 to 900 or shrinks from 900 to 0.
        if (position > 0) {
            width -= position * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) - getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2;
        }
        if (startRevealed) {
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
        }
        int cx = width;
        int cy = view.getHeight() / 2;
        Animator anim;
        // When showing, the view was made visible before the animation; when hiding, it stays
        // visible until the end listener sets it INVISIBLE, so the shrinking circle can be seen.
        if (showSearchAction) {
            anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, width);
        } else {
            anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, width, 0);
        }
        anim.setDuration(300);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!showSearchAction) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });

        anim.start();
    }

    /**
     * <p >
     * <h1>setNotificationBadge</h1> This method is used to set the notification
     * badge on the menu icon</p>
     */
    public void setNotificationBadge(String count) {
        try {
            MenuItem item = toolbar.getMenu().findItem(R.id.notification);
            LayerDrawable icon = (LayerDrawable) item.getIcon();
            Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
            NotificationBadgeDrawable badge = null;
            if (reuse != null && reuse instanceof NotificationBadgeDrawable) {
                badge = (NotificationBadgeDrawable) reuse;
            } else {
                badge = new NotificationBadgeDrawable(this);
            }
            badge.setCount(count);
            icon.mutate();
            icon.setDrawableByLayerId(R.id.ic_group_count, badge);
        } catch (Exception e) {
			 ErrorLogger.log(e);
        }

    }
    /**
     * <p >
     * <h1>setupSearch</h1> This method is used to setup the Search </p>
     */
    public void setupSearch() {
        // Reads searchMenu, so it is only called from setupSearchToolbar after the search menu is
        // inflated.
        final SearchView searchView = (SearchView) searchMenu.findItem(R.id.action_filter_search)
                .getActionView();

        searchView.setSubmitButtonEnabled(false);
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close);

        final EditText searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setHint(getResources().getString(R.string.search));
        searchText.setHintTextColor(Color.DKGRAY);
        searchText.setTextColor(getResources().getColor(R.color.colorPrimary));

        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        try {
            // Reflection writes TextView's private mCursorDrawableRes field to swap the cursor
            // drawable; if the field is missing or access is refused the exception is printed and
            // the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor); //This sets a custom cursor drawable on the search field
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submitting hides the search toolbar at once with GONE, without the reveal animation,
            // and empties the field before starting the results screen; returning true tells
            // SearchView the submit was handled.
            @Override
            @SuppressLint("RestrictedApi")
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                searchtollbar.setVisibility(View.GONE);
                searchText.setText("");
                searchForQuery(query);
                return true;
            }

            // Typing triggers nothing; returning true consumes each change, so there is no live
            // filtering.
            @Override
            public boolean onQueryTextChange(String newText) {

                return true;
            }

            //            This helps in navigating to AllCoursesActivity with all the courses pertaining to the search query
            public void searchForQuery(String query) {
                Intent intent = new Intent(HomePageActivity.this, AllCoursesActivity.class);
                intent.putExtra("search", query);
                intent.putExtra("PageTitle", getResources().getString(R.string.results_for) + " \"" + query + "\"");
                startActivity(intent);
            }

        });

    }
    /**
     * <p >
     * <h1>setupSearchToolbar</h1> This method is used to set up the search
     * toolbar and its menu</p>
     */
    public void setupSearchToolbar() {
        // Does nothing when the search toolbar view is null, leaving searchMenu and searchMenuItem
        // unset. Both the navigation click and collapsing the search item hide the bar: an
        // animated reveal on API 21 and above, or GONE below.
        if (searchtollbar != null) {
            searchtollbar.inflateMenu(R.menu.menu_search);
            searchMenu = searchtollbar.getMenu();
            searchtollbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        revealToolbar(R.id.searchtoolbar, 1, true, false);
                    } else {
                        searchtollbar.setVisibility(View.GONE);
                    }
                }
            });
            searchMenuItem = searchMenu.findItem(R.id.action_filter_search);
            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                // Expansion is always allowed; returning false would stop the search view from
                // opening.
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        revealToolbar(R.id.searchtoolbar, 1, true, false);
                    } else {
                        searchtollbar.setVisibility(View.GONE);
                    }
                    return true;
                }
            });
            setupSearch();
        }

    }
    // Re-initialises the views when the configuration changes
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This runs only for configuration changes the activity handles itself. The new
        // configuration goes into the base context's resources first, so initViews reloads the
        // layout and strings with the new locale or orientation resources.
        getBaseContext().getResources().updateConfiguration(newConfig,
                getBaseContext().getResources().getDisplayMetrics());

        initViews();
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not pop the fragment back stack built by
        // the menu and tabs; it only runs the double-press exit.
        try {

            // A second press within 2000 ms clears the token and goes to the home screen.
            if (backPressedOnce) {
                UserSession.loginResponse = null;
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                finish();
                return;
            }
            backPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.clickBackAgain), Toast.LENGTH_SHORT).show();
            // The no-argument Handler binds to the calling thread's looper, here the main one, so
            // the reset runs on the UI thread 2000 ms later: a second press at 1500 ms exits, one
            // at 2500 ms only shows the hint again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } catch (Exception e) {

            ErrorLogger.log(e);
        }
    }
    /**
     * setTheme runs before any content view, which initViews sets. The locale name and orientation
     * stored here are what onResume compares against. prefs, prefsEditor and a plain progress
     * dialog exist before initViews, so callbacks and onResume find them even when offline.
     * fetchMobilePermissions runs once, after initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setTheme(UserSession.themeConfig.getTheme_id());
            // getDisplayName gives a readable name such as "English (United States)", and this
            // text is what onResume compares.
            UserSession.locale = getResources().getConfiguration().locale.getDisplayName();
            UserSession.orientation = getResources().getConfiguration().orientation;
            prefs = getSharedPreferences("False", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

            initViews();
            fetchMobilePermissions();

        } catch (Exception e) {
			 ErrorLogger.log(e);
        }
    }
    /**
     * <h1>onCreateOptionsMenu</h1> This method is responsible for deciding the
     * appropriate layout for the toolbar menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource comes from the theme config; onOptionsItemSelected and
        // setNotificationBadge expect it to contain the search, logoff and notification items.
        getMenuInflater().inflate(UserSession.themeConfig.getMenu_id(), menu);
        return true;
    }
    /**
     * This method is used to perform the operation for each menu in the menu
     * option</p>
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // search reveals the search toolbar and expands its search item, which opens the
        // SearchView; logoff asks for confirmation; notification opens the end drawer, which
        // swiping cannot open since it is locked. Any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.search:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    revealToolbar(R.id.searchtoolbar, 1, true, true);
                } else {
                    searchtollbar.setVisibility(View.VISIBLE);

                }
                searchMenuItem.expandActionView();
                return true;
            case R.id.logoff:
                showLogoutDialog();
                return true;
            case R.id.notification:
                if (!mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.openDrawer(Gravity.END);
                }
                return true;
            default:
                break;
        }

                return super.onOptionsItemSelected(item);
                }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onResume() {

        // onResume also follows onCreate on a fresh start, so the count request is sent both here
        // and from a successful fetchUserDetails.
        super.onResume();

        // Restart the activity when the locale or the orientation has changed
        Configuration configuration = getResources().getConfiguration();
        // The locale is compared by display name ignoring case, the orientation by its integer
        // value; either mismatch restarts, e.g. a change from portrait (1) to landscape (2) while
        // the screen was away.
        if (!configuration.locale.getDisplayName().equalsIgnoreCase(UserSession.locale)) {
            restartActivity();
        } else if (configuration.orientation != UserSession.orientation) {
            restartActivity();
        }

        // A missing isMsgFromCeo counts as true, so after the preference file is cleared the first
        // online resume fetches the dashboard config again.
        if (NetworkUtils.isNetworkAvailable(this) && prefs.getBoolean("isMsgFromCeo", true)) {
            fetchDashboardConfig();
        }
        // The badge count is requested on every resume, online or not; offline the request fails
        // and onFailure only dismisses the progress dialog.
        fetchNotificationCount();
    }
    }
