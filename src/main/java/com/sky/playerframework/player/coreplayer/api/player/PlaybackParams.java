/*
 * Describes one item to play as a Parcelable value. It holds a source URL with failover URLs, a
 * PlaybackType, a DRM token, a start position, several identifiers, a rating, a target bandwidth,
 * a few flags, opaque Parcelable user data and a subtitle path. Callers fill it through the
 * constructors and setters. writeToParcel and the Parcel constructor carry it between components,
 * and both must handle the fields in the same order. equals and hashCode both cover all eighteen
 * fields, and hasPlayableSource and hasSubtitles derive simple checks from the stored values.
 */
package com.sky.playerframework.player.coreplayer.api.player;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaybackParams implements Parcelable {

    /**
     * Android uses this creator to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor below.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PlaybackParams createFromParcel(Parcel in) {
            return new PlaybackParams(in);
        }

        public PlaybackParams[] newArray(int size) {
            return new PlaybackParams[size];
        }
    };

    private long position;
    private String drmToken;
    private String url;
    /**
     * Created at declaration because the Parcel constructor fills this existing list with
     * readStringList instead of assigning a new one.
     */
    private List<String> failoverUrls = new ArrayList<>();
    /**
     * Can be null, for example after the no-argument constructor; it is then written as null and
     * read back as null.
     */
    private PlaybackType itemType;
    private String pvrId;
    private String programmeId;
    private String contentId;
    private String analyticsId;
    private String rating;
    private String timedId3Key;
    /**
     * Kept as a primitive, so it defaults to 0 and never holds null, even though its accessors use
     * Long.
     */
    private long recordId;
    private boolean buffering;
    /**
     * Defaults to true; apart from this line, only the Parcel constructor assigns it.
     */
    private boolean mainContent = true;
    private int targetBandwidth;
    /**
     * Defaults to true, and is written as an int rather than a byte when parcelled.
     */
    private boolean shouldPausePlaybackOnAudioFocusLost = true;
    private Parcelable userData;
    private String subtitlePath;

    public PlaybackParams() {
    }

    /**
     * Only the URL and type are set; every other field keeps its default.
     */
    public PlaybackParams(String url, PlaybackType playbackType) {
        this.url = url;
        itemType = playbackType;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getFailoverUrls() {
        return failoverUrls;
    }

    public void setFailoverUrls(List<String> failoverUrls) {
        this.failoverUrls = failoverUrls;
    }

    public PlaybackType getItemType() {
        return itemType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * The primitive field is boxed on return, so the result is never null. setRecordId unboxes its
     * argument, so passing null throws NullPointerException.
     */
    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public boolean isMainContent() {
        return mainContent;
    }

    public int getTargetBandwidth() {
        return targetBandwidth;
    }

    public void setTargetBandwidth(int targetBandwidth) {
        this.targetBandwidth = targetBandwidth;
    }

    public String getTimedId3Key() {
        return timedId3Key;
    }

    public void setTimedId3Key(String timedId3Key) {
        this.timedId3Key = timedId3Key;
    }

    public String getSubtitlePath() {
        return subtitlePath;
    }

    public Boolean shouldPausePlaybackOnAudioFocusLost() {
        return shouldPausePlaybackOnAudioFocusLost;
    }

    public void setShouldPausePlaybackOnAudioFocusLost(boolean shouldPausePlaybackOnAudioFocusLost) {
        this.shouldPausePlaybackOnAudioFocusLost = shouldPausePlaybackOnAudioFocusLost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The Parcel constructor reads the same fields in
        // exactly this sequence, so adding, removing or reordering a field means changing both
        // methods together.
        dest.writeLong(position);
        dest.writeString(drmToken);
        dest.writeString(url);
        // The enum is written by name, because PlaybackType does not override toString. A null
        // type stays null, so the reader can skip valueOf.
        dest.writeString(itemType != null ? itemType.toString() : null);
        dest.writeString(pvrId);
        dest.writeString(programmeId);
        dest.writeString(contentId);
        dest.writeString(analyticsId);
        dest.writeString(rating);
        dest.writeString(timedId3Key);
        dest.writeLong(recordId);
        dest.writeInt(targetBandwidth);
        // Booleans are written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (buffering ? 1 : 0));
        dest.writeByte((byte) (mainContent ? 1 : 0));
        dest.writeParcelable(userData, flags);
        dest.writeString(subtitlePath);
        dest.writeStringList(failoverUrls);
        // Written as an int, so the reader must use readInt here, not readByte.
        dest.writeInt(shouldPausePlaybackOnAudioFocusLost ? 1 : 0);
    }

    public PlaybackParams(Parcel in) {
        position = in.readLong();
        drmToken = in.readString();
        url = in.readString();
        String itemTypeName = in.readString();
        // valueOf throws IllegalArgumentException if the name matches no PlaybackType constant.
        itemType = itemTypeName != null ? PlaybackType.valueOf(itemTypeName) : null;
        pvrId = in.readString();
        programmeId = in.readString();
        contentId = in.readString();
        analyticsId = in.readString();
        rating = in.readString();
        timedId3Key = in.readString();
        recordId = in.readLong();
        targetBandwidth = in.readInt();
        buffering = in.readByte() != 0;
        mainContent = in.readByte() != 0;
        // Resolves the user data's class with the class loader of the Parcelable interface.
        userData = in.readParcelable(Parcelable.class.getClassLoader());
        subtitlePath = in.readString();
        // Fills the list created at the field declaration.
        in.readStringList(failoverUrls);
        shouldPausePlaybackOnAudioFocusLost = (in.readInt() != 0);
    }

    /**
     * True when a DRM token is present, or when the type is not an OTT type. For example, VOD_OTT
     * with an empty token gives false, and PVR with a null token gives true. itemType must be set
     * whenever the token is null or empty, because only then is it dereferenced.
     */
    public boolean hasPlayableSource() {
        return !TextUtils.isEmpty(drmToken) || !itemType.isOtt();
    }

    /**
     * Null and empty paths both count as no subtitles.
     */
    public boolean hasSubtitles() {
        return subtitlePath != null && !subtitlePath.isEmpty();
    }

    @Override
    public String toString() {
        return "PlaybackParams{" +
                "mPlayPosition=" + position +
                ", mDrmToken='" + drmToken + '\'' +
                ", mUrl='" + url + '\'' + ", " +
                "mItemType=" + itemType +
                "', mPvrId='" + pvrId + '\'' +
                ", mProgrammeId='" + programmeId + '\'' +
                ", mContentId='" + contentId + '\'' +
                ", mAnalyticsId='" + analyticsId + '\'' +
                ", mRating='" + rating + '\'' +
                ", mRecordId=" + recordId +
                ", mBuffering=" + buffering +
                ", mMainContent=" + mainContent +
                ", mTargetBandwidthBitsPerSecond=" + targetBandwidth +
                ", mTimedID3Key=" + timedId3Key +
                ", mUserData=" + userData +
                ", mSubtitlePath=" + subtitlePath +
                ", mFailoverUrls=" + failoverUrls +
                ", mShouldPausePlaybackOnAudioFocusLost=" + shouldPausePlaybackOnAudioFocusLost +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain PlaybackParams.
        if (o == null || getClass() != o.getClass()) return false;

        PlaybackParams that = (PlaybackParams) o;

        // Each object field is compared null-safely: two nulls match, but one null and one value
        // do not.
        if (drmToken != null ? !drmToken.equals(that.drmToken) : that.drmToken != null) return false;
        if (pvrId != null ? !pvrId.equals(that.pvrId) : that.pvrId != null) return false;
        if (programmeId != null ? !programmeId.equals(that.programmeId) : that.programmeId != null) return false;
        if (contentId != null ? !contentId.equals(that.contentId) : that.contentId != null) return false;
        if (analyticsId != null ? !analyticsId.equals(that.analyticsId) : that.analyticsId != null) return false;
        if (rating != null ? !rating.equals(that.rating) : that.rating != null) return false;
        if (userData != null ? !userData.equals(that.userData) : that.userData != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (timedId3Key != null ? !timedId3Key.equals(that.timedId3Key) : that.timedId3Key != null)
            return false;
        if (position != (that.position)) return false;
        if (recordId != (that.recordId)) return false;
        if (buffering != (that.buffering)) return false;
        if (mainContent != (that.mainContent)) return false;
        if (targetBandwidth != that.targetBandwidth) return false;
        // Enum constants are singletons, so an identity comparison is enough.
        if (itemType != that.itemType) return false;
        if (subtitlePath == null ? that.subtitlePath != null : !subtitlePath.equals(that.subtitlePath)) return false;
        // List equality checks elements in order, so the same failover URLs in a different order
        // make the objects unequal.
        if (failoverUrls == null ? that.failoverUrls != null : !failoverUrls.equals(that.failoverUrls)) return false;
        return shouldPausePlaybackOnAudioFocusLost == that.shouldPausePlaybackOnAudioFocusLost;
    }

    @Override
    public int hashCode() {
        // Each long is folded into an int by XOR-ing its upper and lower halves. For position
        // 0x100000002 that is 1 XOR 2, giving 3.
        int result = (int) (position ^ (position >>> 32));
        // Every field that equals compares feeds into the hash through the usual multiply-by-31
        // step, so equal objects always hash the same.
        result = 31 * result + (drmToken != null ? drmToken.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (itemType != null ? itemType.hashCode() : 0);
        result = 31 * result + (pvrId != null ? pvrId.hashCode() : 0);
        result = 31 * result + (programmeId != null ? programmeId.hashCode() : 0);
        result = 31 * result + (contentId != null ? contentId.hashCode() : 0);
        result = 31 * result + (analyticsId != null ? analyticsId.hashCode() : 0);
        result = 31 * result + (rating != null ? rating.hashCode() : 0);
        result = 31 * result + (int) (recordId ^ (recordId >>> 32));
        result = 31 * result + (buffering ? 1 : 0);
        result = 31 * result + (mainContent ? 1 : 0);
        result = 31 * result + targetBandwidth;
        result = 31 * result + (timedId3Key != null ? timedId3Key.hashCode() : 0);
        result = 31 * result + (userData != null ? userData.hashCode() : 0);
        result = 31 * result + (subtitlePath != null ? subtitlePath.hashCode() : 0);
        result = 31 * result + (failoverUrls != null ? failoverUrls.hashCode() : 0);
        result = 31 * result + (shouldPausePlaybackOnAudioFocusLost ? 1 : 0);
        return result;
    }
}
