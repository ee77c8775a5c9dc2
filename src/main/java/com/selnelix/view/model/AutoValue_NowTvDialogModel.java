/*
 * Makes the resource-based dialog model Parcelable. It writes and reads properties in one fixed
 * order, the same as the localised model. Enums travel by name, and the nullable secondaryAction
 * and footer are preceded by a flag: 0 means present, 1 means null. The two string lists use
 * Parcel's own list encoding. writeToParcel and createFromParcel must be edited together, or every
 * later field is read from the wrong place.
 */
package com.selnelix.view.model;

import android.os.Parcel;
import android.support.annotation.Nullable;

import com.selnelix.error.ErrorAction;

import java.util.ArrayList;
import java.util.List;

final class AutoValue_NowTvDialogModel extends $AutoValue_NowTvDialogModel {

  public static final Creator<AutoValue_NowTvDialogModel> CREATOR
      = new Creator<AutoValue_NowTvDialogModel>() {
    @Override
    public AutoValue_NowTvDialogModel createFromParcel(Parcel in) {
      // Reads run left to right in the exact order writeToParcel wrote them. readArrayList always
      // returns an ArrayList, so an items list that was built from Collections.singletonList comes
      // back as a mutable ArrayList after a round trip. The NowTvDialogModel class loader is
      // passed because readArrayList needs one to unmarshal the elements.
      return new AutoValue_NowTvDialogModel(NowTvDialogModel.DialogType.valueOf(in.readString()),
                                            in.readInt(),
                                            in.readInt(),
                                            ErrorAction.valueOf(in.readString()),
                                            in.readInt() == 0 ? ErrorAction.valueOf(in.readString()) : null,
                                            in.readInt(),
                                            in.readInt() == 0 ? in.readString() : null,
                                            in.readInt() == 1,
                                            in.readInt() == 1,
                                            in.readArrayList(NowTvDialogModel.class.getClassLoader()),
                                            in.readInt(),
                                            in.readArrayList(NowTvDialogModel.class.getClassLoader()));
    }

    @Override
    public AutoValue_NowTvDialogModel[] newArray(int size) {
      return new AutoValue_NowTvDialogModel[size];
    }
  };

  AutoValue_NowTvDialogModel(NowTvDialogModel.DialogType type,
                             int titleRes,
                             int messageRes,
                             ErrorAction primaryAction,
                             @Nullable ErrorAction secondaryAction,
                             int count,
                             @Nullable String footer,
                             boolean cancelable,
                             boolean dismissOnTouch,
                             List<String> items,
                             int selectedIndex,
                             @Nullable ArrayList<String> extras) {
    super(type, titleRes, messageRes, primaryAction, secondaryAction, count, footer, cancelable, dismissOnTouch, items, selectedIndex, extras);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(type().name());
    // Resource ids are written as plain ints with no flag. An unset titleRes travels as the
    // builder's default, 0.
    dest.writeInt(titleRes());
    dest.writeInt(messageRes());
    dest.writeString(primaryAction().name());
    // Flag 1 marks a null action and 0 marks a name that follows, which matches the ternary in
    // createFromParcel.
    if (secondaryAction() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(secondaryAction().name());
    }
    dest.writeInt(count());
    if (footer() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(footer());
    }
    dest.writeInt(cancelable() ? 1 : 0);
    dest.writeInt(dismissOnTouch() ? 1 : 0);
    // writeList encodes a null list by itself, so extras, though @Nullable, needs no separate flag
    // here.
    dest.writeList(items());
    dest.writeInt(selectedIndex());
    dest.writeList(extras());
  }
}
