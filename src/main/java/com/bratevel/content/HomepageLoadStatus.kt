/*
 * Outcome of a homepage load: either Loaded or Failed, carrying no data.
 */
package com.bratevel.content

sealed class HomepageLoadStatus{
    object Loaded: HomepageLoadStatus()
    object Failed: HomepageLoadStatus()
}
