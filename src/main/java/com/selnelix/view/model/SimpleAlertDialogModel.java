/*
 * Immutable, Parcelable model for a plain alert dialog. It holds a literal title, message and
 * button labels, two optional actions, flags for retry, cancel, dismiss, outside dismiss and full
 * screen, extra strings, detail lines and a priority. Callers start from builder(), set at least
 * the message, and build. The alias methods inPipMode and contentTitle turn the player's
 * timeout-dialog inputs into the full-screen flag and the extras.
 */
package com.selnelix.view.model;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.selnelix.error.ErrorAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@AutoValue
public abstract class SimpleAlertDialogModel implements Parcelable {

    public abstract String getTitle();

    public abstract String getMessage();

    @Nullable
    public abstract String getPrimaryLabel();

    public abstract String getSecondaryLabel();

    @Nullable
    public abstract ErrorAction getPrimaryAction(); // Default null

    @Nullable
    public abstract ErrorAction getSecondaryAction(); // Default null

    public abstract int getIconRes();

    public abstract boolean isRetryable();

    public abstract boolean isCancelable();

    public abstract boolean isDismissible();

    public abstract boolean isOutsideDismissible();

    public abstract boolean isFullScreen();

    @NonNull
    public abstract ArrayList<String> getExtras();

    public abstract int getPriority();

    @NonNull
    public abstract List<String> getDetails();

    @NonNull
    public static SimpleAlertDialogModelBuilder builder() {
        // Every property except the message and the primary action gets a value here.
        // primaryAction is @Nullable and stays null, while the message must be set before build or
        // AutoValue's build throws. The dialog defaults to full screen and to not dismissible,
        // cancelable or retryable. Details start as an immutable one-element list.
        return new $AutoValue_SimpleAlertDialogModel.Builder()
                .setPrimaryLabel(null)
                .setPriority(0)
                .setCancelable(false)
                .setDismissible(false)
                .setFullScreen(true)
                .setRetryable(false)
                .setSecondaryAction(null)
                .setOutsideDismissible(false)
                .setExtras(new ArrayList<>())
                .setIconRes(0)
                .setDetails(Collections.singletonList(""))
                .setTitle("")
                .setSecondaryLabel("");
    }

    @AutoValue.Builder
    public abstract static class SimpleAlertDialogModelBuilder {
        public abstract SimpleAlertDialogModelBuilder setTitle(String title);

        public abstract SimpleAlertDialogModelBuilder setMessage(String message);

        public abstract SimpleAlertDialogModelBuilder setPrimaryLabel(@Nullable String primaryLabel);

        public abstract SimpleAlertDialogModelBuilder setSecondaryLabel(String secondaryLabel);

        public abstract SimpleAlertDialogModelBuilder setPrimaryAction(@Nullable ErrorAction primaryAction);

        public abstract SimpleAlertDialogModelBuilder setSecondaryAction(@Nullable ErrorAction secondaryAction);

        public abstract SimpleAlertDialogModelBuilder setIconRes(int iconRes);

        public abstract SimpleAlertDialogModelBuilder setDismissible(boolean isDismissible);

        public abstract SimpleAlertDialogModelBuilder setCancelable(boolean isCancelable);

        public abstract SimpleAlertDialogModelBuilder setOutsideDismissible(boolean isOutsideDismissible);

        public abstract SimpleAlertDialogModelBuilder setFullScreen(boolean isFullScreen);

        public abstract SimpleAlertDialogModelBuilder setRetryable(boolean isRetryable);

        public abstract SimpleAlertDialogModelBuilder setExtras(@NonNull ArrayList<String> extras);

        public abstract SimpleAlertDialogModelBuilder setPriority(int priority);

        public abstract SimpleAlertDialogModelBuilder setDetails(@NonNull List<String> details);

        public abstract SimpleAlertDialogModel build();

        /*
         * The names the player's timeout dialog uses.
         */

        /**
         * A dialog shown over picture-in-picture does not take the full screen.
         */
        public SimpleAlertDialogModelBuilder inPipMode(boolean inPipMode) {
            // inPipMode(true) gives fullScreen false, and inPipMode(false) sets it back to true,
            // overriding the builder() default in both cases.
            return setFullScreen(!inPipMode);
        }

        /**
         * The playing content's title, which fills the message's format specifier.
         */
        public SimpleAlertDialogModelBuilder contentTitle(String contentTitle) {
            // Wraps the title in a new mutable ArrayList, replacing any extras set earlier,
            // including builder()'s empty list. A later setExtras call replaces it in turn.
            return setExtras(new ArrayList<>(Collections.singletonList(contentTitle)));
        }
    }

}
