/*
 * Holds one immutable episode record that is built once and can then be passed between Android
 * components as a Parcelable. Callers obtain a Builder from builder(), set whichever values they
 * have through chained setters, and call build(), which copies every builder field into the final
 * fields. writeToParcel and the private Parcel constructor are the other way in: they write and
 * read the same forty-two values in one fixed order. That shared order is the whole format, since
 * Parcel reads carry no field names. Accessors return the stored values without change or copying.
 */
package com.selnelix.corecomponents.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One episode of a series as the React bridge sends it; EpisodeConverter builds it. Values that
 * are never set stay null, 0 or false.
 */
public final class Episode implements Parcelable {

    /**
     * All fields are final and are set once, either from a Builder in build() or from a Parcel
     * through CREATOR; the class has no setters.
     */
    private final boolean downloadable;
    private final String endpoint;
    /**
     * No range check is made on the episode, season or index numbers; whatever the builder
     * received, including negatives, is stored and parcelled as is.
     */
    private final int episodeNumber;
    private final int seasonNumber;
    private final int seasonIndex;
    private final String identifier;
    private final String title;
    private final String providerVariantId;
    private final String playerTitle;
    private final String seriesName;
    private final String seriesEndpoint;
    private final String channelName;
    private final String contentId;
    private final ColorPalette colorPalette;
    private final String classification;
    private final String landscapeUrl;
    private final String duration;
    /**
     * duration is kept as text and durationSeconds as a separate int. Nothing here derives one
     * from the other, so a builder must set both to keep them consistent.
     */
    private final int durationSeconds;
    private final String availabilityInfo;
    private final String trackingAvailabilityInfo;
    private final String synopsisLong;
    private final String synopsisMedium;
    private final String synopsisBrief;
    private final String certificate;
    private final boolean hasSubtitles;
    /**
     * The only double field; writeToParcel and the Parcel constructor use writeDouble and
     * readDouble for it at the same position, between hasSubtitles and progress.
     */
    private final double startOfCredits;
    /**
     * progress and streamPosition are independent ints; neither is computed from the other or from
     * durationSeconds.
     */
    private final int progress;
    private final int streamPosition;
    private final boolean isAvailable;
    private final boolean isNextAvailableEpisode;
    private final HDStreamFormatVod streamFormat;
    private final String genres;
    private final String ratingPercentage;
    private final String filteredRatingPercentage;
    private final String ratingIconUrl;
    private final String year;
    private final String programmeUuid;
    /**
     * Holds the same list object the builder was given, so later changes to that list by whoever
     * built the episode are visible through privacyRestrictions().
     */
    private final ArrayList<String> privacyRestrictions;
    private final String episodeTitle;
    private final String providerSeriesId;
    private final String seriesUuid;
    /**
     * Boxed so that absence can be stored as null. It is parcelled with writeValue and readValue,
     * which record a type tag and so carry null through a round trip, which writeLong could not
     * do.
     */
    private final Long endTime;

    /**
     * Copies each builder field one by one. Afterwards the episode keeps no reference to the
     * builder, so the builder may be changed or reused to build further episodes.
     */
    private Episode(Builder builder) {
        this.downloadable = builder.downloadable;
        this.endpoint = builder.endpoint;
        this.episodeNumber = builder.episodeNumber;
        this.seasonNumber = builder.seasonNumber;
        this.seasonIndex = builder.seasonIndex;
        this.identifier = builder.identifier;
        this.title = builder.title;
        this.providerVariantId = builder.providerVariantId;
        this.playerTitle = builder.playerTitle;
        this.seriesName = builder.seriesName;
        this.seriesEndpoint = builder.seriesEndpoint;
        this.channelName = builder.channelName;
        this.contentId = builder.contentId;
        this.colorPalette = builder.colorPalette;
        this.classification = builder.classification;
        this.landscapeUrl = builder.landscapeUrl;
        this.duration = builder.duration;
        this.durationSeconds = builder.durationSeconds;
        this.availabilityInfo = builder.availabilityInfo;
        this.trackingAvailabilityInfo = builder.trackingAvailabilityInfo;
        this.synopsisLong = builder.synopsisLong;
        this.synopsisMedium = builder.synopsisMedium;
        this.synopsisBrief = builder.synopsisBrief;
        this.certificate = builder.certificate;
        this.hasSubtitles = builder.hasSubtitles;
        this.startOfCredits = builder.startOfCredits;
        this.progress = builder.progress;
        this.streamPosition = builder.streamPosition;
        this.isAvailable = builder.isAvailable;
        this.isNextAvailableEpisode = builder.isNextAvailableEpisode;
        this.streamFormat = builder.streamFormat;
        this.genres = builder.genres;
        this.ratingPercentage = builder.ratingPercentage;
        this.filteredRatingPercentage = builder.filteredRatingPercentage;
        this.ratingIconUrl = builder.ratingIconUrl;
        this.year = builder.year;
        this.programmeUuid = builder.programmeUuid;
        this.privacyRestrictions = builder.privacyRestrictions;
        this.episodeTitle = builder.episodeTitle;
        this.providerSeriesId = builder.providerSeriesId;
        this.seriesUuid = builder.seriesUuid;
        this.endTime = builder.endTime;
    }

    /**
     * Rebuilds an episode by reading the values in exactly the order writeToParcel wrote them. A
     * new field needs its read and its write inserted at the same place, or every later field is
     * read from the wrong bytes.
     */
    private Episode(Parcel in) {
        // Booleans travel as ints: 1 becomes true and anything else false, matching the 1 or 0
        // written by writeToParcel.
        this.downloadable = in.readInt() == 1;
        this.endpoint = in.readString();
        this.episodeNumber = in.readInt();
        this.seasonNumber = in.readInt();
        this.seasonIndex = in.readInt();
        this.identifier = in.readString();
        this.title = in.readString();
        this.providerVariantId = in.readString();
        this.playerTitle = in.readString();
        this.seriesName = in.readString();
        this.seriesEndpoint = in.readString();
        this.channelName = in.readString();
        this.contentId = in.readString();
        // readParcelable uses the given class loader to find the nested type's CREATOR; a palette
        // written as null comes back as null.
        this.colorPalette = in.readParcelable(ColorPalette.class.getClassLoader());
        this.classification = in.readString();
        this.landscapeUrl = in.readString();
        this.duration = in.readString();
        this.durationSeconds = in.readInt();
        this.availabilityInfo = in.readString();
        this.trackingAvailabilityInfo = in.readString();
        this.synopsisLong = in.readString();
        this.synopsisMedium = in.readString();
        this.synopsisBrief = in.readString();
        this.certificate = in.readString();
        this.hasSubtitles = in.readInt() == 1;
        this.startOfCredits = in.readDouble();
        this.progress = in.readInt();
        this.streamPosition = in.readInt();
        this.isAvailable = in.readInt() == 1;
        this.isNextAvailableEpisode = in.readInt() == 1;
        // The stream format is a nested Parcelable, read the same way as the palette but with
        // HDStreamFormatVod's class loader.
        this.streamFormat = in.readParcelable(HDStreamFormatVod.class.getClassLoader());
        this.genres = in.readString();
        this.ratingPercentage = in.readString();
        this.filteredRatingPercentage = in.readString();
        this.ratingIconUrl = in.readString();
        this.year = in.readString();
        this.programmeUuid = in.readString();
        // createStringArrayList pairs with writeStringList. A null list was written as length -1
        // and reads back as null, while an empty list reads back as an empty ArrayList.
        this.privacyRestrictions = in.createStringArrayList();
        this.episodeTitle = in.readString();
        this.providerSeriesId = in.readString();
        this.seriesUuid = in.readString();
        // readValue returns Object, so the cast restores the Long; a stored null reads back as
        // null rather than 0.
        this.endTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up this static field to rebuild Episode objects from a Parcel; it delegates to
     * the private Parcel constructor.
     */
    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }

        @Override
        public Episode[] newArray(int size) {
            // Only allocates the array; every slot is null until the caller fills it.
            return new Episode[size];
        }
    };

    /**
     * Writes the forty-two values in field order. This sequence is the format the Parcel
     * constructor expects and must be changed together with it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 because the reader compares the int with 1.
        dest.writeInt(downloadable ? 1 : 0);
        dest.writeString(endpoint);
        dest.writeInt(episodeNumber);
        dest.writeInt(seasonNumber);
        dest.writeInt(seasonIndex);
        dest.writeString(identifier);
        dest.writeString(title);
        dest.writeString(providerVariantId);
        dest.writeString(playerTitle);
        dest.writeString(seriesName);
        dest.writeString(seriesEndpoint);
        dest.writeString(channelName);
        dest.writeString(contentId);
        // Nested Parcelables receive the caller's flags and are written with their class name so
        // that readParcelable can find their CREATOR.
        dest.writeParcelable(colorPalette, flags);
        dest.writeString(classification);
        dest.writeString(landscapeUrl);
        dest.writeString(duration);
        dest.writeInt(durationSeconds);
        dest.writeString(availabilityInfo);
        dest.writeString(trackingAvailabilityInfo);
        dest.writeString(synopsisLong);
        dest.writeString(synopsisMedium);
        dest.writeString(synopsisBrief);
        dest.writeString(certificate);
        dest.writeInt(hasSubtitles ? 1 : 0);
        dest.writeDouble(startOfCredits);
        dest.writeInt(progress);
        dest.writeInt(streamPosition);
        dest.writeInt(isAvailable ? 1 : 0);
        dest.writeInt(isNextAvailableEpisode ? 1 : 0);
        dest.writeParcelable(streamFormat, flags);
        dest.writeString(genres);
        dest.writeString(ratingPercentage);
        dest.writeString(filteredRatingPercentage);
        dest.writeString(ratingIconUrl);
        dest.writeString(year);
        dest.writeString(programmeUuid);
        dest.writeStringList(privacyRestrictions);
        dest.writeString(episodeTitle);
        dest.writeString(providerSeriesId);
        dest.writeString(seriesUuid);
        // writeValue is used for the boxed Long so that null is encoded; writeLong would need the
        // value unboxed, which throws NullPointerException for a null endTime.
        dest.writeValue(endTime);
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each call returns a new Builder whose fields start at Java defaults, so nothing carries over
     * between episodes built from separate builders.
     */
    public static Builder builder() {
        return new Builder();
    }

    public boolean downloadable() {
        return downloadable;
    }

    public String endpoint() {
        return endpoint;
    }

    public int episodeNumber() {
        return episodeNumber;
    }

    public int seasonNumber() {
        return seasonNumber;
    }

    public int seasonIndex() {
        return seasonIndex;
    }

    public String identifier() {
        return identifier;
    }

    public String title() {
        return title;
    }

    public String providerVariantId() {
        return providerVariantId;
    }

    public String playerTitle() {
        return playerTitle;
    }

    public String seriesName() {
        return seriesName;
    }

    public String seriesEndpoint() {
        return seriesEndpoint;
    }

    public String channelName() {
        return channelName;
    }

    public String contentId() {
        return contentId;
    }

    public ColorPalette colorPalette() {
        return colorPalette;
    }

    public String classification() {
        return classification;
    }

    public String landscapeUrl() {
        return landscapeUrl;
    }

    public String duration() {
        return duration;
    }

    public int durationSeconds() {
        return durationSeconds;
    }

    public String availabilityInfo() {
        return availabilityInfo;
    }

    public String trackingAvailabilityInfo() {
        return trackingAvailabilityInfo;
    }

    public String synopsisLong() {
        return synopsisLong;
    }

    public String synopsisMedium() {
        return synopsisMedium;
    }

    public String synopsisBrief() {
        return synopsisBrief;
    }

    public String certificate() {
        return certificate;
    }

    public boolean hasSubtitles() {
        return hasSubtitles;
    }

    public double startOfCredits() {
        return startOfCredits;
    }

    public int progress() {
        return progress;
    }

    public int streamPosition() {
        return streamPosition;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isNextAvailableEpisode() {
        return isNextAvailableEpisode;
    }

    public HDStreamFormatVod streamFormat() {
        return streamFormat;
    }

    public String genres() {
        return genres;
    }

    public String ratingPercentage() {
        return ratingPercentage;
    }

    public String filteredRatingPercentage() {
        return filteredRatingPercentage;
    }

    public String ratingIconUrl() {
        return ratingIconUrl;
    }

    public String year() {
        return year;
    }

    public String programmeUuid() {
        return programmeUuid;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * episode's value too.
     */
    public ArrayList<String> privacyRestrictions() {
        return privacyRestrictions;
    }

    public String episodeTitle() {
        return episodeTitle;
    }

    public String providerSeriesId() {
        return providerSeriesId;
    }

    public String seriesUuid() {
        return seriesUuid;
    }

    /**
     * The episode's end time, null unless one was set (JS's episode node carries none).
     */
    public Long endTime() {
        return endTime;
    }

    // The series list reads JS's "downloadable" flag under this name (SeriesItemConverter -> SeriesItem's download icon).
    public boolean isNowAndNext() {
        return downloadable;
    }

    /**
     * Collects values before an Episode exists. Each setter stores its argument unchecked and
     * returns this so calls can be chained, and a later call for the same value overwrites the
     * earlier one.
     */
    public static final class Builder {

        private boolean downloadable;
        private String endpoint;
        private int episodeNumber;
        private int seasonNumber;
        private int seasonIndex;
        private String identifier;
        private String title;
        private String providerVariantId;
        private String playerTitle;
        private String seriesName;
        private String seriesEndpoint;
        private String channelName;
        private String contentId;
        private ColorPalette colorPalette;
        private String classification;
        private String landscapeUrl;
        private String duration;
        private int durationSeconds;
        private String availabilityInfo;
        private String trackingAvailabilityInfo;
        private String synopsisLong;
        private String synopsisMedium;
        private String synopsisBrief;
        private String certificate;
        private boolean hasSubtitles;
        private double startOfCredits;
        private int progress;
        private int streamPosition;
        private boolean isAvailable;
        private boolean isNextAvailableEpisode;
        private HDStreamFormatVod streamFormat;
        private String genres;
        private String ratingPercentage;
        private String filteredRatingPercentage;
        private String ratingIconUrl;
        private String year;
        private String programmeUuid;
        private ArrayList<String> privacyRestrictions;
        private String episodeTitle;
        private String providerSeriesId;
        private String seriesUuid;
        private Long endTime;

        /**
         * Package-private, so code outside this package must start from Episode.builder().
         */
        Builder() {
        }

        public Builder downloadable(boolean downloadable) {
            this.downloadable = downloadable;
            return this;
        }

        public Builder endpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder episodeNumber(int episodeNumber) {
            this.episodeNumber = episodeNumber;
            return this;
        }

        public Builder seasonNumber(int seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        public Builder seasonIndex(int seasonIndex) {
            this.seasonIndex = seasonIndex;
            return this;
        }

        public Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder providerVariantId(String providerVariantId) {
            this.providerVariantId = providerVariantId;
            return this;
        }

        public Builder playerTitle(String playerTitle) {
            this.playerTitle = playerTitle;
            return this;
        }

        public Builder seriesName(String seriesName) {
            this.seriesName = seriesName;
            return this;
        }

        public Builder seriesEndpoint(String seriesEndpoint) {
            this.seriesEndpoint = seriesEndpoint;
            return this;
        }

        public Builder channelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder contentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder colorPalette(ColorPalette colorPalette) {
            this.colorPalette = colorPalette;
            return this;
        }

        public Builder classification(String classification) {
            this.classification = classification;
            return this;
        }

        public Builder landscapeUrl(String landscapeUrl) {
            this.landscapeUrl = landscapeUrl;
            return this;
        }

        public Builder duration(String duration) {
            this.duration = duration;
            return this;
        }

        public Builder durationSeconds(int durationSeconds) {
            this.durationSeconds = durationSeconds;
            return this;
        }

        public Builder availabilityInfo(String availabilityInfo) {
            this.availabilityInfo = availabilityInfo;
            return this;
        }

        public Builder trackingAvailabilityInfo(String trackingAvailabilityInfo) {
            this.trackingAvailabilityInfo = trackingAvailabilityInfo;
            return this;
        }

        public Builder synopsisLong(String synopsisLong) {
            this.synopsisLong = synopsisLong;
            return this;
        }

        public Builder synopsisMedium(String synopsisMedium) {
            this.synopsisMedium = synopsisMedium;
            return this;
        }

        public Builder synopsisBrief(String synopsisBrief) {
            this.synopsisBrief = synopsisBrief;
            return this;
        }

        public Builder certificate(String certificate) {
            this.certificate = certificate;
            return this;
        }

        public Builder hasSubtitles(boolean hasSubtitles) {
            this.hasSubtitles = hasSubtitles;
            return this;
        }

        public Builder startOfCredits(double startOfCredits) {
            this.startOfCredits = startOfCredits;
            return this;
        }

        public Builder progress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder streamPosition(int streamPosition) {
            this.streamPosition = streamPosition;
            return this;
        }

        public Builder isAvailable(boolean isAvailable) {
            this.isAvailable = isAvailable;
            return this;
        }

        public Builder isNextAvailableEpisode(boolean isNextAvailableEpisode) {
            this.isNextAvailableEpisode = isNextAvailableEpisode;
            return this;
        }

        public Builder streamFormat(HDStreamFormatVod streamFormat) {
            this.streamFormat = streamFormat;
            return this;
        }

        public Builder genres(String genres) {
            this.genres = genres;
            return this;
        }

        public Builder ratingPercentage(String ratingPercentage) {
            this.ratingPercentage = ratingPercentage;
            return this;
        }

        public Builder filteredRatingPercentage(String filteredRatingPercentage) {
            this.filteredRatingPercentage = filteredRatingPercentage;
            return this;
        }

        public Builder ratingIconUrl(String ratingIconUrl) {
            this.ratingIconUrl = ratingIconUrl;
            return this;
        }

        public Builder year(String year) {
            this.year = year;
            return this;
        }

        public Builder programmeUuid(String programmeUuid) {
            this.programmeUuid = programmeUuid;
            return this;
        }

        public Builder privacyRestrictions(ArrayList<String> privacyRestrictions) {
            this.privacyRestrictions = privacyRestrictions;
            return this;
        }

        public Builder episodeTitle(String episodeTitle) {
            this.episodeTitle = episodeTitle;
            return this;
        }

        public Builder providerSeriesId(String providerSeriesId) {
            this.providerSeriesId = providerSeriesId;
            return this;
        }

        public Builder seriesUuid(String seriesUuid) {
            this.seriesUuid = seriesUuid;
            return this;
        }

        /**
         * Accepts null, which is how an episode without an end time is represented.
         */
        public Builder endTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * Makes a new Episode from the current values on each call. Calling it twice gives two
         * separate objects with equal values that share any list the builder holds.
         */
        public Episode build() {
            return new Episode(this);
        }
    }
}
