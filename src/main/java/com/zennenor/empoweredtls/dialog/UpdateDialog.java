package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelVersionHistory;

/**
 * Tells the user that a newer version of the app is out. Its Update button opens the app's page
 * in the store; the screens that show it make it non-cancelable, so the app cannot be used until
 * it is updated.
 */
public class UpdateDialog extends Dialog {
    private final ModelVersionHistory versionHistory;

    public UpdateDialog(Context context, ModelVersionHistory versionHistory) {
        super(context);
        this.versionHistory = versionHistory;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.updateMsg)).setText(getContext().getString(R.string.update_msg, versionHistory.getVersionCode()));
        findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getContext().getPackageName())));
            }
        });
    }
}
