/*
 * Kodein type token for MediaDrm, identical in type to MediaDrmBindingTypeRef.
 */
package com.sky.core.player.sdk.di

import android.media.MediaDrm
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class MediaDrmTypeRef : TypeToken<MediaDrm> by generic<MediaDrm>()
