/*
 * Runs a local HTTP proxy on a free loopback port: start binds the socket and starts a thread on
 * run, which accepts connections and hands each to a ConnectionHandler on a cached thread pool.
 * Each handler parses the client's request, lets the optional RequestHandler see it, and passes it
 * to HttpRequestTask.execute with a listener. The listener writes the upstream response back to
 * the client, either through the ResponseHandler or directly. It then publishes a TransferDetails
 * with size, status and elapsed time to this Dispatcher's listeners. stop closes the server
 * socket, which ends the accept loop, and sets flags that silence shutdown errors and suppress
 * later publishing.
 */
package com.g.c.http;

import android.util.Log;

import com.g.util.Logger;
import com.g.util.UserAgent;
import com.g.observer.Dispatcher;
import com.g.observer.Notification2;
import com.g.observer.Listener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A local HTTP proxy that forwards the requests it receives and publishes the details of each transfer.
 * The timeouts are given in milliseconds when creating the proxy:<br>
 * <ul>
 * <li>connectTimeout - timeout in milliseconds to acquire a socket to the host</li>
 * <li>readTimeout - timeout in milliseconds to read data from an established connection</li>
 * <li>responseTimeout - timeout in milliseconds at which data should be received or the connection dropped.</li>
 * </ul>
 * <p/>
 */

public class ProxyServer extends Dispatcher<TransferDetails> implements Runnable {
   /**
    * Static, so it is shared by every instance; only stop sets it and nothing shown resets it, so
    * after one stop, errors in any instance's run go unlogged.
    */
   private static boolean closing = false;
   private final ExecutorService executor;
   private final RequestHandler requestHandler;
   private final ResponseHandler responseHandler;
   private final ServerSocket serverSocket;
   private final int port;
   /**
    * running keeps the accept loop going; stopped makes pending listeners skip publishing once
    * stop has been called.
    */
   private boolean running, stopped;
   private int connectTimeout, readTimeout, responseTimeout;

   // Private constructor - instances are created by start2
   private ProxyServer(final ServerSocket serverSocket, final RequestHandler requestHandler,
                       final ResponseHandler responseHandler, int connectTimeout, int readTimeout,
                       int responseTimeout) {
      this.serverSocket = serverSocket;
      this.connectTimeout = connectTimeout;
      this.readTimeout = readTimeout;
      this.responseTimeout = responseTimeout;
      // Read after binding, so it holds the real port chosen for the requested port 0.
      this.port = serverSocket.getLocalPort();
      this.requestHandler = requestHandler;
      this.responseHandler = responseHandler;
      this.executor = Executors.newCachedThreadPool(); // create a thread pool
      // Clear any cookie state
      HttpRequestTask.cookieManager.getCookieStore().removeAll();
      Log.d(UserAgent.callerLocation(), "Examplecorp SDK Proxy listening on port: " + port);
   }

   public static ProxyServer start(RequestHandler requestHandler, final ResponseHandler responseHandler,
                                    int connectTimeout, int readTimeout, int responseTimeout) {
      ProxyServer server = null;

      // A null response handler is only logged; the proxy still starts and writes responses
      // itself.
      if (responseHandler == null) {
         Logger.logError(UserAgent.callerLocation(), "responseHandler cannot be NULL");
      }

      try {
         // Port 0 lets the system pick a free port, backlog 0 uses the default queue length, and
         // binding to loopback accepts only connections from this device.
         ServerSocket serverSocket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()); // Bind to any free port
         serverSocket.setReuseAddress(true); // allow the same address to be reused in rapid succession
         server = new ProxyServer(serverSocket, requestHandler, responseHandler, connectTimeout, readTimeout,
                                  responseTimeout);
      } catch (Exception ex) {
         Logger.logError(UserAgent.callerLocation(), "Failed to open ServerSocket");
      }

      // On failure server stays null, no thread is started and the caller gets null.
      if (server != null) {
         Thread thread = new Thread(server);
         thread.start();
      }

      return server;
   }

   public int getPort() {
      return port;
   }

   /**
    * Accepts client connections and hands each one to the thread pool.
    */
   @Override
   public void run() {
      try {
         running = true;
         while (running) {
            // Blocks until a client connects; when stop closes the socket, this throws and control
            // goes to the catch.
            final Socket socket = serverSocket.accept(); // wait for a client connection
            ConnectionHandler connectionHandler = new ConnectionHandler(socket);
            Logger.logMasked(2, UserAgent.callerLocation(), "accept connection on socket");
            executor.execute(connectionHandler);
         }
         // Shuts down the pool in both the normal and exceptional paths; handlers already
         // submitted still run to completion.
         executor.shutdown();
      } catch (Throwable throwable) {
         // If an error occurs while the server is trying to shutdown we don't need to report it
         if (!closing) {
            Log.w(UserAgent.callerLocation(), throwable.getMessage());
            for (StackTraceElement e : throwable.getStackTrace()) {
               Log.w(UserAgent.callerLocation(), e.toString());
            }
         }
      } finally {
         executor.shutdown();
      }
   }

   public void stop() {
      // These flags are set before the socket is closed, so when run's catch is reached, closing
      // is already true and the expected exception is not logged.
      running = false;
      stopped = true;
      closing = true;
      try {
         serverSocket.close(); // close the serverSocket so we break out of the while loop
      } catch (IOException ignored) {
      }
      Logger.logMasked(256, UserAgent.callerLocation(), "proxy socket closed");
   }

   private class ConnectionHandler implements Runnable {
      private final Socket socket;

      ConnectionHandler(Socket socket) {
         this.socket = socket;
      }

      @Override
      public void run() {
         try {
            final DataOutputStream responseWriter = new DataOutputStream(socket.getOutputStream());
            final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            // Returns null when the request line is missing or malformed; that case is handled
            // further down.
            HttpRequest request = HttpRequest.parse(reader, connectTimeout, readTimeout, responseTimeout);

            if (requestHandler != null) {
               Logger.logMasked(2, UserAgent.callerLocation(), "request handler is servicing HTTP request");
               // Called before the null check, so the handler receives whatever parse returned,
               // including null.
               requestHandler.handleRequest(request); // let the handler inspect the request
            }

            // Timing starts after the request handler returns, so elapsed covers the upstream
            // fetch and the write to the client.
            final long start = System.currentTimeMillis();

            if (request != null) {
               Logger.logMasked(2, UserAgent.callerLocation(), "proxy is servicing HTTP request");
               HttpRequestTask.execute(request, new Listener<HttpResponse2>() {

                  @Override
                  public void onNotification(Notification2<HttpResponse2> aNotification) {
                     HttpResponse2 response = aNotification.getValue();
                     final Integer contentLength = response.getContentLength();
                     // Defaults to the upstream Content-Length, or 0 when the header is absent or
                     // not numeric; this size is kept in the result when the response is not
                     // successful.
                     int size = 0;
                     if (contentLength != null) {
                        size = contentLength;
                     }
                     int statusCode = response.getStatusCode();
                     TransferDetails.ContentKind fileType;
                     if (responseHandler != null) {
                        fileType = responseHandler.resolveType(request.getUrl());
                     } else {
                        fileType = TransferDetails.ContentKind.UNKNOWN;
                     }
                     ProxyResult proxyResult = new ProxyResult(fileType, size);
                     if (response.isSuccess()) {
                        Logger.logMasked(2, UserAgent.callerLocation(), "proxy received successful response");

                        if (responseHandler != null) {
                           // A null result means the handler did not write the response, so the
                           // proxy writes it itself and measures the size from the bytes written.
                           proxyResult = responseHandler.handleResponse(request, response, responseWriter);

                           // if responseHandler did not handle response so we write response.
                           if (proxyResult == null) {
                              size = response.writeTo(responseWriter);
                              proxyResult = new ProxyResult(fileType, size);
                           }
                        } else { // No response Handler so just write response
                           // Without a response handler the content kind comes from the response
                           // MIME type, replacing the UNKNOWN set above.
                           fileType = TransferDetails.fromMimeType(response.getContentType());
                           size = response.writeTo(responseWriter);
                           proxyResult = new ProxyResult(fileType, size);
                        }
                     } else {
                        UserAgent.ErrorCode errorCode = response.getErrorCode();
                        // If there was no read error, write the response to the OutputStream so that the client
                        // is made aware of the failure.
                        if (errorCode == UserAgent.ErrorCode.NONE) {
                           response.writeTo(responseWriter);
                        }
                        Logger.logError(UserAgent.callerLocation(), "proxy HTTP response was NOT successful, status: "
                                + response.getStatusCode() + ", error code: " + response.getErrorCode());
                     }
                     response.close();
                     try {
                        // Closing the reader closes the socket input stream, which closes the
                        // client socket and ends the connection.
                        reader.close();
                     } catch (IOException ignored) {
                     }
                     // After stop, completed transfers are dropped rather than published.
                     if (!stopped) {
                        // prepare the transfer details and publish them
                        TransferDetails details = new TransferDetails(request.getUrl(), proxyResult.contentType,
                                                                      statusCode, response.getErrorCode(),
                                                                      proxyResult.size,
                                                                      System.currentTimeMillis() - start,
                                                                      proxyResult.level, proxyResult.mediaSequenceNumber,
                                                                      proxyResult.segmentCount,
                                                                      proxyResult.targetDuration,
                                                                      proxyResult.contentValidation);
                        publish(details);
                     }
                  }
               });
            } else {
               Logger.logError(UserAgent.callerLocation(),
                               "proxy did not make HTTP request : " + UserAgent.ErrorCode.ERR_MALFORMED_URL);
               // parse has already read past the request line, so this reads on from where it
               // stopped and usually yields an empty URL; status -1 marks the data as not
               // received.
               publish(new TransferDetails(
                  HttpRequest.readRequestUrl(reader, null), TransferDetails.ContentKind.UNKNOWN, -1,
                  UserAgent.ErrorCode.ERR_MALFORMED_URL, 0, System.currentTimeMillis() - start, 0, -1, -1, -1,
                  TransferDetails.PlaylistError.NO_ERROR));
               try {
                  socket.close();
               } catch (IOException ignored) {
               }
            }

         } catch (Exception e) {
            String exMsg = (e.getMessage() != null) ? e.getMessage() : e.toString();
            Logger.logError(UserAgent.callerLocation(), exMsg);
            for (StackTraceElement stackElem : e.getStackTrace()) {
               Logger.logError(UserAgent.callerLocation(), stackElem.toString());
            }
            // The exception path publishes an empty URL with status -1 and ErrorCode NONE;
            // TransferDetails.isFailed still reports true because -1 is below 200.
            publish(new TransferDetails("", TransferDetails.ContentKind.UNKNOWN, -1, UserAgent.ErrorCode.NONE, 0, 0L, 0,
                                        -1, -1, -1, TransferDetails.PlaylistError.NO_ERROR));
            try {
               socket.close();
            } catch (IOException ignored) {
            }
         }
      }
   }

   /**
    * Lets a ResponseHandler report what it wrote; the playlist fields stay -1 and NO_ERROR unless
    * the handler sets them.
    */
   public static class ProxyResult {

      public final TransferDetails.ContentKind contentType;
      /**
       * Not final, so a handler can adjust the byte count after constructing the result.
       */
      public int size;
      public int level = -1;
      public int mediaSequenceNumber = -1;
      public int segmentCount = -1;
      public int targetDuration = -1;
      public TransferDetails.PlaylistError contentValidation = TransferDetails.PlaylistError.NO_ERROR;

      public ProxyResult(TransferDetails.ContentKind contentType, int size) {
         this.size = size;
         this.contentType = contentType;
      }
   }
}
