/*
 * Lists the user's in-app notifications. onResume attaches the activity to NotificationsManager
 * and requests the list with this device's id. The manager calls setNotifications only while the
 * activity is attached, and onPause ends that, so an answer that arrives after the screen was left
 * is dropped. setNotifications hides the spinner, shows the empty text when nothing came back,
 * puts the list into the adapter and zeroes the stored unread count.
 */
package eu.lorrero.eu.screens.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.models.UserNotification;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

/**
 * The user's in-app notifications from the backend, newest as the backend orders them; unread
 * ones have an orange title. Once listed they count as read, so the map's bell is reset.
 */
public class NotificationsActivity extends AppCompatActivity {

    @Inject
    NotificationsManager notificationsManager;
    @Inject
    StorageHelper storageHelper;

    private final Adapter adapter = new Adapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first: storageHelper, used on the next line, and
        // notificationsManager are null until this call fills them.
        App.component.inject(this);
        // The locale is applied before setContentView so the layout inflates with the user's
        // chosen language.
        LangUtil.setLocaleByUserLang(getResources(), storageHelper);
        setContentView(R.layout.activity_notifications);

        RecyclerView recycler = findViewById(R.id.notifications_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        findViewById(R.id.notifications_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching before the request below means the callback can find the activity. Because the
        // request is made in onResume, the list reloads every time the screen comes back.
        notificationsManager.onAttach(this);
        notificationsManager.getNotifications(DeviceUtils.getDeviceId(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A late answer is ignored once the activity is detached; the request itself is not
        // cancelled.
        notificationsManager.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, so the fade replaces the
        // default exit transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    void setNotifications(List<UserNotification> notifications) {
        findViewById(R.id.notifications_progress).setVisibility(View.GONE);
        // With an empty list the empty text shows and the recycler has zero rows.
        findViewById(R.id.notifications_empty_txt).setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter holds the backend's list object as it is, in the backend's order.
        adapter.list = notifications;
        adapter.notifyDataSetChanged();
        // Set to 0 for every successful answer, including an empty one, whatever each entry's read
        // flag says.
        storageHelper.setInteger(StorageKeys.UNREAD_NOTIFICATIONS, 0);
    }

    static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        List<UserNotification> list = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UserNotification notification = list.get(position);
            holder.title.setText(notification.getTitle());
            // A read value of 0 gives an orange title; any other value gives the dark one. For
            // example, read = 1 shows dark.
            holder.title.setTextColor(holder.itemView.getResources().getColor(notification.getRead() == 0 ? R.color.orange : R.color.dark));
            holder.date.setText(notification.getCreatedAt());
            holder.content.setText(notification.getContent());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * The views are looked up once per holder and reused on every bind.
             */
            final TextView title, date, content;

            ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.notification_item_title);
                date = itemView.findViewById(R.id.notification_item_date);
                content = itemView.findViewById(R.id.notification_item_content);
            }
        }
    }
}
