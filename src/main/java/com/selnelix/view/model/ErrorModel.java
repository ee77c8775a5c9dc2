/*
 * Immutable, Parcelable description of an error dialog, built with AutoValue. Callers start from
 * defaultBuilder, override what their error needs and call build. The model carries string and
 * icon resource ids, an optional literal message, up to two optional actions, retry, cancel and
 * dismiss flags, extra strings, detail lines, an error code and a retry count that also serves as
 * a level.
 */
package com.selnelix.view.model;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.auto.value.AutoValue;
import com.selnelix.error.ErrorAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@AutoValue
public abstract class ErrorModel implements Parcelable {

    public abstract int getTitleRes();

    public abstract int getMessageRes();

    @Nullable
    public abstract String getMessage();

    @Nullable
    public abstract ErrorAction getPrimaryAction(); // Default null

    @Nullable
    public abstract ErrorAction getSecondaryAction(); // Default null

    public abstract int getIconRes();

    public abstract boolean isRetryable();

    /**
     * Declared as ArrayList rather than List, so setExtras accepts only an ArrayList.
     * defaultBuilder gives each builder its own new empty list.
     */
    @NonNull
    public abstract ArrayList<String> getExtras();

    public abstract int getErrorCode();

    public abstract boolean isCancelable();

    public abstract boolean isDismissible();

    @NonNull
    public abstract List<String> getDetails();

    /**
     * Holds either a retry count or, when set through setLevel, a level. defaultBuilder starts it
     * at 1.
     */
    public abstract int getRetries();

    /**
     * The title is held as its string resource.
     */
    public int getTitle() {
        return getTitleRes();
    }

    @NonNull
    public static ErrorModel.ErrorModelBuilder defaultBuilder() {
        // Sets every required property except messageRes, which callers must set before build,
        // because AutoValue's build throws for a primitive property left unset. Defaults include
        // icon -1, dismissible true, retries 1 and error code 0. Details start as an immutable
        // one-element list, so replace them with setDetails rather than adding to them.
        return new $AutoValue_ErrorModel.Builder()
                .setTitleRes(0)
                .setMessage(null)
                .setIconRes(-1)
                .setRetryable(false)
                .setCancelable(false)
                .setPrimaryAction(null)
                .setDismissible(true)
                .setExtras(new ArrayList<>())
                .setRetries(1)
                .setErrorCode(0)
                .setDetails(Collections.singletonList(""));
    }

    @AutoValue.Builder
    public abstract static class ErrorModelBuilder {
        public abstract ErrorModelBuilder setTitleRes(@StringRes int titleRes);

        public abstract ErrorModelBuilder setMessageRes(@StringRes int messageRes);

        public abstract ErrorModelBuilder setMessage(@Nullable String message);

        public abstract ErrorModelBuilder setPrimaryAction(@Nullable ErrorAction primaryAction);

        public abstract ErrorModelBuilder setSecondaryAction(@Nullable ErrorAction secondaryAction);

        public abstract ErrorModelBuilder setIconRes(int iconRes);

        public abstract ErrorModelBuilder setDismissible(boolean isDismissible);

        public abstract ErrorModelBuilder setCancelable(boolean isCancelable);

        public abstract ErrorModelBuilder setRetryable(boolean isRetryable);

        public abstract ErrorModelBuilder setExtras(@NonNull ArrayList<String> extras);

        public abstract ErrorModelBuilder setErrorCode(int errorCode);

        public abstract ErrorModelBuilder setDetails(@NonNull List<String> details);

        public abstract ErrorModelBuilder setRetries(int retries);

        /**
         * A content error's level is kept in the retries field, as ErrorMapper sets it.
         */
        public ErrorModelBuilder setLevel(int level) {
            return setRetries(level);
        }

        public abstract ErrorModel build();
    }
}
