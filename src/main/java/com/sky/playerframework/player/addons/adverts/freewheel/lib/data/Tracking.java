/*
 * Maps a Tracking XML element for the Simple framework. The optional event attribute is held as a
 * raw string, and the element's text, read as character data, is held as the URL. Typed
 * TrackingEvent values go in through getValue and come out through fromValue, and equality rests
 * on the event string alone.
 */
package com.sky.playerframework.player.addons.adverts.freewheel.lib.data;

import android.support.annotation.Nullable;

import com.sky.playerframework.player.addons.adverts.freewheel.lib.model.TrackingEvent;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.util.StringUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Tracking")
public class Tracking {

    /**
     * Kept as the raw string. It is trimmed and converted to a TrackingEvent only in getEvent.
     */
    @Attribute(required = false) @Nullable
    String event;

    @Text(data = true, required = false) @Nullable
    String url;

    // Needed by Simple framework
    public Tracking() {
    }

    public Tracking(TrackingEvent event) {
        this.event = event.getValue();
    }

    public void setEvent(@Nullable String event) {
        this.event = event;
    }

    @Nullable
    public TrackingEvent getEvent() {
        // A null, blank or literal "null" value yields null. Otherwise the trimmed text goes to
        // fromValue, so " start " is looked up as "start".
        return event == null || "null".equals(event) || event.trim().length() <= 0 ? null :
                TrackingEvent.fromValue(event.trim());
    }

    public Tracking setEvent(TrackingEvent event) {
        this.event = event.getValue();
        return this;
    }

    @Nullable
    public String getUrl() {
        return StringUtils.normalize(url);
    }

    public Tracking setUrl(@Nullable String url) {
        this.url = url;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tracking tracking = (Tracking) o;

        // Only event is compared, so two trackings with different URLs are equal; hashCode below
        // uses the same field to match.
        return event != null ? event.equals(tracking.event) : tracking.event == null;
    }

    @Override
    public int hashCode() {
        return event != null ? event.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Tracking{" + "\n" +
                "event='" + event + '\'' + "\n" +
                ", url='" + url + '\'' + "\n" +
                '}';
    }
}
