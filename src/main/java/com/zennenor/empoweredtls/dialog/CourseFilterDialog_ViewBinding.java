/*
 * Wires the CourseFilterDialog view fields to the views of its layout: the constructor looks up
 * each view by id and casts it to the field's type, so every field is set before the dialog uses
 * it. The fields are package-private so this class in the same package can assign them directly.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zennenor.chaipoint.R;

public class CourseFilterDialog_ViewBinding implements Unbinder {
    public CourseFilterDialog_ViewBinding(CourseFilterDialog target, View source) {
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given type; the quoted text names the field in that error.
        target.mSearchBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.searchBox, "field 'mSearchBox'", AppCompatEditText.class);
        target.mGoButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.goButton, "field 'mGoButton'", AppCompatButton.class);
        target.mRefreshButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refreshButton, "field 'mRefreshButton'", AppCompatButton.class);
        target.mAllCategoriesSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.allCategoriesSpinner, "field 'mAllCategoriesSpinner'", AppCompatSpinner.class);
        target.mStatusSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.statusSpinner, "field 'mStatusSpinner'", AppCompatSpinner.class);
        target.mTypeSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.typeSpinner, "field 'mTypeSpinner'", AppCompatSpinner.class);
        target.mSortBySpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sortBySpinner, "field 'mSortBySpinner'", AppCompatSpinner.class);
        target.mDialogClose = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialogClose, "field 'mDialogClose'", AppCompatImageView.class);
        target.mTabYes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tabYes, "field 'mTabYes'", AppCompatTextView.class);
        target.mTabNo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tabNo, "field 'mTabNo'", AppCompatTextView.class);
    }
    /**
     * Leaves the fields holding their views.
     */
    @Override
    public void unbind() {
    }
}
