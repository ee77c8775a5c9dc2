/*
 * Checks InAppNotificationView on a plain AppCompatActivity. Showing an item puts its message into
 * the popup's message view, and the item is marked dismissed once the main looper has run ten
 * seconds. An empty message puts no text and leaves the item undismissed through the same ten
 * seconds.
 */
package com.selnelix.notifications.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.sky.online.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The in-app message over a screen: it shows the item's text, and the item is dismissed once the message has gone. */
@RunWith(RobolectricTestRunner.class)
// The overlay needs no Application of the app; the platform one stands in while NowTVApp is left out.
@Config(application = Application.class)
public class InAppNotificationViewTest {

    /**
     * Builds an item whose key is its own message text.
     */
    private static NotificationItem item(String message) {
        NotificationItem item = new NotificationItem() {
            @Override
            public String key() {
                return message;
            }
        };
        item.setMessage(message);
        return item;
    }

    @Test
    public void showsTheMessageOverTheScreenUntilDismissed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InAppNotificationView view = new InAppNotificationView(activity);
        NotificationItem downloaded = item("Film has downloaded");

        view.show(downloaded);
        TextView message = activity.findViewById(R.id.notification_popup).findViewById(R.id.message);
        assertEquals("Film has downloaded", message.getText().toString());
        assertFalse(downloaded.isDismissed());

        // Advances the main looper's clock ten seconds, running the delayed posts due in that
        // span. The dismissal must fall within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(downloaded.isDismissed());
    }

    @Test
    public void anEmptyMessageIsNotShown() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NotificationItem empty = item("");
        new InAppNotificationView(activity).show(empty);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds on, the empty item is still not dismissed, so nothing dismissed it in that
        // time.
        assertFalse(empty.isDismissed());
        assertEquals("", ((TextView) activity.findViewById(R.id.message)).getText().toString());
    }
}
