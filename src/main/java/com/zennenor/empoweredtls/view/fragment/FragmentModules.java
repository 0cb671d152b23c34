/*
 * Shows a course's modules in a list and routes each row action (online launch, launch by type,
 * download, delete, pre-assessment, assessment, feedback, topic list) through completion checks
 * before it opens a screen or shows an alert. The course model comes from the hosting
 * CourseDetailsNewActivity, and on each gated click three gate fields are copied from the
 * activity's current model into the one used here. Two broadcasts that only this app can send
 * redraw the list: one after download changes and one after the activity's module data changes.
 * Both are registered in onCreateView and unregistered in onDestroyView. Server calls use a
 * Retrofit interface and a session token that onCreateView sets up. Launching a module with
 * network present first uploads stored bookmarks, and some launch paths post a content-completion
 * record.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.adapter.ModuleAdapter;
import app.common.core.data.db.BookmarkStore;
import app.common.core.data.model.ModelBookmarkingData;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.dialog.TopicsListDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelContentCompletion;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ApiResponseHandler;
import com.zennenor.empoweredtls.utils.CredentialEncoder;
import com.zennenor.empoweredtls.utils.DownloadTask;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.MimeTypeUtils;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityYouTubePlayer;
import com.zennenor.empoweredtls.view.AssessmentDetailsActivity;
import com.zennenor.empoweredtls.view.AuthoringCoursePlayer;
import com.zennenor.empoweredtls.view.CourseDetailsNewActivity;
import com.zennenor.empoweredtls.view.CoursePlayerActivity;
import com.zennenor.empoweredtls.view.FeedbackActivity;
import com.zennenor.empoweredtls.view.ILTCourseActivity;
import com.zennenor.empoweredtls.view.OpenMediaActivity;
import com.zennenor.empoweredtls.view.VideoOpenerActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentModules extends Fragment {

    /**
     * The host activity, cast in onCreateView. Click handlers read its courseDetails each time, so
     * the gate checks use whatever state the activity holds at click time rather than state from
     * view creation.
     */
    CourseDetailsNewActivity activity;
    /**
     * Holds the last topics dialog opened from a row tap. Each tap builds a new dialog and
     * overwrites this reference.
     */
    TopicsListDialog topicsDialog;
    RecyclerView mRecyclerModuleList;
    ProgressBar mProgressBar;
    /**
     * Built in onCreateView over the modules list of courseDetails. Both receivers, delete and
     * download call it to redraw. The receivers check it for null because it stays null if its
     * construction throws.
     */
    ModuleAdapter moduleAdapter;
    /**
     * Created once in onCreateView. If building the client throws, the failure is only logged and
     * this stays null for the life of the view.
     */
    APIInterface apiInterface;
    /**
     * Refers to the same object as activity.courseDetails at the moment the view is created. Its
     * pre-assessment fields and module sequence are overwritten from the activity before each gate
     * check.
     */
    ModelCourseDetails courseDetails;
    /**
     * Local store used for bookmarks awaiting upload and for per-module download status. A new
     * instance is made each time the view is created.
     */
    BookmarkStore bookmarkDb;
    View rootView;
    /**
     * Token type and access token joined by one space. For example, type Bearer and token xyz give
     * "Bearer xyz". It is passed as the first argument of every API call here.
     */
    String authToken;

    /**
     * downloadRefreshReceiver is the receiver which is use to refresh the Module adapter to
     * implement the refreshing it self
     */
    private final BroadcastReceiver downloadRefreshReceiver = new BroadcastReceiver() {
        // Runs on each "download_file_row refresh" broadcast. It redraws all rows rather than one,
        // since the broadcast carries no position. A thrown exception is printed, not rethrown, so
        // a bad redraw does not crash the screen.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (moduleAdapter != null) {
                    // refresh the module list
                    moduleAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Registered for "value_changed_refresh" at the end of onCreateView. It refills the adapter's
     * list from the activity's model and redraws it.
     */
    private final BroadcastReceiver valueChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception, such as a null model on either side, is printed and the list is left
            // as it was at that point.
            try {

                // The list is emptied and refilled in place rather than replaced. The adapter
                // keeps the reference it was given in onCreateView, so a new list object would
                // never reach the screen.
                courseDetails.getModulesList().clear();
                courseDetails.getModulesList().addAll(activity.courseDetails.getModulesList());
                if (moduleAdapter != null) {
                    // refresh the module list
                    moduleAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Receivers were registered on the activity, so they must be unregistered on the activity too.
     * Android throws IllegalArgumentException for a receiver that is not registered, so this
     * relies on onCreateView having registered both. Each view creation registers them again,
     * which keeps the pairs matched when the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        activity.unregisterReceiver(downloadRefreshReceiver);
        activity.unregisterReceiver(valueChangedReceiver);
        super.onDestroyView();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_modules, container, false);
        ButterKnife.bind(this, rootView);
        // The host must be a CourseDetailsNewActivity, or this cast throws ClassCastException and
        // the view is never created.
        activity = (CourseDetailsNewActivity) getActivity();

        // The two receivers are registered here and at the end of this method. Both are
        // unregistered together in onDestroyView().
        activity.registerReceiver(downloadRefreshReceiver, new IntentFilter("download_file_refresh"), Context.RECEIVER_NOT_EXPORTED);

        bookmarkDb = new BookmarkStore(getContext());
        // No copy is made here: adapter rows, gate setters and the value-changed refill all work
        // on the object the activity holds now.
        courseDetails = activity.courseDetails;
        try {
            // Reads the static session left by login. If loginResponse is null the exception is
            // logged, and both authToken and apiInterface stay null.
            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
            apiInterface = RetrofitClient.getClient().create(APIInterface.class);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        try {
            // The adapter gets the activity for context, the course model, and the live modules
            // list. Later in-place edits to that list show up after a notify call.
            moduleAdapter = new ModuleAdapter(activity, courseDetails, courseDetails.getModulesList());
            // Rows are stacked vertically, top to bottom, not reversed.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            mRecyclerModuleList.setLayoutManager(mLayoutManager);
            mRecyclerModuleList.setAdapter(moduleAdapter);
        } catch (Exception ignored) {

        }
        // Each callback gets the tapped module and its adapter position. The position is used only
        // by onDownloadClick, to redraw a single row.
        moduleAdapter.setListener(new ModuleAdapter.ModuleClickListener() {
            @Override
            public void onDeleteClick(ModelCourseModules mModule, int position) {
                // Deletion is never done straight from the tap. The user must confirm in the
                // yes/no dialog first.
                confirmDeleteModule(mModule);
            }

            @Override
            public void onOnlineLaunchClick(ModelCourseModules mModule, int position) {
                courseDetails.setPreAssessment(activity.courseDetails.isPreAssessment());
                courseDetails.setPreAssessmentStatus(activity.courseDetails.getPreAssessmentStatus());
                courseDetails.setModuleSequenceList(activity.courseDetails.getModuleSequenceList());
                if (ApiResponseHandler.isPreAssessmentCompleted(courseDetails)) {
                    if (ApiResponseHandler.isPrerequisiteCompleted(courseDetails, mModule)) {
                        if (ApiResponseHandler.isModulePreAssessmentCompleted(mModule)) {
                            // Bookmark upload happens only with network and before the module
                            // opens. It sends one request per module id stored for the current
                            // user and org. Each request is asynchronous, so the module opens
                            // without waiting for any reply.
                            if (NetworkUtils.isNetworkAvailable(getContext())) {
                                List<Integer> list = bookmarkDb.getModuleIds(UserSession.userId, UserSession.orgCode);
                                for (int moduleIDS : list) {

                                    List<ModelBookmarkingData> bookMarkListAPI = bookmarkDb.getBookmarks(UserSession.userId, UserSession.orgCode, moduleIDS);
                                    syncBookmarks(bookMarkListAPI);
                                }
                            }

                            // openModule checks the network again itself and shows the
                            // no-connection alert when it is down.
                            openModule(mModule);
                        } else {
                            // The module pre-assessment is not done. The alert is a failure-style
                            // dialog with only an OK button. Back or a tap outside also closes it,
                            // since it is cancelable.
                            ModelAlertDialog mas = new ModelAlertDialog();
                            mas.setSuccess(false);
                            mas.setInfo(false);
                            mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                            mas.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));
                            mas.setPositiveEnabled(true);
                            mas.setNegativeEnabled(false);
                            mas.setNeutralEnabled(false);
                            mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                            final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alert.setCancelable(true);
                            alert.setCanceledOnTouchOutside(true);
                            alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alert.dismiss();
                                }
                            });
                            alert.show();
                        }
                    } else {
                        // The prerequisite gate failed. The alert names the prerequisite module as
                        // ApiResponseHandler resolves it for this course and module.
                        showPrerequisiteDialog(ApiResponseHandler.getPrerequisiteName(courseDetails, mModule));
                    }
                } else {
                    // The course pre-assessment gate failed, so none of the module-level checks
                    // run.
                    ModelAlertDialog mas = new ModelAlertDialog();
                    mas.setSuccess(false);
                    mas.setInfo(false);
                    mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                    mas.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                    mas.setPositiveEnabled(true);
                    mas.setNegativeEnabled(false);
                    mas.setNeutralEnabled(false);
                    mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                    alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.setCancelable(true);
                    alert.setCanceledOnTouchOutside(true);
                    alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alert.dismiss();
                        }
                    });
                    alert.show();
                }
            }

            @Override
            public void onLaunchClick(ModelCourseModules mModule, int position) {
                courseDetails.setPreAssessment(activity.courseDetails.isPreAssessment());
                courseDetails.setPreAssessmentStatus(activity.courseDetails.getPreAssessmentStatus());
                courseDetails.setModuleSequenceList(activity.courseDetails.getModuleSequenceList());
                if (ApiResponseHandler.isPreAssessmentCompleted(courseDetails)) {
                    if (ApiResponseHandler.isPrerequisiteCompleted(courseDetails, mModule)) {
                        if (ApiResponseHandler.isModulePreAssessmentCompleted(mModule)) {
                            if (NetworkUtils.isNetworkAvailable(getContext())) {
                                List<Integer> list = bookmarkDb.getModuleIds(UserSession.userId, UserSession.orgCode);
                                for (int moduleIDS : list) {

                                    List<ModelBookmarkingData> bookMarkListAPI = bookmarkDb.getBookmarks(UserSession.userId, UserSession.orgCode, moduleIDS);
                                    syncBookmarks(bookMarkListAPI);
                                }
                            }
                            // No network check here. openModuleByType launches whatever the type
                            // selects, whether or not the device is online.
                            openModuleByType(mModule);
                        } else {
                            // Module pre-assessment not done. The alert matches the one in the
                            // online launch path.
                            ModelAlertDialog mas = new ModelAlertDialog();
                            mas.setSuccess(false);
                            mas.setInfo(false);
                            mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                            mas.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));
                            mas.setPositiveEnabled(true);
                            mas.setNegativeEnabled(false);
                            mas.setNeutralEnabled(false);
                            mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                            final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alert.setCancelable(true);
                            alert.setCanceledOnTouchOutside(true);
                            alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alert.dismiss();
                                }
                            });
                            alert.show();
                        }
                    } else {
                        showPrerequisiteDialog(ApiResponseHandler.getPrerequisiteName(courseDetails, mModule));
                    }
                } else {
                    // Course pre-assessment not done. The alert is the same as the other launch
                    // paths.
                    ModelAlertDialog mas = new ModelAlertDialog();
                    mas.setSuccess(false);
                    mas.setInfo(false);
                    mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                    mas.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                    mas.setPositiveEnabled(true);
                    mas.setNegativeEnabled(false);
                    mas.setNeutralEnabled(false);
                    mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                    alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.setCancelable(true);
                    alert.setCanceledOnTouchOutside(true);
                    alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alert.dismiss();
                        }
                    });
                    alert.show();
                }
            }

            @Override
            public void onFeedbackClick(ModelCourseModules mModule, int position) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    courseDetails.setPreAssessment(activity.courseDetails.isPreAssessment());
                    courseDetails.setPreAssessmentStatus(activity.courseDetails.getPreAssessmentStatus());
                    courseDetails.setModuleSequenceList(activity.courseDetails.getModuleSequenceList());
                    if (ApiResponseHandler.isPreAssessmentCompleted(courseDetails)) {
                        if (ApiResponseHandler.isPrerequisiteCompleted(courseDetails, mModule)) {
                            if (ApiResponseHandler.isModulePreAssessmentCompleted(mModule)) {
                                if (ApiResponseHandler.isModuleContentCompleted(mModule)) {
                                    if (ApiResponseHandler.isModuleAssessmentCompleted(mModule)) {
                                        if (!ApiResponseHandler.isModuleFeedbackCompleted(mModule)) {
                                            // All three ids are turned into decimal strings.
                                            // openFeedback parses the course and module ids back
                                            // to int for the server check and forwards the strings
                                            // unchanged to FeedbackActivity.
                                            openFeedback(String.valueOf(courseDetails.getCourseId()), String.valueOf(mModule.getFeedbackId()), String.valueOf(mModule.getModuleId()));
                                        } else {
                                            // Feedback is already marked complete on the module,
                                            // so a success-style alert is shown instead of a
                                            // failure one.
                                            ModelAlertDialog mas = new ModelAlertDialog();
                                            mas.setSuccess(true);
                                            mas.setInfo(false);
                                            mas.setAlertTitle(getResources().getString(R.string.completeTitle));
                                            mas.setAlertMsg(getResources().getString(R.string.module_feedback_completed));
                                            mas.setPositiveEnabled(true);
                                            mas.setNegativeEnabled(false);
                                            mas.setNeutralEnabled(false);
                                            mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                                            final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                                            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            alert.setCancelable(true);
                                            alert.setCanceledOnTouchOutside(true);
                                            alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                                @Override
                                                public void onPositiveClick() {
                                                    alert.dismiss();
                                                }
                                            });
                                            alert.show();
                                        }
                                    } else {
                                        // The module's final assessment is not done, which blocks
                                        // feedback.
                                        ModelAlertDialog mas = new ModelAlertDialog();
                                        mas.setSuccess(false);
                                        mas.setInfo(false);
                                        mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                        mas.setAlertMsg(getString(R.string.complete_moduleAssessment));
                                        mas.setPositiveEnabled(true);
                                        mas.setNegativeEnabled(false);
                                        mas.setNeutralEnabled(false);
                                        mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                                        final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                                        alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        alert.setCancelable(true);
                                        alert.setCanceledOnTouchOutside(true);
                                        alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                alert.dismiss();
                                            }
                                        });
                                        alert.show();
                                    }
                                } else {
                                    // Module content is not completed, so the assessment and
                                    // feedback checks are not reached.
                                    ModelAlertDialog mas = new ModelAlertDialog();
                                    mas.setSuccess(false);
                                    mas.setInfo(false);
                                    mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                    mas.setAlertMsg(getResources().getString(R.string.completeModuleContent));
                                    mas.setPositiveEnabled(true);
                                    mas.setNegativeEnabled(false);
                                    mas.setNeutralEnabled(false);
                                    mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                                    final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                                    alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    alert.setCancelable(true);
                                    alert.setCanceledOnTouchOutside(true);
                                    alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            alert.dismiss();
                                        }
                                    });
                                    alert.show();
                                }
                            } else {
                                // Module pre-assessment not done. This is the third gate in the
                                // feedback chain.
                                ModelAlertDialog mas = new ModelAlertDialog();
                                mas.setSuccess(false);
                                mas.setInfo(false);
                                mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                mas.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));
                                mas.setPositiveEnabled(true);
                                mas.setNegativeEnabled(false);
                                mas.setNeutralEnabled(false);
                                mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                                final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                                alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alert.setCancelable(true);
                                alert.setCanceledOnTouchOutside(true);
                                alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        alert.dismiss();
                                    }
                                });
                                alert.show();
                            }
                        } else {
                            showPrerequisiteDialog(ApiResponseHandler.getPrerequisiteName(courseDetails, mModule));
                        }
                    } else {
                        // Course pre-assessment not done. This is the first gate after the network
                        // check.
                        ModelAlertDialog mas = new ModelAlertDialog();
                        mas.setSuccess(false);
                        mas.setInfo(false);
                        mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                        mas.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                        mas.setPositiveEnabled(true);
                        mas.setNegativeEnabled(false);
                        mas.setNeutralEnabled(false);
                        mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                        final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                        alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alert.setCancelable(true);
                        alert.setCanceledOnTouchOutside(true);
                        alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                alert.dismiss();
                            }
                        });
                        alert.show();
                    }
                } else {
                    // No network. Unlike the gate alerts, this one is not cancelable, so only the
                    // OK button closes it.
                    ModelAlertDialog mas = new ModelAlertDialog();
                    mas.setSuccess(false);
                    mas.setInfo(false);
                    mas.setAlertTitle(getResources().getString(R.string.noConnection));
                    mas.setAlertMsg(getResources().getString(R.string.noInternet));
                    mas.setPositiveEnabled(true);
                    mas.setNegativeEnabled(false);
                    mas.setNeutralEnabled(false);
                    mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                    alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.setCancelable(false);
                    alert.setCanceledOnTouchOutside(false);
                    alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alert.dismiss();
                        }
                    });
                    alert.show();
                }
            }

            @Override
            public void onCardClick(ModelCourseModules mModule, int position) {
                // The topics dialog fills the screen over a transparent background.
                topicsDialog = new TopicsListDialog((CourseDetailsNewActivity) getActivity(), mModule);
                topicsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                topicsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                topicsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        topicsDialog.dismiss();
                    }
                });
                // The dialog is shown only after its window has been sized, given a background and
                // given a dismiss listener.
                topicsDialog.show();
            }

            @Override
            public void onDownloadClick(ModelCourseModules mModule, int position) {
                courseDetails.setPreAssessment(activity.courseDetails.isPreAssessment());
                courseDetails.setPreAssessmentStatus(activity.courseDetails.getPreAssessmentStatus());
                courseDetails.setModuleSequenceList(activity.courseDetails.getModuleSequenceList());
                if (ApiResponseHandler.isPreAssessmentCompleted(courseDetails)) {
                    if (ApiResponseHandler.isPrerequisiteCompleted(courseDetails, mModule)) {
                        if (ApiResponseHandler.isModulePreAssessmentCompleted(mModule)) {
                            // downloadModule returns true on every path that returns, including no
                            // network, a refused download preference and a caught error. So this
                            // row is redrawn after each attempt, whatever its outcome.
                            if (downloadModule(mModule)) {
                                // refresh the row of this module
                                moduleAdapter.notifyItemChanged(position);
                            }
                        } else {
                            // Module pre-assessment not done, so no download starts.
                            ModelAlertDialog mas = new ModelAlertDialog();
                            mas.setSuccess(false);
                            mas.setInfo(false);
                            mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                            mas.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));
                            mas.setPositiveEnabled(true);
                            mas.setNegativeEnabled(false);
                            mas.setNeutralEnabled(false);
                            mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                            final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alert.setCancelable(true);
                            alert.setCanceledOnTouchOutside(true);
                            alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alert.dismiss();
                                }
                            });
                            alert.show();
                        }
                    } else {
                        showPrerequisiteDialog(ApiResponseHandler.getPrerequisiteName(courseDetails, mModule));
                    }
                } else {
                    // Course pre-assessment not done, so no download starts.
                    ModelAlertDialog mas = new ModelAlertDialog();
                    mas.setSuccess(false);
                    mas.setInfo(false);
                    mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                    mas.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                    mas.setPositiveEnabled(true);
                    mas.setNegativeEnabled(false);
                    mas.setNeutralEnabled(false);
                    mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                    alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.setCancelable(true);
                    alert.setCanceledOnTouchOutside(true);
                    alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alert.dismiss();
                        }
                    });
                    alert.show();
                }
            }

            @Override
            public void onPreAssessmentClick(ModelCourseModules mModule, int position) {
                courseDetails.setPreAssessment(activity.courseDetails.isPreAssessment());
                courseDetails.setPreAssessmentStatus(activity.courseDetails.getPreAssessmentStatus());
                courseDetails.setModuleSequenceList(activity.courseDetails.getModuleSequenceList());
                if (ApiResponseHandler.isPreAssessmentCompleted(courseDetails)) {
                    if (ApiResponseHandler.isPrerequisiteCompleted(courseDetails, mModule)) {
                        // Extras: CourseId and moduleId as strings, isPreAssessment true, and
                        // isContentAssessment and isAdaptiveLearning false. The receiving screen
                        // tells the assessment kinds apart by these flags.
                        Intent assessmentIntent = new Intent(activity, AssessmentDetailsActivity.class);
                        assessmentIntent.putExtra("CourseId", String.valueOf(courseDetails.getCourseId()));
                        assessmentIntent.putExtra("isPreAssessment", true);
                        assessmentIntent.putExtra("isContentAssessment", false);
                        assessmentIntent.putExtra("isAdaptiveLearning", false);
                        assessmentIntent.putExtra("moduleId", String.valueOf(mModule.getModuleId()));
                        // The thumbnail is passed only when it is non-null and non-empty, so the
                        // receiver never gets an empty path.
                        if (courseDetails.getThumbnailPath() != null && courseDetails.getThumbnailPath().length() > 0) {
                            assessmentIntent.putExtra("ThumbnailPath", courseDetails.getThumbnailPath());
                        }
                        startActivity(assessmentIntent);
                    } else {
                        showPrerequisiteDialog(ApiResponseHandler.getPrerequisiteName(courseDetails, mModule));
                    }
                } else {
                    // Course pre-assessment not done, so the module pre-assessment cannot be
                    // started.
                    ModelAlertDialog mas = new ModelAlertDialog();
                    mas.setSuccess(false);
                    mas.setInfo(false);
                    mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                    mas.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                    mas.setPositiveEnabled(true);
                    mas.setNegativeEnabled(false);
                    mas.setNeutralEnabled(false);
                    mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                    alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.setCancelable(true);
                    alert.setCanceledOnTouchOutside(true);
                    alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alert.dismiss();
                        }
                    });
                    alert.show();
                }
            }

            @Override
            public void onAssessmentClick(ModelCourseModules mModule, int position) {
                courseDetails.setPreAssessment(activity.courseDetails.isPreAssessment());
                courseDetails.setPreAssessmentStatus(activity.courseDetails.getPreAssessmentStatus());
                courseDetails.setModuleSequenceList(activity.courseDetails.getModuleSequenceList());
                if (ApiResponseHandler.isPreAssessmentCompleted(courseDetails)) {
                    if (ApiResponseHandler.isPrerequisiteCompleted(courseDetails, mModule)) {
                        if (ApiResponseHandler.isModulePreAssessmentCompleted(mModule)) {
                            if (ApiResponseHandler.isModuleContentCompleted(mModule)) {
                                // All three flags are false, which marks this as the module's
                                // final assessment. The "assessment" module type in
                                // openModuleByType sets isContentAssessment true instead.
                                Intent assessmentIntent = new Intent(activity, AssessmentDetailsActivity.class);
                                assessmentIntent.putExtra("CourseId", String.valueOf(courseDetails.getCourseId()));
                                assessmentIntent.putExtra("isPreAssessment", false);
                                assessmentIntent.putExtra("isContentAssessment", false);
                                assessmentIntent.putExtra("isAdaptiveLearning", false);
                                assessmentIntent.putExtra("moduleId", String.valueOf(mModule.getModuleId()));
                                if (courseDetails.getThumbnailPath() != null && courseDetails.getThumbnailPath().length() > 0) {
                                    assessmentIntent.putExtra("ThumbnailPath", courseDetails.getThumbnailPath());
                                }
                                startActivity(assessmentIntent);
                            } else {
                                // Content not completed, so the assessment stays locked.
                                ModelAlertDialog mas = new ModelAlertDialog();
                                mas.setSuccess(false);
                                mas.setInfo(false);
                                mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                                mas.setAlertMsg(getResources().getString(R.string.completeModuleContent));
                                mas.setPositiveEnabled(true);
                                mas.setNegativeEnabled(false);
                                mas.setNeutralEnabled(false);
                                mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                                final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                                alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alert.setCancelable(true);
                                alert.setCanceledOnTouchOutside(true);
                                alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        alert.dismiss();
                                    }
                                });
                                alert.show();
                            }
                        } else {
                            // Module pre-assessment not done. This is the third gate for the
                            // assessment.
                            ModelAlertDialog mas = new ModelAlertDialog();
                            mas.setSuccess(false);
                            mas.setInfo(false);
                            mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                            mas.setAlertMsg(getResources().getString(R.string.completeModulePreAssessment));
                            mas.setPositiveEnabled(true);
                            mas.setNegativeEnabled(false);
                            mas.setNeutralEnabled(false);
                            mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                            final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alert.setCancelable(true);
                            alert.setCanceledOnTouchOutside(true);
                            alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    alert.dismiss();
                                }
                            });
                            alert.show();
                        }
                    } else {
                        showPrerequisiteDialog(ApiResponseHandler.getPrerequisiteName(courseDetails, mModule));
                    }
                } else {
                    // Course pre-assessment not done. This is the first gate for the assessment.
                    ModelAlertDialog mas = new ModelAlertDialog();
                    mas.setSuccess(false);
                    mas.setInfo(false);
                    mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
                    mas.setAlertMsg(getResources().getString(R.string.completePreAssessment));
                    mas.setPositiveEnabled(true);
                    mas.setNegativeEnabled(false);
                    mas.setNeutralEnabled(false);
                    mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                    alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.setCancelable(true);
                    alert.setCanceledOnTouchOutside(true);
                    alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alert.dismiss();
                        }
                    });
                    alert.show();
                }
            }

        });

        // Registered last, once the adapter and listener are in place, so a value-changed
        // broadcast always has rows it can refill and redraw.
        activity.registerReceiver(valueChangedReceiver, new IntentFilter("value_changed_refresh"), Context.RECEIVER_NOT_EXPORTED);
        // Hidden once the list is set up. The authoring calls show it again while their requests
        // run.
        mProgressBar.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Posts one module's stored bookmarks to the server. When the upload is accepted, each row
     * sent is marked with sync status 1 and saved. A refused upload or a transport failure leaves
     * the rows unchanged, to be sent again.
     */
    private void syncBookmarks(final List<ModelBookmarkingData> bookmarkDetailsList) {

        // One request per call, so the launch loop makes as many requests as there are stored
        // module ids. The list is captured by reference, so the rows marked in onResponse are the
        // same objects that were sent.
        Call<Void> responseCall = apiInterface.postBookmarkingDataSync(authToken, bookmarkDetailsList);
        responseCall.enqueue(new Callback<Void>() {
            // A transport failure changes nothing here. The rows keep their current sync status in
            // the store.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                try {
                    // Any non-2xx reply returns before marking, so the local rows stay as they
                    // were.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    for (ModelBookmarkingData modelBookmarkingData : bookmarkDetailsList
                    ) {

                        // Each row sent gets sync status 1 and is written back. An exception on
                        // one row is logged and stops marking the rows after it.
                        modelBookmarkingData.setSyncStatus(1);
                        bookmarkDb.updateBookmark(modelBookmarkingData);

                    }

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

            }
        });
    }

    /**
     * Shows a failure alert whose message is the complete_prerequisite string, a space, and the
     * module name. For a name of "Module 2" it ends in " Module 2". A null name is added as the
     * text null by string concatenation.
     */
    private void showPrerequisiteDialog(String moduleName) {
        ModelAlertDialog mas = new ModelAlertDialog();
        mas.setSuccess(false);
        mas.setInfo(false);
        mas.setAlertTitle(getResources().getString(R.string.incompleteTitle));
        mas.setAlertMsg(getString(R.string.complete_prerequisite) + " " + moduleName);
        mas.setPositiveEnabled(true);
        mas.setNegativeEnabled(false);
        mas.setNeutralEnabled(false);
        mas.setTextPositiveBtn(getResources().getString(R.string.ok));
        final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
        alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Deletes the downloaded files of a module from the device and resets its download state.
     *
     * @param mModule the module whose files are deleted.
     */
    private void deleteModuleFiles(ModelCourseModules mModule) {
        // The branch depends on whether a zip path is set. A packaged module loses both its
        // archive and its extracted folder, and any other module loses its one file. Names follow
        // downloadModule: courseId_moduleId plus the extension. For course 12, module 34 and a
        // file name lesson.zip, it deletes Document/12_34.zip and the folder Document/12_34. A
        // null zip path throws, which is logged, and nothing is deleted.
        try {
            if (mModule.getZipPath().length() > 0) {
                String convertedURL = CredentialEncoder.decode(mModule.getZipPath());
                int lastIndex = convertedURL.lastIndexOf("/") + 1;
                int URLLength = convertedURL.length();
                String urlFileName = convertedURL.substring(lastIndex, URLLength);
                String[] temp = urlFileName.split("\\.");
                String mediaName = temp[0];
                ContextWrapper contextWrapper = new ContextWrapper(activity);
                File fileLocation = contextWrapper.getFilesDir();
                File directory = new File(fileLocation, "Document");
                // The extension keeps its dot and is taken from the last dot. A file name with no
                // dot makes substring throw. The error is logged and the download status stays
                // unchanged.
                String ext = urlFileName.substring(urlFileName.lastIndexOf("."));
                String filePath = courseDetails.getCourseId() + "_" + mModule.getModuleId();
                File file = new File(directory + "/" + filePath + ext);
                // The boolean result of delete is ignored, so a file that is already gone is not
                // treated as an error.
                file.delete();
                File custExtractedPath = new File(directory + "/" + filePath);
                ApiResponseHandler.deleteRecursive(custExtractedPath);
                // Status 0 is written only after the files are removed. If deletion throws first,
                // the stored status keeps its old value.
                bookmarkDb.updateDownloadStatus(courseDetails.getCourseId(), mModule.getModuleId(), 0);
            } else {
                String convertedURL = CredentialEncoder.decode(mModule.getPath());
                int lastIndex = convertedURL.lastIndexOf("/") + 1;
                int URLLength = convertedURL.length();
                String urlFileName = convertedURL.substring(lastIndex, URLLength);
                String[] temp = urlFileName.split("\\.");
                String mediaName = temp[0];
                ContextWrapper contextWrapper = new ContextWrapper(activity);
                File fileLocation = contextWrapper.getFilesDir();
                File directory = new File(fileLocation, "Document");
                String ext = urlFileName.substring(urlFileName.lastIndexOf("."));
                // Here the extension is part of the single file name, and there is no extracted
                // folder to remove.
                String filePath = courseDetails.getCourseId() + "_" + mModule.getModuleId() + ext;
                File file = new File(directory + "/" + filePath);
                file.delete();
                bookmarkDb.updateDownloadStatus(courseDetails.getCourseId(), mModule.getModuleId(), 0);
            }
            // Redraws every row so the module's download state on screen follows the status just
            // stored.
            if (moduleAdapter != null) {
                // refresh the module list
                moduleAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * First of two chained requests for an authoring module. It fetches the module's master id and
     * passes it to openAuthoringPlayer. The progress bar shows for the request and is hidden in
     * both callbacks.
     */
    private void openAuthoringMaster(final ModelCourseModules mModule) {
        mProgressBar.setVisibility(View.VISIBLE);
        apiInterface.getAuthoringMasterId(authToken, mModule.getModuleId()).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    // Only HTTP 200 with a body counts as success, so any other code, 2xx or not,
                    // shows the server-error toast. The null check runs before the Integer body is
                    // unboxed.
                    if (response.body() != null && response.code() == 200) {
                        int masterID = response.body();
                        openAuthoringPlayer(masterID, mModule);

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                // A transport failure only hides the progress bar. No message is shown.
                mProgressBar.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Second request in the chain. It gets the page count for the authoring id, launches
     * AuthoringCoursePlayer with pageCount and authoringId, then posts completion right after the
     * launch.
     */
    private void openAuthoringPlayer(final int authoringID, final ModelCourseModules mModule) {
        mProgressBar.setVisibility(View.VISIBLE);
        apiInterface.getPageNo(authToken, authoringID).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    if (response.body() != null && response.code() == 200) {
                        int pageCount = response.body();
                        Intent intent = new Intent(getActivity(), AuthoringCoursePlayer.class);
                        intent.putExtra("pageCount", pageCount);
                        intent.putExtra("authoringId", authoringID);
                        startActivity(intent);
                        // Completion is posted when the player starts, not when it ends. A failure
                        // here does not undo the launch.
                        postCompletion(mModule);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Asks the server whether feedback for this course and module was already submitted. If yes, a
     * toast is shown; if no, FeedbackActivity opens with the three ids as strings.
     */
    private void openFeedback(final String courseID, final String feedbackID, final String moduleID) {

        // parseInt throws NumberFormatException for a non-numeric id, before any request is made.
        // The only caller here passes values produced by String.valueOf on numbers.
        apiInterface.isFeedbackSubmitted(authToken, Integer.parseInt(courseID), Integer.parseInt(moduleID)).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                try {
                    // The Boolean body is unboxed. A null body, as on an error reply, throws
                    // inside the try; it is logged and nothing is shown.
                    if (response.body()) {
                        Toast.makeText(activity, getResources().getString(R.string.feedback_completed), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(activity, FeedbackActivity.class);
                        intent.putExtra("courseID", courseID);
                        intent.putExtra("feedbackId", feedbackID);
                        intent.putExtra("moduleId", moduleID);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
            }

        });
    }

    /**
     * Builds a completion record from the course id, the module id, the encoded text of the course
     * id followed by "completed" (course 12 encodes "12completed"), and an empty string. Callers:
     * openAuthoringPlayer, the Document branch of openModule, and the audio, externallink and
     * youtube cases of openModuleByType.
     */
    private void postCompletion(ModelCourseModules module) {
        ModelContentCompletion content = null;
        try {
            // If encoding throws, the error is printed and content stays null. That null is then
            // passed to postContentCompletion as it is.
            content = new ModelContentCompletion(courseDetails.getCourseId(), module.getModuleId(), CredentialEncoder.encode(courseDetails.getCourseId() + "completed"), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        apiInterface.postContentCompletion(authToken, content).enqueue(new Callback<ModelContentCompletion>() {

            @Override
            public void onResponse(Call<ModelContentCompletion> call, Response<ModelContentCompletion> response) {
                try {

                    ApiResponseHandler<ModelContentCompletion> responseHandler = new ApiResponseHandler<>();
                    // The reply is handed to ApiResponseHandler with the activity as context. Any
                    // exception from that handling is logged.
                    responseHandler.handleResponse(response, activity);

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            // A failed post is ignored, so no completion is recorded for this launch.
            @Override
            public void onFailure(Call<ModelContentCompletion> call, Throwable t) {

            }

        });
    }

    /**
     * Asks before deleting. The dialog has Yes and No buttons and is styled with the success and
     * info flags. Only Yes deletes; No, back and a tap outside just close it.
     */
    public void confirmDeleteModule(final ModelCourseModules mModule) {
        ModelAlertDialog conDial = new ModelAlertDialog();
        conDial.setSuccess(true);
        conDial.setInfo(true);
        conDial.setAlertTitle(getResources().getString(R.string.delete));
        conDial.setAlertMsg(getResources().getString(R.string.delete_y_n));
        conDial.setPositiveEnabled(true);
        conDial.setNegativeEnabled(true);
        conDial.setNeutralEnabled(false);
        conDial.setTextPositiveBtn(getResources().getString(R.string.yes));
        conDial.setTextNegativeBtn(getResources().getString(R.string.no));
        final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), conDial);
        alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
            @Override
            public void onPositiveClick() {
                // The dialog is closed before the files are touched, so a slow or failing delete
                // never leaves it on screen. deleteModuleFiles logs its own errors.
                alert.dismiss();
                deleteModuleFiles(mModule);
            }
        });
        alert.setNegativeListener(new CustomAlertDialog.NegativeClickListener() {
            @Override
            public void onNegativeClick() {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Starts a background download for one module and returns without waiting. SCORM modules use
     * the decoded zip path; other types use the decoded path. The URL is split at its last slash
     * into a directory part and a file name. The file name is percent-encoded, and the file is
     * saved as filesDir/Document/courseId_moduleId plus the extension.
     */
    public boolean downloadModule(ModelCourseModules mModule) {
        try {

            if (NetworkUtils.isNetworkAvailable(activity)) {
                String convertedURL;
                String ext;
                ContextWrapper contextWrapper = new ContextWrapper(activity);
                // The type is compared ignoring case, so "scorm" and "SCORM" both pick the zip
                // path. A null type throws, is logged, and no download starts.
                if (mModule.getModuleType().equalsIgnoreCase("SCORM"))
                    convertedURL = CredentialEncoder.decode(mModule.getZipPath());
                else
                    convertedURL = CredentialEncoder.decode(mModule.getPath());
                File fileLocation = contextWrapper.getFilesDir();
                // lastIndex points just past the last slash. urlPath keeps the slash and
                // urlFileName is everything after it. With no slash, lastIndex is 0 and the whole
                // value is treated as the file name.
                int lastIndex = convertedURL.lastIndexOf("/") + 1;
                int firstIndex = 0;
                int urlLength = convertedURL.length();
                String urlPath = convertedURL.substring(firstIndex, lastIndex);
                String urlFileName = convertedURL.substring(lastIndex, urlLength);
                File directory = new File(fileLocation, "Document");
                // The Document folder is created before the task needs it, since DownloadTask
                // writes directly into it.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                // The extension keeps its dot, for example ".mp4". A file name with no dot throws
                // here; the error is logged and no download starts.
                ext = urlFileName.substring(urlFileName.lastIndexOf("."));
                String localFileName = fileLocation + "/Document/" + courseDetails.getCourseId() + "_" + mModule.getModuleId() + ext;

                try {
                    // URLEncoder is form encoding, so a space becomes "+" while a literal "+"
                    // becomes "%2B". The next step changes only the spaces into "%20". For
                    // example, "My File.mp4" becomes "My+File.mp4" and then "My%20File.mp4".
                    urlFileName = URLEncoder.encode(urlFileName, "utf-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                String onlinePath = urlPath + urlFileName.replaceAll("\\+", "%20");
                // When ApiResponseHandler.isDownloadAllowed refuses, a warning alert is shown and
                // no task is made.
                if (ApiResponseHandler.isDownloadAllowed(getActivity())) {
                    DownloadTask downloadTask = new DownloadTask(getActivity(), localFileName, onlinePath, mModule, courseDetails, courseDetails.getCourseId(), mModule.getModuleType());
                    // The network is checked again just before starting. Without it the task is
                    // built but never started, and nothing is shown.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        downloadTask.start();
                    }
                } else {
                    ModelAlertDialog mas = new ModelAlertDialog();
                    mas.setSuccess(false);
                    mas.setInfo(false);
                    mas.setAlertTitle(getResources().getString(R.string.warningTitle));
                    mas.setAlertMsg(getResources().getString(R.string.download_preference_permit_message));
                    mas.setPositiveEnabled(true);
                    mas.setNegativeEnabled(false);
                    mas.setNeutralEnabled(false);
                    mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                    final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                    alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.setCancelable(true);
                    alert.setCanceledOnTouchOutside(true);
                    alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alert.dismiss();
                        }
                    });
                    alert.show();
                }

            } else {
                // No network at the first check. The alert is not cancelable and closes only
                // through OK.
                ModelAlertDialog mas = new ModelAlertDialog();
                mas.setSuccess(false);
                mas.setInfo(false);
                mas.setAlertTitle(getResources().getString(R.string.noConnection));
                mas.setAlertMsg(getResources().getString(R.string.noInternet));
                mas.setPositiveEnabled(true);
                mas.setNegativeEnabled(false);
                mas.setNeutralEnabled(false);
                mas.setTextPositiveBtn(getResources().getString(R.string.ok));
                final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
                alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);
                alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        alert.dismiss();
                    }
                });
                alert.show();
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Reached after every branch and after a caught exception, so the result is true in each
        // case.
        return true;
    }

    /**
     * Opens a module for online play, and only with network. SCORM modules go to
     * CoursePlayerActivity with both paths and isOnLinePlay true. Every other type starts from
     * OpenMediaActivity with Module and IsOnline, and then gets type-specific extras or a
     * different intent.
     */
    public void openModule(ModelCourseModules mModule) {

        if (NetworkUtils.isNetworkAvailable(activity)) {
            Intent intent;
            if (mModule.getModuleType().equalsIgnoreCase("SCORM")) {
                intent = new Intent(activity, CoursePlayerActivity.class);
                intent.putExtra("ModelCourseModules", mModule);
                intent.putExtra("courseID", courseDetails.getCourseId());
                intent.putExtra("ModulePath", mModule.getZipPath());
                intent.putExtra("ModulePathOnline", mModule.getPath());
                intent.putExtra("ModuleID", mModule.getModuleId());
                intent.putExtra("isOnLinePlay", true);
            } else {
                intent = new Intent(getActivity(), OpenMediaActivity.class);
                intent.putExtra("Module", mModule);
                intent.putExtra("IsOnline", true);
                // Types are compared ignoring case. Audio gets Type "audio" and the decoded path
                // as OnLinePath.
                if (mModule.getModuleType().equalsIgnoreCase("AUDIO")) {
                    try {
                        intent.putExtra("Type", "audio");
                        intent.putExtra("OnLinePath", CredentialEncoder.decode(mModule.getPath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mModule.getModuleType().equalsIgnoreCase("Video")) {
                    // Video replaces the media intent with one for VideoOpenerActivity. It carries
                    // flags for a new task and clear top, the stored seek position, and the course
                    // id.
                    intent = null;
                    try {
                        intent = new Intent(getActivity(), VideoOpenerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("Module", mModule);
                        intent.putExtra("IsOnline", true);
                        intent.putExtra("Type", "video");
                        intent.putExtra("videoSeekedLocation", mModule.getVideoSeekedLocation());
                        intent.putExtra("courseID", courseDetails.getCourseId());
                        intent.putExtra("OnLinePath", CredentialEncoder.decode(mModule.getPath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mModule.getModuleType().equalsIgnoreCase("externalLink")) {
                    try {
                        // External links replace the intent with an ACTION_VIEW for the decoded
                        // path, so the system chooses the app that opens it.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CredentialEncoder.decode(mModule.getPath())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mModule.getModuleType().equalsIgnoreCase("Document")) {
                    String mimeType = null;
                    try {
                        // The content type is guessed only from the decoded path's file name. A
                        // name that maps to application/pdf, for example, leads to the pdf branch
                        // below.
                        mimeType = URLConnection.guessContentTypeFromName(CredentialEncoder.decode(mModule.getPath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Checked in order: image, video, audio, then pdf. Each match sets Type and
                    // OnLinePath. A document matching none of them opens with only Module and
                    // IsOnline.
                    if (MimeTypeUtils.isImage(MimeTypeUtils.parseMimeType(mimeType))) {
                        try {
                            intent.putExtra("Type", "image");
                            intent.putExtra("OnLinePath", CredentialEncoder.decode(mModule.getPath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (MimeTypeUtils.isVideo(MimeTypeUtils.parseMimeType(mimeType))) {
                        try {
                            intent.putExtra("Type", "video");
                            intent.putExtra("OnLinePath", CredentialEncoder.decode(mModule.getPath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (MimeTypeUtils.isAudio(MimeTypeUtils.parseMimeType(mimeType))) {
                        try {
                            intent.putExtra("Type", "audio");
                            intent.putExtra("OnLinePath", CredentialEncoder.decode(mModule.getPath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("application/pdf".equalsIgnoreCase(mimeType)) {
                        try {
                            intent.putExtra("Type", "application/pdf");
                            intent.putExtra("OnLinePath", CredentialEncoder.decode(mModule.getPath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // In this method only Document modules post completion, and they do it when
                    // the launch is prepared.
                    postCompletion(mModule);
                }
            }
            // One start covers every type branch. The intent is the media intent or the one a
            // branch put in its place.
            startActivity(intent);
        } else {
            // No network. The alert is not cancelable, and nothing is launched.
            ModelAlertDialog mas = new ModelAlertDialog();
            mas.setSuccess(false);
            mas.setInfo(false);
            mas.setAlertTitle(getResources().getString(R.string.noConnection));
            mas.setAlertMsg(getResources().getString(R.string.noInternet));
            mas.setPositiveEnabled(true);
            mas.setNegativeEnabled(false);
            mas.setNeutralEnabled(false);
            mas.setTextPositiveBtn(getResources().getString(R.string.ok));
            final CustomAlertDialog alert = new CustomAlertDialog(getActivity(), mas);
            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.setPositiveListener(new CustomAlertDialog.PositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alert.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Chooses the launch by the lower-cased module type, so "externalLink" matches "externallink".
     * A type not listed does nothing. A null type throws and is logged. Document, video and audio
     * go through ApiResponseHandler.openOfflineModule with no intent argument.
     */
    public void openModuleByType(ModelCourseModules mModule) {
        try {
            String moduleType = mModule.getModuleType();
            Intent intent;
            switch (moduleType.toLowerCase()) {
                case "scorm":
                    intent = new Intent(activity, CoursePlayerActivity.class);
                    intent.putExtra("ModelCourseModules", mModule);
                    intent.putExtra("courseID", courseDetails.getCourseId());
                    intent.putExtra("ModulePath", mModule.getZipPath());
                    intent.putExtra("ModulePathOnline", mModule.getPath());
                    intent.putExtra("ModuleID", mModule.getModuleId());
                    // SCORM here has no isOnLinePlay extra, unlike the SCORM launch in openModule.
                    startActivity(intent);
                    break;
                case "document":
                    ApiResponseHandler.openOfflineModule(activity, mModule, null, courseDetails.getCourseId(), courseDetails);
                    break;
                case "video":
                    ApiResponseHandler.openOfflineModule(activity, mModule, null, courseDetails.getCourseId(), courseDetails);
                    break;
                case "audio":
                    ApiResponseHandler.openOfflineModule(activity, mModule, null, courseDetails.getCourseId(), courseDetails);
                    // Of the three offline types, only audio posts completion here, right after it
                    // opens.
                    postCompletion(mModule);
                    break;
                case "assessment":
                    Intent contentIntent = new Intent(activity, AssessmentDetailsActivity.class);
                    contentIntent.putExtra("CourseId", String.valueOf(courseDetails.getCourseId()));
                    contentIntent.putExtra("isPreAssessment", false);
                    // This is the content assessment: isContentAssessment is true while the other
                    // two flags are false.
                    contentIntent.putExtra("isContentAssessment", true);
                    contentIntent.putExtra("isAdaptiveLearning", false);
                    contentIntent.putExtra("moduleId", String.valueOf(mModule.getModuleId()));
                    // The check reads the key from the activity's launch intent, but the value
                    // comes from courseDetails. If that intent has no extras, getExtras returns
                    // null; the exception is logged and nothing is launched.
                    if (activity.getIntent().getExtras().containsKey("ThumbnailPath")) {
                        contentIntent.putExtra("ThumbnailPath", courseDetails.getThumbnailPath());
                    }
                    startActivity(contentIntent);
                    break;
                case "externallink":
                    // The module path is decoded and opened in whatever app handles ACTION_VIEW.
                    // Completion is posted right after the start.
                    String path = CredentialEncoder.decode(mModule.getPath());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
                    startActivity(browserIntent);
                    postCompletion(mModule);
                    break;
                case "youtube":
                    // Only the stored YouTube id is passed to the player. Completion is posted
                    // right after the start.
                    String videoId = mModule.getYoutubeVideoId();
                    Intent youtubeIntent = new Intent(getActivity(), ActivityYouTubePlayer.class);
                    youtubeIntent.putExtra("youTubeVideoId", videoId);
                    startActivity(youtubeIntent);
                    postCompletion(mModule);
                    break;
                case "classroom":
                    // Classroom modules open ILTCourseActivity with the module title and
                    // description, the course id and the module id.
                    intent = new Intent(activity, ILTCourseActivity.class);
                    intent.putExtra("ModuleTitle", mModule.getModuleName());
                    intent.putExtra("ModuleDescription", mModule.getDescription());
                    intent.putExtra("CourseID", courseDetails.getCourseId());
                    intent.putExtra("ModuleID", mModule.getModuleId());
                    startActivity(intent);
                    break;
                case "microlearning":
                    // Starts the two-request authoring chain. The player opens only if both
                    // replies are HTTP 200 with a body.
                    openAuthoringMaster(mModule);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
