package com.g.c.http;

/**
 * Sees each parsed request, possibly null, before it is forwarded.
 */
public interface RequestHandler {
   /**
    * @param request Request to be handled.
    */
   boolean handleRequest(HttpRequest request);
}
