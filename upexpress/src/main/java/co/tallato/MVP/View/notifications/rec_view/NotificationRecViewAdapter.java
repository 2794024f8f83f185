/*
 * Shows each Notification as a row with its title and body, and bolds the title of unread ones. A
 * tap starts FullNotificationActivity with that notification as an extra under "notifications".
 * setNotifications swaps the whole list, and binding reads from it by position.
 */
package co.tallato.MVP.View.notifications.rec_view;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.MVP.View.notifications.FullNotificationActivity;
import co.tallato.R;
import co.tallato.sdk.Notification;

import java.util.ArrayList;

/**
 * The notifications list. Unread ones are bold; a tap opens the whole notification.
 */
public class NotificationRecViewAdapter extends RecyclerView.Adapter<ViewHolder> {

    private ArrayList<Notification> notifications = new ArrayList<>();

    public void setNotifications(ArrayList<Notification> notifications) {
        // Null becomes an empty list, so getItemCount and binding never see null. The given list
        // is kept as it is, and no notify call is made here.
        this.notifications = notifications != null ? notifications : new ArrayList<Notification>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Notification notification = notifications.get(position);
        holder.notificationTitle.setText(notification.getTitle());
        holder.notificationBody.setText(notification.getBody());
        // The typeface is set in both branches because holders are recycled; setting only BOLD
        // would leave a reused row bold for a read notification.
        holder.notificationTitle.setTypeface(null, notification.getRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), FullNotificationActivity.class);
                // The key "notifications" is the one the opened activity must read the
                // notification from.
                intent.putExtra("notifications", notification);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
