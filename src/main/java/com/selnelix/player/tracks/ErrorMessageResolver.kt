/*
 * Works out the error message text to show from an optional response map.
 */
package com.selnelix.player.tracks

import android.content.res.Resources
import com.facebook.react.bridge.ReadableMap
import com.selnelix.services.ReactModules
import de.sky.online.R

class ErrorMessageResolver {

    /**
     * A null data map gives the localised no-data label. Otherwise the error_detail string
     * resource is used as the key into the map. A null resources object, or a missing value,
     * leaves the empty string.
     */
    fun resolveErrorMessage(resources: Resources?, data: ReadableMap?): String {
        var errorMessage = ""

        if (data != null) {
            resources?.getString(R.string.error_detail)?.let { errorMessageKey ->
                data.getString(errorMessageKey)?.let { errorMessage = it }
            }
        } else {
            errorMessage = ReactModules.getLocaliser().getLabel(resources, R.array.label_key_no_data)
        }

        return errorMessage
    }
}
