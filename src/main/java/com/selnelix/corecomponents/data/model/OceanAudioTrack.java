/*
 * Immutable, parcelable audio track described by a name and a list of language strings, created
 * through its AutoValue-generated builder.
 */
package com.selnelix.corecomponents.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.List;

@Deprecated
@AutoValue
public abstract class OceanAudioTrack implements Parcelable {

    @AutoValue.Builder
    public static abstract class OceanAudioTrackBuilder {

        public abstract OceanAudioTrackBuilder setName(String value);

        public abstract OceanAudioTrackBuilder setLanguages(List<String> value);

        public abstract OceanAudioTrack build();
    }

    public static OceanAudioTrackBuilder builder() {
        // Presetting an empty list leaves the name as the only value that must be set before
        // build().
        return new $AutoValue_OceanAudioTrack.Builder()
                .setLanguages(Collections.<String>emptyList());
    }

    public abstract String getName();

    public abstract List<String> getLanguages();
}
