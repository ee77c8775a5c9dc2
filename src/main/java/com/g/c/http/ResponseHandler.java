package com.g.c.http;

import java.io.OutputStream;

/**
 * handleResponse is called only for successful responses and may write to outToClient itself.
 * resolveType is called for every response, before handleResponse.
 */
public interface ResponseHandler {

   /**
    * @param request     the <code>HttpRequest</code> object which corresponding to the response.
    * @param response    the <code>HttpResponse</code> response to write to the outputStream.
    * @param outToClient the <code>OutputStream</code> to write the response to.
    * @return the result, or null to let the proxy write the response itself
    */
   ProxyServer.ProxyResult handleResponse(HttpRequest request, HttpResponse2 response, OutputStream outToClient);

   /**
    * Return the Content Type of the url, to be displayed in the proxy result.
    *
    * @param url the url to check.
    * @return the Content type of the Url.
    */
   TransferDetails.ContentKind resolveType(String url);
}
