/*
 * Declares an empty interface with no members to implement.
 */
package com.comcast.helio.api.player

interface PlayerObserver
