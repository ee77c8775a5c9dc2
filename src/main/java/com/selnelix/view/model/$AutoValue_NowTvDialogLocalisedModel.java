/*
 * Holds the immutable values that describe one localised dialog: a type, title, message, primary
 * and optional secondary error action with their labels, a count, an optional footer and three
 * behaviour flags. Callers fill a Builder with setters and then call build, which checks that
 * every required value was set before creating the model. The constructor rejects nulls a second
 * time, so a finished instance always has non-null required fields. Accessors return the stored
 * values unchanged, while equals, hashCode and toString make two instances with the same values
 * interchangeable.
 */
package com.selnelix.view.model;

import android.support.annotation.Nullable;
import com.selnelix.error.ErrorAction;

/**
 * Abstract, so instances come only from the concrete class that build creates, which receives
 * every value through the constructor below.
 */
abstract class $AutoValue_NowTvDialogLocalisedModel extends NowTvDialogLocalisedModel {

  /**
   * Every field is final and set exactly once in the constructor; only secondaryAction,
   * secondaryLabel and footer may hold null.
   */
  private final NowTvDialogLocalisedModel.DialogType type;
  private final String title;
  private final String message;
  private final ErrorAction primaryAction;
  private final ErrorAction secondaryAction;
  private final String primaryLabel;
  private final String secondaryLabel;
  private final int count;
  private final String footer;
  private final boolean cancelable;
  private final boolean dismissOnTouch;
  private final boolean showClose;

  /**
   * Checks the five required references in declaration order and throws NullPointerException
   * naming the first null one, so passing a null title and a null message reports only "Null
   * title".
   */
  $AutoValue_NowTvDialogLocalisedModel(NowTvDialogLocalisedModel.DialogType type, String title, String message, ErrorAction primaryAction, @Nullable ErrorAction secondaryAction, String primaryLabel, @Nullable String secondaryLabel, int count, @Nullable String footer, boolean cancelable, boolean dismissOnTouch, boolean showClose) {
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (message == null) {
      throw new NullPointerException("Null message");
    }
    this.message = message;
    if (primaryAction == null) {
      throw new NullPointerException("Null primaryAction");
    }
    this.primaryAction = primaryAction;
    // No check here, because a null secondary action means the dialog has none; accessor, equals
    // and hashCode all handle null for this field.
    this.secondaryAction = secondaryAction;
    if (primaryLabel == null) {
      throw new NullPointerException("Null primaryLabel");
    }
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    // Stored as given, with no range check, so zero and negative counts are accepted.
    this.count = count;
    this.footer = footer;
    this.cancelable = cancelable;
    this.dismissOnTouch = dismissOnTouch;
    this.showClose = showClose;
  }

  @Override
  public NowTvDialogLocalisedModel.DialogType type() {
    return type;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public String message() {
    return message;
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
  public String primaryLabel() {
    return primaryLabel;
  }

  @Nullable
  @Override
  public String secondaryLabel() {
    return secondaryLabel;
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
  public boolean showClose() {
    return showClose;
  }

  @Override
  public String toString() {
    // A null optional field is printed as the text "null", so a missing footer and a footer whose
    // text is "null" look the same here.
    return "NowTvDialogLocalisedModel{"
        + "type=" + type + ", "
        + "title=" + title + ", "
        + "message=" + message + ", "
        + "primaryAction=" + primaryAction + ", "
        + "secondaryAction=" + secondaryAction + ", "
        + "primaryLabel=" + primaryLabel + ", "
        + "secondaryLabel=" + secondaryLabel + ", "
        + "count=" + count + ", "
        + "footer=" + footer + ", "
        + "cancelable=" + cancelable + ", "
        + "dismissOnTouch=" + dismissOnTouch + ", "
        + "showClose=" + showClose
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any NowTvDialogLocalisedModel, not just this class, and reads the other side through
    // its accessors rather than its fields.
    if (o instanceof NowTvDialogLocalisedModel) {
      NowTvDialogLocalisedModel that = (NowTvDialogLocalisedModel) o;
      // Required fields are compared directly because the constructor guarantees they are
      // non-null; optional ones use the null-aware pattern, so two nulls count as equal.
      return this.type.equals(that.type())
          && this.title.equals(that.title())
          && this.message.equals(that.message())
          && this.primaryAction.equals(that.primaryAction())
          && (this.secondaryAction == null ? that.secondaryAction() == null : this.secondaryAction.equals(that.secondaryAction()))
          && this.primaryLabel.equals(that.primaryLabel())
          && (this.secondaryLabel == null ? that.secondaryLabel() == null : this.secondaryLabel.equals(that.secondaryLabel()))
          && this.count == that.count()
          && (this.footer == null ? that.footer() == null : this.footer.equals(that.footer()))
          && this.cancelable == that.cancelable()
          && this.dismissOnTouch == that.dismissOnTouch()
          && this.showClose == that.showClose();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in equals order, multiplies by 1000003 and then XORs in the
    // field's hash, so the same values in different fields give different results.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    h$ ^= message.hashCode();
    h$ *= 1000003;
    h$ ^= primaryAction.hashCode();
    h$ *= 1000003;
    // A null optional field contributes 0, which keeps hashCode consistent with equals treating
    // two nulls as equal.
    h$ ^= (secondaryAction == null) ? 0 : secondaryAction.hashCode();
    h$ *= 1000003;
    h$ ^= primaryLabel.hashCode();
    h$ *= 1000003;
    h$ ^= (secondaryLabel == null) ? 0 : secondaryLabel.hashCode();
    h$ *= 1000003;
    // The int is mixed in directly as its own hash, so a count of 3 XORs in 3.
    h$ ^= count;
    h$ *= 1000003;
    h$ ^= (footer == null) ? 0 : footer.hashCode();
    h$ *= 1000003;
    // Uses the same values Boolean.hashCode uses, 1231 for true and 1237 for false, so either flag
    // state changes the hash.
    h$ ^= cancelable ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= dismissOnTouch ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= showClose ? 1231 : 1237;
    return h$;
  }

  /**
   * Mutable and not synchronised; the same builder can be called again after build and will
   * produce an equal model if no setter is called in between.
   */
  static final class Builder extends NowTvDialogLocalisedModel.Builder {
    private NowTvDialogLocalisedModel.DialogType type;
    private String title;
    private String message;
    private ErrorAction primaryAction;
    private ErrorAction secondaryAction;
    private String primaryLabel;
    private String secondaryLabel;
    /**
     * Boxed types let build tell a primitive that was never set, which is null, apart from a real
     * zero or false.
     */
    private Integer count;
    private String footer;
    private Boolean cancelable;
    private Boolean dismissOnTouch;
    private Boolean showClose;
    Builder() {
    }
    @Override
    public NowTvDialogLocalisedModel.Builder type(NowTvDialogLocalisedModel.DialogType type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public NowTvDialogLocalisedModel.Builder title(String title) {
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }
    @Override
    public NowTvDialogLocalisedModel.Builder message(String message) {
      if (message == null) {
        throw new NullPointerException("Null message");
      }
      this.message = message;
      return this;
    }
    @Override
    public NowTvDialogLocalisedModel.Builder primaryAction(ErrorAction primaryAction) {
      if (primaryAction == null) {
        throw new NullPointerException("Null primaryAction");
      }
      this.primaryAction = primaryAction;
      return this;
    }
    @Override
    public NowTvDialogLocalisedModel.Builder secondaryAction(ErrorAction secondaryAction) {
      // Accepts null, so calling this again with null clears an action set earlier.
      this.secondaryAction = secondaryAction;
      return this;
    }
    @Override
    public NowTvDialogLocalisedModel.Builder primaryLabel(String primaryLabel) {
      if (primaryLabel == null) {
        throw new NullPointerException("Null primaryLabel");
      }
      this.primaryLabel = primaryLabel;
      return this;
    }
    @Override
    public NowTvDialogLocalisedModel.Builder secondaryLabel(String secondaryLabel) {
      this.secondaryLabel = secondaryLabel;
      return this;
    }
    @Override
    public NowTvDialogLocalisedModel.Builder count(int count) {
      // Autoboxes the int, so any value, including 0, counts as set.
      this.count = count;
      return this;
    }
    @Override
    public NowTvDialogLocalisedModel.Builder footer(String footer) {
      this.footer = footer;
      return this;
    }
    @Override
    public NowTvDialogLocalisedModel.Builder cancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }
    @Override
    public NowTvDialogLocalisedModel.Builder dismissOnTouch(boolean dismissOnTouch) {
      this.dismissOnTouch = dismissOnTouch;
      return this;
    }
    @Override
    public NowTvDialogLocalisedModel.Builder showClose(boolean showClose) {
      this.showClose = showClose;
      return this;
    }
    @Override
    public NowTvDialogLocalisedModel build() {
      // Collects every missing name before throwing rather than stopping at the first one; leaving
      // out title and count gives "Missing required properties: title count".
      String missing = "";
      if (this.type == null) {
        missing += " type";
      }
      if (this.title == null) {
        missing += " title";
      }
      if (this.message == null) {
        missing += " message";
      }
      if (this.primaryAction == null) {
        missing += " primaryAction";
      }
      if (this.primaryLabel == null) {
        missing += " primaryLabel";
      }
      // Only the required values are checked here; secondaryAction, secondaryLabel and footer may
      // stay null.
      if (this.count == null) {
        missing += " count";
      }
      if (this.cancelable == null) {
        missing += " cancelable";
      }
      if (this.dismissOnTouch == null) {
        missing += " dismissOnTouch";
      }
      if (this.showClose == null) {
        missing += " showClose";
      }
      // The message only ever grows, so any missing property leaves it non-empty and build throws
      // IllegalStateException instead of a model.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing count and the three flags cannot throw here, because the checks above have
      // already ruled out null for each of them.
      return new AutoValue_NowTvDialogLocalisedModel(
          this.type,
          this.title,
          this.message,
          this.primaryAction,
          this.secondaryAction,
          this.primaryLabel,
          this.secondaryLabel,
          this.count,
          this.footer,
          this.cancelable,
          this.dismissOnTouch,
          this.showClose);
    }
  }
}
