/*
 * Resource identified by a URL whose body can be downloaded on demand. fetch starts an
 * asynchronous HTTP request only for a lazy resource with nothing cached yet. It stores the
 * response body as text and then notifies the listener with this resource.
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
 * A resource interface that based on an Url
 */
public class IFrameResource extends Resource {

  private final String url;
  private String cachedContent = null;

  public IFrameResource(final String url, final boolean lazy) {
    super(lazy);
    this.url = url;
  }

  @Override
  public void fetch(final Listener<Resource> listener) {
    // A non-lazy resource, or one already cached, returns without calling the listener at all, so
    // callers must not wait on a notification in those cases.
    if (lazy && null == cachedContent) {
      final Resource self = this;
      HttpRequestTask.execute(new HttpRequest(url), new Listener<HttpResponse2>() {
        @Override
        public void onNotification(final Notification2<HttpResponse2> data) {
          final HttpResponse2 response = data.getValue();
          // On failure the error is logged and cachedContent stays null, yet the listener is still
          // notified, so the notification alone does not tell success from failure.
          if (response.isFailed()) {
            Logger.logError(LogTags.getTag(), "Request failed, url: " + url + ", status: " + response.getStatusCode() + ", error: " + response.getErrorCode());
          } else {
            cachedContent = response.getBody().toString();
          }

          listener.onNotification(new Notification2<Resource>(self));
        }
      });
    }
  }

  @Override
  public String getUrl() {
    return this.url;
  }

  @Override
  public byte[] getContent() {
    return null;
  }
}
