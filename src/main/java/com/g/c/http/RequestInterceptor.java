package com.g.c.http;

import com.g.observer.Listener;

/**
 * For an intercepted request, the observer receives the response instead of it coming from a
 * direct request.
 */
public interface RequestInterceptor {
   /**
    * If the Url needs to be intercepted i.e. not be directly requested.
    *
    * @param request the url that wants to be requested.
    * @return true if it needs to be intercepted else false.
    */
   boolean shouldIntercept(HttpRequest request);

   /**
    * Intercept the request and use the data returned as the actual response from the original request.
    *
    * @param request  request to be intercepted.
    * @param observer observer to receive the response.
    * @return the result of interception
    */
   boolean interceptRequest(HttpRequest request, Listener<HttpResponse2> observer);
}
