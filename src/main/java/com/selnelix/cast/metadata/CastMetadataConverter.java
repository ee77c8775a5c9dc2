/*
 * Converts between the app's MediaMetadataContainer and the Cast SDK's MediaMetadata, and
 * assembles the final MediaInfo. toMetadata writes container values under standard and custom keys
 * and appends up to three images in a fixed order. fromMetadata reads part of that back and relies
 * on the same image order. MediaInfoFactory calls buildMediaInfo with the metadata and custom data
 * it builds.
 */
package com.selnelix.cast.metadata;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.selnelix.data.model.MediaMetadataContainer;

import timber.log.Timber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class CastMetadataConverter {

    /**
     * A null contentType throws a NullPointerException here. An empty one, which MediaInfoFactory
     * returns when isReceiverUsingCvSdk holds, leaves the content type unset.
     */
    static MediaInfo buildMediaInfo(String contentId, int streamType, String contentType, int streamDuration, MediaMetadata metadata, JSONObject customData) {
        final MediaInfo.Builder builder = new MediaInfo.Builder(contentId)
                .setStreamType(streamType)
                .setStreamDuration(streamDuration)
                .setMetadata(metadata)
                .setCustomData(customData);
        if (!contentType.isEmpty()) {
            builder.setContentType(contentType);
        }
        return builder.build();
    }

    /**
     * Each value is logged right after it is stored, by reading it back from the metadata.
     */
    static MediaMetadata toMetadata(MediaMetadataContainer container) {
        MediaMetadata metadata = new MediaMetadata();
        metadata.putString(MediaMetadata.KEY_TITLE, container.a());
        Timber.d(MediaMetadata.KEY_TITLE + " : " + metadata.getString(MediaMetadata.KEY_TITLE));

        metadata.putString(MediaMetadata.KEY_SUBTITLE, container.b());
        Timber.d(MediaMetadata.KEY_SUBTITLE + " : " + metadata.getString(MediaMetadata.KEY_SUBTITLE));

        metadata.putString("contentType", container.c());
        Timber.d("contentType : " + metadata.getString("contentType"));

        metadata.putString("certification", container.l());
        Timber.d("certification : " + metadata.getString("certification"));

        metadata.putString(MediaMetadata.KEY_STUDIO, container.g());
        Timber.d(MediaMetadata.KEY_STUDIO + " : " + metadata.getString(MediaMetadata.KEY_STUDIO));

        metadata.putString("contentID", container.e());
        Timber.d("contentID : " + metadata.getString("contentID"));

        metadata.putDouble("creditStart", container.f());
        Timber.d("creditStart : " + metadata.getDouble("creditStart"));

        metadata.putString("streamType", container.d());
        Timber.e("streamType : " + metadata.getString("streamType"));

        // These three values are optional: the two strings are stored only when non-empty, and the
        // int only when positive, so zero or a negative value leaves the key out.
        if (!container.k().isEmpty()) {
            metadata.putString("startTime", container.k());
            Timber.d("startTime : " + metadata.getString("startTime"));
        }

        if (!container.j().isEmpty()) {
            metadata.putString("duration", String.valueOf(container.j()));
            Timber.d("duration : " + metadata.getString("duration"));
        }

        if (container.i() > 0) {
            metadata.putInt("releaseDate", container.i());
            Timber.d("releaseDate : " + metadata.getInt("releaseDate"));
        }

        // Images are appended in the order image16by9, logoImage, smallImage, and null entries are
        // skipped. fromMetadata reads positions 0, 1 and 2 in that same order.
        if (container.h().get("image16by9") != null) {
            WebImage webImage16by9 = container.h().get("image16by9");
            metadata.addImage(webImage16by9);
            Timber.d("image16by9 : " + webImage16by9.getUrl());
        }

        if (container.h().get("logoImage") != null) {
            WebImage webImageLogo = container.h().get("logoImage");
            metadata.addImage(webImageLogo);
            Timber.d("logoImage : " + webImageLogo.getUrl());
        }

        if (container.h().get("smallImage") != null) {
            WebImage webImageSmall = container.h().get("smallImage");
            metadata.addImage(webImageSmall);
            Timber.d("smallImage : " + webImageSmall.getUrl());
        }

        return metadata;
    }

    public static MediaMetadataContainer fromMetadata(MediaMetadata metadata) {
        Map<String, WebImage> imageMap = new HashMap<>();
        List<WebImage> images = metadata.getImages();
        // Fewer than three images leaves the map empty; this happens, for example, when smallImage
        // was null in toMetadata. The positions themselves are assumed, not checked.
        if (images.size() >= 3) {
            imageMap.put("image16by9", images.get(0));
            imageMap.put("logoImage", images.get(1));
            imageMap.put("smallImage", images.get(2));
        }
        // Reads back only some of the keys toMetadata writes; subtitle, start time, duration and
        // release date are not restored.
        return MediaMetadataContainer.m()
                .e(metadata.getString("contentID"))
                .c(metadata.getString("contentType"))
                .i(metadata.getString("certification"))
                .d(metadata.getString("streamType"))
                .f(metadata.getString(MediaMetadata.KEY_STUDIO))
                .a(getCreditStart(metadata))
                .a(metadata.getString(MediaMetadata.KEY_TITLE))
                .a(imageMap)
                .a();
    }

    /**
     * Reads the value as an int first. When that gives 0, it falls back to the double that
     * toMetadata stores and truncates it toward zero, so 125.7 becomes 125.
     */
    private static long getCreditStart(MediaMetadata metadata) {
        int creditStart = metadata.getInt("creditStart");
        if (creditStart == 0) {
            return (long) metadata.getDouble("creditStart");
        }
        return creditStart;
    }


}
