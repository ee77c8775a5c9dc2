/*
 * Describes an icon overlay shown with an ad: its program name, position, size, display offset and
 * duration, API framework, resources by type, clicks and view-tracking URLs. The constructor
 * replaces null or empty strings with "", converts the time strings to milliseconds, and swaps
 * null maps, lists and clicks for empty or placeholder objects, so toString can read the fields
 * without null checks. LinearCreative calls toString for each of its icons.
 */
package com.velnodex.analytics.model;

import android.text.TextUtils;

import com.velnodex.analytics.model.Resource.ResourceType;
import com.g.util.TimeUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Model Object representing an object being shown as part of an ad.
 */
public class Icon {
    private final String program;
    private final int xPosition;
    private final int yPosition;
    /**
     * Width and height are kept as the raw strings given, not parsed to numbers.
     */
    private final String width;
    private final String height;
    /**
     * Offset and duration hold milliseconds, converted by TimeUtils.parseTimeToMillis from the
     * constructor's time strings.
     */
    private final int offset;
    private final int duration;
    private final String apiFramework;
    private final List<String> viewTracking;
    private final VideoClicks clicks;
    /**
     * Stored without copying, so entries the caller adds later appear in the output.
     */
    private Map<ResourceType, Resource> resources;

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        // Header example: x 10, y 20, width "30", height "40" and program "Vendor" give
        // "(10,20,30,40) Program:Vendor Offset:" followed by the millisecond offset and duration.
        final StringBuilder output = new StringBuilder();

        // Header line
        output.append("\n    (");
        output.append(xPosition);
        output.append(",");
        output.append(yPosition);
        output.append(",");
        output.append(this.width);
        output.append(",");
        output.append(this.height);
        output.append(") Program:");
        output.append(this.program);
        output.append(" Offset:");
        output.append(this.offset);
        output.append(" Duration:");
        output.append(this.duration);

        // Optional APIFramework//
        output.append(TextUtils.isEmpty(apiFramework) ? " " : ("\n - APIFramework:" + apiFramework));

        // Optional IconClickThrough//
        output.append(TextUtils.isEmpty(clicks.getClickThroughUrl()) ? " " : ("\n - ClickThroughUrl:" + clicks.getClickThroughUrl()));

        // Static/HTML/IFrame resources//
        for (final Entry<ResourceType, Resource> entry : resources.entrySet()) {
            // A STATIC entry must hold a StaticResource, an HTML entry an HtmlResource and an
            // IFRAME entry an IFrameResource, since each branch casts and a mismatch throws
            // ClassCastException.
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
                final IFrameResource resource = (IFrameResource) entry.getValue();
                output.append("\n - IFrame Resource, Url: ");
                output.append(entry.getValue().getUrl());
            }
        }

        // Clicktracking//
        if (clicks.getClickTrackingUrls().size() > 0) {
            // Clicks is never null here because the constructor puts a placeholder in its place,
            // so an icon without clicks simply skips this section.
            output.append("\n    *Icon click tracking - ");
            for (final String u : clicks.getClickTrackingUrls()) {
                output.append("\n     Url:");
                output.append(u);
            }
        }

        // View tracking//
        if (viewTracking.size() > 0) {
            output.append("\n    *Icon view tracking - ");
            for (final String u : viewTracking) {
                output.append("\n     Url:");
                output.append(u);
            }
        }

        return output.toString();
    }

    public Icon(final String program, final int xPosition, final int yPosition,
                 final String width, final String height, final String offsetString,
                 final String durationString, final String apiFramework, final Map<ResourceType,
            Resource> resources, final VideoClicks clicks, final List<String> viewTracking) {
        // TextUtils.isEmpty is true for both null and "", so either becomes "".
        this.program = TextUtils.isEmpty(program) ? "" : program;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.width = TextUtils.isEmpty(width) ? "" : width;
        this.height = TextUtils.isEmpty(height) ? "" : height;
        this.offset = TimeUtils.parseTimeToMillis(offsetString);
        this.duration = TimeUtils.parseTimeToMillis(durationString);
        this.apiFramework = TextUtils.isEmpty(apiFramework) ? "" : apiFramework;
        this.resources = (null == resources) ? Collections.<ResourceType, Resource>emptyMap
                () : resources;
        this.clicks = (null == clicks) ? new VideoClicks("", null, null) : clicks;
        // The list is wrapped in a read-only view, not copied, so later changes to the caller's
        // list still show through.
        this.viewTracking = (null == viewTracking) ? Collections.<String>emptyList() :
                Collections.unmodifiableList(viewTracking);
    }
}
