/*
 * Immutable recommendation record with forty properties, created through a nested Builder that
 * requires only some of them. The abstract class stores every property, exposes one getter each
 * (hasSubtitles for the boolean) and defines toString, equals and hashCode over all forty. The
 * constructor checks nothing, so any reference property may be null; equals and hashCode treat
 * null as a value of its own. Builder collects values through chained setters, and build checks
 * the required ones and then returns a new AutoValue_Recommendation. Six properties have no
 * setter, so build fills them with null or false.
 */
package com.selnelix.corecomponents.data.model;

import java.util.ArrayList;

abstract class $AutoValue_Recommendation extends Recommendation {

    private final String id;
    private final String title;
    private final String subtitle;
    private final String synopsis;
    private final String imageUrl;
    private final String backgroundImageUrl;
    private final String logoUrl2;
    private final String deepLink;
    private final String contentType;
    /**
     * Held as an int here, while the Builder keeps it boxed so that build can detect a position
     * that was never set.
     */
    private final int position;
    private final ColorPalette colorPalette;
    private final String duration;
    private final String badgeText;
    /**
     * Compared by bit pattern in equals and hashed by its 64 bits folded to 32.
     */
    private final double score;
    private final HDStreamFormatVod streamFormat;
    private final String badgeUrl;
    private final String certificate;
    private final String promoText;
    private final String callToAction;
    private final String genre;
    private final String releaseYear;
    private final String seriesName;
    /**
     * The ArrayList reference is kept as passed in, so edits the caller makes to it later change
     * this value's equals, hashCode and toString.
     */
    private final ArrayList<String> tags;
    private final String castNames;
    private final String providerVariantId;
    private final String providerSeriesId;
    private final String portraitUrl;
    private final String channelImageUrlAlt;
    /**
     * Unlike position, the Builder holds this as a plain int, so an unset value arrives here as 0
     * and build never reports it missing.
     */
    private final int sectionNavigation;
    private final String seriesUuid;
    private final String channelName;
    /**
     * The Builder holds this as a plain double, so an unset value arrives as 0.0 and is never
     * reported missing.
     */
    private final double channelLogoHeightPercentage;
    private final String seasonsAsString;
    private final String ratingPercentage;
    private final String filteredRatingPercentage;
    private final String ratingIconUrl;
    /**
     * Like tags, this keeps the caller's list reference rather than a copy.
     */
    private final ArrayList<String> privacyRestrictions;
    private final String fallbackContentId;
    /**
     * Builder.build always passes false here, so every value built through Builder reports
     * hasSubtitles() as false.
     */
    private final boolean subtitlesAvailable;
    private final String programmeUuid;

    /**
     * Assigns each argument unchanged, with no null or range check; any reference may be null, and
     * the two list arguments are stored by reference. Argument order must match the build call
     * exactly, because many neighbouring parameters share the type String and a swap would compile
     * unnoticed.
     */
    $AutoValue_Recommendation(String id, String title, String subtitle, String synopsis, String imageUrl, String backgroundImageUrl, String logoUrl2, String deepLink, String contentType, int position, ColorPalette colorPalette, String duration, String badgeText, double score, HDStreamFormatVod streamFormat, String badgeUrl, String certificate, String promoText, String callToAction, String genre, String releaseYear, String seriesName, ArrayList<String> tags, String castNames, String providerVariantId, String providerSeriesId, String portraitUrl, String channelImageUrlAlt, int sectionNavigation, String seriesUuid, String channelName, double channelLogoHeightPercentage, String seasonsAsString, String ratingPercentage, String filteredRatingPercentage, String ratingIconUrl, ArrayList<String> privacyRestrictions, String fallbackContentId, boolean subtitlesAvailable, String programmeUuid) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.synopsis = synopsis;
        this.imageUrl = imageUrl;
        this.backgroundImageUrl = backgroundImageUrl;
        this.logoUrl2 = logoUrl2;
        this.deepLink = deepLink;
        this.contentType = contentType;
        this.position = position;
        this.colorPalette = colorPalette;
        this.duration = duration;
        this.badgeText = badgeText;
        this.score = score;
        this.streamFormat = streamFormat;
        this.badgeUrl = badgeUrl;
        this.certificate = certificate;
        this.promoText = promoText;
        this.callToAction = callToAction;
        this.genre = genre;
        this.releaseYear = releaseYear;
        this.seriesName = seriesName;
        this.tags = tags;
        this.castNames = castNames;
        this.providerVariantId = providerVariantId;
        this.providerSeriesId = providerSeriesId;
        this.portraitUrl = portraitUrl;
        this.channelImageUrlAlt = channelImageUrlAlt;
        this.sectionNavigation = sectionNavigation;
        this.seriesUuid = seriesUuid;
        this.channelName = channelName;
        this.channelLogoHeightPercentage = channelLogoHeightPercentage;
        this.seasonsAsString = seasonsAsString;
        this.ratingPercentage = ratingPercentage;
        this.filteredRatingPercentage = filteredRatingPercentage;
        this.ratingIconUrl = ratingIconUrl;
        this.privacyRestrictions = privacyRestrictions;
        this.fallbackContentId = fallbackContentId;
        this.subtitlesAvailable = subtitlesAvailable;
        this.programmeUuid = programmeUuid;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getSynopsis() {
        return synopsis;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    @Override
    public String getLogoUrl2() {
        return logoUrl2;
    }

    @Override
    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public ColorPalette getColorPalette() {
        return colorPalette;
    }

    @Override
    public String getDuration() {
        // Always null for values made by Builder, which has no duration field and passes null.
        return duration;
    }

    @Override
    public String getBadgeText() {
        return badgeText;
    }

    @Override
    public double getScore() {
        return score;
    }

    @Override
    public HDStreamFormatVod getStreamFormat() {
        return streamFormat;
    }

    @Override
    public String getBadgeUrl() {
        return badgeUrl;
    }

    @Override
    public String getCertificate() {
        return certificate;
    }

    @Override
    public String getPromoText() {
        return promoText;
    }

    @Override
    public String getCallToAction() {
        return callToAction;
    }

    @Override
    public String getGenre() {
        return genre;
    }

    @Override
    public String getReleaseYear() {
        return releaseYear;
    }

    @Override
    public String getSeriesName() {
        // Always null for values made by Builder, which passes null for seriesName.
        return seriesName;
    }

    /**
     * Returns the stored list itself, so a change made through it alters this value's equals and
     * hashCode.
     */
    @Override
    public ArrayList<String> getTags() {
        return tags;
    }

    @Override
    public String getCastNames() {
        // Always null for values made by Builder, which passes null for castNames.
        return castNames;
    }

    @Override
    public String getProviderVariantId() {
        return providerVariantId;
    }

    @Override
    public String getProviderSeriesId() {
        return providerSeriesId;
    }

    @Override
    public String getPortraitUrl() {
        return portraitUrl;
    }

    @Override
    public String getChannelImageUrlAlt() {
        return channelImageUrlAlt;
    }

    @Override
    public int getSectionNavigation() {
        // Reads 0 when the Builder's setter was never called, because the Builder field is a plain
        // int.
        return sectionNavigation;
    }

    @Override
    public String getSeriesUuid() {
        return seriesUuid;
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public double getChannelLogoHeightPercentage() {
        return channelLogoHeightPercentage;
    }

    @Override
    public String getSeasonsAsString() {
        return seasonsAsString;
    }

    @Override
    public String getRatingPercentage() {
        return ratingPercentage;
    }

    @Override
    public String getFilteredRatingPercentage() {
        return filteredRatingPercentage;
    }

    @Override
    public String getRatingIconUrl() {
        return ratingIconUrl;
    }

    @Override
    public ArrayList<String> getPrivacyRestrictions() {
        // Returns the stored list itself, not a copy.
        return privacyRestrictions;
    }

    @Override
    public String getFallbackContentId() {
        // Always null for values made by Builder, which passes null for fallbackContentId.
        return fallbackContentId;
    }

    @Override
    public boolean hasSubtitles() {
        return subtitlesAvailable;
    }

    @Override
    public String getProgrammeUuid() {
        // Always null for values made by Builder, which passes null for programmeUuid.
        return programmeUuid;
    }

    @Override
    public String toString() {
        // Lists all forty properties in constructor order. Null references print as "null" through
        // string concatenation, colorPalette prints through its own toString, and the lists print
        // through ArrayList.toString.
        return "Recommendation{"
                + "id=" + id
                + ", title=" + title
                + ", subtitle=" + subtitle
                + ", synopsis=" + synopsis
                + ", imageUrl=" + imageUrl
                + ", backgroundImageUrl=" + backgroundImageUrl
                + ", logoUrl2=" + logoUrl2
                + ", deepLink=" + deepLink
                + ", contentType=" + contentType
                + ", position=" + position
                + ", colorPalette=" + colorPalette
                + ", duration=" + duration
                + ", badgeText=" + badgeText
                + ", score=" + score
                + ", streamFormat=" + streamFormat
                + ", badgeUrl=" + badgeUrl
                + ", certificate=" + certificate
                + ", promoText=" + promoText
                + ", callToAction=" + callToAction
                + ", genre=" + genre
                + ", releaseYear=" + releaseYear
                + ", seriesName=" + seriesName
                + ", tags=" + tags
                + ", castNames=" + castNames
                + ", providerVariantId=" + providerVariantId
                + ", providerSeriesId=" + providerSeriesId
                + ", portraitUrl=" + portraitUrl
                + ", channelImageUrlAlt=" + channelImageUrlAlt
                + ", sectionNavigation=" + sectionNavigation
                + ", seriesUuid=" + seriesUuid
                + ", channelName=" + channelName
                + ", channelLogoHeightPercentage=" + channelLogoHeightPercentage
                + ", seasonsAsString=" + seasonsAsString
                + ", ratingPercentage=" + ratingPercentage
                + ", filteredRatingPercentage=" + filteredRatingPercentage
                + ", ratingIconUrl=" + ratingIconUrl
                + ", privacyRestrictions=" + privacyRestrictions
                + ", fallbackContentId=" + fallbackContentId
                + ", subtitlesAvailable=" + subtitlesAvailable
                + ", programmeUuid=" + programmeUuid
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any Recommendation and compares through its getters, so another implementation
        // with the same values counts as equal.
        if (o instanceof Recommendation) {
            Recommendation that = (Recommendation) o;
            // Checks properties in declaration order and stops at the first difference. A
            // reference property matches when both sides are null or equals holds; int and boolean
            // use ==. Both doubles compare through doubleToLongBits, matching Double.equals, so
            // NaN equals NaN while 0.0 and -0.0 differ. For example, two records differing only in
            // score 0.0 versus -0.0 are not equal.
            return (this.id == null ? that.getId() == null : this.id.equals(that.getId()))
                    && (this.title == null ? that.getTitle() == null : this.title.equals(that.getTitle()))
                    && (this.subtitle == null ? that.getSubtitle() == null : this.subtitle.equals(that.getSubtitle()))
                    && (this.synopsis == null ? that.getSynopsis() == null : this.synopsis.equals(that.getSynopsis()))
                    && (this.imageUrl == null ? that.getImageUrl() == null : this.imageUrl.equals(that.getImageUrl()))
                    && (this.backgroundImageUrl == null ? that.getBackgroundImageUrl() == null : this.backgroundImageUrl.equals(that.getBackgroundImageUrl()))
                    && (this.logoUrl2 == null ? that.getLogoUrl2() == null : this.logoUrl2.equals(that.getLogoUrl2()))
                    && (this.deepLink == null ? that.getDeepLink() == null : this.deepLink.equals(that.getDeepLink()))
                    && (this.contentType == null ? that.getContentType() == null : this.contentType.equals(that.getContentType()))
                    && this.position == that.getPosition()
                    && (this.colorPalette == null ? that.getColorPalette() == null : this.colorPalette.equals(that.getColorPalette()))
                    && (this.duration == null ? that.getDuration() == null : this.duration.equals(that.getDuration()))
                    && (this.badgeText == null ? that.getBadgeText() == null : this.badgeText.equals(that.getBadgeText()))
                    && Double.doubleToLongBits(this.score) == Double.doubleToLongBits(that.getScore())
                    && (this.streamFormat == null ? that.getStreamFormat() == null : this.streamFormat.equals(that.getStreamFormat()))
                    && (this.badgeUrl == null ? that.getBadgeUrl() == null : this.badgeUrl.equals(that.getBadgeUrl()))
                    && (this.certificate == null ? that.getCertificate() == null : this.certificate.equals(that.getCertificate()))
                    && (this.promoText == null ? that.getPromoText() == null : this.promoText.equals(that.getPromoText()))
                    && (this.callToAction == null ? that.getCallToAction() == null : this.callToAction.equals(that.getCallToAction()))
                    && (this.genre == null ? that.getGenre() == null : this.genre.equals(that.getGenre()))
                    && (this.releaseYear == null ? that.getReleaseYear() == null : this.releaseYear.equals(that.getReleaseYear()))
                    && (this.seriesName == null ? that.getSeriesName() == null : this.seriesName.equals(that.getSeriesName()))
                    && (this.tags == null ? that.getTags() == null : this.tags.equals(that.getTags()))
                    && (this.castNames == null ? that.getCastNames() == null : this.castNames.equals(that.getCastNames()))
                    && (this.providerVariantId == null ? that.getProviderVariantId() == null : this.providerVariantId.equals(that.getProviderVariantId()))
                    && (this.providerSeriesId == null ? that.getProviderSeriesId() == null : this.providerSeriesId.equals(that.getProviderSeriesId()))
                    && (this.portraitUrl == null ? that.getPortraitUrl() == null : this.portraitUrl.equals(that.getPortraitUrl()))
                    && (this.channelImageUrlAlt == null ? that.getChannelImageUrlAlt() == null : this.channelImageUrlAlt.equals(that.getChannelImageUrlAlt()))
                    && this.sectionNavigation == that.getSectionNavigation()
                    && (this.seriesUuid == null ? that.getSeriesUuid() == null : this.seriesUuid.equals(that.getSeriesUuid()))
                    && (this.channelName == null ? that.getChannelName() == null : this.channelName.equals(that.getChannelName()))
                    && Double.doubleToLongBits(this.channelLogoHeightPercentage) == Double.doubleToLongBits(that.getChannelLogoHeightPercentage())
                    && (this.seasonsAsString == null ? that.getSeasonsAsString() == null : this.seasonsAsString.equals(that.getSeasonsAsString()))
                    && (this.ratingPercentage == null ? that.getRatingPercentage() == null : this.ratingPercentage.equals(that.getRatingPercentage()))
                    && (this.filteredRatingPercentage == null ? that.getFilteredRatingPercentage() == null : this.filteredRatingPercentage.equals(that.getFilteredRatingPercentage()))
                    && (this.ratingIconUrl == null ? that.getRatingIconUrl() == null : this.ratingIconUrl.equals(that.getRatingIconUrl()))
                    && (this.privacyRestrictions == null ? that.getPrivacyRestrictions() == null : this.privacyRestrictions.equals(that.getPrivacyRestrictions()))
                    && (this.fallbackContentId == null ? that.getFallbackContentId() == null : this.fallbackContentId.equals(that.getFallbackContentId()))
                    && this.subtitlesAvailable == that.hasSubtitles()
                    && (this.programmeUuid == null ? that.getProgrammeUuid() == null : this.programmeUuid.equals(that.getProgrammeUuid()));
        }
        // Anything that is not a Recommendation, including null, is unequal.
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each property in declaration order multiplies by 1000003 and XORs
        // in that property's hash, so values equal under equals hash alike. int overflow wraps
        // silently.
        int h = 1;
        h *= 1000003;
        // Null references contribute 0, which matches equals treating two nulls as equal.
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= (subtitle == null) ? 0 : subtitle.hashCode();
        h *= 1000003;
        h ^= (synopsis == null) ? 0 : synopsis.hashCode();
        h *= 1000003;
        h ^= (imageUrl == null) ? 0 : imageUrl.hashCode();
        h *= 1000003;
        h ^= (backgroundImageUrl == null) ? 0 : backgroundImageUrl.hashCode();
        h *= 1000003;
        h ^= (logoUrl2 == null) ? 0 : logoUrl2.hashCode();
        h *= 1000003;
        h ^= (deepLink == null) ? 0 : deepLink.hashCode();
        h *= 1000003;
        h ^= (contentType == null) ? 0 : contentType.hashCode();
        h *= 1000003;
        // An int property goes in as its own value, with no conversion.
        h ^= position;
        h *= 1000003;
        h ^= (colorPalette == null) ? 0 : colorPalette.hashCode();
        h *= 1000003;
        h ^= (duration == null) ? 0 : duration.hashCode();
        h *= 1000003;
        h ^= (badgeText == null) ? 0 : badgeText.hashCode();
        h *= 1000003;
        // Folds the 64 bits of score into 32 by XORing the high half into the low half, the same
        // value Double.hashCode gives. This keeps hashCode consistent with the bit-pattern
        // comparison in equals.
        h ^= (int) ((Double.doubleToLongBits(score) >>> 32) ^ Double.doubleToLongBits(score));
        h *= 1000003;
        h ^= (streamFormat == null) ? 0 : streamFormat.hashCode();
        h *= 1000003;
        h ^= (badgeUrl == null) ? 0 : badgeUrl.hashCode();
        h *= 1000003;
        h ^= (certificate == null) ? 0 : certificate.hashCode();
        h *= 1000003;
        h ^= (promoText == null) ? 0 : promoText.hashCode();
        h *= 1000003;
        h ^= (callToAction == null) ? 0 : callToAction.hashCode();
        h *= 1000003;
        h ^= (genre == null) ? 0 : genre.hashCode();
        h *= 1000003;
        h ^= (releaseYear == null) ? 0 : releaseYear.hashCode();
        h *= 1000003;
        h ^= (seriesName == null) ? 0 : seriesName.hashCode();
        h *= 1000003;
        h ^= (tags == null) ? 0 : tags.hashCode();
        h *= 1000003;
        h ^= (castNames == null) ? 0 : castNames.hashCode();
        h *= 1000003;
        h ^= (providerVariantId == null) ? 0 : providerVariantId.hashCode();
        h *= 1000003;
        h ^= (providerSeriesId == null) ? 0 : providerSeriesId.hashCode();
        h *= 1000003;
        h ^= (portraitUrl == null) ? 0 : portraitUrl.hashCode();
        h *= 1000003;
        h ^= (channelImageUrlAlt == null) ? 0 : channelImageUrlAlt.hashCode();
        h *= 1000003;
        h ^= sectionNavigation;
        h *= 1000003;
        h ^= (seriesUuid == null) ? 0 : seriesUuid.hashCode();
        h *= 1000003;
        h ^= (channelName == null) ? 0 : channelName.hashCode();
        h *= 1000003;
        // The same 64-to-32-bit fold as for score, applied to channelLogoHeightPercentage.
        h ^= (int) ((Double.doubleToLongBits(channelLogoHeightPercentage) >>> 32) ^ Double.doubleToLongBits(channelLogoHeightPercentage));
        h *= 1000003;
        h ^= (seasonsAsString == null) ? 0 : seasonsAsString.hashCode();
        h *= 1000003;
        h ^= (ratingPercentage == null) ? 0 : ratingPercentage.hashCode();
        h *= 1000003;
        h ^= (filteredRatingPercentage == null) ? 0 : filteredRatingPercentage.hashCode();
        h *= 1000003;
        h ^= (ratingIconUrl == null) ? 0 : ratingIconUrl.hashCode();
        h *= 1000003;
        h ^= (privacyRestrictions == null) ? 0 : privacyRestrictions.hashCode();
        h *= 1000003;
        h ^= (fallbackContentId == null) ? 0 : fallbackContentId.hashCode();
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        h ^= subtitlesAvailable ? 1231 : 1237;
        h *= 1000003;
        h ^= (programmeUuid == null) ? 0 : programmeUuid.hashCode();
        return h;
    }

    /**
     * Setters return this for chaining, and calling one twice keeps only the later value. There
     * are no fields for duration, seriesName, castNames, fallbackContentId, subtitlesAvailable or
     * programmeUuid, so build supplies fixed values for them.
     */
    static final class Builder extends Recommendation.RecommendationBuilder {

        private String id;
        private String title;
        private String subtitle;
        private String synopsis;
        private String imageUrl;
        private String backgroundImageUrl;
        private String logoUrl2;
        private String deepLink;
        private String contentType;
        /**
         * Boxed so that build can tell an unset position (null) from a position of 0.
         */
        private Integer position;
        private ColorPalette colorPalette;
        private String badgeText;
        /**
         * Boxed for the same reason as position: null means setScore was never called.
         */
        private Double score;
        private HDStreamFormatVod streamFormat;
        private String badgeUrl;
        private String certificate;
        private String promoText;
        private String callToAction;
        private String genre;
        private String releaseYear;
        /**
         * Stored by reference and passed on unchanged to the built value.
         */
        private ArrayList<String> tags;
        private String providerVariantId;
        private String providerSeriesId;
        private String portraitUrl;
        private String channelImageUrlAlt;
        /**
         * A plain int, unlike position, so it starts at 0 and build cannot tell whether it was
         * set.
         */
        private int sectionNavigation;
        private String seriesUuid;
        private String channelName;
        /**
         * A plain double that starts at 0.0, so build cannot tell whether it was set.
         */
        private double channelLogoHeightPercentage;
        private String seasonsAsString;
        private String ratingPercentage;
        private String filteredRatingPercentage;
        private String ratingIconUrl;
        private ArrayList<String> privacyRestrictions;

        /**
         * A new Builder starts with every reference field null (including position and score) and
         * the two primitive fields at 0.
         */
        Builder() {
        }

        @Override
        public Recommendation.RecommendationBuilder setId(String value) {
            this.id = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setTitle(String value) {
            this.title = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setSubtitle(String value) {
            this.subtitle = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setSynopsis(String value) {
            this.synopsis = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setImageUrl(String value) {
            this.imageUrl = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setBackgroundImageUrl(String value) {
            this.backgroundImageUrl = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setLogoUrl(String value) {
            // Read back through getLogoUrl2(); getLogoUrl() belongs to ChannelLogoAsset.
            this.logoUrl2 = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setColorPalette(ColorPalette value) {
            this.colorPalette = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setDeepLink(String value) {
            this.deepLink = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setContentType(String value) {
            this.contentType = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setSortKey(String value) {
            // No property of Recommendation reads this value.
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setPosition(int value) {
            // Autoboxes the value, so any call, even setPosition(0), marks position as set for
            // build.
            this.position = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setRatingLabel(String value) {
            // No property of Recommendation reads this value.
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setBadgeText(String value) {
            this.badgeText = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setBadgeUrl(String value) {
            this.badgeUrl = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setScore(double value) {
            // Autoboxes into a Double, so any call, even with 0.0 or NaN, marks score as set for
            // build.
            this.score = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setAnalyticsId(String value) {
            // No property of Recommendation reads this value.
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setStreamFormat(HDStreamFormatVod value) {
            this.streamFormat = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setTags(ArrayList<String> value) {
            // Keeps the caller's list reference; later edits to that list reach the built value.
            this.tags = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setPromoText(String value) {
            this.promoText = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setCallToAction(String value) {
            this.callToAction = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setGenre(String value) {
            this.genre = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setReleaseYear(String value) {
            this.releaseYear = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setCertificate(String value) {
            this.certificate = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setProviderVariantId(String value) {
            this.providerVariantId = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setProviderSeriesId(String value) {
            this.providerSeriesId = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setPortraitUrl(String value) {
            this.portraitUrl = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setChannelImageUrlAlt(String value) {
            // The channel logo, which the recommendation's logo getters read as synopsis.
            this.synopsis = value;
            this.channelImageUrlAlt = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setSectionNavigation(int value) {
            // Overwrites the default 0; build treats a call with 0 the same as no call.
            this.sectionNavigation = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setSeriesUuid(String value) {
            this.seriesUuid = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setChannelName(String value) {
            this.channelName = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setChannelLogoHeightPercentage(double value) {
            // Overwrites the default 0.0; build treats a call with 0.0 the same as no call.
            this.channelLogoHeightPercentage = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setSeasonsAsString(String value) {
            this.seasonsAsString = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setRatingPercentage(String value) {
            this.ratingPercentage = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setFilteredRatingPercentage(String value) {
            this.filteredRatingPercentage = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setRatingIconUrl(String value) {
            this.ratingIconUrl = value;
            return this;
        }

        @Override
        public Recommendation.RecommendationBuilder setPrivacyRestrictions(ArrayList<String> value) {
            // Keeps the caller's list reference, as setTags does.
            this.privacyRestrictions = value;
            return this;
        }

        @Override
        public Recommendation build() {
            // Thirteen properties are required here. The rest may stay null, and the two
            // primitives may stay at 0.
            String missing = "";
            // Every check runs before anything is thrown, so one exception names every missing
            // property in this order. For example, a builder with only id and title set throws
            // "Missing required properties: imageUrl deepLink contentType position badgeText score
            // badgeUrl promoText callToAction genre releaseYear".
            if (this.id == null) {
                missing += " id";
            }
            if (this.title == null) {
                missing += " title";
            }
            if (this.imageUrl == null) {
                missing += " imageUrl";
            }
            if (this.deepLink == null) {
                missing += " deepLink";
            }
            if (this.contentType == null) {
                missing += " contentType";
            }
            // Checks the boxed field: setPosition(0) passes, but a builder that never called
            // setPosition fails.
            if (this.position == null) {
                missing += " position";
            }
            if (this.badgeText == null) {
                missing += " badgeText";
            }
            // Checks the boxed field, so only a missing setScore call fails, never a particular
            // score value.
            if (this.score == null) {
                missing += " score";
            }
            if (this.badgeUrl == null) {
                missing += " badgeUrl";
            }
            if (this.promoText == null) {
                missing += " promoText";
            }
            if (this.callToAction == null) {
                missing += " callToAction";
            }
            if (this.genre == null) {
                missing += " genre";
            }
            if (this.releaseYear == null) {
                missing += " releaseYear";
            }
            // With nothing missing the string stays empty and construction goes ahead; otherwise
            // no value is built and the builder keeps its state.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Arguments follow constructor order. position and score unbox here, after the checks
            // above have ruled out null. duration, seriesName, castNames, fallbackContentId and
            // programmeUuid go in as null, and subtitlesAvailable as false, because the Builder
            // has no fields for them.
            return new AutoValue_Recommendation(this.id, this.title, this.subtitle, this.synopsis, this.imageUrl, this.backgroundImageUrl, this.logoUrl2, this.deepLink, this.contentType, this.position, this.colorPalette, null, this.badgeText, this.score, this.streamFormat, this.badgeUrl, this.certificate, this.promoText, this.callToAction, this.genre, this.releaseYear, null, this.tags, null, this.providerVariantId, this.providerSeriesId, this.portraitUrl, this.channelImageUrlAlt, this.sectionNavigation, this.seriesUuid, this.channelName, this.channelLogoHeightPercentage, this.seasonsAsString, this.ratingPercentage, this.filteredRatingPercentage, this.ratingIconUrl, this.privacyRestrictions, null, false, null);
        }
    }
}
