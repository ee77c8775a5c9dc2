/*
 * Adds Android Parcel support to the ad config: writeToParcel writes the seven strings in
 * declaration order followed by the two flags as 1 or 0, and CREATOR reads them back in that same
 * order.
 */
package com.selnelix.player.config.ads;

import android.os.Parcel;

final class AutoValue_AdSmartConfig extends $AutoValue_AdSmartConfig {

    public static final Creator<AutoValue_AdSmartConfig> CREATOR = new Creator<AutoValue_AdSmartConfig>() {
        @Override
        public AutoValue_AdSmartConfig createFromParcel(Parcel in) {
            // Reads must stay in the same order as writeToParcel. A flag is true only when its int
            // is exactly 1, and a null string read here makes the constructor throw.
            return new AutoValue_AdSmartConfig(
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() == 1,
                    in.readInt() == 1);
        }

        @Override
        public AutoValue_AdSmartConfig[] newArray(int size) {
            return new AutoValue_AdSmartConfig[size];
        }
    };

    AutoValue_AdSmartConfig(String csidLinear, String csidVod, String linearNetworkId, String vodNetworkId, String velnoDexHost, String velnoDexAccountId, String velnoDexFeatures, boolean linearAdsEnabled, boolean vodAdsEnabled) {
        super(csidLinear, csidVod, linearNetworkId, vodNetworkId, velnoDexHost, velnoDexAccountId, velnoDexFeatures, linearAdsEnabled, vodAdsEnabled);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCsidLinear());
        dest.writeString(getCsidVod());
        dest.writeString(getLinearNetworkId());
        dest.writeString(getVodNetworkId());
        dest.writeString(getVelnoDexHost());
        dest.writeString(getVelnoDexAccountId());
        dest.writeString(getVelnoDexFeatures());
        dest.writeInt(isLinearAdsEnabled() ? 1 : 0);
        dest.writeInt(isVodAdsEnabled() ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
