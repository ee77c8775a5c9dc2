package com.selnelix.data.model;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.selnelix.error.ErrorAction;

/**
 * Immutable picker state, as PickerDialogType builds it and NowTvPickerMapper reads it: the title
 * and message as resources or texts, the two actions, and the asset item and play types the
 * choice is made for.
 */
@AutoValue
public abstract class PickerModel implements Parcelable {

    /**
     * Resources, asset item type and play type start at 0; texts and actions start as null.
     */
    public static Builder builder() {
        return new AutoValue_PickerModel.Builder()
                .setTitleRes(0)
                .setMessageRes(0)
                .setTitle(null)
                .setMessage(null)
                .setPrimaryAction(null)
                .setSecondaryAction(null)
                .setAssetItemType(0)
                .setPlayType(0);
    }

    public abstract int getTitleRes();

    @Nullable
    public abstract String getTitle();

    public abstract int getMessageRes();

    @Nullable
    public abstract String getMessage();

    @Nullable
    public abstract ErrorAction getPrimaryAction();

    @Nullable
    public abstract ErrorAction getSecondaryAction();

    public abstract int getAssetItemType();

    public abstract int getPlayType();

    /** No picker type sets the primary button's text (the first commit's builder has no setter for it), so it shows its action's label. */
    @Nullable
    public String getPrimaryButtonText() {
        return null;
    }

    /** The secondary button's text is the message that PickerDialogType sets (the first commit's right label, beside the right action). */
    @Nullable
    public String getSecondaryButtonText() {
        return getMessage();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setTitleRes(int titleRes);

        public abstract Builder setTitle(@Nullable final String title);

        public abstract Builder setMessageRes(int messageRes);

        public abstract Builder setMessage(@Nullable final String message);

        public abstract Builder setPrimaryAction(@Nullable final ErrorAction primaryAction);

        public abstract Builder setSecondaryAction(@Nullable final ErrorAction secondaryAction);

        public abstract Builder setAssetItemType(int assetItemType);

        public abstract Builder setPlayType(int playType);

        public abstract PickerModel build();
    }
}
