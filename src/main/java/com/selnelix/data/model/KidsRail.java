/*
 * Holds one rail of kids content (a list of items and its rail type, plus an optional title, slug,
 * subtitle and numeric rail id) and passes it between Android components as a Parcelable. The
 * constructors turn a null item list into an empty one and start the subtitle at "" and the rail
 * id at -1. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.selnelix.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnelix.corecomponents.data.model.Episode;

import java.util.ArrayList;
import java.util.List;

public class KidsRail implements Parcelable {

    public enum RailType {
        Favourites,
        TopShows,
        TinyTots,
        LearningZone,
        Channel,
        Live,
        Details
    }

    private String title;

    private String slug;

    private String subtitle;

    /**
     * -1 means no rail id was given. Only the int constructor or a parcel sets another value.
     */
    private int railId = -1;

    private List<KidsItem> items;

    private RailType type;

    public KidsRail(List<KidsItem> items, RailType type) {
        // A null list becomes a new empty list, so getItems is non-null right after construction.
        // A non-null list is stored as given, so later changes to the caller's list show up here.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        this.type = type;
        railId = -1;
        subtitle = "";
    }

    public KidsRail(String subtitle, List<KidsItem> items, RailType type) {
        this(items, type);
        this.subtitle = subtitle;
    }

    public KidsRail(int railId, List<KidsItem> items, RailType type) {
        this(items, type);
        this.railId = railId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value.
     */
    public KidsRail(Parcel in) {
        this.title = in.readString();
        this.slug = in.readString();
        this.subtitle = in.readString();
        this.railId = in.readInt();
        this.items = new ArrayList<>();
        // readList fills the freshly created list in place, using Episode's class loader to
        // rebuild the parcelled elements.
        in.readList(items, Episode.class.getClassLoader());
        // The type travels as its constant name, so valueOf throws if the string names no RailType
        // or is null.
        this.type = RailType.valueOf(in.readString());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<KidsItem> getItems() {
        return items;
    }

    public void setItems(List<KidsItem> items) {
        this.items = items;
    }

    public RailType getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeString(subtitle);
        dest.writeInt(railId);
        dest.writeList(items);
        // type must be non-null when parcelling, because name() is called on it.
        dest.writeString(type.name());
    }

    public static final Parcelable.Creator<KidsRail> CREATOR = new Parcelable.Creator<KidsRail>() {
        public KidsRail createFromParcel(Parcel in) {
            return new KidsRail(in);
        }

        public KidsRail[] newArray(int size) {
            return new KidsRail[size];
        }
    };
}
