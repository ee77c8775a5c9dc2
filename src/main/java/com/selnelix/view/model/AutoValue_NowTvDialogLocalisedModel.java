/*
 * Makes the localised dialog model Parcelable. writeToParcel writes each property in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order, then passes them to the
 * constructor, which forwards them to the superclass. Enums are written as name() and read back
 * with valueOf. Each nullable value is preceded by an int flag: 0 means a value follows and 1
 * means null. Booleans are written as ints 1 or 0. The writer and the reader must change together,
 * because adding or moving one field in only one of them shifts every later read.
 */
package com.selnelix.view.model;

import android.os.Parcel;
import android.support.annotation.Nullable;

import com.selnelix.error.ErrorAction;

final class AutoValue_NowTvDialogLocalisedModel extends $AutoValue_NowTvDialogLocalisedModel {

  public static final Creator<AutoValue_NowTvDialogLocalisedModel> CREATOR
      = new Creator<AutoValue_NowTvDialogLocalisedModel>() {
    @Override
    public AutoValue_NowTvDialogLocalisedModel createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so each read here takes the next value in
      // writeToParcel's order. For example, a null secondaryAction leaves flag 1, the ternary
      // reads no string and passes null, and the next read is primaryLabel. valueOf throws
      // IllegalArgumentException if a written name matches no current enum constant.
      return new AutoValue_NowTvDialogLocalisedModel(NowTvDialogLocalisedModel.DialogType.valueOf(in.readString()),
                                                     in.readString(),
                                                     in.readString(),
                                                     ErrorAction.valueOf(in.readString()),
                                                     in.readInt() == 0 ? ErrorAction.valueOf(in.readString()) : null,
                                                     in.readString(),
                                                     in.readInt() == 0 ? in.readString() : null,
                                                     in.readInt(),
                                                     in.readInt() == 0 ? in.readString() : null,
                                                     in.readInt() == 1,
                                                     in.readInt() == 1,
                                                     in.readInt() == 1);
    }

    @Override
    public AutoValue_NowTvDialogLocalisedModel[] newArray(int size) {
      return new AutoValue_NowTvDialogLocalisedModel[size];
    }
  };

  AutoValue_NowTvDialogLocalisedModel(NowTvDialogLocalisedModel.DialogType type,
                                      String title,
                                      String message,
                                      ErrorAction primaryAction,
                                      @Nullable ErrorAction secondaryAction,
                                      String primaryLabel,
                                      @Nullable String secondaryLabel,
                                      int count,
                                      @Nullable String footer,
                                      boolean cancelable,
                                      boolean dismissOnTouch,
                                      boolean showClose) {
    super(type, title, message, primaryAction, secondaryAction, primaryLabel, secondaryLabel, count, footer, cancelable, dismissOnTouch, showClose);
  }

  @Override
  public int describeContents() {
    // No special contents such as file descriptors are reported, so flags have no effect in
    // writeToParcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // type and primaryAction are written without a null flag, so name() throws
    // NullPointerException if either is null.
    dest.writeString(type().name());
    dest.writeString(title());
    dest.writeString(message());
    dest.writeString(primaryAction().name());
    // 1 marks null and 0 marks that a value follows, which matches the reader's test for 0.
    if (secondaryAction() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(secondaryAction().name());
    }
    dest.writeString(primaryLabel());
    if (secondaryLabel() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(secondaryLabel());
    }
    // count is written as is, including the -1 that the builder sets by default.
    dest.writeInt(count());
    if (footer() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(footer());
    }
    // The reader turns these back into booleans with == 1, so only 1 means true.
    dest.writeInt(cancelable() ? 1 : 0);
    dest.writeInt(dismissOnTouch() ? 1 : 0);
    dest.writeInt(showClose() ? 1 : 0);
  }
}
