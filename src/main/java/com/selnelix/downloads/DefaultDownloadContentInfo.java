package com.selnelix.downloads;

import com.selnelix.downloads.model.DownloadContentInfo;

/**
 * Placeholder for a download whose record could not be looked up; holds nothing.
 */
class DefaultDownloadContentInfo extends DownloadContentInfo {
}
