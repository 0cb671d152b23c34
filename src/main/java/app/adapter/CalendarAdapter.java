/*
 * Renders one row per date, showing a capitalised short weekday, the two-digit day of month and
 * one coloured label per event title. Each weekday and day are derived from the entry's yyyy-MM-dd
 * date string. onCreateViewHolder inflates the row layout and CalendarViewHolder caches its three
 * views. onBindViewHolder clears the events container of a recycled row and refills it from the
 * entry's event list. The colour palette is read once from a string array resource in the
 * constructor, and every row draws from it through the single shared Random.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelCalenderEvents;
import com.zennenor.empoweredtls.model.ModelSortedEvents;
import com.zennenor.empoweredtls.utils.ApiResponseHandler;

import java.util.List;
import java.util.Random;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> {

    private Context context;
    private List<ModelSortedEvents> events;

    /**
     * Colour strings that are parsed with Color.parseColor when an event label is drawn. Only
     * indexes 0 to 2 are ever read, so the resource array needs at least three entries.
     */
    private String[] colors;
    /**
     * One generator shared by all binds, so an event can get a different colour each time its row
     * is bound again.
     */
    private Random random;


    public class CalendarViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView dayView;
        public AppCompatTextView dateView;
        public LinearLayout eventsLayout;

        public CalendarViewHolder(View view) {

            super(view);

            dayView = view.findViewById(R.id.displayDay);
            dateView = view.findViewById(R.id.displayDate);
            eventsLayout = view.findViewById(R.id.eventsLayout);
        }
    }

    public CalendarAdapter(Context context, List<ModelSortedEvents> events) {

        this.context = context;
        this.events = events;

        this.colors = context.getResources().getStringArray(R.array.calendarColorArray);
        this.random = new Random();
    }

    /**
     * Multiplies the dp value by the screen density. For example, 10 dp gives 20 px at density 2.0
     * and 15 px at density 1.5.
     */
    public float dpToPx(float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {

        ModelSortedEvents sortedEvents = events.get(position);

        String date = sortedEvents.getDate();
        // The same date string is parsed twice, once into the abbreviated weekday name and once
        // into the zero-padded day of month, such as "05".
        String day = ApiResponseHandler.convertDateFormat(date, "yyyy-MM-dd", "EEE");
        String dateVal = ApiResponseHandler.convertDateFormat(date, "yyyy-MM-dd", "dd");

        holder.dayView.setText(day.toUpperCase());
        holder.dateView.setText(dateVal);

        List<ModelCalenderEvents> eventsList = sortedEvents.getCalenderEventsArrayList();
        // A recycled row still holds the views of the date it showed before.
        holder.eventsLayout.removeAllViews();

        for (ModelCalenderEvents event : eventsList) {

            // random.nextInt(3) returns 0, 1 or 2. Each event picks its palette slot on its own,
            // so two neighbouring events may share a colour.
            int colorIndex = random.nextInt(3);


            AppCompatTextView eventView = new AppCompatTextView(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // 10 dp in pixels is used as the inner padding, and half of it, cut down to an int, is
            // the outer margin. At density 2.0 that gives a padding of 20 px and a margin of 10
            // px; at density 1.5 it gives 15 px and 7 px.
            int marginPadding = (int) dpToPx(10f);


            int margins = marginPadding / 2;


            layoutParams.setMargins(margins, margins, margins, margins);

            eventView.setLayoutParams(layoutParams);
            eventView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            eventView.setPadding(marginPadding, marginPadding, marginPadding, marginPadding);
            eventView.setText(event.getTitle());




            // The same palette colour is passed for all three gradient stops, so the rounded
            // background is a solid colour behind the white title text.
            eventView.setBackgroundDrawable(new RoundedBorderDrawable(Color.parseColor(colors[colorIndex]), Color.parseColor(colors[colorIndex]), Color.parseColor(colors[colorIndex]), 1, GradientDrawable.RECTANGLE, 25));

            eventView.setTextColor(Color.WHITE);


            // Labels are appended in the order the event list returns them.
            holder.eventsLayout.addView(eventView);
        }

    }



    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        return new CalendarViewHolder(itemView);
    }

    /**
     * The first three become the bottom-to-top gradient colours, the fourth is passed to setStroke
     * as width and the fifth as stroke colour.
     * The shape is always RECTANGLE and the radius is in pixels.
     */
    public class RoundedBorderDrawable extends GradientDrawable {

        public RoundedBorderDrawable(int startColor, int centerColor, int endColor, int strokeWidth, int strokeColor, float cornerRadius) {

            super(Orientation.BOTTOM_TOP, new int[]{startColor, centerColor, endColor});

            setStroke(strokeWidth, strokeColor);
            setShape(RECTANGLE);
            setCornerRadius(cornerRadius);
        }
    }
}
