/*
 * Immutable, parcelable content card built through an AutoValue-generated builder, carrying
 * display text, image URLs, a ColorPalette, a deep link, ranking data and channel details. Callers
 * start from builder(), which presets score, position and several text fields, then set the
 * remaining values and call build(). The class also serves as a ChannelLogoAsset through the
 * overrides at its end.
 */
package com.selnelix.corecomponents.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.selnelix.domain.linear.ChannelLogoAsset;

import java.util.ArrayList;

@Deprecated
@AutoValue
public abstract class Recommendation implements Parcelable, ChannelLogoAsset {

    /**
     * Each setter returns the same builder so calls chain, and build() turns the collected values
     * into the immutable instance, where AutoValue rejects it if a required property is still
     * unset.
     */
    @AutoValue.Builder
    public static abstract class RecommendationBuilder {
        public abstract RecommendationBuilder setId(String value);

        public abstract RecommendationBuilder setTitle(String value);

        public abstract RecommendationBuilder setSubtitle(String value);

        public abstract RecommendationBuilder setSynopsis(String value);

        public abstract RecommendationBuilder setImageUrl(String value);

        public abstract RecommendationBuilder setBackgroundImageUrl(String value);

        public abstract RecommendationBuilder setLogoUrl(String value);

        /**
         * The palette's has checks treat 0 and opaque black as no color, so a palette built with
         * only its defaults reports none.
         */
        public abstract RecommendationBuilder setColorPalette(ColorPalette value);

        public abstract RecommendationBuilder setDeepLink(String value);

        public abstract RecommendationBuilder setContentType(String value);

        public abstract RecommendationBuilder setSortKey(String value);

        /**
         * Position is preset to 0 by builder(), so an unset position cannot be told apart from the
         * first slot.
         */
        public abstract RecommendationBuilder setPosition(int value);

        public abstract RecommendationBuilder setRatingLabel(String value);

        public abstract RecommendationBuilder setBadgeText(String value);

        public abstract RecommendationBuilder setBadgeUrl(String value);

        public abstract RecommendationBuilder setScore(double value);

        public abstract RecommendationBuilder setAnalyticsId(String value);

        public abstract RecommendationBuilder setStreamFormat(HDStreamFormatVod value);

        /**
         * Tags and privacy restrictions take a concrete ArrayList, so a caller holding another
         * List type has to wrap it first.
         */
        public abstract RecommendationBuilder setTags(ArrayList<String> value);

        public abstract RecommendationBuilder setPromoText(String value);

        public abstract RecommendationBuilder setCallToAction(String value);

        public abstract RecommendationBuilder setGenre(String value);

        public abstract RecommendationBuilder setReleaseYear(String value);

        public abstract RecommendationBuilder setCertificate(String value);

        public abstract RecommendationBuilder setProviderVariantId(String value);

        public abstract RecommendationBuilder setProviderSeriesId(String value);

        public abstract RecommendationBuilder setPortraitUrl(String value);

        public abstract RecommendationBuilder setChannelImageUrlAlt(String value);

        public abstract RecommendationBuilder setSectionNavigation(int value);

        public abstract RecommendationBuilder setSeriesUuid(String value);

        public abstract RecommendationBuilder setChannelName(String value);

        /**
         * Stored as a double with no range check here, and handed back unchanged by
         * getChannelLogoHeightPercentage().
         */
        public abstract RecommendationBuilder setChannelLogoHeightPercentage(double value);

        public abstract RecommendationBuilder setSeasonsAsString(String value);

        /**
         * Both rating percentages, like the rating icon URL, are kept as strings, so any parsing
         * or formatting happens in the caller.
         */
        public abstract RecommendationBuilder setRatingPercentage(String value);

        public abstract RecommendationBuilder setFilteredRatingPercentage(String value);

        public abstract RecommendationBuilder setRatingIconUrl(String value);

        public abstract RecommendationBuilder setPrivacyRestrictions(ArrayList<String> value);

        public abstract Recommendation build();
    }

    public static RecommendationBuilder builder() {
        // These presets let build() succeed without score, position or the listed text fields. The
        // text fields default to empty strings and the score defaults to 0.12, not 0. id, title,
        // imageUrl, deepLink and contentType still have to be set before build().
        return new $AutoValue_Recommendation.Builder()
                .setScore(0.12d)
                .setPosition(0)
                .setBadgeText("")
                .setPromoText("")
                .setCallToAction("")
                .setGenre("")
                .setBadgeUrl("")
                .setAnalyticsId("")
                .setReleaseYear("");
    }

    public abstract String getId();

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getSynopsis();

    public abstract String getImageUrl();

    public abstract String getBackgroundImageUrl();

    /**
     * A separate property from getLogoUrl(), which the ChannelLogoAsset override below does not
     * read.
     */
    public abstract String getLogoUrl2();

    public abstract String getDeepLink();

    public abstract String getContentType();

    public abstract int getPosition();

    /**
     * The palette may have been built with only some colors set, so readers should go through its
     * has checks rather than compare raw values.
     */
    public abstract ColorPalette getColorPalette();

    public abstract String getDuration();

    public abstract String getBadgeText();

    public abstract double getScore();

    public abstract HDStreamFormatVod getStreamFormat();

    public abstract String getBadgeUrl();

    public abstract String getCertificate();

    public abstract String getPromoText();

    public abstract String getCallToAction();

    public abstract String getGenre();

    public abstract String getReleaseYear();

    public abstract String getSeriesName();

    /**
     * Tags have no preset; a builder that sets none leaves them null.
     */
    public abstract ArrayList<String> getTags();

    public abstract String getCastNames();

    public abstract String getProviderVariantId();

    public abstract String getProviderSeriesId();

    public abstract String getPortraitUrl();

    public abstract String getChannelImageUrlAlt();

    public abstract int getSectionNavigation();

    public abstract String getSeriesUuid();

    public abstract String getChannelName();

    public abstract double getChannelLogoHeightPercentage();

    public abstract String getSeasonsAsString();

    public abstract String getRatingPercentage();

    public abstract String getFilteredRatingPercentage();

    public abstract String getRatingIconUrl();

    public abstract ArrayList<String> getPrivacyRestrictions();

    public abstract String getFallbackContentId();

    public abstract boolean hasSubtitles();

    public abstract String getProgrammeUuid();

    /**
     * All four logo variants below return getSynopsis(), so normal, dark and HD requests through
     * ChannelLogoAsset receive the same string, and setting logo or image URLs does not change
     * what they return.
     */
    @Override
    public String getHdLogoUrl() {
        return getSynopsis();
    }

    @Override
    public String getDarkHdLogoUrl() {
        return getSynopsis();
    }

    @Override
    public String getLogoUrl() {
        return getSynopsis();
    }

    @Override
    public String getDarkLogoUrl() {
        return getSynopsis();
    }
}
