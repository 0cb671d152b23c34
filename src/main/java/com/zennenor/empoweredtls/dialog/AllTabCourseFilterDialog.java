/*
 * A filter dialog that edits, in place, the ModelURLVars query it shares with
 * ShowAllTabCourseNewACtivity. onCreate fills four spinners from string arrays and the category
 * list, then restoreFilterState copies urlVars into the widgets. Go runs applyFilters, which maps
 * widget positions back to query strings, where the literal "null" means no filter. It then resets
 * paging, hands urlVars to activity.applyFilter and dismisses. The position-to-string mappings in
 * restoreFilterState and applyFilters must stay in step with each other and with the string
 * arrays.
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

import butterknife.ButterKnife;

import app.adapter.CategorySpinnerAdapter;
import app.adapter.StringArraySpinnerAdapter;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelCourseCategory;
import com.zennenor.empoweredtls.model.ModelURLVars;
import com.zennenor.empoweredtls.view.ShowAllTabCourseNewACtivity;

import java.util.Arrays;
import java.util.List;

public class AllTabCourseFilterDialog extends Dialog implements
    View.OnClickListener {

  AppCompatEditText mSearchBox;

  AppCompatButton mGoButton;

  AppCompatButton mRefreshButton;

  AppCompatSpinner mAllCategoriesSpinner;

  AppCompatSpinner mStatusSpinner;

  AppCompatSpinner mTypeSpinner;

  AppCompatSpinner mSortBySpinner;

  AppCompatImageView mDialogClose;

  AppCompatTextView mTabYes;

  AppCompatTextView mTabNo;

  // "true" -> show catalogue
  // "false" -> do not show catalogue
  String showCatalogue;

  private ShowAllTabCourseNewACtivity activity;
  /**
   * The same object the caller passed in. Both restoreFilterState and applyFilters write to it,
   * and the activity receives this very instance.
   */
  private ModelURLVars urlVars;
  /**
   * Spinner positions index this list directly, and position 0 is read by applyFilters as no
   * category.
   */
  private List<ModelCourseCategory> categories;
  private CategorySpinnerAdapter categoryAdapter;

  public AllTabCourseFilterDialog(Context context, ModelURLVars modelURLVars, List<ModelCourseCategory> categories) {
    super(context);
    this.activity = (ShowAllTabCourseNewACtivity) context;
    this.urlVars = modelURLVars;
    this.categories = categories;
  }

  private String[] statusItems;
  private StringArraySpinnerAdapter statusAdapter;

  // types of filter
  private String[] typeItems;
  private StringArraySpinnerAdapter typeAdapter;

  //sort by
  private String[] sortItems;
  private StringArraySpinnerAdapter sortAdapter;

  private void restoreFilterState() {
    // finalCategory holds either "null" or a numeric id string; anything else makes parseInt throw
    // NumberFormatException. The probe carries only the id, so contains and indexOf find it only
    // through ModelCourseCategory's equals.
    if (!(urlVars.getFinalCategory().equalsIgnoreCase("null"))) {
      ModelCourseCategory category = new ModelCourseCategory(Integer.parseInt(urlVars.getFinalCategory()),"","","");

      if (categories.contains(category)) {
        int index = categories.indexOf(category);
        mAllCategoriesSpinner.setSelection(index);
      }
    }

    // "null" is the no-search marker that applyFilters writes, so it is never shown as text.
    if (urlVars.getSearch().length() > 0 && !(urlVars.getSearch().equalsIgnoreCase("null"))) {
      mSearchBox.setText(urlVars.getSearch());
    }

    // The mapping mirrors applyFilters: 1 inprogress, 2 notstarted, 3 completed. Any other value,
    // including "null", selects 0.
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
    // For example, "a-z" is at index 3 and selects position 3. "null" or an unknown value gives
    // -1, which is raised to 0, and applyFilters then turns position 0 into "recently".
    mSortBySpinner.setSelection(Math.max(0, Arrays.asList("recently", "toprated", "new", "a-z", "z-a", "expiringsoon", "trending")
            .indexOf(urlVars.getSortBy())));

    // Reloading showCatalogue from urlVars drops any tab taps not yet applied. Any value other
    // than "true", ignoring case, is treated as false, and urlVars is normalised to exactly "true"
    // or "false".
    showCatalogue = urlVars.getIsShowCatalogue();
    if (showCatalogue.equalsIgnoreCase("true")) {
      mTabNo.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_not_selected));
      mTabYes.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_selected));
      urlVars.setIsShowCatalogue("true");
    } else {
      mTabNo.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_selected));
      mTabYes.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_not_selected));
      urlVars.setIsShowCatalogue("false");
    }
  }

  private void applyFilters() {
    urlVars.setIndex(1);

    // Trimming makes whitespace-only input count as empty, so it is stored as "null".
    String search = mSearchBox.getText().toString().trim();
    if (search.length() > 0) {
      urlVars.setSearch(search);
    } else {
      urlVars.setSearch("null");
    }

    // set category selected
    int category = mAllCategoriesSpinner.getSelectedItemPosition();

    // getSelectedItemPosition gives -1 when nothing is selected, so the <= 0 test also covers that
    // case.
    if (category <= 0) {
      urlVars.setFinalCategory("null");
    } else {
      // The position indexes categories directly, so CategorySpinnerAdapter rows must be in the
      // same order as this list.
      ModelCourseCategory courseCategory = categories.get(category);
      urlVars.setFinalCategory(String.valueOf(courseCategory.getId()));
    }


    // set status selected
    int status = mStatusSpinner.getSelectedItemPosition();

    // Position 0 clears the status.
    if (status == 0) {
      urlVars.setStatus("null");
    } else if (status == 3) {
      urlVars.setStatus("completed");
    } else if (status == 2) {
      urlVars.setStatus("notstarted");
    } else if (status == 1) {
      urlVars.setStatus("inprogress");
    }

    //set type selected
    int type = mTypeSpinner.getSelectedItemPosition();

    // Positions must follow R.array.courseTypeArray: 1 elearning, 2 Webinar, 3 Classroom, 4
    // Certification, 5 Blended. Position 0 clears the course type.
    if (type == 0) {
      urlVars.setCourseType("null");
    } else if (type == 5) {
      urlVars.setCourseType("Blended");

    } else if (type == 4) {
      urlVars.setCourseType("Certification");

    } else if (type == 3) {
      urlVars.setCourseType("Classroom");

    } else if (type == 2) {
      urlVars.setCourseType("Webinar");
    } else if (type == 1) {
      urlVars.setCourseType("elearning");

    }
    // Sort by
    int sortBy = mSortBySpinner.getSelectedItemPosition();

    // Position 0 maps to the real sort "recently" rather than "null", so an applied filter always
    // carries a sort. At -1 the previous sortBy is kept.
    if (sortBy == 6) {
      urlVars.setSortBy("trending");
    } else if (sortBy == 5) {
      urlVars.setSortBy("expiringsoon");
    } else if (sortBy == 4) {
      urlVars.setSortBy("z-a");
    } else if (sortBy == 3) {
      urlVars.setSortBy("a-z");
    } else if (sortBy == 2) {
      urlVars.setSortBy("new");
    } else if (sortBy == 1) {
      urlVars.setSortBy("toprated");
    } else if (sortBy == 0) {
      urlVars.setSortBy("recently");
    }


    // showCatalogue is always set by restoreFilterState in onCreate, before the Go listener
    // exists, so it is never null here.
    if (showCatalogue.equalsIgnoreCase("false")) {
      urlVars.setIsShowCatalogue("false");
    } else {
      urlVars.setIsShowCatalogue("true");
    }

    // Every apply starts again at page 1 with page size 10 and clears the subcategory, so any
    // earlier subcategory choice is dropped.
    urlVars.setIndex(1);
    urlVars.setPageSize(10);
    urlVars.setFinalSubcategory("null");
    // hands the chosen filter back to ShowAllTabCourseNewACtivity
    activity.applyFilter(urlVars);

    dismiss();
  }

  @Override
  public void onClick(View view) {
    // Only the four views registered at the end of onCreate reach this switch; the close icon has
    // its own listener.
    switch (view.getId()) {
      case R.id.goButton:
        applyFilters();
        break;

      case R.id.refreshButton:
        // Refresh does not reset to defaults. It re-reads urlVars, discarding unapplied edits.
        restoreFilterState();
        break;

      case R.id.tabYes:
        mTabNo.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_not_selected));
        mTabYes.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_selected));
        // Only the pending field changes here; urlVars is updated when Go is pressed.
        showCatalogue = "true";
        break;

      case R.id.tabNo:
        mTabNo.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_selected));
        mTabYes.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.catalouge_y_n_not_selected));
        showCatalogue = "false";
        break;
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.filter_dialog);
    // Fills every view field through AllTabCourseFilterDialog_ViewBinding, so it must run before
    // any field is touched.
    ButterKnife.bind(this);

    // The order of each array fixes the spinner positions that restoreFilterState and applyFilters
    // translate.
    statusItems = activity.getResources().getStringArray(R.array.courseStatusArray);
    statusAdapter = new StringArraySpinnerAdapter(activity, statusItems);
    mStatusSpinner.setAdapter(statusAdapter);

    typeItems = activity.getResources().getStringArray(R.array.courseTypeArray);
    typeAdapter = new StringArraySpinnerAdapter(activity, typeItems);
    mTypeSpinner.setAdapter(typeAdapter);

    sortItems = activity.getResources().getStringArray(R.array.sortByArray);
    sortAdapter = new StringArraySpinnerAdapter(activity, sortItems);
    mSortBySpinner.setAdapter(sortAdapter);

    categoryAdapter = new CategorySpinnerAdapter(activity, categories);
    mAllCategoriesSpinner.setAdapter(categoryAdapter);

    mDialogClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    // This runs after all adapters are set, because setSelection refers to their rows. It runs
    // before the click listeners are attached, so Go cannot run applyFilters while showCatalogue
    // is still unset.
    restoreFilterState();

    mGoButton.setOnClickListener(this);
    mRefreshButton.setOnClickListener(this);
    mTabNo.setOnClickListener(this);
    mTabYes.setOnClickListener(this);
  }
}
