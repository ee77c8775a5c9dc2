/*
 * Checks through reflection whether the optional FFmpeg extension can decode a MIME type, with no
 * compile-time dependency on that extension; the method lookup runs once and is reused by every
 * query.
 */
package com.comcast.helio.hacks

import android.util.Log
import java.lang.reflect.Method

internal object Hacks {

  val TAG: String = Hacks::class.toString()

  /**
   * Resolved lazily on first use; stays null when the class or method is absent, which makes every
   * later check return false.
   */
  private val supportsFormatMethod: Method? by lazy {
    try {
      Class.forName("com.google.android.exoplayer2.ext.ffmpeg.FfmpegLibrary")
        .getMethod(
          "supportsFormat",
          String::class.java,
          Int::class.javaPrimitiveType
        )
    } catch (e: ReflectiveOperationException) {
      Log.w(TAG, "FFmpeg extension not available. com.google.android.exoplayer2.ext.ffmpeg.FfmpegLibrary not present in classpath.")
      null
    }
  }

  /** @return true if the FFmpeg library supports decoding format of that mimeType */
  fun hasFFmpegCodecSupport(mimeType: String): Boolean = try {
    // Invoked with a null receiver because the looked-up method is static.
    val result = supportsFormatMethod?.let { it.invoke(null, mimeType, -1) as Boolean } ?: false
    result

  } catch (e: ReflectiveOperationException) {
    false
  }

}
