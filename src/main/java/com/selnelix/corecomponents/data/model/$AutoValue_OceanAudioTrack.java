/*
 * Immutable value pairing a track name with a list of language strings, plus a Builder that
 * refuses to build when either is missing. Both values are required: the constructor throws
 * NullPointerException on null, and equals and hashCode therefore call them without null checks.
 */
package com.selnelix.corecomponents.data.model;

import java.util.List;

abstract class $AutoValue_OceanAudioTrack extends OceanAudioTrack {

    private final String name;
    private final List<String> languages;

    /**
     * Checks name before languages, so a null name is the one reported even when both are null.
     * The list reference is stored as given, so later changes to that list show through
     * getLanguages, equals and hashCode.
     */
    $AutoValue_OceanAudioTrack(String name, List<String> languages) {
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (languages == null) {
            throw new NullPointerException("Null languages");
        }
        this.languages = languages;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<String> getLanguages() {
        return languages;
    }

    @Override
    public String toString() {
        return "OceanAudioTrack{"
                + "name=" + name
                + ", languages=" + languages
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any OceanAudioTrack and compares through its getters; List.equals makes the
        // order of the languages significant.
        if (o instanceof OceanAudioTrack) {
            OceanAudioTrack that = (OceanAudioTrack) o;
            return this.name.equals(that.getName())
                    && this.languages.equals(that.getLanguages());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // Each step multiplies by 1000003 and then XORs in the next field's hash, in declaration
        // order.
        h ^= name.hashCode();
        h *= 1000003;
        h ^= languages.hashCode();
        return h;
    }

    static final class Builder extends OceanAudioTrack.OceanAudioTrackBuilder {

        private String name;
        private List<String> languages;

        Builder() {
        }

        @Override
        public OceanAudioTrack.OceanAudioTrackBuilder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public OceanAudioTrack.OceanAudioTrackBuilder setLanguages(List<String> languages) {
            this.languages = languages;
            return this;
        }

        @Override
        public OceanAudioTrack build() {
            // Unlike the constructor, which stops at the first null, build names both missing
            // fields in one IllegalStateException. For example, with nothing set, the message ends
            // " name languages".
            String missing = "";
            if (this.name == null) {
                missing += " name";
            }
            if (this.languages == null) {
                missing += " languages";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Both fields are non-null here, so the constructor's NullPointerException checks
            // cannot fire on this path.
            return new AutoValue_OceanAudioTrack(this.name, this.languages);
        }
    }
}
