/*
 * Binds a list of course modules to RecyclerView rows and decides, for each row, the content icon,
 * which action buttons show and are enabled, and whether schedule details appear. The constructor
 * stores the context, the owning course and the module list; the activity then registers a
 * ModuleClickListener. onBindViewHolder picks one of two binding paths from the static
 * UserSession.downloadMode, and the second path also reads the static AppConfig.downloadingModules
 * map and checks the app's files directory for a saved copy. Both static values are read on every
 * bind, so the caller must update them and then refresh the adapter for rows to change. Button
 * taps in each holder resolve the row's current adapter position and forward the module to the
 * listener.
 */
package app.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.utils.ApiResponseHandler;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.CredentialEncoder;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.MimeTypeUtils;
import com.zennenor.empoweredtls.utils.UserSession;

import java.io.File;
import java.net.URLConnection;
import java.util.List;

/**
 * Every row inflates item_module, and the state of the row's buttons is recomputed from scratch on
 * every bind from the module fields and the shared static state described above.
 */
public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> {

    /**
     * Used to load every button and icon drawable in onBindViewHolder and to locate the app's
     * private files directory.
     */
    private Context context;   //  variable holding the current context
    /**
     * Stored as the caller passed it, not copied, so the caller's later edits to this list show up
     * on the next bind. Any such edit must be followed by a RecyclerView notify call so that the
     * item count and the positions stay in step with the list.
     */
    private List<ModelCourseModules> modules; //  variable holding the list of course modules

    /**
     * Read only for its course id, which becomes the prefix of the local file name checked in the
     * second binding path.
     */
    private ModelCourseDetails course;

    /**
     * Eight callbacks, one per tappable control in a row. Each receives the module at the tapped
     * row and that row's adapter position at the moment of the tap.
     */
    public interface ModuleClickListener { //   callbacks for the clicks on a module item
        void onLaunchClick(ModelCourseModules module, int position);
        void onOnlineLaunchClick(ModelCourseModules module, int position);
        void onDownloadClick(ModelCourseModules module, int position);
        void onDeleteClick(ModelCourseModules module, int position);
        void onPreAssessmentClick(ModelCourseModules module, int position);
        void onAssessmentClick(ModelCourseModules module, int position);
        void onFeedbackClick(ModelCourseModules module, int position);
        void onCardClick(ModelCourseModules module, int position);
    }

    /**
     * Stays null until setListener is called; while it is null, every tap handler in the holder
     * ignores the tap.
     */
    private ModuleClickListener listener;   //  listener receiving the item clicks

    /**
     * Nothing is validated here. The list is indexed later by position, so it must be non-null
     * before the RecyclerView asks for the item count.
     */
    public ModuleAdapter(Context context, ModelCourseDetails course, List<ModelCourseModules> modules) { // Constructor to connect Activity with adapter
        this.context = context;
        this.course = course;
        this.modules = modules;
    }

    /**
     * Can be called at any time, and taps after the call reach the new listener, because each
     * handler reads this field when the tap happens rather than when the holder is created.
     */
    public void setListener(ModuleClickListener listener) { //  Setter for the click listener
        this.listener = listener;
    }

    /**
     * Because every position gets its own view type, RecyclerView reuses a holder only for the
     * same position. A view that one bind set to GONE therefore stays GONE on a later rebind of
     * that row unless some branch sets it back to VISIBLE.
     */
    @Override
    public int getItemViewType(int position) { //  the position is used as the view type
        return position;
    }

    /**
     * The viewType, which is just the position, is ignored, and every row inflates the same
     * layout. The parent is passed so layout params resolve, and attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { //  This method returns a view holder for the inflated item layout

        View inflated = LayoutInflater.from(parent.getContext()).    //  Inflating course module item layout from our xml
                inflate(R.layout.item_module, parent, false);

        return new ModuleViewHolder(inflated);    //  returning the view holder for the inflated layout
    }

    /**
     * Each step reads the module at this position and sets views in a fixed order: the icon first,
     * then the per-type button setup, then the assessment, pre-assessment and feedback flags, the
     * completion mark, the launch, download and delete state, and finally the classroom schedule.
     * A later step can override the visibility or background set by an earlier one. For example, a
     * SCORM module with isAssessment false has its assessment button made VISIBLE by the type step
     * and then GONE by the flag step.
     */
    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) { //  this Method Bind the data and we are sending the data to class

        //  This catches any error that occurs in this method and hands it to the error logger
        try {

            // Any exception from here to the end of the method, such as a null module field, is
            // caught below, and the rest of this row's binding is skipped.
            ModelCourseModules module = modules.get(position);   //  Getting the data from the model class by using List

            holder.titleView.setText(module.getModuleName());   //  Setting components from xml components
            holder.descriptionView.setText(module.getDescription());

            // The session's download mode selects the path. When it is empty, ignoring case,
            // download, delete and the progress bar are never turned on. Any other value enables
            // the download-aware path in the else branch, which also treats Microlearning as a
            // launchable type.
            if (UserSession.downloadMode.equalsIgnoreCase("")) {
                // Module types are matched ignoring case. Any type not listed, SCORM included,
                // falls through to the generic e-learning icon.
                if (module.getModuleType().equalsIgnoreCase("assessment")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_assessment));
                } else if (module.getModuleType().equalsIgnoreCase("classroom")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_classroom));
                } else if (module.getModuleType().equalsIgnoreCase("youtube")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_youtube));
                } else if (module.getModuleType().equalsIgnoreCase("externallink")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_external_link));
                } else if (module.getModuleType().equalsIgnoreCase("document")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_doc));
                } else if (module.getModuleType().equalsIgnoreCase("webinar")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_video_icon));
                } else if (module.getModuleType().equalsIgnoreCase("video")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_video));
                } else if (module.getModuleType().equalsIgnoreCase("audio")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_audio));
                } else {
                    // Catches every type not matched above, for example "SCORM" or an unknown
                    // value.
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_ic_elearning));
                }


                // In this path, SCORM, audio, video, Document and external-link rows get the
                // online launch button, while launch, download and delete are hidden. The feedback
                // and assessment buttons start with disabled backgrounds, and the flag checks
                // below may enable or hide them.
                if (module.getModuleType().equalsIgnoreCase("SCORM")) {
                    holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
                    holder.feedbackButton.setVisibility(View.VISIBLE);
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
                    holder.assessmentButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.launchButton.setVisibility(View.GONE);
                } else if (module.getModuleType().equalsIgnoreCase("AUDIO") || module.getModuleType().equalsIgnoreCase("VIDEO")) {
                    // Unlike the other types here, audio and video leave the visibility of the
                    // feedback and assessment buttons as inflated or as set by an earlier bind.
                    // Only their backgrounds are reset.
                    holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.launchButton.setVisibility(View.GONE);
                } else if (module.getModuleType().equalsIgnoreCase("Document")) {
                    // The same setup as SCORM and external link: online launch and both grey
                    // buttons are shown, and the download-related buttons are hidden.
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
                    holder.feedbackButton.setVisibility(View.VISIBLE);
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
                    holder.assessmentButton.setVisibility(View.VISIBLE);
                    holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.launchButton.setVisibility(View.GONE);
                } else if (module.getModuleType().equalsIgnoreCase("externallink")) {
                    holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
                    holder.feedbackButton.setVisibility(View.VISIBLE);
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
                    holder.assessmentButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.launchButton.setVisibility(View.GONE);
                }


                // The module's flags decide whether each extra action is offered. A true flag
                // enables the button with the enabled artwork but does not itself make it VISIBLE.
                // A false flag disables and hides it.
                if (module.isAssessment()) {
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_enabled));
                    holder.assessmentButton.setEnabled(true);
                } else {
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
                    holder.assessmentButton.setEnabled(false);
                    holder.assessmentButton.setVisibility(View.GONE);
                }

                // The pre-assessment button is touched only here, so its visibility depends solely
                // on this flag and on whatever the layout or an earlier bind left.
                if (module.isPreAssessment()) {
                    holder.preAssessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.preassessment_enabled));
                    holder.preAssessmentButton.setEnabled(true);
                } else {
                    holder.preAssessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.preassessment_disabled));
                    holder.preAssessmentButton.setEnabled(false);
                    holder.preAssessmentButton.setVisibility(View.GONE);
                }


                // This overrides the disabled feedback background that the type step just set,
                // whenever the module has feedback.
                if (module.isFeedback()) {
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_enabled));
                    holder.feedbackButton.setEnabled(true);
                } else {
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
                    holder.feedbackButton.setEnabled(false);
                    holder.feedbackButton.setVisibility(View.GONE);
                }


                // The completed mark appears only for a non-null status equal to "completed" in
                // any case. A null status or any other status hides it.
                if (module.getStatus() != null) {
                    if (module.getStatus().equalsIgnoreCase("completed")) {
                        holder.completedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.completedIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.completedIcon.setVisibility(View.GONE);
                }


                // Because && binds tighter than ||, the test reads as (SCORM with a non-empty zip
                // path) or (Document, Video or Audio with a non-empty path). The block runs when
                // none of these hold, for example a YouTube module, or a Video module whose path
                // is "".
                if (!(module.getModuleType().equalsIgnoreCase("SCORM") && module.getZipPath().length() > 0 || module.getModuleType().equalsIgnoreCase("Document") && module.getPath().length() > 0 || module.getModuleType().equalsIgnoreCase("Video") && module.getPath().length() > 0 || module.getModuleType().equalsIgnoreCase("Audio") && module.getPath().length() > 0)) {
                    // These four types launch without a local file, so the launch button is
                    // enabled. Its visibility is not changed here, so it keeps what the layout or
                    // an earlier step set.
                    if (module.getModuleType().equalsIgnoreCase("YouTube") || module.getModuleType().equalsIgnoreCase("ExternalLink") || module.getModuleType().equalsIgnoreCase("Assessment") || module.getModuleType().equalsIgnoreCase("Classroom")) {
                        holder.launchButton.setEnabled(true);
                        holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_enabled));
                    } else {
                        holder.launchButton.setEnabled(false);
                        holder.launchButton.setVisibility(View.GONE);
                        holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_disabled));
                    }
                    holder.downloadButton.setEnabled(false);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.downloadButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_disabled));
                    holder.deleteButton.setEnabled(false);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.deleteButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_disabled));
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                }

                // Schedule code, dates and venue appear only for classroom modules. All other
                // types hide the three sections.
                if (module.getModuleType().equalsIgnoreCase("Classroom")) {
                    // Schedule details show only when the training request status is "Registered"
                    // or "Approved", ignoring case. Any other status, for example "Pending", hides
                    // all three sections.
                    if (!module.getTrainingRequestStatus().equalsIgnoreCase("Registered") && !module.getTrainingRequestStatus().equalsIgnoreCase("Approved")) {
                        holder.scheduleCodeLayout.setVisibility(View.GONE);
                        holder.scheduleDetailsLayout.setVisibility(View.GONE);
                        holder.venueLayout.setVisibility(View.GONE);
                    } else {
                        // Dates are formatted by ApiResponseHandler.formatDate and joined as
                        // "start - end". Times are shown raw in the same "start - end" form.
                        holder.scheduleCodeView.setText(module.getScheduleCode());
                        holder.scheduleDateView.setText(ApiResponseHandler.formatDate(module.getStartDate()));
                        holder.scheduleDateView.append(" - ");
                        holder.scheduleDateView.append(ApiResponseHandler.formatDate(module.getEndDate()));
                        holder.scheduleTimeView.setText(module.getStartTime());
                        holder.scheduleTimeView.append(" - ");
                        holder.scheduleTimeView.append(module.getEndTime());
                        // The venue is built as address, space, place name, comma, city. Address
                        // "12 Main St", place "Hall A" and city "Springfield" give "12 Main St
                        // Hall A, Springfield". A null place name is replaced by "", which gives
                        // "12 Main St , Springfield".
                        holder.venueDetailsView.setText(module.getAddress());
                        holder.venueDetailsView.append(" ");
                        holder.venueDetailsView.append(module.getPlaceName() == null ? "" : module.getPlaceName());
                        holder.venueDetailsView.append(", ");
                        holder.venueDetailsView.append(module.getCity());
                        holder.scheduleCodeLayout.setVisibility(View.VISIBLE);
                        holder.scheduleDetailsLayout.setVisibility(View.VISIBLE);
                        holder.venueLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.scheduleCodeLayout.setVisibility(View.GONE);
                    holder.scheduleDetailsLayout.setVisibility(View.GONE);
                    holder.venueLayout.setVisibility(View.GONE);
                }

            } else {

                // This is the same icon mapping as the first path, plus an explicit Microlearning
                // case that uses the same e-learning icon as the fallback.
                if (module.getModuleType().equalsIgnoreCase("assessment")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_assessment));
                } else if (module.getModuleType().equalsIgnoreCase("classroom")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_classroom));
                } else if (module.getModuleType().equalsIgnoreCase("youtube")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_youtube));
                } else if (module.getModuleType().equalsIgnoreCase("externallink")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_external_link));
                } else if (module.getModuleType().equalsIgnoreCase("document")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_doc));
                } else if (module.getModuleType().equalsIgnoreCase("webinar")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_video_icon));
                } else if (module.getModuleType().equalsIgnoreCase("video")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_video));
                } else if (module.getModuleType().equalsIgnoreCase("audio")) {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_audio));
                } else if (module.getModuleType().equalsIgnoreCase("Microlearning")) {
                    // This case draws the same icon as the default below, so removing it would not
                    // change what is shown.
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_ic_elearning));
                } else {
                    holder.contentImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.content_ic_elearning));
                }


                // In this path, online launch is offered for SCORM, audio and video, and for
                // documents whose name maps to a supported MIME category. Every other type hides
                // it.
                if (module.getModuleType().equalsIgnoreCase("SCORM")) {
                    holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                } else if (module.getModuleType().equalsIgnoreCase("AUDIO") || module.getModuleType().equalsIgnoreCase("VIDEO")) {
                    holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                } else if (module.getModuleType().equalsIgnoreCase("Document")) {
                    // The content type is guessed by URLConnection from the extension at the end
                    // of the module's path string. If the extension is not recognised, the guess
                    // is null and is passed as such to MimeTypeUtils.parseMimeType.
                    String mimeType;

                    // documents can be launched online only for the supported content types
                    mimeType = URLConnection.guessContentTypeFromName(module.getPath());

                    // The parsed type is tested against the document, image and media categories
                    // in turn. A match in any one of them shows the online launch button. If none
                    // match, for example because no type could be guessed, the button is hidden.
                    if (MimeTypeUtils.isDocument(MimeTypeUtils.parseMimeType(mimeType))) {
                        holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    } else if (MimeTypeUtils.isImage(MimeTypeUtils.parseMimeType(mimeType))) {
                        holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    } else if (MimeTypeUtils.isMedia(MimeTypeUtils.parseMimeType(mimeType))) {
                        holder.onlineLaunchButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.onlineLaunchButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.onlineLaunchButton.setVisibility(View.GONE);
                }


                // Same flag handling as the first path. A false flag hides and disables the
                // button, and a true flag only enables it and swaps the artwork.
                if (module.isAssessment()) {
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_enabled));
                    holder.assessmentButton.setEnabled(true);
                } else {
                    holder.assessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.assessment_disabled));
                    holder.assessmentButton.setEnabled(false);
                    holder.assessmentButton.setVisibility(View.GONE);
                }

                if (module.isPreAssessment()) {
                    holder.preAssessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.preassessment_enabled));
                    holder.preAssessmentButton.setEnabled(true);
                } else {
                    holder.preAssessmentButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.preassessment_disabled));
                    holder.preAssessmentButton.setEnabled(false);
                    holder.preAssessmentButton.setVisibility(View.GONE);
                }


                if (module.isFeedback()) {
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_enabled));
                    holder.feedbackButton.setEnabled(true);
                } else {
                    holder.feedbackButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.feedback_disabled));
                    holder.feedbackButton.setEnabled(false);
                    holder.feedbackButton.setVisibility(View.GONE);
                }


                // Identical to the first path: the completed mark shows only for a non-null status
                // of "completed" in any case.
                if (module.getStatus() != null) {
                    if (module.getStatus().equalsIgnoreCase("completed")) {
                        holder.completedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.completedIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.completedIcon.setVisibility(View.GONE);
                }


                // This is the exact opposite of the first path's test, so it matches only SCORM
                // with a non-empty zip path, or Document, Video or Audio with a non-empty path.
                // Only these modules can have a local copy and get the download, delete and
                // progress controls.
                if (module.getModuleType().equalsIgnoreCase("SCORM") && module.getZipPath().length() > 0 || module.getModuleType().equalsIgnoreCase("Document") && module.getPath().length() > 0 || module.getModuleType().equalsIgnoreCase("Video") && module.getPath().length() > 0 || module.getModuleType().equalsIgnoreCase("Audio") && module.getPath().length() > 0) {

                    //check whether the module id is in the AppConfig map of running downloads
                    boolean isDownloading = false;

                    // The map value is unboxed only after containsKey succeeds. A module missing
                    // from the map, or a null map, counts as not downloading.
                    if (AppConfig.downloadingModules != null && AppConfig.downloadingModules.containsKey(module.getModuleId())) {
                        isDownloading = AppConfig.downloadingModules.get(module.getModuleId());
                    }

                    // While a download is in progress, every file action is hidden and the
                    // progress layout replaces the button row. A later bind with the map entry
                    // cleared or false restores the buttons.
                    if (isDownloading) {
                        holder.launchButton.setEnabled(false);
                        holder.launchButton.setVisibility(View.GONE);
                        holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_disabled));
                        holder.downloadButton.setEnabled(false);
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.downloadButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_disabled));
                        holder.deleteButton.setEnabled(false);
                        holder.deleteButton.setVisibility(View.GONE);
                        holder.deleteButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_disabled));
                        holder.progressLayout.setVisibility(View.VISIBLE);
                        holder.buttonLayout.setVisibility(View.GONE);
                    } else {
                        //check file exist or not, if exist enable delete/launch, else enable download
                        ContextWrapper cw = new ContextWrapper(context);
                        // The local copy is expected in a "Document" folder under the app's
                        // private files directory.
                        File directory = cw.getFilesDir();
                        File file = new File(directory, "Document");
                        String fileName = "";

                        // SCORM packages take their file name from the decoded zip path, and every
                        // other downloadable type uses the decoded content path.
                        if (module.getModuleType().equalsIgnoreCase("SCORM")) {
                            String str = null;
                            try {
                                str = CredentialEncoder.decode(module.getZipPath());
                                // Everything after the last "/" is kept. A decoded value of
                                // "a/b/intro.pdf" yields "intro.pdf". If the string has no "/",
                                // lastIndexOf returns -1 and the whole string is kept. If decoding
                                // throws, fileName stays "".
                                fileName = str.substring(str.lastIndexOf("/") + 1, str.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                String str = CredentialEncoder.decode(module.getPath());
                                fileName = str.substring(str.lastIndexOf("/") + 1, str.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The extension keeps its dot and starts at the last dot, so
                        // "lesson.v2.mp4" gives ".mp4". A name without a dot, or the empty name
                        // left by a failed decode, gives "".
                        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";

                        // The saved file is named by ids, not by the original name. Course 12,
                        // module 7 and ext ".pdf" give "12_7.pdf". With ext "" the name is just
                        // "12_7", and that file is then unlikely to be the one on disk.
                        fileName = this.course.getCourseId()+"_"+module.getModuleId()+ext;

                        File myPath = new File(file, fileName);

                        // If the file is present, the row offers launch and delete and hides
                        // download. The button row is shown and the progress layout is hidden.
                        if (myPath.exists()) {
                            holder.launchButton.setEnabled(true);
                            holder.launchButton.setVisibility(View.VISIBLE);
                            holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_enabled));
                            holder.downloadButton.setEnabled(false);
                            holder.downloadButton.setVisibility(View.GONE);
                            holder.downloadButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_disabled));
                            holder.deleteButton.setEnabled(true);
                            holder.deleteButton.setVisibility(View.VISIBLE);
                            holder.deleteButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_enabled));
                            holder.progressLayout.setVisibility(View.GONE);
                            holder.buttonLayout.setVisibility(View.VISIBLE);
                        } else {
                            // If no local file is present, download is the only file action shown,
                            // and launch and delete are disabled and hidden.
                            holder.launchButton.setEnabled(false);
                            holder.launchButton.setVisibility(View.GONE);
                            holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_disabled));
                            holder.downloadButton.setEnabled(true);
                            holder.downloadButton.setVisibility(View.VISIBLE);
                            holder.downloadButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_enabled));
                            holder.deleteButton.setEnabled(false);
                            holder.deleteButton.setVisibility(View.GONE);
                            holder.deleteButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_disabled));
                            holder.progressLayout.setVisibility(View.GONE);
                            holder.buttonLayout.setVisibility(View.VISIBLE);
                        }


                    }
                } else {
                    // These five types need no file, so launch is enabled here without changing
                    // its visibility. All other non-downloadable rows, such as a Video with an
                    // empty path, have launch disabled and hidden.
                    if (module.getModuleType().equalsIgnoreCase("YouTube") || module.getModuleType().equalsIgnoreCase("ExternalLink") || module.getModuleType().equalsIgnoreCase("Assessment") || module.getModuleType().equalsIgnoreCase("Classroom") || module.getModuleType().equalsIgnoreCase("Microlearning")) {
                        holder.launchButton.setEnabled(true);
                        holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_enabled));
                    } else {
                        holder.launchButton.setEnabled(false);
                        holder.launchButton.setVisibility(View.GONE);
                        holder.launchButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.launch_disabled));
                    }
                    // Rows outside the downloadable set never show download, delete or progress,
                    // and always show the button row.
                    holder.downloadButton.setEnabled(false);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.downloadButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.download_disabled));
                    holder.deleteButton.setEnabled(false);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.deleteButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.delete_disabled));
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                }

                // Identical classroom schedule handling to the first path, with the same venue
                // format and the same status rule.
                if (module.getModuleType().equalsIgnoreCase("Classroom")) {
                    if (!module.getTrainingRequestStatus().equalsIgnoreCase("Registered") && !module.getTrainingRequestStatus().equalsIgnoreCase("Approved")) {
                        holder.scheduleCodeLayout.setVisibility(View.GONE);
                        holder.scheduleDetailsLayout.setVisibility(View.GONE);
                        holder.venueLayout.setVisibility(View.GONE);
                    } else {
                        holder.scheduleCodeView.setText(module.getScheduleCode());
                        holder.scheduleDateView.setText(ApiResponseHandler.formatDate(module.getStartDate()));
                        holder.scheduleDateView.append(" - ");
                        holder.scheduleDateView.append(ApiResponseHandler.formatDate(module.getEndDate()));
                        holder.scheduleTimeView.setText(module.getStartTime());
                        holder.scheduleTimeView.append(" - ");
                        holder.scheduleTimeView.append(module.getEndTime());
                        holder.venueDetailsView.setText(module.getAddress());
                        holder.venueDetailsView.append(" ");
                        holder.venueDetailsView.append(module.getPlaceName() == null ? "" : module.getPlaceName());
                        holder.venueDetailsView.append(", ");
                        holder.venueDetailsView.append(module.getCity());
                        holder.scheduleCodeLayout.setVisibility(View.VISIBLE);
                        holder.scheduleDetailsLayout.setVisibility(View.VISIBLE);
                        holder.venueLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.scheduleCodeLayout.setVisibility(View.GONE);
                    holder.scheduleDetailsLayout.setVisibility(View.GONE);
                    holder.venueLayout.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            // Binding errors are logged instead of thrown, so one bad module does not crash the
            // list. That row may show a partly updated state.
            ErrorLogger.log(e);
        }
    }

    /**
     * The row count follows the live size of the list passed in. Growing or shrinking it without a
     * notify call desynchronises positions from data.
     */
    @Override
    public int getItemCount() { //  this method returns the number of items present in the list
        return modules.size();
    }

    /**
     * Returns the position as the id, so ids follow position and not a module.
     */
    @Override
    public long getItemId(int position) { //  the position is used as the item id
        return position;
    }


    /*
     *   this class holds the views of one module item
     * */
    class ModuleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView descriptionView;
        private AppCompatTextView launchButton;
        private AppCompatTextView onlineLaunchButton;
        private AppCompatTextView downloadButton;
        private AppCompatTextView deleteButton;
        /**
         * progressLayout and buttonLayout are toggled as a pair: the progress layout shows only
         * while the module is in the downloading map, and the button row shows otherwise.
         */
        private LinearLayout progressLayout;
        private LinearLayout buttonLayout;
        private LinearLayout scheduleCodeLayout;
        private LinearLayout scheduleDetailsLayout;
        private LinearLayout venueLayout;
        private AppCompatTextView scheduleCodeView;
        private AppCompatTextView scheduleDateView;
        private AppCompatTextView scheduleTimeView;
        private AppCompatTextView venueDetailsView;
        private AppCompatTextView preAssessmentButton, assessmentButton, feedbackButton;
        private AppCompatImageView contentImage, completedIcon;
        private CardView cardView;

        /**
         * Looks up every view once per holder and attaches the tap handlers. Each handler reads
         * the adapter position and the list when tapped, so the handlers stay correct after rows
         * move.
         */
        private ModuleViewHolder(View view) { //   this method acts as a constructor for the inner class and connects the class to layout view
            super(view);

            titleView = view.findViewById(R.id.textTitle);
            descriptionView = view.findViewById(R.id.textDescription);
            launchButton = view.findViewById(R.id.btnLaunch);
            onlineLaunchButton = view.findViewById(R.id.btnOnlineLaunch);
            downloadButton = view.findViewById(R.id.btnDownload);
            deleteButton = view.findViewById(R.id.btnDelete);
            preAssessmentButton = view.findViewById(R.id.btnPreAssessment);
            assessmentButton = view.findViewById(R.id.btnAssessment);
            feedbackButton = view.findViewById(R.id.btnFeedback);
            AppCompatTextView textProgress = view.findViewById(R.id.downloadProgressText);
            completedIcon = view.findViewById(R.id.contentCompleted);
            ProgressBar progressBar = view.findViewById(R.id.downloadProgress);
            progressLayout = view.findViewById(R.id.progressLayut);
            buttonLayout = view.findViewById(R.id.buttonLayout);
            scheduleCodeLayout = view.findViewById(R.id.scheduleCodeLayout);
            scheduleDetailsLayout = view.findViewById(R.id.scheduleDetailsLayout);
            venueLayout = view.findViewById(R.id.venueLayout);
            scheduleCodeView = view.findViewById(R.id.scheduleCode);
            scheduleTimeView = view.findViewById(R.id.scheduleTime);
            venueDetailsView = view.findViewById(R.id.venueDetails);
            scheduleDateView = view.findViewById(R.id.scheduleDate);

            contentImage = view.findViewById(R.id.contentImage);

            cardView = view.findViewById(R.id.cardCourseModule);


            //handles the click on the launch button
            launchButton.setOnClickListener(new View.OnClickListener() { //    here we implementing the event listener
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the holder is not bound to
                    // a valid adapter position, for example during removal. The check skips such
                    // taps, and also taps that arrive before a listener is set.
                    int position = getAdapterPosition();  // getting the exact position of the item
                    if (listener != null && position >= 0) {
                        // The module is fetched from the list at tap time, so it reflects the list
                        // as it is now, not as it was when the row was bound.
                        listener.onLaunchClick(modules.get(position), position);
                    }
                }
            });

            //handles the click on the online launch button
            onlineLaunchButton.setOnClickListener(new View.OnClickListener() { //    here we implementing the event listener
                @Override
                public void onClick(View v) {
                    // Same guard as the launch handler: a missing listener or an unknown position
                    // drops the tap.
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onOnlineLaunchClick(modules.get(position), position);
                    }
                }
            });


            //handles the click on the download button
            downloadButton.setOnClickListener(new View.OnClickListener() { //    here we implementing the event listener
                @Override
                public void onClick(View v) {
                    // A disabled download button does not deliver clicks, so this fires only for
                    // rows where the bind enabled it.
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onDownloadClick(modules.get(position), position);
                    }
                }
            });


            //handles the click on the delete button
            deleteButton.setOnClickListener(new View.OnClickListener() { //    here we implementing the event listener
                @Override
                public void onClick(View v) {
                    // Reached only when the bind found a local file and enabled delete. Refreshing
                    // the row afterwards lets the bind re-check the file.
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onDeleteClick(modules.get(position), position);
                    }
                }
            });

            //handles the click on the pre-assessment button
            preAssessmentButton.setOnClickListener(new View.OnClickListener() { //    here we implementing the event listener
                @Override
                public void onClick(View v) {
                    // Forwarded whenever the button can be tapped. The bind disables and hides it
                    // for modules without a pre-assessment.
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onPreAssessmentClick(modules.get(position), position);
                    }
                }
            });


            //handles the click on the assessment button
            assessmentButton.setOnClickListener(new View.OnClickListener() { //    here we implementing the event listener
                @Override
                public void onClick(View v) {
                    // Same tap guard. Whether the button is tappable is decided by isAssessment
                    // during the bind.
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onAssessmentClick(modules.get(position), position);
                    }
                }
            });


            //handles the click on the feedback button
            feedbackButton.setOnClickListener(new View.OnClickListener() { //    here we implementing the event listener
                @Override
                public void onClick(View v) {
                    // Same tap guard. Whether the button is tappable is decided by isFeedback
                    // during the bind.
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onFeedbackClick(modules.get(position), position);
                    }
                }
            });


            //handles the click on the card, only classroom modules are passed on
            cardView.setOnClickListener(new View.OnClickListener() { //    here we implementing the event listener
                @Override
                public void onClick(View v) {
                    // Taps on the card body are forwarded only for classroom modules, matched
                    // ignoring case. Taps on cards of any other type are dropped without notice.
                    int position = getAdapterPosition();  // getting the exact position of the item
                    if (listener != null && position >= 0) {
                        ModelCourseModules module = modules.get(position);
                        if (module.getModuleType().equalsIgnoreCase("classroom")) {
                            listener.onCardClick(modules.get(position), position);
                        }
                    }
                }
            });

        }
    }

}
