/*
 * Holds the content of one dialog as an immutable value: title, message, icon resource, image URL,
 * two optional actions with their labels, and a priority. Callers fill a Builder through chained
 * setters and then call build. build checks that every required property was set and passes the
 * values to AutoValue_NowTvDialogLocalisedPickerModel. The constructor here rejects null for the
 * five String properties. equals and hashCode cover all nine properties in the same order, so two
 * models built from equal values compare equal and hash alike.
 */
package com.selnelix.view.model;

import androidx.annotation.Nullable;
import com.selnelix.error.ErrorAction;

abstract class $AutoValue_NowTvDialogLocalisedPickerModel extends NowTvDialogLocalisedPickerModel {

    private final String title;
    private final String message;
    private final int iconRes;
    private final String imageUrl;
    private final ErrorAction primaryAction;
    private final ErrorAction secondaryAction;
    private final String primaryLabel;
    private final String secondaryLabel;
    private final int priority;

    /**
     * Null checks run in parameter order, so the exception names the first null String only. For
     * example, if title and message are both null, the message is "Null title". The two actions
     * may be null. iconRes and priority accept any int, including 0 and negatives.
     */
    $AutoValue_NowTvDialogLocalisedPickerModel(String title, String message, int iconRes, String imageUrl, @Nullable ErrorAction primaryAction, @Nullable ErrorAction secondaryAction, String primaryLabel, String secondaryLabel, int priority) {
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        if (message == null) {
            throw new NullPointerException("Null message");
        }
        this.message = message;
        this.iconRes = iconRes;
        if (imageUrl == null) {
            throw new NullPointerException("Null imageUrl");
        }
        this.imageUrl = imageUrl;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        if (primaryLabel == null) {
            throw new NullPointerException("Null primaryLabel");
        }
        this.primaryLabel = primaryLabel;
        if (secondaryLabel == null) {
            throw new NullPointerException("Null secondaryLabel");
        }
        this.secondaryLabel = secondaryLabel;
        this.priority = priority;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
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
    public String getPrimaryLabel() {
        return primaryLabel;
    }

    @Override
    public String getSecondaryLabel() {
        return secondaryLabel;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "NowTvDialogLocalisedPickerModel{"
                + "title=" + title
                + ", message=" + message
                + ", iconRes=" + iconRes
                + ", imageUrl=" + imageUrl
                + ", primaryAction=" + primaryAction
                + ", secondaryAction=" + secondaryAction
                + ", primaryLabel=" + primaryLabel
                + ", secondaryLabel=" + secondaryLabel
                + ", priority=" + priority
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The instanceof test accepts any NowTvDialogLocalisedPickerModel, not only this class,
        // and reads the other side through its getters. The two nullable actions use a null-safe
        // comparison: two nulls count as equal, and a null never equals a non-null action.
        if (o instanceof NowTvDialogLocalisedPickerModel) {
            NowTvDialogLocalisedPickerModel that = (NowTvDialogLocalisedPickerModel) o;
            return this.title.equals(that.getTitle())
                    && this.message.equals(that.getMessage())
                    && this.iconRes == that.getIconRes()
                    && this.imageUrl.equals(that.getImageUrl())
                    && (this.primaryAction == null ? that.getPrimaryAction() == null : this.primaryAction.equals(that.getPrimaryAction()))
                    && (this.secondaryAction == null ? that.getSecondaryAction() == null : this.secondaryAction.equals(that.getSecondaryAction()))
                    && this.primaryLabel.equals(that.getPrimaryLabel())
                    && this.secondaryLabel.equals(that.getSecondaryLabel())
                    && this.priority == that.getPriority();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each property, the hash is multiplied by 1000003 and then XORed with that property's
        // hash, in the same order equals uses; int overflow simply wraps. A null action
        // contributes 0. priority is XORed in last, so two models that differ only by priority 0
        // versus 1 have hashes that differ in the lowest bit alone.
        int h = 1;
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= message.hashCode();
        h *= 1000003;
        h ^= iconRes;
        h *= 1000003;
        h ^= imageUrl.hashCode();
        h *= 1000003;
        h ^= (primaryAction == null) ? 0 : primaryAction.hashCode();
        h *= 1000003;
        h ^= (secondaryAction == null) ? 0 : secondaryAction.hashCode();
        h *= 1000003;
        h ^= primaryLabel.hashCode();
        h *= 1000003;
        h ^= secondaryLabel.hashCode();
        h *= 1000003;
        h ^= priority;
        return h;
    }

    /**
     * Every field is a reference type so that build can tell "never set" from "set". iconRes and
     * priority are Integer for this reason: an explicit 0 differs from an unset null.
     */
    static final class Builder extends NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder {

        private String title;
        private String message;
        private Integer iconRes;
        private String imageUrl;
        /**
         * No null check guards the action setters, and build does not require them, so an action
         * left unset reaches the model as null.
         */
        private ErrorAction primaryAction;
        private ErrorAction secondaryAction;
        private String primaryLabel;
        private String secondaryLabel;
        private Integer priority;

        /**
         * A new builder starts with every field null, so it fails build until all seven required
         * properties are set.
         */
        Builder() {
        }

        @Override
        public NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder setTitle(String title) {
            if (title == null) {
                throw new NullPointerException("Null title");
            }
            this.title = title;
            return this;
        }

        @Override
        public NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder setMessage(String message) {
            if (message == null) {
                throw new NullPointerException("Null message");
            }
            this.message = message;
            return this;
        }

        @Override
        public NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        @Override
        public NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder setImageUrl(String imageUrl) {
            if (imageUrl == null) {
                throw new NullPointerException("Null imageUrl");
            }
            this.imageUrl = imageUrl;
            return this;
        }

        @Override
        public NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder setPrimaryAction(@Nullable ErrorAction primaryAction) {
            this.primaryAction = primaryAction;
            return this;
        }

        @Override
        public NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder setSecondaryAction(@Nullable ErrorAction secondaryAction) {
            this.secondaryAction = secondaryAction;
            return this;
        }

        @Override
        public NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder setPrimaryLabel(String primaryLabel) {
            if (primaryLabel == null) {
                throw new NullPointerException("Null primaryLabel");
            }
            this.primaryLabel = primaryLabel;
            return this;
        }

        @Override
        public NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder setSecondaryLabel(String secondaryLabel) {
            if (secondaryLabel == null) {
                throw new NullPointerException("Null secondaryLabel");
            }
            this.secondaryLabel = secondaryLabel;
            return this;
        }

        @Override
        public NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public NowTvDialogLocalisedPickerModel build() {
            // Every unset required property is collected before anything is thrown, so one
            // exception lists them all. For example, with only title and priority set, the message
            // reads "Missing required properties: message iconRes imageUrl primaryLabel
            // secondaryLabel".
            String missing = "";
            if (this.title == null) {
                missing += " title";
            }
            if (this.message == null) {
                missing += " message";
            }
            if (this.iconRes == null) {
                missing += " iconRes";
            }
            if (this.imageUrl == null) {
                missing += " imageUrl";
            }
            if (this.primaryLabel == null) {
                missing += " primaryLabel";
            }
            if (this.secondaryLabel == null) {
                missing += " secondaryLabel";
            }
            if (this.priority == null) {
                missing += " priority";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // iconRes and priority are unboxed here, which relies on the checks above having
            // passed. The builder is not cleared, so calling build again returns another model
            // with the same values.
            return new AutoValue_NowTvDialogLocalisedPickerModel(
                    this.title,
                    this.message,
                    this.iconRes,
                    this.imageUrl,
                    this.primaryAction,
                    this.secondaryAction,
                    this.primaryLabel,
                    this.secondaryLabel,
                    this.priority);
        }
    }
}
