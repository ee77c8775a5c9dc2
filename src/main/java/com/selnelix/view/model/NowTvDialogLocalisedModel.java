/*
 * Immutable value type for a dialog whose texts are already resolved strings. AutoValue generates
 * the $AutoValue_ implementation and its Builder, and the AutoValue_ subclass adds parceling.
 * Callers call builder(), set properties and call build(). builder() presets the optional
 * properties, so title, message, primaryAction and primaryLabel must be set before build(), or
 * AutoValue throws IllegalStateException. footer is @Nullable and may stay unset.
 */
package com.selnelix.view.model;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.selnelix.error.ErrorAction;

@AutoValue
public abstract class NowTvDialogLocalisedModel implements Parcelable {

  /**
   * Instances are parcelled by constant name, so renaming a constant makes valueOf fail on parcels
   * written with the old name.
   */
  public enum DialogType {
    GENERIC, PLAYBACK, SPS, DOWNLOADS, IGNORED
  }

  public abstract DialogType type();

  public
  @NonNull
  abstract String title();

  public abstract String message();

  public abstract ErrorAction primaryAction();

  public
  @Nullable
  abstract ErrorAction secondaryAction();

  public abstract String primaryLabel();

  public
  @Nullable
  abstract String secondaryLabel();

  /**
   * Left at -1 unless the builder is given a value.
   */
  public abstract int count();

  public
  @Nullable
  abstract String footer();

  public abstract boolean cancelable();

  public abstract boolean dismissOnTouch();

  public abstract boolean showClose();

  /**
   * Defaults: no secondary action or label, count -1, all three flags false, type GENERIC. Setters
   * called later on the returned Builder override these.
   */
  public static Builder builder() {
    return new $AutoValue_NowTvDialogLocalisedModel.Builder().secondaryLabel(null)
                                                             .count(-1)
                                                             .cancelable(false)
                                                             .dismissOnTouch(false)
                                                             .secondaryAction((ErrorAction) null)
                                                             .type(DialogType.GENERIC)
                                                             .showClose(false);
  }

  public abstract static class Builder {

    public abstract Builder type(DialogType type);

    public abstract Builder title(String title);

    public abstract Builder message(String message);

    public abstract Builder primaryAction(ErrorAction primaryAction);

    public abstract Builder secondaryAction(ErrorAction secondaryAction);

    public abstract Builder primaryLabel(String primaryLabel);

    public abstract Builder secondaryLabel(String secondaryLabel);

    public abstract Builder count(int count);

    public abstract Builder footer(String footer);

    public abstract Builder cancelable(boolean cancelable);

    public abstract Builder dismissOnTouch(boolean dismissOnTouch);

    public abstract Builder showClose(boolean showClose);

    public abstract NowTvDialogLocalisedModel build();
  }
}
