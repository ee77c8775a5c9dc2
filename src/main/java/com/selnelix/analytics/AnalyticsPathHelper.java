package com.selnelix.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the text of an analytics value. A segment or an appended value is joined to what comes before it
 * in its field with ":" (for example "home:movies"); a separator "|" ends one field or entry of the value, so
 * "login|login||auto login|click" holds an empty third field. A helper made for a page path
 * also remembers its first segments as the page's subsections. It travels in a screen's arguments as a Parcelable.
 */
public class AnalyticsPathHelper implements Parcelable {

    private static final String SEGMENT_DELIMITER = ":";
    private static final String SEPARATOR = "|";

    private final StringBuilder path = new StringBuilder();
    private final boolean pagePath;
    private final List<String> subsections = new ArrayList<>();
    private boolean fieldStart = true;

    public AnalyticsPathHelper(boolean pagePath) {
        this.pagePath = pagePath;
    }

    protected AnalyticsPathHelper(Parcel in) {
        path.append(in.readString());
        pagePath = in.readInt() != 0;
        in.readStringList(subsections);
        fieldStart = in.readInt() != 0;
    }

    public static final Creator<AnalyticsPathHelper> CREATOR = new Creator<AnalyticsPathHelper>() {
        @Override
        public AnalyticsPathHelper createFromParcel(Parcel in) {
            return new AnalyticsPathHelper(in);
        }

        @Override
        public AnalyticsPathHelper[] newArray(int size) {
            return new AnalyticsPathHelper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path.toString());
        dest.writeInt(pagePath ? 1 : 0);
        dest.writeStringList(subsections);
        dest.writeInt(fieldStart ? 1 : 0);
    }

    public AnalyticsPathHelper append(String value) {
        if (!fieldStart) {
            path.append(SEGMENT_DELIMITER);
        }
        path.append(value);
        fieldStart = false;
        return this;
    }

    /**
     * A segment that opens the value or a field after a separator gets no ":" before it.
     */
    public AnalyticsPathHelper addSegment(String segment) {
        if (!fieldStart) {
            path.append(SEGMENT_DELIMITER);
        }
        path.append(segment);
        fieldStart = false;
        if (pagePath) {
            subsections.add(segment);
        }
        return this;
    }

    /**
     * Writes the ":" that joins the next value to this field, so that value follows it without
     * another: "notification", a gap and "banner details" give "notification:banner details".
     */
    public AnalyticsPathHelper appendGap() {
        path.append(SEGMENT_DELIMITER);
        fieldStart = true;
        return this;
    }

    public AnalyticsPathHelper addSeparator() {
        path.append(SEPARATOR);
        fieldStart = true;
        return this;
    }

    public String getSubsection0() {
        return subsection(0);
    }

    public String getSubsection1() {
        return subsection(1);
    }

    public String getSubsection2() {
        return subsection(2);
    }

    private String subsection(int index) {
        return index < subsections.size() ? subsections.get(index) : null;
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
