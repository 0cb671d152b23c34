/*
 * Binds each of the leadership filter dialog's view fields by looking the view up by id in an
 * already inflated source view and casting it to the field's type. The constructor must run only
 * after the layout exists. If a view is missing, or is of another type, Butter Knife's
 * findRequiredViewAsType throws an exception that names the field.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

/**
 * Fills the dialog's view fields from leadership_dialog; each id is the field's name, without
 * its m prefix.
 */
public class LeadershipFilterDialog_ViewBinding implements Unbinder {
    /**
     * The constructor assigns straight to the target's fields, so those fields cannot be private.
     * The quoted text passed with each lookup is used only in the error message.
     */
    public LeadershipFilterDialog_ViewBinding(LeadershipFilterDialog target, View source) {
        target.leaderFilterAttributeSpinner = Utils.findRequiredViewAsType(source, R.id.leaderFilterAttributeSpinner, "field 'leaderFilterAttributeSpinner'", Spinner.class);
        target.btnDecrementRank = Utils.findRequiredViewAsType(source, R.id.btnDecrementRank, "field 'btnDecrementRank'", Button.class);
        target.btnIncrementRank = Utils.findRequiredViewAsType(source, R.id.btnIncrementRank, "field 'btnIncrementRank'", Button.class);
        target.editRankValue = Utils.findRequiredViewAsType(source, R.id.editRankValue, "field 'editRankValue'", AppCompatEditText.class);
        target.btnReset = Utils.findRequiredViewAsType(source, R.id.btnReset, "field 'btnReset'", Button.class);
        target.btnGo = Utils.findRequiredViewAsType(source, R.id.btnGo, "field 'btnGo'", Button.class);
        target.mDialogClose = Utils.findRequiredViewAsType(source, R.id.dialogClose, "field 'mDialogClose'", AppCompatImageView.class);
    }

    /**
     * Nothing to release: the dialog keeps its views after unbind.
     */
    @Override
    public void unbind() {
    }
}
