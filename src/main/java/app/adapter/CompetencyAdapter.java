/*
 * Shows competency assessments, one row each, with name, result, percentage and job role. Each row
 * also shows either an action status text or an evaluate button. A null entry in the list stands
 * for a loading row: getItemViewType returns 0 for it, and onCreateViewHolder inflates the
 * progress layout wrapped in ProgressListAdapter.ProgressHolder. The constructor can install a
 * scroll listener that calls loadMoreListener, when one is held, once the end of the list comes
 * within threshold rows, then sets loading. Row taps go to OnCompetencyClickListener. The evaluate
 * button opens CareerAdvancementAssessmentActivity with the item's course, module and user ids as
 * string extras.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelCompetencyMasterList;
import com.zennenor.empoweredtls.view.CareerAdvancementAssessmentActivity;

import app.course.list.adapter.OnLoadMoreListener;

import java.util.List;

public class CompetencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ModelCompetencyMasterList> items;
    private Context context;
    private OnCompetencyClickListener listener;


    // Defines the text view item to be shown in view
    public class CompetencyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView testResult;
        public TextView percentage;
        public TextView jobRole;
        public TextView actionView;
        private AppCompatButton evaluateButton;


        public CompetencyViewHolder(View view) {

            super(view);


            title = view.findViewById(R.id.courseTitle);
            testResult = view.findViewById(R.id.testResult);
            percentage = view.findViewById(R.id.percentage);
            jobRole = view.findViewById(R.id.jobRole);
            TextView jobRoleId = view.findViewById(R.id.jobroleid);
            actionView = view.findViewById(R.id.action);

            evaluateButton = view.findViewById(R.id.evaluateNow);


            // Taps are skipped while no listener is held, and also when the position is
            // NO_POSITION (-1), as happens during removal or a pending layout.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition(); // gets item position

                    if (listener != null) {
                        if (position >= 0) {
                            listener.onCompetencyClick(items.get(position), position);
                        }
                    }
                }
            });

        }

    }


    // Initialize the items list
    public CompetencyAdapter(Context context, List<ModelCompetencyMasterList> items, RecyclerView recyclerView) {

        this.context = context;
        this.items = items;

        // The scroll listener is only installed when the list is non-empty at construction and the
        // RecyclerView already has a LinearLayoutManager. The layout manager must therefore be set
        // before this adapter is built, and an empty starting list never gets the listener.
        if (items.size() > 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);

                    // Both counts are read fresh on every scroll event; the fields only keep the
                    // latest reading.
                    totalItemCount = layoutManager.getItemCount();

                    // Example with 20 items and threshold 5: the check passes once row 15
                    // (zero-based) is the last visible one, because 20 <= 15 + 5.
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();


                    // Request more items once the end of the list comes within the threshold
                    if (!loading && totalItemCount <= (lastVisibleItem + threshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // loading is set whether or not a listener exists, so the end-of-list
                        // check stops firing after the first time it passes.
                        loading = true;
                    }
                }
            });
        }
    }

    private OnLoadMoreListener loadMoreListener;
    private int totalItemCount, lastVisibleItem;
    private boolean loading;
    // number of items to preload
    private int threshold = 5;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading slot and gets type 0; any real item gets type 1.
        return items.get(position) != null ? 1 : 0;
    }

    public interface OnCompetencyClickListener {

        void onCompetencyClick(ModelCompetencyMasterList item, int position);


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh;

        // Only viewType 1 gets the competency layout; the other value, 0, gets the progress row.
        if (viewType == 1) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.adapte_all_competecncy, viewGroup, false);
            vh = new CompetencyViewHolder(v);
        } else {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false);

            vh = new ProgressListAdapter.ProgressHolder(v);
        }


        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof CompetencyViewHolder) {

            ModelCompetencyMasterList competency = items.get(position);

            CompetencyViewHolder v = (CompetencyViewHolder) holder;

            v.title.setText(competency.getName());

            // getAssessmentResult must be non-null here because equalsIgnoreCase is called on it.
            // Only Fail and Pass change the colour; any other result leaves the colour the view
            // already had.
            if (competency.getAssessmentResult().equalsIgnoreCase("Fail")) {
                v.testResult.setTextColor(context.getResources().getColor(R.color.colorFailureDialog));
            } else if (competency.getAssessmentResult().equalsIgnoreCase("Pass")) {
                v.testResult.setTextColor(context.getResources().getColor(R.color.course_enrolled));
            }


            // The raw status is set first. It may be replaced below by "Evaluation " plus the
            // status, or by a fallback message when no status exists.
            v.actionView.setText(competency.getAssessmentStatus());
            v.testResult.setText(competency.getAssessmentResult());
            v.percentage.setText(competency.getAssessmentPercentage());
            v.jobRole.setText(competency.getJobRoleName());
            // The two branches differ only in the fallback text used when the status is null. A
            // manager-approved master test shows Test Assigned, and every other item shows Test
            // not Enabled.
            if (competency.isApprovedByManager() && competency.isMasterTest()) {

                if (competency.getAssessmentStatus() != null) {
                    v.actionView.setText("Evaluation " + competency.getAssessmentStatus());
                } else {
                    v.actionView.setVisibility(View.VISIBLE);
                    v.actionView.setText("Test Assigned");
                    v.evaluateButton.setVisibility(View.GONE);
                }
            } else {

                if (competency.getAssessmentStatus() != null) {
                    v.actionView.setText("Evaluation " + competency.getAssessmentStatus());
                } else {
                    v.actionView.setVisibility(View.VISIBLE);
                    v.actionView.setText("Test not Enabled");
                    v.evaluateButton.setVisibility(View.GONE);
                }
            }
            // The evaluation-to-manager flag decides the final visibility and overrides what the
            // branches above set. When it is false, the action text shows and the button is
            // hidden.
            if (!competency.isEvaluationToManager()) {
                v.evaluateButton.setVisibility(View.GONE);
                v.actionView.setVisibility(View.VISIBLE);
            }
            // When the flag is true, the evaluate button is shown in place of the action text.
            if (competency.isEvaluationToManager()) {
                v.evaluateButton.setVisibility(View.VISIBLE);
                v.actionView.setVisibility(View.GONE);
            }
        } else {
            // A progress row has no evaluate button.
            ((ProgressBar) holder.itemView.findViewById(R.id.progressBar)).setIndeterminate(true);
            return;
        }

        ((CompetencyViewHolder) holder).evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids are read from the list when the button is pressed, using the position
                // captured at bind time. String.valueOf turns each one into the string extra that
                // is put into the intent below.
                String courseId = String.valueOf(items.get(position).getCourseId());
                String moduleId = String.valueOf(items.get(position).getModuleId());
                String userId = String.valueOf(items.get(position).getUserId());


                Intent intent = new Intent(context, CareerAdvancementAssessmentActivity.class);
                intent.putExtra("courseID", courseId);
                intent.putExtra("moduleID", moduleId);
                intent.putExtra("userID", userId);
                context.startActivity(intent);
            }

        });
    }

}
