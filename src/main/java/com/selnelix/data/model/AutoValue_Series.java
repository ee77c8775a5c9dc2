/*
 * Flattens a series into a Parcel and rebuilds it through CREATOR, covering its texts, season
 * list, counts, favourite and follow state, recommendation and item lists, an HD stream format and
 * a colour palette. writeToParcel and createFromParcel keep thirty-two values in one shared order,
 * and a change on either side must be mirrored at the same position on the other. Most references
 * carry an int marker first, 0 for present and 1 for null, but the recommendation and item lists
 * are written with no marker. The stream format and the favourite are not parcelled as objects:
 * their parts are written one by one, and new instances are built when reading.
 */
package com.selnelix.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.databinding.ObservableBoolean;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import com.selnelix.corecomponents.data.model.OceanAudioTrack;
import com.selnelix.corecomponents.data.model.Recommendation;
import com.selnelix.corecomponents.data.model.Season;
import java.util.HashSet;
import java.util.List;

final class AutoValue_Series extends $AutoValue_Series {

    public static final Parcelable.Creator<AutoValue_Series> CREATOR = new Parcelable.Creator<AutoValue_Series>() {
        // The unchecked casts rely on writeToParcel having put lists of Season, Recommendation and
        // SeriesItem, and a HashSet of device strings, at exactly these positions.
        @Override
        @SuppressWarnings("unchecked")
        public AutoValue_Series createFromParcel(Parcel in) {
            // This single expression consumes the stream in write order only because Java
            // evaluates arguments left to right. Moving one argument shifts every later read onto
            // the wrong data.
            return new AutoValue_Series(
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? (List<Season>) in.readArrayList(Season.class.getClassLoader()) : null,
                    in.readInt(),
                    in.readInt(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? new ObservableBoolean(in.readInt() == 1) : null,
                    in.readInt() == 1,
                    (List<Recommendation>) in.readArrayList(Recommendation.class.getClassLoader()),
                    (List<SeriesItem>) in.readArrayList(SeriesItem.class.getClassLoader()),
                    in.readInt() == 0 ? new HDStreamFormatVod(in.readString(), in.readInt() == 1, in.readInt() == 1, in.readInt() == 1, (HashSet<String>) in.readSerializable(), (List<OceanAudioTrack>) in.readArrayList(OceanAudioTrack.class.getClassLoader())) : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? (ColorPalette) in.readParcelable(Series.class.getClassLoader()) : null);
        }

        // Parcel calls this when it needs an array of this type. It only allocates and leaves
        // every slot null.
        @Override
        public AutoValue_Series[] newArray(int size) {
            return new AutoValue_Series[size];
        }
    };

    /**
     * Passes all thirty-two values straight to $AutoValue_Series, in the same parameter order that
     * createFromParcel supplies them.
     */
    AutoValue_Series(String id, String title, String slug, String description, String imageUrl, String rating, String genre, List<Season> seasons, int episodeCount, int seasonCount, String year, String country, String language, String certificate, String cast, String director, String creator, ObservableBoolean favourite, boolean followed, List<Recommendation> recommendations, List<SeriesItem> items, HDStreamFormatVod streamFormat, String posterUrl, String bannerUrl, String logoUrl, String channelName, String providerSeriesId, String episodesAsString, String filteredRatingPercentage, String subtitle, String badgeUrl, ColorPalette colorPalette) {
        super(id, title, slug, description, imageUrl, rating, genre, seasons, episodeCount, seasonCount, year, country, language, certificate, cast, director, creator, favourite, followed, recommendations, items, streamFormat, posterUrl, bannerUrl, logoUrl, channelName, providerSeriesId, episodesAsString, filteredRatingPercentage, subtitle, badgeUrl, colorPalette);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every string here follows one pattern: marker 1 alone for null, or marker 0 then the
        // text. An id of "s1" writes 0, "s1"; a null id writes just 1.
        if (getId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getId());
        }
        if (getTitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getTitle());
        }
        if (getSlug() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSlug());
        }
        if (getDescription() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getDescription());
        }
        if (getImageUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getImageUrl());
        }
        if (getRating() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getRating());
        }
        if (getGenre() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getGenre());
        }
        // Seasons go through writeList and come back through readArrayList with Season's class
        // loader, so the rebuilt list is an ArrayList whatever list type was written.
        if (getSeasons() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeList(getSeasons());
        }
        // Counts are written bare with no marker, since ints cannot be null. An episode count of
        // 12 is the single int 12.
        dest.writeInt(getEpisodeCount());
        dest.writeInt(getSeasonCount());
        if (getYear() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getYear());
        }
        if (getCountry() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getCountry());
        }
        if (getLanguage() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getLanguage());
        }
        if (getCertificate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getCertificate());
        }
        if (getCast() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getCast());
        }
        if (getDirector() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getDirector());
        }
        if (getCreator() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getCreator());
        }
        // Only the favourite's current value is kept, as marker 0 followed by 1 or 0. Reading
        // builds a new ObservableBoolean from it, so callbacks registered on the original instance
        // are absent on the rebuilt one.
        if (getFavourite() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(getFavourite().get() ? 1 : 0);
        }
        dest.writeInt(isFollowed() ? 1 : 0);
        // Recommendations and items are written with no null marker, and the reader calls
        // readArrayList directly at these two positions. Adding a marker on only one side would
        // misalign every field after it.
        dest.writeList(getRecommendations());
        dest.writeList(getItems());
        // The stream format is written as six parts: content id, the available, downloadable and
        // streamable flags, the device set as a Serializable, and the audio track list. The reader
        // passes them to the HDStreamFormatVod constructor in that same order. For example,
        // content id "c1", available true, downloadable false and streamable true give 0, "c1", 1,
        // 0, 1, then the set and the list.
        if (getStreamFormat() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getStreamFormat().getContentId());
            dest.writeInt(getStreamFormat().isAvailable() ? 1 : 0);
            dest.writeInt(getStreamFormat().isDownloadable() ? 1 : 0);
            dest.writeInt(getStreamFormat().isStreamable() ? 1 : 0);
            dest.writeSerializable(getStreamFormat().getAvailableDevices());
            dest.writeList(getStreamFormat().getAudioTracks());
        }
        if (getPosterUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getPosterUrl());
        }
        if (getBannerUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getBannerUrl());
        }
        if (getLogoUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getLogoUrl());
        }
        if (getChannelName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getChannelName());
        }
        if (getProviderSeriesId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getProviderSeriesId());
        }
        if (getEpisodesAsString() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getEpisodesAsString());
        }
        if (getFilteredRatingPercentage() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getFilteredRatingPercentage());
        }
        if (getSubtitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSubtitle());
        }
        if (getBadgeUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getBadgeUrl());
        }
        // writeParcelable records the palette's class, so readParcelable can recreate it through
        // the class loader given on reading, which here is Series's.
        if (getColorPalette() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeParcelable(getColorPalette(), flags);
        }
    }

    /**
     * Returns 0, declaring no file descriptors among the flattened contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
