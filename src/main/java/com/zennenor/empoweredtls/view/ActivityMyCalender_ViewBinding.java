/*
 * Fills the calendar screen's widget fields from a root view, looking each one up by its resource
 * id and casting it to the type its field declares.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

public class ActivityMyCalender_ViewBinding implements Unbinder {
  /**
   * Each lookup runs once, when the binding is built, and sets a field straight on the activity.
   * If an id is missing from the layout, or its view has another type, ButterKnife throws an
   * IllegalStateException. The quoted field name is the text that exception reports, so this
   * constructor fails fast rather than leaving a null field.
   */
  public ActivityMyCalender_ViewBinding(ActivityMyCalender activityMyCalender, View view) {
    activityMyCalender.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'",
        Toolbar.class);
    activityMyCalender.mMonthSpinner = Utils.findRequiredViewAsType(view, R.id.monthSpinner, "field 'mMonthSpinner'", AppCompatSpinner.class);
    activityMyCalender.mYearSpinner = Utils.findRequiredViewAsType(view, R.id.yearSpinner, "field 'mYearSpinner'", AppCompatSpinner.class);
    activityMyCalender.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    activityMyCalender.mNoEvent = Utils.findRequiredViewAsType(view, R.id.noEvent, "field 'mNoEvent'", AppCompatTextView.class);
    activityMyCalender.mRecycleCalender = Utils.findRequiredViewAsType(view, R.id.recycleCalender, "field 'mRecycleCalender'", RecyclerView.class);
    activityMyCalender.mRefreshButton = Utils.findRequiredViewAsType(view, R.id.refreshButton, "field 'mRefreshButton'", AppCompatButton.class);
  }

  /**
   * Nothing is cleared here, so the activity keeps all six of its widget references after unbind
   * is called.
   */
  @Override // butterknife.Unbinder
  public void unbind() {
  }
}
