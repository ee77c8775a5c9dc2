/*
 * One of two Kodein type tokens for MediaDrm; MediaDrmTypeRef is the other.
 */
package com.sky.core.player.sdk.di

import android.media.MediaDrm
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class MediaDrmBindingTypeRef : TypeToken<MediaDrm> by generic<MediaDrm>()
