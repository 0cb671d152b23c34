/*
 * Runs the startup screen: it loads key values from native code and settings from preferences,
 * runs tamper and root checks, then decides whether a stored login can skip the login screen.
 * Control goes from onCreate to fetchLatestVersion when online, then to navigateNext. A single
 * stored login then passes through checkOnlineAndLogin, checkOnPremise, loginUser,
 * fetchOrganization, checkToken and checkTermsAndPassword, each step started from the previous
 * Retrofit callback. Results are shared through static fields on UserSession, AppConfig,
 * EncryptionConfig and RetrofitClient, and versionHistory is carried to LoginActivity whenever it
 * is known.
 */
package com.zennenor.empoweredtls.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import lib.app.core.security.DebugDetector;
import lib.app.core.security.IntegrityChecker;
import app.core.local.login.EmployeeLoginStore;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.dialog.UpdateDialog;
import com.zennenor.empoweredtls.model.EmployeeLogin;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelIsTermsAndPassword;
import com.zennenor.empoweredtls.model.ModelLoginResponse;
import com.zennenor.empoweredtls.model.ModelOnPremiseFlag;
import com.zennenor.empoweredtls.model.ModelOrganizationDetails;
import com.zennenor.empoweredtls.model.ModelVersionHistory;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ApiResponseHandler;
import com.zennenor.empoweredtls.utils.CredentialEncoder;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.EncryptionConfig;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.SecurityGuard;
import com.scottyab.rootbeer.RootBeer;

import java.security.MessageDigest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Built in onCreate after loadSettings has set RetrofitClient.baseUrl and selectedEnvironment,
     * and every request in this class goes through it.
     */
    APIInterface apiInterface;
    /**
     * Assigned in onCreate just before loadSettings, which reads it and would fail on null.
     */
    SharedPreferences preferences;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * The stored logins, whose count decides in navigateNext between the login screen and the
     * automatic login.
     */
    EmployeeLoginStore loginStore;
    /**
     * Latest version info from the server. It stays null offline or when the response has no body,
     * and it is passed to LoginActivity on every route there that finds it set.
     */
    ModelVersionHistory versionHistory;
    /**
     * Installed version code, read in onCreate. It keeps 1 if the package lookup fails, and
     * checkTermsAndPassword compares it with the server's code.
     */
    int versionCode = 1;


    private String deviceToken = "";

    static {
        // Loads the library behind the static native methods at the end of the class, which
        // onCreate calls first thing, so it has to be loaded before any instance is created.
        System.loadLibrary("native-lib");
    }

    /**
     * Set in onCreate when the debugger check or either file-system check fires, and it then
     * replaces the normal start with the exit alert.
     */
    private boolean isRooted = false;


    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Returns the uppercase hex SHA-512 of the string's bytes in the platform default charset,
     * which is 128 characters. If the digest throws, the error is printed and the method falls
     * through to the empty return.
     */
    private String hashSha512(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            byte[] hashInBytes = md.digest(string.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte hashInByte : hashInBytes) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so
                // every byte gives exactly two digits: byte 0x0A becomes 0x10A, then "10a", then
                // "0a".
                sb.append(Integer.toString((hashInByte & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Requests a token with the stored credentials, whose password checkOnPremise has already
     * transformed. On HTTP 200 it fills UserSession and continues to fetchOrganization. Any other
     * code, any exception in the handler or a failed request opens LoginActivity and finishes this
     * screen.
     */
    private void loginUser(EmployeeLogin employeeLogin) {
        Call<ModelLoginResponse> call = apiInterface.getLoginToken(employeeLogin.getUser_id(), employeeLogin.getPassword(),
                employeeLogin.getOrg_code(), employeeLogin.getGrant_type(), employeeLogin.getImei_no(), employeeLogin.getIsLoggedin_web(), deviceToken);
        call.enqueue(new Callback<ModelLoginResponse>() {
            @Override
            public void onResponse(Call<ModelLoginResponse> call, Response<ModelLoginResponse> response) {
                try {
                    // Cleared first so that a rejected attempt leaves no earlier token in the
                    // session.
                    UserSession.loginResponse = null;
                    if (response.raw().code() == 200) {
                        ModelLoginResponse tokenResponse = response.body();
                        // A 200 with no body throws here, and the catch sends the user to the
                        // login screen.
                        tokenResponse.setStatusCode(response.raw().code());
                        UserSession.loginResponse = tokenResponse;
                        UserSession.orgCode = employeeLogin.getOrg_code();
                        // The stored user id is kept encoded, so the session gets the decoded form
                        // while the request above sent it as stored.
                        UserSession.userId = CredentialEncoder.decode(employeeLogin.getUser_id());
                        fetchOrganization(employeeLogin);

                    } else {
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        if (versionHistory != null) {
                            intent.putExtra("ModelVersionHistory", versionHistory);
                        }
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e1) {

                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    if (versionHistory != null) {
                        intent.putExtra("ModelVersionHistory", versionHistory);
                    }
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ModelLoginResponse> call, Throwable t) {
                try {
                    progressBar.setVisibility(View.GONE);

                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    if (versionHistory != null) {
                        intent.putExtra("ModelVersionHistory", versionHistory);
                    }
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    ErrorLogger.log(e);

                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    if (versionHistory != null) {
                        intent.putExtra("ModelVersionHistory", versionHistory);
                    }
                    startActivity(intent);
                    finish();
                }

            }
        });
    }


    /**
     * Validates the session token, sent as the token type, a space and the access token. It needs
     * UserSession.loginResponse from loginUser. Only HTTP 200 continues to checkTermsAndPassword,
     * and the returned Integer is never read.
     */
    private void checkToken(EmployeeLogin employeeLogin) {
        String token = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        Call<Integer> call = apiInterface.checkUserToken(token);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    if (response.code() == 200) {
                        checkTermsAndPassword(employeeLogin);
                    } else {
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        if (versionHistory != null) {
                            intent.putExtra("ModelVersionHistory", versionHistory);
                        }
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    if (versionHistory != null) {
                        intent.putExtra("ModelVersionHistory", versionHistory);
                    }
                    startActivity(intent);
                    finish();
                    ErrorLogger.log(e);

                }


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {

                try {
                    progressBar.setVisibility(View.GONE);

                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    if (versionHistory != null) {
                        intent.putExtra("ModelVersionHistory", versionHistory);
                    }
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    ErrorLogger.log(e);

                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    if (versionHistory != null) {
                        intent.putExtra("ModelVersionHistory", versionHistory);
                    }
                    startActivity(intent);
                    finish();
                }

            }
        });
    }


    /**
     * With no network it opens the login screen straight away, and with a network it starts the
     * automatic login chain at checkOnPremise.
     */
    private void checkOnlineAndLogin(EmployeeLogin employeeLogin) {
        boolean isOnline = NetworkUtils.isNetworkAvailable(WelcomeActivity.this);
        if (!isOnline) {
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            if (versionHistory != null) {
                intent.putExtra("ModelVersionHistory", versionHistory);
            }
            startActivity(intent);
            finish();
        } else {
            checkOnPremise(employeeLogin);
        }
    }


    /**
     * Chooses how the stored password is transformed before loginUser, based on the organization's
     * on-premise flag. If the flag is true, a salt derived from the user id is prefixed and the
     * result is encoded with CredentialEncoder and trimmed. If it is false, the code is not 200 or
     * there is no body, the SHA-512 hex is encoded instead. The new value overwrites the password
     * inside employeeLogin.
     */
    private void checkOnPremise(EmployeeLogin employeeLogin) {
        Call<ModelOnPremiseFlag> call = apiInterface.getOnPremiseFlag(employeeLogin.getOrg_code());
        call.enqueue(new Callback<ModelOnPremiseFlag>() {
            @Override
            public void onResponse(Call<ModelOnPremiseFlag> call, Response<ModelOnPremiseFlag> response) {

                try {
                    if (response.code() == 200 && response.body() != null) {
                        if (response.body().isOnPremise()) {
                            String salt = CredentialEncoder.deriveSalt(employeeLogin.getUser_id());
                            String saltedPassword = salt + employeeLogin.getPassword();
                            String encodedPassword = CredentialEncoder.encode(saltedPassword).trim();
                            employeeLogin.setPassword(encodedPassword);
                            loginUser(employeeLogin);
                        } else {
                            String hashPassword = CredentialEncoder.encode(hashSha512(employeeLogin.getPassword()));
                            employeeLogin.setPassword(hashPassword);
                            loginUser(employeeLogin);
                        }
                    } else {
                        String hashPassword = CredentialEncoder.encode(hashSha512(employeeLogin.getPassword()));
                        employeeLogin.setPassword(hashPassword);
                        loginUser(employeeLogin);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    // After an exception it retries with the hash-then-encode form. If that throws
                    // too, it only logs, and no screen is opened.
                    try {
                        employeeLogin.setPassword(CredentialEncoder.encode(hashSha512(employeeLogin.getPassword())));
                        loginUser(employeeLogin);
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);

                    }

                }
            }

            @Override
            public void onFailure(Call<ModelOnPremiseFlag> call, Throwable t) {
                // A failed request sends the plain SHA-512 hex, without the CredentialEncoder step
                // that the response paths add.
                employeeLogin.setPassword(hashSha512(employeeLogin.getPassword()));
                loginUser(employeeLogin);
            }
        });
    }


    /**
     * On 200 with a body, replaces orgCode with the server's customer code and derives
     * UserSession.encryptionKey from it and subOrgValue. If generateKey throws, it tries again
     * with "ent" as the org value. Any other code or a failed request opens the login screen.
     */
    private void fetchOrganization(EmployeeLogin employeeLogin) {
        String token = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        Call<ModelOrganizationDetails> call = apiInterface.getOrganizationDetail(token);
        call.enqueue(new Callback<ModelOrganizationDetails>() {
            @Override
            public void onResponse(Call<ModelOrganizationDetails> call, Response<ModelOrganizationDetails> response) {
                // A 200 with no body skips the key derivation but still goes on to checkToken,
                // keeping the orgCode that loginUser stored.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        UserSession.subOrgValue = response.body().getSubOrgValue();
                        UserSession.orgCode = response.body().getCustomerCode();
                        try {
                            UserSession.encryptionKey = ApiResponseHandler.generateKey(UserSession.orgCode, UserSession.subOrgValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UserSession.encryptionKey = ApiResponseHandler.generateKey("ent", UserSession.subOrgValue);
                        }
                    }
                    checkToken(employeeLogin);
                } else {
                    openLoginScreen();
                }

            }

            @Override
            public void onFailure(Call<ModelOrganizationDetails> call, Throwable t) {
                try {
                    Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Logs the request failure t rather than e, and in either case still opens the
                    // login screen below.
                    ErrorLogger.log(t);
                }
                openLoginScreen();
            }
        });
    }

    /**
     * Opens the login screen, with the version info when it is known, and closes this one.
     */
    private void openLoginScreen() {
        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
        if (versionHistory != null) {
            intent.putExtra("ModelVersionHistory", versionHistory);
        }
        startActivity(intent);
        finish();
    }


    /**
     * Last step of the automatic login, which routes in this order: the forced update dialog, then
     * the terms page (passing the password flag on), then the change-password page, then the home
     * screen. When orgCode equals "nlgic", ignoring case, NlicSplashScreenActivity is opened in
     * place of the home screen. The update check comes before the body is read, so only the later
     * branches need a body, and a null body throws into the catch.
     */
    private void checkTermsAndPassword(EmployeeLogin employeeLogin) {

        final String authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        Call<ModelIsTermsAndPassword> call = apiInterface.getTermsConditionPasswordFlag(authToken);
        call.enqueue(new Callback<ModelIsTermsAndPassword>() {
            @Override
            public void onResponse(Call<ModelIsTermsAndPassword> call, Response<ModelIsTermsAndPassword> response) {

                try {
                    progressBar.setVisibility(View.GONE);
                    // A forced update needs a known version, a server code above the installed
                    // one, and priority level 1. A non-numeric version code throws here, and the
                    // catch shows a toast and opens the login screen.
                    if (versionHistory != null && versionCode < Integer.parseInt(versionHistory.getVersionCode())
                            && versionHistory.getPriorityLevel() == 1) {
                        // The dialog fills the screen and cannot be cancelled, and this activity
                        // is not finished on this branch.
                        Dialog dialog = new UpdateDialog(WelcomeActivity.this, versionHistory);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        dialog.show();
                    } else if (!response.body().isTermsConditionsAccepted()) {
                        //Navigating to Terms and Condition page
                        Intent intent = new Intent(WelcomeActivity.this, TermsConditionActivity.class);
                        intent.putExtra("isPasswordModified", response.body().isPasswordModified());
                        startActivity(intent);
                        finish();
                    } else if (!response.body().isPasswordModified()) {
                        //Navigating to Change Password page
                        Intent intent = new Intent(WelcomeActivity.this, ChangePasswordActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (UserSession.orgCode.equalsIgnoreCase("nlgic")) {
                            Intent intent = new Intent(WelcomeActivity.this, NlicSplashScreenActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(WelcomeActivity.this, HomePageActivity.class);
                            // Cleared before HomePageActivity starts, so it is false whenever the
                            // home page is reached from here.
                            AppConfig.homePageFlag = false;
                            startActivity(intent);
                            finish();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                    openLoginScreen();
                }
            }

            @Override
            public void onFailure(Call<ModelIsTermsAndPassword> call, Throwable t) {
                Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                openLoginScreen();
            }
        });

    }

    /**
     * Must run after preferences is assigned. A selectedURL of -1 (unset) means "AZURE"; 0 to 2
     * index the array; any other value throws. The screen-capture setting falls back to
     * AppConfig's current value.
     * The server's address comes from "baseUrl", or R.string.base_url when that is unset.
     */
    public void loadSettings() {

        String[] environments = {"AZURE", "TESTING", "DEVELOPMENT"};

        boolean isScreenCaptureBlocked = preferences.getBoolean("isScreenCaptureBlocked", AppConfig.isScreenCaptureBlocked);
        int selectedIndex = preferences.getInt("selectedURL", -1);
        String selectedEnvironment = "AZURE";
        if (selectedIndex != -1) {
            // For example, a selectedURL of 1 picks "TESTING", while 3 would throw
            // ArrayIndexOutOfBoundsException, which onCreate does not catch.
            selectedEnvironment = environments[selectedIndex];
        }
        RetrofitClient.selectedEnvironment = selectedEnvironment;
        AppConfig.isScreenCaptureBlocked = isScreenCaptureBlocked;
        RetrofitClient.baseUrl = preferences.getString("baseUrl", getString(R.string.base_url));
    }


    /**
     * Order matters here. ButterKnife binds before progressBar is used, the native values go into
     * EncryptionConfig first, and loadSettings runs before the FLAG_SECURE check, which reads the
     * flag it sets, and before the Retrofit client is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        ButterKnife.bind(this);

        EncryptionConfig.algorithmMethod = getAlgorithmMethod();
        EncryptionConfig.encryptionDescription = getEncryptionDescritionMethod();
        EncryptionConfig.decodeKey = decodeKey();
        EncryptionConfig.hexKey = hexKey();
        EncryptionConfig.key = getKEY();

        dataBaseName();
        tableName();

        EncryptionConfig.allowedToProceed = isAllowedToProceed();
        EncryptionConfig.allowedToProceedSha = isAllowedToProceedSHA();

        preferences = getSharedPreferences("myPreference", Context.MODE_PRIVATE);

        loadSettings();

        // A failed check calls finish(), which only schedules closing, so the rest of onCreate
        // still runs. A NameNotFoundException is logged and startup continues.
        if (AppConfig.securityChecksEnabled) {
            try {
                IntegrityChecker check = new IntegrityChecker();

                boolean checkIntegrity = check.isSignatureValid(WelcomeActivity.this);
                // Any non-zero result from checkDebugger counts as debugging, and likewise any
                // non-zero installer result fails.
                boolean checkDebugging = check.checkDebugger(WelcomeActivity.this) != 0;
                int checkInstaller = check.checkInstaller(WelcomeActivity.this);
                if (!checkIntegrity) {
                    finish();
                }
                if (checkDebugging) {
                    finish();
                }
                if (checkInstaller != 0) {
                    finish();
                }
                if (!AppConfig.isAppVerified) {
                    finish();
                }

            } catch (PackageManager.NameNotFoundException e) {
                ErrorLogger.log(e);
            }

        }

        if (AppConfig.isScreenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        RootBeer rootBeer = new RootBeer(this);

        // If any one of these three checks fires, all six SecurityGuard steps run and isRooted is
        // set, so the exit alert is shown instead of any network call.
        if (DebugDetector.isDebugged() || rootBeer.checkForRWPaths() || rootBeer.checkForMagiskBinary()) {
            SecurityGuard.blockDebugger(this);
            SecurityGuard.clearCache(this);
            SecurityGuard.wipeStorage(this);
            SecurityGuard.closeSessions(this);
            SecurityGuard.disableBackup(this);
            SecurityGuard.notifyTamper(this);
            isRooted = true;
        }

        loginStore = new EmployeeLoginStore(this);
        apiInterface = RetrofitClient.getClient().create(APIInterface.class);

        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.btnPrimary), PorterDuff.Mode.MULTIPLY);

        try {
            PackageInfo packageInfo = WelcomeActivity.this
                    .getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0);


            String currentVersion = packageInfo.versionName;
            // Replaces the default of 1 that checkTermsAndPassword compares against the server's
            // version code.
            versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // When online, the version info is fetched first so that the update check and
        // LoginActivity can use it. When offline, navigateNext runs at once with versionHistory
        // still null.
        if (!isRooted) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                fetchLatestVersion();
            } else {
                navigateNext();
            }
        } else {
            // The exit alert shows only a positive button, and clicking it finishes the activity
            // and then dismisses the dialog.
            ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
            modelAlertDialog.setSuccess(false);
            modelAlertDialog.setInfo(false);
            modelAlertDialog.setAlertTitle(getString(R.string.warning));
            modelAlertDialog.setAlertMsg(getString(R.string.root_detect));
            modelAlertDialog.setPositiveEnabled(true);
            modelAlertDialog.setNegativeEnabled(false);
            modelAlertDialog.setNeutralEnabled(false);
            modelAlertDialog.setTextPositiveBtn(getString(R.string.exit));

            //show alert
            CustomAlertDialog alertDialog = new CustomAlertDialog(WelcomeActivity.this, modelAlertDialog);
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);

            alertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    finish();
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }

    }

    /**
     * Requests the latest version info and calls navigateNext on every path, keeping
     * versionHistory null when the body is missing or the request fails.
     */
    private void fetchLatestVersion() {
        Call<ModelVersionHistory> call = apiInterface.getLatestVersionNew("");
        call.enqueue(new Callback<ModelVersionHistory>() {
            @Override
            public void onResponse(Call<ModelVersionHistory> call, Response<ModelVersionHistory> response) {
                try {
                    if (response.body() != null) {
                        versionHistory = response.body();
                    }
                    navigateNext();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If navigateNext itself threw inside the try, it runs here a second time.
                    navigateNext();
                }
            }

            @Override
            public void onFailure(Call<ModelVersionHistory> call, Throwable t) {
                navigateNext();
            }
        });
    }

    /**
     * Branches on the stored login count. More than one calls clearLogins and opens the login
     * screen, exactly one starts the automatic login, and zero or less opens the login screen. For
     * example, a count of 2 clears the stored logins rather than picking one of them.
     */
    private void navigateNext() {
        int loginCount = loginStore.getLoginCount();
        if (loginCount > 1) {
            loginStore.clearLogins();
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            if (versionHistory != null) {
                intent.putExtra("ModelVersionHistory", versionHistory);
            }
            startActivity(intent);
            finish();
        } else if (loginCount == 1) {
            EmployeeLogin employeeLogin = loginStore.getEmployeeLogin();
            checkOnlineAndLogin(employeeLogin);
        } else {
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            if (versionHistory != null) {
                intent.putExtra("ModelVersionHistory", versionHistory);
            }
            startActivity(intent);
            finish();
        }
    }


    /**
     * These are implemented in the native library loaded above. The first two feed
     * EncryptionConfig's allowedToProceed fields in onCreate.
     */
    public static native String isAllowedToProceed();

    public static native String isAllowedToProceedSHA();

    public static native String getAlgorithmMethod();

    public static native String getEncryptionDescritionMethod();

    public static native String getKEY();

    public static native String hexKey();

    public static native String decodeKey();

    public static native String dataBaseName();

    public static native String tableName();
}
