/*
 * Lists offline courses with their code, a localized type label, title, description and a cover
 * image loaded by Glide from the course's stored image path. getTypeLabel turns the raw type into
 * the label text. The listener set through setOnCourseClickListener receives the tapped course,
 * looked up by adapter position at click time. refresh redraws every row after the caller has
 * changed the shared course list in place.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.chaipoint.R;

import app.data.model.OfflineCourse;

import java.util.List;

public class OfflineCourseAdapter extends RecyclerView.Adapter<OfflineCourseAdapter.OfflineCourseViewHolder> {

    Context context;
    private List<OfflineCourse> courses;
    private OnCourseClickListener listener;


    public OfflineCourseAdapter(Context context, List<OfflineCourse> courses) {
        this.context = context;
        this.courses = courses;
    }

    class OfflineCourseViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView typeView;
        AppCompatTextView codeView;
        AppCompatTextView titleView;
        AppCompatTextView descriptionView;
        AppCompatImageView imageView;


        public OfflineCourseViewHolder(View view) {
            super(view);

            codeView = view.findViewById(R.id.codeValue);
            typeView = view.findViewById(R.id.courseTypeValue);
            titleView = view.findViewById(R.id.courseTitle);
            descriptionView = view.findViewById(R.id.courseDescription);

            imageView = view.findViewById(R.id.courseImage);

            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The position is read at tap time, so it reflects any moves made
                            // since the row was bound.
                            int position = getAdapterPosition();

                            if (listener != null) {
                                listener.onCourseClick(courses.get(position));
                            }
                        }
                    }
            );




        }
    }


    /**
     * type must be non-null because toLowerCase is called on it. Matching ignores case;
     * certification shares the assessment label, and an unknown type is shown unchanged, so
     * "Workshop" stays "Workshop".
     */
    private String getTypeLabel(String type) {

        String displayTypeValue = "";

        switch (type.toLowerCase()) {
            case "elearning":
                displayTypeValue = context.getResources().getString(R.string.elearning);
                break;

            case "blended":
                displayTypeValue = context.getResources().getString(R.string.blended);
                break;
            case "webinar":
                displayTypeValue = context.getResources().getString(R.string.webinar);
                break;
            case "classroom":
                displayTypeValue = context.getResources().getString(R.string.classroom);
                break;
            case "assessment":
                displayTypeValue = context.getResources().getString(R.string.assessment);
                break;
            case "certification":
                displayTypeValue = context.getResources().getString(R.string.assessment);
                break;
            default:
                displayTypeValue = type;

        }

        return displayTypeValue;
    }


    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Redraws the rows after the course list was changed in place.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnCourseClickListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

    public interface OnCourseClickListener {

        void onCourseClick(OfflineCourse offlineCourse);
    }

    @Override
    public void onBindViewHolder(OfflineCourseViewHolder holder, int position) {

        OfflineCourse course = courses.get(position);

        holder.codeView.setText(course.getCode());
        holder.typeView.setText(getTypeLabel(course.getType()));
        holder.titleView.setText(course.getTitle());
        holder.descriptionView.setText(course.getDescription());

        // These options are built on every bind. The default course image serves both as the
        // placeholder and as the error image.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_course_image)
                .placeholder(R.mipmap.default_course_image);

        // Only a non-empty path starts a load. With an empty path the recycled ImageView drops
        // the load and picture of the course it showed last for the default image.
        if(course.getImagePath().length() > 0) {

            // getImagePath must be non-null for the length check above. No base URL is prefixed,
            // so the stored path is handed to Glide exactly as given.
            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(context)
                    .load(course.getImagePath());

            requestBuilder.apply(options);
            requestBuilder.into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.mipmap.default_course_image);
        }

    }


    @Override
    public OfflineCourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the adapter's context and attachToRoot false, since RecyclerView attaches
        // the row itself.
        return new OfflineCourseViewHolder(
                LayoutInflater
                        .from(context)
                        .inflate(R.layout.item_offline_course, viewGroup, false)
        );
    }
}
