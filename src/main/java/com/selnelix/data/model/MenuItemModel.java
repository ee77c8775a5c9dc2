/*
 * Immutable, Parcelable description of one menu entry, built through an AutoValue builder:
 * optional title, subtitle, icon, deep link, analytics name and description strings, a sort order,
 * selected and visible flags, and a badge count. builder() presets every required property except
 * the badge count. So build() throws IllegalStateException unless setBadgeCount has been called,
 * while nullable strings that are never set stay null.
 */
package com.selnelix.data.model;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class MenuItemModel implements Parcelable {
    public static Builder builder() {
        return new AutoValue_MenuItemModel.Builder()
                .setSortOrder(100)
                .setSelected(false)
                .setVisible(false)
                .setDescription(null);
    }

    @Nullable
    public abstract String getTitle();

    @Nullable
    public abstract String getSubtitle();

    public abstract int getSortOrder();

    public abstract boolean isSelected();

    public abstract boolean isVisible();

    @Nullable
    public abstract String getIconUrl();

    @Nullable
    public abstract String getDeepLink();

    @Nullable
    public abstract String getAnalyticsName();

    public abstract int getBadgeCount();

    @Nullable
    public abstract String getDescription();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setTitle(@NonNull final String title);

        public abstract Builder setSubtitle(@NonNull final String subtitle);

        public abstract Builder setSortOrder(int sortOrder);

        public abstract Builder setSelected(boolean setSelected);

        public abstract Builder setVisible(boolean setVisible);

        public abstract Builder setIconUrl(@NonNull final String iconUrl);

        public abstract Builder setDeepLink(@NonNull final String deepLink);

        public abstract Builder setAnalyticsName(@NonNull final String analyticsName);

        public abstract Builder setBadgeCount(int badgeCount);

        public abstract Builder setDescription(@Nullable String description);

        public abstract MenuItemModel build();
    }
}
