/*
 * Shows queued in-app notification messages in a dropdown placed over the activity's content. The
 * constructor inflates the layout and adds it to the window as an extra content view filling the
 * window. show skips items with no message and otherwise animates the message in. The item is
 * flagged dismissed when the animation ends, so NotificationQueue prunes it on its next pass.
 */
package com.selnelix.notifications.inapp;

import android.animation.Animator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnelix.view.widget.NotificationDropdown;

import de.sky.online.R;

public class InAppNotificationView {

    private final View rootView;

    public InAppNotificationView(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.in_app_notifcation_layout, (ViewGroup)activity.findViewById(R.id.in_app_notifcation_layout_root));

        activity.getWindow().addContentView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                                   FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void show(final NotificationItem item) {
        String message = item.getMessage();
        if (!TextUtils.isEmpty(message)) {
            showNotification(item, message);
        }
    }

    private void showNotification(NotificationItem item, String message) {
        NotificationDropdown dropdown = rootView.findViewById(R.id.notification_popup);

        /*
         * The item is marked as dismissed once the animation ends;
         * a cancelled animation leaves it not dismissed.
         */
        dropdown.showMessageWithListener(message, new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
            }

            @Override public void onAnimationEnd(Animator animator) {
                item.setDismissed(true);
            }

            @Override public void onAnimationCancel(Animator animator) {
                // Cancelling leaves the item in the queue, so it is offered again on a later tick.
                item.setDismissed(false);
            }

            @Override public void onAnimationRepeat(Animator animator) {
            }
        });
    }
}
