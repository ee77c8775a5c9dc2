/*
 * Turns download events from DownloadStateTracker into Android system notifications. Failed and
 * completed downloads are posted straight through the NotificationManager under the ID the caller
 * passes in. Progress is instead built into a Notification and handed to
 * DownloadsNotificationProgressService, which is started as a foreground service. Each path takes
 * a builder from createBuilder or createFailedBuilder, then sets the download's title, a tap
 * intent into the startup activity and localised text. Each NotificationManager lookup here first
 * registers the low-importance channel on Android O and later.
 */
package com.selnelix.notifications.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.services.ReactModules;
import com.selnelix.startup.StartupActivity;

import de.sky.online.R;

import timber.log.Timber;
public class DownloadNotifier implements DownloadNotifications.Listener {

    private final Context context;

    public DownloadNotifier(Context context) {
        this.context = context;
    }

    @Override
    public void notifyFailed(int notificationId, DownloadNotification download) {

        Timber.d("notifyFailed");

        String contentText = download.getTitle();

        NotificationCompat.Builder builder = createFailedBuilder();

        builder.setColor(Color.RED);
        builder.setContentTitle(contentText);
        builder.setContentIntent(contentIntent(download.getMetadata()));
        builder.setContentText(resolveString(R.array.system_notif_download_failed_state_text));
        Notification notification = builder.build();

        notificationManager().notify(notificationId, notification);
    }

    @Override
    public void notifyCompleted(int notificationId, DownloadNotification download) {

        Timber.d("notifyCompleted");

        String contentText = download.getTitle();

        NotificationCompat.Builder builder = createBuilder();

        // On M and below createBuilder has already set the downloads background colour, so green
        // replaces it only above M.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            builder.setColor(Color.GREEN);
        }
        builder.setContentTitle(contentText);
        builder.setContentIntent(contentIntent(download.getMetadata()));
        builder.setContentText(resolveString(R.array.system_notif_download_completed_state_text));
        Notification notification = builder.build();

        // Posting again with an ID already in use replaces the earlier notification with that ID
        // instead of adding a second one.
        notificationManager().notify(notificationId, notification);
    }

    @Override
    public void notifyInProgress(DownloadNotification download) {
        Timber.d("notifyInProgress, startForeground service");
        Notification notification = buildProgressNotification(download);
        Intent intent = new Intent(context, DownloadsNotificationProgressService.class);
        // Notification is Parcelable, so the built notification travels to the service inside the
        // intent under this extra key.
        intent.putExtra("de.sky.online.notification.message", notification);
        // On O and later this uses a foreground start, and the started service must call
        // startForeground promptly or the system stops it.
        ContextCompat.startForegroundService(context, intent);
    }

    private Notification buildProgressNotification(DownloadNotification download) {
        int percentage = clampProgress(download);
        String contentTitle = download.getTitle();
        String contentId = download.getId();
        NotificationCompat.Builder builder = createBuilder();

        builder.setContentTitle(contentTitle);
        builder.setContentIntent(contentIntent(download.getMetadata()));
        // For example, an index of 42 gives the text 42% and a determinate bar at 42 of 100.
        builder.setContentText(percentage + "%");
        builder.setProgress(100, percentage, false);
        builder.addAction(cancelAction(contentId));

        return builder.build();
    }

    /**
     * Negative indexes become 0, and values above 100 pass through unchanged.
     */
    private int clampProgress(DownloadNotification download) {
        int index = download.getIndex();
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    @Override
    public void stopService() {
        Timber.d("stopNotificationService");
        Intent intent = new Intent(context, DownloadsNotificationProgressService.class);
        context.stopService(intent);
    }

    @Override
    public void cancel(int notifId) {
        notificationManager().cancel(notifId);
    }

    @Override
    public void clearAll() {
        // The progress service stops first, then cancelAll removes every notification this app has
        // shown, including failed and completed ones.
        stopService();
        notificationManager().cancelAll();
    }

    private NotificationCompat.Builder createBuilder() {
        // setAutoCancel removes the notification when the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId()).setAutoCancel(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.download_notification_icon);
        } else {
            builder.setSmallIcon(R.drawable.download_notification_icon);
            builder.setColor(ContextCompat.getColor(context, R.color.downloads_notification_background));
            builder.setLargeIcon(toBitmap(ContextCompat.getDrawable(context, R.drawable.ic_notification_large_icon)));
        }

        return builder;
    }

    private NotificationCompat.Builder createFailedBuilder() {
        NotificationCompat.Builder builder;

        // Above M the failed notice uses the usual download icon. On M and below it gets a raster
        // large icon, and its small failure icon depends on whether the version is above Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            builder = new NotificationCompat.Builder(context, channelId())
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.download_notification_icon);
        } else {
            builder = new NotificationCompat.Builder(context, channelId());
            builder.setLargeIcon(toBitmap(ContextCompat.getDrawable(context, R.drawable.ic_notification_large_icon_non_svg)));
            builder.setAutoCancel(true);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.ic_failed_notification);
            } else {
                builder.setSmallIcon(R.drawable.ic_failed_notification_lolli_pop);
            }
        }

        return builder;
    }


    /**
     * Drawables without an intrinsic size report -1, so each side falls back to 1 pixel;
     * createBitmap rejects a zero or negative size.
     */
    private Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        width = width > 0 ? width : 1;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, because the default bounds are empty and nothing would
        // be painted.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private NotificationCompat.Action cancelAction(String contentId) {
        // An icon resource of 0 leaves the action without an icon, and its label comes from the
        // localiser.
        return new NotificationCompat.Action(
                0,
                resolveString(R.array.system_notif_download_cancel_action_text),
                cancelIntent(contentId));
    }

    private PendingIntent cancelIntent(String contentId) {
        Intent intent = new Intent(context, DownloadsNotificationCancelService.class);
        intent.putExtra("de.sky.onlineBUNDLE_CONTENT_ID", contentId);
        // DownloadsNotificationCancelService switches on this action and reads this extra key, and
        // it drops the intent if either is absent.
        intent.setAction("de.sky.onlinedownload.handleIntent.cancel_download");

        return PendingIntent.getService(
                context,
                516,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * getCategory() must not be null. KIDS content opens the kids downloads screen, and all other
     * content opens the general one. The action is part of the match, so the two targets stay
     * separate PendingIntents.
     */
    private PendingIntent contentIntent(DownloadAssetMetadata metadata) {

        Intent intent = new Intent(context, StartupActivity.class);

        if (metadata.getCategory().equals("KIDS")) {
            intent.setAction("de.sky.online.open.KidsMyDownloadsActivity");
        } else {
            intent.setAction("de.sky.online.open.RNMyTVActivity");
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing startup activity at the top of the task and
        // delivers the intent to it instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return PendingIntent.getActivity(context, 516, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private String resolveString(int resId) {
        // Every user-visible string in this class is looked up through the shared localiser by
        // array resource ID.
        return ReactModules.getLocaliser().getLabel(context.getResources(), resId);
    }

    private NotificationManager notificationManager() {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Runs on every lookup; creating a channel with an existing ID does not duplicate it, it
        // only updates its name.
        ensureChannel(notificationManager);
        return notificationManager;
    }

    private void ensureChannel(NotificationManager notificationManager) {
        NotificationChannel channel = createChannel();
        // createChannel returns null below O, so the channel is registered only on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private NotificationChannel createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows these notifications without sound.
            return new NotificationChannel(channelId(), channelName(), NotificationManager.IMPORTANCE_LOW);
        }
        return null;
    }

    /**
     * The same ID names the registered channel and every builder, so all download notifications
     * land in that channel.
     */
    private String channelId() {
        return DownloadsNotificationStrings.INSTANCE.getNotificationId(context);
    }

    private CharSequence channelName() {
        return DownloadsNotificationStrings.INSTANCE.getChannelName(context);
    }
}
