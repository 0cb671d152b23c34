package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.UserSession;

/**
 * Shows the terms and conditions to a user who has not accepted them yet. The login skipped its
 * password check to come here, so it hands on "isPasswordModified": once the terms are accepted,
 * a password that was never changed leads to ChangePasswordActivity, otherwise the user goes on
 * as after a full login check.
 */
public class TermsConditionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        setTitle(R.string.title_termscondition);
        final boolean isPasswordModified = getIntent().getBooleanExtra("isPasswordModified", false);
        findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (!isPasswordModified) {
                    intent = new Intent(TermsConditionActivity.this, ChangePasswordActivity.class);
                } else if ("nlgic".equalsIgnoreCase(UserSession.orgCode)) {
                    intent = new Intent(TermsConditionActivity.this, NlicSplashScreenActivity.class);
                } else {
                    intent = new Intent(TermsConditionActivity.this, HomePageActivity.class);
                    AppConfig.homePageFlag = false;
                }
                startActivity(intent);
                finish();
            }
        });
    }
}
