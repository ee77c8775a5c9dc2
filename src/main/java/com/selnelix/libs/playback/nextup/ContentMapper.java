/*
 * Turns a loaded list into one NextUpItem, using the presenter's configured includeHidden flag.
 */
package com.selnelix.libs.playback.nextup;

import java.util.List;

public interface ContentMapper<T> {

	NextUpItem map(List<T> data, boolean includeHidden);
}
