package com.selnelix.ovp

/**
 * This sealed class has no members, and only classes in its package and module can extend it.
 */
sealed class OvpUtils
