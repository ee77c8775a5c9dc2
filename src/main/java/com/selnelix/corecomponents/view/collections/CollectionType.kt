/*
 * Collection names that get dedicated tiles; the adapter compares them by name.
 */
package com.selnelix.corecomponents.view.collections

enum class CollectionType {
    KIDS;
}
