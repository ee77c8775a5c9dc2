/*
 * Holds a menu item's texts, order, flags, icon and link fields, badge count and description as
 * values behind MenuItemModel's getters, with value-based equals, hashCode and toString. Instances
 * come from the nested Builder, whose build() checks that each of the four primitive properties
 * was set and then constructs AutoValue_MenuItemModel. The six String fields may be null
 * throughout. equals and hashCode walk the same ten fields in the same order, so they stay
 * consistent with each other.
 */
package com.selnelix.data.model;

import androidx.annotation.Nullable;

abstract class $AutoValue_MenuItemModel extends MenuItemModel {

    private final String title;
    private final String subtitle;
    private final int sortOrder;
    private final boolean selected;
    private final boolean visible;
    private final String iconUrl;
    private final String deepLink;
    private final String analyticsName;
    private final int badgeCount;
    private final String description;

    $AutoValue_MenuItemModel(@Nullable String title, @Nullable String subtitle, int sortOrder, boolean selected, boolean visible, @Nullable String iconUrl, @Nullable String deepLink, @Nullable String analyticsName, int badgeCount, @Nullable String description) {
        this.title = title;
        this.subtitle = subtitle;
        this.sortOrder = sortOrder;
        this.selected = selected;
        this.visible = visible;
        this.iconUrl = iconUrl;
        this.deepLink = deepLink;
        this.analyticsName = analyticsName;
        this.badgeCount = badgeCount;
        this.description = description;
    }

    @Nullable
    @Override
    public String getTitle() {
        return title;
    }

    @Nullable
    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Nullable
    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Nullable
    @Override
    public String getDeepLink() {
        return deepLink;
    }

    @Nullable
    @Override
    public String getAnalyticsName() {
        return analyticsName;
    }

    @Override
    public int getBadgeCount() {
        return badgeCount;
    }

    @Nullable
    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the word null, for example title=null.
        return "MenuItemModel{"
                + "title=" + title
                + ", subtitle=" + subtitle
                + ", sortOrder=" + sortOrder
                + ", selected=" + selected
                + ", visible=" + visible
                + ", iconUrl=" + iconUrl
                + ", deepLink=" + deepLink
                + ", analyticsName=" + analyticsName
                + ", badgeCount=" + badgeCount
                + ", description=" + description
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        // The same reference skips the walk over all ten fields.
        if (o == this) {
            return true;
        }
        // Compares against any MenuItemModel through its getters rather than its fields, so an
        // instance of another subclass that holds the same values is equal.
        if (o instanceof MenuItemModel) {
            MenuItemModel that = (MenuItemModel) o;
            // Each String comparison is null-safe: two nulls count as equal, a single null does
            // not. Primitives compare with ==.
            return (this.title == null ? that.getTitle() == null : this.title.equals(that.getTitle()))
                    && (this.subtitle == null ? that.getSubtitle() == null : this.subtitle.equals(that.getSubtitle()))
                    && this.sortOrder == that.getSortOrder()
                    && this.selected == that.isSelected()
                    && this.visible == that.isVisible()
                    && (this.iconUrl == null ? that.getIconUrl() == null : this.iconUrl.equals(that.getIconUrl()))
                    && (this.deepLink == null ? that.getDeepLink() == null : this.deepLink.equals(that.getDeepLink()))
                    && (this.analyticsName == null ? that.getAnalyticsName() == null : this.analyticsName.equals(that.getAnalyticsName()))
                    && this.badgeCount == that.getBadgeCount()
                    && (this.description == null ? that.getDescription() == null : this.description.equals(that.getDescription()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // Each step multiplies by 1000003 and then XORs in the next field, so field order matters,
        // and int overflow wraps silently. With a null title the trace begins 1 * 1000003 =
        // 1000003, XOR 0 keeps 1000003, and the next multiply gives 1000006000009, which wraps to
        // -721379959.
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= (subtitle == null) ? 0 : subtitle.hashCode();
        h *= 1000003;
        h ^= sortOrder;
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        h ^= selected ? 1231 : 1237;
        h *= 1000003;
        h ^= visible ? 1231 : 1237;
        h *= 1000003;
        h ^= (iconUrl == null) ? 0 : iconUrl.hashCode();
        h *= 1000003;
        h ^= (deepLink == null) ? 0 : deepLink.hashCode();
        h *= 1000003;
        h ^= (analyticsName == null) ? 0 : analyticsName.hashCode();
        h *= 1000003;
        h ^= badgeCount;
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        return h;
    }

    /**
     * The Builder is mutable and reusable: each setter overwrites its field and returns this for
     * chaining, and build() reads the current values every time it is called.
     */
    static final class Builder extends MenuItemModel.Builder {

        private String title;
        private String subtitle;
        /**
         * sortOrder, selected, visible and badgeCount are boxed so that null means never set,
         * which build() rejects. An explicit 0 or false passes.
         */
        private Integer sortOrder;
        private Boolean selected;
        private Boolean visible;
        private String iconUrl;
        private String deepLink;
        private String analyticsName;
        private Integer badgeCount;
        private String description;

        Builder() {
        }

        @Override
        public MenuItemModel.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public MenuItemModel.Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        @Override
        public MenuItemModel.Builder setSortOrder(int sortOrder) {
            // Autoboxing stores the int as an Integer, so a call with 0 still counts as set.
            this.sortOrder = sortOrder;
            return this;
        }

        @Override
        public MenuItemModel.Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        @Override
        public MenuItemModel.Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        @Override
        public MenuItemModel.Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        @Override
        public MenuItemModel.Builder setDeepLink(String deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        @Override
        public MenuItemModel.Builder setAnalyticsName(String analyticsName) {
            this.analyticsName = analyticsName;
            return this;
        }

        @Override
        public MenuItemModel.Builder setBadgeCount(int badgeCount) {
            this.badgeCount = badgeCount;
            return this;
        }

        @Override
        public MenuItemModel.Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        @Override
        public MenuItemModel build() {
            // Collects every missing required property before failing, so one message names them
            // all. With only setTitle called, it reads "Missing required properties: sortOrder
            // selected visible badgeCount".
            String missing = "";
            if (this.sortOrder == null) {
                missing += " sortOrder";
            }
            if (this.selected == null) {
                missing += " selected";
            }
            if (this.visible == null) {
                missing += " visible";
            }
            if (this.badgeCount == null) {
                missing += " badgeCount";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The four boxed fields are non-null here. The String fields pass through as set, null
            // included.
            return new AutoValue_MenuItemModel(
                    this.title,
                    this.subtitle,
                    this.sortOrder,
                    this.selected,
                    this.visible,
                    this.iconUrl,
                    this.deepLink,
                    this.analyticsName,
                    this.badgeCount,
                    this.description);
        }
    }
}
