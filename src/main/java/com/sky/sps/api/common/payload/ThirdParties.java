/*
 * Gson maps the upper-case JSON keys onto four public nested holders, each holding the ids for one
 * third party. A holder whose key is absent stays null, as does any string inside a holder.
 */
package com.sky.sps.api.common.payload;

import com.google.gson.annotations.SerializedName;

/**
 * The ids a playout carries for the third parties the client reports to.
 */
public class ThirdParties {

    @SerializedName("COMSCORE")
    public Comscore mComscore;

    @SerializedName("FREEWHEEL")
    public Freewheel mFreewheel;

    @SerializedName("CONVIVA")
    public Conviva mConviva;

    @SerializedName("VELNODEX")
    public Velnodex mVelnodex;

    public static class Comscore {
        @SerializedName("userId")
        public String mUserId;

        @SerializedName("contentId")
        public String mContentId;
    }

    public static class Freewheel {
        @SerializedName("contentId")
        public String mContentId;

        @SerializedName("adCompatibilityEncodingProfile")
        public String mAdCompatibilityEncodingProfile;

        /**
         * A Boolean rather than a boolean, so an absent key reads as null instead of false.
         */
        @SerializedName("adCompatibilityLegacyVodSupport")
        public Boolean mAdCompatibilityLegacyVodSupport;
    }

    public static class Conviva {
        @SerializedName("userId")
        public String mUserId;
    }

    public static class Velnodex {
        @SerializedName("streamId")
        public String mStreamId;
    }
}
