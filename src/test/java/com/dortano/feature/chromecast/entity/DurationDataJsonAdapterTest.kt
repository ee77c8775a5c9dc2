/*
 * Checks Moshi's adapter for DurationData: duration is read as a float, unknown fields are
 * ignored, writing emits only duration, and JSON without a duration is rejected.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class DurationDataJsonAdapterTest {

    private val adapter = Moshi.Builder().build().adapter(DurationData::class.java)

    @Test
    fun durationRoundTripsAndIsRequired() {
        val data = adapter.fromJson("""{"duration":12.5,"other":1}""")!!
        assertEquals(DurationData(12.5f), data)
        assertEquals("""{"duration":12.5}""", adapter.toJson(data))
        try {
            // A missing duration must throw JsonDataException; reaching the next line fails the
            // test.
            adapter.fromJson("{}")
            throw AssertionError("missing duration was accepted")
        } catch (expected: JsonDataException) {
        }
    }
}
