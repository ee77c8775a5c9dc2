/*
 * Moves a linear schedule item model through an Android Parcel and back. writeToParcel writes its
 * 31 values in a fixed order, and createFromParcel reads them in that same order through the
 * constructor's argument list, so the two must change together. Booleans are written as 1 or 0.
 * The palette, stream format, episode title, channel id and now-and-next URL each get a flag int,
 * where 1 means null and 0 means a value follows. The stream format is not written as a
 * Parcelable: it is split into four strings and rebuilt.
 */
package com.selnelix.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;

final class AutoValue_LinearViewModel extends $AutoValue_LinearViewModel {

    public static final Parcelable.Creator<AutoValue_LinearViewModel> CREATOR = new Parcelable.Creator<AutoValue_LinearViewModel>() {
        @Override
        public AutoValue_LinearViewModel createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, so each read consumes the next
            // value in write order. One read out of place shifts every later field, for example a
            // double read where a string was written.
            return new AutoValue_LinearViewModel(
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() == 0 ? (ColorPalette) in.readParcelable(LinearViewModel.class.getClassLoader()) : null,
                    in.readInt() == 0 ? new HDStreamFormatLinear(in.readString(), in.readString(), in.readString(), in.readString()) : null,
                    in.readString(),
                    in.readInt() == 1,
                    in.readDouble(),
                    in.readInt() == 1,
                    in.readString(),
                    in.readDouble(),
                    in.readInt() == 1,
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt(),
                    in.readString(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readDouble(),
                    in.readInt() == 1);
        }

        @Override
        public AutoValue_LinearViewModel[] newArray(int size) {
            return new AutoValue_LinearViewModel[size];
        }
    };

    AutoValue_LinearViewModel(String title, String genre, String seasonLabel, String episodeLabel, String startTime, String endTime, ColorPalette palette, HDStreamFormatLinear streamFormat, String id, boolean live, double progressEnd, boolean downloadable, String duration, double progressStart, boolean free, String channelName, String description, String imageUrl, String logoUrl3, String availability, String subtitle, String badge, String rating, String fallbackTitle, int position, String sportsLabel, String episodeTitle, String channelId, String nowAndNextUrl, double startTimeInSeconds, boolean showCalendarButton) {
        super(title, genre, seasonLabel, episodeLabel, startTime, endTime, palette, streamFormat, id, live, progressEnd, downloadable, duration, progressStart, free, channelName, description, imageUrl, logoUrl3, availability, subtitle, badge, rating, fallbackTitle, position, sportsLabel, episodeTitle, channelId, nowAndNextUrl, startTimeInSeconds, showCalendarButton);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getTitle());
        dest.writeString(getGenre());
        dest.writeString(getSeasonLabel());
        dest.writeString(getEpisodeLabel());
        dest.writeString(getStartTime());
        dest.writeString(getEndTime());
        // The palette is written with writeParcelable, which records its class. It is read back
        // with readParcelable and the LinearViewModel class loader so that class can be found,
        // then cast to ColorPalette.
        if (getPalette() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeParcelable(getPalette(), flags);
        }
        // The stream format is written as four strings in a fixed order: service key, channel
        // name, alternate image URL, image URL. The reader passes those four strings to the
        // HDStreamFormatLinear constructor in the same order. Any change to the order here or to
        // that constructor must be made in both places.
        if (getStreamFormat() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getStreamFormat().getServiceKey());
            dest.writeString(getStreamFormat().getChannelName());
            dest.writeString(getStreamFormat().getChannelImageUrlAlt());
            dest.writeString(getStreamFormat().getChannelImageUrl());
        }
        // The fields from here on alternate between strings, 1-or-0 booleans and doubles. The
        // reader must use the matching readString, readInt or readDouble for each, in this order.
        dest.writeString(getId());
        dest.writeInt(isLive() ? 1 : 0);
        dest.writeDouble(getProgressEnd());
        dest.writeInt(isDownloadable() ? 1 : 0);
        dest.writeString(getDuration());
        dest.writeDouble(getProgressStart());
        dest.writeInt(isFree() ? 1 : 0);
        dest.writeString(getChannelName());
        dest.writeString(getDescription());
        dest.writeString(getImageUrl());
        dest.writeString(getLogoUrl3());
        dest.writeString(getAvailability());
        dest.writeString(getSubtitle());
        dest.writeString(getBadge());
        dest.writeString(getRating());
        dest.writeString(getFallbackTitle());
        dest.writeInt(getPosition());
        dest.writeString(getSportsLabel());
        // Only these three trailing strings carry a null flag. For example, a null channel id is
        // written as a single 1, and the reader returns null without reading a string.
        if (getEpisodeTitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getEpisodeTitle());
        }
        if (getChannelId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getChannelId());
        }
        if (getNowAndNextUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getNowAndNextUrl());
        }
        dest.writeDouble(getStartTimeInSeconds());
        dest.writeInt(isShowCalendarButton() ? 1 : 0);
    }

    /**
     * Returns 0 because no field is flagged as a special object such as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
