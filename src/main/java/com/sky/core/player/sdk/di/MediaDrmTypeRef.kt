package com.sky.core.player.sdk.di

import android.media.MediaDrm
import org.kodein.type.TypeReference

/**
 * Captures the same MediaDrm type as MediaDrmBindingTypeRef does.
 */
internal class MediaDrmTypeRef : TypeReference<MediaDrm>()
