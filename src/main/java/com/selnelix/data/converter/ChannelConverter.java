/*
 * Turns bridge maps of live channels into Channel models, each holding WatchLiveItem entries for
 * the current and the following programme. toChannels walks the "result" array and reads the
 * channel-level fields once per entry. It passes them, with the HD linear format from
 * StreamFormatConverter, into buildWatchLiveItem for both the "now" and the "next" node.
 * DetailsConverter.toWatchLiveItem also calls buildWatchLiveItem, so changes to its field mapping
 * affect both paths. Failures are caught and logged with Timber at three levels: now item, next
 * item and whole channel, so one bad node does not stop the rest of the list.
 */
package com.selnelix.data.converter;

import android.content.Context;

import timber.log.Timber;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.data.model.Channel;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.feature.Feature;
import com.selnelix.util.ReadableMapConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for parsing a @ReadableMap from bridge in to a @Channel object
 */
public class ChannelConverter {

    /**
     * Returns an empty list, never null, when the node is null, has no "result" key, or that array
     * is null. Each array entry is converted on its own, and output order follows input order.
     * Entries whose channel-level reads throw ConverterException are left out, and so are entries
     * with an empty service key.
     */
    public static List<Channel> toChannels(final ReadableMap channelResultsNode, Context context) {
        final List<Channel> channels = new ArrayList<>();

        if (channelResultsNode != null && channelResultsNode.hasKey("result")) {
            final ReadableArray channelsArray = channelResultsNode.getArray("result");

            if (channelsArray != null) {
                for (int i = 0; i < channelsArray.size(); i++) {
                    try {
                        final ReadableMap channelNode = channelsArray.getMap(i);
                        final String serviceKey = ReadableMapConverter.getString(channelNode, "serviceKey");
                        final String channelName = ReadableMapConverter.getString(channelNode, "channelName");
                        final String channelImageUrlAlt = ReadableMapConverter.getString(channelNode, "channelImageUrlAlt");
                        final String classification = ReadableMapConverter.getString(channelNode, "classification");
                        // Computed once and shared by the channel and both of its programme items,
                        // so all three refer to the same linked HD channel. It is null when the
                        // channel map has no linkedHDChannel key.
                        final HDStreamFormatLinear hdStreamFormatLinear = StreamFormatConverter.toHdLinearFormat(channelNode);

                        final Channel.Builder channelBuilder = Channel.builder()
                                .serviceKey(serviceKey)
                                .channelName(channelName)
                                .nowAndNextUrl(ReadableMapConverter.getString(channelNode, "nowAndNextUrl"))
                                .channelLogoHeightPercentage(ReadableMapConverter.getDouble(channelNode, "channelLogoHeightPercentage"))
                                .colorPalette(ColorPaletteConverter.fromMap(channelNode, "colorPalette"))
                                .channelImageUrlAlt(channelImageUrlAlt)
                                .hdStreamFormatLinear(hdStreamFormatLinear);

                        // A channel with an empty serviceKey is never built or added, even if its
                        // other fields parsed; the now and next nodes are not read for it.
                        if (!serviceKey.isEmpty()) {
                            try {
                                // The now node is read with the extra true flag. A
                                // ConverterException raised anywhere up to setting now is logged
                                // below, and the channel is still added without a now item.
                                final ReadableMap nowNode = ReadableMapConverter.getMap(channelNode, "now", true);
                                // Subtitles are reported only when the linear subtitles feature is
                                // on for this context and the node's hasSubtitles is true. The &&
                                // short-circuits, so the node is not read while the feature is
                                // off.
                                final boolean hasSubtitles = Feature.FEATURE_SUBTITLES_LINEAR.isEnabled(context)
                                        && ReadableMapConverter.getBoolean(nowNode, "hasSubtitles");
                                final String nowAndNextUrl = ReadableMapConverter.getString(channelNode, "nowAndNextUrl");

                                // true marks this item as the current programme; the next block
                                // passes false for the same parameter.
                                channelBuilder.now(buildWatchLiveItem(
                                        nowNode, channelName, classification, hasSubtitles,
                                        nowAndNextUrl, serviceKey, hdStreamFormatLinear, true));
                            } catch (ConverterException e) {
                                Timber.e(e);
                            }

                            try {
                                // Handled like the now node but in its own try, so a missing or
                                // malformed next node still leaves the channel and its now item in
                                // place.
                                final ReadableMap nextNode = ReadableMapConverter.getMap(channelNode, "next", true);
                                final boolean isNext =
                                        Feature.FEATURE_SUBTITLES_LINEAR.isEnabled(context)
                                                && ReadableMapConverter.getBoolean(nextNode, "hasSubtitles");
                                final String nowAndNextUrl = ReadableMapConverter.getString(channelNode, "nowAndNextUrl");

                                channelBuilder.next(buildWatchLiveItem(
                                        nextNode, channelName, classification, isNext,
                                        nowAndNextUrl, serviceKey, hdStreamFormatLinear, false));
                            } catch (ConverterException e) {
                                Timber.e(e);
                            }

                            // Reached after both inner blocks whatever their outcome, so a channel
                            // can be added with neither now nor next set.
                            channels.add(channelBuilder.build());
                        }
                    } catch (ConverterException e) {
                        // A failure reading the channel-level fields skips only this array entry,
                        // and the loop moves on to the next index.
                        Timber.e(e);
                    }
                }
            }
        }

        return channels;
    }

    /**
     * Maps one programme node into a WatchLiveItem. It mixes values read from the node with
     * channel-level values supplied by the caller, so the caller decides where channelName,
     * serviceKey, nowAndNextUrl and the HD linear format come from. Only title is read with the
     * true flag. seasonNumber and episodeNumber default to 0, and the VOD stream format is parsed
     * from the programme node itself.
     */
    static WatchLiveItem buildWatchLiveItem(final ReadableMap watchLiveNode,
                                            final String channelName,
                                            final String classification,
                                            final boolean hasSubtitles,
                                            final String nowAndNextUrl,
                                            final String serviceKey,
                                            final HDStreamFormatLinear hdStreamFormatLinear,
                                            final boolean isNow) {
        // progress arrives as a fraction and is scaled to a whole percent, with the cast
        // truncating rather than rounding: 0.456 becomes 45.6, then 45. channelName is set twice
        // with the same argument, so either call alone gives the same result.
        return WatchLiveItem.builder()
                .title(ReadableMapConverter.getString(watchLiveNode, "title", true))
                .channelName(channelName)
                .classification(classification)
                .colorPalette(ColorPaletteConverter.fromMap(watchLiveNode, "colorPalette"))
                .programmeUuid(ReadableMapConverter.getString(watchLiveNode, "programmeUuid"))
                .programmeId(ReadableMapConverter.getString(watchLiveNode, "programmeId"))
                .providerVariantId(ReadableMapConverter.getString(watchLiveNode, "providerVariantId"))
                .description(ReadableMapConverter.getString(watchLiveNode, "description"))
                .startTimeString(ReadableMapConverter.getString(watchLiveNode, "startTimeString"))
                .endTimeString(ReadableMapConverter.getString(watchLiveNode, "endTimeString"))
                .timeInfoString(ReadableMapConverter.getString(watchLiveNode, "timeInfoString"))
                .timeProgressedString(ReadableMapConverter.getString(watchLiveNode, "timeProgressedString"))
                .startTimeInSeconds(ReadableMapConverter.getDouble(watchLiveNode, "startTimeInSeconds"))
                .durationInSeconds(ReadableMapConverter.getDouble(watchLiveNode, "durationInSeconds"))
                .dateTime(ReadableMapConverter.getString(watchLiveNode, "dateTime"))
                .date(ReadableMapConverter.getString(watchLiveNode, "date"))
                .parentalRatingCode(ReadableMapConverter.getString(watchLiveNode, "parentalRatingCode"))
                .hasSubtitles(hasSubtitles)
                .progress((int) (ReadableMapConverter.getDouble(watchLiveNode, "progress") * 100))
                .posterUrl(ReadableMapConverter.getString(watchLiveNode, "posterUrl"))
                .nowAndNextUrl(nowAndNextUrl)
                .backgroundUrl(ReadableMapConverter.getString(watchLiveNode, "backgroundUrl"))
                .releaseYear(ReadableMapConverter.getString(watchLiveNode, "releaseYear"))
                .dayLabel(ReadableMapConverter.getString(watchLiveNode, "dayLabel"))
                .status(ReadableMapConverter.getString(watchLiveNode, "status"))
                .isNow(isNow)
                .serviceKey(serviceKey)
                .channelName(channelName)
                .channelImageUrl(ReadableMapConverter.getString(watchLiveNode, "channelImageUrl"))
                .channelImageUrlAlt(ReadableMapConverter.getString(watchLiveNode, "channelImageUrlAlt"))
                .hdStreamFormatLinear(hdStreamFormatLinear)
                .hdStreamFormatVod(StreamFormatConverter.toHdVodFormat(watchLiveNode))
                .seasonNumber(ReadableMapConverter.getInt(watchLiveNode, "seasonNumber", 0))
                .episodeNumber(ReadableMapConverter.getInt(watchLiveNode, "episodeNumber", 0))
                .sportsAddToCalendarUrl(ReadableMapConverter.getString(watchLiveNode, "sportsAddToCalendarUrl"))
                .channelLogoImageUrlTemplate(ReadableMapConverter.getString(watchLiveNode, "channelLogoImageUrlTemplate"))
                .build();
    }
}
