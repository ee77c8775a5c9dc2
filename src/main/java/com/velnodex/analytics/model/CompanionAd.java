/*
 * Holds one companion creative's sizes, alt text, slot id, API framework, tracking events and
 * resources keyed by resource type, on top of the common fields kept by Creative. The constructor
 * passes the shared fields to Creative and swaps missing maps for empty immutable ones, so
 * getResource and toString never meet a null map. toString builds a multi-line description that
 * ends with the parent's description.
 */
package com.velnodex.analytics.model;

import android.text.TextUtils;

import com.velnodex.analytics.model.Resource.ResourceType;
import com.g.a.playlist.XmlElement;

import java.util.Collections;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Holder for CompanionAds
 */
public final class CompanionAd extends Creative {
  private final String identifier;
  private final String altText;
  private final String adSlotId;
  private final String apiFramework;
  private final int width;
  private final int height;
  private final int expandedWidth;
  private final int expandedHeight;
  private final int assetWidth;
  private final int assetHeight;
  /**
   * Keyed by event name and held without copying, so later changes to the caller's map show up
   * here.
   */
  private final Map<String, TrackingEvents> trackingEvents;
  /**
   * Keyed by ResourceType, so there is at most one resource of each type.
   */
  private final Map<ResourceType, Resource> resources;

  /**
   * Returns null when no resource of that type was supplied, including when the constructor got a
   * null map and fell back to an empty one.
   */
  public Resource getResource(final ResourceType key) {
    return resources.get(key);
  }

  @SuppressWarnings("StringBufferReplaceableByString")
  @Override
  public String toString() {
    final StringBuilder output = new StringBuilder();

    // Example: width 300, height 250, expanded 600x500 and asset 300x250 give
    // "(w:300,h:250,xw:600,xh:500,aw:300,ah:250".
    output.append("\n*Companion creative - (w:");
    output.append(width);
    output.append(",h:");
    output.append(height);
    output.append(",xw:");
    output.append(expandedWidth);
    output.append(",xh:");
    output.append(expandedHeight);
    output.append(",aw:");
    output.append(assetWidth);
    output.append(",ah:");
    output.append(assetHeight);

    output.append(",identifier:").append(identifier);
    output.append(",altText:").append(altText);

    // Optional APIFramework
    output.append(TextUtils.isEmpty(apiFramework) ? " " : ("\n - APIFramework:" + apiFramework));

    // Static/HTML/IFrame resources
    for (final Entry<ResourceType, Resource> entry : resources.entrySet()) {
      // The casts require a STATIC entry to hold a StaticResource and an HTML entry to hold an
      // HtmlResource, or a ClassCastException is thrown; the HTML branch prints only the encoding
      // flag, never the markup.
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

    // Tracking events
    if (trackingEvents.size() > 0) {
      output.append("\n  **Tracking events - ");
      for (final Entry<String, TrackingEvents> event : trackingEvents.entrySet()) {
        for (final String url : event.getValue().getUrls()) {
          output.append("\n    (");
          output.append(event.getKey());
          output.append(") Url:");
          output.append(url);
        }
      }
    }

    // The base creative part (ids, parameters, clicks, extensions) always comes last.
    output.append(super.toString());

    return output.toString();
  }

  public CompanionAd(
      final String id,
      final String identifier,
      final String adId,
      final int sequence,
      final String adParameters,
      final String altText,
      final String adSlotId,
      final VideoClicks clicks,
      final Map<String, TrackingEvents> trackingEvents,
      final Map<ResourceType, Resource> resources,
      final int width,
      final int height,
      final int expandedWidth,
      final int expandedHeight,
      final int assetWidth,
      final int assetHeight,
      final String apiFramework,
      final XmlElement extensions) {
    // @formatter:off
    super( id, adId, sequence, adParameters, clicks, extensions);
    // @formatter:on

    this.identifier = identifier;
    this.altText = altText;
    this.adSlotId = adSlotId;
    this.apiFramework = apiFramework;
    this.width = width;
    this.height = height;
    this.expandedWidth = expandedWidth;
    this.expandedHeight = expandedHeight;
    this.assetWidth = assetWidth;
    this.assetHeight = assetHeight;

    // Fall back to immutable empty collections when resources/tracking events are missing
    this.trackingEvents = (null == trackingEvents) ? Collections.<String, TrackingEvents>emptyMap() : trackingEvents;
    this.resources = (null == resources) ? Collections.<ResourceType, Resource>emptyMap() : resources;
  }
}
