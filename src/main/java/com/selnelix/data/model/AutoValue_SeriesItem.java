/*
 * Flattens a series item into a Parcel and rebuilds it through CREATOR, keeping forty-three values
 * in one order shared by writeToParcel and createFromParcel. Strings, the colour palette, the
 * stream format and the tag list are preceded by an int marker, 0 when a value follows and 1 for
 * null; ints, doubles and booleans are written bare. The stream format is split into its parts and
 * rebuilt with the HDStreamFormatVod constructor, and the tags come back as an ArrayList. Any
 * added or reordered field has to move in both methods at once.
 */
package com.selnelix.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import com.selnelix.corecomponents.data.model.OceanAudioTrack;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

final class AutoValue_SeriesItem extends $AutoValue_SeriesItem {

    public static final Parcelable.Creator<AutoValue_SeriesItem> CREATOR = new Parcelable.Creator<AutoValue_SeriesItem>() {
        // The unchecked casts assume the serialized device set is a HashSet of strings and that
        // the lists read back hold OceanAudioTrack and String elements, just as writeToParcel puts
        // them.
        @Override
        @SuppressWarnings("unchecked")
        public AutoValue_SeriesItem createFromParcel(Parcel in) {
            // Each ternary reads its marker and, only for 0, the value after it, so a null field
            // uses up one int and the next read starts at the following field's marker. Arguments
            // are evaluated left to right, so the reads happen in parameter order.
            return new AutoValue_SeriesItem(
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt(),
                    in.readInt(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? (ColorPalette) in.readParcelable(ColorPalette.class.getClassLoader()) : null,
                    in.readDouble(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readInt(),
                    in.readInt() == 0 ? new HDStreamFormatVod(in.readString(), in.readInt() == 1, in.readInt() == 1, in.readInt() == 1, (HashSet<String>) in.readSerializable(), (List<OceanAudioTrack>) in.readArrayList(OceanAudioTrack.class.getClassLoader())) : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 1,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt(),
                    in.readInt(),
                    in.readDouble(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? (ArrayList<String>) in.readArrayList(SeriesItem.class.getClassLoader()) : null,
                    in.readInt() == 0 ? in.readString() : null);
        }

        // Allocates an empty array for Parcel when it reads arrays of this type; every slot starts
        // null.
        @Override
        public AutoValue_SeriesItem[] newArray(int size) {
            return new AutoValue_SeriesItem[size];
        }
    };

    /**
     * Hands all forty-three values to $AutoValue_SeriesItem in the order createFromParcel produces
     * them.
     */
    AutoValue_SeriesItem(String id, String episodeTitle, String episodeSubtitle, String type, int seasonNumber, int episodeNumber, String imageUrl, String slug, String description, String logoUrl, String backgroundUrl, String promoUrl, String language, String genre, String rating, String rightsCode, String releaseDate, int durationSeconds, String duration, String channel, ColorPalette colorPalette, double price, String currency, String availabilityText, boolean playable, boolean watched, boolean downloadable, int position, HDStreamFormatVod streamFormat, String certificate, String state, boolean live, String startTime, String endTime, int priority, int viewCount, double ratingScore, int likes, int sequence, String name, String thumbnailUrl, ArrayList<String> tags, String synopsis) {
        super(id, episodeTitle, episodeSubtitle, type, seasonNumber, episodeNumber, imageUrl, slug, description, logoUrl, backgroundUrl, promoUrl, language, genre, rating, rightsCode, releaseDate, durationSeconds, duration, channel, colorPalette, price, currency, availabilityText, playable, watched, downloadable, position, streamFormat, certificate, state, live, startTime, endTime, priority, viewCount, ratingScore, likes, sequence, name, thumbnailUrl, tags, synopsis);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An id of "e7" writes 0 then "e7". A null id writes only 1, and createFromParcel then
        // skips readString for it.
        if (getId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getId());
        }
        if (getEpisodeTitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getEpisodeTitle());
        }
        if (getEpisodeSubtitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getEpisodeSubtitle());
        }
        if (getType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getType());
        }
        // Season and episode numbers are bare ints, so season 2, episode 5 is the pair 2, 5 with
        // no markers.
        dest.writeInt(getSeasonNumber());
        dest.writeInt(getEpisodeNumber());
        if (getImageUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getImageUrl());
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
        if (getLogoUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getLogoUrl());
        }
        if (getBackgroundUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getBackgroundUrl());
        }
        if (getPromoUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getPromoUrl());
        }
        if (getLanguage() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getLanguage());
        }
        if (getGenre() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getGenre());
        }
        if (getRating() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getRating());
        }
        if (getRightsCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getRightsCode());
        }
        if (getReleaseDate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getReleaseDate());
        }
        // The length in seconds is a bare int and the duration text is a marked string. The two
        // travel independently, and neither is derived from the other here.
        dest.writeInt(getDurationSeconds());
        if (getDuration() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getDuration());
        }
        if (getChannel() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getChannel());
        }
        // Read back through readParcelable with ColorPalette's class loader, which relies on the
        // class name that writeParcelable records.
        if (getColorPalette() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeParcelable(getColorPalette(), flags);
        }
        // The price is a bare double with no null case; 4.99 goes through writeDouble and
        // readDouble returns the same value.
        dest.writeDouble(getPrice());
        if (getCurrency() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getCurrency());
        }
        if (getAvailabilityText() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getAvailabilityText());
        }
        // Flags are stored as 1 for true and 0 for false, and they read back as true only when the
        // int equals 1.
        dest.writeInt(isPlayable() ? 1 : 0);
        dest.writeInt(isWatched() ? 1 : 0);
        dest.writeInt(isDownloadable() ? 1 : 0);
        dest.writeInt(getPosition());
        // This uses the same six-part layout as the series: content id, the available,
        // downloadable and streamable flags, the device set through writeSerializable, and the
        // audio tracks through writeList. The reader builds a new HDStreamFormatVod from these
        // parts, so identity with the original object is not kept.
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
        if (getCertificate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getCertificate());
        }
        if (getState() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getState());
        }
        // The live flag sits between the state text and the start time, and createFromParcel
        // expects it at exactly that position.
        dest.writeInt(isLive() ? 1 : 0);
        if (getStartTime() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getStartTime());
        }
        if (getEndTime() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getEndTime());
        }
        // Five numbers follow in a row: priority, view count, rating score as a double, likes and
        // sequence. They are read back as int, int, double, int, int, and swapping a double with
        // an int here would misread every later field.
        dest.writeInt(getPriority());
        dest.writeInt(getViewCount());
        dest.writeDouble(getRatingScore());
        dest.writeInt(getLikes());
        dest.writeInt(getSequence());
        if (getName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getName());
        }
        if (getThumbnailUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getThumbnailUrl());
        }
        // The tags carry a marker and go through writeList. createFromParcel reads them with
        // SeriesItem's class loader and casts the result to ArrayList of String, which matches
        // readArrayList's return type.
        if (getTags() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeList(getTags());
        }
        if (getSynopsis() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSynopsis());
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
