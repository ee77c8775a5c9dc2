/*
 * Checks the cast lookup for a VOD stream. With casting on, a stream whose available devices
 * include CHROMECAST yields its content id. With casting off, or with MOBILE as the only device,
 * it yields null.
 */
package com.selnelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selnelix.corecomponents.data.model.HDStreamFormatVod;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class ChromecastUtilsTest {

    @Test
    public void castsTheContentIdOnlyWhenCastingIsOnAndChromecastIsAmongTheDevices() {
        HDStreamFormatVod castable = HDStreamFormatVod.builder().contentId("content-1")
                .availableDevices(new HashSet<>(Arrays.asList("MOBILE", "CHROMECAST"))).build();
        HDStreamFormatVod mobileOnly = HDStreamFormatVod.builder().contentId("content-2")
                .availableDevices(new HashSet<>(Arrays.asList("MOBILE"))).build();

        // The same castable stream gives opposite results by the flag alone, so both the flag and
        // the device set decide the answer.
        assertEquals("content-1", ChromecastUtils.getCastUrl(castable, true));
        assertNull(ChromecastUtils.getCastUrl(castable, false));
        assertNull(ChromecastUtils.getCastUrl(mobileOnly, true));
    }
}
