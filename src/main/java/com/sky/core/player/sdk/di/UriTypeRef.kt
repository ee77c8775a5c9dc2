package com.sky.core.player.sdk.di

import android.net.Uri
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [Uri] class.
 */
internal class UriTypeRef : TypeToken<Uri> by generic<Uri>()
