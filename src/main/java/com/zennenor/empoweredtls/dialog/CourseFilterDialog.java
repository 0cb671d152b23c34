/*
 * Shows a filter dialog over AllCoursesActivity that edits a shared ModelURLVars: onCreate fills
 * the four spinners, then restoreSelections copies the current URL variables onto the controls.
 * The Yes/No tabs only change the pending showCatalogue value, and the Go button runs
 * applyFilters, which writes every control back into the same ModelURLVars, resets paging, hands
 * it to refreshCourses and dismisses. Spinner positions and the strings stored in the URL
 * variables are linked by position, so the resource string arrays, restoreSelections and
 * applyFilters must keep one order. The string "null" marks an unset filter throughout.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import app.adapter.CategorySpinnerAdapter;
import app.adapter.StringArraySpinnerAdapter;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelCourseCategory;
import com.zennenor.empoweredtls.model.ModelURLVars;
import com.zennenor.empoweredtls.view.AllCoursesActivity;

import java.util.Arrays;
import java.util.List;

/**
 * A custom dialog that shows the options available for filtering the user courses
 */
public class CourseFilterDialog extends Dialog implements View.OnClickListener {
    /**
     * Option labels loaded from resources in onCreate; their order decides which URL value each
     * spinner position maps to.
     */
    private String[] statusOptions;
    private String[] typeOptions;
    private String[] sortByOptions;
    /**
     * Shared with the category spinner adapter, so a spinner position is also an index into this
     * list.
     */
    private List<ModelCourseCategory> categories;
    private AllCoursesActivity activity;
    private StringArraySpinnerAdapter statusAdapter;
    private StringArraySpinnerAdapter typeAdapter;
    private StringArraySpinnerAdapter sortByAdapter;
    private CategorySpinnerAdapter categoryAdapter;
    /**
     * The dialog both reads this object and writes into it, then passes the same object to
     * refreshCourses.
     */
    private ModelURLVars urlVars;
    /**
     * This variable will store the selection made for showing/hiding the course catalogue
     */
    String showCatalogue;
    /**
     * The edittext where the user will make the search query
     */
    AppCompatEditText mSearchBox;
    /**
     * The button which executes/applies the filter selection
     */
    AppCompatButton mGoButton;
    /**
     * The button which restores the selection stored in the URL variables
     */
    AppCompatButton mRefreshButton;
    /**
     * The spinner that shows the course category options
     */
    AppCompatSpinner mAllCategoriesSpinner;
    /**
     * The spinner that shows the course status options
     */
    AppCompatSpinner mStatusSpinner;
    /**
     * The spinner that shows the course type options
     */
    AppCompatSpinner mTypeSpinner;
    /**
     * The spinner that shows the course sort-by options
     */
    AppCompatSpinner mSortBySpinner;
    /**
     * The image-view that will close the dialog
     */
    AppCompatImageView mDialogClose;
    /**
     * Button that shows the users "yes; show the course catalogue" selection
     */
    AppCompatTextView mTabYes;
    /**
     * Button that shows the users "no; dont show the course catalogue" selection
     */
    AppCompatTextView mTabNo;
    public CourseFilterDialog(Context context, ModelURLVars vars, List<ModelCourseCategory> categories) {
        super(context);
        // The cast throws ClassCastException unless the dialog is opened from an
        // AllCoursesActivity, whose refreshCourses applyFilters calls.
        activity = (AllCoursesActivity) context;
        urlVars = vars;
        this.categories = categories;
    }
    /**
     * Restore the selections stored in the URL variables on the dialog controls
     */
    private void restoreSelections() {
        if (!urlVars.getFinalCategory().equalsIgnoreCase("null")) {

            // A probe holding only the id; Integer.parseInt throws NumberFormatException if the
            // stored category is not a number. contains and indexOf use ModelCourseCategory
            // equality, so the spinner moves only if that equality matches this id-only probe.
            ModelCourseCategory category = new ModelCourseCategory(Integer.parseInt(urlVars.getFinalCategory()), "", "", "");
            if (categories.contains(category)) {
                int index = categories.indexOf(category);
                mAllCategoriesSpinner.setSelection(index);
            }
        }
        // An empty or "null" search leaves the search box as it is.
        if (urlVars.getSearch().length() > 0 && !urlVars.getSearch().equalsIgnoreCase("null")) {
            mSearchBox.setText(urlVars.getSearch());
        }
        // Positions mirror the switch in applyFilters, where 0 maps to "null"; the match ignores
        // case, so "NotStarted" selects 2, and any other value falls back to 0.
        if (urlVars.getStatus().equalsIgnoreCase("completed")) {
            mStatusSpinner.setSelection(3);
        } else if (urlVars.getStatus().equalsIgnoreCase("notstarted")) {
            mStatusSpinner.setSelection(2);
        } else if (urlVars.getStatus().equalsIgnoreCase("inprogress")) {
            mStatusSpinner.setSelection(1);
        } else {
            mStatusSpinner.setSelection(0);
        }
        // The course type and the sort order come back at their places in applyFilters; a value
        // not there gives position 0.
        mTypeSpinner.setSelection(Math.max(0, Arrays.asList("null", "elearning", "Webinar", "Classroom", "Certification", "Blended")
                .indexOf(urlVars.getCourseType())));
        // For example "a-z" is at index 3, so the sort spinner shows position 3; unlike the status
        // checks this match is case-sensitive.
        mSortBySpinner.setSelection(Math.max(0, Arrays.asList("recently", "toprated", "new", "a-z", "z-a", "expiringsoon", "trending")
                .indexOf(urlVars.getSortBy())));
        // Any value other than "true" (ignoring case) is treated as false and written back in that
        // form; showCatalogue must be set here before applyFilters reads it, which onCreate
        // ensures by calling this first.
        showCatalogue = urlVars.getIsShowCatalogue();
        if (showCatalogue.equalsIgnoreCase("true")) {
            mTabNo.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_not_selected));
            mTabYes.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_selected));
            urlVars.setIsShowCatalogue("true");
        } else {
            mTabNo.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_selected));
            mTabYes.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_not_selected));
            urlVars.setIsShowCatalogue("false");
        }
    }
    /**
     * Read and apply the user selections from the dialog interface
     */
    private void applyFilters() {
        urlVars.setIndex(1);
        // Trimmed, so a query of only spaces is stored as the "null" sentinel.
        String query = mSearchBox.getText().toString().trim();
        if (query.length() > 0) {
            urlVars.setSearch(query);
        } else {
            urlVars.setSearch("null");
        }
        int selectedCategoryIndex = mAllCategoriesSpinner.getSelectedItemPosition();
        // Position 0, and -1 when nothing is selected, mean no category; any other position
        // indexes categories directly, so position 2 stores the id of categories.get(2).
        if (selectedCategoryIndex <= 0) {
            urlVars.setFinalCategory("null");
        } else {
            ModelCourseCategory selectedCategory = categories.get(selectedCategoryIndex);
            urlVars.setFinalCategory(String.valueOf(selectedCategory.getId()));
        }

        // A position outside 0 to 3 matches no case and leaves the previous status in place; the
        // type and sort switches below behave the same way.
        switch (mStatusSpinner.getSelectedItemPosition()) {
            case 0:
                urlVars.setStatus("null");
                break;
            case 1:
                urlVars.setStatus("inprogress");
                break;
            case 2:
                urlVars.setStatus("notstarted");
                break;
            case 3:
                urlVars.setStatus("completed");
                break;
        }

        switch (mTypeSpinner.getSelectedItemPosition()) {
            case 0:
                urlVars.setCourseType("null");
                break;
            case 1:
                urlVars.setCourseType("elearning");
                break;
            case 2:
                urlVars.setCourseType("Webinar");
                break;
            case 3:
                urlVars.setCourseType("Classroom");
                break;
            case 4:
                urlVars.setCourseType("Certification");
                break;
            case 5:
                urlVars.setCourseType("Blended");
                break;
        }

        switch (mSortBySpinner.getSelectedItemPosition()) {
            case 0:
                urlVars.setSortBy("recently");
                break;
            case 1:
                urlVars.setSortBy("toprated");
                break;
            case 2:
                urlVars.setSortBy("new");
                break;
            case 3:
                urlVars.setSortBy("a-z");
                break;
            case 4:
                urlVars.setSortBy("z-a");
                break;
            case 5:
                urlVars.setSortBy("expiringsoon");
                break;
            case 6:
                urlVars.setSortBy("trending");
                break;
        }
        // Commits the tab choice made in onClick; until Go is pressed the tabs change only this
        // field.
        if (showCatalogue.equalsIgnoreCase("false")) {
            urlVars.setIsShowCatalogue("false");
        } else {
            urlVars.setIsShowCatalogue("true");
        }
        // A new filter starts from the first page of ten results with no subcategory.
        urlVars.setIndex(1);
        urlVars.setPageSize(10);
        urlVars.setFinalSubcategory("null");

        // The activity receives the same object this dialog just changed.
        activity.refreshCourses(urlVars);
        dismiss();
    }
    @Override
    public void onClick(View view) {
        // Refresh moves the controls back to the stored URL variables; the tabs update both their
        // look and the pending showCatalogue value.
        switch (view.getId()) {
            case R.id.refreshButton:
                restoreSelections();
                break;
            case R.id.tabNo:
                mTabNo.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_selected));
                mTabYes.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_not_selected));
                showCatalogue = "false";
                break;
            case R.id.tabYes:
                mTabNo.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_not_selected));
                mTabYes.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_selected));
                showCatalogue = "true";
                break;
            case R.id.goButton:
                applyFilters();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the views in it and fails
        // if a required one is missing.
        setContentView(R.layout.filter_dialog);
        ButterKnife.bind(this);
        // All adapters are attached before restoreSelections runs, since setSelection needs the
        // spinner items to exist.
        statusOptions = activity.getResources().getStringArray(R.array.courseStatusArray);
        statusAdapter = new StringArraySpinnerAdapter(activity, statusOptions);
        mStatusSpinner.setAdapter(statusAdapter);
        typeOptions = activity.getResources().getStringArray(R.array.courseTypeArray);
        typeAdapter = new StringArraySpinnerAdapter(activity, typeOptions);
        mTypeSpinner.setAdapter(typeAdapter);
        sortByOptions = activity.getResources().getStringArray(R.array.sortByArray);
        sortByAdapter = new StringArraySpinnerAdapter(activity, sortByOptions);
        mSortBySpinner.setAdapter(sortByAdapter);
        // Course Category Filter
        categoryAdapter = new CategorySpinnerAdapter(activity, categories);
        mAllCategoriesSpinner.setAdapter(categoryAdapter);
        // Close the dialog
        mDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Show the current selections on the controls
        restoreSelections();

        // Click listeners are attached only after the controls show the restored state.
        mGoButton.setOnClickListener(this);
        mRefreshButton.setOnClickListener(this);
        mTabNo.setOnClickListener(this);
        mTabYes.setOnClickListener(this);
    }
}
