/*
 * Reads a local file of concatenated TTML documents on a worker thread. Each document, up to its
 * "</tt>" line, goes to a weakly held FragmentSink if its latest end time has not passed the
 * sink's position. Begin and end times parsed from lines starting with "<div begin=" pace the
 * reading: a document starting more than 60 seconds ahead waits up to 30 seconds, or until seek or
 * stop notifies. start also launches a thread that maps each document's start time to a file
 * offset, and repositioning uses this map to skip near the playing point. At end of file the
 * reader waits and sets the file position to zero, so reading continues until stop.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

import android.os.Handler;
import android.os.Looper;

import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.logging.TtmlLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

public class TtmlFileReader implements CueLoader, Runnable {
   private final WeakReference<FragmentSink> callbackRef;
   private final String filePath;
   private volatile boolean running = false;
   /**
    * Cleared by seek; the next completed document then triggers a reposition, which sets it back,
    * and stop also restores it.
    */
   private volatile boolean notSeeking = true;
   private volatile Thread thread = null;
   private SubtitleListener listener = null;

   /**
    * Maps a start time in ms to a file offset. It is written before offsetsBuilt, so the volatile
    * flag publishes the finished map to the reader thread.
    */
   private TreeMap offsetMap = null;
   private volatile boolean offsetsBuilt = false;

   
   public TtmlFileReader(String filePath, FragmentSink callbackRef) {
      this.filePath = filePath;
      this.callbackRef = new WeakReference(callbackRef);
   }

   /**
    * Reports offset-map failures; these leave offsetsBuilt false, so repositioning reopens at the
    * file start, while notifyFailure covers errors that end reading.
    */
   private void notifyError(final SubtitleCue.ErrorType type, final String message) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            if (TtmlFileReader.this.listener != null) {
               TtmlFileReader.this.listener.onError(new SubtitleCue(type, message != null ?message:""));
            }

         }
      });
   }

   private void notifyFailure(final SubtitleCue.ErrorType type, final String message) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            if (TtmlFileReader.this.listener != null) {
               TtmlFileReader.this.listener.onFailure(new SubtitleCue(type, message != null ?message:""));
            }

         }
      });
   }
   
   
   private static void log(String text) {
      TtmlLog.log("TTMLFileReader", text);
   }

   @Override
   public void setListener(SubtitleListener listener) {
      this.listener = listener;
   }

   @Override
   public void start() {
      // The map is built asynchronously, so seeks handled before it finishes reopen at the file
      // start.
      buildOffsetMap();

      log("start Reading file");
      if (this.thread == null) {
         this.running = true;
         this.thread = new Thread(this);
         this.thread.start();
      }
   }

   @Override
   public void stop() {
      log("stopReading");
      synchronized (this) {

         // Notifying wakes a worker in wait so it sees the stop at once rather than after 30
         // seconds; offsetsBuilt is cleared so the next start rebuilds the map.
         this.running = false;
         this.thread = null;
         this.offsetsBuilt = false;
         this.notSeeking = true;
         this.notify();
      }

      log("stopReading done");
   }

   @Override
   public void seek() {
      synchronized (this) {
         log("Seeking notify");
         // Wakes the worker from a pacing or end-of-file wait; the reposition happens when it next
         // handles a "</tt>" line.
         this.notSeeking = false;
         this.notify();
      }
   }

   @Override
   public void run() {
      log("start thread " + this);
      InputStreamReader reader = null;
      FileInputStream file = null;

      try {
         log("Creating FileInputStream");
         // Open failures and parse errors from readLines both end here and reach the listener as a
         // failure.
         file = new FileInputStream(this.filePath);
         reader = new InputStreamReader(file);
         this.readLines(reader, file);
      } catch (Exception ex) {
         log("exception: " + ex.getMessage());
         this.notifyFailure(SubtitleCue.ErrorType.TTMLErrorReadingFile, ex.getMessage());
      } finally {
         if (reader != null) {
            try {
               reader.close();
               file.close();
            } catch (Exception ex) {
               log("exception: " + ex.getMessage());
            }
         }

      }

      log("stop thread " + this);
   }

   private void readLines(InputStreamReader reader, FileInputStream file) throws IOException, InterruptedException {
      BufferedReader buff = new BufferedReader(reader);
      StringBuilder fragment = new StringBuilder();
      long start = 0L;
      long end = 0L;
      boolean fileStarted = false;

      try {
      // Also stops once thread no longer refers to this worker, as after stop.
      while (this.running && this.thread == Thread.currentThread()) {
         String line = buff.readLine();
         if (line == null) {
            log("Waiting cause eof reached");

            synchronized (this) {
               // Waits up to 30 seconds, less if notified, before moving the file position back to
               // zero.
               this.wait(30000L);
            }

            file.getChannel().position(0L);
         } else {
            // Lines are joined without their line breaks.
            fragment.append(line);
            if (line.startsWith("<?xml")) {
               // div lines count only after this document's "<?xml" line.
               fileStarted = true;
            } else if (line.startsWith("<div begin=") && fileStarted) {
               // Skips the opening quote after "begin=" and reads up to the first "ms": <div
               // begin="12000ms" end="15000ms"> gives 12000 and 15000.
               long lineStart = Long.parseLong(line.substring("<div begin=".length() + 1, line.indexOf("ms")));
               int endIndex = line.indexOf("end=");
               long lineEnd = Long.parseLong(line.substring(endIndex + "end=".length() + 1, line.indexOf("ms", endIndex)));
               // start keeps the smallest positive begin and ignores zero, so begins of 5000, 3000
               // and 0 leave 3000.
               if (start == 0L && lineStart > 0L) {
                  start = lineStart;
               }

               if (lineStart > 0L && lineStart <= start) {
                  start = lineStart;
               }

               if (lineEnd > end) {
                  end = lineEnd;
               }
            } else if (line.contains("</tt>")) {
               String frag = fragment.toString();
               FragmentSink current = this.callbackRef.get();
               if (current != null) {
                  long playing = current.getPosition();
                  log("Start: " + start + " End: " + end + " Playing: " + playing);
                  // Delivered only if not fully past: with playing at 20000, a document ending at
                  // 15000 is skipped. Nothing is delivered while a seek is pending.
                  if (end >= playing && this.running && notSeeking) {
                     // A fragment that fails this check is only logged and is still delivered.
                     if (!(frag.startsWith("<?xml") && frag.endsWith("</tt>"))) {
                        log("NOT VALID TTML FRAGMENT");
                     }

                     current.onFragment(0L, frag);
                     log("Added Cue: " + start);
                  }

                  // Pacing: at playing 10000, a document starting at 75000 waits; a pending seek
                  // skips the wait and goes straight to repositioning.
                  if (start > 60000L + playing || !notSeeking) {
                     if (notSeeking) {
                        synchronized (this) {
                           log("Sleeping Started:" + start + " " + playing);
                           this.wait(30000L);
                           log("Sleeping Finished:");
                        }
                     } else {
                        log("Handling Seeking: " + start + " " + playing);
                     }

                     FragmentSink sink = this.callbackRef.get();
                     if (sink == null) {
                        break;
                     }

                     // The position is read again after the wait; if it lies more than 60 seconds
                     // on either side of start, for example still 10000 against 75000, the file is
                     // reopened as for a seek.
                     playing = sink.getPosition();
                     if (playing < start - 60000L || playing > start + 60000L || !notSeeking) {
                        log("Seeking - Repositioned stream to the beginning");
                        reader.close();
                        file.close();
                        buff.close();
                        file = new FileInputStream(this.filePath);
                        reader = new InputStreamReader(file);
                        buff = new BufferedReader(reader);
                        // With the map ready, reading jumps to the latest document starting at or
                        // before the position.
                        if (this.offsetsBuilt) {
                           Map.Entry offsetEntry = this.offsetMap.floorEntry(playing);
                           if (offsetEntry != null) {
                              Long targetOffset = (Long) offsetEntry.getValue();
                              long time = System.currentTimeMillis();
                              // Offsets are channel positions taken after the reader had read
                              // ahead, so they lie at or past the end of the document's first
                              // line; backing off 8192 bytes, floored at zero, starts reading
                              // before it.
                              file.skip(Math.max(0L, targetOffset - 8192L));
                              log("Skipped in " + (double) (System.currentTimeMillis() - time) / 1000.0D + " to " + (long) (targetOffset - 8192));
                           }
                        }

                        this.notSeeking = true;
                     }
                  }

                  // Per-document state resets after every "</tt>", whether or not the document was
                  // delivered.
                  start = 0L;
                  end = 0L;
                  fileStarted = false;
               }

               fragment.setLength(0);
            }
         }
      }

      } finally {
         // Closes the latest reader, because repositioning replaces buff.
         buff.close();
      }

      log("COMPLETED FILE READ");
   }

   /**
    * Starts a scan only while no map is built. It parses begins and ends like readLines, but does
    * not require an "<?xml" line first.
    */
   private synchronized void buildOffsetMap() {
      if (!this.offsetsBuilt) {
         Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
               try {
                  long startTime = System.currentTimeMillis();
                  TreeMap map = new TreeMap();
                  FileInputStream stream = new FileInputStream(TtmlFileReader.this.filePath);
                  InputStreamReader reader = new InputStreamReader(stream);
                  BufferedReader buffer = new BufferedReader(reader, 8192);
                  long offset = 0L;
                  long start = 0L;
                  long end = 0L;
                  try {

                  while (true) {
                     String line = buffer.readLine();
                     if (line == null) {
                        break;
                     }

                     if (line.startsWith("<?xml")) {
                        // The channel position after this line was read, which includes
                        // read-ahead.
                        offset = stream.getChannel().position();
                     } else if (line.startsWith("<div begin=")) {
                        long lineStart = Long.parseLong(line.substring("<div begin=".length() + 1, line.indexOf("ms")));
                        if (start == 0L && lineStart > 0L) {
                           start = lineStart;
                        }

                        if (lineStart > 0L && lineStart <= start) {
                           start = lineStart;
                        }

                        int endPos = line.indexOf("end=");
                        long lineEnd = Long.parseLong(line.substring(endPos + "end=".length() + 1, line.indexOf("ms", endPos)));
                        if (lineEnd > end) {
                           end = lineEnd;
                        }
                     } else if (line.contains("</tt>") && start > 0L) {
                        map.put(Long.valueOf(start), Long.valueOf(offset));
                        start = 0L;
                        end = 0L;
                     }
                  }

                  } finally {
                     buffer.close();
                     reader.close();
                     stream.close();
                  }
                  TtmlFileReader.log("Map Offsets built in " + (float) (System.currentTimeMillis() - startTime) / 1000.0F + "s");
                  TtmlFileReader.this.offsetMap = map;
                  TtmlFileReader.this.offsetsBuilt = true;
               } catch (Exception e) {
                  // On failure the flag stays false, and reading goes on without skipping.
                  TtmlFileReader.log("exception: " + e.getMessage());
                  TtmlFileReader.this.notifyError(SubtitleCue.ErrorType.TTMLErrorBuildingOffsetMap, e.getMessage());
               }

            }
         });
         t.start();
      }

   }
}
