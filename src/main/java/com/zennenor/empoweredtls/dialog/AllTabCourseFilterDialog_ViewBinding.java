/*
 * Fills each view field of AllTabCourseFilterDialog by id from the source view, which
 * ButterKnife.bind calls in the dialog's onCreate. The fields are assigned directly, so they must
 * stay non-private and keep their names and types. findRequiredViewAsType fails with an exception
 * naming the quoted field if an id is absent from filter_dialog or the view has another type.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;

import com.zennenor.chaipoint.R;

public class AllTabCourseFilterDialog_ViewBinding implements Unbinder {

  /**
   * The goButton, refreshButton, tabYes and tabNo ids bound here are the same ids the dialog's
   * onClick switch compares against, so renaming one requires renaming the other.
   */
  public AllTabCourseFilterDialog_ViewBinding(
      AllTabCourseFilterDialog target, View source) {
    target.mSearchBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.searchBox, "field 'mSearchBox'",
        AppCompatEditText.class);
    target.mGoButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.goButton, "field 'mGoButton'",
        AppCompatButton.class);
    target.mRefreshButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refreshButton, "field 'mRefreshButton'",
        AppCompatButton.class);
    target.mAllCategoriesSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.allCategoriesSpinner,
        "field 'mAllCategoriesSpinner'", AppCompatSpinner.class);

    target.mStatusSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.statusSpinner, "field 'mStatusSpinner'",
        AppCompatSpinner.class);
    target.mTypeSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.typeSpinner, "field 'mTypeSpinner'",
        AppCompatSpinner.class);
    target.mSortBySpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sortBySpinner,
        "field 'mSortBySpinner'", AppCompatSpinner.class);
    target.mDialogClose = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialogClose, "field 'mDialogClose'",
        AppCompatImageView.class);
    // The yes and no tabs are text views whose background drawables the dialog swaps to show the
    // catalogue choice.
    target.mTabYes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tabYes, "field 'mTabYes'",
        androidx.appcompat.widget.AppCompatTextView.class);
    target.mTabNo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tabNo, "field 'mTabNo'",
        androidx.appcompat.widget.AppCompatTextView.class);
  }

  /**
   * Nothing to release: the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
