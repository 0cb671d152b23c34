/*
 * Binds a course list that the caller owns and keeps filling. The adapter only appends and removes
 * its null loading entry, and the caller adds each page's courses to the same list. Only the
 * scroll listener set up in the constructor asks for a page, and the loading flag it sets stays
 * true until setLoaded. Until then no further page is requested. Each course row gets its texts, a
 * thumbnail loaded by Glide or the default image, and at most one of the two enrol buttons.
 */
package app.course.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.adapter.ProgressListAdapter;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.CourseEnrollModule;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.service.RetrofitClient;

import java.util.List;

/**
 * The paged course list. A null entry is the loading row (item_progress): the adapter appends
 * one when the list is scrolled near its end and asks for the next page through
 * OnLoadMoreListener; setLoaded removes it once that page has been added. In the catalogue a
 * course that is not yet applicable offers Enroll ("SelfEnroll") or Request
 * ("TrainingApproval"), as the enrol configuration allows.
 */
public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A null entry maps to VIEW_PROGRESS. onCreateViewHolder inflates item_progress for any view
     * type other than VIEW_COURSE.
     */
    private static final int VIEW_COURSE = 1;
    private static final int VIEW_PROGRESS = 0;

    private Context context;
    private List<ModelCourseDetails> courses;
    private String isShowCatalogue;
    private CourseEnrollModule enrollConfig;
    private CourseItemListener listener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set when a page is asked for and cleared only by setLoaded. It keeps later scroll events
     * from adding a second loading row.
     */
    private boolean loading;
    // rows left below the last visible one when the next page is asked for
    private int threshold = 2;

    /**
     * The recyclerView must have a LinearLayoutManager, because onScrolled casts its layout
     * manager to that type.
     */
    public CourseAdapter(Context context, List<ModelCourseDetails> courses, RecyclerView recyclerView,
                         String isShowCatalogue, CourseEnrollModule enrollConfig) {
        this.context = context;
        this.courses = courses;
        this.isShowCatalogue = isShowCatalogue;
        this.enrollConfig = enrollConfig;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 10 rows and a threshold of 2, a load starts once the last visible
                // position reaches 8, since 8 + 2 >= 10. With no load listener set, nothing is
                // triggered.
                if (!loading && loadMoreListener != null
                        && layoutManager.findLastVisibleItemPosition() + threshold >= getItemCount()) {
                    loading = true;
                    // Posted, because the list may not change while it lays out or scrolls.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // loading was already set during the scroll, so scroll events that
                            // arrive before this runnable runs cannot post it a second time.
                            CourseAdapter.this.courses.add(null);
                            // Notifies only the new last index, for example 10 when the list held
                            // 10 courses, so only the loading row is laid out.
                            notifyItemInserted(CourseAdapter.this.courses.size() - 1);
                            loadMoreListener.onLoadMore();
                        }
                    });
                }
            }
        });
    }

    public interface CourseItemListener {
        void onItemClick(ModelCourseDetails course, int position, View view);

        void onRequestClick(ModelCourseDetails course, int position, View view);

        void onEnrollClick(ModelCourseDetails course, int position, View view);
    }

    public void setCourseItemListener(CourseItemListener listener) {
        this.listener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The enrol configuration, when it arrives after the first page: the rows show its buttons.
     */
    public void setEnrollConfig(CourseEnrollModule enrollConfig) {
        this.enrollConfig = enrollConfig;
        // Rebinds every visible row so that the button visibility follows the new configuration.
        notifyDataSetChanged();
    }

    public void setIsShowCatalogue(String isShowCatalogue) {
        // Unlike setEnrollConfig, this sends no notify. Rows bound earlier keep their buttons
        // until they are bound again.
        this.isShowCatalogue = isShowCatalogue;
    }

    /**
     * The page asked for has been added: the loading row goes, and scrolling may ask for the
     * next one.
     */
    public void setLoaded() {
        // List.remove(Object) drops the first null entry, which is the loading row, and changes
        // nothing when there is none. This method sends no notify itself.
        courses.remove(null);
        loading = false;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public int getItemViewType(int position) {
        return courses.get(position) != null ? VIEW_COURSE : VIEW_PROGRESS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_COURSE) {
            return new CourseHolder(inflater.inflate(R.layout.item_course, parent, false));
        }
        return new ProgressListAdapter.ProgressHolder(inflater.inflate(R.layout.item_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof CourseHolder)) {
            return;
        }
        CourseHolder holder = (CourseHolder) viewHolder;
        ModelCourseDetails course = courses.get(position);
        holder.title.setText(course.getCourseTitle());
        holder.description.setText(course.getDescription());
        holder.status.setText(course.getStatus());

        // access is the configuration value only when the catalogue flag equals "true" in any
        // case, the course is not applicable and the configuration has arrived. Otherwise it is
        // empty and both buttons are hidden. For example, flag "TRUE", not applicable and value
        // "selfenroll" shows only Enroll.
        String access = "true".equalsIgnoreCase(isShowCatalogue) && !course.isCourseApplicable() && enrollConfig != null
                ? enrollConfig.getValue() : "";
        holder.enrollButton.setVisibility("SelfEnroll".equalsIgnoreCase(access) ? View.VISIBLE : View.GONE);
        holder.requestButton.setVisibility("TrainingApproval".equalsIgnoreCase(access) ? View.VISIBLE : View.GONE);
        // A requested course keeps its Request button but disabled and with the requested label.
        // Visibility, enabled state and label are set on every bind, so recycled rows keep nothing
        // from earlier courses.
        boolean requested = "Requested".equalsIgnoreCase(course.getCourseApprovalStatus());
        holder.requestButton.setEnabled(!requested);
        holder.requestButton.setText(requested ? R.string.course_requested : R.string.course_request);

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_course_image)
                .error(R.mipmap.default_course_image);
        // A null or empty path shows the default image directly. Otherwise the path is appended to
        // the service base URL, and the default image also shows while loading and on failure.
        if (course.getThumbnailPath() != null && course.getThumbnailPath().length() > 0) {
            Glide.with(context).load(RetrofitClient.baseUrl + course.getThumbnailPath()).apply(options).into(holder.image);
        } else {
            holder.image.setImageResource(R.mipmap.default_course_image);
        }
    }

    class CourseHolder extends RecyclerView.ViewHolder {
        AppCompatImageView image;
        AppCompatTextView title;
        AppCompatTextView description;
        AppCompatTextView status;
        AppCompatButton enrollButton;
        AppCompatButton requestButton;

        CourseHolder(View view) {
            super(view);
            image = view.findViewById(R.id.courseImage);
            title = view.findViewById(R.id.courseTitle);
            description = view.findViewById(R.id.courseDescription);
            status = view.findViewById(R.id.courseStatus);
            enrollButton = view.findViewById(R.id.enrollButton);
            requestButton = view.findViewById(R.id.requestButton);

            // The image is handed on as the shared element of the details screen's transition.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is negative while the row has no adapter position, such
                    // as during removal. The check skips those clicks instead of indexing the list
                    // with a negative value.
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onItemClick(courses.get(position), position, image);
                    }
                }
            });
            requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onRequestClick(courses.get(position), position, v);
                    }
                }
            });
            enrollButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onEnrollClick(courses.get(position), position, v);
                    }
                }
            });
        }
    }
}
