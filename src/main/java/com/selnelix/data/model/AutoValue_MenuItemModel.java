/*
 * Flattens a menu item into an Android Parcel and rebuilds it through CREATOR, with writeToParcel
 * and createFromParcel walking the same ten values in the same order. Each string goes as an int
 * marker, 0 followed by the text or 1 alone for null. Ints are written as they are, and booleans
 * as 1 or 0.
 */
package com.selnelix.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_MenuItemModel extends $AutoValue_MenuItemModel {

    public static final Parcelable.Creator<AutoValue_MenuItemModel> CREATOR = new Parcelable.Creator<AutoValue_MenuItemModel>() {
        @Override
        @SuppressWarnings("unchecked")
        public AutoValue_MenuItemModel createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, so each read lands on the
            // parameter in the position it was written. A null field uses up only its marker, so
            // the next readInt starts on the following field.
            return new AutoValue_MenuItemModel(
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt(),
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt(),
                    in.readInt() == 0 ? in.readString() : null);
        }

        @Override
        public AutoValue_MenuItemModel[] newArray(int size) {
            return new AutoValue_MenuItemModel[size];
        }
    };

    AutoValue_MenuItemModel(String title, String subtitle, int sortOrder, boolean selected, boolean visible, String iconUrl, String deepLink, String analyticsName, int badgeCount, String description) {
        super(title, subtitle, sortOrder, selected, visible, iconUrl, deepLink, analyticsName, badgeCount, description);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For title "Home", a null subtitle and sort order 3, the stream begins 0, "Home", 1, 3.
        // The reader turns the 0 into a readString, the 1 into null, and takes the 3 as the sort
        // order.
        if (getTitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getTitle());
        }
        if (getSubtitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSubtitle());
        }
        dest.writeInt(getSortOrder());
        dest.writeInt(isSelected() ? 1 : 0);
        dest.writeInt(isVisible() ? 1 : 0);
        if (getIconUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getIconUrl());
        }
        if (getDeepLink() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getDeepLink());
        }
        if (getAnalyticsName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getAnalyticsName());
        }
        dest.writeInt(getBadgeCount());
        if (getDescription() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getDescription());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
