/*
 * Lists the measurement vendors that playout code can refer to.
 */
package com.sky.core.player.sdk.addon.playout

enum class MeasurementVendor {
    Adobe,
    Comscore,
    Conviva,
    Freewheel,
    MediaTailor,
    Nielsen,
    OpenMeasurement,
    Velnodex
}
