/*
 * Holds the data of one entry: its texts and labels, start and end times as strings, progress
 * values, image and logo URLs, a palette, a stream format, a position and several flags. The
 * constructor requires eighteen of the string properties to be non-null and leaves five properties
 * nullable; the other eight are primitives. The nested Builder checks that each required property
 * was set and then calls the constructor. getWatchState turns a model back into a builder holding
 * all of its values, so one property can be changed without restating the rest. equals and
 * hashCode cover all thirty-one properties.
 */
package com.selnelix.view.model;

import androidx.annotation.Nullable;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;

abstract class $AutoValue_LinearViewModel extends LinearViewModel {

    private final String title;
    private final String genre;
    private final String seasonLabel;
    private final String episodeLabel;
    private final String startTime;
    private final String endTime;
    /**
     * palette and streamFormat are the only properties that are not strings or primitives, and
     * both may be null.
     */
    private final ColorPalette palette;
    private final HDStreamFormatLinear streamFormat;
    private final String id;
    private final boolean live;
    /**
     * progressEnd, progressStart and startTimeInSeconds are doubles. equals and hashCode treat
     * them by their bit pattern rather than by ==.
     */
    private final double progressEnd;
    private final boolean downloadable;
    private final String duration;
    private final double progressStart;
    private final boolean free;
    private final String channelName;
    private final String description;
    private final String imageUrl;
    private final String logoUrl3;
    private final String availability;
    private final String subtitle;
    private final String badge;
    private final String rating;
    private final String fallbackTitle;
    /**
     * position is the only int property, and it is stored without any range check.
     */
    private final int position;
    private final String sportsLabel;
    private final String episodeTitle;
    private final String channelId;
    private final String nowAndNextUrl;
    private final double startTimeInSeconds;
    private final boolean showCalendarButton;

    /**
     * Checks the eighteen required strings in parameter order and throws NullPointerException
     * naming the first null one. Only null is rejected; any other string, blank ones included, is
     * kept. The five nullable properties and the eight primitives are stored without checks.
     */
    $AutoValue_LinearViewModel(String title, String genre, String seasonLabel, String episodeLabel, String startTime, String endTime, @Nullable ColorPalette palette, @Nullable HDStreamFormatLinear streamFormat, String id, boolean live, double progressEnd, boolean downloadable, String duration, double progressStart, boolean free, String channelName, String description, String imageUrl, String logoUrl3, String availability, String subtitle, String badge, String rating, String fallbackTitle, int position, String sportsLabel, @Nullable String episodeTitle, @Nullable String channelId, @Nullable String nowAndNextUrl, double startTimeInSeconds, boolean showCalendarButton) {
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        if (genre == null) {
            throw new NullPointerException("Null genre");
        }
        this.genre = genre;
        if (seasonLabel == null) {
            throw new NullPointerException("Null seasonLabel");
        }
        this.seasonLabel = seasonLabel;
        if (episodeLabel == null) {
            throw new NullPointerException("Null episodeLabel");
        }
        this.episodeLabel = episodeLabel;
        // The start and end times are kept as the strings given. Nothing here parses them or
        // checks their order.
        if (startTime == null) {
            throw new NullPointerException("Null startTime");
        }
        this.startTime = startTime;
        if (endTime == null) {
            throw new NullPointerException("Null endTime");
        }
        this.endTime = endTime;
        // palette and streamFormat may be null, so they are stored unchecked.
        this.palette = palette;
        this.streamFormat = streamFormat;
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        this.live = live;
        // The progress values are stored unchecked. Nothing here keeps them within a range or
        // keeps progressStart below progressEnd.
        this.progressEnd = progressEnd;
        this.downloadable = downloadable;
        if (duration == null) {
            throw new NullPointerException("Null duration");
        }
        this.duration = duration;
        this.progressStart = progressStart;
        this.free = free;
        if (channelName == null) {
            throw new NullPointerException("Null channelName");
        }
        this.channelName = channelName;
        if (description == null) {
            throw new NullPointerException("Null description");
        }
        this.description = description;
        if (imageUrl == null) {
            throw new NullPointerException("Null imageUrl");
        }
        this.imageUrl = imageUrl;
        if (logoUrl3 == null) {
            throw new NullPointerException("Null logoUrl3");
        }
        this.logoUrl3 = logoUrl3;
        if (availability == null) {
            throw new NullPointerException("Null availability");
        }
        this.availability = availability;
        if (subtitle == null) {
            throw new NullPointerException("Null subtitle");
        }
        this.subtitle = subtitle;
        if (badge == null) {
            throw new NullPointerException("Null badge");
        }
        this.badge = badge;
        if (rating == null) {
            throw new NullPointerException("Null rating");
        }
        this.rating = rating;
        if (fallbackTitle == null) {
            throw new NullPointerException("Null fallbackTitle");
        }
        this.fallbackTitle = fallbackTitle;
        // Any int is accepted for position, negative values included.
        this.position = position;
        if (sportsLabel == null) {
            throw new NullPointerException("Null sportsLabel");
        }
        this.sportsLabel = sportsLabel;
        // The last three strings may be null, matching their @Nullable getters. equals and
        // hashCode test them for null before using them.
        this.episodeTitle = episodeTitle;
        this.channelId = channelId;
        this.nowAndNextUrl = nowAndNextUrl;
        this.startTimeInSeconds = startTimeInSeconds;
        this.showCalendarButton = showCalendarButton;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getGenre() {
        return genre;
    }

    @Override
    public String getSeasonLabel() {
        return seasonLabel;
    }

    @Override
    public String getEpisodeLabel() {
        return episodeLabel;
    }

    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Nullable
    @Override
    public ColorPalette getPalette() {
        return palette;
    }

    @Nullable
    @Override
    public HDStreamFormatLinear getStreamFormat() {
        return streamFormat;
    }

    /**
     * id takes part in equals like every other property: two models with the same id but a
     * different title are not equal.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isLive() {
        return live;
    }

    /**
     * The value comes back exactly as stored; nothing rounds or clamps it.
     */
    @Override
    public double getProgressEnd() {
        return progressEnd;
    }

    @Override
    public boolean isDownloadable() {
        return downloadable;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public double getProgressStart() {
        return progressStart;
    }

    @Override
    public boolean isFree() {
        return free;
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getLogoUrl3() {
        return logoUrl3;
    }

    @Override
    public String getAvailability() {
        return availability;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getBadge() {
        return badge;
    }

    @Override
    public String getRating() {
        return rating;
    }

    @Override
    public String getFallbackTitle() {
        return fallbackTitle;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public String getSportsLabel() {
        return sportsLabel;
    }

    @Nullable
    @Override
    public String getEpisodeTitle() {
        return episodeTitle;
    }

    @Nullable
    @Override
    public String getChannelId() {
        return channelId;
    }

    @Nullable
    @Override
    public String getNowAndNextUrl() {
        return nowAndNextUrl;
    }

    /**
     * A value in seconds held as a double, kept beside the startTime string; the two are never
     * compared or derived from each other here.
     */
    @Override
    public double getStartTimeInSeconds() {
        return startTimeInSeconds;
    }

    @Override
    public boolean isShowCalendarButton() {
        return showCalendarButton;
    }

    /**
     * Lists all thirty-one properties in declaration order. String concatenation prints an absent
     * nullable property as null and a double in Double.toString form, so a progressEnd of 1 prints
     * as "progressEnd=1.0".
     */
    @Override
    public String toString() {
        return "LinearViewModel{"
                + "title=" + title
                + ", genre=" + genre
                + ", seasonLabel=" + seasonLabel
                + ", episodeLabel=" + episodeLabel
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", palette=" + palette
                + ", streamFormat=" + streamFormat
                + ", id=" + id
                + ", live=" + live
                + ", progressEnd=" + progressEnd
                + ", downloadable=" + downloadable
                + ", duration=" + duration
                + ", progressStart=" + progressStart
                + ", free=" + free
                + ", channelName=" + channelName
                + ", description=" + description
                + ", imageUrl=" + imageUrl
                + ", logoUrl3=" + logoUrl3
                + ", availability=" + availability
                + ", subtitle=" + subtitle
                + ", badge=" + badge
                + ", rating=" + rating
                + ", fallbackTitle=" + fallbackTitle
                + ", position=" + position
                + ", sportsLabel=" + sportsLabel
                + ", episodeTitle=" + episodeTitle
                + ", channelId=" + channelId
                + ", nowAndNextUrl=" + nowAndNextUrl
                + ", startTimeInSeconds=" + startTimeInSeconds
                + ", showCalendarButton=" + showCalendarButton
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any LinearViewModel and reads it through its getters. Doubles are compared by
        // Double.doubleToLongBits, so NaN equals NaN while 0.0 and -0.0 differ, which keeps equals
        // consistent with hashCode.
        if (o instanceof LinearViewModel) {
            LinearViewModel that = (LinearViewModel) o;
            // The leading true only starts the chain of && terms, which stops at the first
            // property that differs. Required strings are compared with equals directly because
            // the constructor keeps them non-null; a nullable property matches when both sides are
            // null.
            return true
                    && this.title.equals(that.getTitle())
                    && this.genre.equals(that.getGenre())
                    && this.seasonLabel.equals(that.getSeasonLabel())
                    && this.episodeLabel.equals(that.getEpisodeLabel())
                    && this.startTime.equals(that.getStartTime())
                    && this.endTime.equals(that.getEndTime())
                    && (this.palette == null ? that.getPalette() == null : this.palette.equals(that.getPalette()))
                    && (this.streamFormat == null ? that.getStreamFormat() == null : this.streamFormat.equals(that.getStreamFormat()))
                    && this.id.equals(that.getId())
                    && this.live == that.isLive()
                    && Double.doubleToLongBits(this.progressEnd) == Double.doubleToLongBits(that.getProgressEnd())
                    && this.downloadable == that.isDownloadable()
                    && this.duration.equals(that.getDuration())
                    && Double.doubleToLongBits(this.progressStart) == Double.doubleToLongBits(that.getProgressStart())
                    && this.free == that.isFree()
                    && this.channelName.equals(that.getChannelName())
                    && this.description.equals(that.getDescription())
                    && this.imageUrl.equals(that.getImageUrl())
                    && this.logoUrl3.equals(that.getLogoUrl3())
                    && this.availability.equals(that.getAvailability())
                    && this.subtitle.equals(that.getSubtitle())
                    && this.badge.equals(that.getBadge())
                    && this.rating.equals(that.getRating())
                    && this.fallbackTitle.equals(that.getFallbackTitle())
                    && this.position == that.getPosition()
                    && this.sportsLabel.equals(that.getSportsLabel())
                    && (this.episodeTitle == null ? that.getEpisodeTitle() == null : this.episodeTitle.equals(that.getEpisodeTitle()))
                    && (this.channelId == null ? that.getChannelId() == null : this.channelId.equals(that.getChannelId()))
                    && (this.nowAndNextUrl == null ? that.getNowAndNextUrl() == null : this.nowAndNextUrl.equals(that.getNowAndNextUrl()))
                    && Double.doubleToLongBits(this.startTimeInSeconds) == Double.doubleToLongBits(that.getStartTimeInSeconds())
                    && this.showCalendarButton == that.isShowCalendarButton()
                    ;
        }
        // Anything that is not a LinearViewModel, null included, is unequal.
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each property in declaration order by multiplying by 1000003 and then XORing in
        // the property's hash. For example, with title "a", whose String hash is 97: 1 * 1000003
        // gives 1000003 (0xF4243), and XOR 97 (0x61) gives 0xF4222, which is 1000002.
        int h = 1;
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= genre.hashCode();
        h *= 1000003;
        h ^= seasonLabel.hashCode();
        h *= 1000003;
        h ^= episodeLabel.hashCode();
        h *= 1000003;
        h ^= startTime.hashCode();
        h *= 1000003;
        h ^= endTime.hashCode();
        h *= 1000003;
        h ^= (palette == null) ? 0 : palette.hashCode();
        h *= 1000003;
        h ^= (streamFormat == null) ? 0 : streamFormat.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        // A boolean folds in as 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses.
        h ^= live ? 1231 : 1237;
        h *= 1000003;
        // A double folds in as its 64-bit pattern with the high 32 bits XORed onto the low 32, the
        // same value Double.hashCode gives. For a progressEnd of 1.0, the bits 0x3FF0000000000000
        // give 0x3FF00000 XOR 0, which is 1072693248.
        h ^= (int) ((Double.doubleToLongBits(progressEnd) >>> 32) ^ Double.doubleToLongBits(progressEnd));
        h *= 1000003;
        h ^= downloadable ? 1231 : 1237;
        h *= 1000003;
        h ^= duration.hashCode();
        h *= 1000003;
        h ^= (int) ((Double.doubleToLongBits(progressStart) >>> 32) ^ Double.doubleToLongBits(progressStart));
        h *= 1000003;
        h ^= free ? 1231 : 1237;
        h *= 1000003;
        h ^= channelName.hashCode();
        h *= 1000003;
        h ^= description.hashCode();
        h *= 1000003;
        h ^= imageUrl.hashCode();
        h *= 1000003;
        h ^= logoUrl3.hashCode();
        h *= 1000003;
        h ^= availability.hashCode();
        h *= 1000003;
        h ^= subtitle.hashCode();
        h *= 1000003;
        h ^= badge.hashCode();
        h *= 1000003;
        h ^= rating.hashCode();
        h *= 1000003;
        h ^= fallbackTitle.hashCode();
        h *= 1000003;
        // position folds in as its own int value.
        h ^= position;
        h *= 1000003;
        h ^= sportsLabel.hashCode();
        h *= 1000003;
        // A null nullable property folds in as 0, the same as one whose hash happens to be 0.
        h ^= (episodeTitle == null) ? 0 : episodeTitle.hashCode();
        h *= 1000003;
        h ^= (channelId == null) ? 0 : channelId.hashCode();
        h *= 1000003;
        h ^= (nowAndNextUrl == null) ? 0 : nowAndNextUrl.hashCode();
        h *= 1000003;
        h ^= (int) ((Double.doubleToLongBits(startTimeInSeconds) >>> 32) ^ Double.doubleToLongBits(startTimeInSeconds));
        h *= 1000003;
        h ^= showCalendarButton ? 1231 : 1237;
        return h;
    }

    /**
     * Returns a new builder filled from this model's getters, so a caller can change a few
     * properties and call build() to get an altered copy. This model itself does not change.
     */
    @Override
    public LinearViewModel.LinearViewModelBuilder getWatchState() {
        return new Builder(this);
    }

    /**
     * Its fields are boxed so that null means unset. A builder made with Builder() starts with
     * every property unset; one made from a source model starts with all of them set.
     */
    static final class Builder extends LinearViewModel.LinearViewModelBuilder {

        private String title;
        private String genre;
        private String seasonLabel;
        private String episodeLabel;
        private String startTime;
        private String endTime;
        private ColorPalette palette;
        private HDStreamFormatLinear streamFormat;
        private String id;
        private Boolean live;
        private Double progressEnd;
        private Boolean downloadable;
        private String duration;
        private Double progressStart;
        private Boolean free;
        private String channelName;
        private String description;
        private String imageUrl;
        private String logoUrl3;
        private String availability;
        private String subtitle;
        private String badge;
        private String rating;
        private String fallbackTitle;
        private Integer position;
        private String sportsLabel;
        private String episodeTitle;
        private String channelId;
        private String nowAndNextUrl;
        private Double startTimeInSeconds;
        private Boolean showCalendarButton;

        /**
         * Starts with every property unset, so build() fails unless each required one is set.
         */
        Builder() {
        }

        /**
         * Copies all thirty-one properties from any LinearViewModel. The primitives are boxed as
         * they are stored, so every required field is non-null and build() succeeds unless a later
         * setter throws. Nullable values in the source are copied as null.
         */
        private Builder(LinearViewModel source) {
            this.title = source.getTitle();
            this.genre = source.getGenre();
            this.seasonLabel = source.getSeasonLabel();
            this.episodeLabel = source.getEpisodeLabel();
            this.startTime = source.getStartTime();
            this.endTime = source.getEndTime();
            this.palette = source.getPalette();
            this.streamFormat = source.getStreamFormat();
            this.id = source.getId();
            this.live = source.isLive();
            this.progressEnd = source.getProgressEnd();
            this.downloadable = source.isDownloadable();
            this.duration = source.getDuration();
            this.progressStart = source.getProgressStart();
            this.free = source.isFree();
            this.channelName = source.getChannelName();
            this.description = source.getDescription();
            this.imageUrl = source.getImageUrl();
            this.logoUrl3 = source.getLogoUrl3();
            this.availability = source.getAvailability();
            this.subtitle = source.getSubtitle();
            this.badge = source.getBadge();
            this.rating = source.getRating();
            this.fallbackTitle = source.getFallbackTitle();
            this.position = source.getPosition();
            this.sportsLabel = source.getSportsLabel();
            this.episodeTitle = source.getEpisodeTitle();
            this.channelId = source.getChannelId();
            this.nowAndNextUrl = source.getNowAndNextUrl();
            this.startTimeInSeconds = source.getStartTimeInSeconds();
            this.showCalendarButton = source.isShowCalendarButton();
        }

        /**
         * Each required-string setter rejects null at once, so the builder holds null for such a
         * property only when it was never set.
         */
        @Override
        public LinearViewModel.LinearViewModelBuilder setTitle(String title) {
            if (title == null) {
                throw new NullPointerException("Null title");
            }
            this.title = title;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setGenre(String genre) {
            if (genre == null) {
                throw new NullPointerException("Null genre");
            }
            this.genre = genre;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setSeasonLabel(String seasonLabel) {
            if (seasonLabel == null) {
                throw new NullPointerException("Null seasonLabel");
            }
            this.seasonLabel = seasonLabel;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setEpisodeLabel(String episodeLabel) {
            if (episodeLabel == null) {
                throw new NullPointerException("Null episodeLabel");
            }
            this.episodeLabel = episodeLabel;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setStartTime(String startTime) {
            if (startTime == null) {
                throw new NullPointerException("Null startTime");
            }
            this.startTime = startTime;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setEndTime(String endTime) {
            if (endTime == null) {
                throw new NullPointerException("Null endTime");
            }
            this.endTime = endTime;
            return this;
        }

        /**
         * palette, streamFormat and the three nullable strings accept null. Setting null clears a
         * value copied from a source model, and build() lets it through.
         */
        @Override
        public LinearViewModel.LinearViewModelBuilder setPalette(@Nullable ColorPalette palette) {
            this.palette = palette;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setStreamFormat(@Nullable HDStreamFormatLinear streamFormat) {
            this.streamFormat = streamFormat;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setId(String id) {
            if (id == null) {
                throw new NullPointerException("Null id");
            }
            this.id = id;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setLive(boolean live) {
            this.live = live;
            return this;
        }

        /**
         * Primitive arguments are boxed as they are stored, so once set these properties can no
         * longer read as unset.
         */
        @Override
        public LinearViewModel.LinearViewModelBuilder setProgressEnd(double progressEnd) {
            this.progressEnd = progressEnd;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setDownloadable(boolean downloadable) {
            this.downloadable = downloadable;
            return this;
        }

        /**
         * duration is a string, not a number, and is kept exactly as given.
         */
        @Override
        public LinearViewModel.LinearViewModelBuilder setDuration(String duration) {
            if (duration == null) {
                throw new NullPointerException("Null duration");
            }
            this.duration = duration;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setProgressStart(double progressStart) {
            this.progressStart = progressStart;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setFree(boolean free) {
            this.free = free;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setChannelName(String channelName) {
            if (channelName == null) {
                throw new NullPointerException("Null channelName");
            }
            this.channelName = channelName;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setDescription(String description) {
            if (description == null) {
                throw new NullPointerException("Null description");
            }
            this.description = description;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setImageUrl(String imageUrl) {
            if (imageUrl == null) {
                throw new NullPointerException("Null imageUrl");
            }
            this.imageUrl = imageUrl;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setLogoUrl3(String logoUrl3) {
            if (logoUrl3 == null) {
                throw new NullPointerException("Null logoUrl3");
            }
            this.logoUrl3 = logoUrl3;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setAvailability(String availability) {
            if (availability == null) {
                throw new NullPointerException("Null availability");
            }
            this.availability = availability;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setSubtitle(String subtitle) {
            if (subtitle == null) {
                throw new NullPointerException("Null subtitle");
            }
            this.subtitle = subtitle;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setBadge(String badge) {
            if (badge == null) {
                throw new NullPointerException("Null badge");
            }
            this.badge = badge;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setRating(String rating) {
            if (rating == null) {
                throw new NullPointerException("Null rating");
            }
            this.rating = rating;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setFallbackTitle(String fallbackTitle) {
            if (fallbackTitle == null) {
                throw new NullPointerException("Null fallbackTitle");
            }
            this.fallbackTitle = fallbackTitle;
            return this;
        }

        /**
         * The int is boxed as it is stored; any value, 0 included, counts as set.
         */
        @Override
        public LinearViewModel.LinearViewModelBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setSportsLabel(String sportsLabel) {
            if (sportsLabel == null) {
                throw new NullPointerException("Null sportsLabel");
            }
            this.sportsLabel = sportsLabel;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setEpisodeTitle(@Nullable String episodeTitle) {
            this.episodeTitle = episodeTitle;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setChannelId(@Nullable String channelId) {
            this.channelId = channelId;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setNowAndNextUrl(@Nullable String nowAndNextUrl) {
            this.nowAndNextUrl = nowAndNextUrl;
            return this;
        }

        /**
         * Any double is accepted, NaN included, and equals treats two NaN values as equal.
         */
        @Override
        public LinearViewModel.LinearViewModelBuilder setStartTimeInSeconds(double startTimeInSeconds) {
            this.startTimeInSeconds = startTimeInSeconds;
            return this;
        }

        @Override
        public LinearViewModel.LinearViewModelBuilder setShowCalendarButton(boolean showCalendarButton) {
            this.showCalendarButton = showCalendarButton;
            return this;
        }

        @Override
        public LinearViewModel build() {
            // Gathers every unset required property before failing, so one exception names them
            // all. For example, with only id and position unset, the message reads "Missing
            // required properties: id position". The five nullable properties are not checked and
            // may reach the constructor as null.
            String missing = "";
            if (this.title == null) {
                missing += " title";
            }
            if (this.genre == null) {
                missing += " genre";
            }
            if (this.seasonLabel == null) {
                missing += " seasonLabel";
            }
            if (this.episodeLabel == null) {
                missing += " episodeLabel";
            }
            if (this.startTime == null) {
                missing += " startTime";
            }
            if (this.endTime == null) {
                missing += " endTime";
            }
            if (this.id == null) {
                missing += " id";
            }
            if (this.live == null) {
                missing += " live";
            }
            if (this.progressEnd == null) {
                missing += " progressEnd";
            }
            if (this.downloadable == null) {
                missing += " downloadable";
            }
            if (this.duration == null) {
                missing += " duration";
            }
            if (this.progressStart == null) {
                missing += " progressStart";
            }
            if (this.free == null) {
                missing += " free";
            }
            if (this.channelName == null) {
                missing += " channelName";
            }
            if (this.description == null) {
                missing += " description";
            }
            if (this.imageUrl == null) {
                missing += " imageUrl";
            }
            if (this.logoUrl3 == null) {
                missing += " logoUrl3";
            }
            if (this.availability == null) {
                missing += " availability";
            }
            if (this.subtitle == null) {
                missing += " subtitle";
            }
            if (this.badge == null) {
                missing += " badge";
            }
            if (this.rating == null) {
                missing += " rating";
            }
            if (this.fallbackTitle == null) {
                missing += " fallbackTitle";
            }
            if (this.position == null) {
                missing += " position";
            }
            if (this.sportsLabel == null) {
                missing += " sportsLabel";
            }
            // These two checks follow the ones for the nullable strings in declaration order, so
            // they come last in the message.
            if (this.startTimeInSeconds == null) {
                missing += " startTimeInSeconds";
            }
            if (this.showCalendarButton == null) {
                missing += " showCalendarButton";
            }
            // Throws IllegalStateException rather than NullPointerException, because the problem
            // lies in how the builder was filled, not in any single argument.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Passes the values in constructor parameter order. The boxed ones are unboxed here,
            // and the checks above ensure none of them is null. The constructor then repeats the
            // null checks on the required strings.
            return new AutoValue_LinearViewModel(
                    this.title, this.genre, this.seasonLabel, this.episodeLabel, this.startTime, this.endTime, this.palette, this.streamFormat, this.id, this.live, this.progressEnd, this.downloadable, this.duration, this.progressStart, this.free, this.channelName, this.description, this.imageUrl, this.logoUrl3, this.availability, this.subtitle, this.badge, this.rating, this.fallbackTitle, this.position, this.sportsLabel, this.episodeTitle, this.channelId, this.nowAndNextUrl, this.startTimeInSeconds, this.showCalendarButton);
        }
    }
}
