package com.sky.core.player.sdk.di

import android.net.Uri
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [Uri] class.
 */
internal class UriTypeRef : TypeReference<Uri>()
