/*
 * Feeds five activity results to the rate prompt helper and reads the count it stores in the
 * rate_prompt preferences under successful_playouts. Only a RESULT_OK whose intent carries
 * successfulPlayout true adds one to the count.
 */
package com.ralvolin.ui.rate.helpers

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatePromptHelperTest {

    @Test
    fun countsOnlyThePlayoutsThatEndedWell() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val helper = RatePromptHelper(context)

        // Of the five results, only this one and the last are OK with successfulPlayout true. The
        // false flag, the cancelled result and the null intent add nothing, so the count ends at
        // 2.
        helper.handleActivityResult(Activity.RESULT_OK, Intent().putExtra("successfulPlayout", true))
        helper.handleActivityResult(Activity.RESULT_OK, Intent().putExtra("successfulPlayout", false))
        helper.handleActivityResult(Activity.RESULT_CANCELED, Intent().putExtra("successfulPlayout", true))
        helper.handleActivityResult(Activity.RESULT_OK, null)
        helper.handleActivityResult(Activity.RESULT_OK, Intent().putExtra("successfulPlayout", true))

        // The default of 0 means a helper that never stored the count reads as zero, not as a
        // failure.
        val count = context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE).getInt("successful_playouts", 0)
        assertEquals(2, count)
    }
}
