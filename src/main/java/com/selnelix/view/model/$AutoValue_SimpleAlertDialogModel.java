/*
 * Holds one alert dialog's content and behaviour flags as an immutable value: text, labels, two
 * optional actions, an icon resource, five boolean flags, extras, a priority and a list of
 * details. Callers fill the Builder's chained setters. build rejects the result unless all twelve
 * required properties are set, then passes the values to AutoValue_SimpleAlertDialogModel. The
 * constructor repeats the null checks on the five reference properties that must be present.
 * equals and hashCode cover all fifteen properties in one fixed order.
 */
package com.selnelix.view.model;

import androidx.annotation.Nullable;
import com.selnelix.error.ErrorAction;
import java.util.ArrayList;
import java.util.List;

abstract class $AutoValue_SimpleAlertDialogModel extends SimpleAlertDialogModel {

    private final String title;
    private final String message;
    private final String primaryLabel;
    private final String secondaryLabel;
    private final ErrorAction primaryAction;
    private final ErrorAction secondaryAction;
    private final int iconRes;
    private final boolean retryable;
    private final boolean cancelable;
    private final boolean dismissible;
    private final boolean outsideDismissible;
    private final boolean fullScreen;
    /**
     * Kept as an ArrayList rather than a List. getExtras and equals rely on this declared type.
     */
    private final ArrayList<String> extras;
    private final int priority;
    private final List<String> details;

    /**
     * primaryLabel may be null, but secondaryLabel may not. title, message, secondaryLabel, extras
     * and details are checked in parameter order, so only the first null one is named, for example
     * "Null extras" when both extras and details are null. The extras and details references are
     * stored as given.
     */
    $AutoValue_SimpleAlertDialogModel(String title, String message, @Nullable String primaryLabel, String secondaryLabel, @Nullable ErrorAction primaryAction, @Nullable ErrorAction secondaryAction, int iconRes, boolean retryable, boolean cancelable, boolean dismissible, boolean outsideDismissible, boolean fullScreen, ArrayList<String> extras, int priority, List<String> details) {
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        if (message == null) {
            throw new NullPointerException("Null message");
        }
        this.message = message;
        this.primaryLabel = primaryLabel;
        if (secondaryLabel == null) {
            throw new NullPointerException("Null secondaryLabel");
        }
        this.secondaryLabel = secondaryLabel;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.iconRes = iconRes;
        this.retryable = retryable;
        this.cancelable = cancelable;
        this.dismissible = dismissible;
        this.outsideDismissible = outsideDismissible;
        this.fullScreen = fullScreen;
        if (extras == null) {
            throw new NullPointerException("Null extras");
        }
        this.extras = extras;
        this.priority = priority;
        if (details == null) {
            throw new NullPointerException("Null details");
        }
        this.details = details;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * This is the only nullable String property. A caller must handle a missing primary label,
     * while the secondary label is always present on a constructed model.
     */
    @Nullable
    @Override
    public String getPrimaryLabel() {
        return primaryLabel;
    }

    @Override
    public String getSecondaryLabel() {
        return secondaryLabel;
    }

    @Nullable
    @Override
    public ErrorAction getPrimaryAction() {
        return primaryAction;
    }

    @Nullable
    @Override
    public ErrorAction getSecondaryAction() {
        return secondaryAction;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public boolean isRetryable() {
        return retryable;
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public boolean isDismissible() {
        return dismissible;
    }

    @Override
    public boolean isOutsideDismissible() {
        return outsideDismissible;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public ArrayList<String> getExtras() {
        return extras;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public List<String> getDetails() {
        return details;
    }

    /**
     * Lists all fifteen properties in declaration order. A null label or action appears as the
     * text "null", and extras and details appear through their own toString.
     */
    @Override
    public String toString() {
        return "SimpleAlertDialogModel{"
                + "title=" + title
                + ", message=" + message
                + ", primaryLabel=" + primaryLabel
                + ", secondaryLabel=" + secondaryLabel
                + ", primaryAction=" + primaryAction
                + ", secondaryAction=" + secondaryAction
                + ", iconRes=" + iconRes
                + ", retryable=" + retryable
                + ", cancelable=" + cancelable
                + ", dismissible=" + dismissible
                + ", outsideDismissible=" + outsideDismissible
                + ", fullScreen=" + fullScreen
                + ", extras=" + extras
                + ", priority=" + priority
                + ", details=" + details
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The comparison goes through the other object's getters, so any SimpleAlertDialogModel
        // with equal values matches. primaryLabel and both actions compare null-safely. extras and
        // details use List.equals, so element order matters.
        if (o instanceof SimpleAlertDialogModel) {
            SimpleAlertDialogModel that = (SimpleAlertDialogModel) o;
            return this.title.equals(that.getTitle())
                    && this.message.equals(that.getMessage())
                    && (this.primaryLabel == null ? that.getPrimaryLabel() == null : this.primaryLabel.equals(that.getPrimaryLabel()))
                    && this.secondaryLabel.equals(that.getSecondaryLabel())
                    && (this.primaryAction == null ? that.getPrimaryAction() == null : this.primaryAction.equals(that.getPrimaryAction()))
                    && (this.secondaryAction == null ? that.getSecondaryAction() == null : this.secondaryAction.equals(that.getSecondaryAction()))
                    && this.iconRes == that.getIconRes()
                    && this.retryable == that.isRetryable()
                    && this.cancelable == that.isCancelable()
                    && this.dismissible == that.isDismissible()
                    && this.outsideDismissible == that.isOutsideDismissible()
                    && this.fullScreen == that.isFullScreen()
                    && this.extras.equals(that.getExtras())
                    && this.priority == that.getPriority()
                    && this.details.equals(that.getDetails());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and XORs the next property, following the order used by
        // equals. Nullable properties contribute 0 when null, and each of the five flags
        // contributes 1231 when true and 1237 when false. For example, models that differ only in
        // fullScreen differ at that step by 1231 XOR 1237, which is 26, and every later
        // multiply-and-XOR is identical for both.
        int h = 1;
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= message.hashCode();
        h *= 1000003;
        h ^= (primaryLabel == null) ? 0 : primaryLabel.hashCode();
        h *= 1000003;
        h ^= secondaryLabel.hashCode();
        h *= 1000003;
        h ^= (primaryAction == null) ? 0 : primaryAction.hashCode();
        h *= 1000003;
        h ^= (secondaryAction == null) ? 0 : secondaryAction.hashCode();
        h *= 1000003;
        h ^= iconRes;
        h *= 1000003;
        h ^= retryable ? 1231 : 1237;
        h *= 1000003;
        h ^= cancelable ? 1231 : 1237;
        h *= 1000003;
        h ^= dismissible ? 1231 : 1237;
        h *= 1000003;
        h ^= outsideDismissible ? 1231 : 1237;
        h *= 1000003;
        h ^= fullScreen ? 1231 : 1237;
        h *= 1000003;
        h ^= extras.hashCode();
        h *= 1000003;
        h ^= priority;
        h *= 1000003;
        h ^= details.hashCode();
        return h;
    }

    /**
     * Fields are boxed or reference types so that an unset property stays null and build can
     * report it. iconRes, priority and the five flags are boxed for this reason, so false or 0 set
     * on purpose is told apart from never set.
     */
    static final class Builder extends SimpleAlertDialogModel.SimpleAlertDialogModelBuilder {

        private String title;
        private String message;
        private String primaryLabel;
        private String secondaryLabel;
        private ErrorAction primaryAction;
        private ErrorAction secondaryAction;
        private Integer iconRes;
        private Boolean retryable;
        private Boolean cancelable;
        private Boolean dismissible;
        private Boolean outsideDismissible;
        private Boolean fullScreen;
        private ArrayList<String> extras;
        private Integer priority;
        private List<String> details;

        Builder() {
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setTitle(String title) {
            if (title == null) {
                throw new NullPointerException("Null title");
            }
            this.title = title;
            return this;
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setMessage(String message) {
            if (message == null) {
                throw new NullPointerException("Null message");
            }
            this.message = message;
            return this;
        }

        /**
         * Accepts null and has no matching check in build. The same holds for the two action
         * setters below, so these three properties are optional.
         */
        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setPrimaryLabel(@Nullable String primaryLabel) {
            this.primaryLabel = primaryLabel;
            return this;
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setSecondaryLabel(String secondaryLabel) {
            if (secondaryLabel == null) {
                throw new NullPointerException("Null secondaryLabel");
            }
            this.secondaryLabel = secondaryLabel;
            return this;
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setPrimaryAction(@Nullable ErrorAction primaryAction) {
            this.primaryAction = primaryAction;
            return this;
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setSecondaryAction(@Nullable ErrorAction secondaryAction) {
            this.secondaryAction = secondaryAction;
            return this;
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setRetryable(boolean retryable) {
            this.retryable = retryable;
            return this;
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setDismissible(boolean dismissible) {
            this.dismissible = dismissible;
            return this;
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setOutsideDismissible(boolean outsideDismissible) {
            this.outsideDismissible = outsideDismissible;
            return this;
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        /**
         * Null is rejected when set, which fails earlier than build would, with "Null extras".
         * setDetails does the same for details.
         */
        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setExtras(ArrayList<String> extras) {
            if (extras == null) {
                throw new NullPointerException("Null extras");
            }
            this.extras = extras;
            return this;
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public SimpleAlertDialogModel.SimpleAlertDialogModelBuilder setDetails(List<String> details) {
            if (details == null) {
                throw new NullPointerException("Null details");
            }
            this.details = details;
            return this;
        }

        @Override
        public SimpleAlertDialogModel build() {
            // Twelve properties are required. primaryLabel, primaryAction and secondaryAction are
            // not checked. For example, a builder with everything set except the five flags fails
            // with "Missing required properties: retryable cancelable dismissible
            // outsideDismissible fullScreen".
            String missing = "";
            if (this.title == null) {
                missing += " title";
            }
            if (this.message == null) {
                missing += " message";
            }
            if (this.secondaryLabel == null) {
                missing += " secondaryLabel";
            }
            if (this.iconRes == null) {
                missing += " iconRes";
            }
            if (this.retryable == null) {
                missing += " retryable";
            }
            if (this.cancelable == null) {
                missing += " cancelable";
            }
            if (this.dismissible == null) {
                missing += " dismissible";
            }
            if (this.outsideDismissible == null) {
                missing += " outsideDismissible";
            }
            if (this.fullScreen == null) {
                missing += " fullScreen";
            }
            if (this.extras == null) {
                missing += " extras";
            }
            if (this.priority == null) {
                missing += " priority";
            }
            if (this.details == null) {
                missing += " details";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The seven boxed values (iconRes, the five flags and priority) are unboxed here,
            // which relies on the checks above having passed. The builder keeps its state, so a
            // second build call yields an equal, separate model.
            return new AutoValue_SimpleAlertDialogModel(
                    this.title,
                    this.message,
                    this.primaryLabel,
                    this.secondaryLabel,
                    this.primaryAction,
                    this.secondaryAction,
                    this.iconRes,
                    this.retryable,
                    this.cancelable,
                    this.dismissible,
                    this.outsideDismissible,
                    this.fullScreen,
                    this.extras,
                    this.priority,
                    this.details);
        }
    }
}
