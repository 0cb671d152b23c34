/*
 * Assigns the CustomAlertDialog view fields from its layout by id, each lookup throwing at once if
 * the view is missing or of the wrong type.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zennenor.chaipoint.R;

public class CustomAlertDialog_ViewBinding implements Unbinder {
    public CustomAlertDialog_ViewBinding(CustomAlertDialog target, View source) {
        // The field named titleLayout is found under the id iconLayout, so renaming either side
        // must keep this pairing.
        target.titleLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iconLayout, "field 'titleLayout'", LinearLayout.class);
        target.statusImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.statusImage, "field 'statusImage'", AppCompatImageView.class);
        target.dialogTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", AppCompatTextView.class);
        target.dialogMsg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialogMsg, "field 'dialogMsg'", AppCompatTextView.class);
        target.btnNegative = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", AppCompatButton.class);
        target.btnPositive = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnPositive, "field 'btnPositive'", AppCompatButton.class);
    }
    /**
     * Leaves the fields holding their views.
     */
    @Override
    public void unbind() {
    }
}
