/*
 * Implements Downloads by delegating every member to a single DownloadsProvider.
 */
package com.selnelix.downloads

import android.content.Context
import com.selnelix.corecomponents.util.image.ImagePreloader
import com.selnelix.downloads.control.DownloadControl

/**
 * The provider takes the DRM helper before the drmEnabled flag, so arguments are reordered here.
 */
class DownloadsComponent(context: Context, drmEnabled: Boolean, drmDownloadHelper: DownloadControl, imageSaver: ImagePreloader) : Downloads by DownloadsProvider(context, drmDownloadHelper, drmEnabled, imageSaver)
