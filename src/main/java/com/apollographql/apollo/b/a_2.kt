/*
 * Declares a_2, an interface with no members to implement.
 */
package com.apollographql.apollo.b

interface a_2
