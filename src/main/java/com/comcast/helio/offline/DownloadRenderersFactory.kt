/*
 * Builds ExoPlayer's default renderers and appends one ThumbnailDownloadRenderer after them, so a
 * player built with this factory gets the usual renderers plus that one.
 */
package com.comcast.helio.offline

import android.content.Context
import android.os.Handler
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.video.VideoRendererEventListener

internal class DownloadRenderersFactory(context: Context) : DefaultRenderersFactory(context) {

  override fun createRenderers(
    eventHandler: Handler,
    videoRendererEventListener: VideoRendererEventListener,
    audioRendererEventListener: AudioRendererEventListener,
    textRendererOutput: TextOutput,
    metadataRendererOutput: MetadataOutput
  ): Array<Renderer> {
    val renderers = super.createRenderers(
      eventHandler,
      videoRendererEventListener,
      audioRendererEventListener,
      textRendererOutput,
      metadataRendererOutput
    )

    // The new list is one longer than the defaults; indices 0 to size-1 copy the default renderers
    // in order and the last index gets a new ThumbnailDownloadRenderer, e.g. 4 defaults give 5
    // renderers with the thumbnail one at index 4.
    val list = List(renderers.size + 1) {
      if (it in 0 until renderers.size) {
        renderers[it]
      } else {
        ThumbnailDownloadRenderer()
      }
    }

    return list.toTypedArray()
  }
}
