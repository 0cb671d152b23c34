/*
 * Shows a read-only review of an attempted assessment, one question at a time. onCreate binds the
 * views, reads the course, module and configuration ids and three flags from the intent extras,
 * and calls loadReviewQuestions when the network is up. The callback of loadReviewQuestions groups
 * the flat list of option rows into one list per question and then calls showQuestion for index 0.
 * showQuestion reads currentIndex, fills in the question text and media, installs a
 * ReviewOptionsAdapter over that question's rows, and sets isFirstQuestion and isLastQuestion,
 * which the prev and next handlers check before moving currentIndex. showQuestion also sets
 * contentPath and isAudioContent, which feed the media click handlers.
 */
package com.zennenor.empoweredtls.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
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
import com.zennenor.empoweredtls.model.ModelAssessmentReview;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssessmentReviewActivity extends AppCompatActivity {
    /**
     * Filled from the layout by ButterKnife.bind in onCreate. These fields are package-visible
     * because the binding class assigns them directly.
     */
    AppCompatTextView mQuestionNumber;
    AppCompatTextView mQuestionText;
    ListView mListOptions;
    AppCompatImageView mButtonNext, mButtonPrev;
    AppCompatButton mButtonCloseReview;
    AppCompatImageView mImgPlayAudioVideo;
    RelativeLayout mLayoutMediaContent;
    AppCompatImageView imageQuestion;
    VideoView mVideoQuestionView;
    ProgressBar mProgressBar;
    /**
     * Stays empty if onCreate cannot read a login response when it builds the header value.
     */
    private String authToken = "";
    /**
     * Raw rows from the server, one per option, each tagged with its question id. showQuestion
     * reads the question text and content fields only from a question's first row.
     */
    List<ModelAssessmentReview> reviewQuestions;

    /*
     * key is index
     * value is question id
     * */
    HashMap<Integer, Integer> indexToQuestionId = new HashMap<Integer, Integer>();
    /*
     * key is question id
     * value is Options
     * */
    HashMap<Integer, ArrayList<ModelAssessmentReview>> questionsById = new HashMap<Integer, ArrayList<ModelAssessmentReview>>();
    /**
     * Created in onCreate from RetrofitClient, which must happen before loadReviewQuestions runs.
     */
    private APIInterface apiInterface;
    String courseId, moduleId, assessmentConfigId;
    boolean isPreAssessment, isContentAssessment, isAdaptive;
    /**
     * Relative path of the current question's media. It is prefixed with RetrofitClient.baseUrl
     * before it is loaded or handed to OpenMediaActivity.
     */
    private String contentPath = "";
    // Both hold until showQuestion shows a question, so prev and next wait for the questions.
    private boolean isFirstQuestion = true;
    private boolean isLastQuestion = true;
    private boolean isAudioContent = false;
    /**
     * Zero-based position in indexToQuestionId. Only the prev and next handlers change it, and
     * each checks its flag first, so the value stays between 0 and size minus one.
     */
    private int currentIndex = 0;

    // Constructor
    public AssessmentReviewActivity() {
        new HashMap<>();
        new HashMap<>();
    }

    // Method to call server and get questions records against question id (all options)
    private void loadReviewQuestions() {
        // The call is asynchronous, and Retrofit on Android runs these callbacks on the main
        // thread, so they can touch views. The three flags from the intent are sent as given.
        apiInterface.getReviewQuestion(authToken, courseId,
                moduleId, assessmentConfigId, isPreAssessment, isContentAssessment,isAdaptive)
                .enqueue(new Callback<List<ModelAssessmentReview>>() {
                    @Override
                    public void onResponse(Call<List<ModelAssessmentReview>> call,
                                           Response<List<ModelAssessmentReview>> response) {
                        try {
                            mProgressBar.setVisibility(View.GONE);
                            // Only a 200 with a body builds the maps. Any other status except 204
                            // just hides the progress bar and leaves both navigation flags true,
                            // so prev and next do nothing.
                            if (response.code() == 200 && response.body() != null) {
                                // An empty list leaves both maps empty. showQuestion then finds no
                                // id for index 0, and the resulting unboxing exception is only
                                // logged.
                                reviewQuestions = response.body();
                                ArrayList<ModelAssessmentReview> tempReviewList = null;
                                int questionIndex = 0;

                                // Groups rows by question id, in the order each question first
                                // appears. Example: ids 7,9,7,9,9 give indexToQuestionId {0:7,
                                // 1:9} and questionsById {7: two rows, 9: three rows}.
                                for (int i = 0; i < reviewQuestions.size(); i++) {
                                    int questionId = reviewQuestions.get(i).getQuestionId();

                                    // The first row of a question gets the next index and a fresh
                                    // list. Later rows append to the stored list, so options keep
                                    // server order within each question.
                                    if (!questionsById.containsKey(questionId)) {
                                        indexToQuestionId.put(questionIndex, questionId);
                                        questionIndex++;
                                        tempReviewList = new ArrayList<ModelAssessmentReview>();
                                        tempReviewList.add(reviewQuestions.get(i));
                                    } else {
                                        tempReviewList = questionsById.get(questionId);
                                        tempReviewList.add(reviewQuestions.get(i));
                                    }
                                    questionsById.put(questionId, tempReviewList);
                                }
                                // currentIndex still holds 0 here, so the first question is shown.
                                showQuestion();
                            } else if (response.code() == 204) {
                                // A 204 has no content: a toast appears, then onBackPressed closes
                                // this screen.
                                Toast.makeText(AssessmentReviewActivity.this,
                                        getResources().getString(R.string.no_ass_ques_attempted),
                                        Toast.LENGTH_LONG)
                                        .show();
                                onBackPressed();
                            }
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ModelAssessmentReview>> call, Throwable t) {
                        try {
                            // On a network or conversion failure the progress bar goes away and
                            // nothing else is shown; the error is only logged.
                            mProgressBar.setVisibility(View.GONE);
                            ErrorLogger.log(t);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                });
    }

    // Method to show question options as listView
    private void showQuestion() {
        try {
            // Maps index to id and id to option rows. The first row supplies the question text,
            // content type and content path for the whole question.
            int questionId = indexToQuestionId.get(currentIndex);
            ModelAssessmentReview firstOption = questionsById.get(questionId).get(0);
            // Shows position over question count; for example, index 2 of 5 questions reads 3/5.
            mQuestionNumber.setText((currentIndex + 1) + "/" + (questionsById.size()));
            mQuestionText.setText(firstOption.getQuestionText());
            mProgressBar.setVisibility(View.GONE);
            String contentType = firstOption.getContentType();
            contentPath = firstOption.getContentPath();

            // Check content type
            if (contentType != null && contentType.equalsIgnoreCase("objective")) {
                mLayoutMediaContent.setVisibility(View.GONE);
                mQuestionText.setText(firstOption.getQuestionText());

            } else if (contentType != null && contentType.equalsIgnoreCase("subjective")) {
                mLayoutMediaContent.setVisibility(View.GONE);
                mQuestionNumber.setText((currentIndex + 1) + "/" + (questionsById.size()));
                mQuestionText.setText(firstOption.getQuestionText());

            } else if (contentType != null && (contentType.equalsIgnoreCase("ImageText") || contentType.equalsIgnoreCase("Image"))) {
                // For image questions, baseUrl plus contentPath is loaded into imageQuestion. The
                // play icon and video view are hidden, and isAudioContent is cleared so a tap on
                // the image opens it as an image.
                imageQuestion.setVisibility(View.VISIBLE);
                mLayoutMediaContent.setVisibility(View.VISIBLE);
                mImgPlayAudioVideo.setVisibility(View.GONE);
                mVideoQuestionView.setVisibility(View.GONE);
                isAudioContent = false;
                mQuestionText.setText(firstOption.getQuestionText());
                RequestOptions requestOptions = new RequestOptions().error(R.mipmap.default_course_image).placeholder(R.mipmap.placeholder);
                RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(RetrofitClient.baseUrl + contentPath);
                requestBuilder.apply(requestOptions);
                requestBuilder.into(imageQuestion);

            } else if (contentType != null && contentType.equalsIgnoreCase("TextAudio")) {
                // Audio questions show a fixed audio icon in imageQuestion instead of their
                // content. The audio itself plays only through OpenMediaActivity.
                mLayoutMediaContent.setVisibility(View.VISIBLE);
                mVideoQuestionView.setVisibility(View.GONE);
                Glide.with(this).load(Integer.valueOf(R.mipmap.ic_audio_media)).into(imageQuestion);
                imageQuestion.setVisibility(View.VISIBLE);
                mImgPlayAudioVideo.setVisibility(View.VISIBLE);
                // The play and image handlers read this to choose "audio", "video" or "image".
                isAudioContent = true;
                mQuestionText.setText(firstOption.getQuestionText());

            } else if (contentType != null && contentType.equalsIgnoreCase("TextVideo")) {
                // Video questions hide the image and point the VideoView at baseUrl plus
                // contentPath. It seeks to 5 ms without starting playback, and the play icon opens
                // the full player.
                mLayoutMediaContent.setVisibility(View.VISIBLE);
                imageQuestion.setVisibility(View.GONE);
                mImgPlayAudioVideo.setVisibility(View.VISIBLE);
                mVideoQuestionView.setVisibility(View.VISIBLE);
                isAudioContent = false;
                mQuestionText.setText(firstOption.getQuestionText());
                mVideoQuestionView.setVideoPath(RetrofitClient.baseUrl + contentPath);
                mVideoQuestionView.seekTo(5);

            } else {
                mLayoutMediaContent.setVisibility(View.GONE);
                mQuestionNumber.setText((currentIndex + 1) + "/" + (questionsById.size()));
                mQuestionText.setText(firstOption.getQuestionText());
            }

            // A new adapter is built for each question, over that question's option rows.
            ReviewOptionsAdapter optionsAdapter = new ReviewOptionsAdapter(firstOption.getQuestionId());
            mListOptions.setAdapter(optionsAdapter);

            // If more that one questions
            if (questionsById.size() != 1) {
                // Sets the flags the prev and next handlers check and swaps the icons to match.
                // With 3 questions, index 0 disables prev, index 1 enables both, and index 2
                // disables next and shows the close button.
                if (currentIndex == 0) {
                    isFirstQuestion = true;
                    isLastQuestion = false;
                    mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_disabled));
                    mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_enabled));
                } else if (currentIndex == questionsById.size() - 1) {
                    isFirstQuestion = false;
                    isLastQuestion = true;
                    mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_enabled));
                    mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_disabled));
                    // Nothing in this class hides the close button again, so once the last
                    // question has been shown it stays visible when going back.
                    mButtonCloseReview.setVisibility(View.VISIBLE);
                } else {
                    isFirstQuestion = false;
                    isLastQuestion = false;
                    mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_enabled));
                    mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_enabled));
                }

                // If only one questions
            } else if (questionsById.size() == 1) {
                // A single question is both first and last, so both arrows are disabled and close
                // is shown at once.
                isFirstQuestion = true;
                isLastQuestion = true;
                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_disabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_disabled));
                mButtonCloseReview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure in this method, such as an index with no question, is only logged and
            // leaves the screen as it was.
            ErrorLogger.log(e);
        }
    }

    /**
     * Also called from the 204 branch of the load callback to leave the screen when the server
     * returns no review.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, which looks up every view and throws if
        // one is missing. The view fields are null until bind runs, so the scrolling movement
        // method has to come after it.
        setContentView(R.layout.activity_assessment_review);
        ButterKnife.bind(this);
        mQuestionText.setMovementMethod(new ScrollingMovementMethod());

        // Check if State is secured
        if (AppConfig.isScreenCaptureBlocked) {
            // When AppConfig asks for it, FLAG_SECURE keeps the window out of screenshots and
            // non-secure displays.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        apiInterface = RetrofitClient.getClient().create(APIInterface.class);

        try {
            // Builds the header as token type, a space, then access token. If the session has no
            // login response, the exception leaves authToken empty.
            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing id defaults to "0" and a missing flag to false. getExtras is read on each
        // line, so the starting intent has to carry a bundle.
        if (getIntent().getExtras().containsKey("courseID")) {
            courseId = getIntent().getExtras().getString("courseID");
        } else {
            courseId = "0";
        }
        if (getIntent().getExtras().containsKey("ModuleID")) {
            moduleId = getIntent().getExtras().getString("ModuleID");
        } else {
            moduleId = "0";
        }
        if (getIntent().getExtras().containsKey("assessmentConfigurationID")) {
            assessmentConfigId = getIntent().getExtras().getString("assessmentConfigurationID");
        } else {
            assessmentConfigId = "0";
        }
        if (getIntent().getExtras().containsKey("IsPreAssessment")) {
            isPreAssessment = getIntent().getExtras().getBoolean("IsPreAssessment");
        } else {
            isPreAssessment = false;
        }
        if (getIntent().getExtras().containsKey("IsContentAssessment")) {
            isContentAssessment = getIntent().getExtras().getBoolean("IsContentAssessment");
        } else {
            isContentAssessment = false;
        }
        if (getIntent().getExtras().containsKey("isAdaptive")) {
            isAdaptive = getIntent().getExtras().getBoolean("isAdaptive");
        } else {
            isAdaptive = false;
        }

        // Check connection then load review questions else prompt user with a dialog
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                loadReviewQuestions();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

        } else {
            ModelAlertDialog dialogDataModel = new ModelAlertDialog();
            dialogDataModel.setSuccess(false);
            dialogDataModel.setInfo(false);
            dialogDataModel.setAlertTitle(getResources().getString(R.string.noConnection));
            dialogDataModel.setAlertMsg(getResources().getString(R.string.noInternet));
            dialogDataModel.setPositiveEnabled(true);
            dialogDataModel.setNegativeEnabled(false);
            dialogDataModel.setNeutralEnabled(false);
            dialogDataModel.setTextPositiveBtn(getResources().getString(R.string.ok));
            final CustomAlertDialog dialog = new CustomAlertDialog(this, dialogDataModel);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                    // OK ends the activity, running its exit transition where the platform
                    // supports one.
                    ActivityCompat.finishAfterTransition(AssessmentReviewActivity.this);
                }
            });
            dialog.show();
        }


        // Prev steps back only when not at index 0. showQuestion then resets the flags and icons
        // for the new index.
        mButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFirstQuestion) {
                    currentIndex--;
                    showQuestion();
                }
            }
        });

        // Next steps forward only when not at the last index, so currentIndex never passes size
        // minus one.
        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLastQuestion) {
                    currentIndex++;
                    showQuestion();
                }
            }
        });

        // Close finishes the activity directly, without going through onBackPressed.
        mButtonCloseReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // For video and Audio Content
        mImgPlayAudioVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the full URL and an online flag to OpenMediaActivity. Type follows
                // isAudioContent from the question on screen, so audio opens as audio and anything
                // else as video.
                Intent openMediaActivity = new Intent(AssessmentReviewActivity.this, OpenMediaActivity.class);
                openMediaActivity.putExtra("OnLinePath", RetrofitClient.baseUrl + contentPath);
                openMediaActivity.putExtra("IsOnline", true);
                openMediaActivity.putExtra("Type", isAudioContent ? "audio" : "video");
                startActivity(openMediaActivity);
            }
        });

        // For Image
        imageQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the contentPath of the question on screen. Video questions hide
                // imageQuestion, so this handler serves image and audio questions.
                Intent openMediaActivity = new Intent(AssessmentReviewActivity.this, OpenMediaActivity.class);
                openMediaActivity.putExtra("OnLinePath", RetrofitClient.baseUrl + contentPath);
                // An audio question shows the audio icon here: that opens the audio.
                openMediaActivity.putExtra("Type", isAudioContent ? "audio" : "image");
                openMediaActivity.putExtra("IsOnline", true);
                startActivity(openMediaActivity);
            }
        });
    }

    // Inner class to show options of a question
    private class ReviewOptionsAdapter extends BaseAdapter {
        /**
         * The list stored in questionsById for one question, held by reference, so rows appear in
         * server order.
         */
        ArrayList<ModelAssessmentReview> items;
        private LayoutInflater inflater;

        /**
         * @param questionId For given questionId get the options
         */
        public ReviewOptionsAdapter(int questionId) {
            items = questionsById.get(questionId);
            // Inflater obtained from the activity, used by getView to build new rows.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because the rows have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on each call but replaced by the tagged one when a row is
            // recycled, so only new rows look up their child views.
            OptionViewHolder holder = new OptionViewHolder();
            ModelAssessmentReview option;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_option_review_adapter, parent, false);
                holder.optionText = convertView.findViewById(R.id.option);
                holder.checkImage = convertView.findViewById(R.id.checkImage);
                holder.cardContainer = convertView.findViewById(R.id.cardContainer);
                holder.optionImage = convertView.findViewById(R.id.imgQueOption);
                convertView.setTag(holder);

            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            option = items.get(position);
            holder.optionText.setText(option.getOptionText());
            // A recycled row starts plain: no image, the default card and the mark shown.
            holder.optionImage.setVisibility(View.GONE);
            holder.cardContainer.setCardBackgroundColor(Color.WHITE);
            holder.checkImage.setVisibility(View.VISIBLE);
            // Check correct answer and from variable from model is Correct Answer
            if (option.isCorrectAnswer()) {
                holder.cardContainer.setCardBackgroundColor(getResources().getColor(R.color.review_green));
                holder.checkImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.alert_success));
                holder.checkImage.setVisibility(View.VISIBLE);

                // An option with a content path shows its image and blanks the text. Without one,
                // the text set above remains.
                if (option.getOptionContentPath() != null && !option.getOptionContentPath().isEmpty()) {
                    holder.optionImage.setVisibility(View.VISIBLE);
                    holder.optionText.setText("");
                    Glide.with(AssessmentReviewActivity.this).load(RetrofitClient.baseUrl + option.getOptionContentPath()).into(holder.optionImage);
                }

                // For selected answer
            } else {
                // The selected flag is a string compared to "Yes" without regard to case.
                if (option.getSelectedAnswer().equalsIgnoreCase("Yes")) {
                    if (option.getOptionContentPath() != null && !option.getOptionContentPath().isEmpty()) {
                        holder.optionImage.setVisibility(View.VISIBLE);
                        holder.optionText.setText("");
                        Glide.with(AssessmentReviewActivity.this).load(RetrofitClient.baseUrl + option.getOptionContentPath()).into(holder.optionImage);
                    }
                    holder.cardContainer.setCardBackgroundColor(getResources().getColor(R.color.review_red));
                    holder.checkImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.alert_failure));
                } else {
                    // INVISIBLE rather than GONE, so the mark still takes its space and unmarked
                    // rows line up with marked ones.
                    holder.checkImage.setVisibility(View.INVISIBLE);

                    if (option.getOptionContentPath() != null && !option.getOptionContentPath().isEmpty()) {
                        holder.optionImage.setVisibility(View.VISIBLE);
                        holder.optionText.setText("");
                        Glide.with(AssessmentReviewActivity.this).load(RetrofitClient.baseUrl + option.getOptionContentPath()).into(holder.optionImage);
                    } else {
                        holder.optionText.setText(option.getOptionText());
                    }
                }
            }

            return convertView;
        }

        // Holder class to hold the data
        private class OptionViewHolder {
            /**
             * Child views of one row, looked up once and stored as that row's tag.
             */
            private AppCompatTextView optionText;
            private AppCompatImageView checkImage;
            private CardView cardContainer;
            private AppCompatImageView optionImage;
        }
    }
}
