/*
 * Resource holding inline HTML markup and a flag saying whether that markup is encoded. It is
 * always created non-lazy and reports no URL and no fetched bytes.
 */
package com.velnodex.analytics.model;

import com.g.observer.Listener;

/**
 * A Resource class that encapsulates api type html
 */
public class HtmlResource extends Resource {

  private final String content;
  private final boolean encoded;

  public HtmlResource(final String content, final boolean encoded) {
    super(false);
    this.content = content;
    this.encoded = encoded;
  }

  /**
   * The companion, non-linear and icon descriptions read this to print "(encoded data)" or
   * "(unencoded)".
   */
  public boolean isEncoded() {
    return encoded;
  }

  @Override
  public void fetch(final Listener<Resource> listener) {
    // EMPTY
  }

  @Override
  public String getUrl() {
    return null;
  }

  @Override
  public byte[] getContent() {
    return null;
  }
}
