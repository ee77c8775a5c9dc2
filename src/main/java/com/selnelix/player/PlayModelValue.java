/*
 * Concrete value class behind PlayModel, with fields set once in the constructor and equals,
 * hashCode and toString based on the field values. videoMetaData is checked for null at
 * construction, so equals and hashCode can call it directly. playerParams may be null, and both
 * methods handle that case.
 */
package com.selnelix.player;

import com.selnelix.player.model.PlayerParams;
import com.selnelix.player.model.VideoMetaData;

final class PlayModelValue extends PlayModel {
    private final boolean isPhone;
    private final VideoMetaData videoMetaData;
    private final PlayerParams playerParams;

    PlayModelValue(
            boolean isPhone,
            VideoMetaData videoMetaData,
            PlayerParams playerParams) {
        this.isPhone = isPhone;
        // Rejects null metadata at creation; without this check the failure would surface later as
        // a NullPointerException inside equals or hashCode.
        if (videoMetaData == null) {
            throw new NullPointerException("Null videoMetaData");
        }
        this.videoMetaData = videoMetaData;
        this.playerParams = playerParams;
    }

    @Override
    public boolean isPhone() {
        return isPhone;
    }

    @Override
    public VideoMetaData getVideoMetaData() {
        return videoMetaData;
    }

    @Override
    public PlayerParams getPlayerParams() {
        return playerParams;
    }

    @Override
    public String toString() {
        return "PlayModel{"
                + "isPhone=" + isPhone + ", "
                + "videoMetaData=" + videoMetaData + ", "
                + "playerParams=" + playerParams
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any PlayModel through its getters, not only PlayModelValue, so an equal
        // value from another subclass also matches.
        if (o instanceof PlayModel) {
            PlayModel that = (PlayModel) o;
            return (this.isPhone == that.isPhone())
                    && (this.videoMetaData.equals(that.getVideoMetaData()))
                    && (this.playerParams == null ? that.getPlayerParams() == null : this.playerParams.equals(that.getPlayerParams()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and XORs in each field in turn; the boolean contributes 1231 or
        // 1237 as Boolean.hashCode does, and a null playerParams contributes 0.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (this.isPhone) ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= this.videoMetaData.hashCode();
        h$ *= 1000003;
        h$ ^= (this.playerParams == null) ? 0 : this.playerParams.hashCode();
        return h$;
    }
}
