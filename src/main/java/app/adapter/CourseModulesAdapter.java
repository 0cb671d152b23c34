/*
 * Feeds an ExpandableListView on a course screen. Each group is a course section, and each child
 * is a module row whose buttons launch, download, delete, or open the pre-assessment, assessment
 * and feedback screens. The constructor either takes the course's own sections or wraps its flat
 * module list in one section, and every list callback indexes into that list by position. Each
 * child bind works out the button states from the module flags, the shared
 * AppConfig.downloadingModules map and whether a local file exists. It then attaches listeners
 * that check completion gates in order before handing off to the host CourseDetailsActivity or
 * starting another screen.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.model.ModelSection;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.utils.ApiResponseHandler;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.CredentialEncoder;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.AssessmentDetailsActivity;
import com.zennenor.empoweredtls.view.CourseDetailsActivity;
import com.zennenor.empoweredtls.view.FeedbackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.core.view.ViewCompat;

/**
 * The context passed in must be a CourseDetailsActivity. The click listeners cast it to reach
 * launchModule, downloadModule, showDeleteDialog and mCourseImage, so any other context fails with
 * a ClassCastException on the first such click.
 */
public class CourseModulesAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The groups shown by the list. A group position is an index into this list, and a child
     * position is an index into that section's modules list.
     */
    private List<ModelSection> sections;
    /**
     * Retrofit service built once per adapter. It is only used by openFeedback to ask whether
     * feedback was already submitted.
     */
    private APIInterface api;
    /**
     * The course whose modules are shown. Its id and thumbnail go into the assessment extras and
     * the local file name, and it is passed to the course-level pre-assessment check.
     */
    private ModelCourseDetails course;
    /**
     * Authorization header value sent with the feedback-status request.
     */
    private String authToken;

    /**
     * With isSection true, the course's sections are used as they are, so the list has one group
     * per section. With false, the course's flat module list is wrapped in one ModelSection titled
     * "Modules", so getGroupCount returns 1 and every module appears as a child of that single
     * group.
     */
    public CourseModulesAdapter(Context context, ModelCourseDetails course, boolean isSection) {
        this.context = context;
        this.course = course;

        if (isSection) {
            sections = course.getSections();
        } else {
            sections = new ArrayList<>();

            // The literal id and order values only matter to code that reads them from
            // ModelSection. The module list is the same list the course returns, not a filtered
            // copy.
            ModelSection section = new ModelSection(1, "Modules", "", 1, course.getModulesList());
            sections.add(section);
        }

        api = RetrofitClient.getClient().create(APIInterface.class);

        // The header value is built once as "<type> <token>" from UserSession.loginResponse. That token
        // must already be set when the adapter is created, and a token replaced later does not
        // reach this adapter.
        authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
    }

    @Override
    public int getGroupCount() {
        // Sizes come straight from the list, so an empty sections list gives no groups and an
        // empty module list gives a group with no children.
        return sections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return sections.get(groupPosition).getModulesList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sections.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return sections.get(groupPosition).getModulesList().get(childPosition);
    }

    /**
     * Ids are just the positions, which is why hasStableIds reports false. If a list changes, the
     * same id can point at a different section or module.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh holder is allocated on every call. When a view is recycled, it is replaced by
        // the holder stored in the view's tag, so findViewById only runs when a row is first
        // inflated.
        SectionViewHolder viewHolder = new SectionViewHolder();
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means any layout params set on the root of item_section
            // are not applied to the returned view.
            convertView = inf.inflate(R.layout.item_section, null);

            viewHolder.expandIcon = convertView.findViewById(R.id.imageExpIcon);
            viewHolder.sectionTitle = convertView.findViewById(R.id.sectionTitle);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SectionViewHolder) convertView.getTag();
        }

        ModelSection section = sections.get(groupPosition);
        viewHolder.sectionTitle.setText(section.getSectionTitle());
        // The icon follows the expanded state on every bind: ic_remove while expanded and ic_add
        // while collapsed. A recycled header therefore never keeps the previous group's icon.
        viewHolder.expandIcon.setImageDrawable(isExpanded ? ContextCompat.getDrawable(context, R.drawable.ic_remove) : ContextCompat.getDrawable(context, R.drawable.ic_add));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same holder pattern as the group view: inflate and cache the views once, then reuse them
        // through the tag on recycled rows.
        ModuleViewHolder viewHolder = new ModuleViewHolder();
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.item_module, null);

            viewHolder.textTitle = convertView.findViewById(R.id.textTitle);
            viewHolder.textDescription = convertView.findViewById(R.id.textDescription);
            viewHolder.btnLaunch = convertView.findViewById(R.id.btnLaunch);
            viewHolder.btnDownload = convertView.findViewById(R.id.btnDownload);
            viewHolder.btnDelete = convertView.findViewById(R.id.btnDelete);
            viewHolder.btnPreAssessment = convertView.findViewById(R.id.btnPreAssessment);
            viewHolder.btnAssessment = convertView.findViewById(R.id.btnAssessment);
            viewHolder.btnFeedback = convertView.findViewById(R.id.btnFeedback);
            AppCompatTextView downloadProgress = convertView.findViewById(R.id.downloadProgressText);
            viewHolder.contentCompleted = convertView.findViewById(R.id.contentCompleted);
            ProgressBar downloadProgressBar = convertView.findViewById(R.id.downloadProgress);
            viewHolder.progressLayout = convertView.findViewById(R.id.progressLayut);
            viewHolder.buttonLayout = convertView.findViewById(R.id.buttonLayout);
            viewHolder.scheduleCodeLayout = convertView.findViewById(R.id.scheduleCodeLayout);
            viewHolder.scheduleDetailsLayout = convertView.findViewById(R.id.scheduleDetailsLayout);
            viewHolder.venueLayout = convertView.findViewById(R.id.venueLayout);
            viewHolder.scheduleCode = convertView.findViewById(R.id.scheduleCode);
            viewHolder.scheduleTime = convertView.findViewById(R.id.scheduleTime);
            viewHolder.venueDetails = convertView.findViewById(R.id.venueDetails);
            viewHolder.scheduleDate = convertView.findViewById(R.id.scheduleDate);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ModuleViewHolder) convertView.getTag();
        }

        // The module is final so the anonymous listeners below can capture it. Each listener acts
        // on the module bound at this position, not on whatever the recycled view showed before.
        final ModelCourseModules module = sections.get(groupPosition).getModulesList().get(childPosition);
        viewHolder.textTitle.setText(module.getModuleName());
        viewHolder.textDescription.setText(module.getDescription());


        // The three optional buttons are set both ways on every bind. Because list rows are
        // recycled, an enabled button left over from an earlier module would otherwise stay
        // enabled on a module without that step.
        if (module.isAssessment()) {
            viewHolder.btnAssessment.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_enabled));
            viewHolder.btnAssessment.setEnabled(true);
        } else {
            viewHolder.btnAssessment.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
            viewHolder.btnAssessment.setEnabled(false);
        }

        if (module.isPreAssessment()) {
            viewHolder.btnPreAssessment.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.preassessment_enabled));
            viewHolder.btnPreAssessment.setEnabled(true);
        } else {
            viewHolder.btnPreAssessment.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.preassessment_disabled));
            viewHolder.btnPreAssessment.setEnabled(false);
        }

        if (module.isFeedback()) {
            viewHolder.btnFeedback.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_enabled));
            viewHolder.btnFeedback.setEnabled(true);
        } else {
            viewHolder.btnFeedback.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
            viewHolder.btnFeedback.setEnabled(false);
        }

        // Only a status of "completed", in any letter case, shows the tick. A null status counts
        // as not completed.
        if (module.getStatus() != null && module.getStatus().equalsIgnoreCase("completed")) {
            viewHolder.contentCompleted.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentCompleted.setVisibility(View.GONE);
        }

        // Downloadable types are SCORM, which needs a non-empty zip path, and Document, Video and
        // Audio, which need a non-empty path. A downloadable type with an empty path falls through
        // to the launch-only check and then to the all-disabled branch.
        if ((module.getModuleType().equalsIgnoreCase("SCORM") && module.getZipPath().length() > 0)
                || (module.getModuleType().equalsIgnoreCase("Document") && module.getPath().length() > 0)
                || (module.getModuleType().equalsIgnoreCase("Video") && module.getPath().length() > 0)
                || (module.getModuleType().equalsIgnoreCase("Audio") && module.getPath().length() > 0)) {

            // While the module is downloading, only the progress layout is shown
            if (AppConfig.downloadingModules != null && AppConfig.downloadingModules.containsKey(module.getModuleId()) ? AppConfig.downloadingModules.get(module.getModuleId()) : false) {
                viewHolder.btnLaunch.setEnabled(false);
                viewHolder.btnLaunch.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_disabled));
                viewHolder.btnDownload.setEnabled(false);
                viewHolder.btnDownload.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_disabled));
                viewHolder.btnDelete.setEnabled(false);
                viewHolder.btnDelete.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_disabled));

                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.buttonLayout.setVisibility(View.GONE);
            } else {
                // Downloaded content is kept in the app's "Document" folder
                ContextWrapper cw = new ContextWrapper(context);
                File directory = new File(cw.getFilesDir(), "Document");
                String filePath = "";

                // If decoding throws, filePath stays empty and the row is still drawn. The failure
                // is only logged.
                try {
                if (module.getModuleType().equalsIgnoreCase("SCORM")) {
                    filePath = CredentialEncoder.decode(module.getZipPath());
                } else {
                    filePath = CredentialEncoder.decode(module.getPath());
                }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

                int indexEnd = filePath.length();
                // The local name is the one the download saves under: course 12, module 7 and the
                // decoded path "content/12/lesson.zip" give "12_7.zip".
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, indexEnd);
                // With an empty filePath, the search for the last slash gives -1, so the substring
                // is taken from 0 to 0 and is empty. It contains no dot, so course 12 and module 7
                // give "12_7" with no extension, and the exists check looks for that name.
                fileName = course.getCourseId() + "_" + module.getModuleId() + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "");

                // A local file switches the row to launch and delete only. Without one, only
                // download is offered. The check runs on every bind, so a file that is deleted or
                // finishes downloading shows up the next time the row is rebound.
                if (new File(directory, fileName).exists()) {
                    viewHolder.btnLaunch.setEnabled(true);
                    viewHolder.btnLaunch.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_enabled));
                    viewHolder.btnDownload.setEnabled(false);
                    viewHolder.btnDownload.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_disabled));
                    viewHolder.btnDelete.setEnabled(true);
                    viewHolder.btnDelete.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_enabled));
                } else {
                    viewHolder.btnLaunch.setEnabled(false);
                    viewHolder.btnLaunch.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_disabled));
                    viewHolder.btnDownload.setEnabled(true);
                    viewHolder.btnDownload.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_enabled));
                    viewHolder.btnDelete.setEnabled(false);
                    viewHolder.btnDelete.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_disabled));
                }
                // Both layouts are reset here because a recycled row may have been showing the
                // progress layout for a module that was downloading.
                viewHolder.progressLayout.setVisibility(View.GONE);
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            }
        } else if (module.getModuleType().equalsIgnoreCase("YouTube") || module.getModuleType().equalsIgnoreCase("ExternalLink") || module.getModuleType().equalsIgnoreCase("Assessment") || module.getModuleType().equalsIgnoreCase("Classroom")) {
            viewHolder.btnLaunch.setEnabled(true);
            viewHolder.btnLaunch.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_enabled));
            viewHolder.btnDownload.setEnabled(false);
            viewHolder.btnDownload.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_disabled));
            viewHolder.btnDelete.setEnabled(false);
            viewHolder.btnDelete.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_disabled));

            viewHolder.progressLayout.setVisibility(View.GONE);
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnLaunch.setEnabled(false);
            viewHolder.btnLaunch.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_disabled));
            viewHolder.btnDownload.setEnabled(false);
            viewHolder.btnDownload.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_disabled));
            viewHolder.btnDelete.setEnabled(false);
            viewHolder.btnDelete.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_disabled));

            viewHolder.progressLayout.setVisibility(View.GONE);
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
        }

        // Schedule rows appear only for Classroom modules whose training request status is
        // Registered or Approved, in any letter case. Every other module hides all three layouts
        // so a recycled row loses an earlier schedule.
        if (module.getModuleType().equalsIgnoreCase("Classroom") && (module.getTrainingRequestStatus().equalsIgnoreCase("Registered") || module.getTrainingRequestStatus().equalsIgnoreCase("Approved"))) {
            viewHolder.scheduleCode.setText(module.getScheduleCode());
            // The date line is built as "<formatted start> - <formatted end>", with both dates
            // passed through ApiResponseHandler.formatDate. The time line below uses the raw start
            // and end times in the same "a - b" form.
            viewHolder.scheduleDate.setText(ApiResponseHandler.formatDate(module.getStartDate()));
            viewHolder.scheduleDate.append(" - ");
            viewHolder.scheduleDate.append(ApiResponseHandler.formatDate(module.getEndDate()));
            viewHolder.scheduleTime.setText(module.getStartTime());
            viewHolder.scheduleTime.append(" - ");
            viewHolder.scheduleTime.append(module.getEndTime());
            // The venue reads "address place, city". When the place name is null, only it is
            // skipped, so address "Hall A" and city "Town" give "Hall A , Town".
            viewHolder.venueDetails.setText(module.getAddress());
            viewHolder.venueDetails.append(" ");
            if (module.getPlaceName() != null) {
                viewHolder.venueDetails.append(module.getPlaceName());
            }
            viewHolder.venueDetails.append(", ");
            viewHolder.venueDetails.append(module.getCity());

            viewHolder.scheduleCodeLayout.setVisibility(View.VISIBLE);
            viewHolder.scheduleDetailsLayout.setVisibility(View.VISIBLE);
            viewHolder.venueLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.scheduleCodeLayout.setVisibility(View.GONE);
            viewHolder.scheduleDetailsLayout.setVisibility(View.GONE);
            viewHolder.venueLayout.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, which replaces any listener a recycled view kept
        // from another module.
        viewHolder.btnLaunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launch is gated in two steps: first the course-level pre-assessment, then this
                // module's pre-assessment. The dialog names whichever step is missing first. Only
                // when both are done is the module handed to the activity.
                if (ApiResponseHandler.isPreAssessmentCompleted(course)) {
                    if (ApiResponseHandler.isModulePreAssessmentCompleted(module)) {
                        ((CourseDetailsActivity) context).launchModule(module);
                    } else {
                        AlertDialog.Builder msgAlert = new AlertDialog.Builder(context);
                        msgAlert.setMessage(context.getResources().getString(R.string.completeModulePreAssessment));
                        msgAlert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        msgAlert.show();
                    }
                } else {
                    AlertDialog.Builder msgAlert = new AlertDialog.Builder(context);
                    msgAlert.setMessage(context.getResources().getString(R.string.completePreAssessment));
                    msgAlert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    msgAlert.show();
                }
            }
        });

        viewHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // downloadModule reports whether a download was started. On true,
                // notifyDataSetChanged rebinds every visible row so it re-reads the download state
                // and the local file. On false, nothing is redrawn.
                if (((CourseDetailsActivity) context).downloadModule(module)) {
                    notifyDataSetChanged();
                }
            }
        });

        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CourseDetailsActivity) context).showDeleteDialog(module);
            }
        });

        viewHolder.btnPreAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The module pre-assessment opens only if the course-level pre-assessment is done
                // and this module's is not. If the module's is already done, a message says so
                // instead.
                if (ApiResponseHandler.isPreAssessmentCompleted(course)) {
                    if (!ApiResponseHandler.isModulePreAssessmentCompleted(module)) {
                        Intent in = new Intent(context, AssessmentDetailsActivity.class);
                        // Ids are sent as strings, and the pre-assessment flag is the only true
                        // flag among the three booleans. The thumbnail extra is added only when
                        // the course has a non-empty thumbnail path.
                        in.putExtra("CourseId", String.valueOf(course.getCourseId()));
                        in.putExtra("isPreAssessment", true);
                        in.putExtra("isContentAssessment", false);
                        in.putExtra("isAdaptiveLearning", false);
                        in.putExtra("moduleId", String.valueOf(module.getModuleId()));

                        if (course.getThumbnailPath() != null && course.getThumbnailPath().length() > 0) {
                            in.putExtra("ThumbnailPath", course.getThumbnailPath());
                        }

                        // A shared-element transition animates the activity's course image into
                        // the new screen. It uses the transition name currently set on that image
                        // view.
                        ActivityOptionsCompat options = ActivityOptionsCompat
                                .makeSceneTransitionAnimation((CourseDetailsActivity) context, ((CourseDetailsActivity) context).mCourseImage,
                                        ViewCompat.getTransitionName(((CourseDetailsActivity) context).mCourseImage));
                        context.startActivity(in, options.toBundle());

                    } else {
                        AlertDialog.Builder msgAlert = new AlertDialog.Builder(context);
                        msgAlert.setMessage(context.getResources().getString(R.string.preassessment_completed_module));
                        msgAlert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        msgAlert.show();
                    }
                } else {
                    AlertDialog.Builder msgAlert = new AlertDialog.Builder(context);
                    msgAlert.setMessage(context.getResources().getString(R.string.completePreAssessment));
                    msgAlert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    msgAlert.show();
                }
            }
        });

        viewHolder.btnAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The module assessment needs four checks in this order: course pre-assessment
                // done, module pre-assessment done, module content done, and module assessment not
                // yet done. The first unmet check picks the message shown. For example, a module
                // whose content is unfinished shows completeModuleContent even if its assessment
                // is also pending.
                if (ApiResponseHandler.isPreAssessmentCompleted(course)) {
                    if (ApiResponseHandler.isModulePreAssessmentCompleted(module)) {
                        if (ApiResponseHandler.isModuleContentCompleted(module)) {
                            if (!ApiResponseHandler.isModuleAssessmentCompleted(module)) {
                                Intent in = new Intent(context, AssessmentDetailsActivity.class);
                                in.putExtra("CourseId", String.valueOf(course.getCourseId()));
                                // Same extras as the pre-assessment launch, but with every flag
                                // false, which marks this as the module's own assessment.
                                in.putExtra("isPreAssessment", false);
                                in.putExtra("isContentAssessment", false);
                                in.putExtra("isAdaptiveLearning", false);
                                in.putExtra("moduleId", String.valueOf(module.getModuleId()));

                                if (course.getThumbnailPath() != null && course.getThumbnailPath().length() > 0) {
                                    in.putExtra("ThumbnailPath", course.getThumbnailPath());
                                }

                                ActivityOptionsCompat options = ActivityOptionsCompat
                                        .makeSceneTransitionAnimation((CourseDetailsActivity) context, ((CourseDetailsActivity) context).mCourseImage,
                                                ViewCompat.getTransitionName(((CourseDetailsActivity) context).mCourseImage));
                                context.startActivity(in, options.toBundle());
                            } else {
                                AlertDialog.Builder msgAlert = new AlertDialog.Builder(context);
                                msgAlert.setMessage(context.getResources().getString(R.string.assessment_completed));
                                msgAlert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                msgAlert.show();
                            }
                        } else {
                            AlertDialog.Builder msgAlert = new AlertDialog.Builder(context);
                            msgAlert.setMessage(context.getResources().getString(R.string.completeModuleContent));
                            msgAlert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            msgAlert.show();
                        }
                    } else {
                        AlertDialog.Builder msgAlert = new AlertDialog.Builder(context);
                        msgAlert.setMessage(context.getResources().getString(R.string.completeModulePreAssessment));
                        msgAlert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        msgAlert.show();
                    }
                } else {
                    AlertDialog.Builder msgAlert = new AlertDialog.Builder(context);
                    msgAlert.setMessage(context.getResources().getString(R.string.completePreAssessment));
                    msgAlert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    msgAlert.show();
                }
            }
        });

        viewHolder.btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before any completion gate. Offline, the user gets the
                // no-connection dialog even if a gate would also fail.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (ApiResponseHandler.isPreAssessmentCompleted(course)) {
                        if (ApiResponseHandler.isModulePreAssessmentCompleted(module)) {
                            if (ApiResponseHandler.isModuleContentCompleted(module)) {
                                // Passing all local gates does not open the form directly.
                                // openFeedback still asks the server whether feedback for this
                                // course and module was already submitted.
                                if (!ApiResponseHandler.isModuleFeedbackCompleted(module)) {
                                    openFeedback(String.valueOf(course.getCourseId()), String.valueOf(module.getFeedbackId()), String.valueOf(module.getModuleId()));
                                } else {
                                    AlertDialog.Builder msgAlert = new AlertDialog.Builder(context);
                                    msgAlert.setMessage(context.getResources().getString(R.string.module_feedback_completed));
                                    msgAlert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    msgAlert.show();
                                }
                            } else {
                                AlertDialog.Builder msgAlert = new AlertDialog.Builder(context);
                                msgAlert.setMessage(context.getResources().getString(R.string.completeModuleContent));
                                msgAlert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                msgAlert.show();
                            }
                        } else {
                            AlertDialog.Builder msgAlert = new AlertDialog.Builder(context);
                            msgAlert.setMessage(context.getResources().getString(R.string.completeModulePreAssessment));
                            msgAlert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            msgAlert.show();
                        }
                    } else {
                        AlertDialog.Builder msgAlert = new AlertDialog.Builder(context);
                        msgAlert.setMessage(context.getResources().getString(R.string.completePreAssessment));
                        msgAlert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        msgAlert.show();
                    }
                } else {
                    // The offline dialog is set up as neither a success nor an info alert, with
                    // only the positive button enabled.
                    ModelAlertDialog alertModel = new ModelAlertDialog();
                    alertModel.setSuccess(false);
                    alertModel.setInfo(false);
                    alertModel.setAlertTitle(context.getResources().getString(R.string.noConnection));
                    alertModel.setAlertMsg(context.getResources().getString(R.string.noInternet));

                    alertModel.setPositiveEnabled(true);
                    alertModel.setNegativeEnabled(false);
                    alertModel.setNeutralEnabled(false);
                    alertModel.setTextPositiveBtn(context.getResources().getString(R.string.ok));

                    final CustomAlertDialog alert = new CustomAlertDialog(context, alertModel);
                    // The window is sized to wrap its content and given a transparent background,
                    // so only the dialog's own layout is visible. Back and touches outside both
                    // cancel it.
                    alert.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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

        return convertView;
    }

    /**
     * The ids arrive as strings made by String.valueOf from ints in the feedback listener, so the
     * parseInt calls here get plain decimal numbers. The feedback id is not sent to the server; it
     * is only forwarded to FeedbackActivity.
     */
    private void openFeedback(String sourceCourseId, String sourceFeedbackId, String sourceModuleId) {
        api.isFeedbackSubmitted(authToken, Integer.parseInt(sourceCourseId), Integer.parseInt(sourceModuleId)).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                try {
                    // A true body means feedback already exists, so a toast is shown instead of
                    // the form. Any exception here, including one from reading the body or
                    // starting the activity, is logged and the user told; it is not rethrown.
                    if (response.body()) {
                        Toast.makeText(context, context.getResources().getString(R.string.feedback_completed), Toast.LENGTH_SHORT).show();
                    } else {
                        // The feedback form gets all three ids as strings, under the keys
                        // courseID, feedbackId and moduleId.
                        Intent in = new Intent(context, FeedbackActivity.class);
                        in.putExtra("courseID", sourceCourseId);
                        in.putExtra("feedbackId", sourceFeedbackId);
                        in.putExtra("moduleId", sourceModuleId);

                        context.startActivity(in);
                    }
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every module row reports itself as selectable, so the list can deliver child clicks and
        // selection for it.
        return true;
    }

    /**
     * Caches the expand icon and title of a group row. It is stored in the view's tag by
     * getGroupView.
     */
    private class SectionViewHolder {
        private ImageView expandIcon;
        private AppCompatTextView sectionTitle;
    }

    /**
     * Caches every view of a module row that getChildView fills or toggles, so recycled rows skip
     * repeated findViewById calls. The progress text and progress bar looked up during inflation
     * are not kept here.
     */
    private class ModuleViewHolder {
        private TextView textTitle;
        private TextView textDescription;
        private AppCompatTextView btnLaunch;
        private AppCompatTextView btnDownload;
        private AppCompatTextView btnDelete;
        private AppCompatTextView btnPreAssessment;
        private AppCompatTextView btnAssessment;
        private AppCompatTextView btnFeedback;
        private AppCompatImageView contentCompleted;
        private LinearLayout progressLayout;
        private LinearLayout buttonLayout;
        private AppCompatTextView scheduleCode;
        private AppCompatTextView scheduleTime;
        private AppCompatTextView scheduleDate;
        private AppCompatTextView venueDetails;
        private LinearLayout scheduleCodeLayout;
        private LinearLayout scheduleDetailsLayout;
        private LinearLayout venueLayout;
    }
}
