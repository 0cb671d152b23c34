/*
 * Shows the signed-in user's profile. On create it sets up the toolbar, builds an Authorization
 * header from the session, and, when a network is available, chains two calls: user details first,
 * then settings. Only when both return a body does it draw the name, email, last login and
 * picture, and put FragmentMyProfile on the back stack. Tapping the picture opens
 * ProfilePictureDialog, and closing that dialog runs the whole load again. onActivityResult and
 * the camera permission result both feed back into the dialog while it is open. The back key and
 * the toolbar arrow share one rule: pop a profile sub-screen, or finish the activity.
 */
package com.zennenor.empoweredtls.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.ProfilePictureDialog;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.model.ModelSettings;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.CredentialEncoder;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentMyProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityMyProfile
        extends AppCompatActivity
{
    /**
     * onActivityResult handles a result only when it carries this request code; results with any
     * other code are ignored.
     */
    private static final int PICK_IMAGE_REQUEST = 101;
    Bitmap pickedPicture;
    /**
     * Holds the URI of the last successful pick. It is null when the picture came back from the
     * camera as a bitmap extra.
     */
    public Uri pickedImageUri;
    /**
     * updatedPicture is the picked image that was shown in the open dialog. loadedPicture is the
     * server picture, decoded by populateProfile's second Glide request, and stays null until that
     * request delivers.
     */
    public Bitmap updatedPicture, loadedPicture;
    public APIInterface apiService;
    public ActionBar actionBar;
    ProfilePictureDialog profilePictureDialog;
    CircleImageView userProfileImage;
    AppCompatTextView userName, lastLogin, userEmail, mNoData, mNoInternet;
    AppCompatImageView mCameraIcon;
    RelativeLayout mPictureLayout;
    ProgressBar mProgressBar;
    Toolbar toolbar;
    /**
     * settings and profile are set only by the fetch callbacks, so their getters return null until
     * the matching response arrives with a body.
     */
    private List<ModelSettings> settings;
    /**
     * Has the form "<token type> <access token>", for example "Bearer abc123". It stays null if
     * the session has no login response, and every request here sends this same value.
     */
    private String authHeader;
    private ModelProfile profile;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        ButterKnife.bind(this);

        // FLAG_SECURE stops screenshots and non-secure displays from showing this window's
        // content.
        if (AppConfig.isScreenCaptureBlocked)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // getSupportActionBar returns null when the layout supplies no toolbar. Any failure while
        // setting up the back arrow is logged instead of thrown.
        try
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
        catch(Exception e)
        {
            ErrorLogger.log(e);
        }
        actionBar.setTitle(getResources().getString(R.string.profile));

        // One Retrofit service serves both the details call and the settings call.
        apiService = RetrofitClient.getClient().create(APIInterface.class);
        try
        {
            authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // A new dialog is built on every tap, using the profile as it is at that moment, so it can
        // be null if the first load has not finished.
        userProfileImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                profilePictureDialog = new ProfilePictureDialog(ActivityMyProfile.this, profile);
                profilePictureDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                profilePictureDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                profilePictureDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        // Reloading after the dialog closes lets a picture changed in the dialog
                        // appear once the server returns it.
                        fetchProfileIfConnected();
                    }
                });
                profilePictureDialog.show();
            }
        });

        fetchProfileIfConnected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the toolbar's home arrow is handled here; every other item goes to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                navigateBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Looks up the name of the top back stack entry and maps it to a screen index. Each of the
     * five sub-screen names pops one entry. For example, a top entry of "PROFILE_CHANGE_PASS" maps
     * to 1, and popping it uncovers the profile fragment. "PROFILE", any other name, or an empty
     * stack finishes the activity.
     */
    private void navigateBack()
    {
        // return from a profile sub-screen, or close the activity
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
        {
            int topIndex = getSupportFragmentManager().getBackStackEntryCount() - 1;
            String entryName = getSupportFragmentManager().getBackStackEntryAt(topIndex).getName();
            getSupportFragmentManager().beginTransaction();
            new FragmentMyProfile();

            // -1 is the default, so any name not listed below, as well as "PROFILE", falls through
            // to finish().
            int selectedScreen = -1;

            // entryName must not be null, because a switch on a null String throws a
            // NullPointerException.
            switch (entryName)
            {
                case "PROFILE":
                    selectedScreen = -1;
                    break;
                case "PROFILE_ACCOUNT_INFO":
                    selectedScreen = 0;
                    break;
                case "PROFILE_CHANGE_PASS":
                    selectedScreen = 1;
                    break;
                case "PROFILE_JOB_RESPONSIBILITIES":
                    selectedScreen = 2;
                    break;
                case "PROFILE_JOB_AID":
                    selectedScreen = 3;
                    break;
                case "PROFILE_KEY_RESULT":
                    selectedScreen = 4;
                    break;
            }

            switch (selectedScreen)
            {
                case 0:
                    getSupportFragmentManager().popBackStack();
                    break;
                case 1:
                    getSupportFragmentManager().popBackStack();
                    break;
                case 2:
                    getSupportFragmentManager().popBackStack();
                    break;
                case 3:
                    getSupportFragmentManager().popBackStack();
                    break;
                case 4:
                    getSupportFragmentManager().popBackStack();
                    break;
                default:
                    finish();
            }
        }
        else
        {
            finish();
        }
    }

    /**
     * The system back key follows the same pop-or-finish rule as the toolbar arrow.
     */
    @Override
    public void onBackPressed()
    {
        navigateBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // grantResults is empty when the request is cancelled, which the length check covers. Once
        // permission is granted, the dialog's camera button is clicked again so the user's action
        // carries on, but only if the dialog is still showing.
        switch (requestCode)
        {
            case 102:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    if ((profilePictureDialog != null) && (profilePictureDialog.isShowing()))
                    {
                        profilePictureDialog.mBtnCamera.performClick();
                    }
                }
        }
    }

    /**
     * Works for both sources: a gallery pick returns a URI, and a camera capture returns only a
     * bitmap in the "data" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

         /*checks whether the picker activity completes successfully,
         if it completes successfully, stores a reference to the selected picture.
         A photo from the camera comes back without a URI, as the bitmap in the "data" extra.*/
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null
                && (data.getData() != null || data.getParcelableExtra("data") instanceof Bitmap))
        {
            // This is null for a camera capture, and the ternary below then uses the bitmap extra.
            pickedImageUri = data.getData();
            try
            {
                // This decodes the full picked image. On an IOException the user is told, and the
                // earlier pickedPicture and updatedPicture are kept.
                pickedPicture = pickedImageUri == null ? (Bitmap) data.getParcelableExtra("data")
                        : MediaStore.Images.Media.getBitmap(getContentResolver(), pickedImageUri);

                // If the dialog has already closed, the decoded picture stays in pickedPicture,
                // but it is not shown and updatedPicture is left as it was.
                if ((profilePictureDialog != null) && (profilePictureDialog.isShowing()))
                {
                    profilePictureDialog.mUserProfileImage.setImageBitmap(pickedPicture);
                    updatedPicture = pickedPicture;
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Toast.makeText(this, R.string.loadFailed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Without a network, the spinner is hidden and the no-internet text is shown. Nothing here
     * retries; a retry happens only when the picture dialog is dismissed.
     */
    private void fetchProfileIfConnected()
    {
        if (NetworkUtils.isNetworkAvailable(this))
        {
            fetchUserDetails();
        }
        else
        {
            mProgressBar.setVisibility(View.GONE);
            mNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only after both fetches succeed. It makes two Glide requests to the same picture
     * endpoint, each with the Authorization header attached through LazyHeaders. One loads into
     * the round image view; the other decodes a Bitmap into loadedPicture. Any exception in this
     * method is logged, and the spinner has already been hidden by then.
     */
    private void populateProfile()
    {

        try
        {
            mProgressBar.setVisibility(View.GONE);

            // The default profile image is used both while loading and when the request fails, for
            // example when the user has no picture.
            RequestOptions reqOptions = new RequestOptions()
                    .placeholder(R.mipmap.profile_white)
                    .error(R.mipmap.profile_white);

            RequestManager reqManager = Glide.with(this);

            reqManager.applyDefaultRequestOptions(reqOptions);

            // The URL is the Retrofit base URL with "/api/v1/user/GetMyProfilePicture" appended.
            // The header is built separately because Glide does not go through the Retrofit
            // client.
            String glideURL = RetrofitClient.baseUrl + "/api/v1/user/GetMyProfilePicture";
            LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
            headerBuilder.addHeader("Authorization", authHeader);
            LazyHeaders header = headerBuilder.build();

            reqManager.load(new GlideUrl(glideURL, header))
                    .into(userProfileImage);

            RequestBuilder<Bitmap> bmpReqBuilder = Glide.with(this).asBitmap();

            glideURL = RetrofitClient.baseUrl + "/api/v1/user/GetMyProfilePicture";
            headerBuilder = new LazyHeaders.Builder();
            headerBuilder.addHeader("Authorization", authHeader);
            header = headerBuilder.build();

            bmpReqBuilder.load(new GlideUrl(glideURL, header));
            // The SimpleTarget receives the decoded bitmap asynchronously, so loadedPicture is set
            // some time after this method returns.
            bmpReqBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    loadedPicture = resource;
                }

            });

            // This inner try means a failure in the text fields still lets the fragment below be
            // added.
            try
            {
                userName.setText(profile.getUserName());
                userEmail.setText(profile.getEmailId());
                // Inserts the session's last-login time into the last_login format string.
                String lastLoggedIn = String.format(getResources().getString(R.string.last_login), UserSession.loginResponse.getLastLoggedInTime());
                lastLogin.setText(lastLoggedIn);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            // The base fragment goes on the stack as "PROFILE", so navigateBack finishes the
            // activity when it is on top. A reload after the dialog closes first pops the earlier
            // "PROFILE" entry and what lies above it, so it takes that entry's place.
            getSupportFragmentManager().popBackStack("PROFILE", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Each load swaps in a fresh FragmentMyProfile in the profileFragment container, with
            // the slide animations.
            FragmentMyProfile profileFragment = new FragmentMyProfile();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit);
            transaction.replace(R.id.profileFragment, profileFragment);
            transaction.addToBackStack("PROFILE");
            transaction.commit();
        }
        catch(Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    /**
     * Returns the profile from the last details response that had a body, or null before one
     * arrives.
     */
    public ModelProfile getProfile()
    {
        return profile;
    }

    /**
     * The call is asynchronous. Retrofit leaves the body null for a non-2xx status, and that case
     * is treated like a network failure: the spinner is hidden and the no-data text is shown.
     */
    public void fetchUserDetails()
    {
        apiService.getUserDetails(authHeader).enqueue(new Callback<ModelProfile>()
        {
            @Override
            public void onResponse(Call<ModelProfile> call, Response<ModelProfile> response)
            {
                try
                {
                    if (response.body() != null)
                    {
                        // The profile is stored before settings are requested, so getProfile works
                        // even if the settings call then fails.
                        profile = response.body();
                        fetchUserSettings();
                    }
                    else
                    {
                        mProgressBar.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                catch(Exception e)
                {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<ModelProfile> call, Throwable t)
            {
                mProgressBar.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    public void fetchUserSettings()
    {
        // The settings request is made only after details succeed, and uses the same header with
        // the fixed arguments 1 and 50.
        apiService.getUserSetting(authHeader, 1, 50).enqueue(new Callback<List<ModelSettings>>()
        {
            @Override
            public void onResponse(Call<List<ModelSettings>> call, Response<List<ModelSettings>> response)
            {
                try
                {
                    if (response.body() != null)
                    {
                        settings = response.body();
                        // This is the only place populateProfile is called, so the profile appears
                        // only when both responses have bodies.
                        populateProfile();
                    }
                    else
                    {
                        mProgressBar.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                catch(Exception e)
                {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<List<ModelSettings>> call, Throwable t)
            {
                try
                {
                    mProgressBar.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                }
                catch(Exception e)
                {
                    ErrorLogger.log(e);
                }
            }
        });

    }

    /**
     * Returns the settings list from the last settings response that had a body, or null before
     * one arrives.
     */
    public List<ModelSettings> getSettings()
    {
        return settings;
    }
}
