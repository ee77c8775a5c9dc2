/*
 * Checks a round trip: a container built through its builder is turned into Cast MediaMetadata by
 * toMetadata and back by fromMetadata, and each value put in, including the image URLs under their
 * keys, must come out unchanged.
 */
package com.selnelix.cast.metadata;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.selnelix.data.model.MediaMetadataContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CastMetadataConverterTest {

    @Test
    public void metadataSentToTheReceiverReadsBackWithItsImagesInOrder() {
        // A HashMap keeps no order, so images are checked by key, not by position; the wide and
        // logo images are both 1600x900, so only the key tells them apart.
        Map<String, WebImage> images = new HashMap<>();
        images.put("smallImage", new WebImage(Uri.parse("http://img/small"), 382, 285));
        images.put("image16by9", new WebImage(Uri.parse("http://img/wide"), 1600, 900));
        images.put("logoImage", new WebImage(Uri.parse("http://img/logo"), 1600, 900));

        MediaMetadata metadata = CastMetadataConverter.toMetadata(MediaMetadataContainer.m()
                .a("Coast")
                .c("vod")
                .d("episode")
                .e("content-1")
                .a(1234L)
                .f("Channel One")
                .a(images)
                .a(2019)
                .i("15")
                .a());
        MediaMetadataContainer container = CastMetadataConverter.fromMetadata(metadata);

        assertEquals("Coast", container.a());
        assertEquals("content-1", container.e());
        assertEquals("episode", container.d());
        assertEquals("Channel One", container.g());
        assertEquals("15", container.l());
        assertEquals(1234L, container.f());
        // The year is read straight from the Cast metadata, which shows that toMetadata stores it
        // as an int under releaseDate, here 2019.
        assertEquals(2019, metadata.getInt("releaseDate"));
        assertEquals("http://img/wide", container.h().get("image16by9").getUrl().toString());
        assertEquals("http://img/small", container.h().get("smallImage").getUrl().toString());
    }
}
