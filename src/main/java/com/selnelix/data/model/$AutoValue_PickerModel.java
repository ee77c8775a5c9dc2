/*
 * Holds what a picker shows as values behind PickerModel's getters, with value-based equals,
 * hashCode and toString. A title and a message are each held both as an int (titleRes, messageRes)
 * and as an optional String, alongside up to two ErrorAction choices and the assetItemType and
 * playType ints. The nested Builder collects these, and build() refuses to construct
 * AutoValue_PickerModel until all four int properties are set. The Strings and actions may stay
 * null. equals and hashCode use the same eight fields in the same order.
 */
package com.selnelix.data.model;

import androidx.annotation.Nullable;
import com.selnelix.error.ErrorAction;

abstract class $AutoValue_PickerModel extends PickerModel {

    private final int titleRes;
    private final String title;
    private final int messageRes;
    private final String message;
    private final ErrorAction primaryAction;
    private final ErrorAction secondaryAction;
    private final int assetItemType;
    private final int playType;

    $AutoValue_PickerModel(int titleRes, @Nullable String title, int messageRes, @Nullable String message, @Nullable ErrorAction primaryAction, @Nullable ErrorAction secondaryAction, int assetItemType, int playType) {
        this.titleRes = titleRes;
        this.title = title;
        this.messageRes = messageRes;
        this.message = message;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.assetItemType = assetItemType;
        this.playType = playType;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Nullable
    @Override
    public String getTitle() {
        return title;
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
    public int getAssetItemType() {
        return assetItemType;
    }

    @Override
    public int getPlayType() {
        return playType;
    }

    @Override
    public String toString() {
        return "PickerModel{"
                + "titleRes=" + titleRes
                + ", title=" + title
                + ", messageRes=" + messageRes
                + ", message=" + message
                + ", primaryAction=" + primaryAction
                + ", secondaryAction=" + secondaryAction
                + ", assetItemType=" + assetItemType
                + ", playType=" + playType
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any PickerModel is compared through its getters, so equality does not depend on the
        // concrete class.
        if (o instanceof PickerModel) {
            PickerModel that = (PickerModel) o;
            // The leading true only starts the && chain and does not change the result. The
            // ErrorAction values are compared with ErrorAction's own equals, so its rules carry
            // over here.
            return true
                    && this.titleRes == that.getTitleRes()
                    && (this.title == null ? that.getTitle() == null : this.title.equals(that.getTitle()))
                    && this.messageRes == that.getMessageRes()
                    && (this.message == null ? that.getMessage() == null : this.message.equals(that.getMessage()))
                    && (this.primaryAction == null ? that.getPrimaryAction() == null : this.primaryAction.equals(that.getPrimaryAction()))
                    && (this.secondaryAction == null ? that.getSecondaryAction() == null : this.secondaryAction.equals(that.getSecondaryAction()))
                    && this.assetItemType == that.getAssetItemType()
                    && this.playType == that.getPlayType()
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as equals, in the same field order: multiply by 1000003, then XOR
        // the next field. Ints are XORed in directly, so titleRes 5 after the first multiply gives
        // 1000003 ^ 5 = 1000006.
        int h = 1;
        h *= 1000003;
        h ^= titleRes;
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= messageRes;
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        h *= 1000003;
        // A null action contributes 0, which matches equals treating two null actions as equal.
        h ^= (primaryAction == null) ? 0 : primaryAction.hashCode();
        h *= 1000003;
        h ^= (secondaryAction == null) ? 0 : secondaryAction.hashCode();
        h *= 1000003;
        h ^= assetItemType;
        h *= 1000003;
        h ^= playType;
        return h;
    }

    static final class Builder extends PickerModel.Builder {

        /**
         * The four int properties are boxed so that null can stand for never set. A set value of 0
         * still counts.
         */
        private Integer titleRes;
        private String title;
        private Integer messageRes;
        private String message;
        private ErrorAction primaryAction;
        private ErrorAction secondaryAction;
        private Integer assetItemType;
        private Integer playType;

        /**
         * Package-private, so only code in com.selnelix.data.model can create one directly.
         */
        Builder() {
        }

        /**
         * Each setter overwrites its field and returns this, so the last call for a property wins.
         */
        @Override
        public PickerModel.Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        @Override
        public PickerModel.Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        @Override
        public PickerModel.Builder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        @Override
        public PickerModel.Builder setMessage(@Nullable String message) {
            this.message = message;
            return this;
        }

        @Override
        public PickerModel.Builder setPrimaryAction(@Nullable ErrorAction primaryAction) {
            this.primaryAction = primaryAction;
            return this;
        }

        @Override
        public PickerModel.Builder setSecondaryAction(@Nullable ErrorAction secondaryAction) {
            this.secondaryAction = secondaryAction;
            return this;
        }

        @Override
        public PickerModel.Builder setAssetItemType(int assetItemType) {
            this.assetItemType = assetItemType;
            return this;
        }

        @Override
        public PickerModel.Builder setPlayType(int playType) {
            this.playType = playType;
            return this;
        }

        @Override
        public PickerModel build() {
            // All missing properties are gathered before throwing. With only setTitleRes called,
            // the message is "Missing required properties: messageRes assetItemType playType".
            String missing = "";
            if (this.titleRes == null) {
                missing += " titleRes";
            }
            if (this.messageRes == null) {
                missing += " messageRes";
            }
            if (this.assetItemType == null) {
                missing += " assetItemType";
            }
            if (this.playType == null) {
                missing += " playType";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // title, message and both actions go through as set, null included.
            return new AutoValue_PickerModel(
                    this.titleRes, this.title, this.messageRes, this.message, this.primaryAction, this.secondaryAction, this.assetItemType, this.playType);
        }
    }
}
