/*
 * Keeps one season's identifier, number, title, episode list and a seasonsAsString value in final
 * fields, filled either by the Builder or from a Parcel. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the same five fields in the same order.
 * CREATOR is what Android calls to rebuild a Season on the receiving side.
 */
package com.selnelix.corecomponents.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One season of a series with its episodes, as SeriesConverter builds it.
 */
public final class Season implements Parcelable {

    private final String identifier;
    private final int seasonNumber;
    private final String title;
    private final List<Episode> episodes;
    private final String seasonsAsString;

    private Season(Builder builder) {
        this.identifier = builder.identifier;
        this.seasonNumber = builder.seasonNumber;
        this.title = builder.title;
        // The list is kept by reference, so changes to that list still show through episodes() and
        // getEpisodes(), which both return this same field.
        this.episodes = builder.episodes;
        this.seasonsAsString = builder.seasonsAsString;
    }

    private Season(Parcel in) {
        this.identifier = in.readString();
        this.seasonNumber = in.readInt();
        this.title = in.readString();
        // writeTypedList marks a null list, so this call gives null back for it; any other list
        // comes back as a new ArrayList of Episodes made by Episode.CREATOR.
        this.episodes = in.createTypedArrayList(Episode.CREATOR);
        this.seasonsAsString = in.readString();
    }

    public static final Creator<Season> CREATOR = new Creator<Season>() {
        @Override
        public Season createFromParcel(Parcel in) {
            return new Season(in);
        }

        @Override
        public Season[] newArray(int size) {
            return new Season[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeInt(seasonNumber);
        dest.writeString(title);
        dest.writeTypedList(episodes);
        dest.writeString(seasonsAsString);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String identifier() {
        return identifier;
    }

    public int seasonNumber() {
        return seasonNumber;
    }

    public String title() {
        return title;
    }

    public List<Episode> episodes() {
        return episodes;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public String seasonsAsString() {
        return seasonsAsString;
    }

    public static final class Builder {

        private String identifier;
        private int seasonNumber;
        private String title;
        private List<Episode> episodes;
        private String seasonsAsString;

        /**
         * Package-private, so code outside this package starts from Season.builder().
         */
        Builder() {
        }

        public Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder seasonNumber(int seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder episodes(List<Episode> episodes) {
            this.episodes = episodes;
            return this;
        }

        public Builder seasonsAsString(String seasonsAsString) {
            this.seasonsAsString = seasonsAsString;
            return this;
        }

        /**
         * No field is checked here: an unset seasonNumber is 0 and unset references are null.
         */
        public Season build() {
            return new Season(this);
        }
    }
}
