/*
 * Link types, each with the string written into link-click analytics; "view-all" is the only one.
 */
package com.bratevel.ui.homepage.tracking

sealed class LinkType(val value: String) {
    object ViewAll : LinkType("view-all")
}
