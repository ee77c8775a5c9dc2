/*
 * Immutable value type for a dialog whose title and message are resource ids, plus a string list,
 * a selected index and optional extras. AutoValue generates the $AutoValue_ implementation and its
 * Builder, and the AutoValue_ subclass adds parceling. builder() presets every property except
 * messageRes and primaryAction, so those two must be set before build() or AutoValue throws
 * IllegalStateException.
 */
package com.selnelix.view.model;

import android.os.Parcelable;
import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.selnelix.error.ErrorAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@AutoValue
public abstract class NowTvDialogModel implements Parcelable {

  public enum DialogType {
    GENERIC, PLAYBACK, SPS, DOWNLOADS, IGNORED
  }

  public abstract DialogType type();

  public
  @ArrayRes
  abstract int titleRes();

  public
  @ArrayRes
  abstract int messageRes();

  public abstract ErrorAction primaryAction();

  public
  @Nullable
  abstract ErrorAction secondaryAction();

  public abstract int count();

  public
  @Nullable
  abstract String footer();

  public abstract boolean cancelable();

  public abstract boolean dismissOnTouch();

  /**
   * Defaults to a one-element immutable list holding an empty string. After a parcel round trip it
   * comes back as an ArrayList.
   */
  public abstract List<String> items();

  public abstract int selectedIndex();

  public
  @Nullable
  abstract ArrayList<String> extras();

  /**
   * A new ArrayList is created on each call, so models built from separate builder() calls never
   * share the default extras list. selectedIndex defaults to 0 and count to -1.
   */
  public static Builder builder() {
    return new $AutoValue_NowTvDialogModel.Builder().titleRes(0)
                                                    .footer(null)
                                                    .count(-1)
                                                    .cancelable(false)
                                                    .dismissOnTouch(false)
                                                    .secondaryAction(null)
                                                    .extras(new ArrayList<String>())
                                                    .type(DialogType.GENERIC)
                                                    .selectedIndex(0)
                                                    .items(Collections.singletonList(""));
  }

  public abstract static class Builder {

    public abstract Builder titleRes(int titleRes);

    public abstract Builder messageRes(int messageRes);

    public abstract Builder primaryAction(ErrorAction primaryAction);

    public abstract Builder secondaryAction(ErrorAction secondaryAction);

    public abstract Builder count(int count);

    public abstract Builder footer(String footer);

    public abstract Builder cancelable(boolean cancelable);

    public abstract Builder dismissOnTouch(boolean dismissOnTouch);

    public abstract Builder items(List<String> items);

    public abstract Builder selectedIndex(int selectedIndex);

    public abstract Builder extras(ArrayList<String> extras);

    public abstract Builder type(DialogType type);

    public abstract NowTvDialogModel build();
  }

}
