/*
 * Reads the HD stream details attached to content maps: the on-demand format from a
 * deviceAvailability array and the linear format from a linkedHDChannel map. The other converters
 * call both public methods for each item they build. Both return null instead of throwing when the
 * key is absent or a ConverterException occurs. The private helpers turn an audio-tracks map into
 * named track lists and keep only the string entries of bridge arrays.
 */
package com.selnelix.data.converter;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import com.selnelix.corecomponents.data.model.OceanAudioTrack;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.util.ReadableMapConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Responsible for parsing a ReadableMap from bridge in to a @HDStreamFormatVod or @HDStreamFormatLinear object
 */
public final class StreamFormatConverter {

    /**
     * Scans deviceAvailability in order and returns a format built from the first entry whose type
     * is exactly "HD"; any later HD entries are ignored. Returns null when the key is absent, when
     * no entry is HD, or when a read throws ConverterException, which is printed rather than
     * logged through Timber.
     */
    public static HDStreamFormatVod toHdVodFormat(final ReadableMap parentMap) {
        final HDStreamFormatVod.Builder builder = HDStreamFormatVod.builder();

        if (!parentMap.hasKey("deviceAvailability")) {
            return null;
        }
        try {
            ReadableArray deviceAvailability = ReadableMapConverter.getArray(parentMap, "deviceAvailability");

            for (int i = 0; i < deviceAvailability.size(); i++) {
                ReadableMap streamFormatMap = deviceAvailability.getMap(i);
                String streamFormatType = ReadableMapConverter.getString(streamFormatMap, "type");

                // The match is case-sensitive because "HD".equals is used, so a type of "hd" does
                // not match.
                if (streamFormatMap != null && "HD".equals(streamFormatType)) {
                    String contentId = ReadableMapConverter.getString(streamFormatMap, "contentId");
                    boolean isDownloadable = ReadableMapConverter.getBoolean(streamFormatMap, "isDownloadable");
                    boolean isAvailable = ReadableMapConverter.getBoolean(streamFormatMap, "isAvailable");
                    boolean isStreamable = ReadableMapConverter.getBoolean(streamFormatMap, "isStreamable");

                    ReadableMap audioTracksMap = ReadableMapConverter.getMap(streamFormatMap, "audioTracks");
                    List<OceanAudioTrack> audioTracks = parseAudioTracks(audioTracksMap);

                    ReadableArray devicesArray = ReadableMapConverter.getArray(streamFormatMap, "availableDevices");
                    // Non-string entries are skipped, and repeated device names collapse into a
                    // single set element.
                    HashSet<String> availableDevices = parseDevices(devicesArray);

                    return builder
                            .contentId(contentId)
                            .isAvailable(isAvailable)
                            .isDownloadable(isDownloadable)
                            .isStreamable(isStreamable)
                            .availableDevices(availableDevices)
                            .audioTracks(audioTracks)
                            .build();
                }
            }
        } catch (final ConverterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes four channel fields from the nested linkedHDChannel map. Returns null when that key is
     * missing or when reading it throws ConverterException.
     */
    public static HDStreamFormatLinear toHdLinearFormat(final ReadableMap channelMap) {
        if (!channelMap.hasKey("linkedHDChannel")) {
            return null;
        }
        try {
            final ReadableMap hdChannelMap = ReadableMapConverter.getMap(channelMap, "linkedHDChannel");

            return HDStreamFormatLinear.builder()
                    .serviceKey(ReadableMapConverter.getString(hdChannelMap, "serviceKey"))
                    .channelName(ReadableMapConverter.getString(hdChannelMap, "channelName"))
                    .channelImageUrlAlt(ReadableMapConverter.getString(hdChannelMap, "channelImageUrlAlt"))
                    .channelImageUrl(ReadableMapConverter.getString(hdChannelMap, "channelImageUrl"))
                    .build();
        } catch (final ConverterException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static HashSet<String> parseDevices(ReadableArray deviceArray) {
        HashSet<String> deviceHashSet = new HashSet<>();

        for (int i = 0; i < deviceArray.size(); i++) {
            if (deviceArray.getType(i) == ReadableType.String) {
                deviceHashSet.add(deviceArray.getString(i));
            }
        }

        return deviceHashSet;
    }

    /**
     * Each key of the map becomes one track named by that key, with the string entries of its
     * array as the languages. For example, {"main": ["en", "fr"]} yields one track named "main"
     * with [en, fr]. Track order follows the map's key iterator.
     */
    private static List<OceanAudioTrack> parseAudioTracks(ReadableMap audioTracksMap) {
        List<OceanAudioTrack> audioTrackList = new ArrayList<>();
        ReadableMapKeySetIterator keyIterator = audioTracksMap.keySetIterator();

        // A null iterator returns the empty list instead of failing.
        if (keyIterator == null) {
            return audioTrackList;
        }

        while (keyIterator.hasNextKey()) {
            String currentAudioTrackKey = keyIterator.nextKey();

            ReadableArray audioTracks = ReadableMapConverter.getArray(audioTracksMap, currentAudioTrackKey);
            List<String> languageList = parseStringList(audioTracks);

            audioTrackList.add(OceanAudioTrack.builder()
                    .setName(currentAudioTrackKey)
                    .setLanguages(languageList)
                    .build());
        }

        return audioTrackList;
    }

    /**
     * Keeps only String entries and preserves their order, so ["en", 5, "de"] gives [en, de].
     */
    private static List<String> parseStringList(ReadableArray stringArray) {
        List<String> stringList = new ArrayList<>();

        for (int i = 0; i < stringArray.size(); i++) {
            if (stringArray.getType(i) == ReadableType.String) {
                stringList.add(stringArray.getString(i));
            }
        }

        return stringList;
    }
}
