/*
 * Checks that OvpErrorMapper.toThrowable turns an error map with statusCode, errorCode and message
 * into an OvpCommonException, depending on the status.
 */
package com.selnelix.player.sps.mapping;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.ovp.OvpCommonException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OvpErrorMapperTest {

    @Test
    public void playoutErrorKeepsItsCodeAndStatusZeroBecomesNetworkError() {
        OvpErrorMapper mapper = new OvpErrorMapper();

        Throwable refused = mapper.toThrowable(JavaOnlyMap.of("statusCode", 403, "errorCode", "OVP_00306", "message", "not entitled"));
        // The same code and message with status 0 lose both. They become the fixed network error
        // code with a null message and status.
        Throwable offline = mapper.toThrowable(JavaOnlyMap.of("statusCode", 0, "errorCode", "OVP_00306", "message", "not entitled"));

        // assertEquals against a new instance passes only if OvpCommonException compares its code,
        // message and status by value.
        assertEquals(new OvpCommonException("OVP_00306", "not entitled", 403), refused);
        assertEquals(new OvpCommonException("HTTP_NETWORK_ERROR", null, null), offline);
    }
}
