package com.e.a.client

import co.early.fore.a.a.a_2

/**
 * Declares no members, so it compiles only while a_2 requires no overrides.
 */
class ResponseProcessor : a_2<Any>
