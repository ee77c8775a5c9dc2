/*
 * Checks Moshi's adapter for AllPersonasEntity.LinkEntity: an absent pinProtected takes the
 * constructor default, a present one is read, and the result survives being written and read back.
 */
package com.dortano.feature.profiles.db.entity

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class AllPersonasEntity_LinkEntityJsonAdapterTest {

    private val adapter = Moshi.Builder().build().adapter(AllPersonasEntity.LinkEntity::class.java)

    @Test
    fun absentPinProtectedTakesTheDefaultAndPresentOneIsRead() {
        // Comparing with the two-argument constructor shows that the missing field gets the same
        // default the constructor gives.
        assertEquals(
            AllPersonasEntity.LinkEntity("/p/1", "persona"),
            adapter.fromJson("""{"href":"/p/1","type":"persona"}""")
        )
        val pinned = adapter.fromJson("""{"href":"/p/2","type":"persona","pinProtected":true}""")!!
        assertEquals(true, pinned.pinProtected)
        assertEquals(pinned, adapter.fromJson(adapter.toJson(pinned)))
    }
}
