package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

/**
 * Binds the offline course list's views to the activity's fields by resource id. Each lookup is
 * required, so a layout that lacks one of these ids fails when binding.
 */
public class ActivityOffline_ViewBinding implements Unbinder {
  public ActivityOffline_ViewBinding(ActivityOffline activityOffline, View view) {
    activityOffline.mTextNoCourse = Utils.findRequiredViewAsType(view, R.id.textNoCourse, "field 'mTextNoCourse'", AppCompatTextView.class);
    activityOffline.mRecycleCourses = Utils.findRequiredViewAsType(view, R.id.recycleCourses, "field 'mRecycleCourses'", RecyclerView.class);
    activityOffline.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activityOffline.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override // butterknife.Unbinder
  public void unbind() {
  }
}
