package com.e.a.client

import co.early.fore.net.apollo.ErrorHandler

/**
 * The asset repository's global error handler.
 */
class ResponseProcessor : ErrorHandler<Any>
