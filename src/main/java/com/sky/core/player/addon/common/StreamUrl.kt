/*
 * Sorts a stream URL into one of four StreamUrl kinds, using its content type and markers in its
 * path, and lets the live kinds rewrite the URL for a different window length. create is the entry
 * point: live content types have their path parsed and matched against markers, while on-demand
 * types go straight to EncodingComUrl. IStreamPlanetUrl and HarmonicUrl keep the detected window
 * and, in withDuration, swap its marker for the target's. EncodingComUrl and UnknownUrl return the
 * URL unchanged and report isEnabled as false. toString gives a short label for each kind and
 * window.
 */
package com.sky.core.player.addon.common

import com.sky.core.player.addon.common.playback.ContentType
import io.ktor.http.Url

sealed class StreamUrl {

    companion object {

        /**
         * The when is the return value, so it must cover every ContentType, and a new value in
         * that enum has to be added to one of the two branch groups.
         */
        fun create(url: String, playbackType: ContentType): StreamUrl {
            return when (playbackType) {
                ContentType.Linear,
                ContentType.LiveStb,
                ContentType.SingleLiveEvent -> {
                    // encodedPath holds only the path, so markers in the host or query string do
                    // not affect the match.
                    val path = Url(url).encodedPath

                    // Branches are tried top to bottom, so a path holding both "/2m/" and "-4s" is
                    // classified by "/2m/". "-4s-v2" is tested before "-4s" because every "-4s-v2"
                    // path also contains "-4s".
                    when {
                        path.contains("/2m/") -> IStreamPlanetUrl(url, WindowDuration.TwoMinutes)
                        path.contains("/2h/") -> IStreamPlanetUrl(url, WindowDuration.TwoHours)
                        path.contains("/event/") -> IStreamPlanetUrl(url, WindowDuration.FullEvent)
                        path.contains("-4s-v2") -> when {
                            path.contains("master_2min.") -> HarmonicUrl(url, WindowDuration.TwoMinutes)
                            path.contains("master_2hr.") -> HarmonicUrl(url, WindowDuration.TwoHours)
                            path.contains("master.") -> HarmonicUrl(url, WindowDuration.FullEvent)
                            else -> UnknownUrl(url)
                        }

                        // Convert a "-4s" path to its "-4s-v2" two-minute form
                        path.contains("-4s") -> {
                            // pathStart is the first slash after the scheme separator, where the
                            // path begins in the raw string. The result is the raw prefix, then
                            // the rewritten path, then whatever followed the path, such as a
                            // query. This relies on encodedPath matching that span of the raw
                            // text. For example, "/ch-4s/master.m3u8" becomes
                            // "/ch-4s-v2/master_2min.m3u8".
                            val pathStart = url.indexOf('/', url.indexOf("://") + 3)
                            val v2Path = path.replace("-4s", "-4s-v2").replace("master.", "master_2min.")
                            HarmonicUrl(url.substring(0, pathStart) + v2Path + url.substring(pathStart + path.length), WindowDuration.TwoMinutes)
                        }

                        else -> UnknownUrl(url)
                    }
                }

                ContentType.VodStb,
                ContentType.Vod,
                ContentType.Preview,
                ContentType.Clip,
                ContentType.FullEventReplay,
                ContentType.Download -> EncodingComUrl(url)

            }

        }
    }

    /**
     * create never assigns Unknown to a live kind. In withDuration it acts as a target that leaves
     * the URL unchanged.
     */
    enum class WindowDuration {
        TwoMinutes,
        TwoHours,
        FullEvent,
        Unknown
    }

    /**
     * True only for the two live kinds, whose URLs withDuration can rewrite.
     */
    abstract val isEnabled: Boolean

    /**
     * Returns a URL string for the requested window rather than a new StreamUrl, and the
     * receiver's own window stays as it was.
     */
    abstract fun withDuration(convertToDuration: WindowDuration): String

    data class IStreamPlanetUrl(
        val url: String,
        val windowDuration: WindowDuration
    ) : StreamUrl() {
        override val isEnabled = true

        /**
         * Swaps the current window's path segment for the target's, and asking for the same window
         * or Unknown returns url as is. String.replace rewrites every occurrence of the segment.
         */
        override fun withDuration(convertToDuration: WindowDuration): String {
            return when(windowDuration) {
                WindowDuration.TwoMinutes -> when(convertToDuration) {
                    WindowDuration.TwoMinutes -> url
                    WindowDuration.Unknown -> url
                    WindowDuration.TwoHours -> url.replace("/2m/", "/2h/")
                    WindowDuration.FullEvent -> url.replace("/2m/", "/event/")
                }
                WindowDuration.TwoHours -> when(convertToDuration) {
                    WindowDuration.TwoMinutes -> url.replace("/2h/", "/2m/")
                    WindowDuration.Unknown -> url
                    WindowDuration.TwoHours -> url
                    WindowDuration.FullEvent -> url.replace("/2h/", "/event/")
                }

                WindowDuration.FullEvent -> when(convertToDuration) {
                    WindowDuration.TwoMinutes -> url.replace("/event/", "/2m/")
                    WindowDuration.TwoHours -> url.replace("/event/", "/2h/")
                    WindowDuration.FullEvent -> url
                    //Fallback
                    WindowDuration.Unknown -> url
                }

                //Fallback
                WindowDuration.Unknown -> url
            }
        }

        override fun toString(): String {
            return when(windowDuration) {
                WindowDuration.TwoMinutes -> "ISTREAMPLANET 2M"
                WindowDuration.TwoHours -> "ISTREAMPLANET 2H"
                WindowDuration.FullEvent -> "ISTREAMPLANET EVENT"
                WindowDuration.Unknown -> "UNKNOWN"
            }
        }
    }

    data class HarmonicUrl(
        val url: String,
        val windowDuration: WindowDuration
    ) : StreamUrl() {
        override val isEnabled = true

        /**
         * Works like IStreamPlanetUrl but switches the master playlist name. For example, going
         * from TwoMinutes to FullEvent turns "master_2min." into "master.".
         */
        override fun withDuration(convertToDuration: WindowDuration): String {
            return when(windowDuration) {
                WindowDuration.TwoMinutes -> when(convertToDuration) {
                    WindowDuration.TwoMinutes -> url
                    WindowDuration.Unknown -> url
                    WindowDuration.TwoHours -> url.replace("master_2min.", "master_2hr.")
                    WindowDuration.FullEvent -> url.replace("master_2min.", "master.")
                }
                WindowDuration.TwoHours -> when(convertToDuration) {
                    WindowDuration.TwoMinutes -> url.replace("master_2hr.", "master_2min.")
                    WindowDuration.Unknown -> url
                    WindowDuration.TwoHours -> url
                    WindowDuration.FullEvent -> url.replace("master_2hr.", "master.")
                }

                WindowDuration.FullEvent -> when(convertToDuration) {
                    // Only a FullEvent URL holds the bare "master." name, so this replace adds the
                    // window suffix to it.
                    WindowDuration.TwoMinutes -> url.replace("master.", "master_2min.")
                    WindowDuration.TwoHours -> url.replace("master.", "master_2hr.")
                    WindowDuration.FullEvent -> url
                    //Fallback
                    WindowDuration.Unknown -> url
                }

                //Fallback
                WindowDuration.Unknown -> url
            }
        }

        override fun toString(): String {
            return when(windowDuration) {
                WindowDuration.TwoMinutes -> "HARMONIC 2M"
                WindowDuration.TwoHours -> "HARMONIC 2H"
                WindowDuration.FullEvent -> "HARMONIC ENCODER START"
                //Fallback
                WindowDuration.Unknown -> "UNKNOWN"
            }
        }
    }


    data class EncodingComUrl(val url: String) : StreamUrl() {
        private val windowDuration = WindowDuration.FullEvent
        override val isEnabled = false

        /**
         * Returns url for every target, because this kind has no window marker to rewrite.
         */
        override fun withDuration(convertToDuration: WindowDuration): String {
            return url
        }

        override fun toString(): String {
            return "ENCODING.COM"
        }
    }


    data class UnknownUrl(val url: String) : StreamUrl() {
        private val windowDuration = WindowDuration.Unknown
        override val isEnabled = false

        /**
         * Any target yields the original url, matching isEnabled being false.
         */
        override fun withDuration(convertToDuration: WindowDuration): String {
            return url
        }

        override fun toString(): String {
            return "UNKNOWN"
        }
    }

}
