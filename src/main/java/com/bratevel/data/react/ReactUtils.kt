/*
 * Declares an empty class with no members in this package.
 */
package com.bratevel.data.react

class ReactUtils
