/*
 * Base for the LinearCreative, NonLinearCreative and CompanionAd classes: stores the id, ad id,
 * sequence, ad parameters, click data and optional XML extensions, and renders them in toString.
 * The package-private constructor normalises missing input, so subclasses and the string output
 * can read adId, adParameters and clicks without null checks. The id and extensions are stored as
 * given and may be null.
 */
package com.velnodex.analytics.model;

import android.text.TextUtils;

import com.g.a.playlist.XmlElement;

/**
 * Abstract parent class for all Creatives
 */
public abstract class Creative {
  private final String id;
  private final String adId;
  private final int sequence;
  private final VideoClicks clicks;
  private final String adParameters;
  private final XmlElement extensions;

  public String getAdParameters() {
    return adParameters;
  }

  /**
   * Falls back to an empty string when no extensions element was given; otherwise uses the
   * element's own toString.
   */
  public String getExtensions() {
    return this.extensions != null ? extensions.toString() : "";
  }

  public String getId() {
    return this.id;
  }

  public VideoClicks getClicks() {
    return clicks;
  }

  @SuppressWarnings("StringBufferReplaceableByString")
  @Override
  public String toString() {
    // Custom clicks
    StringBuilder description = new StringBuilder();
    // Both click sections are built first but appended after the header and optional fields. The
    // output order is: header, parameters, click-through, extensions, custom clicks, click
    // tracking.
    if (clicks.getCustomClickUrls().size() > 0) {
      description.append("\n  **Creative Custom click(s) - ");
      for (final String u : clicks.getCustomClickUrls()) {
        description.append("\n    Url:");
        description.append(u);
      }
    }

    // Clicktracking
    StringBuilder clicktracking = new StringBuilder();
    if (clicks.getClickTrackingUrls().size() > 0) {
      clicktracking.append("\n  **Creative click tracking - ");
      for (final String u : clicks.getClickTrackingUrls()) {
        clicktracking.append("\n    Url:");
        clicktracking.append(u);
      }
    }

    final StringBuilder output = new StringBuilder();
    output.append("\n*Creative - Id:").append(id);
    output.append(" AdId:").append(adId);
    output.append(" Sequence:").append(sequence);

    // Optional AdParameters
    output.append(TextUtils.isEmpty(adParameters) ? " " : ("\n - AdParameters:" + adParameters));

    // Optional ClickThrough
    output.append(TextUtils.isEmpty(clicks.getClickThroughUrl()) ? " " : ("\n - ClickThroughUrl:" + clicks.getClickThroughUrl()));

    // Optional CreativeExtensions
    output.append(this.extensions != null ? ("\n - CreativeExtensions:" + getExtensions()) : " ");

    output.append(description);
    output.append(clicktracking);

    return output.toString();
  }

  Creative(final String id, final String adId, final int sequence, final String adParameters, final VideoClicks clicks, final XmlElement extensions) {
    this.adId = TextUtils.isEmpty(adId) ? "" : adId;
    this.id = id;
    this.sequence = sequence;
    // A placeholder with an empty click-through and empty lists replaces missing clicks, so
    // toString and callers of getClicks can dereference it directly.
    this.clicks = clicks == null ? new VideoClicks("", null, null) : clicks;
    this.adParameters = TextUtils.isEmpty(adParameters) ? "" : adParameters;
    this.extensions = extensions;
  }
}
