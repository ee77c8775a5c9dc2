/*
 * Gives the recommendation model a Parcel form. writeToParcel writes each getter value in a fixed
 * order, and CREATOR reads the same sequence back and passes it to the package-private constructor
 * in parameter order, which hands the values to the superclass. The shared order is the only
 * contract between the two sides, since Parcel reads are positional and carry no field names.
 * Strings, ints and doubles use their own Parcel calls, the palette travels as a nested
 * Parcelable, tags and privacy restrictions as string lists, and the subtitles flag as an int.
 */
package com.selnelix.corecomponents.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class AutoValue_Recommendation extends $AutoValue_Recommendation {

    public static final Parcelable.Creator<AutoValue_Recommendation> CREATOR = new Parcelable.Creator<AutoValue_Recommendation>() {
        @Override
        public AutoValue_Recommendation createFromParcel(Parcel in) {
            // Each read fills the constructor parameter at the same position. The fifteenth
            // argument is a literal null for the stream format and no read is made for it, so the
            // badge URL is the next string taken after the score.
            return new AutoValue_Recommendation(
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
                    (ColorPalette) in.readParcelable(Recommendation.class.getClassLoader()),
                    in.readString(),
                    in.readString(),
                    in.readDouble(),
                    null,
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.createStringArrayList(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt(),
                    in.readString(),
                    in.readString(),
                    in.readDouble(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.createStringArrayList(),
                    in.readString(),
                    in.readInt() == 1,
                    in.readString());
        }

        @Override
        public AutoValue_Recommendation[] newArray(int size) {
            return new AutoValue_Recommendation[size];
        }
    };

    /**
     * Takes all forty values in one fixed order, which CREATOR and writeToParcel both follow. It
     * does no checks and passes every value to the superclass as is.
     */
    AutoValue_Recommendation(String id, String title, String subtitle, String synopsis, String imageUrl, String backgroundImageUrl, String logoUrl2, String deepLink, String contentType, int position, ColorPalette colorPalette, String duration, String badgeText, double score, HDStreamFormatVod streamFormat, String badgeUrl, String certificate, String promoText, String callToAction, String genre, String releaseYear, String seriesName, ArrayList<String> tags, String castNames, String providerVariantId, String providerSeriesId, String portraitUrl, String channelImageUrlAlt, int sectionNavigation, String seriesUuid, String channelName, double channelLogoHeightPercentage, String seasonsAsString, String ratingPercentage, String filteredRatingPercentage, String ratingIconUrl, ArrayList<String> privacyRestrictions, String fallbackContentId, boolean subtitlesAvailable, String programmeUuid) {
        super(id, title, subtitle, synopsis, imageUrl, backgroundImageUrl, logoUrl2, deepLink, contentType, position, colorPalette, duration, badgeText, score, streamFormat, badgeUrl, certificate, promoText, callToAction, genre, releaseYear, seriesName, tags, castNames, providerVariantId, providerSeriesId, portraitUrl, channelImageUrlAlt, sectionNavigation, seriesUuid, channelName, channelLogoHeightPercentage, seasonsAsString, ratingPercentage, filteredRatingPercentage, ratingIconUrl, privacyRestrictions, fallbackContentId, subtitlesAvailable, programmeUuid);
    }

    /**
     * The stream format is not Parcelable and is not written; it reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getTitle());
        dest.writeString(getSubtitle());
        dest.writeString(getSynopsis());
        dest.writeString(getImageUrl());
        dest.writeString(getBackgroundImageUrl());
        dest.writeString(getLogoUrl2());
        dest.writeString(getDeepLink());
        dest.writeString(getContentType());
        dest.writeInt(getPosition());
        // The palette is written as a nested Parcelable together with its class name, and CREATOR
        // reads it back using Recommendation's class loader. A null palette round-trips as null.
        dest.writeParcelable(getColorPalette(), flags);
        dest.writeString(getDuration());
        dest.writeString(getBadgeText());
        // Score here and channelLogoHeightPercentage further down are doubles, so both must stay
        // paired with readDouble; reading an int at such a slot would take the wrong number of
        // bytes and misalign every later field.
        dest.writeDouble(getScore());
        // Written directly after the score to match the reader, which passes null for the
        // stream-format slot without consuming anything from the Parcel.
        dest.writeString(getBadgeUrl());
        dest.writeString(getCertificate());
        dest.writeString(getPromoText());
        dest.writeString(getCallToAction());
        dest.writeString(getGenre());
        dest.writeString(getReleaseYear());
        dest.writeString(getSeriesName());
        // Tags go out with writeStringList, the counterpart of createStringArrayList in CREATOR;
        // privacyRestrictions below uses the same pair.
        dest.writeStringList(getTags());
        dest.writeString(getCastNames());
        dest.writeString(getProviderVariantId());
        dest.writeString(getProviderSeriesId());
        dest.writeString(getPortraitUrl());
        dest.writeString(getChannelImageUrlAlt());
        dest.writeInt(getSectionNavigation());
        dest.writeString(getSeriesUuid());
        dest.writeString(getChannelName());
        dest.writeDouble(getChannelLogoHeightPercentage());
        dest.writeString(getSeasonsAsString());
        dest.writeString(getRatingPercentage());
        dest.writeString(getFilteredRatingPercentage());
        dest.writeString(getRatingIconUrl());
        dest.writeStringList(getPrivacyRestrictions());
        dest.writeString(getFallbackContentId());
        // The boolean is stored as 1 or 0, and CREATOR turns it back with == 1, so any other int
        // would read as false.
        dest.writeInt(hasSubtitles() ? 1 : 0);
        dest.writeString(getProgrammeUuid());
    }

    /**
     * Returns 0 because none of the values written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
