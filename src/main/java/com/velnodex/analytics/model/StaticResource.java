/*
 * URL-based resource with a MIME type whose raw bytes can be downloaded on demand. fetch sends an
 * asynchronous HTTP request only when the resource is lazy and nothing has been downloaded yet. It
 * stores the response body and then notifies the listener. getContent returns those bytes, or null
 * until a fetch has succeeded.
 */
package com.velnodex.analytics.model;

import com.ads.playback.LogTags;
import com.g.util.Logger;
import com.g.c.http.HttpRequest;
import com.g.c.http.HttpRequestTask;
import com.g.c.http.HttpResponse2;
import com.g.observer.Listener;
import com.g.observer.Notification2;

/**
 * A simple resource based on an Url
 */
public class StaticResource extends Resource {
  private final String mimeType;
  private final String url;
  private byte[] content = null;

  @Override
  public void fetch(final Listener<Resource> listener) {
    // A non-lazy resource, or one already holding content, returns at once without notifying the
    // listener.
    if (lazy && null == content) {
      final Resource self = this;
      HttpRequestTask.execute(new HttpRequest(url), new Listener<HttpResponse2>() {
        @Override
        public void onNotification(final Notification2<HttpResponse2> data) {
          final HttpResponse2 response = data.getValue();
          // A failed request is logged and leaves content null. The listener is called in both
          // outcomes, so it should check getContent for null.
          if (response.isFailed()) {
            Logger.logError(LogTags.getTag(), "Request failed, url: " + url + ", status: " + response.getStatusCode() + ", error: " + response.getErrorCode());
          } else {
            content = response.getBody();
          }

          listener.onNotification(new Notification2<Resource>(self));
        }
      });
    }
  }

  public String getMimeType() {
    return mimeType;
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public byte[] getContent() {
    return content;
  }

  public StaticResource(final String mimeType, final String url, final boolean lazy) {
    super(lazy);
    this.mimeType = mimeType;
    this.url = url;
  }
}
