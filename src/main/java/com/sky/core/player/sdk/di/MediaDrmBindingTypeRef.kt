package com.sky.core.player.sdk.di

import android.media.MediaDrm
import org.kodein.type.TypeReference

/**
 * Also captures MediaDrm, the type MediaDrmFactory returns.
 */
internal class MediaDrmBindingTypeRef : TypeReference<MediaDrm>()
