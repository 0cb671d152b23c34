package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennenor.chaipoint.R;

/**
 * A screen that shows only its title. The screens that the app opens but whose content is not
 * part of this code extend it with their title.
 */
public abstract class TitledActivity extends AppCompatActivity {
    private final int titleId;

    protected TitledActivity(int titleId) {
        this.titleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        setTitle(titleId);
        ((TextView) findViewById(R.id.screenTitle)).setText(titleId);
    }
}
