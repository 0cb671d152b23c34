/*
 * Runs the login screen. It checks the entered user ID, password and organisation code, then signs
 * in against the server, or, with no network, against accounts saved in the local profile store.
 * The online path is a chain of asynchronous Retrofit calls, each started from the previous call's
 * callback: on-premise flag, login token, organisation details, then a token check with mobile
 * permissions alongside, and finally the terms-and-password flag that picks the next screen.
 * Static UserSession fields share the login response, organisation code, user ID and encryption
 * key along the chain. One ProgressDialog field is shown on the Login tap and dismissed wherever
 * the chain ends. onResume keeps permissionGranted in step with the phone-state permission, which
 * online login needs before it starts, and five quick taps on the version label open an admin
 * password dialog.
 */
package com.zennenor.empoweredtls.view;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.local.login.EmployeeLoginStore;
import lib.app.core.security.IntegrityChecker;
import app.core.local.offline.store.UserProfileStore;
import app.core.local.offline.model.UserProfileData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.dialog.LoadingDialog;
import com.zennenor.empoweredtls.dialog.UpdateDialog;
import com.zennenor.empoweredtls.model.EmployeeLogin;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelIsTermsAndPassword;
import com.zennenor.empoweredtls.model.ModelLoginResponse;
import com.zennenor.empoweredtls.model.ModelMobilePermissions;
import com.zennenor.empoweredtls.model.ModelOnPremiseFlag;
import com.zennenor.empoweredtls.model.ModelOrganizationDetails;
import com.zennenor.empoweredtls.model.ModelVersionHistory;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ApiResponseHandler;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.CredentialEncoder;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.security.MessageDigest;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit on Android delivers enqueue callbacks on the main thread, which is why every callback
 * below can touch views, dialogs and fields of this activity directly.
 */
public class LoginActivity extends AppCompatActivity {

    // Bind Xml Files
    @BindView(R.id.mUserID) AppCompatEditText mUserID;
    @BindView(R.id.mPassword) TextInputEditText mPassword;
    @BindView(R.id.viewOrgID) View viewOrgID;
    /**
     * Never visible to the user: onCreate fills it with a fixed code and hides its layout. Its
     * text is still read as the organisation code for validation, online login, the offline lookup
     * and the saved offline profile.
     */
    @BindView(R.id.mOrgID) AppCompatEditText mOrgID;
    @BindView(R.id.inputOrgLayout) LinearLayout inputOrgLayout;
    /**
     * Read only in the 200 branch of performLogin; when ticked, the user's details are written to
     * employeeLoginDao.
     */
    @BindView(R.id.mRememberMe) AppCompatCheckBox mRememberMe;
    @BindView(R.id.mBtnLogin) AppCompatButton mBtnLogin;
    /**
     * Shown only when the selected environment is a test or development one; production hides it.
     */
    @BindView(R.id.mVersionCode) AppCompatTextView mVersionCode;
    /**
     * Always visible after onCreate, and also the touch target of the five-tap admin gesture.
     */
    @BindView(R.id.mVersionName) AppCompatTextView mVersionName;
    @BindView(R.id.logo_empowered) AppCompatImageView logo_empowered;
    /**
     * Its eye toggle is switched on and off by the TextWatcher on mPassword according to whether
     * any text is present.
     */
    @BindView(R.id.passwordLayout) TextInputLayout passwordLayout;

    // Vars
    private APIInterface loginApi, userApi;
    /**
     * Filled by loadMobilePermissions when that call returns 200; until then, and after any other
     * status, it keeps its previous value, which starts as null.
     */
    private List<ModelMobilePermissions> mobilePermissions;
    /**
     * Holds the remembered login written on a 200 response when Remember Me is ticked.
     */
    private EmployeeLoginStore employeeLoginDao;
    /**
     * Gate for online login. onResume, requestPhoneStatePermission and onRequestPermissionsResult
     * set it from the READ_PHONE_STATE grant. While it is false, a tap on Login asks for the
     * permission instead of signing in.
     */
    private boolean permissionGranted = false;
    /**
     * Read from the launching intent in onCreate when that extra is present. It is compared with
     * the installed version code to decide on the update dialog.
     */
    private ModelVersionHistory versionHistory = null;
    /**
     * Stays empty until the Firebase task started in fetchFcmToken succeeds. performLogin sends
     * whatever value it holds at the moment of the call.
     */
    private String fcmToken = "";
    /**
     * Shared by the whole online chain. Each Login tap creates a new one, and whichever callback
     * ends the chain dismisses it, whether by success, error dialog or toast.
     */
    ProgressDialog progressDialog;
    /**
     * The private preference file read by loadSelectedUrl; it must be assigned before that call.
     */
    SharedPreferences preferences;
    /**
     * Local store of profiles saved after a complete online login; the offline branch of the Login
     * button checks credentials against it.
     */
    UserProfileStore offlineAccountDao;

    /**
     * Number of taps on the version label inside the current three-second window. Reaching exactly
     * 5 opens the admin dialog.
     */
    private int tapCount = 0;
    /**
     * Time of the first tap in the current window, not of the latest tap, so all five taps must
     * fall within 3000 ms of the first one. A value of 0 means no window has started yet.
     */
    private long lastTapTime = 0;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                 OnCreate Method                                                        //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Every @BindView field stays null until this call, so no view may be touched above it.
        ButterKnife.bind(this);

        // Four checks from IntegrityChecker and AppConfig follow. Each failing check calls
        // finish() on its own, so any single failure is enough to close the screen.
        if(AppConfig.securityChecksEnabled) {
            // Security Checks
            try {
                IntegrityChecker checker = new IntegrityChecker();
                boolean signatureValid = checker.isSignatureValid(this);
                // Any non-zero result from checkInstaller counts as a failed installer check.
                boolean notInstalledFromStore = checker.checkInstaller(this) != 0;
                // Likewise, any non-zero debugger value fails the check.
                int debugFlags = checker.checkDebugger(this);

                if (!signatureValid) {
                    finish();
                }
                if (notInstalledFromStore) {
                    finish();
                }
                if (debugFlags != 0) {
                    finish();
                }
                if (!AppConfig.isAppVerified) {
                    finish();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If a package lookup throws, the checks after it in the try are skipped. The
                // exception is only logged and setup continues.
                ErrorLogger.log(e);
            }
        }
        // Initialize preference manager
        preferences = getSharedPreferences("myPreference", MODE_PRIVATE);
        // Must run after preferences is assigned, because it reads the stored environment index
        // and screen-capture flag. It also runs before the FLAG_SECURE test below, so the stored
        // flag decides that test, not the default.
        loadSelectedUrl();

        // Offline Account Table
        offlineAccountDao = new UserProfileStore(this);

        // Screenshot disable
        if(AppConfig.isScreenCaptureBlocked == true) {
            // FLAG_SECURE keeps this window out of screenshots and screen recordings.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Keep Hide Org Layout
        mOrgID.setText("chaipoint");
        // The organisation field is filled with a fixed code and hidden along with its divider.
        // Users type only user ID and password, while validation and login still read mOrgID.
        inputOrgLayout.setVisibility(View.GONE);
        viewOrgID.setVisibility(View.GONE);
        logo_empowered.setImageResource(R.mipmap.application_logo_chaipoint);
        mBtnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.chaipoint_login_background));

        // API Intialization
        loginApi = RetrofitClient.getLoginClient().create(APIInterface.class);
        // Two clients. loginApi serves the on-premise flag, login token and organisation details;
        // userApi serves the token check, mobile permissions and the terms-and-password flag.
        userApi = RetrofitClient.getUserClient().create(APIInterface.class);

        // DAO Initialization
        employeeLoginDao = new EmployeeLoginStore(this);

        // FCM Setup
        fetchFcmToken();

        // Onclicking Login button
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taking EditText's values
                String userID = mUserID.getText().toString();
                String password = mPassword.getText().toString();
                String orgID = mOrgID.getText().toString();

                // Every check below runs even after one fails, so a single tap marks each empty
                // field with its own error. The hidden organisation field has no marker and only
                // clears this flag.
                boolean isAllParamsIn = true;

                // if User ID is empty
                if(userID.length() == 0) {
                    isAllParamsIn = false;
                    mUserID.setError(getResources().getString(R.string.enter_userID));
                    // An empty user ID also gets a toast besides the field error.
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.enter_userID), Toast.LENGTH_SHORT).show();
                }

                // if password is Empty
                if(password.length() == 0) {
                    isAllParamsIn = false;
                    mPassword.setError(getResources().getString(R.string.enter_password));
                }

                // if Org Code is empty
                if(orgID.length() == 0) {
                    isAllParamsIn = false;
                }

                // Complete input takes one of two routes: online login when NetworkUtils reports a
                // network, otherwise the offline account check.
                if(isAllParamsIn) {
                    // if internet available
                    if(NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                        // Call Login API
                        // If permission is granted
                        if(permissionGranted) {
                            // Show the authenticating progress dialog
                            progressDialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);
                            // Neither the back key nor an outside touch can close it, so it stays
                            // up until a callback in the login chain dismisses it.
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(getResources().getString(R.string.authenticating));
                            progressDialog.show();

                             // Starts the asynchronous chain. The raw password is passed here and
                             // encoded only once the on-premise flag is known.
                             checkOnPremiseAndLogin(userID, password, orgID);
                        }
                        // If permission is not granted ask for permission
                        else {
                            final ModelAlertDialog alertDialog;
                            alertDialog = new ModelAlertDialog();
                            alertDialog.setSuccess(true);
                            alertDialog.setInfo(true);
                            alertDialog.setAlertTitle(getResources().getString(R.string.request));
                            alertDialog.setAlertMsg(getResources().getString(R.string.permissionRequest));
                            alertDialog.setPositiveEnabled(true);
                            alertDialog.setNegativeEnabled(false);
                            alertDialog.setNeutralEnabled(false);
                            alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                            alertDialog.setTextNegativeBtn(getResources().getString(R.string.cancel));

                            final CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginActivity.this, alertDialog);
                            customAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            customAlertDialog.setCancelable(true);
                            customAlertDialog.setCanceledOnTouchOutside(true);
                            customAlertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    customAlertDialog.dismiss();
                                }
                            });
                            // The permission request is tied to dismissal rather than to the OK
                            // button. Closing the dialog any way, by OK, back or an outside touch,
                            // asks for READ_PHONE_STATE. Login is not retried afterwards, so the
                            // user must tap Login again once the permission is granted.
                            customAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Request code 1001 must match the case in
                                    // onRequestPermissionsResult for the answer to update
                                    // permissionGranted.
                                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1001);
                                }
                            });
                            customAlertDialog.show();
                        }
                    }
                    // offline login
                    else {
                        // Offline login needs both a stored account for this user and organisation
                        // and a matching password. The profile is stored only after a complete
                        // online login that reached the home path, so a user who never finished
                        // one cannot sign in offline.
                        if(offlineAccountDao.hasAccount(userID, orgID) && offlineAccountDao.isPasswordValid(userID, orgID, password)) {
                            // Sets the session identity that online login would otherwise set. No
                            // loginResponse or token exists on this path.
                            UserSession.orgCode = orgID;
                            UserSession.userId = userID;

                            Intent intent;

                            // One specific organisation code, compared case-insensitively, goes to
                            // its own splash screen. Every other code opens the offline activity.
                            if(UserSession.orgCode.equalsIgnoreCase("nlgic")) {
                                intent = new Intent(LoginActivity.this, NlicSplashScreenActivity.class);
                            }else {
                                 intent = new Intent(LoginActivity.this, ActivityOffline.class);
                                 // NEW_TASK together with CLEAR_TASK drops every activity already
                                 // in the task, so Back from the offline screen does not return
                                 // here.
                                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                             }

                            startActivity(intent);
                            finish();
                        }else {
                            // One message covers both a missing offline account and a wrong
                            // password, so the user is not told which one failed.
                            final ModelAlertDialog alertDialog;
                            alertDialog = new ModelAlertDialog();
                            alertDialog.setSuccess(false);
                            alertDialog.setInfo(false);
                            alertDialog.setAlertTitle(getResources().getString(R.string.noAccountTitle));
                            alertDialog.setAlertMsg(getResources().getString(R.string.noOfflineAccount));
                            alertDialog.setPositiveEnabled(true);
                            alertDialog.setNegativeEnabled(false);
                            alertDialog.setNeutralEnabled(false);
                            alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                            final CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginActivity.this, alertDialog);
                            customAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            customAlertDialog.setCancelable(true);
                            customAlertDialog.setCanceledOnTouchOutside(true);
                            customAlertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    customAlertDialog.dismiss();
                                }
                            });
                            customAlertDialog.show();
                        }
                    }
                }
                // if anyone of the params are empty show error dialog
                else {
                    // Reached when any of the three fields is empty; the field error markers set
                    // above stay in place behind this dialog.
                    final ModelAlertDialog alertDialog;
                    alertDialog = new ModelAlertDialog();
                    alertDialog.setSuccess(false);
                    alertDialog.setInfo(false);
                    alertDialog.setAlertTitle(getResources().getString(R.string.errorTitle));
                    alertDialog.setAlertMsg(getResources().getString(R.string.checkFields));
                    alertDialog.setPositiveEnabled(true);
                    alertDialog.setNegativeEnabled(false);
                    alertDialog.setNeutralEnabled(false);
                    alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                    final CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginActivity.this, alertDialog);
                    customAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    customAlertDialog.setCancelable(true);
                    customAlertDialog.setCanceledOnTouchOutside(true);
                    customAlertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            customAlertDialog.dismiss();
                        }
                    });
                    customAlertDialog.show();
                }
            }
        });

        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When text entered in password edit text layout eye icon will display for show password
                if (charSequence.length() > 0) {
                    // The eye toggle is enabled only while the field holds text, so an empty
                    // password field never shows it.
                    passwordLayout.setPasswordVisibilityToggleEnabled(true);
                } else {
                    passwordLayout.setPasswordVisibilityToggleEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // fetching version details of application
        String versionName = "1.0.0";
        int versionCode = 1;

        // The defaults above stay in place if the package lookup throws, so the label then shows
        // 1.0.0 and code 1.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        // If a newer version is available show the update dialog
        try {
            // getExtras() returns null when the intent carries no extras. The resulting
            // NullPointerException is caught below, so no dialog appears. A version code that is
            // not a number fails parseInt and is caught the same way.
            if(getIntent().getExtras().containsKey("ModelVersionHistory")) {
                versionHistory = getIntent().getParcelableExtra("ModelVersionHistory");
                // Example: installed code 12 and server code "13" give 12 < 13, so the update
                // dialog shows. An equal or lower server code shows nothing.
                if(versionCode < Integer.parseInt(versionHistory.getVersionCode())) {
                    final Dialog dialog;
                    dialog = new UpdateDialog(LoginActivity.this, versionHistory);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // Not cancelable and sized to match the parent, so neither back nor an outside
                    // touch closes it.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // If Testing or Development build, display version info
        if(RetrofitClient.selectedEnvironment.equalsIgnoreCase("Testing") || RetrofitClient.selectedEnvironment.equalsIgnoreCase("Development")) {
            // Test and development builds show both values. selectedEnvironment holds the
            // upper-case names set by loadSelectedUrl, which equalsIgnoreCase still matches.
            mVersionCode.setText("Version Code: " + versionCode);
            mVersionName.setText("Version Name: " + versionName);
            mVersionCode.setVisibility(View.VISIBLE);
        }
        // Show only version name in Production Mode
        else {
            // Production shows only the name with a "v" prefix; the default versionName 1.0.0, for
            // instance, shows as v1.0.0.
            mVersionName.setText("v" + versionName);
            mVersionCode.setVisibility(View.GONE);
        }
        // Shown in both branches, which also keeps it tappable for the admin gesture.
        mVersionName.setVisibility(View.VISIBLE);

        // Five taps on the version name within 3 seconds open the admin password dialog
        mVersionName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN counts as a tap. Returning true consumes it, so the rest of the
                // gesture keeps coming to this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long clickTime = System.currentTimeMillis();
                    // A tap within 3000 ms of the window's first tap adds one; any other tap
                    // starts a new window at its own time. Example: taps at 0, 600, 1200, 1800 and
                    // 2400 ms reach 5 and open the dialog. A sixth tap at 2900 ms makes 6 and
                    // opens nothing. A tap at 3100 ms is more than 3000 ms after 0, so it restarts
                    // the count at 1.
                    if (lastTapTime != 0 && clickTime - lastTapTime <= 3000) { // 3 seconds
                        tapCount++;
                    } else {
                        lastTapTime = clickTime;
                        tapCount = 1;
                    }

                    // Equality rather than >= means one burst of taps opens the dialog at most
                    // once.
                    if (tapCount == 5) {
                        showAdminPasswordDialog();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                 Checking Permission Result                                             //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001: { // REQUEST for permission
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied.
                if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    permissionGranted = true;
                }
                else {
                    permissionGranted = false;
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                 Check permission On Resume                                             //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so a permission granted or revoked in system settings while
        // the screen was away is picked up here.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionGranted = false;
            // Resets the gate before asking, so a Login tap made before the answer arrives takes
            // the permission branch.
            requestPhoneStatePermission();
        }
        else {
            permissionGranted = true;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                 On Click Forgot Password Button                                        //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void forgotPassword(View view) {
        // Public with a View parameter so it can serve as an XML onClick handler. This activity
        // stays on the back stack under the forgot-password screen.
        Intent forgotPassIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(forgotPassIntent);
    }

    // Helper: scales a value by the screen density (value * density)
    public static int dpToPx(float dp, Context context) {
        // Example: densityDpi 480 gives 480 / 160 = 3.0, so 10 dp becomes Math.round(30.0) = 30
        // px. At 160 dpi the value comes back unchanged.
        float density = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return Math.round(dp * density);
    }

    public void loadSelectedUrl() {
        // Retrieve the boolean value from SharedPreferences
        String[] environments = {"AZURE", "TESTING", "DEVELOPMENT"};
        // The stored flag wins over AppConfig, and AppConfig's current value is the default when
        // nothing has been stored.
        boolean isScreenCaptureBlocked = preferences.getBoolean("isScreenCaptureBlocked", AppConfig.isScreenCaptureBlocked);
        // A value of -1 means no choice has been saved. Any saved value is used directly as an
        // index into environments, so it must be 0, 1 or 2; 1, for example, selects TESTING.
        int selectedIndex = preferences.getInt("selectedURL", -1);

        // If no Base URL is present in preference manager, default "AZURE" URL
        if (selectedIndex != -1) {
            // Get the URL according to the selected radio button
            RetrofitClient.selectedEnvironment = environments[selectedIndex];
        } else {
            // Set selected URL
            RetrofitClient.selectedEnvironment = "AZURE";
        }

        // Written back to AppConfig so that the FLAG_SECURE test in onCreate sees the stored
        // choice.
        AppConfig.isScreenCaptureBlocked = isScreenCaptureBlocked;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                 SHA-512 hex digest                                                     //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

     private String sha512Hex(String value) {
        // Stays empty and is returned as is if the digest cannot be computed.
        String hexDigest = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            byte[] hash = digest.digest(value.getBytes());
            StringBuilder hexString = new StringBuilder();
            String hex;

            for(int i = 0; i < hash.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two, with a
                // leading zero where needed. Byte 0x0A gives 10 + 256 = 266 = "10a", kept as "0a".
                // Byte -1 gives 255 + 256 = 511 = "1ff", kept as "ff". SHA-512's 64 bytes thus
                // yield 128 lowercase hex characters.
                hex = "" + Integer.toString((hash[i] & 0xFF) + 0x100, 16).substring(1);
                hexString.append(hex);
            }

            hexDigest = hexString.toString();
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        return hexDigest;
    }

    /**
     * Sends the already-encoded credentials with grant type "implicit", the id from getImei, 0 and
     * the current fcmToken, then branches on the HTTP status. A 200 stores the session and moves
     * on to organisation details. Every other code ends the chain with an error dialog. The
     * progress dialog from the Login tap is dismissed on every path except 200, where later calls
     * dismiss it.
     */
    private void performLogin(final String userID, final String encodedPass, final String orgID) {
        // Call Login API
        loginApi.getLoginToken(userID,
                encodedPass,
                orgID,
                "implicit",
                getImei(),
                0,
                fcmToken
        ).enqueue(new Callback<ModelLoginResponse>() {
            @Override
            public void onResponse(Call<ModelLoginResponse> call, final Response<ModelLoginResponse> response) {
                try {
                    // Clear the previous login response
                    UserSession.loginResponse = null;
                    final ModelAlertDialog alertDialog;
                    int statusCode;

                    // Error dialog template shared by every non-200 case below; each case only
                    // sets its own message and OK action.
                    alertDialog = new ModelAlertDialog();
                    alertDialog.setSuccess(false);
                    alertDialog.setInfo(false);
                    alertDialog.setAlertTitle(getResources().getString(R.string.errorTitle));
                    alertDialog.setPositiveEnabled(true);
                    alertDialog.setNegativeEnabled(false);
                    alertDialog.setNeutralEnabled(false);
                    alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                    // The status code of the raw response drives the switch.
                    statusCode = response.raw().code();
                    switch (statusCode) {
                        case 200 : {
                            ModelLoginResponse responseData = response.body();
                            // A 200 with no body leaves responseData null and throws here; the
                            // catch below then shows the server error dialog.
                            responseData.setStatusCode(response.raw().code());
                            // Published for the rest of the chain. Each later authorised call
                            // builds its header from this object's token type and access token.
                            UserSession.loginResponse = responseData;

                            UserSession.orgCode = orgID;
                            // Reset here and filled from organisation details next; until then the
                            // session org code is the one typed in.
                            UserSession.subOrgValue = "";

                            // Remember Me
                            if(mRememberMe.isChecked()) {
                                EmployeeLogin employeeLogin = new EmployeeLogin();
                                employeeLogin.setUser_id(userID);
                                // Stores the trimmed password text from the field, not the encoded
                                // form sent to the server, together with the device id and fixed
                                // flags.
                                employeeLogin.setPassword(mPassword.getText().toString().trim());
                                employeeLogin.setIsDeleted(0);
                                employeeLogin.setGrant_type("implicit");
                                employeeLogin.setOrg_code(orgID);
                                employeeLogin.setImei_no(getImei());
                                employeeLogin.setIsLoggedin_web(0);

                                // Any existing rows are cleared before this insert whenever the
                                // count is above zero.
                                if(employeeLoginDao.getLoginCount() > 0) {
                                    employeeLoginDao.clearLogins();
                                }
                                employeeLoginDao.insert(employeeLogin);
                            }
                            // Continues the chain, so the progress dialog stays up on this path.
                            loadOrganizationDetails();
                            break;
                        }
                        // Bad_Request (Invalid Credentials)
                        case 400: {
                            // On OK this case clears both fields so the user starts over.
                            progressDialog.dismiss();
                            alertDialog.setAlertMsg(getResources().getString(R.string.incorrect_credential));

                            final CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginActivity.this, alertDialog);
                            customAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            customAlertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    mPassword.setText("");
                                    mUserID.setText("");
                                    customAlertDialog.dismiss();
                                }
                            });
                            customAlertDialog.show();
                            break;
                        }
                        // Unauthorized
                        case 401: {
                           // Unlike 400, 412 and 413, this case leaves both fields as typed after
                           // OK.
                           progressDialog.dismiss();
                           alertDialog.setAlertMsg(getResources().getString(R.string.incorrect_credential));

                           final CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginActivity.this, alertDialog);
                           customAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                           customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                           customAlertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                               @Override
                               public void onPositiveClick() {
                                   customAlertDialog.dismiss();
                               }
                           });
                           customAlertDialog.show();
                            break;
                        }
                        // Account Expired
                        case 412: {
                            progressDialog.dismiss();
                            alertDialog.setAlertMsg(getResources().getString(R.string.acc_expired));

                            final CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginActivity.this, alertDialog);
                            customAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            customAlertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    mPassword.setText("");
                                    mUserID.setText("");
                                    customAlertDialog.dismiss();
                                }
                            });
                            customAlertDialog.show();
                            break;
                        }
                        // Account Locked
                        case 413: {
                            progressDialog.dismiss();
                            alertDialog.setAlertMsg(getResources().getString(R.string.acc_locked));

                            final CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginActivity.this, alertDialog);
                            customAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            customAlertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    mPassword.setText("");
                                    mUserID.setText("");
                                    customAlertDialog.dismiss();
                                }
                            });
                            customAlertDialog.show();
                            break;
                        }

                        // Invalid Credentials
                        default: {
                            // Any other status, server errors included, gets the credentials
                            // message; OK clears only the user ID.
                            progressDialog.dismiss();
                            alertDialog.setAlertMsg(getResources().getString(R.string.incorrect_credential));

                            final CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginActivity.this, alertDialog);
                            customAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            customAlertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    mUserID.setText("");
                                    customAlertDialog.dismiss();
                                }
                            });
                            customAlertDialog.show();
                            break;
                        }
                    }
                }catch (Exception e) {

                   // Any exception while handling the response, such as a null body on 200, ends
                   // here with the server error message.
                   progressDialog.dismiss();
                    ModelAlertDialog alertDialog;
                    alertDialog = new ModelAlertDialog();
                    alertDialog.setSuccess(false);
                    alertDialog.setInfo(false);
                    alertDialog.setAlertTitle(getResources().getString(R.string.errorTitle));
                    alertDialog.setAlertMsg(getResources().getString(R.string.server_error));
                    alertDialog.setPositiveEnabled(true);
                    alertDialog.setNegativeEnabled(false);
                    alertDialog.setNeutralEnabled(false);
                    alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                    final CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginActivity.this, alertDialog);
                    customAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    customAlertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            mUserID.setText("");
                            customAlertDialog.dismiss();
                        }
                    });
                    customAlertDialog.show();

                    // Log Exception

                    ErrorLogger.log(e);
                }
            }


            @Override
            public void onFailure(Call<ModelLoginResponse> call, Throwable t) {
                // Dismiss/Hide the progress dialog. Show error dialog after it
                try {
                    // Retrofit calls onFailure only when no HTTP response was obtained or
                    // processed. onResponse handles every HTTP status, so this path shows the same
                    // server error as the catch above.
                    progressDialog.dismiss();
                    ModelAlertDialog alertDialog;
                    alertDialog = new ModelAlertDialog();
                    alertDialog.setSuccess(false);
                    alertDialog.setInfo(false);
                    alertDialog.setAlertTitle(getResources().getString(R.string.errorTitle));
                    alertDialog.setAlertMsg(getResources().getString(R.string.server_error));
                    alertDialog.setPositiveEnabled(true);
                    alertDialog.setNegativeEnabled(false);
                    alertDialog.setNeutralEnabled(false);
                    alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                    final CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginActivity.this, alertDialog);
                    customAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    customAlertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            mUserID.setText("");
                            customAlertDialog.dismiss();
                        }
                    });
                    customAlertDialog.show();
                }catch (Exception ex) {
                    // Log exception
                    ErrorLogger.log(ex);
                }
            }
        });
    }

    /**
     * Asks whether the organisation uses on-premise sign-in and picks the password encoding before
     * calling performLogin. The user ID is always passed through CredentialEncoder and trimmed.
     * Every path without a 200 and a body falls back to the hashed form, whether the cause is
     * another status, a null body, an exception or a network failure, so login is still attempted.
     */
    private void checkOnPremiseAndLogin(String userID, String password,String orgID){

            loginApi.getOnPremiseFlag(orgID).enqueue(new Callback<ModelOnPremiseFlag>() {
            @Override
            public void onResponse(Call<ModelOnPremiseFlag> call, Response<ModelOnPremiseFlag> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                    String encodedPass="";
                        if (response.body().isOnPremise()) {
                          // On-premise: the trimmed user ID and trimmed password are joined and
                          // encoded together; user "ab" with password "xy", for example, encodes
                          // "abxy".
                          encodedPass=   CredentialEncoder.encode(userID.trim()+password.trim()).trim();
                        } else {
                           // Otherwise the password is hashed with SHA-512, turned to upper-case
                           // hex and encoded; unlike the on-premise branch, the password is not
                           // trimmed here.
                           encodedPass =   CredentialEncoder.encode( sha512Hex(password).toUpperCase()).trim();
                        }
                        performLogin(CredentialEncoder.encode(userID).trim(), encodedPass, orgID);
                    } else {
                        performLogin(CredentialEncoder.encode(userID).trim(), CredentialEncoder.encode(sha512Hex(password).toUpperCase()).trim(), orgID);
                    }
                }catch (Exception e){
                    try {
                        // If the first attempt threw, before or inside performLogin, the hashed
                        // form is tried once more and any second exception is only logged.
                        performLogin(CredentialEncoder.encode(userID).trim(), CredentialEncoder.encode(sha512Hex(password).toUpperCase()).trim(), orgID);
                    }catch (Exception innerException){
                        ErrorLogger.log(innerException);
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelOnPremiseFlag> call, Throwable t) {
                try {
                    // Failure of the flag call does not block login: the hashed encoding is used
                    // instead.
                    performLogin(CredentialEncoder.encode(userID).trim(), CredentialEncoder.encode(sha512Hex(password).toUpperCase()).trim(), orgID);

                }catch (Exception ex){
                    ErrorLogger.log(ex);
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                  Verify User token API                                                 //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void verifyUserToken() {

        // Reads the token from loginResponse, so this may only run after a 200 login has stored
        // it.
        String tokenType = UserSession.loginResponse.getToken_type();
        String tokenVal = UserSession.loginResponse.getAccess_token();
        // The header is the token type, a space, then the token, for example "Bearer abc".
        String authHeader = tokenType + " " + tokenVal;

        userApi.checkUserToken(authHeader).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    // Neither the status nor the body is inspected. Any HTTP response, even an
                    // error code, moves on to the terms-and-password check.
                    checkTermsAndPassword();

                } catch (Exception e) {
                    // The chain stops here, so the progress dialog is dismissed before the error
                    // dialog is shown.
                    progressDialog.dismiss();

                    final ModelAlertDialog alertDialog;
                    alertDialog = new ModelAlertDialog();
                    alertDialog.setSuccess(false);
                    alertDialog.setInfo(false);
                    alertDialog.setAlertTitle(getResources().getString(R.string.errorTitle));
                    alertDialog.setAlertMsg(getResources().getString(R.string.server_error));
                    alertDialog.setPositiveEnabled(true);
                    alertDialog.setNegativeEnabled(false);
                    alertDialog.setNeutralEnabled(false);
                    alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                    final CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginActivity.this, alertDialog);
                    customAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    customAlertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            mUserID.setText("");
                            customAlertDialog.dismiss();
                        }
                    });
                    customAlertDialog.show();

                    // Log Exception
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                try {
                    // A transport failure ends the chain with a toast; the login session stays
                    // stored.
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }catch (Exception e) {
                    // Log exception
                    ErrorLogger.log(t);
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                  To Fetch FCM Token                                                    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void fetchFcmToken() {

        // Started in onCreate so the token is usually ready by the time performLogin reads
        // fcmToken. Nothing waits for it, and a Login tap before it completes sends the empty
        // value.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                // A failed task returns early and leaves fcmToken empty; its exception is fetched
                // but not kept.
                if(!task.isSuccessful()) {
                    // Task failed
                     task.getException();
                    return;
                }
                // Store the result as FCM token
                fcmToken = task.getResult().getToken();
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                 Device identifier for login                                            //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private String getImei() {
        // Also called again for the Remember Me record, so the login request and the stored record
        // each get their own lookup.
        String deviceId = "";
        try {
            TelephonyManager telephonyManager;
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager != null) {
                // Refused to apps on newer Android versions, which then use the secure id below.
                try {
                    deviceId = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            // A null or empty id from the telephony call falls back to the secure Android id.
            if (deviceId == null || deviceId.length() == 0) {
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup threw outside the inner SecurityException handler.
        return "";
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                 Function to show Loading dialog                                        //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////


    private void showLoadingDialog() {
        // Create the progress dialog
        final LoadingDialog loadingDialog = new LoadingDialog(LoginActivity.this);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The window attributes are changed after show(), so the size set below replaces the one
        // the dialog got when it was shown.
        loadingDialog.show();
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window;
        window = loadingDialog.getWindow();
        // copyFrom keeps the other current window attributes, so only width and height change.
        wmlp.copyFrom(window.getAttributes());
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmlp);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                 Load Mobile Permissions                                                //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void loadMobilePermissions() {
        // Like the other authorised calls, this needs the stored login token. It runs alongside
        // verifyUserToken, and the move to the next screen does not wait for it.
        String tokenType = UserSession.loginResponse.getToken_type();
        String tokenVal = UserSession.loginResponse.getAccess_token();
        String authHeader = tokenType + " " + tokenVal;
        userApi.getMobilePermissions(authHeader).enqueue(new Callback<List<ModelMobilePermissions>>() {
            @Override
            public void onResponse(Call<List<ModelMobilePermissions>> call, Response<List<ModelMobilePermissions>> response) {
                try {
                    if (response.code() == 200) {
                        // A non-200 status leaves the previous list in place; body() may also be
                        // null here.
                        mobilePermissions = response.body();
                    }
                } catch (Exception e) {
                    // Log Exception
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<List<ModelMobilePermissions>> call, Throwable t) {
                ErrorLogger.log("TAG", "onFailure--> " + t.toString());
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                 To Request Phone State Permission                                      //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void requestPhoneStatePermission() {
        // Check permission is available or not
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Need to request permission
            // should we show argument for permission
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                // shouldShowRequestPermissionRationale is true after an earlier denial. The
                // explanation dialog then asks again only when OK is pressed, not when it is
                // dismissed another way.
                final ModelAlertDialog alertDialog;
                alertDialog = new ModelAlertDialog();
                alertDialog.setSuccess(true);
                alertDialog.setInfo(true);
                alertDialog.setAlertTitle(getResources().getString(R.string.request));
                alertDialog.setAlertMsg(getResources().getString(R.string.permissionRequest));
                alertDialog.setPositiveEnabled(true);
                alertDialog.setNegativeEnabled(false);
                alertDialog.setNeutralEnabled(false);
                alertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

                final CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginActivity.this, alertDialog);
                customAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                customAlertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Request code 1001 again, so onRequestPermissionsResult updates
                        // permissionGranted.
                        ActivityCompat.requestPermissions(LoginActivity.this, new String[] {Manifest.permission.READ_PHONE_STATE}, 1001);
                        customAlertDialog.dismiss();
                    }
                });
                customAlertDialog.show();
            }
            else {
                // Direct ask permission
                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1001);
            }
        }
        else {
            // Permission already available
            permissionGranted = true;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                    To load Organization Details                                        //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void loadOrganizationDetails() {
        // Called only from the 200 branch of performLogin, so loginResponse is set.
        String tokenType = UserSession.loginResponse.getToken_type();
        String tokenVal = UserSession.loginResponse.getAccess_token();
        String authHeader = tokenType + " " + tokenVal;
        loginApi.getOrganizationDetail(authHeader).enqueue(new Callback<ModelOrganizationDetails>() {

            @Override
            public void onResponse(Call<ModelOrganizationDetails> call, Response<ModelOrganizationDetails> response) {
                try {
                    if(response.code() == 200) {
                        // SubOrgValue needed to set in Login response
                        if(response.body() != null) {
                            // Set loginResponse org specific contents

                            UserSession.subOrgValue = response.body().getSubOrgValue();
                            // The server's customer code replaces the typed organisation code in
                            // the session, and the encryption key is derived from it together with
                            // the sub-organisation value.
                            UserSession.orgCode = response.body().getCustomerCode();
                            try {
                                UserSession.encryptionKey = ApiResponseHandler.generateKey(UserSession.orgCode, UserSession.subOrgValue);
                            }catch (Exception ex) {
                                ex.printStackTrace();
                                // If key generation throws, the key is derived instead from the
                                // literal "ent" with the same sub-organisation value.
                                UserSession.encryptionKey = ApiResponseHandler.generateKey("ent", UserSession.subOrgValue);
                            }

                        }

                        // Call Verify User Token API
                        verifyUserToken();
                        // Both calls are enqueued together, and only verifyUserToken continues
                        // toward the next screen. A null body skips the session update above but
                        // still continues.
                        loadMobilePermissions();
                    } else {
                        // Any other status ends the chain with a toast.
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    // An exception while handling the response also ends the chain, with only the
                    // dialog dismissed and no message to the user.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ModelOrganizationDetails> call, Throwable t) {
                try {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }catch (Exception e) {
                    ErrorLogger.log(t);
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                    To Check terms and conditions and password expire or not            //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void checkTermsAndPassword() {
        // Verify the credentials and call GetTerms&Condition API. On success open Home Activity
        // Otherwise show appropriate error dialog

        // Check Terms&Conditions
        String tokenType = UserSession.loginResponse.getToken_type();
        String tokenVal = UserSession.loginResponse.getAccess_token();
        String authHeader = tokenType + " " + tokenVal;
        // Last step of the online chain; its two flags decide which screen opens next.
        userApi.getTermsConditionPasswordFlag(authHeader).enqueue(new Callback<ModelIsTermsAndPassword>() {
            @Override
            public void onResponse(Call<ModelIsTermsAndPassword> call, Response<ModelIsTermsAndPassword> response) {
                // A null body throws at the first flag read and is handled by the catch below. The
                // progress dialog has been dismissed by then, so only a toast remains.
                try {
                    // Store organization code in User Session
                    UserSession.orgCode = mOrgID.getText().toString().trim();
                    // The session org code is set from the hidden field text here, replacing the
                    // customer code stored by loadOrganizationDetails. The user ID comes from the
                    // typed field.
                    UserSession.userId = mUserID.getText().toString().trim();

                    // dismiss the loading dialog
                    progressDialog.dismiss();
                    /* Check terms and conditions are accepted or not.
                        If not accepted show terms condition Activity
                        Otherwise check password is modified or not
                     */

                    if (!response.body().isTermsConditionsAccepted()) {

                        Intent intent = new Intent(LoginActivity.this, TermsConditionActivity.class);
                        // The password flag travels with the intent because this branch skips the
                        // password check below.
                        intent.putExtra("isPasswordModified", response.body().isPasswordModified());
                        startActivity(intent);
                        finish();
                    }
                    /* Check password is modified or not.
                       If not modified show password creation activity
                       Otherwise show home page
                     */
                    else {
                        if (!response.body().isPasswordModified()) {
                            // Terms accepted but password never changed opens the change-password
                            // screen; no offline profile is saved on this path.
                            Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Only a login with both flags true saves or refreshes the offline
                            // profile. That is what later allows offline login with the same user
                            // ID, organisation field text and password.
                            UserProfileData profile = new UserProfileData();
                            profile.setDeviceId("");
                            profile.setPassword(mPassword.getText().toString().trim());
                            profile.setAccessToken("");
                            profile.setOrgId(mOrgID.getText().toString().trim());
                            profile.setUserId(mUserID.getText().toString().trim());

                            // Updates when an account already exists for this user and
                            // organisation, so a repeat login refreshes the stored password rather
                            // than adding a second profile.
                            if (offlineAccountDao.hasAccount(profile.getUserId(), profile.getOrgId())) {
                                offlineAccountDao.updateAccount(profile);
                            } else {
                                offlineAccountDao.insertAccount(profile);
                            }
                            // Same case-insensitive organisation routing as the offline branch.
                            // Every other code opens HomePageActivity with AppConfig.homePageFlag
                            // reset to false first.
                            if(UserSession.orgCode.equalsIgnoreCase("nlgic")) {
                                Intent intent = new Intent(LoginActivity.this, NlicSplashScreenActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
                                AppConfig.homePageFlag = false;
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelIsTermsAndPassword> call, Throwable t) {
                // The progress dialog is dismissed after the toast, ending the chain.
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds a password dialog in code. Only an exact match against one of six fixed values opens
     * the loading dialog; anything else keeps the dialog open with an error.
     */
    public void showAdminPasswordDialog() {
        // Create EditText for password input
        EditText input = new EditText(LoginActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // A 10 dp margin on every side, converted through dpToPx; at 480 dpi that is 30 px each.
        layoutParams.setMargins(dpToPx(10, LoginActivity.this),dpToPx(10, LoginActivity.this),dpToPx(10, LoginActivity.this),dpToPx(10, LoginActivity.this));

        input.setLayoutParams(layoutParams);
        input.setHint("Enter admin password");
        // The password variation masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Build the AlertDialog with password input
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setView(input);
        builder.setTitle("Admin Password");
        builder.setPositiveButton("CONFIRM", null); // The positive button listener will be overridden
        builder.setNegativeButton("CANCEL", null);   // The negative button does not need a listener

        final AlertDialog dialog = builder.create();

        // The buttons exist only once the dialog is shown, so their listeners are replaced in
        // OnShowListener. With the builder's own listener, every press would close the dialog,
        // even with a wrong password.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog adminDialog = (AlertDialog) dialogInterface;

                // Override the positive button click listener to prevent automatic dismissal
                Button okButton = adminDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Get the entered password from the EditText
                        String password = input.getText().toString();

                        // String.equals is exact, so letter case and surrounding spaces both
                        // count.
                        if (password.equals("<ADMIN_PASSWORD_1>") || password.equals("<ADMIN_PASSWORD_2>") || password.equals("<ADMIN_PASSWORD_3>") || password.equals("<ADMIN_PASSWORD_4>") || password.equals("<ADMIN_PASSWORD_5>") || password.equals("<ADMIN_PASSWORD_6>")) {
                            // If the password is correct, show the loading dialog
                            showLoadingDialog();
                            // The loading dialog is shown first, then this dialog is closed.
                            adminDialog.dismiss(); // Dismiss the admin password dialog
                        } else {
                            // If the password is wrong, show an error in EditText
                            input.setError("Wrong password");
                        }
                    }
                });

                // Cancel is rewired as well and just dismisses the dialog.
                Button cancelButton = adminDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adminDialog.dismiss();
                    }
                });
            }
        });

        // Show the dialog
        dialog.show();
    }

}
