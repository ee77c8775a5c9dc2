/*
 * Holds the values of a deep link destination as an immutable AutoValue type, whose annotation
 * processor generates the implementation and the builder used below. Callers get a builder from
 * builder(), call its setters and finish with build.
 */
package com.selnelix.data.model;

import com.selnelix.corecomponents.data.model.ColorPalette;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class DeepLinkData {

    public abstract String getTitle();

    public abstract String getEndpoint();

    public abstract String getType();

    public abstract String getDeeplink();

    public abstract String getSectionNavigation();

    public abstract ColorPalette getColorPalette();

    public abstract boolean getAddToWatchlist();

    public abstract String getOmniture();

    public abstract String getAction();

    public abstract int getSeasonNumber();

    public abstract int getEpisodeNumber();

    public abstract String getSelectedCategoryTitle();

    public static Builder builder() {
        // Presets season and episode to 0 so callers may omit them. The generated build fails when
        // any other property was never set, and its setters reject null because no property is
        // marked Nullable.
        return new $AutoValue_DeepLinkData.Builder().setSeasonNumber(0).setEpisodeNumber(0);
    }

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setTitle(String title);

        public abstract Builder setEndpoint(String endpoint);

        public abstract Builder setType(String type);

        public abstract Builder setDeeplink(String deeplink);

        public abstract Builder setSectionNavigation(String sectionNavigation);

        public abstract Builder setColorPalette(ColorPalette colorPalette);

        public abstract Builder setAddToWatchlist(boolean addToWatchlist);

        public abstract Builder setOmniture(String omniture);

        public abstract Builder setAction(String action);

        public abstract Builder setSeasonNumber(int seasonNumber);

        public abstract Builder setEpisodeNumber(int episodeNumber);

        public abstract Builder setSelectedCategoryTitle(String selectedCategoryTitle);

        public abstract DeepLinkData build();
    }
}
