/*
 * Holds the description of one dialog as an immutable value: dialog type, title and message
 * resource ids, a required primary action and an optional secondary one, a count, an optional
 * footer, two dismissal flags, a list of items with a selected index, and optional extras. A
 * Builder collects these through chained calls, and build passes them to
 * AutoValue_NowTvDialogModel once the nine required properties are present. equals and hashCode
 * compare all twelve properties.
 */
package com.selnelix.view.model;

import android.support.annotation.Nullable;
import com.selnelix.error.ErrorAction;
import java.util.ArrayList;
import java.util.List;

abstract class $AutoValue_NowTvDialogModel extends NowTvDialogModel {

  private final NowTvDialogModel.DialogType type;
  private final int titleRes;
  private final int messageRes;
  private final ErrorAction primaryAction;
  private final ErrorAction secondaryAction;
  private final int count;
  private final String footer;
  private final boolean cancelable;
  private final boolean dismissOnTouch;
  private final List<String> items;
  private final int selectedIndex;
  private final ArrayList<String> extras;

  /**
   * type, primaryAction and items must be non-null, while secondaryAction, footer and extras may
   * be null. The items and extras references are stored without copying. No check ties count or
   * selectedIndex to the size of items, so, for example, selectedIndex 5 with two items is
   * accepted.
   */
  $AutoValue_NowTvDialogModel(NowTvDialogModel.DialogType type, int titleRes, int messageRes, ErrorAction primaryAction, @Nullable ErrorAction secondaryAction, int count, @Nullable String footer, boolean cancelable, boolean dismissOnTouch, List<String> items, int selectedIndex, @Nullable ArrayList<String> extras) {
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    this.titleRes = titleRes;
    this.messageRes = messageRes;
    if (primaryAction == null) {
      throw new NullPointerException("Null primaryAction");
    }
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
    this.count = count;
    this.footer = footer;
    this.cancelable = cancelable;
    this.dismissOnTouch = dismissOnTouch;
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    this.items = items;
    this.selectedIndex = selectedIndex;
    this.extras = extras;
  }

  @Override
  public NowTvDialogModel.DialogType type() {
    return type;
  }

  @Override
  public int titleRes() {
    return titleRes;
  }

  @Override
  public int messageRes() {
    return messageRes;
  }

  @Override
  public ErrorAction primaryAction() {
    return primaryAction;
  }

  @Nullable
  @Override
  public ErrorAction secondaryAction() {
    return secondaryAction;
  }

  @Override
  public int count() {
    return count;
  }

  @Nullable
  @Override
  public String footer() {
    return footer;
  }

  @Override
  public boolean cancelable() {
    return cancelable;
  }

  @Override
  public boolean dismissOnTouch() {
    return dismissOnTouch;
  }

  @Override
  public List<String> items() {
    return items;
  }

  @Override
  public int selectedIndex() {
    return selectedIndex;
  }

  @Nullable
  @Override
  public ArrayList<String> extras() {
    return extras;
  }

  @Override
  public String toString() {
    return "NowTvDialogModel{"
        + "type=" + type + ", "
        + "titleRes=" + titleRes + ", "
        + "messageRes=" + messageRes + ", "
        + "primaryAction=" + primaryAction + ", "
        + "secondaryAction=" + secondaryAction + ", "
        + "count=" + count + ", "
        + "footer=" + footer + ", "
        + "cancelable=" + cancelable + ", "
        + "dismissOnTouch=" + dismissOnTouch + ", "
        + "items=" + items + ", "
        + "selectedIndex=" + selectedIndex + ", "
        + "extras=" + extras
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any NowTvDialogModel is compared through its accessors. items uses List.equals, so the same
    // strings in a different order make the models unequal. secondaryAction, footer and extras are
    // compared null-safely.
    if (o instanceof NowTvDialogModel) {
      NowTvDialogModel that = (NowTvDialogModel) o;
      return this.type.equals(that.type())
          && this.titleRes == that.titleRes()
          && this.messageRes == that.messageRes()
          && this.primaryAction.equals(that.primaryAction())
          && (this.secondaryAction == null ? that.secondaryAction() == null : this.secondaryAction.equals(that.secondaryAction()))
          && this.count == that.count()
          && (this.footer == null ? that.footer() == null : this.footer.equals(that.footer()))
          && this.cancelable == that.cancelable()
          && this.dismissOnTouch == that.dismissOnTouch()
          && this.items.equals(that.items())
          && this.selectedIndex == that.selectedIndex()
          && (this.extras == null ? that.extras() == null : this.extras.equals(that.extras()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Properties are folded in the same order as in equals: multiply by 1000003, then XOR. The two
    // booleans contribute 1231 for true and 1237 for false, and the three nullable properties
    // contribute 0 when null. Since items is hashed by content, changing the stored list after
    // construction changes this value.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= titleRes;
    h$ *= 1000003;
    h$ ^= messageRes;
    h$ *= 1000003;
    h$ ^= primaryAction.hashCode();
    h$ *= 1000003;
    h$ ^= (secondaryAction == null) ? 0 : secondaryAction.hashCode();
    h$ *= 1000003;
    h$ ^= count;
    h$ *= 1000003;
    h$ ^= (footer == null) ? 0 : footer.hashCode();
    h$ *= 1000003;
    h$ ^= cancelable ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= dismissOnTouch ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= items.hashCode();
    h$ *= 1000003;
    h$ ^= selectedIndex;
    h$ *= 1000003;
    h$ ^= (extras == null) ? 0 : extras.hashCode();
    return h$;
  }

  /**
   * The boxed fields let build detect properties that were never set. A primitive int or boolean
   * would default to 0 or false and hide the omission.
   */
  static final class Builder extends NowTvDialogModel.Builder {
    private NowTvDialogModel.DialogType type;
    private Integer titleRes;
    private Integer messageRes;
    private ErrorAction primaryAction;
    private ErrorAction secondaryAction;
    private Integer count;
    private String footer;
    private Boolean cancelable;
    private Boolean dismissOnTouch;
    private List<String> items;
    private Integer selectedIndex;
    private ArrayList<String> extras;
    Builder() {
    }
    @Override
    public NowTvDialogModel.Builder type(NowTvDialogModel.DialogType type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public NowTvDialogModel.Builder titleRes(int titleRes) {
      this.titleRes = titleRes;
      return this;
    }
    @Override
    public NowTvDialogModel.Builder messageRes(int messageRes) {
      this.messageRes = messageRes;
      return this;
    }
    @Override
    public NowTvDialogModel.Builder primaryAction(ErrorAction primaryAction) {
      if (primaryAction == null) {
        throw new NullPointerException("Null primaryAction");
      }
      this.primaryAction = primaryAction;
      return this;
    }
    /**
     * Neither this setter nor the footer and extras setters reject null, and build does not
     * require any of the three.
     */
    @Override
    public NowTvDialogModel.Builder secondaryAction(ErrorAction secondaryAction) {
      this.secondaryAction = secondaryAction;
      return this;
    }
    @Override
    public NowTvDialogModel.Builder count(int count) {
      this.count = count;
      return this;
    }
    @Override
    public NowTvDialogModel.Builder footer(String footer) {
      this.footer = footer;
      return this;
    }
    @Override
    public NowTvDialogModel.Builder cancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }
    @Override
    public NowTvDialogModel.Builder dismissOnTouch(boolean dismissOnTouch) {
      this.dismissOnTouch = dismissOnTouch;
      return this;
    }
    /**
     * Rejects null at once, so a null list fails here rather than at build, with "Null items".
     */
    @Override
    public NowTvDialogModel.Builder items(List<String> items) {
      if (items == null) {
        throw new NullPointerException("Null items");
      }
      this.items = items;
      return this;
    }
    @Override
    public NowTvDialogModel.Builder selectedIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
      return this;
    }
    @Override
    public NowTvDialogModel.Builder extras(ArrayList<String> extras) {
      this.extras = extras;
      return this;
    }
    @Override
    public NowTvDialogModel build() {
      // Nine properties are required. For example, a builder given only type, primaryAction and
      // items fails with "Missing required properties: titleRes messageRes count cancelable
      // dismissOnTouch selectedIndex".
      String missing = "";
      if (this.type == null) {
        missing += " type";
      }
      if (this.titleRes == null) {
        missing += " titleRes";
      }
      if (this.messageRes == null) {
        missing += " messageRes";
      }
      if (this.primaryAction == null) {
        missing += " primaryAction";
      }
      if (this.count == null) {
        missing += " count";
      }
      if (this.cancelable == null) {
        missing += " cancelable";
      }
      if (this.dismissOnTouch == null) {
        missing += " dismissOnTouch";
      }
      if (this.items == null) {
        missing += " items";
      }
      if (this.selectedIndex == null) {
        missing += " selectedIndex";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The five boxed numbers and flags are unboxed here, which relies on the checks above. The
      // list references go to the model without copying, so later changes to them show through the
      // model.
      return new AutoValue_NowTvDialogModel(
          this.type,
          this.titleRes,
          this.messageRes,
          this.primaryAction,
          this.secondaryAction,
          this.count,
          this.footer,
          this.cancelable,
          this.dismissOnTouch,
          this.items,
          this.selectedIndex,
          this.extras);
    }
  }
}
