package com.selnelix.data.converter

import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.downloads.model.DownloadAssetMetadata

/**
 * Copies the palette's primary, secondary and tertiary colours into the download metadata, as
 * DownloadMetadataFactory.applyPalette does for the Java builders.
 */
fun DownloadAssetMetadata.Builder.addColorPalette(palette: ColorPalette): DownloadAssetMetadata.Builder =
    primaryColor(palette.primaryColor)
        .secondaryColor(palette.secondaryColor)
        .tertiaryColor(palette.tertiaryColor)
