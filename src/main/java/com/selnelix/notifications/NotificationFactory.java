/*
 * Creates the Android and Neolane objects that the push handler works with. These are the Neolane
 * singleton, the notification manager with its channel, the notification itself, the tap intent
 * and the intent that starts the registration service. Channel creation and notification building
 * both take the channel id from the caller, so the two must be given the same id.
 */
package com.selnelix.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.neolane.android.v1.Neolane;
import com.selnelix.notifications.fcm.FcmRegistrationIntentService;
import com.selnelix.services.ReactModules;
import com.selnelix.startup.StartupActivity;

import de.sky.online.R;

class NotificationFactory {

    Neolane getNeolaneClient() {
        return Neolane.getInstance();
    }

    public NotificationManager getNotificationManager(Context context, String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel with an id that already exists does
        // not add a second one, so this can run before every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    getChannelName(context),
                    NotificationManager.IMPORTANCE_DEFAULT
            ));
        }
        return notificationManager;
    }

    private CharSequence getChannelName(Context context) {
        return ReactModules.getLocaliser().getLabel(context.getResources(), R.array.system_notif_push_channel_name);
    }

    public Notification buildNotification(Context context, String message, PendingIntent pendingIntent, Uri soundUri, String channelId) {
        NotificationCompat.Builder builder = createBuilder(context, channelId);
        // The title is always the app name. BigTextStyle lets a long message expand past one line.
        // Auto-cancel removes the notification when it is tapped.
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        return builder.build();
    }

    private NotificationCompat.Builder createBuilder(Context context, String channelId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true);
        // API 22 and above use the named drawable. API 21 and below pass the integer literal
        // straight through as the icon resource id.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.push_notification_icon);
        } else {
            int icon = 2131232603;
            builder.setSmallIcon(icon);
        }
        builder.setColor(ContextCompat.getColor(context, R.color.push_notification_text_color));
        return builder;
    }

    public Intent getStartIntent(Context context, boolean openStartup) {
        // When openStartup is true, this returns an explicit intent for StartupActivity. Otherwise
        // it returns an empty intent with no component, which the caller fills with data and an
        // action.
        return openStartup
                ? new Intent(context, StartupActivity.class)
                : new Intent();
    }

    public Intent getRegistrationIntent(Context context, boolean bypassToken, boolean pushAgreed) {
        return buildRegistrationIntent(context, bypassToken, pushAgreed);
    }

    private Intent buildRegistrationIntent(Context context, boolean bypassToken, boolean pushAgreed) {
        Intent i = new Intent(context, FcmRegistrationIntentService.class);
        // The two flags reach FcmRegistrationIntentService as boolean extras under these keys.
        i.putExtra("BYPASS_TOKEN", bypassToken);
        i.putExtra("PUSH_AGREED", pushAgreed);
        return i;
    }
}
