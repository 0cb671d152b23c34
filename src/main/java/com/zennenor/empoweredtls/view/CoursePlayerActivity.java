package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.CredentialEncoder;
import com.zennenor.empoweredtls.utils.ErrorLogger;

/**
 * Plays a SCORM module in a web view. It is started with the module in "ModelCourseModules" and
 * the course's id in "courseID"; with "isOnLinePlay" the start page is loaded from the module's
 * (encoded) path, otherwise from the package that the download unpacked into
 * Document/courseId_moduleId, under the same page name.
 */
public class CoursePlayerActivity extends AppCompatActivity {

    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isScreenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);

        ModelCourseModules module = getIntent().getParcelableExtra("ModelCourseModules");
        setTitle(module.getModuleName());
        try {
            String startPage = CredentialEncoder.decode(module.getPath());
            if (getIntent().getBooleanExtra("isOnLinePlay", false)) {
                mWebView.loadUrl(startPage);
            } else {
                mWebView.loadUrl("file://" + getFilesDir() + "/Document/" + getIntent().getIntExtra("courseID", 0) + "_"
                        + module.getModuleId() + "/" + startPage.substring(startPage.lastIndexOf('/') + 1));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
