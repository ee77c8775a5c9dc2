/*
 * Holds everything an error dialog is built from: title and message resources or text, up to two
 * actions, an icon, an error code, flags, extras, details and a retry count. All thirteen
 * properties are final fields set once through the constructor, which the nested Builder calls
 * from build() after checking that each required property was set. The getters only hand the
 * stored values back. equals and hashCode cover all thirteen properties, so two models holding the
 * same values count as the same error, and toString lists them in declaration order.
 */
package com.selnelix.view.model;

import androidx.annotation.Nullable;
import com.selnelix.error.ErrorAction;
import java.util.ArrayList;
import java.util.List;

abstract class $AutoValue_ErrorModel extends ErrorModel {

    /**
     * titleRes, messageRes, iconRes, errorCode and retries are stored unchecked, so 0 or a
     * negative number is kept like any other value.
     */
    private final int titleRes;
    private final int messageRes;
    private final String message;
    private final ErrorAction primaryAction;
    private final ErrorAction secondaryAction;
    private final int iconRes;
    private final boolean retryable;
    private final ArrayList<String> extras;
    private final int errorCode;
    private final boolean cancelable;
    private final boolean dismissible;
    private final List<String> details;
    private final int retries;

    /**
     * message and both actions may be null. extras and details may not: a null one throws
     * NullPointerException naming it before the object exists. Both lists are stored as passed
     * rather than copied, so equals and hashCode read their contents as they are at the time of
     * the call.
     */
    $AutoValue_ErrorModel(int titleRes, int messageRes, @Nullable String message, @Nullable ErrorAction primaryAction, @Nullable ErrorAction secondaryAction, int iconRes, boolean retryable, ArrayList<String> extras, int errorCode, boolean cancelable, boolean dismissible, List<String> details, int retries) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.message = message;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.iconRes = iconRes;
        this.retryable = retryable;
        if (extras == null) {
            throw new NullPointerException("Null extras");
        }
        this.extras = extras;
        this.errorCode = errorCode;
        this.cancelable = cancelable;
        this.dismissible = dismissible;
        if (details == null) {
            throw new NullPointerException("Null details");
        }
        this.details = details;
        this.retries = retries;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public int getMessageRes() {
        return messageRes;
    }

    @Nullable
    @Override
    public String getMessage() {
        return message;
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

    /**
     * Returns the stored list itself, so a change made through it also changes how this model
     * compares and hashes.
     */
    @Override
    public ArrayList<String> getExtras() {
        return extras;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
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
    public List<String> getDetails() {
        return details;
    }

    @Override
    public int getRetries() {
        return retries;
    }

    @Override
    public String toString() {
        return "ErrorModel{"
                + "titleRes=" + titleRes
                + ", messageRes=" + messageRes
                + ", message=" + message
                + ", primaryAction=" + primaryAction
                + ", secondaryAction=" + secondaryAction
                + ", iconRes=" + iconRes
                + ", retryable=" + retryable
                + ", extras=" + extras
                + ", errorCode=" + errorCode
                + ", cancelable=" + cancelable
                + ", dismissible=" + dismissible
                + ", details=" + details
                + ", retries=" + retries
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any ErrorModel through its getters, not only against this class, so
        // another implementation holding equal values is equal here. A nullable property matches
        // when both sides are null. extras and details skip the null test because the constructor
        // rejects null.
        if (o instanceof ErrorModel) {
            ErrorModel that = (ErrorModel) o;
            return this.titleRes == that.getTitleRes()
                    && this.messageRes == that.getMessageRes()
                    && (this.message == null ? that.getMessage() == null : this.message.equals(that.getMessage()))
                    && (this.primaryAction == null ? that.getPrimaryAction() == null : this.primaryAction.equals(that.getPrimaryAction()))
                    && (this.secondaryAction == null ? that.getSecondaryAction() == null : this.secondaryAction.equals(that.getSecondaryAction()))
                    && this.iconRes == that.getIconRes()
                    && this.retryable == that.isRetryable()
                    && this.extras.equals(that.getExtras())
                    && this.errorCode == that.getErrorCode()
                    && this.cancelable == that.isCancelable()
                    && this.dismissible == that.isDismissible()
                    && this.details.equals(that.getDetails())
                    && this.retries == that.getRetries();
        }
        // Anything that is not an ErrorModel, null included, is unequal.
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each property in declaration order by multiplying by 1000003 and then XORing in
        // the property's hash. For example, with titleRes 5: 1 * 1000003 gives 1000003 (0xF4243),
        // and XOR 5 gives 1000006 (0xF4246) before messageRes is folded in. Every property that
        // equals compares is used here, so equal models always get equal hashes.
        int h = 1;
        h *= 1000003;
        h ^= titleRes;
        h *= 1000003;
        h ^= messageRes;
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        h *= 1000003;
        h ^= (primaryAction == null) ? 0 : primaryAction.hashCode();
        h *= 1000003;
        h ^= (secondaryAction == null) ? 0 : secondaryAction.hashCode();
        h *= 1000003;
        h ^= iconRes;
        h *= 1000003;
        // A boolean folds in as 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses. A null reference folds in as 0.
        h ^= retryable ? 1231 : 1237;
        h *= 1000003;
        h ^= extras.hashCode();
        h *= 1000003;
        h ^= errorCode;
        h *= 1000003;
        h ^= cancelable ? 1231 : 1237;
        h *= 1000003;
        h ^= dismissible ? 1231 : 1237;
        h *= 1000003;
        h ^= details.hashCode();
        h *= 1000003;
        h ^= retries;
        return h;
    }

    /**
     * Collects the properties one setter at a time, and each setter returns the builder so calls
     * can chain. The fields are boxed so that null means never set, which lets build() tell an
     * unset required property apart from one set to 0 or false.
     */
    static final class Builder extends ErrorModel.ErrorModelBuilder {

        private Integer titleRes;
        private Integer messageRes;
        private String message;
        private ErrorAction primaryAction;
        private ErrorAction secondaryAction;
        private Integer iconRes;
        private Boolean retryable;
        private ArrayList<String> extras;
        private Integer errorCode;
        private Boolean cancelable;
        private Boolean dismissible;
        private List<String> details;
        private Integer retries;

        /**
         * Starts with every property unset.
         */
        Builder() {
        }

        @Override
        public ErrorModel.ErrorModelBuilder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        @Override
        public ErrorModel.ErrorModelBuilder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        @Override
        public ErrorModel.ErrorModelBuilder setMessage(@Nullable String message) {
            // message and the two actions are optional: build() does not check them, so each stays
            // null unless set, and setting null clears it again.
            this.message = message;
            return this;
        }

        @Override
        public ErrorModel.ErrorModelBuilder setPrimaryAction(@Nullable ErrorAction primaryAction) {
            this.primaryAction = primaryAction;
            return this;
        }

        @Override
        public ErrorModel.ErrorModelBuilder setSecondaryAction(@Nullable ErrorAction secondaryAction) {
            this.secondaryAction = secondaryAction;
            return this;
        }

        @Override
        public ErrorModel.ErrorModelBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        @Override
        public ErrorModel.ErrorModelBuilder setRetryable(boolean retryable) {
            this.retryable = retryable;
            return this;
        }

        @Override
        public ErrorModel.ErrorModelBuilder setExtras(ArrayList<String> extras) {
            // Rejects null at once, so the failure points at the caller that passed it rather than
            // at build().
            if (extras == null) {
                throw new NullPointerException("Null extras");
            }
            this.extras = extras;
            return this;
        }

        @Override
        public ErrorModel.ErrorModelBuilder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        @Override
        public ErrorModel.ErrorModelBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @Override
        public ErrorModel.ErrorModelBuilder setDismissible(boolean dismissible) {
            this.dismissible = dismissible;
            return this;
        }

        @Override
        public ErrorModel.ErrorModelBuilder setDetails(List<String> details) {
            if (details == null) {
                throw new NullPointerException("Null details");
            }
            this.details = details;
            return this;
        }

        @Override
        public ErrorModel.ErrorModelBuilder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        @Override
        public ErrorModel build() {
            // Gathers every unset required property before failing, so one exception names them
            // all. For example, with titleRes and retries unset, the message reads "Missing
            // required properties: titleRes retries".
            String missing = "";
            if (this.titleRes == null) {
                missing += " titleRes";
            }
            if (this.messageRes == null) {
                missing += " messageRes";
            }
            if (this.iconRes == null) {
                missing += " iconRes";
            }
            if (this.retryable == null) {
                missing += " retryable";
            }
            if (this.extras == null) {
                missing += " extras";
            }
            // build() fills in no defaults, so even an errorCode of 0 or a false flag has to be
            // set explicitly.
            if (this.errorCode == null) {
                missing += " errorCode";
            }
            if (this.cancelable == null) {
                missing += " cancelable";
            }
            if (this.dismissible == null) {
                missing += " dismissible";
            }
            if (this.details == null) {
                missing += " details";
            }
            if (this.retries == null) {
                missing += " retries";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Each boxed value is unboxed on the way into the constructor. The checks above ensure
            // none of the required ones is null at this point.
            return new AutoValue_ErrorModel(
                    this.titleRes,
                    this.messageRes,
                    this.message,
                    this.primaryAction,
                    this.secondaryAction,
                    this.iconRes,
                    this.retryable,
                    this.extras,
                    this.errorCode,
                    this.cancelable,
                    this.dismissible,
                    this.details,
                    this.retries);
        }
    }
}
