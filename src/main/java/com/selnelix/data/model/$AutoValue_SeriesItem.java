/*
 * Holds one series or episode entry as an immutable set of forty-three properties, with
 * value-based equals, hashCode and toString and a mutable Builder for creating or copying entries.
 * Values enter only through the constructor, which the Builder's build method reaches by creating
 * an AutoValue_SeriesItem after checking that thirteen primitive-backed properties were set.
 * toBuilder copies every property of an existing entry into a fresh Builder, so a caller can
 * change a few setters and build a modified copy without touching the original. equals and
 * hashCode read the same properties, so two entries with matching values hash alike in maps and
 * sets.
 */
package com.selnelix.data.model;

import androidx.annotation.Nullable;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import java.util.ArrayList;

/**
 * Implements every abstract getter of SeriesItem over final fields, so an instance never changes
 * after construction except through objects it references, such as the tags list, colorPalette or
 * streamFormat. It is abstract and package-private, so instances come from build in the nested
 * Builder rather than from outside code.
 */
abstract class $AutoValue_SeriesItem extends SeriesItem {

    /**
     * Reference fields from here down may hold null, because the constructor and the Builder
     * setters accept null and nothing checks for it.
     */
    private final String id;
    private final String episodeTitle;
    private final String episodeSubtitle;
    private final String type;
    /**
     * Primitive fields such as this one can never be null; the Builder requires them to be set
     * before build succeeds, except sequence.
     */
    private final int seasonNumber;
    private final int episodeNumber;
    private final String imageUrl;
    private final String slug;
    private final String description;
    private final String logoUrl;
    private final String backgroundUrl;
    private final String promoUrl;
    private final String language;
    private final String genre;
    private final String rating;
    private final String rightsCode;
    private final String releaseDate;
    /**
     * Kept separately from the duration string below; nothing here derives one from the other, so
     * they can disagree if built that way.
     */
    private final int durationSeconds;
    private final String duration;
    private final String channel;
    private final ColorPalette colorPalette;
    /**
     * Stored as a raw double with no rounding; equals and hashCode compare its bit pattern rather
     * than using ==.
     */
    private final double price;
    private final String currency;
    private final String availabilityText;
    /**
     * The three flags below and live each contribute 1231 or 1237 to hashCode, never 0.
     */
    private final boolean playable;
    private final boolean watched;
    private final boolean downloadable;
    private final int position;
    private final HDStreamFormatVod streamFormat;
    private final String certificate;
    private final String state;
    private final boolean live;
    private final String startTime;
    private final String endTime;
    private final int priority;
    private final int viewCount;
    private final double ratingScore;
    private final int likes;
    /**
     * The only primitive property that build does not require, so an entry built without
     * setSequence holds 0 here.
     */
    private final int sequence;
    private final String name;
    private final String thumbnailUrl;
    /**
     * Holds the list passed in, not a copy, so changes made to that list afterwards show up in
     * getTags, toString, equals and hashCode of this entry.
     */
    private final ArrayList<String> tags;
    private final String synopsis;

    /**
     * Assigns each argument straight to its field with no validation, so null references, negative
     * numbers and NaN doubles are all kept as given; argument order must match the field order
     * because many neighbouring parameters share a type.
     */
    $AutoValue_SeriesItem(@Nullable String id, @Nullable String episodeTitle, @Nullable String episodeSubtitle, @Nullable String type, int seasonNumber, int episodeNumber, @Nullable String imageUrl, @Nullable String slug, @Nullable String description, @Nullable String logoUrl, @Nullable String backgroundUrl, @Nullable String promoUrl, @Nullable String language, @Nullable String genre, @Nullable String rating, @Nullable String rightsCode, @Nullable String releaseDate, int durationSeconds, @Nullable String duration, @Nullable String channel, @Nullable ColorPalette colorPalette, double price, @Nullable String currency, @Nullable String availabilityText, boolean playable, boolean watched, boolean downloadable, int position, @Nullable HDStreamFormatVod streamFormat, @Nullable String certificate, @Nullable String state, boolean live, @Nullable String startTime, @Nullable String endTime, int priority, int viewCount, double ratingScore, int likes, int sequence, @Nullable String name, @Nullable String thumbnailUrl, @Nullable ArrayList<String> tags, @Nullable String synopsis) {
        this.id = id;
        this.episodeTitle = episodeTitle;
        this.episodeSubtitle = episodeSubtitle;
        this.type = type;
        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
        this.imageUrl = imageUrl;
        this.slug = slug;
        this.description = description;
        this.logoUrl = logoUrl;
        this.backgroundUrl = backgroundUrl;
        this.promoUrl = promoUrl;
        this.language = language;
        this.genre = genre;
        this.rating = rating;
        this.rightsCode = rightsCode;
        this.releaseDate = releaseDate;
        this.durationSeconds = durationSeconds;
        this.duration = duration;
        this.channel = channel;
        this.colorPalette = colorPalette;
        this.price = price;
        this.currency = currency;
        this.availabilityText = availabilityText;
        this.playable = playable;
        this.watched = watched;
        this.downloadable = downloadable;
        this.position = position;
        this.streamFormat = streamFormat;
        this.certificate = certificate;
        this.state = state;
        this.live = live;
        this.startTime = startTime;
        this.endTime = endTime;
        this.priority = priority;
        this.viewCount = viewCount;
        this.ratingScore = ratingScore;
        this.likes = likes;
        this.sequence = sequence;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.tags = tags;
        this.synopsis = synopsis;
    }

    /**
     * Each reference getter returns the stored field as is, so it returns null whenever the
     * Builder left that property unset or set it to null.
     */
    @Nullable
    @Override
    public String getId() {
        return id;
    }

    @Nullable
    @Override
    public String getEpisodeTitle() {
        return episodeTitle;
    }

    @Nullable
    @Override
    public String getEpisodeSubtitle() {
        return episodeSubtitle;
    }

    @Nullable
    @Override
    public String getType() {
        return type;
    }

    /**
     * Primitive getters return the values the Builder required, so callers need no null check
     * here.
     */
    @Override
    public int getSeasonNumber() {
        return seasonNumber;
    }

    @Override
    public int getEpisodeNumber() {
        return episodeNumber;
    }

    @Nullable
    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Nullable
    @Override
    public String getSlug() {
        return slug;
    }

    @Nullable
    @Override
    public String getDescription() {
        return description;
    }

    @Nullable
    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Nullable
    @Override
    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    @Nullable
    @Override
    public String getPromoUrl() {
        return promoUrl;
    }

    @Nullable
    @Override
    public String getLanguage() {
        return language;
    }

    @Nullable
    @Override
    public String getGenre() {
        return genre;
    }

    @Nullable
    @Override
    public String getRating() {
        return rating;
    }

    @Nullable
    @Override
    public String getRightsCode() {
        return rightsCode;
    }

    @Nullable
    @Override
    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * Returns the numeric length exactly as stored; no conversion to or from the duration string
     * happens in this class.
     */
    @Override
    public int getDurationSeconds() {
        return durationSeconds;
    }

    @Nullable
    @Override
    public String getDuration() {
        return duration;
    }

    @Nullable
    @Override
    public String getChannel() {
        return channel;
    }

    @Nullable
    @Override
    public ColorPalette getColorPalette() {
        return colorPalette;
    }

    /**
     * Returns the price without reference to currency; pairing the two for display is left to
     * callers.
     */
    @Override
    public double getPrice() {
        return price;
    }

    @Nullable
    @Override
    public String getCurrency() {
        return currency;
    }

    @Nullable
    @Override
    public String getAvailabilityText() {
        return availabilityText;
    }

    /**
     * Returns the flag as set at build time; nothing in this class updates it later, so a changed
     * watched or playable state needs a new entry from toBuilder.
     */
    @Override
    public boolean isPlayable() {
        return playable;
    }

    @Override
    public boolean isWatched() {
        return watched;
    }

    @Override
    public boolean isDownloadable() {
        return downloadable;
    }

    @Override
    public int getPosition() {
        return position;
    }

    /**
     * May return null; equals compares this value through its own equals method, so the result
     * depends on how HDStreamFormatVod defines equality.
     */
    @Nullable
    @Override
    public HDStreamFormatVod getStreamFormat() {
        return streamFormat;
    }

    @Nullable
    @Override
    public String getCertificate() {
        return certificate;
    }

    @Nullable
    @Override
    public String getState() {
        return state;
    }

    /**
     * startTime and endTime below are plain strings that this class never parses, so no check ties
     * them to this flag or to each other.
     */
    @Override
    public boolean isLive() {
        return live;
    }

    @Nullable
    @Override
    public String getStartTime() {
        return startTime;
    }

    @Nullable
    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int getViewCount() {
        return viewCount;
    }

    /**
     * Returns the double as stored; a NaN here still makes two entries equal because equals
     * compares bit patterns, and Double.doubleToLongBits maps every NaN to one pattern.
     */
    @Override
    public double getRatingScore() {
        return ratingScore;
    }

    @Override
    public int getLikes() {
        return likes;
    }

    /**
     * Returns 0 when the Builder never received setSequence, since that builder field is a
     * primitive with no missing check.
     */
    @Override
    public int getSequence() {
        return sequence;
    }

    @Nullable
    @Override
    public String getName() {
        return name;
    }

    @Nullable
    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Returns the same list instance the entry holds, so adding or removing tags through it alters
     * this entry's equality and hash; callers that need isolation must copy it.
     */
    @Nullable
    @Override
    public ArrayList<String> getTags() {
        return tags;
    }

    @Nullable
    @Override
    public String getSynopsis() {
        return synopsis;
    }

    /**
     * Lists every property in field order as name=value, printing null for unset references and
     * using ArrayList formatting for tags; for example an entry with id "a" and seasonNumber 2
     * starts "SeriesItem{id=a, episodeTitle=null, episodeSubtitle=null, type=null, seasonNumber=2,
     * ...".
     */
    @Override
    public String toString() {
        return "SeriesItem{"
                + "id=" + id
                + ", episodeTitle=" + episodeTitle
                + ", episodeSubtitle=" + episodeSubtitle
                + ", type=" + type
                + ", seasonNumber=" + seasonNumber
                + ", episodeNumber=" + episodeNumber
                + ", imageUrl=" + imageUrl
                + ", slug=" + slug
                + ", description=" + description
                + ", logoUrl=" + logoUrl
                + ", backgroundUrl=" + backgroundUrl
                + ", promoUrl=" + promoUrl
                + ", language=" + language
                + ", genre=" + genre
                + ", rating=" + rating
                + ", rightsCode=" + rightsCode
                + ", releaseDate=" + releaseDate
                + ", durationSeconds=" + durationSeconds
                + ", duration=" + duration
                + ", channel=" + channel
                + ", colorPalette=" + colorPalette
                + ", price=" + price
                + ", currency=" + currency
                + ", availabilityText=" + availabilityText
                + ", playable=" + playable
                + ", watched=" + watched
                + ", downloadable=" + downloadable
                + ", position=" + position
                + ", streamFormat=" + streamFormat
                + ", certificate=" + certificate
                + ", state=" + state
                + ", live=" + live
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", priority=" + priority
                + ", viewCount=" + viewCount
                + ", ratingScore=" + ratingScore
                + ", likes=" + likes
                + ", sequence=" + sequence
                + ", name=" + name
                + ", thumbnailUrl=" + thumbnailUrl
                + ", tags=" + tags
                + ", synopsis=" + synopsis
                + "}";
    }

    /**
     * Two entries are equal only when all forty-three properties match, including sequence and
     * every nullable string; equality runs through the getters of the other object so it works
     * with any SeriesItem implementation.
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut that skips the property-by-property comparison when both references
        // point at the same object.
        if (o == this) {
            return true;
        }
        // Accepts any SeriesItem, not only this class, so a differently built implementation with
        // the same values still compares equal; null fails this test and falls through to false.
        if (o instanceof SeriesItem) {
            SeriesItem that = (SeriesItem) o;
            // Each reference property counts as equal when both sides are null or when equals on
            // this side returns true; ints and booleans use ==, and the two doubles compare
            // Double.doubleToLongBits values, so price 0.0 and price -0.0 make entries unequal
            // while NaN equals NaN. The chain stops at the first mismatch.
            return (this.id == null ? that.getId() == null : this.id.equals(that.getId()))
                    && (this.episodeTitle == null ? that.getEpisodeTitle() == null : this.episodeTitle.equals(that.getEpisodeTitle()))
                    && (this.episodeSubtitle == null ? that.getEpisodeSubtitle() == null : this.episodeSubtitle.equals(that.getEpisodeSubtitle()))
                    && (this.type == null ? that.getType() == null : this.type.equals(that.getType()))
                    && this.seasonNumber == that.getSeasonNumber()
                    && this.episodeNumber == that.getEpisodeNumber()
                    && (this.imageUrl == null ? that.getImageUrl() == null : this.imageUrl.equals(that.getImageUrl()))
                    && (this.slug == null ? that.getSlug() == null : this.slug.equals(that.getSlug()))
                    && (this.description == null ? that.getDescription() == null : this.description.equals(that.getDescription()))
                    && (this.logoUrl == null ? that.getLogoUrl() == null : this.logoUrl.equals(that.getLogoUrl()))
                    && (this.backgroundUrl == null ? that.getBackgroundUrl() == null : this.backgroundUrl.equals(that.getBackgroundUrl()))
                    && (this.promoUrl == null ? that.getPromoUrl() == null : this.promoUrl.equals(that.getPromoUrl()))
                    && (this.language == null ? that.getLanguage() == null : this.language.equals(that.getLanguage()))
                    && (this.genre == null ? that.getGenre() == null : this.genre.equals(that.getGenre()))
                    && (this.rating == null ? that.getRating() == null : this.rating.equals(that.getRating()))
                    && (this.rightsCode == null ? that.getRightsCode() == null : this.rightsCode.equals(that.getRightsCode()))
                    && (this.releaseDate == null ? that.getReleaseDate() == null : this.releaseDate.equals(that.getReleaseDate()))
                    && this.durationSeconds == that.getDurationSeconds()
                    && (this.duration == null ? that.getDuration() == null : this.duration.equals(that.getDuration()))
                    && (this.channel == null ? that.getChannel() == null : this.channel.equals(that.getChannel()))
                    && (this.colorPalette == null ? that.getColorPalette() == null : this.colorPalette.equals(that.getColorPalette()))
                    && Double.doubleToLongBits(this.price) == Double.doubleToLongBits(that.getPrice())
                    && (this.currency == null ? that.getCurrency() == null : this.currency.equals(that.getCurrency()))
                    && (this.availabilityText == null ? that.getAvailabilityText() == null : this.availabilityText.equals(that.getAvailabilityText()))
                    && this.playable == that.isPlayable()
                    && this.watched == that.isWatched()
                    && this.downloadable == that.isDownloadable()
                    && this.position == that.getPosition()
                    && (this.streamFormat == null ? that.getStreamFormat() == null : this.streamFormat.equals(that.getStreamFormat()))
                    && (this.certificate == null ? that.getCertificate() == null : this.certificate.equals(that.getCertificate()))
                    && (this.state == null ? that.getState() == null : this.state.equals(that.getState()))
                    && this.live == that.isLive()
                    && (this.startTime == null ? that.getStartTime() == null : this.startTime.equals(that.getStartTime()))
                    && (this.endTime == null ? that.getEndTime() == null : this.endTime.equals(that.getEndTime()))
                    && this.priority == that.getPriority()
                    && this.viewCount == that.getViewCount()
                    && Double.doubleToLongBits(this.ratingScore) == Double.doubleToLongBits(that.getRatingScore())
                    && this.likes == that.getLikes()
                    && this.sequence == that.getSequence()
                    && (this.name == null ? that.getName() == null : this.name.equals(that.getName()))
                    && (this.thumbnailUrl == null ? that.getThumbnailUrl() == null : this.thumbnailUrl.equals(that.getThumbnailUrl()))
                    && (this.tags == null ? that.getTags() == null : this.tags.equals(that.getTags()))
                    && (this.synopsis == null ? that.getSynopsis() == null : this.synopsis.equals(that.getSynopsis()));
        }
        // Reached for null and for any object that is not a SeriesItem.
        return false;
    }

    /**
     * Combines the properties in the same order and with the same null handling as equals, so
     * equal entries always produce the same hash; reordering steps here would change every hash
     * value but not correctness.
     */
    @Override
    public int hashCode() {
        // Starts at 1 and multiplies by 1000003 before folding in each property; after the first
        // step h is 1000003, and later multiplications overflow and wrap around in int arithmetic,
        // which is expected.
        int h = 1;
        h *= 1000003;
        // Null references contribute 0, matching equals, where two nulls count as equal.
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (episodeTitle == null) ? 0 : episodeTitle.hashCode();
        h *= 1000003;
        h ^= (episodeSubtitle == null) ? 0 : episodeSubtitle.hashCode();
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        h *= 1000003;
        // Int properties are XORed in directly, so seasonNumber 2 flips only the lowest bits of
        // the running value before the next multiplication spreads them.
        h ^= seasonNumber;
        h *= 1000003;
        h ^= episodeNumber;
        h *= 1000003;
        h ^= (imageUrl == null) ? 0 : imageUrl.hashCode();
        h *= 1000003;
        h ^= (slug == null) ? 0 : slug.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (logoUrl == null) ? 0 : logoUrl.hashCode();
        h *= 1000003;
        h ^= (backgroundUrl == null) ? 0 : backgroundUrl.hashCode();
        h *= 1000003;
        h ^= (promoUrl == null) ? 0 : promoUrl.hashCode();
        h *= 1000003;
        h ^= (language == null) ? 0 : language.hashCode();
        h *= 1000003;
        h ^= (genre == null) ? 0 : genre.hashCode();
        h *= 1000003;
        h ^= (rating == null) ? 0 : rating.hashCode();
        h *= 1000003;
        h ^= (rightsCode == null) ? 0 : rightsCode.hashCode();
        h *= 1000003;
        h ^= (releaseDate == null) ? 0 : releaseDate.hashCode();
        h *= 1000003;
        h ^= durationSeconds;
        h *= 1000003;
        h ^= (duration == null) ? 0 : duration.hashCode();
        h *= 1000003;
        h ^= (channel == null) ? 0 : channel.hashCode();
        h *= 1000003;
        h ^= (colorPalette == null) ? 0 : colorPalette.hashCode();
        h *= 1000003;
        // Folds the 64-bit pattern of price into 32 bits by XORing its high half with its low
        // half; for 1.0 the bits are 0x3FF0000000000000, so the high half 0x3FF00000 XOR low half
        // 0 gives 0x3FF00000.
        h ^= (int) ((Double.doubleToLongBits(price) >>> 32) ^ Double.doubleToLongBits(price));
        h *= 1000003;
        h ^= (currency == null) ? 0 : currency.hashCode();
        h *= 1000003;
        h ^= (availabilityText == null) ? 0 : availabilityText.hashCode();
        h *= 1000003;
        // Booleans map to 1231 for true and 1237 for false, the same values Boolean.hashCode uses,
        // so neither state contributes 0.
        h ^= playable ? 1231 : 1237;
        h *= 1000003;
        h ^= watched ? 1231 : 1237;
        h *= 1000003;
        h ^= downloadable ? 1231 : 1237;
        h *= 1000003;
        h ^= position;
        h *= 1000003;
        h ^= (streamFormat == null) ? 0 : streamFormat.hashCode();
        h *= 1000003;
        h ^= (certificate == null) ? 0 : certificate.hashCode();
        h *= 1000003;
        h ^= (state == null) ? 0 : state.hashCode();
        h *= 1000003;
        h ^= live ? 1231 : 1237;
        h *= 1000003;
        h ^= (startTime == null) ? 0 : startTime.hashCode();
        h *= 1000003;
        h ^= (endTime == null) ? 0 : endTime.hashCode();
        h *= 1000003;
        h ^= priority;
        h *= 1000003;
        h ^= viewCount;
        h *= 1000003;
        // Same high-half XOR low-half fold as price, applied to ratingScore so that values equal
        // under equals also hash alike.
        h ^= (int) ((Double.doubleToLongBits(ratingScore) >>> 32) ^ Double.doubleToLongBits(ratingScore));
        h *= 1000003;
        h ^= likes;
        h *= 1000003;
        h ^= sequence;
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (thumbnailUrl == null) ? 0 : thumbnailUrl.hashCode();
        h *= 1000003;
        // Uses ArrayList.hashCode, which depends on the current elements, so changing the shared
        // tags list after the entry is placed in a HashSet or HashMap key makes it unfindable
        // there.
        h ^= (tags == null) ? 0 : tags.hashCode();
        h *= 1000003;
        h ^= (synopsis == null) ? 0 : synopsis.hashCode();
        // The final value after all forty-three properties have been folded in, wrapped to int.
        return h;
    }

    /**
     * Returns a Builder preloaded with every property of this entry, so calling build on it right
     * away succeeds and yields an entry equal to this one.
     */
    @Override
    public SeriesItem.Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * Collects property values through chained setters and checks the required ones in build; one
     * Builder can be built more than once, each time producing a new entry from its current
     * values.
     */
    static final class Builder extends SeriesItem.Builder {

        private String id;
        private String episodeTitle;
        private String episodeSubtitle;
        private String type;
        /**
         * Required primitive properties use boxed types here so that null can mean never set;
         * build reports every one still null.
         */
        private Integer seasonNumber;
        private Integer episodeNumber;
        private String imageUrl;
        private String slug;
        private String description;
        private String logoUrl;
        private String backgroundUrl;
        private String promoUrl;
        private String language;
        private String genre;
        private String rating;
        private String rightsCode;
        private String releaseDate;
        private Integer durationSeconds;
        private String duration;
        private String channel;
        private ColorPalette colorPalette;
        private Double price;
        private String currency;
        private String availabilityText;
        private Boolean playable;
        private Boolean watched;
        private Boolean downloadable;
        private Integer position;
        private HDStreamFormatVod streamFormat;
        private String certificate;
        private String state;
        private Boolean live;
        private String startTime;
        private String endTime;
        private Integer priority;
        private Integer viewCount;
        private Double ratingScore;
        private Integer likes;
        /**
         * Unlike the other numeric properties this one is a primitive int, so it starts at 0 and
         * build cannot tell whether it was set.
         */
        private int sequence;
        private String name;
        private String thumbnailUrl;
        private ArrayList<String> tags;
        private String synopsis;

        /**
         * Leaves every boxed field null, so build throws until all thirteen required properties
         * have been set.
         */
        Builder() {
        }

        /**
         * Reads each property through the getters of the source, so any SeriesItem can be copied;
         * primitive getters box into the Integer, Double and Boolean fields, making all required
         * properties non-null. Tags and other object references are shared with the source, not
         * copied.
         */
        private Builder(SeriesItem source) {
            this.id = source.getId();
            this.episodeTitle = source.getEpisodeTitle();
            this.episodeSubtitle = source.getEpisodeSubtitle();
            this.type = source.getType();
            this.seasonNumber = source.getSeasonNumber();
            this.episodeNumber = source.getEpisodeNumber();
            this.imageUrl = source.getImageUrl();
            this.slug = source.getSlug();
            this.description = source.getDescription();
            this.logoUrl = source.getLogoUrl();
            this.backgroundUrl = source.getBackgroundUrl();
            this.promoUrl = source.getPromoUrl();
            this.language = source.getLanguage();
            this.genre = source.getGenre();
            this.rating = source.getRating();
            this.rightsCode = source.getRightsCode();
            this.releaseDate = source.getReleaseDate();
            this.durationSeconds = source.getDurationSeconds();
            this.duration = source.getDuration();
            this.channel = source.getChannel();
            this.colorPalette = source.getColorPalette();
            this.price = source.getPrice();
            this.currency = source.getCurrency();
            this.availabilityText = source.getAvailabilityText();
            this.playable = source.isPlayable();
            this.watched = source.isWatched();
            this.downloadable = source.isDownloadable();
            this.position = source.getPosition();
            this.streamFormat = source.getStreamFormat();
            this.certificate = source.getCertificate();
            this.state = source.getState();
            this.live = source.isLive();
            this.startTime = source.getStartTime();
            this.endTime = source.getEndTime();
            this.priority = source.getPriority();
            this.viewCount = source.getViewCount();
            this.ratingScore = source.getRatingScore();
            this.likes = source.getLikes();
            this.sequence = source.getSequence();
            this.name = source.getName();
            this.thumbnailUrl = source.getThumbnailUrl();
            this.tags = source.getTags();
            this.synopsis = source.getSynopsis();
        }

        /**
         * Each setter stores its argument and returns this Builder so calls can be chained;
         * calling a setter twice keeps only the last value, and passing null clears an optional
         * property.
         */
        @Override
        public SeriesItem.Builder setId(String id) {
            this.id = id;
            return this;
        }

        @Override
        public SeriesItem.Builder setEpisodeTitle(String episodeTitle) {
            this.episodeTitle = episodeTitle;
            return this;
        }

        @Override
        public SeriesItem.Builder setEpisodeSubtitle(String episodeSubtitle) {
            this.episodeSubtitle = episodeSubtitle;
            return this;
        }

        @Override
        public SeriesItem.Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Boxes the int into the Integer field, which is what marks this required property as set
         * for build.
         */
        @Override
        public SeriesItem.Builder setSeasonNumber(int seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        @Override
        public SeriesItem.Builder setEpisodeNumber(int episodeNumber) {
            this.episodeNumber = episodeNumber;
            return this;
        }

        @Override
        public SeriesItem.Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        @Override
        public SeriesItem.Builder setSlug(String slug) {
            this.slug = slug;
            return this;
        }

        @Override
        public SeriesItem.Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        @Override
        public SeriesItem.Builder setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        @Override
        public SeriesItem.Builder setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
            return this;
        }

        @Override
        public SeriesItem.Builder setPromoUrl(String promoUrl) {
            this.promoUrl = promoUrl;
            return this;
        }

        @Override
        public SeriesItem.Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        @Override
        public SeriesItem.Builder setGenre(String genre) {
            this.genre = genre;
            return this;
        }

        @Override
        public SeriesItem.Builder setRating(String rating) {
            this.rating = rating;
            return this;
        }

        @Override
        public SeriesItem.Builder setRightsCode(String rightsCode) {
            this.rightsCode = rightsCode;
            return this;
        }

        @Override
        public SeriesItem.Builder setReleaseDate(String releaseDate) {
            this.releaseDate = releaseDate;
            return this;
        }

        @Override
        public SeriesItem.Builder setDurationSeconds(int durationSeconds) {
            this.durationSeconds = durationSeconds;
            return this;
        }

        @Override
        public SeriesItem.Builder setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public SeriesItem.Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        @Override
        public SeriesItem.Builder setColorPalette(ColorPalette colorPalette) {
            this.colorPalette = colorPalette;
            return this;
        }

        /**
         * Any double is accepted, including negatives and NaN; only the fact that it was set is
         * checked later.
         */
        @Override
        public SeriesItem.Builder setPrice(double price) {
            this.price = price;
            return this;
        }

        @Override
        public SeriesItem.Builder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        @Override
        public SeriesItem.Builder setAvailabilityText(String availabilityText) {
            this.availabilityText = availabilityText;
            return this;
        }

        @Override
        public SeriesItem.Builder setPlayable(boolean playable) {
            this.playable = playable;
            return this;
        }

        @Override
        public SeriesItem.Builder setWatched(boolean watched) {
            this.watched = watched;
            return this;
        }

        @Override
        public SeriesItem.Builder setDownloadable(boolean downloadable) {
            this.downloadable = downloadable;
            return this;
        }

        @Override
        public SeriesItem.Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        @Override
        public SeriesItem.Builder setStreamFormat(HDStreamFormatVod streamFormat) {
            this.streamFormat = streamFormat;
            return this;
        }

        @Override
        public SeriesItem.Builder setCertificate(String certificate) {
            this.certificate = certificate;
            return this;
        }

        @Override
        public SeriesItem.Builder setState(String state) {
            this.state = state;
            return this;
        }

        /**
         * Boxes into the Boolean field; both true and false count as set, only an untouched field
         * is reported missing.
         */
        @Override
        public SeriesItem.Builder setLive(boolean live) {
            this.live = live;
            return this;
        }

        @Override
        public SeriesItem.Builder setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        @Override
        public SeriesItem.Builder setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        @Override
        public SeriesItem.Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public SeriesItem.Builder setViewCount(int viewCount) {
            this.viewCount = viewCount;
            return this;
        }

        @Override
        public SeriesItem.Builder setRatingScore(double ratingScore) {
            this.ratingScore = ratingScore;
            return this;
        }

        @Override
        public SeriesItem.Builder setLikes(int likes) {
            this.likes = likes;
            return this;
        }

        /**
         * Writes the primitive field directly; skipping this call leaves 0 and does not cause a
         * build failure.
         */
        @Override
        public SeriesItem.Builder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        @Override
        public SeriesItem.Builder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public SeriesItem.Builder setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        /**
         * Stores the caller's list reference; later edits to that list before or after build
         * change the built entry's tags.
         */
        @Override
        public SeriesItem.Builder setTags(ArrayList<String> tags) {
            this.tags = tags;
            return this;
        }

        @Override
        public SeriesItem.Builder setSynopsis(String synopsis) {
            this.synopsis = synopsis;
            return this;
        }

        /**
         * Checks the thirteen boxed properties, reports every one still null in one exception, and
         * otherwise passes all current values to a new AutoValue_SeriesItem; nothing is reset, so
         * later setters do not affect entries already built.
         */
        @Override
        public SeriesItem build() {
            // Accumulates the names of unset properties, each with a leading space, so an empty
            // string after the checks means every required property was set.
            String missing = "";
            // For example, a new Builder given only setEpisodeNumber and setPrice fails every
            // check except episodeNumber and price, so the message lists the other eleven names in
            // this order: " seasonNumber durationSeconds playable ...".
            if (this.seasonNumber == null) {
                missing += " seasonNumber";
            }
            if (this.episodeNumber == null) {
                missing += " episodeNumber";
            }
            if (this.durationSeconds == null) {
                missing += " durationSeconds";
            }
            if (this.price == null) {
                missing += " price";
            }
            if (this.playable == null) {
                missing += " playable";
            }
            if (this.watched == null) {
                missing += " watched";
            }
            if (this.downloadable == null) {
                missing += " downloadable";
            }
            if (this.position == null) {
                missing += " position";
            }
            if (this.live == null) {
                missing += " live";
            }
            if (this.priority == null) {
                missing += " priority";
            }
            if (this.viewCount == null) {
                missing += " viewCount";
            }
            if (this.ratingScore == null) {
                missing += " ratingScore";
            }
            if (this.likes == null) {
                missing += " likes";
            }
            // Throws with all missing names at once, for example "Missing required properties:
            // seasonNumber likes" when only those two were never set.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Every boxed value passed here is non-null because of the checks above; reference
            // properties, including tags, are handed over as is.
            return new AutoValue_SeriesItem(
                    this.id,
                    this.episodeTitle,
                    this.episodeSubtitle,
                    this.type,
                    this.seasonNumber,
                    this.episodeNumber,
                    this.imageUrl,
                    this.slug,
                    this.description,
                    this.logoUrl,
                    this.backgroundUrl,
                    this.promoUrl,
                    this.language,
                    this.genre,
                    this.rating,
                    this.rightsCode,
                    this.releaseDate,
                    this.durationSeconds,
                    this.duration,
                    this.channel,
                    this.colorPalette,
                    this.price,
                    this.currency,
                    this.availabilityText,
                    this.playable,
                    this.watched,
                    this.downloadable,
                    this.position,
                    this.streamFormat,
                    this.certificate,
                    this.state,
                    this.live,
                    this.startTime,
                    this.endTime,
                    this.priority,
                    this.viewCount,
                    this.ratingScore,
                    this.likes,
                    this.sequence,
                    this.name,
                    this.thumbnailUrl,
                    this.tags,
                    this.synopsis);
        }
    }
}
