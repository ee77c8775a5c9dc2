/*
 * Supplies the Google Cast framework's options. The receiver app id comes from app preferences.
 * Notifications get rewind, toggle playback, skip-next and stop-casting actions with a 30-second
 * skip step. Both notifications and the expanded controller open NowTvExpandedControlsActivity.
 * CastImagePicker picks which metadata image the framework shows for each image hint type.
 */
package com.selnelix.cast;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;
import com.selnelix.NowTVApp;
import com.selnelix.cast.ui.NowTvExpandedControlsActivity;
import com.selnelix.util.AppPreferences;

import logging.core.Logger;

import java.util.Arrays;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context appContext) {
        // The app state manager must be an AppPreferences instance, or this cast throws
        // ClassCastException.
        String receiverApplicationId = ((AppPreferences) (NowTVApp.getInstance().getAppStateManager())).getChromecastAppId();
        Logger.debug("Chromecast receiver appId = %s", receiverApplicationId);

        NotificationOptions notificationOptions = buildNotificationOptions();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setImagePicker(new CastImagePicker())
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(NowTvExpandedControlsActivity.class.getName())
                .build();

        return new CastOptions.Builder()
                .setReceiverApplicationId(receiverApplicationId)
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No additional session providers are offered.
        return null;
    }

    private NotificationOptions buildNotificationOptions() {
        List<String> actions = Arrays.asList(
                MediaIntentReceiver.ACTION_REWIND,
                MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                MediaIntentReceiver.ACTION_SKIP_NEXT,
                MediaIntentReceiver.ACTION_STOP_CASTING
        );

        // Indexes into actions for the compact notification view: 1 is ACTION_TOGGLE_PLAYBACK and
        // 2 is ACTION_SKIP_NEXT.
        int[] compatActions = {1, 2};

        // The step used by the skip actions: 30000 ms, that is 30 seconds.
        long skipStepMilliseconds = 30000;

        return new NotificationOptions.Builder()
                .setActions(actions, compatActions)
                .setSkipStepMs(skipStepMilliseconds)
                .setTargetActivityClassName(NowTvExpandedControlsActivity.class.getName())
                .build();
    }

    private static class CastImagePicker extends ImagePicker {

        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints) {
            // Returning null when there are no images lets the framework show no image, rather
            // than failing later on get(0).
            if ((mediaMetadata == null) || !mediaMetadata.hasImages()) {
                return null;
            }

            WebImage image;

            // Hint type 1 gets a square crop of the thumbnail, type 2 gets the thumbnail, and any
            // other type gets the first image.
            switch (imageHints.getType()) {
                case 1:
                    image = getCroppedImage(mediaMetadata);
                    break;
                case 2:
                    image = getThumbnailImage(mediaMetadata);
                    break;
                default:
                    image = getFirstImage(mediaMetadata);
                    break;
            }

            return image;
        }

        private WebImage getFirstImage(MediaMetadata mediaMetadata) {
            return mediaMetadata.getImages().get(0);
        }

        private WebImage getThumbnailImage(MediaMetadata mediaMetadata) {
            List<WebImage> images = mediaMetadata.getImages();
            // The third image is used when there are more than two; otherwise the first is used,
            // so a list of two images gives index 0.
            if (images.size() > 2) {
                return images.get(2);
            }
            return images.get(0);
        }

        private WebImage getCroppedImage(MediaMetadata mediaMetadata) {
            final WebImage image = getThumbnailImage(mediaMetadata);
            final int width = image.getWidth();

            // A "crop" query parameter is added to the thumbnail URL, and the width is reported
            // for both dimensions. A 640-wide thumbnail is described as 640 by 640.
            final Uri uri = image.getUrl().buildUpon()
                    .appendQueryParameter("crop", "h:h;*,*")
                    .build();

            return new WebImage(uri, width, width);
        }
    }
}
