/*
 * Groups an ad's non-linear creatives with the tracking events shared by the group, split into
 * time-based and ordinary events keyed by name. Event lookups answer only while at least one
 * creative reports itself active; otherwise they return null even when the event exists. The
 * no-argument constructor gives an instance with no creatives and no events.
 */
package com.velnodex.analytics.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class NonLinearAds {
  private Map<String, TrackingEvents> timeTrackingEvents;
  private Map<String, TrackingEvents> trackingEvents;
  private final List<NonLinearCreative> creatives;

  /**
   * Used within the package for an ad without non-linear content: every lookup on it returns null
   * and toString returns an empty string.
   */
  NonLinearAds() {
    timeTrackingEvents = Collections.emptyMap();
    trackingEvents = Collections.emptyMap();
    creatives = Collections.emptyList();
  }

  public NonLinearAds(final Map<String, TrackingEvents> trackingEvents, final Map<String, TrackingEvents> timeTrackingEvents, final List<NonLinearCreative> creatives) {
    // Fall back to immutable empty collections when resources/tracking events are missing
    this.trackingEvents = (null == trackingEvents) ? Collections.<String, TrackingEvents>emptyMap() : trackingEvents;
    this.timeTrackingEvents = (null == timeTrackingEvents) ? Collections.<String, TrackingEvents>emptyMap() : timeTrackingEvents;

    // A read-only view over the caller's list, so later changes to that list still show through.
    this.creatives = (null == creatives) ? Collections.<NonLinearCreative>emptyList() : Collections.unmodifiableList(creatives);
  }

  /**
   * Returns null both when no creative is active and when no event of that type exists.
   */
  TrackingEvents getTimeTrackingEvent(String type) {
    if (!hasActiveCreative()) {
      return null;
    }
    return timeTrackingEvents.get(type);
  }

  TrackingEvents getTrackingEvent(String type) {
    if (!hasActiveCreative()) {
      return null;
    }
    return trackingEvents.get(type);
  }

  /**
   * The stored list is already read-only or empty; each call wraps it once more.
   */
  List<NonLinearCreative> getCreatives() {
    // Read-only view
    return Collections.unmodifiableList(creatives);
  }

  /**
   * Scans the creatives in order and stops at the first active one; an empty list gives false.
   */
  private boolean hasActiveCreative() {
    boolean active = false;

    for (final NonLinearCreative creative : creatives) {
      if (creative.isActive()) {
        active = true;
        break;
      }
    }

    return active;
  }

  @SuppressWarnings("StringBufferReplaceableByString")
  @Override
  public String toString() {
    final StringBuilder timeEventsOutput = new StringBuilder();
    // Without creatives nothing is printed at all, not even the group's tracking events; with
    // them, each event URL gets its own line labelled by event name.
    if (creatives.size() > 0) {
      timeEventsOutput.append("\n*NonLinear Creatives:");
      for (final NonLinearCreative creative : creatives) {
        timeEventsOutput.append(creative.toString());
      }

      if (timeTrackingEvents.size() > 0) {
        timeEventsOutput.append("\n  **Time-based tracking events - ");
        for (final Entry<String, TrackingEvents> event : timeTrackingEvents.entrySet()) {
          for (final String u : event.getValue().getUrls()) {
            timeEventsOutput.append("\n    (");
            timeEventsOutput.append(event.getKey());
            timeEventsOutput.append(") Url:");
            timeEventsOutput.append(u);
          }
        }
      }

      if (trackingEvents.size() > 0) {
        timeEventsOutput.append("\n  **Tracking events - ");
        for (final Entry<String, TrackingEvents> event : trackingEvents.entrySet()) {
          for (final String u : event.getValue().getUrls()) {
            timeEventsOutput.append("\n    (");
            timeEventsOutput.append(event.getKey());
            timeEventsOutput.append(") Url:");
            timeEventsOutput.append(u);
          }
        }
      }
    }

    return timeEventsOutput.toString();
  }
}
