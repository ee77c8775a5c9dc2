/*
 * Checks that turning a React map of a watch-live item into VideoMetaData keeps its nested
 * linkedHDChannel map, read back through the HD linear stream format.
 */
package com.selnelix.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.player.model.VideoMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under a plain Application, so the app's own start-up does not run for this mapping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoMetaDataMapperTest {

    @Test
    public void liveItemFromReactKeepsItsLinkedHdChannel() {
        // The HD service key differs from the live item's own "4321", so the assertion shows which
        // one was kept.
        JavaOnlyMap hdChannel = JavaOnlyMap.of("serviceKey", "4321-hd", "channelName", "News HD");
        JavaOnlyMap live = JavaOnlyMap.of("type", ContentType.TYPE_WATCH_LIVE.getValue(), "title", "News",
                "serviceKey", "4321", "linkedHDChannel", hdChannel);

        VideoMetaData videoMetaData = VideoMetaDataMapper.fromMap(live);

        assertEquals("4321-hd", videoMetaData.getHdLinearStreamFormat().getServiceKey());
    }
}
