/*
 * Checks two things: that a bridge map converts to a JSONObject with nested arrays and maps kept
 * at their positions, and how string reads treat whitespace, absent keys and the required flag.
 */
package com.selnelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadableMapConverterTest {

    @Test
    public void bridgeMapBecomesJsonWithNestedValuesInPlace() throws Exception {
        // Mixes a string, an int, a boolean and an array holding a string, a number and a map, so
        // each value kind is converted once.
        JavaOnlyMap config = JavaOnlyMap.of(
                "name", "stylesheet",
                "size", 3,
                "dark", true,
                "colours", JavaOnlyArray.of("red", 2, JavaOnlyMap.of("a", "b")));

        JSONObject json = ReadableMapConverter.toJsonObject(config);

        assertEquals("stylesheet", json.getString("name"));
        // Read with getDouble, which accepts any JSON number, so the check holds whether 3 is
        // stored as an int or a double.
        assertEquals(3.0, json.getDouble("size"), 0);
        assertTrue(json.getBoolean("dark"));
        assertEquals("red", json.getJSONArray("colours").getString(0));
        assertEquals("b", json.getJSONArray("colours").getJSONObject(2).getString("a"));
    }

    @Test
    public void missingRequiredValueThrowsAndOptionalOneIsEmpty() {
        JavaOnlyMap map = JavaOnlyMap.of("title", "  News ");
        // Surrounding whitespace is trimmed: "  News " reads as "News".
        assertEquals("News", ReadableMapConverter.getString(map, "title"));
        // An absent key read without the required flag gives an empty string rather than throwing.
        assertEquals("", ReadableMapConverter.getString(map, "subtitle"));
        try {
            ReadableMapConverter.getString(map, "subtitle", true);
            throw new AssertionError("expected the converter to throw");
        } catch (Exception expected) {
            // The exception is matched by its class name, so the test needs no import of its type.
            assertEquals("com.selnelix.data.exception.ConverterException", expected.getClass().getName());
        }
    }
}
