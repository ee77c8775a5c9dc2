package com.g.c.http;

import com.g.util.UserAgent;

/**
 * The Transfer object encapsulates information about a completed transfer.
 *
 */
public class TransferDetails {
   private final String url;
   private final ContentKind contentType;
   private final int size;
   private final int statusCode;
   private UserAgent.ErrorCode errorCode;
   private final long elapsedMillis;
   private final int level;
   private final int mediaSequenceNumber;
   private final int segmentCount;
   private final int targetDuration;
   private final PlaylistError contentValidation;

   /**
    * The argument order differs from the field order: status comes before errorCode and size. Pass
    * -1 for unknown level and playlist values.
    */
   public TransferDetails(String url, ContentKind contentType, int status, UserAgent.ErrorCode errorCode, int size,
                          long elapsedMillis, int level, int mediaSequenceNumber, int segmentCount, int targetDuration,
                          PlaylistError failure) {
      this.elapsedMillis = elapsedMillis;
      this.level = level;
      this.mediaSequenceNumber = mediaSequenceNumber;
      this.segmentCount = segmentCount;
      this.size = size;
      this.statusCode = status;
      this.errorCode = errorCode;
      this.targetDuration = targetDuration;
      this.contentType = contentType;
      this.url = url;
      this.contentValidation = failure;
   }

   /*
    * Derives the content kind from a MIME type. Playlist MIME types give MEDIA_PLAYLIST,
    * anything else gives SEGMENT.
    */

   static ContentKind fromMimeType(String contentType) {
      // This default is always overwritten below, so UNKNOWN is never returned.
      ContentKind fileType = ContentKind.UNKNOWN;
      // contentType must not be null. An empty string, which getContentType returns when the
      // header is missing, gives SEGMENT.
      String lcContentType = contentType.toLowerCase();

      if (lcContentType.contains("application/x-mpegurl")) {
         fileType = ContentKind.MEDIA_PLAYLIST;
      } else if (lcContentType.contains("application/vnd.apple.mpegurl")) {
         fileType = ContentKind.MEDIA_PLAYLIST;
      } else if (lcContentType.contains("video/mp2t")) {
         fileType = ContentKind.SEGMENT;
      } else {
         fileType = ContentKind.SEGMENT;
      }
      return fileType;
   }

   public long getBitsPerSecond() {
      // A zero elapsed time returns 0 instead of dividing by zero.
      if (elapsedMillis == 0) {
         return 0;
      }
      // Multiplying by 8 turns bytes into bits, and by 1000 turns milliseconds into seconds. The
      // long literal keeps size * 8000 from overflowing int. For example, 500000 bytes in 2000 ms
      // gives 2000000 bps.
      return (size * 8000l) / elapsedMillis;
   }

   public UserAgent.ErrorCode getErrorCode() {
      return errorCode;
   }

   /**
    * Obtain the HTTP Status Code for the response. A value of -1 implies the
    * data was not received (check {@link #getErrorCode()}).
    *
    * @return the HTTP response code
    */
   public int getStatusCode() {
      return statusCode;
   }

   /**
    * Check if the Transfer has failed, either on the network or with a low-level
    * HTTP error.
    *
    * @return true if the transfer Failed.
    */
   public boolean isFailed() {
      // Unlike HttpResponse2.isSuccess, 3xx counts as not failed here. Status -1 always fails, and
      // any error code fails whatever the status.
      return statusCode < 200 || statusCode >= 400 || errorCode != UserAgent.ErrorCode.NONE;
   }

   @Override
   public String toString() {
      return "TransferDetails [url: " + this.url +
         ", type: " + this.contentType +
         ", status: " + this.statusCode +
         ", size: " + this.size +
         ", elapsed: " + this.elapsedMillis +
         ", bps: " + this.getBitsPerSecond() +
         ", level: " + this.level +
         ", mediaSequenceNumber: " + this.mediaSequenceNumber +
         ", segmentCount:" + this.segmentCount +
         ", ErrorCode: " + this.errorCode +
         ", targetDuration: " + this.targetDuration +
         ", contentValidation: " + this.contentValidation +
         "]";

   }

   /**
    * Provides more details about the type of data inside the transfer.
    */
   public enum ContentKind {
      MASTER_PLAYLIST, MEDIA_PLAYLIST, SEGMENT, UNKNOWN
   }

   public enum PlaylistError {
      /**
       * There are no playlist errors
       */
      NO_ERROR,
      /**
       * Non-numeric value for MEDIA-SEQUENCE
       */
      NON_NUMERIC_MSN,
      /**
       * Non-numeric value for DISCONTINUITY-SEQUENCE
       */
      NON_NUMERIC_DSN,
      /**
       * Segment name is not preceded by an EXTINF line
       */
      EXT_INF_MISSING,
      /**
       * KEY Line attribute does not match URI regex
       */
      KEY_REGEX,
      /**
       * URI attribute does not match URI regex
       */
      KEY_URL_REGEX,
      /**
       * URI does not match URI regex
       */
      URL_REGEX
   }
}
