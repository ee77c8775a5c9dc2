/*
 * Streams TTML from a URL on a worker thread and hands each chunk ending in "</tt>" to a weakly
 * held FragmentSink. run opens a connection and reads until the stream ends or fails, then sleeps
 * 10 seconds and reconnects. This repeats until stop clears listening, the sink is collected, or
 * the attempt limit is passed. Before each attempt the sink is told the attempt count, and
 * connection failures reach the SubtitleListener on the main thread. The worker and the disconnect
 * thread started by stop share the connection and reader, and lock keeps closing them apart from
 * each read.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

import android.os.Handler;
import android.os.Looper;

import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.logging.TtmlLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class TtmlDownloader implements CueLoader, Runnable {
   /**
    * Held weakly so the downloader never keeps the sink alive; once the sink is collected, the run
    * loop ends.
    */
   private final WeakReference<FragmentSink> callbackRef;
   private final String url;
   /**
    * Counts every connection, successful or not, and only start and stop reset it. Values 0 to 30
    * pass the check in run, so there are at most 31 attempts.
    */
   private int attempts = 0; // number of attempts to reconnect to url for retry logic.
   private volatile boolean listening = false;
   /**
    * Identifies the current worker; run loops only while this equals the running thread, so a
    * worker left over from before stop exits even if start has made a new one.
    */
   private volatile Thread thread = null;
   private HttpURLConnection connection = null;
   private InputStreamReader reader = null;
   /**
    * Held around each read, so the close in stop waits for a read in progress, which the 9-second
    * read timeout bounds.
    */
   private final Object lock = new Object();
   private SubtitleListener listener = null;
   private boolean aborted = false;
   
   public TtmlDownloader(String url, FragmentSink callbackRef) {
      this.url = url;
      this.callbackRef = new WeakReference(callbackRef);
   }

   private static void log(String text) {
      TtmlLog.log("TTMLDownloader", text);
   }

   @Override
   public void setListener(SubtitleListener listener) {
      this.listener = listener;
   }

   /**
    * Posted to the main looper so listeners are called there; a null message becomes an empty
    * string.
    */
   private void notifyError(final SubtitleCue.ErrorType type, final String message) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            if (TtmlDownloader.this.listener != null) {
               TtmlDownloader.this.listener.onFailure(new SubtitleCue(type, message != null?message:""));
            }

         }
      });
   }

   /**
    * Starts listening to the url for subtitles.
    */
   @Override
   public void start() {
      // Reset even when a worker is already running and the call returns early.
      this.attempts = 0;
      log("startListening");
      synchronized(this) {
         if(this.thread != null) {
            return;
         }

         this.listening = true;
         this.thread = new Thread(this);
         this.thread.start();
      }
   }

   /**
    * Stops listening to the url for subtitles.
    */
   @Override
   public void stop() {
      log("stopListening");
      // Cleared before closing, so the worker skips the error callback for the failure that
      // closing causes.
      this.listening = false;
      this.thread = null;
      // Closing needs lock, which the worker can hold during a blocking read, so it runs on a
      // separate thread and stop returns at once.
      Thread disconnectThread = new Thread(new Runnable() {
         @Override
         public void run() {
            synchronized(TtmlDownloader.this.lock) {
               TtmlDownloader.this.closeConnection();
               TtmlDownloader.log("stopListening done");
            }
         }
      });
      disconnectThread.start();
      this.attempts = 0;
   }


   /**
    * Each close has its own try, so a failure in one still releases the other; nulling the fields
    * makes a repeat call do nothing.
    */
   private void closeConnection() {
      if(this.connection != null) {
         try {
            this.connection.disconnect();
         } catch(Exception e) {
            log("exception: " + e.getMessage());
         }

         this.connection = null;
      }

      if(this.reader != null) {
         try {
            this.reader.close();
         } catch(Exception e) {
            log("exception: " + e.getMessage());
         }

         this.reader = null;
      }

   }

   /**
    * Thread run loop: makes the webservice connection and retries on problems
    * until listening is cleared or the retry limit is reached.
    */
   @Override
   public void run() {
      log("start thread " + this);

      while(this.listening && this.thread == Thread.currentThread()) {
         synchronized(this.lock) {
            // 30 attempts * 10 seconds = 5 minutes
            if (this.attempts > 30) {
               TtmlDownloader.this.listening = false;
            }
            // The sink learns the attempt number before each connection, and a collected sink ends
            // the loop.
            if (this.callbackRef.get() != null) {
               this.callbackRef.get().onConnectionAttempt(this.attempts); // callback parser with attempts counter
            } else {
               this.listening = false;
            }
            
            if (!this.listening) break;
         }

         this.reader = null;

         try {
            log("attempt connection " + this);
            // A fresh connection for each attempt, stored so stop can disconnect it.
            HttpURLConnection conn = (HttpURLConnection)(new URL(url)).openConnection();
            this.connection = conn;

            conn.setConnectTimeout(3000);
            conn.setReadTimeout(9000);
            // Any status outside 2xx fails the attempt: 404 / 100 is 4.
            if(conn.getResponseCode() / 100 != 2) {
               log("bad response: " + conn.getResponseCode());
               throw new Exception("Bad response: " + conn.getResponseCode());
            }

            this.reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
            log("connection established");
            // Checked again because stop may have run while the connection was opening.
            if(this.listening) {
               this.readStream();
            }
         } catch (Exception e) {
            log("exception: " + e.getMessage());

            if (this.listening) {
               notifyError(SubtitleCue.ErrorType.TTMLErrorHTTPConnection, e.getMessage());
            }
         } finally {
            // Counted, closed and followed by the 10-second pause even after a stream that ended
            // normally, so reconnects are at least 10 seconds apart.
            this.attempts++;
            this.closeConnection();
            try {
               Thread.sleep(10000L);
            } catch(Exception e) {
               log("exception: " + e.getMessage());
            }

            if(this.aborted) {
               this.listening = false;
            }

         }
      }

      // Clears thread only if this worker still owns it, so a newer worker from a later start is
      // not lost.
      synchronized(this) {
         if(this.thread == Thread.currentThread()) {
            this.thread = null;
         }
      }
      log("stop thread " + this);
   }

   /**
    * Accumulates characters and passes everything up to and including each </tt> as one
    * fragment. Every complete fragment in the buffer is cut after each read. End of stream
    * returns to run, which reconnects.
    */
   private void readStream() throws IOException {
      StringBuilder buffer = new StringBuilder();
      char[] readBuffer = new char[1024];

      while (this.listening && this.reader != null) {
         synchronized (this.lock) {
            int read = this.reader.read(readBuffer);
            if (read != -1) {
               buffer.append(readBuffer, 0, read);

               // Cuts every complete fragment: after reading "<tt>a</tt><tt>b", "<tt>a</tt>" is
               // passed on and "<tt>b" waits for more characters. Any text before a fragment
               // becomes part of it.
               int idx = buffer.indexOf("</tt>");
               while (idx != -1) {
                  int end = idx + "</tt>".length();
                  String frag = buffer.substring(0, end);
                  buffer.delete(0, end);
                  // Fragments are dropped once the sink is collected or stop has run; the first
                  // argument is always 0.
                  if (this.callbackRef.get() != null && this.listening) {
                     this.callbackRef.get().onFragment(0, frag);
                  }
                  idx = buffer.indexOf("</tt>");
               }
               continue;
            }

            return;
         }
      }

   }

   /**
    * Seeking has no effect on the download.
    */
   @Override
   public void seek() {
   }
}
