/*
 * Runs a timed assessment for one course module and user. It fetches the question list, shows one
 * question at a time with previous and next arrows, then posts the collected answers and opens the
 * result screen. The submit step reads answers from two places. Option choices are selection flags
 * on the option objects kept in optionsByQuestion, which OptionsAdapter toggles. Typed answers sit
 * in subjectiveAnswers, filled by the text watcher. A countdown service started after loading
 * broadcasts ticks and a time-out to countdownReceiver, and a time-out, whether it arrives live or
 * is found on resume, submits at once.
 */
package com.zennenor.empoweredtls.view;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelAssessmentQuestions;
import com.zennenor.empoweredtls.model.ModelManagerEvaluation;
import com.zennenor.empoweredtls.model.ModelOptions;
import com.zennenor.empoweredtls.model.ModelPostAssessmentResponseManager;
import com.zennenor.empoweredtls.model.ModelPostManagerQuestionDetail;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.CountdownTimerService;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CareerAdvancementAssessmentActivity extends AppCompatActivity {
    AppCompatTextView mQuestionText, mQuestionNumber, mQuestionTime;
    AppCompatTextView subjectivecountassessment;
	AppCompatEditText subjectiveAssessment;
    AppCompatImageView mImgPlayAudioVideo, imageQuestion;
    RelativeLayout mLayoutMediaContent;
    AppCompatImageView mButtonPrev, mButtonNext;
    AppCompatButton mButtonSubmit;
    ListView mListOptions;
    ProgressBar mProgressBar;
    VideoView mVideoQuestionView;
    private List<ModelAssessmentQuestions> questions;
    /**
     * Options of each question shown so far, keyed by question id. The adapter's selection flags
     * are set on these lists, and submitAssessment reads them from here. A question that was never
     * displayed has no entry.
     */
    private HashMap<Integer, List<ModelOptions>> optionsByQuestion = new HashMap<>();
    private APIInterface apiService;
    private String authHeader, courseId, moduleId, userId;
    /**
     * Position in questions of the question on screen. The arrow handlers move it by one and
     * showCurrentQuestion renders it.
     */
    private int currentIndex = 0;
    /**
     * Set by showCurrentQuestion for the current index. The arrow handlers check these flags, not
     * the button images, and that check keeps currentIndex within 0 to size-1.
     */
    private boolean isFirstQuestion = false, isLastQuestion = false;
    /**
     * Set by onBackPressed so the submit handler leaves at once without confirming. It is cleared
     * when that handler runs offline.
     */
    private boolean exitWithoutConfirm;
	/**
	 * Id of the latest subjective question shown. The text watcher marks it in answeredQuestions.
	 */
	private int currentQuestionId=0;
	/**
	 * Relative media path of the question on screen, joined to RetrofitClient.baseUrl for images
	 * and video.
	 */
	private String contentPath = "";
	
    /**
     * Typed text per subjective question id. It is restored into the answer box when the question
     * comes back and is copied into that question's detail on submit.
     */
    private HashMap<Integer, String> subjectiveAnswers = new HashMap<>();
	private HashMap<Integer, Boolean> answeredQuestions = new HashMap<>();
	private ArrayList<ModelPostManagerQuestionDetail> answerDetails;
	ModelPostManagerQuestionDetail currentDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assessment);
        ButterKnife.bind(this);
        // With this flag on, FLAG_SECURE keeps the window's content out of screenshots and
        // non-secure displays.
        if (AppConfig.isScreenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Lets question text longer than its view scroll inside it.
        mQuestionText.setMovementMethod(new ScrollingMovementMethod());
        currentDetail=new ModelPostManagerQuestionDetail();
        answerDetails=new ArrayList<>();

        mQuestionTime.setVisibility(View.GONE);

        // Reads the extras bundle without a null check, so the launching intent must carry extras.
        // Each missing id falls back to "0", which submitAssessment later parses as 0.
        if (getIntent().getExtras().containsKey("courseID")) {
            courseId = getIntent().getExtras().getString("courseID");
        }
        else {
            courseId = "0";
        }

        if (getIntent().getExtras().containsKey("moduleID")) {
            moduleId = getIntent().getExtras().getString("moduleID");
        }
        else {
            moduleId = "0";
        }
		
		if (getIntent().getExtras().containsKey("userID")) {
            userId = getIntent().getExtras().getString("userID");
        }
        else {
            userId = "0";
        }

        // A new assessment: the time-out of an earlier one no longer counts.
        CountdownTimerService.isFinished = false;
        apiService = RetrofitClient.getClient().create(APIInterface.class);
        // UserSession.loginResponse must already be populated before this screen opens.
        authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        // When offline at start, no questions are requested, questions stays null, and the
        // dialog's OK button closes the screen.
        if (NetworkUtils.isNetworkAvailable(CareerAdvancementAssessmentActivity.this)) {
            loadQuestions();
        }
        else {
            ModelAlertDialog alertModel = new ModelAlertDialog();
            alertModel.setSuccess(false);
            alertModel.setInfo(false);
            alertModel.setAlertTitle(getResources().getString(R.string.noConnection));
            alertModel.setAlertMsg(getResources().getString(R.string.noInternet));
            alertModel.setPositiveEnabled(true);
            alertModel.setNegativeEnabled(false);
            alertModel.setNeutralEnabled(false);
            alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

            final CustomAlertDialog alertDialog = new CustomAlertDialog(CareerAdvancementAssessmentActivity.this, alertModel);
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);

            alertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                    // Ends the screen, running any exit transition first.
                    ActivityCompat.finishAfterTransition(CareerAdvancementAssessmentActivity.this);
                }
            });

            alertDialog.show();
        }

        // Every edit stores the full text under the id of the question at currentIndex. That
        // includes the setText that showCurrentQuestion does when a subjective question appears,
        // so switching questions keeps each answer. The counter shows characters typed against
        // 500; for example, 42 characters shows "42/500".
        subjectiveAssessment.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                subjectivecountassessment.setText(arg0.toString().length() + "/500");
				ModelAssessmentQuestions questionInfo = questions.get(currentIndex);
                subjectiveAnswers.put(questionInfo.getId(), subjectiveAssessment.getText().toString());
				currentDetail.setSelectedAnswer(subjectiveAssessment.getText().toString());
				answerDetails.add(currentDetail);
				answeredQuestions.put(currentQuestionId, true);
			}
        });

        // The arrows move only when the flags set by the last showCurrentQuestion allow it. With 3
        // questions at index 0, prev does nothing and next moves to index 1.
        mButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFirstQuestion) {
                    currentIndex--;
                    showCurrentQuestion();
                }
            }
        });

        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLastQuestion) {
                    currentIndex++;
                    showCurrentQuestion();
                }
            }
        });

     // Handles both taps on submit and back presses, which arrive through onBackPressed with
     // exitWithoutConfirm set.
     mButtonSubmit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                final CustomAlertDialog alertDialog;

                if (NetworkUtils.isNetworkAvailable(CareerAdvancementAssessmentActivity.this)) {
                    ModelAlertDialog alertModel = new ModelAlertDialog();
                    alertModel.setSuccess(true);
                    alertModel.setInfo(false);
                    alertModel.setAlertTitle(getResources().getString(R.string.submit));

                    // A back press while online leaves without submitting or confirming. The
                    // return also skips alertDialog.show(), where alertDialog would not yet be
                    // assigned.
                    if (exitWithoutConfirm) {
                        finish();
                        return;
                    }

                    alertModel.setAlertMsg(getResources().getString(R.string.submitAssessmentAlert));
                    alertModel.setPositiveEnabled(true);
                    alertModel.setNegativeEnabled(true);
                    alertModel.setNeutralEnabled(false);
                    alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));
                    alertModel.setTextNegativeBtn(getResources().getString(R.string.cancel));

                    alertDialog = new CustomAlertDialog(CareerAdvancementAssessmentActivity.this, alertModel);
                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);
                        
                    // Only the OK path submits. The confirmation is dismissed before
                    // submitAssessment, which may open its own progress dialog.
                    alertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                            submitAssessment();
							}
                    });

                    alertDialog.setNegativeListener(new CustomAlertDialog.NegativeClickListener() {
                        @Override
                        public void onNegativeClick() {
                            exitWithoutConfirm = false;
                            alertDialog.dismiss();
                        }
                    });

                }

                else {
                    // When offline, a back press does not leave the screen: the flag is cleared
                    // and only the no-connection dialog appears.
                    exitWithoutConfirm = false;
                    ModelAlertDialog alertModel = new ModelAlertDialog();
                    alertModel.setSuccess(false);
                    alertModel.setInfo(false);
                    alertModel.setAlertTitle(getResources().getString(R.string.noConnection));
                    alertModel.setAlertMsg(getResources().getString(R.string.noInternet));
                    alertModel.setPositiveEnabled(true);
                    alertModel.setNegativeEnabled(false);
                    alertModel.setNeutralEnabled(false);
                    alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                    alertDialog = new CustomAlertDialog(CareerAdvancementAssessmentActivity.this, alertModel);
                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);

                    alertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                        }
                    });
                }
                // Both branches above assign alertDialog before this point.
                alertDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // performClick runs the submit listener even while the button is invisible, so back takes
        // the same network check from any question.
        exitWithoutConfirm = true;
        mButtonSubmit.performClick();
    }

    @Override
    public void onStop() {
        try {
            // The receiver is also unregistered in onPause, so this second call throws. The catch
            // absorbs that, as it does when onResume never registered the receiver.
            unregisterReceiver(countdownReceiver);
        }
        catch (Exception e) {
            // No receiver registered
        }

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on each resume and is undone on pause, so ticks update the screen
        // only while it is in the foreground. RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out. If the time ran out while the screen was away, the assessment is submitted as
        // soon as it returns.
        if (!CountdownTimerService.isFinished) {
            registerReceiver(countdownReceiver, new IntentFilter("com.zennenor.chaipoint.countdown_br"), Context.RECEIVER_NOT_EXPORTED);
        }

        else {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.timeExhausted), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            submitAssessment();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Ends the countdown whenever the screen is destroyed, whether or not the assessment
            // was submitted. The catch covers any failure of the call.
            stopService(new Intent(this, CountdownTimerService.class));
        }
        catch (Exception e) {
            // No service running
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Undoes the registration made in onResume.
            unregisterReceiver(countdownReceiver);
        }
        catch (Exception e) {
            // No receiver registered
        }
    }

    private void loadQuestions() {
        // On Android, Retrofit delivers enqueue callbacks on the main thread, so both callbacks
        // below update views directly.
        apiService.getAssessmentQuestionsForManager(authHeader, courseId, moduleId).enqueue(new Callback<List<ModelAssessmentQuestions>>() {
            @Override
            public void onResponse(@NonNull Call<List<ModelAssessmentQuestions>> call, @NonNull Response<List<ModelAssessmentQuestions>> response) {
                try {
                    // Retrofit gives a null body for non-success responses. In that case questions
                    // stays null, and the progress bar gives way to a message, as on a failure.
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                    } else {
                        questions = response.body();
                        // Renders index 0, since currentIndex starts at 0. This also hides the
                        // progress bar.
                        showCurrentQuestion();
                        // The assessment's time runs from here; the service broadcasts each tick
                        // and the time-out to countdownReceiver.
                        if (!questions.isEmpty() && questions.get(0).getDuration() > 0) {
                            // The first question's duration counts as minutes for the whole
                            // assessment; for example, 30 becomes 1,800,000 ms in the countdown
                            // extra. With an empty list or a zero duration, no timer starts.
                            startService(new Intent(CareerAdvancementAssessmentActivity.this, CountdownTimerService.class)
                                    .putExtra("countdown", TimeUnit.MINUTES.toMillis(questions.get(0).getDuration())));
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ModelAssessmentQuestions>> call, @NonNull Throwable t) {
                // Reached from a network error or, through the null-body branch above, from an
                // unsuccessful response. questions keeps its previous value.
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(CareerAdvancementAssessmentActivity.this, R.string.loadFailed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showCurrentQuestion() {
        try {
            // Throws for an empty or null list. The catch at the end then hides the progress bar
            // and logs, and no question is shown.
            final ModelAssessmentQuestions questionInfo = questions.get(currentIndex);
            StringBuilder questionNoBuilder = new StringBuilder();

            // The counter is 1-based, so index 2 of 5 questions shows "3/5".
            questionNoBuilder.append(currentIndex + 1);
            questionNoBuilder.append("/");
            questionNoBuilder.append(questions.size());
            mQuestionNumber.setText(questionNoBuilder.toString());
			String contentType = questionInfo.getContentType();
			contentPath = questionInfo.getContentPath();

			// Each question starts from its option list, without the answer box or the media.
			subjectiveAssessment.setVisibility(View.GONE);
			subjectivecountassessment.setVisibility(View.GONE);
			mListOptions.setVisibility(View.VISIBLE);
			mLayoutMediaContent.setVisibility(View.GONE);
			// The content type picks the layout and is compared without case. A null or unknown
			// type falls to the final branch, which shows plain text only.
			if ((contentType!=null) && contentType.equalsIgnoreCase("objective")) {
				mLayoutMediaContent.setVisibility(View.GONE);
				mQuestionText.setText(questionInfo.getQuestionText());
				subjectiveAssessment.setVisibility(View.GONE);
				subjectivecountassessment.setVisibility(View.GONE);
				mListOptions.setVisibility(View.VISIBLE);
				
			}

			else if ((contentType!=null) && contentType.equalsIgnoreCase("subjective")) {
				// A subjective question swaps the option list for the answer box and reloads any
				// earlier text for this id, or an empty string.
				subjectiveAssessment.setVisibility(View.VISIBLE);
				subjectivecountassessment.setVisibility(View.VISIBLE);
				mListOptions.setAdapter(null);
				mListOptions.setVisibility(View.GONE);
				
				currentQuestionId=questionInfo.getId();
				mQuestionText.setText(questionInfo.getQuestionText());
				subjectiveAssessment.setText((subjectiveAnswers.containsKey(questionInfo.getId()))?subjectiveAnswers.get(questionInfo.getId()) : "");
			}

            else if ((contentType!=null) && (contentType.equalsIgnoreCase("ImageText") || contentType.equalsIgnoreCase("Image"))) {
				// Both image types load the picture from the server with Glide, showing a
				// placeholder while it loads and a default image on error.
				imageQuestion.setVisibility(View.VISIBLE);
                mLayoutMediaContent.setVisibility(View.VISIBLE);
				mImgPlayAudioVideo.setVisibility(View.GONE);
				mVideoQuestionView.setVisibility(View.GONE);
				mQuestionText.setText(questionInfo.getQuestionText());
				RequestOptions requestOptions = new RequestOptions().error(R.mipmap.default_course_image).placeholder(R.mipmap.placeholder);
				RequestBuilder<Drawable> requestBuilder = Glide.with(CareerAdvancementAssessmentActivity.this).load(RetrofitClient.baseUrl + contentPath);
				requestBuilder.apply(requestOptions);
				requestBuilder.into(imageQuestion);
            }

			else if ((contentType!=null) && contentType.equalsIgnoreCase("TextAudio")) {
				// An audio question shows a fixed audio icon in the image view plus the play
				// button.
				mLayoutMediaContent.setVisibility(View.VISIBLE);
				mVideoQuestionView.setVisibility(View.GONE);
				Glide.with(CareerAdvancementAssessmentActivity.this).load(Integer.valueOf(R.mipmap.ic_audio_media)).into(imageQuestion);
				imageQuestion.setVisibility(View.VISIBLE);
				mImgPlayAudioVideo.setVisibility(View.VISIBLE);
				mQuestionText.setText(questionInfo.getQuestionText());
			}

			else if ((contentType!=null) && contentType.equalsIgnoreCase("TextVideo")) {
				mLayoutMediaContent.setVisibility(View.VISIBLE);
                imageQuestion.setVisibility(View.GONE);
                mImgPlayAudioVideo.setVisibility(View.VISIBLE);
				mVideoQuestionView.setVisibility(View.VISIBLE);
				mQuestionText.setText(questionInfo.getQuestionText());
				// contentPath is relative and is appended to the server's base URL.
				mVideoQuestionView.setVideoPath(RetrofitClient.baseUrl + contentPath);
				// seekTo takes milliseconds, so this moves 5 ms into the clip.
				mVideoQuestionView.seekTo(5);
			}
			
			else {
				mLayoutMediaContent.setVisibility(View.GONE);
				mQuestionNumber.setText(questionNoBuilder.toString());
				mQuestionText.setText(questionInfo.getQuestionText());
			}

            // Hidden only once a question has rendered. The catch hides it on failure as well.
            mProgressBar.setVisibility(View.GONE);

            // The question's option list is stored only on the first visit. Later visits keep the
            // list already stored, with the selections made on it.
            if (!optionsByQuestion.containsKey(questionInfo.getId())) {
                optionsByQuestion.put(questionInfo.getId(), questionInfo.getOptionsList());
            }

            // The adapter reads the option type from the question at currentIndex, so it is
            // rebuilt on every display, including for subjective questions where the list is
            // hidden.
            OptionsAdapter optionsAdapter = new OptionsAdapter(questionInfo.getId());
            mListOptions.setAdapter(optionsAdapter);

            // The checks run in this order so that a single question counts as both first and last
            // and shows submit. Submit is visible only on the last question; for example, with 4
            // questions, index 3 enables prev, greys next and shows submit.
            if (questions.size() == 1) {
                isFirstQuestion = true;
                isLastQuestion = true;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(CareerAdvancementAssessmentActivity.this, R.drawable.ic_prev_disabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(CareerAdvancementAssessmentActivity.this, R.drawable.ic_next_disabled));
				
                mButtonSubmit.setVisibility(View.VISIBLE);
            }

            else if (currentIndex == 0) {
                isFirstQuestion = true;
                isLastQuestion = false;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(CareerAdvancementAssessmentActivity.this, R.drawable.ic_prev_disabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(CareerAdvancementAssessmentActivity.this, R.drawable.ic_next_enabled));

                mButtonSubmit.setVisibility(View.INVISIBLE);
            }

            else if (currentIndex == questions.size() - 1) {
                isFirstQuestion = false;
                isLastQuestion = true;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(CareerAdvancementAssessmentActivity.this, R.drawable.ic_prev_enabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(CareerAdvancementAssessmentActivity.this, R.drawable.ic_next_disabled));

                mButtonSubmit.setVisibility(View.VISIBLE);
            }

            else {
                isFirstQuestion = false;
                isLastQuestion = false;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(CareerAdvancementAssessmentActivity.this, R.drawable.ic_prev_enabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(CareerAdvancementAssessmentActivity.this, R.drawable.ic_next_enabled));

                mButtonSubmit.setVisibility(View.INVISIBLE);
            }
        }

        catch (Exception ex) {
            mProgressBar.setVisibility(View.GONE);
            ErrorLogger.log(ex);
        }
    }

    /**
     * Builds one detail per entry in questions, in list order, whether or not it was shown or
     * answered. Any exception, such as a non-numeric id extra or questions still being null, is
     * printed and nothing is posted.
     */
    public void submitAssessment() {
        try {
            ModelManagerEvaluation eval = new ModelManagerEvaluation();

			eval.setCourseID(Integer.parseInt(courseId));
			eval.setModuleID(Integer.parseInt(moduleId));
			eval.setManagerEvaluation(true);
			eval.setUserId(Integer.parseInt(userId));
			List<ModelPostManagerQuestionDetail> detailList=new ArrayList<>();
            for (int i = 0; i < questions.size(); i++) {
                ModelAssessmentQuestions questionInfo = questions.get(i);

               ModelPostManagerQuestionDetail questionDetail = new ModelPostManagerQuestionDetail();
			   List<Integer> optIds=new ArrayList<>();

                // The two branches set the same reference id, option type and typed answer. They
                // differ only in whether option selections are read; a question never shown is
                // sent with an empty id list.
                if (optionsByQuestion.containsKey(questionInfo.getId())) {
 questionDetail.setReferenceQuestionID(questionInfo.getId());
				questionDetail.setOptionType(questionInfo.getOptionType());
			

	List<ModelOptions> optionsInfo = optionsByQuestion.get(questionInfo.getId());

                // Collects the ids of options flagged selected, in list order. A single-selection
                // tap in the adapter leaves exactly one option flagged, while multiple selection
                // allows any number.
                for (int j = 0; j < optionsInfo.size(); j++) {
                        ModelOptions optionInfo = optionsInfo.get(j);

                      if (optionInfo.isSelected()) 
					  optIds.add(optionInfo.getAssessmentOptionID());
                }
				questionDetail.setOptionAnswerId(optIds);

                      // Scans the whole map for this question's id. Keys are unique, so at most
                      // one entry matches, and a question with no typed text keeps the detail's
                      // initial selectedAnswer.
                      for (Map.Entry<Integer, String> entry : subjectiveAnswers.entrySet()) {
                          int answeredQuestionId= entry.getKey();
                          String answer = entry.getValue();
						  if(answeredQuestionId==questionInfo.getId())
						questionDetail.setSelectedAnswer(answer);
                        }
						
						
						
                }
				
				else{
					questionDetail.setReferenceQuestionID(questionInfo.getId());
				questionDetail.setOptionType(questionInfo.getOptionType());
				questionDetail.setOptionAnswerId(optIds);
				  for (Map.Entry<Integer, String> entry : subjectiveAnswers.entrySet()) {
                          int answeredQuestionId= entry.getKey();
                          String answer = entry.getValue();
						  if(answeredQuestionId==questionInfo.getId())
						questionDetail.setSelectedAnswer(answer);
					  }
				}
				detailList.add(questionDetail);
            }

		eval.setaPIPostQuestionDetails(detailList);
		ErrorLogger.log("xex", "exxex");
		// The post starts only after every question has a detail.
		submitEvaluation(eval);
        }
        
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the evaluation behind a progress dialog that the user cannot cancel. Both callbacks
     * dismiss it.
     */
    private void submitEvaluation(final ModelManagerEvaluation eval) {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);	
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        apiService.postAssessmentQuestionManager(authHeader, eval).enqueue(new Callback<ModelPostAssessmentResponseManager>() {
            @Override
            public void onResponse(@NonNull Call<ModelPostAssessmentResponseManager> call, @NonNull Response<ModelPostAssessmentResponseManager> response) {
                try {
                    progressDialog.dismiss();

                    // With a null body the dialog is closed and the user stays on this screen,
                    // told that the submission failed.
                    if (response.body() == null) {
                        Toast.makeText(CareerAdvancementAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    } else {
                        ModelPostAssessmentResponseManager results = response.body();

                        // The result screen gets all of this screen's extras plus the scores from
                        // the server. finish then removes this screen, so back does not return to
                        // the submitted assessment.
                        Intent resultIntent = new Intent(CareerAdvancementAssessmentActivity.this, AssessmentManagerResultActivity.class);
                        resultIntent.putExtras(getIntent());
                        resultIntent.putExtra("assessmentResult", results.getAssessmentResult());
						resultIntent.putExtra("postAssessmentStatus", results.getPostAssessmentStatus());
                        resultIntent.putExtra("marksObtained", results.getMarksObtained());
                        resultIntent.putExtra("totalMarks", results.getTotalMarks());
                        resultIntent.putExtra("percentage", results.getPercentage());
						resultIntent.putExtra("insertedID", results.getInsertedID());

                        startActivity(resultIntent);
                        finish();
                    }
                }
                catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ModelPostAssessmentResponseManager> call, @NonNull Throwable t) {
                // A failed post leaves the user here with selections and typed text untouched, so
                // submit can be tried again.
                try {
					progressDialog.dismiss();
					Toast.makeText(CareerAdvancementAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
					ErrorLogger.log(t);
                }
                catch (Exception ex) {
                    ErrorLogger.log(ex);
                }

            }
        });
    }

    // Receives countdown updates and the time-exhausted signal.
    private BroadcastReceiver countdownReceiver = new BroadcastReceiver() {
        // A receiver registered without a handler runs on the main thread, so the handler below
        // may update views.
        @Override
        public void onReceive(Context context, Intent intent) {
            handleCountdownIntent(intent);
        }
    };

    private void handleCountdownIntent(Intent intent) {
            // Only the presence of the isFinished extra matters, not its value. Any other intent
            // counts as a tick that carries the remaining milliseconds.
            if (intent.hasExtra("isFinished")) {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.timeExhausted), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // A time-out submits straight away, with no confirmation dialog.
                submitAssessment();
            }

        else {
            // A tick without the countdown extra reads 0 and shows 00:00:00.
            long countdown = intent.getLongExtra("countdown", 0);

            // Splits milliseconds into hours, minutes and seconds; for example, 3,725,000 ms gives
            // 01:02:05. Hours are not wrapped, so 90 hours shows as 90.
            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(countdown),
                    TimeUnit.MILLISECONDS.toMinutes(countdown) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(countdown) % TimeUnit.MINUTES.toSeconds(1));

            mQuestionTime.setText(hms);
        }
    }

    /**
     * Shows the options of one question as radio buttons or check boxes and stores each tap as a
     * selection flag on the shared option objects.
     */
    private class OptionsAdapter extends BaseAdapter {
        List<ModelOptions> options;
        private LayoutInflater inflater;

        public OptionsAdapter(int questionId) {
            // Holds the same list object as optionsByQuestion, so the changes made here are the
            // ones submitAssessment reads.
            options = optionsByQuestion.get(questionId);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids. Clicks put each item back at its own index, so list order
            // never changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            // Holder pattern: a recycled row reuses its looked-up views, so every field below,
            // including the checked state, must be set again.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = inflater.inflate(R.layout.item_options, parent, false);
                viewHolder.checkBox = convertView.findViewById(R.id.checkOption);
                viewHolder.radioButton = convertView.findViewById(R.id.radioOption);
                viewHolder.cardContainer = convertView.findViewById(R.id.cardContainer);

                convertView.setTag(viewHolder);
            }

            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ModelAssessmentQuestions questionInfo = questions.get(currentIndex);
            final ModelOptions optionInfo = options.get(position);

            // SingleSelection, compared without case, shows a radio button. Any other option type
            // shows a check box.
            if(questionInfo.getOptionType().equalsIgnoreCase("SingleSelection")){
				viewHolder.checkBox.setVisibility(View.GONE);
				viewHolder.radioButton.setVisibility(View.VISIBLE);
				viewHolder.radioButton.setText(optionInfo.getOptionText());
			}
			else{
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.radioButton.setVisibility(View.GONE);
				viewHolder.checkBox.setText(optionInfo.getOptionText());
			}

            // Both controls get the flag, so the hidden one stays in step if a recycled row
            // switches type.
            if (optionInfo.isSelected()) {
                viewHolder.checkBox.setChecked(true);
                viewHolder.radioButton.setChecked(true);
            }

            else {
                viewHolder.checkBox.setChecked(false);
                viewHolder.radioButton.setChecked(false);
            }

            // Both listeners apply one rule keyed on the option type, not on which control was
            // tapped. Single selection flags the tapped position and clears the rest; for example,
            // tapping position 2 of 4 leaves only index 2 selected. Otherwise the tapped option's
            // flag flips. notifyDataSetChanged then redraws the rows from the flags.
            viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ModelOptions optionInfo = options.get(position);
                    if(questionInfo.getOptionType().equalsIgnoreCase("SingleSelection")){
						for (int i = 0; i < options.size(); i++) 
						{
							ModelOptions option = options.get(i);
						
							if(i== position){
								
								option.setSelected(true);
							}
							else{
								option.setSelected(false);
							}
							
							// Removing and re-adding at i puts the same object back in the same
							// slot, so the list's order and size stay the same.
							options.remove(i);
							options.add(i, option);
						}
					}
					else{
						if (optionInfo.isSelected()) optionInfo.setSelected(false);
						else optionInfo.setSelected(true);

					options.remove(position);
					options.add(position, optionInfo);
					}
				
				notifyDataSetChanged();
				}
				});
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ModelOptions optionInfo = options.get(position);
						
						if(questionInfo.getOptionType().equalsIgnoreCase("SingleSelection")){
						for (int i = 0; i < options.size(); i++) 
						{
							ModelOptions option = options.get(i);
						
							if(i== position){
								
								option.setSelected(true);
							}
							else{
								option.setSelected(false);
							}
							
							options.remove(i);
							options.add(i, option);
						}}
						else{
							if (optionInfo.isSelected()) optionInfo.setSelected(false);
                        else optionInfo.setSelected(true);

                        options.remove(position);
                        options.add(position, optionInfo);}
						
						notifyDataSetChanged();
                    }
                });
			
            return convertView;
        }

        /**
         * Caches a row's controls so recycled rows skip findViewById.
         */
        private class ViewHolder {
            private AppCompatCheckBox checkBox;
			private AppCompatRadioButton radioButton;
            private CardView cardContainer;
        }
    }
}
