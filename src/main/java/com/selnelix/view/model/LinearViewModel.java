/*
 * Immutable, Parcelable view model for a linear-channel rail item, built with AutoValue and also
 * serving as a ChannelLogoAsset. fromContent copies a RailData into the model's properties, often
 * into a property with another name: the rail's service key lands in channelName and its programme
 * UUID in genre. The extra getters and the builder's short-named alias methods read and write
 * those same properties, so a value put in through either route comes back under the source's
 * name. The logo getters take HD URLs from the stream format when one is present and otherwise
 * fall back to the light and dark logo URLs.
 */
package com.selnelix.view.model;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.domain.linear.ChannelLogoAsset;
import com.selnelix.player.convert.ColorPaletteConverter;
import com.bratevel.content.RailData;

@AutoValue
public abstract class LinearViewModel implements Parcelable, ChannelLogoAsset {

    public abstract String getTitle();

    public abstract String getGenre();

    public abstract String getSeasonLabel();

    public abstract String getEpisodeLabel();

    public abstract String getStartTime();

    public abstract String getEndTime();

    @Nullable
    public abstract ColorPalette getPalette();

    @Nullable
    public abstract HDStreamFormatLinear getStreamFormat();

    public abstract String getId();

    public abstract boolean isLive();

    public abstract double getProgressEnd();

    public abstract boolean isDownloadable();

    public abstract String getDuration();

    public abstract double getProgressStart();

    public abstract boolean isFree();

    public abstract LinearViewModelBuilder getWatchState();

    public abstract String getChannelName();

    public abstract String getDescription();

    public abstract String getImageUrl();

    public abstract String getLogoUrl3();

    public abstract String getAvailability();

    public abstract String getSubtitle();

    public abstract String getBadge();

    public abstract String getRating();

    public abstract String getFallbackTitle();

    public abstract int getPosition();

    public abstract String getSportsLabel();

    @Nullable
    public abstract String getEpisodeTitle();

    @Nullable
    public abstract String getChannelId();

    @Nullable
    public abstract String getNowAndNextUrl();

    public abstract double getStartTimeInSeconds();

    public abstract boolean isShowCalendarButton();

    /**
     * The light logo URL is the subtitle property. fromContent fills it from the rail's light
     * template URL, and the builder fills it through channelImageUrlAlt or channelLogoUrlLight.
     */
    @Override
    public String getLogoUrl() {
        return getSubtitle();
    }

    /**
     * The dark logo URL is the description property. It is filled from the rail's dark template
     * URL or by channelImageUrl or channelLogoUrlDark.
     */
    @Override
    public String getDarkLogoUrl() {
        return getDescription();
    }

    /**
     * When a stream format is present, its alternate channel image wins. Without one this falls
     * back to getLogoUrl, so a model built with no stream format returns the subtitle property.
     */
    @Override
    public String getHdLogoUrl() {
        if(getStreamFormat() != null) {
            return getStreamFormat().getChannelImageUrlAlt();
        }
        return getLogoUrl();
    }

    /**
     * Makes the same choice for the dark variant: the stream format's channel image, or else
     * getDarkLogoUrl.
     */
    @Override
    public String getDarkHdLogoUrl() {
        if(getStreamFormat() != null) {
            return getStreamFormat().getChannelImageUrl();
        }
        return getDarkLogoUrl();
    }

    /**
     * The fields below hold these values under other names, as fromContent fills them.
     */
    public String getServiceKey() {
        return getChannelName();
    }

    /**
     * Reads the same property as getServiceKey, so after fromContent both return the rail's
     * service key.
     */
    public String getContentId() {
        return getChannelName();
    }

    /**
     * After fromContent or programmeUuid, genre holds the programme UUID rather than a genre name.
     */
    public String getProgrammeId() {
        return getGenre();
    }

    public String getBackgroundUrl() {
        return getImageUrl();
    }

    public String getChannelImageUrlAlt() {
        return getSubtitle();
    }

    public String getCertificate() {
        return getFallbackTitle();
    }

    /**
     * startTime holds the rail's classification. The rail's start time string is in duration and
     * its end time string is in badge.
     */
    public String getClassification() {
        return getStartTime();
    }

    /**
     * progressEnd holds the duration in seconds, set by fromContent or durationInSeconds.
     */
    public double getDurationInSeconds() {
        return getProgressEnd();
    }

    @Nullable
    public HDStreamFormatLinear getHdStreamFormat() {
        return getStreamFormat();
    }

    /**
     * The free flag carries the rail's subtitles-available flag.
     */
    public boolean hasSubtitles() {
        return isFree();
    }

    /**
     * The cast truncates toward zero, so a stored progress of 42.9 returns 42.
     */
    public int getProgress() {
        return (int) getProgressStart();
    }

    /**
     * Every property the model requires starts empty (texts "", numbers 0, flags false), so a
     * builder sets only what its source holds.
     */
    @NonNull
    public static LinearViewModelBuilder builder() {
        // The @Nullable properties (palette, stream format, episode title, channel id,
        // now-and-next URL) are not set here and stay null unless a caller sets them.
        return new $AutoValue_LinearViewModel.Builder()
                .setChannelName("")
                .setRating("")
                .setTitle("")
                .setGenre("")
                .setSeasonLabel("")
                .setEpisodeLabel("")
                .setStartTime("")
                .setEndTime("")
                .setId("")
                .setProgressEnd(0)
                .setDuration("")
                .setProgressStart(0)
                .setDescription("")
                .setImageUrl("")
                .setLogoUrl3("")
                .setAvailability("")
                .setSubtitle("")
                .setBadge("")
                .setFallbackTitle("")
                .setSportsLabel("")
                .setPosition(0)
                .setFree(false)
                .setLive(false)
                .setDownloadable(false)
                .setStartTimeInSeconds(0)
                .setShowCalendarButton(false);
    }

    /**
     * Converts the rail's colour palette first, then maps the rail's values into the builder.
     * isDownloadable comes from the argument, not the rail. Rating, episode title, channel id,
     * now-and-next URL, start time in seconds and the calendar flag are not read from the rail, so
     * they keep builder()'s values. For example, a rail whose getTitle returns "News" gives a
     * model whose getId returns "News".
     */
    public static LinearViewModel fromContent(RailData railData, boolean isDownloadable, ColorPaletteConverter colorPaletteConverter) {
        // The model stores the ColorPalette returned by the converter, not the rail's own palette
        // object.
        ColorPalette colorPalette = colorPaletteConverter.convertColorPalette(railData.getColorPalette());
        // Mappings worth knowing: title takes the rail's channel name, id takes the rail's title,
        // and startTime takes the classification. duration takes the start time string, badge the
        // end time string, endTime the sports add-to-calendar URL, episodeLabel the long synopsis
        // and logoUrl3 the list availability.
        return builder()
                .setId(railData.getTitle())
                .setImageUrl(railData.getBackgroundUrl())
                .setTitle(railData.getChannelName())
                .setChannelName(railData.getServiceKey())
                .setDescription(railData.getChannelDarkTemplateUrlCurrent())
                .setSubtitle(railData.getChannelLightTemplateUrlCurrent())
                .setLogoUrl3(railData.getListAvailability())
                .setFallbackTitle(railData.getCertificate())
                .setFree(railData.getSubtitlesAvailable())
                .setEpisodeLabel(railData.getSynopsisLong())
                .setProgressStart(railData.getProgress())
                .setSeasonLabel(railData.getSeasonEpisodeLabel(false))
                .setLive(railData.isNow())
                .setGenre(railData.getProgrammeUuid())
                .setPosition(railData.getPosition())
                .setProgressEnd(railData.getDurationInSeconds())
                .setAvailability(railData.getSynopsisAvailability())
                .setStartTime(railData.getClassification())
                .setDuration(railData.getStartTimeString())
                .setBadge(railData.getEndTimeString())
                .setSportsLabel(railData.getDayLabel())
                .setPalette(colorPalette)
                .setEndTime(railData.getSportsAddToCalendarUrl())
                .setDownloadable(isDownloadable)
                .setStreamFormat(railData.getHdStreamFormatLinear())
                .build();
    }

    /**
     * Besides the AutoValue setters, the builder carries alias methods named after source fields.
     * Each alias forwards to one setter. Where two aliases share a property, the later call wins.
     */
    @AutoValue.Builder
    public abstract static class LinearViewModelBuilder {

        public abstract LinearViewModelBuilder setId(String id);

        public abstract LinearViewModelBuilder setTitle(String title);

        public abstract LinearViewModelBuilder setEpisodeLabel(String episodeLabel);

        public abstract LinearViewModelBuilder setSeasonLabel(String seasonLabel);

        public abstract LinearViewModelBuilder setLive(boolean isLive);

        public abstract LinearViewModelBuilder setDuration(String duration);

        public abstract LinearViewModelBuilder setProgressStart(double progressStart);

        public abstract LinearViewModelBuilder setProgressEnd(double progressEnd);

        public abstract LinearViewModelBuilder setStartTime(String dateTime);

        public abstract LinearViewModelBuilder setEndTime(String dateTime);

        public abstract LinearViewModelBuilder setImageUrl(String imageUrl);

        public abstract LinearViewModelBuilder setFree(boolean isFree);

        public abstract LinearViewModelBuilder setDownloadable(boolean isDownloadable);

        public abstract LinearViewModelBuilder setDescription(String description);

        public abstract LinearViewModelBuilder setLogoUrl3(String logoUrl);

        public abstract LinearViewModelBuilder setAvailability(String availability);

        public abstract LinearViewModelBuilder setSubtitle(String subtitle);

        public abstract LinearViewModelBuilder setBadge(String badge);

        public abstract LinearViewModelBuilder setRating(String rating);

        public abstract LinearViewModelBuilder setFallbackTitle(String fallbackTitle);

        public abstract LinearViewModelBuilder setChannelName(String channelName);

        public abstract LinearViewModelBuilder setGenre(String genre);

        public abstract LinearViewModelBuilder setSportsLabel(String sportsLabel);

        public abstract LinearViewModelBuilder setPosition(int position);

        public abstract LinearViewModelBuilder setPalette(ColorPalette palette);

        public abstract LinearViewModelBuilder setStreamFormat(HDStreamFormatLinear streamFormat);

        public abstract LinearViewModelBuilder setEpisodeTitle(String episodeTitle);

        public abstract LinearViewModelBuilder setChannelId(String channelId);

        public abstract LinearViewModelBuilder setNowAndNextUrl(String nowAndNextUrl);

        public abstract LinearViewModelBuilder setStartTimeInSeconds(double startTimeInSeconds);

        public abstract LinearViewModelBuilder setShowCalendarButton(boolean showCalendarButton);

        public abstract LinearViewModel build();

        /*
         * A catalogue item's name and year: the model's subtitle field holds the light logo (as
         * fromContent fills it) and no field holds a year, so only the builder keeps them.
         */
        private String subtitleText;
        private String year;

        /**
         * Stores the text on the builder only. It never reaches setSubtitle, so the built model's
         * getSubtitle is unaffected.
         */
        public LinearViewModelBuilder subtitle(String subtitle) {
            this.subtitleText = subtitle;
            return this;
        }

        public LinearViewModelBuilder year(String year) {
            this.year = year;
            return this;
        }

        /*
         * The names the converters use, kept in the fields that fromContent fills with the same values.
         */

        public LinearViewModelBuilder title(String title) {
            // Writes id, not the title property: title("News") followed by build gives getId()
            // equal to "News".
            return setId(title);
        }

        public LinearViewModelBuilder backgroundUrl(String backgroundUrl) {
            return setImageUrl(backgroundUrl);
        }

        public LinearViewModelBuilder landscapeImageUrl(String landscapeImageUrl) {
            // Writes the same imageUrl as backgroundUrl, so after calling both the last value set
            // is kept.
            return setImageUrl(landscapeImageUrl);
        }

        public LinearViewModelBuilder channelName(String channelName) {
            // Writes the title property, while serviceKey below writes channelName.
            return setTitle(channelName);
        }

        public LinearViewModelBuilder serviceKey(String serviceKey) {
            return setChannelName(serviceKey);
        }

        public LinearViewModelBuilder channelImageUrl(String channelImageUrl) {
            return setDescription(channelImageUrl);
        }

        public LinearViewModelBuilder channelLogoUrlDark(String channelLogoUrlDark) {
            // Shares description with channelImageUrl; this is the value getDarkLogoUrl returns.
            return setDescription(channelLogoUrlDark);
        }

        public LinearViewModelBuilder channelImageUrlAlt(String channelImageUrlAlt) {
            return setSubtitle(channelImageUrlAlt);
        }

        public LinearViewModelBuilder channelLogoUrlLight(String channelLogoUrlLight) {
            // Shares subtitle with channelImageUrlAlt. getLogoUrl returns it, and so does
            // getHdLogoUrl when there is no stream format.
            return setSubtitle(channelLogoUrlLight);
        }

        public LinearViewModelBuilder listAvailability(String listAvailability) {
            return setLogoUrl3(listAvailability);
        }

        public LinearViewModelBuilder certificate(String certificate) {
            return setFallbackTitle(certificate);
        }

        public LinearViewModelBuilder hasSubtitles(boolean hasSubtitles) {
            return setFree(hasSubtitles);
        }

        public LinearViewModelBuilder subtitlesAvailable(boolean subtitlesAvailable) {
            // Both subtitle aliases set the free flag that hasSubtitles reads back.
            return setFree(subtitlesAvailable);
        }

        public LinearViewModelBuilder synopsis(String synopsis) {
            return setEpisodeLabel(synopsis);
        }

        public LinearViewModelBuilder progress(int progress) {
            // Widens the int to double. getProgress casts it back, so progress(7) round-trips to
            // 7.
            return setProgressStart(progress);
        }

        public LinearViewModelBuilder isNow(boolean isNow) {
            return setLive(isNow);
        }

        public LinearViewModelBuilder live(boolean live) {
            // Sets the same live flag as isNow.
            return setLive(live);
        }

        public LinearViewModelBuilder programmeUuid(String programmeUuid) {
            return setGenre(programmeUuid);
        }

        public LinearViewModelBuilder durationInSeconds(double durationInSeconds) {
            return setProgressEnd(durationInSeconds);
        }

        public LinearViewModelBuilder synopsisAvailability(String synopsisAvailability) {
            return setAvailability(synopsisAvailability);
        }

        public LinearViewModelBuilder classification(String classification) {
            // classification, startTimeString and endTimeString fill startTime, duration and badge
            // respectively, matching fromContent.
            return setStartTime(classification);
        }

        public LinearViewModelBuilder startTimeString(String startTimeString) {
            return setDuration(startTimeString);
        }

        public LinearViewModelBuilder endTimeString(String endTimeString) {
            return setBadge(endTimeString);
        }

        public LinearViewModelBuilder dayLabel(String dayLabel) {
            return setSportsLabel(dayLabel);
        }

        public LinearViewModelBuilder colorPalette(ColorPalette colorPalette) {
            return setPalette(colorPalette);
        }

        public LinearViewModelBuilder sportsAddToCalendarUrl(String sportsAddToCalendarUrl) {
            // The calendar URL goes into endTime.
            return setEndTime(sportsAddToCalendarUrl);
        }

        public LinearViewModelBuilder streamFormat(HDStreamFormatLinear streamFormat) {
            return setStreamFormat(streamFormat);
        }

        public LinearViewModelBuilder nowAndNextUrl(String nowAndNextUrl) {
            return setNowAndNextUrl(nowAndNextUrl);
        }

        public LinearViewModelBuilder startTimeInSeconds(double startTimeInSeconds) {
            return setStartTimeInSeconds(startTimeInSeconds);
        }

        public LinearViewModelBuilder showCalendarButton(boolean showCalendarButton) {
            return setShowCalendarButton(showCalendarButton);
        }

        public LinearViewModelBuilder showAddToCalendar(boolean showAddToCalendar) {
            // Sets the same flag as showCalendarButton, so the later of the two calls wins.
            return setShowCalendarButton(showAddToCalendar);
        }

        /** The linear page's additional info: no field of the model holds it, so only the builder keeps it. */
        private String additionalInfo;

        public LinearViewModelBuilder additionalInfo(String additionalInfo) {
            // Kept only on the builder; build does not read it.
            this.additionalInfo = additionalInfo;
            return this;
        }
    }
}
