/*
 * All values are read once in onCreate from the starting intent, and the button listeners keep
 * that same intent so they can forward every extra it carries to the next screen.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.zennenor.chaipoint.R;

/**
 * Shows an assessment's result from the extras assessmentResult ("Pass" shows the pass panel, any
 * other value the fail panel), marksObtained, totalMarks and percentage. The assessment's extras
 * courseID, moduleID and userID come along: review answers opens AssessmentReviewActivity for that
 * course and module, retake opens the assessment again and back to course closes the screen.
 */
public class AssessmentResultActivity extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout mPassLayout, mFailLayout;
    AppCompatTextView mObtainedMarks, mTotalMarks, mPercentage, mFailResultText, mPassResultText;
    AppCompatButton mButtonBackToCourse, mButtonRetake, mButtonReviewAnswer;
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_result);
        // Binding must follow setContentView and come before the first field use below, or every
        // view field is still null.
        ButterKnife.bind(this);

        final Intent intent = getIntent();
        // Calling equalsIgnoreCase on the literal lets a missing extra count as a fail instead of
        // throwing; "PASS" and "pass" both pass.
        boolean passed = "Pass".equalsIgnoreCase(intent.getStringExtra("assessmentResult"));
        mPassLayout.setVisibility(passed ? View.VISIBLE : View.GONE);
        mFailLayout.setVisibility(passed ? View.GONE : View.VISIBLE);
        mObtainedMarks.setText(String.valueOf(intent.getIntExtra("marksObtained", 0)));
        mTotalMarks.setText(String.valueOf(intent.getIntExtra("totalMarks", 0)));
        // The double is appended unformatted, so 75 percent shows as "75.0%".
        mPercentage.setText(intent.getDoubleExtra("percentage", 0) + "%");
        // Everything comes from extras, so the spinner is hidden at once.
        mProgressBar.setVisibility(View.GONE);

        mButtonBackToCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mButtonReviewAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent review = new Intent(AssessmentResultActivity.this, AssessmentReviewActivity.class);
                review.putExtras(intent);
                // The module id is forwarded again under "ModuleID", a key spelled differently
                // from the "moduleID" extra copied above.
                review.putExtra("ModuleID", intent.getStringExtra("moduleID"));
                startActivity(review);
            }
        });

        mButtonRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent retake = new Intent(AssessmentResultActivity.this, CareerAdvancementAssessmentActivity.class);
                retake.putExtras(intent);
                startActivity(retake);
                // Finishing after the retake starts removes this result from the back stack, so
                // going back from the retake skips it.
                finish();
            }
        });
    }
}
