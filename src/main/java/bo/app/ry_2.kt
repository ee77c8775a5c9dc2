/*
 * Builds an fm_2 from the dispatcher's fields, base URL and the given delay bounds, then passes it
 * to dispatcher.a, unless dispatcher.f.r() is false.
 */
package bo.app

import com.braze.support.BrazeLogger

interface ry_2 {
  companion object {
    @JvmStatic
    fun a(requestDispatcher: ry_2, minDelay: Long, maxDelay: Long) {
      // The cast throws for any ry_2 that is not an lf_2.
      val dispatcher = requestDispatcher as lf_2
      if (!dispatcher.f.r()) {
        BrazeLogger.brazelog(dispatcher, BrazeLogger.Priority.W, message = ff_2.a)
        return
      }
      dispatcher.a(
        fm_2(dispatcher.f, dispatcher.e.baseUrlForRequests, minDelay, maxDelay, dispatcher.b, 0)
      )
    }
  }
}
