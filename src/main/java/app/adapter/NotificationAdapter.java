/*
 * Feeds a BaseAdapter-driven list of notifications. Each row shows the message, an icon picked
 * from the notification type, and a text colour that tells read items from unread ones. getView
 * builds the row for the item at the given position, and getItemId is simply that position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelNotification;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ModelNotification> notifications;

    public NotificationAdapter(Context context, List<ModelNotification> notifications) {

        this.notifications = notifications;
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so a new row is inflated every time the list asks for one.
        View notificationRowView = inflater.inflate(R.layout.item_notification, parent, false);

        AppCompatImageView notificationTypeImage = notificationRowView.findViewById(R.id.notificationTypeIcon);
        AppCompatTextView message = notificationRowView.findViewById(R.id.notificationMessage);

        ModelNotification notification = notifications.get(position);

        message.setText(notification.getMessage());

        // getType must be non-null. Course, Quiz and Survey are matched ignoring case, and any
        // other type gets the e-learning icon.
        if (notification.getType().equalsIgnoreCase("Course")) {

            notificationTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.notification_course_icon));
        } else if (notification.getType().equalsIgnoreCase("Quiz")) {

            notificationTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.notification_quiz_icon));
        } else if (notification.getType().equalsIgnoreCase("Survey")) {

            notificationTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.notification_survey_icon));
        } else {
            notificationTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_elearning_type));
        }


        // Read notifications use the read colour and unread ones use colorFilter. Both are set on
        // every call, so no colour carries over between rows.
        if (notification.isRead()) {

            message.setTextColor(ContextCompat.getColor(context, R.color.colorNotificationRead));
        } else {
            message.setTextColor(ContextCompat.getColor(context, R.color.colorFilter));
        }

        return notificationRowView;

    }
}
