/*
 * Empty class with no members or behaviour in this package.
 */
package com.sky.core.player.sdk.db

class Placeholder
