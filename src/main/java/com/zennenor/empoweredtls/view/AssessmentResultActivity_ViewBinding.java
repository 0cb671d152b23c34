/*
 * Fills twelve view fields of an AssessmentResultActivity from the given root view, each found by
 * its layout id and cast to the stated widget type. Each lookup throws IllegalStateException
 * naming the field if the id is missing from the layout or the view there has another type.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

public class AssessmentResultActivity_ViewBinding implements Unbinder {
  /**
   * Assigns the target's fields directly, so those fields must be visible from this package. The
   * lookups run in order and stop at the first failure, which leaves the later fields unset.
   */
  public AssessmentResultActivity_ViewBinding(AssessmentResultActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The pass and fail parts each get their own layout and their own result text, all bound
    // separately here.
    target.mPassLayout = Utils.findRequiredViewAsType(source, R.id.passLayout, "field 'mPassLayout'", LinearLayout.class);
    target.mFailLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'mFailLayout'", LinearLayout.class);
    target.mObtainedMarks = Utils.findRequiredViewAsType(source, R.id.obtainedMarks, "field 'mObtainedMarks'", AppCompatTextView.class);
    target.mTotalMarks = Utils.findRequiredViewAsType(source, R.id.totalMarks, "field 'mTotalMarks'", AppCompatTextView.class);
    target.mPercentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'mPercentage'", AppCompatTextView.class);
    target.mButtonBackToCourse = Utils.findRequiredViewAsType(source, R.id.buttonBackToCourse, "field 'mButtonBackToCourse'", AppCompatButton.class);
    target.mButtonRetake = Utils.findRequiredViewAsType(source, R.id.buttonRetake, "field 'mButtonRetake'", AppCompatButton.class);
    target.mButtonReviewAnswer = Utils.findRequiredViewAsType(source, R.id.buttonReviewAnswer, "field 'mButtonReviewAnswer'", AppCompatButton.class);
    target.mFailResultText = Utils.findRequiredViewAsType(source, R.id.failResultText, "field 'mFailResultText'", AppCompatTextView.class);
    target.mPassResultText = Utils.findRequiredViewAsType(source, R.id.passResultText, "field 'mPassResultText'", AppCompatTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {

  }
}
