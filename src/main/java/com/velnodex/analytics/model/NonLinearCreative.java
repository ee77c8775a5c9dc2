/*
 * Non-linear creative, such as an overlay, that adds a creative type, normal and expanded size,
 * scaling and aspect flags, a minimum duration, an API framework and resources by type to the
 * Creative base. The constructor passes the shared fields to Creative, keeps the resource map by
 * reference or an empty immutable map when null, and turns a missing API framework into "". The
 * active flag starts false and is read through isActive by NonLinearAds to decide whether its
 * event lookups answer.
 */
package com.velnodex.analytics.model;

import android.text.TextUtils;

import com.velnodex.analytics.model.Resource.ResourceType;
import com.g.a.playlist.XmlElement;

import java.util.Collections;
import java.util.Map;
import java.util.Map.Entry;

public class NonLinearCreative extends Creative {
  private final String creativeType;
  private final int width;
  private final int height;
  private final int expandedWidth;
  private final int expandedHeight;
  private final boolean scalable;
  private final boolean maintainAspect;
  private final int minimumDuration;
  private final String apiFramework;
  private Map<ResourceType, Resource> resources;
  private boolean active = false;

  public NonLinearCreative(final String id, final String creativeType, final String adId, final int sequence, final String adParameters, final VideoClicks videoClicks, final Map<ResourceType, Resource> resources, final int width, final int height, final int expandedWidth, final int expandedHeight, final boolean scalable, final boolean maintainAspect, final String apiFramework, final int minimumDuration, final XmlElement extensions) {
    // @formatter:off
    super( id, adId, sequence, adParameters, videoClicks, extensions);
    // @formatter:on

    // Fall back to an immutable empty collection when resources are missing
    this.resources = (null == resources) ? Collections.<ResourceType, Resource>emptyMap() : resources;

    this.creativeType = creativeType;
    this.width = width;
    this.height = height;
    this.expandedWidth = expandedWidth;
    this.expandedHeight = expandedHeight;
    this.scalable = scalable;
    this.maintainAspect = maintainAspect;
    // Since a missing framework is stored as "", toString prints a single space in its place.
    this.apiFramework = TextUtils.isEmpty(apiFramework) ? "" : apiFramework;
    this.minimumDuration = minimumDuration;
  }

  public String getCreativeType() {
    return creativeType;
  }

  /**
   * Returns null when no resource of that type is present.
   */
  public Resource getResource(final ResourceType key) {
    return resources.get(key);
  }

  public boolean isActive() {
    return active;
  }

  @SuppressWarnings("StringBufferReplaceableByString")
  @Override
  public String toString() {
    final StringBuilder output = new StringBuilder();

    // Example: width 300, height 50, expanded 600x100, scalable, no aspect lock and minimum
    // duration 5 give "(w:300,h:50,xw:600,xh:100,scalable,do not maintain aspect)
    // minimumDuration:5".
    output.append("\n*Nonlinear creative - (w:");
    output.append(width);
    output.append(",h:");
    output.append(height);
    output.append(",xw:");
    output.append(expandedWidth);
    output.append(",xh:");
    output.append(expandedHeight);

    output.append(scalable ? ",scalable" : ",not scalable");
    output.append(maintainAspect ? ",maintain aspect" : ",do not maintain aspect");
    output.append(") minimumDuration:").append(minimumDuration);

    // Optional APIFramework
    output.append(TextUtils.isEmpty(apiFramework) ? " " : ("\n - APIFramework:" + apiFramework));

    // Static/HTML/IFrame resources
    for (final Entry<ResourceType, Resource> entry : resources.entrySet()) {
      // A STATIC entry must hold a StaticResource and an HTML entry an HtmlResource, or the cast
      // throws ClassCastException. IFRAME entries are printed through getUrl alone, so any
      // Resource works there.
      if (entry.getKey() == ResourceType.STATIC) {
        final StaticResource resource = (StaticResource) entry.getValue();
        output.append("\n - Static Resource, MIME type:");
        output.append(resource.getMimeType());
        output.append(", Url:");
        output.append(entry.getValue().getUrl());
      } else if (entry.getKey() == ResourceType.HTML) {
        final HtmlResource resource = (HtmlResource) entry.getValue();
        output.append("\n - HTML Resource ");
        output.append(resource.isEncoded() ? "(encoded data)" : "(unencoded)");
      } else if (entry.getKey() == ResourceType.IFRAME) {
        output.append("\n - IFrame Resource, Url: ");
        output.append(entry.getValue().getUrl());
      }
    }

    // Creative base
    output.append(super.toString());

    return output.toString();
  }
}
