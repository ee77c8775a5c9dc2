package com.comcast.helio.subscription

/**
 * Base of everything the player reports through an [EventSubscriptionManager].
 */
abstract class Event
