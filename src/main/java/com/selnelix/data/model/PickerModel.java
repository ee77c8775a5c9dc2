package com.selnelix.data.model;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.selnelix.error.ErrorAction;

/**
 * Immutable picker state. The ErrorAction properties are nullable, while the three labels are
 * declared non-null.
 */
@AutoValue
public abstract class PickerModel implements Parcelable {

    /**
     * Index, item count and both bounds start at 0, and both errors start as null. The non-null
     * labels have no default here, so they must be set before build().
     */
    public static Builder builder() {
        return new AutoValue_PickerModel.Builder()
                .setSelectedIndex(0)
                .setLeftError(null)
                .setRightError(null)
                .setMaxValue(0)
                .setMinValue(0)
                .setItemCount(0);
    }

    public abstract int getSelectedIndex();

    @NonNull
    public abstract String getSelectedLabel();

    public abstract int getItemCount();

    @Nullable
    public abstract ErrorAction getLeftError();

    @NonNull
    public abstract String getLeftLabel();

    @Nullable
    public abstract ErrorAction getRightError();

    @NonNull
    public abstract String getRightLabel();

    public abstract int getMinValue();

    public abstract int getMaxValue();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setSelectedIndex(int selectedIndex);

        public abstract Builder setSelectedLabel(@NonNull final String label);

        public abstract Builder setItemCount(int itemCount);

        public abstract Builder setLeftError(@Nullable final ErrorAction leftError);

        public abstract Builder setRightLabel(@NonNull final String rightLabel);

        public abstract Builder setRightError(@Nullable final ErrorAction rightError);

        public abstract Builder setMinValue(int minValue);

        public abstract Builder setMaxValue(int maxValue);

        public abstract PickerModel build();
    }
}
