/*
 * Fills the ten widget fields that ActivityMyProfile uses, looking each one up by resource id in
 * the given root view. ButterKnife.bind(this) in onCreate builds this binding straight after
 * setContentView, so these fields are set before any listener or fetch touches them.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityMyProfile_ViewBinding implements Unbinder {
  /**
   * If an id is missing, or its view has another type, the lookup throws an IllegalStateException.
   * The quoted field name appears in that exception's message, so a layout mismatch stops onCreate
   * here instead of surfacing later as a null field.
   */
  public ActivityMyProfile_ViewBinding(ActivityMyProfile activityMyProfile, View view) {
    activityMyProfile.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'",
        Toolbar.class);
    // The profile picture view must be a CircleImageView, the round image view library type.
    // onCreate attaches its click listener, and populateProfile loads the server picture into it.
    activityMyProfile.userProfileImage = Utils.findRequiredViewAsType(view, R.id.userProfileImage, "field 'userProfileImage'", CircleImageView.class);
    activityMyProfile.userName = Utils.findRequiredViewAsType(view, R.id.userName, "field 'userName'", AppCompatTextView.class);
    activityMyProfile.lastLogin = Utils.findRequiredViewAsType(view, R.id.lastLogin, "field 'lastLogin'", AppCompatTextView.class);
    activityMyProfile.userEmail = Utils.findRequiredViewAsType(view, R.id.userEmail, "field 'userEmail'", AppCompatTextView.class);
    activityMyProfile.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // mNoInternet and mNoData are separate views, so the activity can show a no-network message
    // apart from a failed or empty response.
    activityMyProfile.mNoInternet = Utils.findRequiredViewAsType(view, R.id.noInternet, "field 'mNoInternet'", AppCompatTextView.class);
    activityMyProfile.mNoData = Utils.findRequiredViewAsType(view, R.id.noData, "field 'mNoData'", AppCompatTextView.class);
    activityMyProfile.mPictureLayout = Utils.findRequiredViewAsType(view, R.id.pictureLayout, "field 'mPictureLayout'", RelativeLayout.class);
    activityMyProfile.mCameraIcon = Utils.findRequiredViewAsType(view, R.id.cameraIcon, "field 'mCameraIcon'", AppCompatImageView.class);
  }

  /**
   * Nothing is released here, so the activity's ten widget references stay set after unbind is
   * called.
   */
  @Override // butterknife.Unbinder
  public void unbind() {
  }
}
