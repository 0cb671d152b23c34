/*
 * Assigns eleven views of the login layout, each found by id under the given root and
 * type-checked, to the fields of LoginActivity.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zennenor.chaipoint.R;

/**
 * Writes LoginActivity's fields directly, so those fields must not be private.
 */
public class LoginActivity_ViewBinding implements Unbinder {

    /**
     * Throws if activity_login lacks one of these views. unbind() leaves the fields set.
     */
    public LoginActivity_ViewBinding(LoginActivity loginActivity, View view) {
        // The login and password fields are distinct types: an AppCompatEditText for the user id,
        // and a Material TextInputEditText for the password, which belongs with passwordLayout
        // bound last.
        loginActivity.mUserID = Utils.findRequiredViewAsType(view, R.id.mUserID, "field 'mUserID'", AppCompatEditText.class);
        loginActivity.mPassword = Utils.findRequiredViewAsType(view, R.id.mPassword, "field 'mPassword'", TextInputEditText.class);
        // Bound as a plain View with no type check, so a view of any type with this id is
        // accepted.
        loginActivity.viewOrgID = Utils.findRequiredView(view, R.id.viewOrgID, "field 'viewOrgID'");
        // The organisation id field and inputOrgLayout are separate required views, so the layout
        // must contain both.
        loginActivity.mOrgID = Utils.findRequiredViewAsType(view, R.id.mOrgID, "field 'mOrgID'", AppCompatEditText.class);
        loginActivity.inputOrgLayout = Utils.findRequiredViewAsType(view, R.id.inputOrgLayout, "field 'inputOrgLayout'", LinearLayout.class);
        loginActivity.mRememberMe = Utils.findRequiredViewAsType(view, R.id.mRememberMe, "field 'mRememberMe'", AppCompatCheckBox.class);
        loginActivity.mBtnLogin = Utils.findRequiredViewAsType(view, R.id.mBtnLogin, "field 'mBtnLogin'", AppCompatButton.class);
        // The version code and version name are two separate text views, and both must be present.
        loginActivity.mVersionCode = Utils.findRequiredViewAsType(view, R.id.mVersionCode, "field 'mVersionCode'", AppCompatTextView.class);
        loginActivity.mVersionName = Utils.findRequiredViewAsType(view, R.id.mVersionName, "field 'mVersionName'", AppCompatTextView.class);
        loginActivity.logo_empowered = Utils.findRequiredViewAsType(view, R.id.logo_empowered, "field 'logo_empowered'", AppCompatImageView.class);
        loginActivity.passwordLayout = Utils.findRequiredViewAsType(view, R.id.passwordLayout, "field 'passwordLayout'", TextInputLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
