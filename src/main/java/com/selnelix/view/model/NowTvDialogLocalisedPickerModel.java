/*
 * Immutable, Parcelable model for a picker dialog whose title, message, image URL and button
 * labels are literal strings rather than resource ids. It also holds optional primary and
 * secondary actions, an icon resource and a priority, and is built with AutoValue starting from
 * builder().
 */
package com.selnelix.view.model;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.selnelix.error.ErrorAction;

@AutoValue
public abstract class NowTvDialogLocalisedPickerModel implements Parcelable {

    public abstract String getTitle();

    public abstract String getMessage();

    public abstract int getIconRes();

    public abstract String getImageUrl();

    @Nullable
    public abstract ErrorAction getPrimaryAction();

    @Nullable
    public abstract ErrorAction getSecondaryAction();

    public abstract String getPrimaryLabel();

    public abstract String getSecondaryLabel();

    public abstract int getPriority();

    /**
     * Only the two actions, the icon resource and the priority get defaults here. Title, message,
     * image URL and both labels must be set before build, because AutoValue's build throws for a
     * required property left unset.
     */
    public static NowTvDialogLocalisedPickerModelBuilder builder() {
        return new $AutoValue_NowTvDialogLocalisedPickerModel.Builder()
                .setPrimaryAction(null)
                .setSecondaryAction(null)
                .setIconRes(0)
                .setPriority(0);
    }

    @AutoValue.Builder
    public abstract static class NowTvDialogLocalisedPickerModelBuilder {
        public abstract NowTvDialogLocalisedPickerModelBuilder setTitle(String title);

        public abstract NowTvDialogLocalisedPickerModelBuilder setMessage(String message);

        public abstract NowTvDialogLocalisedPickerModelBuilder setIconRes(int iconRes);

        public abstract NowTvDialogLocalisedPickerModelBuilder setImageUrl(String iconUrl);

        public abstract NowTvDialogLocalisedPickerModelBuilder setPrimaryAction(@Nullable ErrorAction primaryAction);

        public abstract NowTvDialogLocalisedPickerModelBuilder setSecondaryAction(@Nullable ErrorAction secondaryAction);

        public abstract NowTvDialogLocalisedPickerModelBuilder setPrimaryLabel(String primaryLabel);

        public abstract NowTvDialogLocalisedPickerModelBuilder setSecondaryLabel(String secondaryLabel);

        public abstract NowTvDialogLocalisedPickerModelBuilder setPriority(int priority);

        public abstract NowTvDialogLocalisedPickerModel build();
    }

}
